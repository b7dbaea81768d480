package com.afollestad.materialdialogs.b;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.d;
import com.afollestad.materialdialogs.e;

public class a extends ArrayAdapter<b> {
    private e a;

    protected a() {
        super(null, 0);
    }

    public void a(e dialog, boolean notify) {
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
            b item = getItem(i);
            ImageView imageView = (ImageView) itemView.findViewById(android.R.id.icon);
            if (item.a() != null) {
                imageView.setImageDrawable(item.a());
            } else {
                imageView.setVisibility(8);
            }
            TextView textView = (TextView) itemView.findViewById(android.R.id.title);
            textView.setTextColor(this.a.b().c());
            textView.setText(item.b());
            this.a.a(textView, this.a.b().d());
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
        d gravity = this.a.b().b();
        linearLayout.setGravity(gravity.a() | 16);
        if (viewGroup.getChildCount() == 2) {
            if (this.a.b().b() != d.END || a() || !(viewGroup.getChildAt(0) instanceof ImageView)) {
                if (gravity == d.START && a() && (viewGroup.getChildAt(1) instanceof ImageView)) {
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
