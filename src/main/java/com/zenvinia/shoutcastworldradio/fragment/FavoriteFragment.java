/*
 * Shows the user's favorite stations in a list and plays one when it is tapped. onResume reloads
 * the favorites from the repository on a background thread, then refills the adapter on the UI
 * thread. A tap searches by the station's name and picks the result whose name matches exactly. It
 * then requests tune-in information for that result and broadcasts the stream URL. Each network
 * step shows the progress bar and every exit hides it again. The null checks on progressBar are
 * there because callbacks can arrive after onDestroyView has unbound the view.
 */
package com.zenvinia.shoutcastworldradio.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenvinia.shoutcastworldradio.R;
import com.zenvinia.shoutcastworldradio.adapter.StationsAdapter;
import com.zenvinia.shoutcastworldradio.api.StationApi;
import com.zenvinia.shoutcastworldradio.api.StationXmlParser;
import com.zenvinia.shoutcastworldradio.core.AppUtils;
import com.zenvinia.shoutcastworldradio.core.FavoriteStations;
import com.zenvinia.shoutcastworldradio.core.VolleyQueue;
import com.zenvinia.shoutcastworldradio.data.Station;
import com.zenvinia.utility.fragment.BaseFragment;
import com.gc.materialdesign.views.ProgressBarCircularIndeterminate;

import java.util.ArrayList;
import java.util.List;

public class FavoriteFragment extends BaseFragment implements
        AdapterView.OnItemClickListener {

    @Bind(R.id.listView)
    ListView listView;

    /**
     * This survives view rebuilds because the instance is retained and initViews creates it only
     * when null. The list therefore keeps its rows across activity recreation until loadFavorites
     * refills it.
     */
    private StationsAdapter stationsAdapter;

    private FavoriteStations favoritesRepository;

    @Bind(R.id.progressBar)
    ProgressBarCircularIndeterminate progressBar;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_favorite;
    }

    @Override
    protected void initViews(View rootView) {
        // Keeps this fragment object, and so stationsAdapter, across activity recreation; the
        // views are still rebuilt and rebound below.
        setRetainInstance(true);

        ButterKnife.bind(this, rootView);

        favoritesRepository = FavoriteStations.getInstance(activity);

        if (stationsAdapter == null) {
            stationsAdapter = new StationsAdapter(activity, new ArrayList<Station>());
            // Switches on the adapter's remove-on-unfavorite setting, which fits a list that holds
            // only favorites.
            stationsAdapter.setRemoveOnUnfavorite(true);
        }

        listView.setAdapter(stationsAdapter);
        listView.setOnItemClickListener(this);

    }

    @Override
    protected void afterViewInflated(View rootView) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // Ignores positions outside the adapter's current rows, for example a click delivered
        // after clear() has emptied the list.
        if (position < 0 || position >= stationsAdapter.getCount()) {
            return;
        }

        Station station = stationsAdapter.getItem(position);

        // Only the stored name is used. A fresh search supplies the base URL and the station id
        // that playStation needs.
        lookupStation(station);

    }

    private void lookupStation( final Station target) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        // Drops any queued or running requests tagged "search" before this lookup starts.
        VolleyQueue.getInstance(activity).getRequestQueue().cancelAll("search");

        // The search is by name alone. If two results share the name, the first exact match in the
        // returned order wins.
        StationApi.searchStationByKeyword(activity, target.getName(), 0,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        List<Station> stations =
                                StationXmlParser.getInstance(activity).parseStations(response);
                        // Get base url from here
                        String baseUrl = StationXmlParser.getInstance(activity).getBaseUrl(response);

                        // An empty base URL or an empty result list ends the lookup with a toast,
                        // because either one makes the tune-in request impossible.
                        if (TextUtils.isEmpty(baseUrl) || stations.isEmpty()) {
                            Toast.makeText(activity, "The station is not found!", Toast.LENGTH_SHORT).show();
                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            }
                            return;
                        }

                        // Matching is exact and case-sensitive, so a favorite named "Jazz FM" does
                        // not match a result named "jazz fm".
                        for (Station station : stations) {
                            if (TextUtils.isEmpty(station.getName())) {
                                continue;
                            }

                            // Find the station by name; the progress bar stays until the tune-in answer
                            if (station.getName().equals(target.getName())) {
                                playStation(station, baseUrl);
                                return;
                            }
                        }

                        // Reached only when no result matched by name. In that case no message is
                        // shown; the spinner is simply hidden.
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AppUtils.showNetworkToast(activity);
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                }
        );
    }

    private void playStation(final Station station, String baseUrl) {
        // The name goes out with an empty URL before the tune-in request. It goes out again with
        // the resolved URL once the request answers, so listeners are told of the change twice.
        StationChangeBroadcaster.broadcastStationChange(activity, "", station.getName());
        StationApi.getTuneInInformation(activity,
                baseUrl, station.getId(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The extracted URL is broadcast as it is, even if empty; the receiving
                        // side decides what an empty link means.
                        String streamUrl = StationXmlParser.getInstance(activity)
                                .extractUrl(response);
                        StationChangeBroadcaster.broadcastStationChange(activity, streamUrl, station.getName());

                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AppUtils.showNetworkToast(activity);

                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                }
        );
    }

    @Override
    public void onResume() {
        super.onResume();

        AppUtils.setActivityTitle(activity, getString(R.string.nav_favorite));

        // Reloads on every resume, so a station favorited or removed elsewhere shows up here on
        // return.
        loadFavorites();
    }

    private void loadFavorites() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // Only the repository read runs on this worker thread. The adapter changes are posted back
        // because a ListView's adapter must be changed on the UI thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                final List<Station> favorites = favoritesRepository
                        .loadStations();

                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Clearing before adding means repeated resumes replace the rows instead
                        // of appending duplicates.
                        stationsAdapter.clear();
                        for (Station station : favorites) {
                            stationsAdapter.add(station);
                        }
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This nulls listView and progressBar, which is why every network and loading callback
        // checks progressBar for null.
        ButterKnife.unbind(this);
    }
}
