/*
 * Shows a list of stations and, when one is tapped, fetches its stream address and broadcasts it.
 * Parents fill it through newInstance, replaceStations (a fresh list) or appendStations (a further
 * page). These calls can come before the view exists: the stations field keeps the list, and
 * initViews builds the adapter from a copy of it. The parent can set an EndlessScrollListener
 * before or after the view is built; it is attached either way. A load-more footer is shown and
 * hidden on request.
 */
package com.zenvinia.shoutcastworldradio.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenvinia.shoutcastworldradio.R;
import com.zenvinia.shoutcastworldradio.adapter.StationsAdapter;
import com.zenvinia.shoutcastworldradio.api.StationApi;
import com.zenvinia.shoutcastworldradio.api.StationXmlParser;
import com.zenvinia.shoutcastworldradio.core.AppUtils;
import com.zenvinia.shoutcastworldradio.data.Station;
import com.zenvinia.shoutcastworldradio.widgets.EndlessScrollListener;
import com.zenvinia.utility.fragment.BaseFragment;
import com.zenvinia.utility.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class StationsFragment extends BaseFragment {

    @Bind(R.id.listView)
    ListView listView;

    /**
     * The list object passed in by the caller, not a copy. appendStations adds to it in place, so
     * a caller holding the same list sees every page.
     */
    private List<Station> stations;
    /**
     * While this is empty or null, tapping a station only logs a message.
     */
    private String tuneInBase;
    private StationsAdapter adapter;
    private View loadMoreFooter;
    private EndlessScrollListener scrollListener;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_stations;
    }

    @Override
    protected void afterViewInflated(View rootView) {

    }

    public static StationsFragment newInstance(List<Station> stations, String tuneInBase) {
        StationsFragment fragment = new StationsFragment();
        fragment.stations = stations;
        fragment.tuneInBase = tuneInBase;
        return fragment;
    }

    /**
     * Before the view exists only the fields are set. Afterwards the adapter is cleared and
     * refilled from the given list.
     */
    public void replaceStations(List<Station> list, String tuneInBase){
        this.stations = list;
        this.tuneInBase = tuneInBase;
        if(adapter != null) {
            adapter.clear();
            for (Station station : list) {
                adapter.add(station);
            }
        }
    }
    /**
     * With no list yet, the given list itself becomes the kept list.
     */
    public void appendStations(List<Station> list){
        if (stations == null)
            stations = list;
        else
            stations.addAll(list);

        if(adapter != null) {
            for (Station station : list)
                adapter.add(station);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initViews(View root) {
        ButterKnife.bind(this, root);
        // A new footer is inflated for each view. It is added before setAdapter, since older
        // ListView versions accept footers only before an adapter is set, and it is removed again
        // at the end of this method so it stays hidden until showLoadMore.
        loadMoreFooter = activity.getLayoutInflater().inflate(R.layout.view_loadmore, null);
        listView.addFooterView(loadMoreFooter);
        // The adapter survives view recreation, so the items already loaded are kept. It holds a
        // copy, since appendStations adds each page to stations and through the adapter.
        if(adapter == null){
            adapter = new StationsAdapter(activity, stations != null ? new ArrayList<Station>(stations) : new ArrayList<Station>());
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The load-more footer sits at position getCount() and is no station.
                if (position >= adapter.getCount()) {
                    return;
                }
                Station station = adapter.getItem(position);
                tuneIn(station);
            }
        });

        listView.removeFooterView(loadMoreFooter);
        // Attaches a listener the parent set before this view existed.
        if(scrollListener != null){
            listView.setOnScrollListener(scrollListener);
        }
    }

    /**
     * Usable before or after the view is built: the listener is stored for initViews and also
     * attached now if the list exists.
     */
    public void setScrollListener(EndlessScrollListener scrollListener){
        this.scrollListener = scrollListener;
        if(listView != null) listView.setOnScrollListener(this.scrollListener);

    }

    public void showLoadMore(){
        if(listView != null && loadMoreFooter != null){
            listView.addFooterView(loadMoreFooter);
            // adapter.getCount() is the footer's position, so this scrolls the footer into view.
            listView.smoothScrollToPosition(adapter.getCount());
        }
    }
    public void hideLoadMore(){
        if(listView != null && loadMoreFooter != null){
            listView.removeFooterView(loadMoreFooter);
        }
    }


    /**
     * A first broadcast sends an empty URL and the station name before the request. A second
     * broadcast sends the URL extracted from the response. On error, only a toast is shown.
     */
    private void tuneIn(final Station station){
        if(TextUtils.isEmpty(tuneInBase)) {
            Logger.log("Tune-In Base is null or empty");
        }else{
            StationChangeBroadcaster.broadcastStationChange(activity, "", station.getName());
            StationApi.getTuneInInformation(activity, tuneInBase, station.getId(), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    handleResponse(response);
                }

                public void handleResponse(String response) {
                    Logger.log("OnResponse: onStationClicked");
                    String url = StationXmlParser.getInstance(activity).extractUrl(response);
                    StationChangeBroadcaster.broadcastStationChange(activity, url, station.getName());
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.log("onError: " + error.getMessage());
                    AppUtils.showNetworkToast(activity);
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
