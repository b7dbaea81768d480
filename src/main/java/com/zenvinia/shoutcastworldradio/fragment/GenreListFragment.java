package com.zenvinia.shoutcastworldradio.fragment;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenvinia.shoutcastworldradio.R;
import com.zenvinia.shoutcastworldradio.api.StationApi;
import com.zenvinia.shoutcastworldradio.api.StationXmlParser;
import com.zenvinia.shoutcastworldradio.core.AppUtils;
import com.zenvinia.shoutcastworldradio.data.Genre;
import com.zenvinia.shoutcastworldradio.data.Station;

import java.util.ArrayList;
import java.util.List;

/**
 * Primary genre list. A tapped genre pushes its SecondaryGenreFragment, which saves its sub-genres,
 * stations, current sub-genre and tune-in base here so they can be shown again without a request.
 */
public class GenreListFragment extends GenreAbstractFragment {

    /**
     * Set by MainActivity when the section is shown again while sub-genres are saved. The next
     * resume pushes the sub-genre level of the remembered genre again.
     */
    public boolean pendingRestore = false;

    private final List<Genre> genreList = new ArrayList<>();
    private final List<Station> stationList = new ArrayList<>();
    private Genre selectedGenre;
    private Genre currentGenre;
    private String query;

    public List<Genre> getGenreList() {
        return genreList;
    }

    public List<Station> getStationList() {
        return stationList;
    }

    public Genre getCurrentGenre() {
        return currentGenre;
    }

    public void setCurrentGenre(Genre currentGenre) {
        this.currentGenre = currentGenre;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void clearState() {
        genreList.clear();
        stationList.clear();
        selectedGenre = null;
        currentGenre = null;
        query = null;
    }

    @Override
    protected String getGenreName() {
        return getString(R.string.nav_genres);
    }

    @Override
    protected void onGenreSelected(Genre genre) {
        // A tapped genre starts its level afresh; only a restore reuses the saved lists.
        clearState();
        selectedGenre = genre;
        showSecondaryGenres(genre);
    }

    private void showSecondaryGenres(Genre genre) {
        SecondaryGenreFragment fragment = SecondaryGenreFragment.newInstance(genre);
        fragment.setGenreHost(this);
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingRestore) {
            pendingRestore = false;
            showSecondaryGenres(selectedGenre);
        }
    }

    @Override
    protected void loadGenres() {
        // Genres load only while the adapter is empty, so a rebuilt view does not list them twice.
        if (adapter.getCount() > 0) {
            return;
        }

        if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
        StationApi.getAllPrimaryGenres(activity, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                adapter.clear();
                for (Genre genre : StationXmlParser.getInstance(activity).parseGenres(response)) {
                    adapter.add(genre);
                }
                if (progressBar != null) progressBar.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.showNetworkToast(activity);
                if (progressBar != null) progressBar.setVisibility(View.GONE);
            }
        });
    }
}
