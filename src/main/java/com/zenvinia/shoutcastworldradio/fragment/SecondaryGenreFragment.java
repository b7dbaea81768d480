/*
 * Lists the subgenres of one genre and, when one is picked, loads its stations page by page and
 * shows them in a StationsFragment pushed onto the activity's back stack. A host
 * GenreListFragment, held weakly, stores state across view rebuilds: the genre list, the current
 * genre, the loaded stations and the base URL, kept through setQuery. When the adapter is empty
 * and the host already has genres, loadGenres refills from the host and replays any saved stations
 * as page 0 instead of making a request. Requests tagged "stationsByGenre" and "SECONDARYGENRE"
 * are cancelled before new ones start and in onDestroyView.
 */
package com.zenvinia.shoutcastworldradio.fragment;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenvinia.shoutcastworldradio.R;
import com.zenvinia.shoutcastworldradio.api.StationApi;
import com.zenvinia.shoutcastworldradio.api.StationXmlParser;
import com.zenvinia.shoutcastworldradio.core.AppUtils;
import com.zenvinia.shoutcastworldradio.core.VolleyQueue;
import com.zenvinia.shoutcastworldradio.data.Genre;
import com.zenvinia.shoutcastworldradio.data.Station;
import com.zenvinia.shoutcastworldradio.widgets.EndlessScrollListener;
import com.zenvinia.utility.utils.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SecondaryGenreFragment extends GenreAbstractFragment {

    /**
     * Held weakly, so getGenreHost returns null when no host was set or the host has been
     * collected. Every caller checks for null before using it.
     */
    private WeakReference<GenreListFragment> genreHostRef;
    private Genre genre;
    private WeakReference<StationsFragment> stationsRef;
    /**
     * Loads the next page for the host's current genre and shows the footer first. It does nothing
     * when there is no host or no current genre has been picked yet.
     */
    private EndlessScrollListener scrollListener = new EndlessScrollListener() {
        @Override
        public void onLoadMore(int currentPage) {
            if (getGenreHost() != null && getGenreHost().getCurrentGenre() != null) {
                SecondaryGenreFragment.this.setLoading(true);
                loadStations(getGenreHost().getCurrentGenre().getName(), currentPage);
            }
        }
    };

    public void setGenreHost(GenreListFragment hostRef){
        this.genreHostRef = new WeakReference<>(hostRef);
    }
    public GenreListFragment getGenreHost(){
        return genreHostRef != null ? genreHostRef.get() : null;
    }


    /**
     * The genre goes straight into the field, not into an arguments Bundle. The network path of
     * loadGenres reads genre.getId(), so it needs a non-null genre.
     */
    public static SecondaryGenreFragment newInstance(Genre genre){
        SecondaryGenreFragment fragment = new SecondaryGenreFragment();
        fragment.genre = genre;
        return fragment;
    }

    @Override
    protected String getGenreName() {
        return genre == null ? getString(R.string.nav_genres) : genre.getName();
    }

    @Override
    protected void onGenreSelected(Genre mGenre) {
        Logger.debug("On Secondary mGenre clicked");
        loadStations(mGenre.getName(), 0);
        if(getGenreHost() != null) getGenreHost().setCurrentGenre(mGenre);
    }

    private void loadStations(final String genreName, final int page){
        if(progressBar != null && page == 0)progressBar.setVisibility(View.VISIBLE);
        // Cancels every request tagged "stationsByGenre" on the shared Volley queue before the new
        // request starts.
        VolleyQueue.getInstance(activity).getRequestQueue().cancelAll("stationsByGenre");
        StationApi.getStationsByGenre(activity, genreName, page, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleResponse(response);
            }

            public void handleResponse(String response) {
                // An empty body shows nothing. The spinner and both loading states below are still
                // reset.
                if (!TextUtils.isEmpty(response)) {
                    List<Station> list = StationXmlParser.getInstance(activity).parseStations(response);
                    String tuneInBase = StationXmlParser.getInstance(activity).getBaseUrl(response);

                    Logger.debug("Add fragment for mGenre: " + genreName);

                    // Each page-0 load appends " - " and the picked name to the inherited
                    // genreName field and puts the result in the title. The field therefore grows
                    // with every new pick made from this same instance.
                    if (page == 0) {
                        SecondaryGenreFragment.this.genreName = SecondaryGenreFragment.this.genreName + " - " + genreName;
                        AppUtils.setActivityTitle(activity, SecondaryGenreFragment.this.genreName);
                    }
                    showStations(list, tuneInBase, page);
                }
                if (progressBar != null)
                    progressBar.setVisibility(View.GONE);

                // This fragment's footer state and the scroll listener's loading flag are both
                // cleared.
                setLoading(false);
                scrollListener.setLoading(false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressBar != null)
                    progressBar.setVisibility(View.GONE);
                AppUtils.showNetworkToast(activity);
                AppUtils.logVolleyError(error);
                setLoading(false);
                scrollListener.setLoading(false);
            }
        });
    }
    /**
     * Creates a StationsFragment when there is none or the weak reference has been cleared. The
     * scroll listener is attached only at creation.
     */
    private void ensureStationsFragment(){
        if(stationsRef == null || stationsRef.get() == null){
            StationsFragment stationsFragment = new StationsFragment();
            stationsFragment.setScrollListener(scrollListener);
            stationsRef = new WeakReference<>(stationsFragment);
        }
    }
    /**
     * Skipped while detached. Page 0 replaces the shown list and clears the host's saved list;
     * every page, including page 0, is then added to the host's list. For example, 20 stations on
     * page 0 and 20 on page 1 leave 40 saved. The base URL is stored each time.
     */
    private void showStations(List<Station> list, String tuneInBase, int page){
        if(getActivity() != null) {

            ensureStationsFragment();
            if (page == 0) {
                stationsRef.get().replaceStations(list, tuneInBase);
                if (getGenreHost() != null) {
                    getGenreHost().getStationList().clear();
                    Logger.debug("Clear saved stations");
                }
            }
            else
                stationsRef.get().appendStations(list);

            if(getGenreHost() != null){
                getGenreHost().getStationList().addAll(list);
                getGenreHost().setQuery(tuneInBase);
                Logger.debug("re-add loaded station. Total: " + getGenreHost().getStationList().size());
            }

            // The stations fragment goes into the activity's container, not a child container, and
            // is added to the back stack so Back returns to the genre list. It is committed only
            // when no visible fragment carries the "genreStationsFragment" tag.
            FragmentManager fm = getFragmentManager();
            if(!AppUtils.isFragmentVisible(fm, "genreStationsFragment")) {
                try {
                    // commit throws IllegalStateException once the activity has saved its state.
                    // Such exceptions are caught and printed here.
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.fragment_container, stationsRef.get(), "genreStationsFragment")
                            .addToBackStack(null)
                            .commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else{
                Logger.log("Error: Fragment is visible. This message should not be shown!!!");
            }
        }
    }

    /**
     * Adds or removes the child's load-more footer. It does nothing when the child is gone.
     */
    private void setLoading(boolean loading){
        if(stationsRef != null && stationsRef.get() != null){
            if(loading) stationsRef.get().showLoadMore();
            else stationsRef.get().hideLoadMore();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        if(getGenreHost() != null && getGenreHost().getCurrentGenre() != null){
            AppUtils.setActivityTitle(activity, getGenreName() + " -  " + getGenreHost().getCurrentGenre().getName());
        }
    }

    /**
     * Runs only while the adapter is empty. Cached host genres are used first and return early;
     * otherwise subgenres are requested by the genre id.
     */
    @Override
    protected void loadGenres() {
        Logger.debug("Load secondar genre");
        //load genres
        if(adapter.getCount() <= 0){
            if(getGenreHost() != null && !getGenreHost().getGenreList().isEmpty()) {
                for(Genre mGenre : getGenreHost().getGenreList())
                    adapter.add(mGenre);
                if(!getGenreHost().getStationList().isEmpty()){
                    Logger.log("show saved stations: " + getGenreHost().getStationList().size());
                    // A copy is passed because showStations clears the host's list before adding
                    // the page. Passing the same list would empty it and then add nothing back.
                    showStations(new ArrayList<Station>(getGenreHost().getStationList()),
                            getGenreHost().getQuery(), 0);
                }
                return;
            }

            if(progressBar != null)progressBar.setVisibility(View.VISIBLE);
            VolleyQueue.getInstance(activity).getRequestQueue().cancelAll("SECONDARYGENRE");
            StationApi.getAllSecondaryGenres(activity, genre.getId(), new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            handleResponse(response);
                        }

                        public void handleResponse(String response) {
                            // On success the adapter and the host's genre list are both replaced
                            // with the parsed genres. An empty body leaves both unchanged.
                            if (!TextUtils.isEmpty(response)) {
                                List<Genre> list = StationXmlParser.getInstance(activity).parseGenres(response);
                                adapter.clear();
                                for (Genre mGenre : list)
                                    adapter.add(mGenre);

                                if(getGenreHost() != null) {
                                    getGenreHost().getGenreList().clear();
                                    getGenreHost().getGenreList().addAll(list);
                                }
                            }

                            if (progressBar != null)
                                progressBar.setVisibility(View.GONE);


                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.log("onErrorResponse: " + error.getMessage());
                    AppUtils.showNetworkToast(activity);
                    if (progressBar != null)
                        progressBar.setVisibility(View.GONE);
                }

            });
        }
    }
    /**
     * Cancels both tagged requests so their callbacks do not touch the destroyed view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        VolleyQueue.getInstance(activity).getRequestQueue().cancelAll("stationsByGenre");
        VolleyQueue.getInstance(activity).getRequestQueue().cancelAll("SECONDARYGENRE");

    }
}
