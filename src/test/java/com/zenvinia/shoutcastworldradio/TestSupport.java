package com.zenvinia.shoutcastworldradio;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.zenvinia.shoutcastworldradio.activity.MainActivity;
import com.zenvinia.shoutcastworldradio.core.VolleyQueue;
import com.zenvinia.shoutcastworldradio.data.Station;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Shared steps: the app's singletons outlive a Robolectric test, so each test starts them afresh.
 */
public class TestSupport {
    public static final String NETWORK_TOAST = "Unknown Error! Please try again next time!";

    public static void resetSingletons() throws Exception {
        String[] holders = {
                "com.zenvinia.shoutcastworldradio.core.PrefsStore",
                "com.zenvinia.shoutcastworldradio.core.VolleyQueue",
                "com.zenvinia.shoutcastworldradio.api.StationXmlParser",
                "com.zenvinia.shoutcastworldradio.notification.PlayerNotification",
                "com.zenvinia.utility.promote.PromoteManager",
                "com.zenvinia.utility.ads.AdsConfig"};
        for (String holder : holders) {
            Field field = Class.forName(holder).getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    public static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; Volley answers on its own threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            Thread.sleep(20);
        }
    }

    /** Waits for a network toast after the given number of toasts had been shown. */
    public static void waitForNetworkToast(final int shownBefore) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.shownToastCount() > shownBefore
                        && NETWORK_TOAST.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * Hands the app's next directory requests these answers, one each, through Volley's cache: with
     * the endpoint strings hidden, every request's URL is "", so all share one cache key. The next
     * answer goes in when a request has finished on the main looper, before the app can ask again;
     * once they are used up, requests fail again.
     */
    public static void answerNextRequests(Context context, String... answers) {
        RequestQueue queue = VolleyQueue.getInstance(context).getRequestQueue();
        final Cache cache = queue.getCache();
        final String key = new VolleyQueue.CachedStringRequest("", null, null).getCacheKey();
        final Deque<String> left = new ArrayDeque<>(Arrays.asList(answers));
        cacheAnswer(cache, key, left.poll());
        queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                if (request.isCanceled()) {
                    return;
                }
                if (left.isEmpty()) {
                    cache.remove(key);
                } else {
                    cacheAnswer(cache, key, left.poll());
                }
            }
        });
    }

    private static void cacheAnswer(Cache cache, String key, String answer) {
        Cache.Entry entry = new Cache.Entry();
        entry.data = answer.getBytes();
        entry.responseHeaders = new HashMap<>();
        entry.ttl = Long.MAX_VALUE;
        entry.softTtl = Long.MAX_VALUE;
        cache.put(key, entry);
    }

    /** A directory answer listing stations by these names. */
    public static String stationsXml(String... names) {
        StringBuilder xml = new StringBuilder("<stationlist><tunein base=\"/sbin/tunein-station.pls\"/>");
        for (int i = 0; i < names.length; i++) {
            xml.append("<station name=\"").append(names[i]).append("\" id=\"").append(i + 1)
                    .append("\" br=\"128\" genre=\"Jazz\" lc=\"1\"/>");
        }
        return xml.append("</stationlist>").toString();
    }

    /** The names of the stations that the shown list holds, in order. */
    public static List<String> stationRows(MainActivity activity) {
        ListView list = (ListView) content(activity).findViewById(R.id.listView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Station) {
                names.add(((Station) item).getName());
            }
        }
        return names;
    }

    public static ListView drawerList(MainActivity activity) {
        return (ListView) activity.findViewById(R.id.left_drawer).findViewById(R.id.listView);
    }

    /** Taps a drawer row as the user does. */
    public static void selectDrawerRow(MainActivity activity, int position) {
        ListView list = drawerList(activity);
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
    }

    public static View content(MainActivity activity) {
        return activity.findViewById(R.id.fragment_container);
    }

    public static CharSequence title(MainActivity activity) {
        return activity.getSupportActionBar().getTitle();
    }
}
