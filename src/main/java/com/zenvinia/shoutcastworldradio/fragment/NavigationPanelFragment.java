/*
 * A navigation list of five fixed categories, each pairing an icon with a title from the
 * navigation_list string array in array order. A tap stores the position, reports it to the
 * listener and highlights the row in the adapter. The stored position outlives view rebuilds
 * because the instance is retained, so each rebuilt list highlights the last chosen row.
 */
package com.zenvinia.shoutcastworldradio.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zenvinia.shoutcastworldradio.R;
import com.zenvinia.shoutcastworldradio.adapter.NavigationPanelAdapter;
import com.zenvinia.shoutcastworldradio.data.Category;
import com.zenvinia.utility.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class NavigationPanelFragment extends BaseFragment {

    @Bind(R.id.listView)
    ListView listView;

    private NavigationListener listener;

    /**
     * Starts at 0, so the first row is highlighted before any tap.
     */
    private int selectedPosition = 0;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setListener(NavigationListener listener) {
        this.listener = listener;
    }

    /**
     * The listener sits in a plain field, not in the fragment's arguments, so a copy the system
     * recreates from the class has none until setListener is called.
     */
    public static NavigationPanelFragment newInstance(NavigationListener listener) {
        NavigationPanelFragment instance = new NavigationPanelFragment();
        instance.listener = listener;
        return instance;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_navigation;
    }

    @Override
    protected void initViews(View rootView) {
        ButterKnife.bind(this, rootView);

        setRetainInstance(true);

        String[] navigationTitles = getResources().getStringArray(R.array.navigation_list);

        List<Category> categoryList = new ArrayList<>();

        // The array must hold at least five titles; a shorter one throws
        // ArrayIndexOutOfBoundsException in these lines.
        categoryList.add(new Category(R.drawable.ic_trending_up_black, navigationTitles[0]));
        categoryList.add(new Category(R.drawable.ic_headset_black, navigationTitles[1]));
        categoryList.add(new Category(R.drawable.ic_search_black, navigationTitles[2]));
        categoryList.add(new Category(R.drawable.ic_favorite_black, navigationTitles[3]));
        categoryList.add(new Category(R.drawable.ic_people_black, navigationTitles[4]));


        final NavigationPanelAdapter genreAdapter = new NavigationPanelAdapter(activity, categoryList);
        this.listView.setAdapter(genreAdapter);

        genreAdapter.setSelectedPosition(selectedPosition);

        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                selectedPosition = position;

                // Without a listener the tap is still stored and highlighted.
                if (listener != null) {
                    listener.onItemSelected(position);
                }

                genreAdapter.setSelectedPosition(position);
            }
        });

    }

    @Override
    protected void afterViewInflated(View rootView) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


    public interface NavigationListener {
        void onItemSelected(int position);
    }

}
