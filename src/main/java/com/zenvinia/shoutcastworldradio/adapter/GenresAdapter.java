/*
 * Lists genres as item_genre rows that show a name and a station count. Each holder binds its two
 * text views with ButterKnife in initViews, and bindPosition fills them from the Genre at the
 * given position.
 */
package com.zenvinia.shoutcastworldradio.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenvinia.shoutcastworldradio.R;
import com.zenvinia.shoutcastworldradio.data.Genre;
import com.zenvinia.utility.adapter.ViewHolderAdapter;

import java.util.List;

public class GenresAdapter extends ViewHolderAdapter<Genre> {

    public GenresAdapter(Activity context, List<Genre> genres) {
        super(context, R.layout.item_genre, genres);
    }

    @Override
    protected ViewHolderAdapter.ViewHolder createViewHolder() {
        return new ViewHolder();
    }

    class ViewHolder implements ViewHolderAdapter.ViewHolder {

        @Bind(R.id.tvName)
        TextView tvName;

        @Bind(R.id.tvCount)
        TextView tvCount;

        @Override
        public void initViews(View root) {
            ButterKnife.bind(this, root);
        }

        @Override
        public void bindPosition(int position) {
            Genre g = getItem(position);
            // Prefixing "" makes each value a String through string concatenation, so setText
            // always gets text, never an int it would read as a resource id, and a null value
            // shows as "null".
            tvCount.setText("" + g.getCount());
            tvName.setText("" + g.getName());
        }
    }

}
