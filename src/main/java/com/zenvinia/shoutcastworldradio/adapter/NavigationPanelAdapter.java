/*
 * Shows the drawer's categories as rows of an icon and a label, and highlights the row at
 * selectedPosition. setSelectedPosition stores a new position and calls notifyDataSetChanged, so
 * every visible row is bound again and the highlight moves.
 */
package com.zenvinia.shoutcastworldradio.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvinia.shoutcastworldradio.R;
import com.zenvinia.shoutcastworldradio.data.Category;
import com.zenvinia.utility.adapter.ViewHolderAdapter;

import java.util.List;

public class NavigationPanelAdapter extends ViewHolderAdapter<Category> {

    /**
     * Starts at 0, so the first row is highlighted until another position is set.
     */
    private int selectedPosition = 0;

    public NavigationPanelAdapter(Activity ctx, List<Category> categories) {
        super(ctx, R.layout.item_navigation_panel, categories);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected ViewHolder createViewHolder() {
        return new NavigationViewHolder();
    }

    private class NavigationViewHolder implements ViewHolder {
        ImageView icon;
        TextView label;
        View root;

        @Override
        public void initViews(View itemView) {
            icon = (ImageView) itemView.findViewById(R.id.imageView);
            label = (TextView) itemView.findViewById(R.id.tvText);
            root = itemView;
        }

        @Override
        public void bindPosition(int position) {
            final Category c = getItem(position);
            // Rows are reused, so the other branch must reset the background too; otherwise a
            // reused row would keep an old highlight.
            if (position == selectedPosition) {
                root.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.grey_300));
            } else {
                root.setBackgroundResource(R.drawable.text_view_selector);
            }
            // The category's id is passed as the drawable resource for its icon.
            icon.setImageResource(c.getId());
            label.setText(c.getName());
        }
    }
}
