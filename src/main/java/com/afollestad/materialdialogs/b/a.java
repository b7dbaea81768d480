package com.afollestad.materialdialogs.b;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.R;
import com.afollestad.materialdialogs.simplelist.MaterialSimpleListItem;
import com.afollestad.materialdialogs.util.DialogUtils;

public class a extends ArrayAdapter<MaterialSimpleListItem> {
    private MaterialDialog a;

    protected a(Context context) {
        super(context, R.layout.md_simplelist_item, android.R.id.title);
    }

    public void a(MaterialDialog dialog, boolean notify) {
        this.a = dialog;
        if (notify) {
            notifyDataSetChanged();
        }
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View itemView = super.getView(i, view, viewGroup);
        if (this.a != null) {
            MaterialSimpleListItem item = getItem(i);
            ImageView imageView = (ImageView) itemView.findViewById(android.R.id.icon);
            if (item.getIcon() != null) {
                imageView.setImageDrawable(item.getIcon());
                imageView.setVisibility(0);
            } else {
                imageView.setVisibility(8);
            }
            TextView textView = (TextView) itemView.findViewById(android.R.id.title);
            textView.setTextColor(this.a.getBuilder().getItemColor());
            textView.setText(item.getContent());
            this.a.setTypeface(textView, this.a.getBuilder().getRegularFont());
            a((ViewGroup) itemView);
        }
        return itemView;
    }

    @TargetApi(17)
    private boolean a() {
        return Build.VERSION.SDK_INT >= 17 ? getContext().getResources().getConfiguration().getLayoutDirection() == 1 : false;
    }

    // Applies the item gravity and moves the icon to the side that matches it and the layout direction.
    @TargetApi(17)
    private void a(ViewGroup viewGroup) {
        LinearLayout linearLayout = (LinearLayout) viewGroup;
        // The builder keeps its items gravity to itself: read the theme value it starts from.
        GravityEnum gravity = DialogUtils.resolveGravityEnum(getContext(), R.attr.md_items_gravity, GravityEnum.START);
        linearLayout.setGravity(gravity.getGravityInt() | 16);
        if (viewGroup.getChildCount() == 2) {
            if (gravity != GravityEnum.END || a() || !(viewGroup.getChildAt(0) instanceof ImageView)) {
                if (gravity == GravityEnum.START && a() && (viewGroup.getChildAt(1) instanceof ImageView)) {
                    ImageView icon = (ImageView) viewGroup.getChildAt(1);
                    viewGroup.removeView(icon);
                    TextView textView = (TextView) viewGroup.getChildAt(0);
                    viewGroup.removeView(textView);
                    textView.setPadding(textView.getPaddingRight(), textView.getPaddingTop(), textView.getPaddingRight(), textView.getPaddingBottom());
                    viewGroup.addView(icon);
                    viewGroup.addView(textView);
                }
            } else {
                ImageView icon = (ImageView) viewGroup.getChildAt(0);
                viewGroup.removeView(icon);
                TextView textView = (TextView) viewGroup.getChildAt(0);
                viewGroup.removeView(textView);
                textView.setPadding(textView.getPaddingRight(), textView.getPaddingTop(), textView.getPaddingLeft(), textView.getPaddingBottom());
                viewGroup.addView(textView);
                viewGroup.addView(icon);
            }
        }
    }
}
