/*
 * Builds request URLs for the station directory and queues them as string requests on the app's
 * shared Volley queue. Each public method fills a URL template from ApiUrls using String.format,
 * logs the finished URL and passes it to addRequest with a fixed tag. The response text goes to
 * the caller's listener, and cancelRequests drops pending requests that carry a given tag.
 */
package com.zenvinia.shoutcastworldradio.api;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.zenvinia.shoutcastworldradio.core.VolleyQueue;
import com.zenvinia.utility.utils.ApiUrls;
import com.zenvinia.utility.utils.Logger;

import java.net.URLEncoder;

public class StationApi {
    /**
     * URL-encodes a query value as UTF-8, so "classic rock" becomes "classic+rock"; if encoding
     * throws, the raw value is used unencoded rather than failing the request.
     */
    private static String encode(String str) {
        try {
            return URLEncoder.encode(str, "utf-8");
        } catch (Exception e) {
            return str;
        }
    }

    /**
     * Every request goes through the one queue held by VolleyQueue. The tag is set only when it is
     * non-empty, so an untagged request cannot be cancelled through cancelRequests.
     */
    private static void addRequest(Context context, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String tag) {
        RequestQueue requestQueue = VolleyQueue.getInstance(context).getRequestQueue();
        VolleyQueue.CachedStringRequest stringRequest = new VolleyQueue.CachedStringRequest(url, listener, errorListener);
        if (!TextUtils.isEmpty(tag)) {
            stringRequest.setTag(tag);
        }
        requestQueue.add(stringRequest);
    }

    public static void getTrendingStations(Context context, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // The arguments fill the template's placeholders in order: a decoded parameter, then the
        // fixed value 50.
        String format = String.format(ApiUrls.decodeUrl(""), ApiUrls.decodeParam(""), 50);
        Logger.log("getTrendingStations: " + format);
        addRequest(context, format, listener, errorListener, "trending");
    }

    public static void getTuneInInformation(Context context, String stationId, long id, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // The station id and the numeric id are inserted as given, so stationId is not URL-encoded
        // here, unlike the genre and keyword values below.
        String format = String.format(ApiUrls.decodeUrl(""), stationId, id);
        Logger.log("getTuneInInformation: " + format);
        addRequest(context, format, listener, errorListener, "tuneInInfo");
    }

    public static void getAllPrimaryGenres(Context context, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        String format = String.format(ApiUrls.decodeUrl(""), ApiUrls.decodeParam(""));
        Logger.log("getAllPrimaryGenres: " + format);
        addRequest(context, format, listener, errorListener, "PRIMARYGenre");
    }

    public static void getAllSecondaryGenres(Context context, long id, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        String format = String.format(ApiUrls.decodeUrl(""), id, ApiUrls.decodeParam(""));
        Logger.log("getAllSecondaryGenres: " + format);
        addRequest(context, format, listener, errorListener, "SECONDARYGENRE");
    }

    public static void getStationsByGenre(Context context, String genre, int start, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // The genre is encoded before insertion, while start and the fixed 20 are formatted as
        // numbers, so the template's placeholders must accept them in this order.
        String format = String.format(ApiUrls.decodeUrl(""), ApiUrls.decodeParam(""), encode(genre), start, 20);
        Logger.log("getGetStationByGenre: " + format);
        addRequest(context, format, listener, errorListener, "stationsByGenre");
    }

    public static void searchStationByKeyword(Context context, String keyword, int start, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        String format = String.format(ApiUrls.decodeUrl(""), ApiUrls.decodeParam(""), encode(keyword), start, 20);
        Logger.log("searchStationByKeyword: " + format);
        addRequest(context, format, listener, errorListener, "search");
    }

    /**
     * cancelAll matches requests by tag, so filter must equal one of the tags used above, such as
     * "search" or "stationsByGenre", for anything to be cancelled.
     */
    public static void cancelRequests(Context context, String filter) {
        VolleyQueue.getInstance(context).getRequestQueue().cancelAll(filter);
    }
}
