package com.zenvinia.shoutcastworldradio;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.zenvinia.shoutcastworldradio.activity.MainActivity;

import java.lang.reflect.Field;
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
