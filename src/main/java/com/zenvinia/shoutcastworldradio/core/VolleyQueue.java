package com.zenvinia.shoutcastworldradio.core;

import android.content.Context;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Process-wide Volley queue with a disk cache and HttpURLConnection transport.
 */
public class VolleyQueue {
    private static VolleyQueue instance;

    private RequestQueue requestQueue;

    /**
     * Cache cap is 1024 * 1024 * 2 = 2,097,152 bytes in the context's cache directory. Without
     * start(), queued requests are never dispatched.
     */
    private VolleyQueue(Context context) {
        // Set up the cache
        DiskBasedCache cache = new DiskBasedCache(context.getCacheDir(), 1024 * 1024 * 2); // 2MB cap

        // Set up the network to use HttpURLConnection as the HTTP client.
        BasicNetwork network = new BasicNetwork(new HurlStack());

        // Instantiate the RequestQueue with the cache and network. Start the queue.
        requestQueue = new RequestQueue(cache, network);
        requestQueue.start();
    }

    public static VolleyQueue getInstance(Context context) {
        // The first caller's context decides the cache directory; later contexts are ignored.
        if (instance == null) {
            instance = new VolleyQueue(context);
        }

        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    /**
     * Fixed client-side expiry that ignores the server's cache headers. A response stored at time
     * T is served fresh until T+600,000 ms, then served and refetched until T+43,200,000 ms, then
     * fetched anew.
     */
    public static Cache.Entry buildCacheEntry(NetworkResponse response) {
        final long cacheHitButRefreshed = 10 * 60 * 1000; // in 10 minutes cache will be hit, but also refreshed on background
        final long cacheExpired = 12 * 60 * 60 * 1000; // in 12 hours this cache entry expires completely

        long now = System.currentTimeMillis();

        Map<String, String> headers = response.headers;

        final long softExpire = now + cacheHitButRefreshed;
        final long ttl = now + cacheExpired;

        Cache.Entry entry = new Cache.Entry();

        // fetch the media - this is the actual data
        entry.data = response.data;

        // set the ETag if available
        entry.etag = headers.get("ETag");

        // set the client-side TTL (time-to-live) of the response
        entry.softTtl = softExpire;

        // set the client-side hard TTL of the response
        entry.ttl = ttl;

        // fetch the server date if available
        String headerValue = headers.get("Date");
        // Without a Date header, serverDate keeps its default value.
        if (headerValue != null) {
            entry.serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
        }

        // set the headers
        entry.responseHeaders = headers;

        return entry;
    }

    public static class CachedStringRequest extends StringRequest {
        public CachedStringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(url, listener, errorListener);
            setShouldCache(true);
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            String parsed;
            try {
                // The charset comes from the Content-Type header; Volley uses ISO-8859-1 when none
                // is given.
                parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            } catch (UnsupportedEncodingException e) {
                // An unknown charset name falls back to the platform default charset.
                parsed = new String(response.data);
            }

            // The cache entry comes from buildCacheEntry, not from the response's own cache
            // headers.
            return Response.success(parsed, VolleyQueue.buildCacheEntry(response));
        }
    }
}
