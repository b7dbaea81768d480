/*
 * Shows trending stations in a child StationsFragment. The fragment is retained, and each time its
 * view is built it creates a new child. If the weakly cached list and stored base URL are still
 * there, they are given to the child; otherwise the stations are requested. A successful response
 * refreshes the cache and the base URL and fills the current child. The "trending" request is
 * cancelled in onDetach.
 */
package com.zenvinia.shoutcastworldradio.fragment;

import android.support.v4.app.FragmentManager;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenvinia.shoutcastworldradio.R;
import com.zenvinia.shoutcastworldradio.api.StationApi;
import com.zenvinia.shoutcastworldradio.api.StationXmlParser;
import com.zenvinia.shoutcastworldradio.core.AppUtils;
import com.zenvinia.shoutcastworldradio.data.Station;
import com.zenvinia.utility.fragment.BaseFragment;
import com.zenvinia.utility.utils.Logger;
import com.gc.materialdesign.views.ProgressBarCircularIndeterminate;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class TrendingFragment extends BaseFragment {

    @Bind(R.id.progressBar)
    ProgressBarCircularIndeterminate progressBar;

    private StationsFragment stationsFragment;
    /**
     * Does not keep the list alive on its own. The current child holds the same list after
     * replaceStations.
     */
    private WeakReference<ArrayList<Station>> cachedStations;
    private String tuneInBase;


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_trending;
    }

    @Override
    protected void afterViewInflated(View rootView) {

    }

    @Override
    protected void initViews(View root) {
        ButterKnife.bind(this, root);
        setRetainInstance(true);

        FragmentManager fm = getChildFragmentManager();
        // The child starts with no list. replaceStations fills it once a list is known, from the
        // cache here or from loadTrending.
        stationsFragment = StationsFragment.newInstance(null, tuneInBase);
        fm.beginTransaction()
                .replace(R.id.container_trending_fragment, stationsFragment)
                .commit();
        // The weak reference is read into a strong local once, so the list cannot be cleared
        // between the null check and its use.
        ArrayList<Station> cached = cachedStations != null ? cachedStations.get() : null;
        if(cached != null){
            stationsFragment.replaceStations(cached, tuneInBase);
        }
        else{
            Logger.log("Reload trending category");
            loadTrending();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        AppUtils.setActivityTitle(activity, getString(R.string.nav_trending));
    }

    private void loadTrending(){
        if(progressBar != null) progressBar.setVisibility(View.VISIBLE);
        StationApi.getTrendingStations(activity, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                handleResponse(response);
            }

            public void handleResponse(String response) {
                if (progressBar != null) progressBar.setVisibility(View.GONE);
                Logger.log("Trending stations: " + response);
                // The cache is only weak. The child fragment holding the list is what keeps it
                // reachable, so the parsed list is handed on from a strong local.
                ArrayList<Station> stations = StationXmlParser.getInstance(activity).parseStations(response);
                cachedStations = new WeakReference<>(stations);
                // The base URL is stored alongside the cache, so a later rebuild from the cache
                // can still tune in.
                tuneInBase = StationXmlParser.getInstance(activity).getBaseUrl(response);

                // The child that exists when the response arrives is filled, which is the one from
                // the latest initViews.
                if (stationsFragment != null) {
                    stationsFragment.replaceStations(stations, tuneInBase);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressBar != null) progressBar.setVisibility(View.GONE);
                AppUtils.showNetworkToast(activity);
                Logger.log("Error: " + error.getMessage());
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // StationApi.cancelRequests is called with the "trending" tag here, in onDetach rather
        // than in onDestroyView.
        StationApi.cancelRequests(activity, "trending");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
