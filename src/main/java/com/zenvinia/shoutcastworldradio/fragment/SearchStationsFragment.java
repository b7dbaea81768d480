/*
 * Lets the user search stations by keyword and shows the results in a child StationsFragment.
 * Pressing the keyboard's search action stores the trimmed query and requests page 0, which
 * replaces the child's list and records the base URL read from that response. When the endless
 * scroll listener asks for a later page, it requests that page for the same stored query and
 * appends the results. The fragment is retained across recreation, so a rebuilt view can refill
 * its new child from the weakly held first-page list. StationApi.cancelRequests is called with the
 * "search" tag before every request.
 */
package com.zenvinia.shoutcastworldradio.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenvinia.shoutcastworldradio.R;
import com.zenvinia.shoutcastworldradio.api.StationApi;
import com.zenvinia.shoutcastworldradio.api.StationXmlParser;
import com.zenvinia.shoutcastworldradio.core.AppUtils;
import com.zenvinia.shoutcastworldradio.data.Station;
import com.zenvinia.shoutcastworldradio.widgets.ClearableEditText;
import com.zenvinia.shoutcastworldradio.widgets.EndlessScrollListener;
import com.zenvinia.utility.fragment.BaseFragment;
import com.zenvinia.utility.utils.KeyboardUtils;
import com.zenvinia.utility.utils.Logger;
import com.gc.materialdesign.views.ProgressBarCircularIndeterminate;

import java.lang.ref.WeakReference;
import java.util.List;

public class SearchStationsFragment extends BaseFragment {

    @Bind(R.id.edit_search)
    ClearableEditText editSearch;
    @Bind(R.id.viewSearch)
    LinearLayout viewSearch;
    @Bind(R.id.progressBar)
    ProgressBarCircularIndeterminate progressBar;


    private final String resultsTag = "searchResults";
    /**
     * Base URL parsed from the page-0 response; it is handed to the child together with the list
     * so that tapping a station can resolve its stream.
     */
    private String tuneInBase;
    /**
     * Trimmed text of the last non-blank search; later pages are requested with it, not with
     * whatever is in the box at that moment.
     */
    private String searchQuery;

    StationsFragment stationsFragment;
    /**
     * Shows the child's footer, then requests the page number the listener passes in. Both
     * callbacks in searchStations call setLoading(false) on this listener, on success and on error
     * alike.
     */
    private EndlessScrollListener scrollListener = new EndlessScrollListener() {
        @Override
        public void onLoadMore(int currentPage) {
            if(stationsFragment != null) {
                stationsFragment.showLoadMore();
            }
            searchStations(searchQuery, currentPage);
            Logger.log("Loading more...");
        }
    };

    /**
     * On its own this reference does not keep the list alive. The list stays reachable while the
     * child holds the same object through replaceStations.
     */
    private WeakReference<List<Station>> resultsRef;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_search;
    }

    @Override
    protected void initViews(View root) {
        // The order matters: binding must come before setupSearchAction reads editSearch, and
        // initResultsFragment must run before attachScrollListener, because the listener is
        // attached to the child created there.
        ButterKnife.bind(this, root);
        setRetainInstance(true);
        initResultsFragment();
        setupSearchAction();
        attachScrollListener();
        KeyboardUtils.hideKeyboard(activity);
    }

    @Override
    protected void afterViewInflated(View rootView) {

    }

    /**
     * A new child is created every time the view is built. If the weak list is still reachable, it
     * is given to the child before the child has a view, so replaceStations only stores it and the
     * child's initViews copies it into its adapter.
     */
    private void initResultsFragment() {
        FragmentManager fm = getChildFragmentManager();
        stationsFragment = new StationsFragment();
        if(resultsRef != null && resultsRef.get() != null)
            stationsFragment.replaceStations(resultsRef.get(), tuneInBase);
        fm.beginTransaction()
                .replace(R.id.search_result_container, stationsFragment)
                .commit();
    }

    private void attachScrollListener(){
        if(stationsFragment != null){
            stationsFragment.setScrollListener(scrollListener);
        }
    }

    private void setupSearchAction(){
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled. Returning false in every case leaves the
                // event unconsumed, so default editor handling still runs.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    Logger.log("Search fire");
                    String search = editSearch.getText().toString();
                    // Whitespace-only input sends no request but still hides the keyboard. For
                    // example, "  jazz " becomes "jazz" and is requested as page 0.
                    if(!TextUtils.isEmpty(search.trim())){
                        searchQuery = search.trim();
                        searchStations(searchQuery, 0);
                    }
                    KeyboardUtils.hideKeyboard(activity);
                }
                return false;
            }
        });
    }

    private void searchStations(String keyword, final int page){
        // The spinner is shown only for a fresh search. Later pages show the list footer instead,
        // through onLoadMore.
        if(progressBar != null && page == 0) progressBar.setVisibility(View.VISIBLE);
        StationApi.cancelRequests(activity, "search");
        StationApi.searchStationByKeyword(activity, keyword, page, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleResponse(response);
            }

            public void handleResponse(String response) {
                if(progressBar != null) progressBar.setVisibility(View.GONE);
                List<Station> stations = StationXmlParser.getInstance(activity).parseStations(response);

                if(stationsFragment != null) {

                    // A fresh search takes a new base URL from this response, replaces the child's
                    // list, and points resultsRef at that same list.
                    if (page == 0) {//fresh search
                        tuneInBase = StationXmlParser.getInstance(activity).getBaseUrl(response);
                        stationsFragment.replaceStations(stations, tuneInBase);
                        resultsRef = new WeakReference<>(stations);
                    }
                    else{//load more
                        // The child adds the page to its kept list, which resultsRef holds too.
                        stationsFragment.appendStations(stations);
                        Logger.log("Finish loading more");
                    }
                    // This runs only when the child exists. The error path resets the flag whether
                    // or not the child exists.
                    scrollListener.setLoading(false);//disable loading
                    stationsFragment.hideLoadMore();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the spinner and footer are hidden and the loading flag is cleared, so
                // scrolling can ask for the page again.
                AppUtils.logVolleyError(error);
                AppUtils.showNetworkToast(activity);
                if(progressBar != null) progressBar.setVisibility(View.GONE);

                if (stationsFragment != null) stationsFragment.hideLoadMore();
                scrollListener.setLoading(false);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.setActivityTitle(activity, getString(R.string.nav_search));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
