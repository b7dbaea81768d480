/*
 * Base for screens that list genres. It binds a list and a progress bar, keeps one GenresAdapter
 * across view rebuilds and forwards taps to onGenreSelected. Subclasses decide how genres are
 * fetched, titled and handled. loadGenres runs on each initViews after the list has its adapter,
 * and the title is refreshed from getGenreName on every resume.
 */
package com.zenvinia.shoutcastworldradio.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenvinia.shoutcastworldradio.R;
import com.zenvinia.shoutcastworldradio.adapter.GenresAdapter;
import com.zenvinia.shoutcastworldradio.core.AppUtils;
import com.zenvinia.shoutcastworldradio.data.Genre;
import com.zenvinia.utility.fragment.BaseFragment;
import com.gc.materialdesign.views.ProgressBarCircularIndeterminate;

import java.util.ArrayList;

public abstract class GenreAbstractFragment extends BaseFragment {

    @Bind(R.id.listView)
    ListView listView;

    @Bind(R.id.progressBar)
    ProgressBarCircularIndeterminate progressBar;

    protected GenresAdapter adapter;

    protected String genreName;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_genres;
    }

    @Override
    protected void initViews(View rootView) {
        ButterKnife.bind(this, rootView);

        // The adapter is created only when null, so an instance whose view is rebuilt keeps the
        // same adapter and its rows.
        if (adapter == null) {
            adapter = new GenresAdapter(activity, new ArrayList<Genre>());
        }

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Ignores clicks outside the adapter's current rows.
                if (adapter == null || position < 0 || position >= adapter.getCount()) {
                    return;
                }

                onGenreSelected(adapter.getItem(position));
            }
        });

        // Runs after the adapter is attached so loaded genres can go straight into it, and it runs
        // again each time the view is rebuilt.
        loadGenres();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The subclass supplies the name on every resume, and it becomes the activity title.
        genreName = getGenreName();
        AppUtils.setActivityTitle(activity, genreName);
    }

    @Override
    protected void afterViewInflated(View rootView) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    protected abstract void onGenreSelected(Genre genre);

    protected abstract String getGenreName();

    protected abstract void loadGenres();
}
