/*
 * Robolectric tests that launch the whole main activity and drive it as a user does, through
 * drawer taps, back presses, menu clicks and dialog buttons. Singletons are cleared before each
 * test so no state carries over. Directory requests go unanswered, so the start test depends on
 * them failing. The promotion tests seed the ads preferences before launch so a config is found
 * without a download.
 */
package com.zenvinia.shoutcastworldradio.activity;

import static com.zenvinia.shoutcastworldradio.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.zenvinia.shoutcastworldradio.R;
import com.zenvinia.shoutcastworldradio.fragment.CreditFragment;
import com.zenvinia.shoutcastworldradio.fragment.FavoriteFragment;
import com.zenvinia.shoutcastworldradio.fragment.GenreListFragment;
import com.zenvinia.shoutcastworldradio.fragment.SearchStationsFragment;
import com.zenvinia.shoutcastworldradio.fragment.TrendingFragment;
import com.zenvinia.utility.promote.PromoteDialog;
import com.zenvinia.utility.promote.PromoteItemFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        // Clears the singleton fields so each test builds them again for its own application.
        resetSingletons();
    }

    @Test
    public void startShowsTrendingAndItsRequestEndsInTheNetworkToast() throws Exception {
        MainActivity activity = launch();

        assertEquals("Trending", title(activity));
        // One drawer row per section: Trending, Genres, Search, Favorites and Credits.
        assertEquals(5, drawerList(activity).getAdapter().getCount());
        // The player fragment exists from the start but is hidden.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("MediaFragment").isHidden());

        // The endpoint strings are empty, so the Trending request fails and its error path shows
        // the network toast.
        waitForNetworkToast(0);
        // The error listener must also hide the spinner, or it would stay visible after the
        // failure.
        assertEquals(View.GONE, content(activity).findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void eachDrawerRowShowsItsSectionAndMovesTheHighlight() {
        MainActivity activity = launch();
        Class<?>[] sections = {TrendingFragment.class, GenreListFragment.class, SearchStationsFragment.class,
                FavoriteFragment.class, CreditFragment.class};
        String[] titles = {"Trending", "Genres", "Search", "Favorites", "Credits"};
        int highlight = activity.getResources().getColor(R.color.grey_300);

        // Walks from the last row down so each tap changes the section; starting at row 0 would
        // first tap the Trending row that is already shown.
        for (int position = sections.length - 1; position >= 0; position--) {
            selectDrawerRow(activity, position);

            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            assertEquals(sections[position], shown.getClass());
            assertEquals(titles[position], title(activity));
            ListView list = drawerList(activity);
            for (int row = 0; row < sections.length; row++) {
                // A fresh row view for each position reads the adapter's current highlight, not a
                // recycled child's.
                View rowView = list.getAdapter().getView(row, null, list);
                boolean highlighted = rowView.getBackground() instanceof ColorDrawable
                        && ((ColorDrawable) rowView.getBackground()).getColor() == highlight;
                assertEquals(row == position, highlighted);
            }
        }
    }

    @Test
    public void backWithoutPromotionFinishes() {
        MainActivity activity = launch();

        // No promotion config is cached in this test, so back finishes at once without a dialog.
        activity.onBackPressed();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithPromotionOffersExitWhichClosesThePlayerAndFinishes() throws Exception {
        // Seeded before launch so the activity finds the config when it starts.
        cachePromotion();
        MainActivity activity = launch();

        activity.onBackPressed();
        // The dialog arrives through a fragment transaction, which completes only once the main
        // looper runs.
        idle();

        View dialog = promoteDialog(activity).getView();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btnExit).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btnMinimize).getVisibility());
        assertFalse(activity.isFinishing());

        dialog.findViewById(R.id.btnExit).performClick();
        idle();

        assertTrue(activity.isFinishing());
        boolean closeSent = false;
        // Every broadcast the app sent is scanned, and one close action is enough.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            closeSent |= "action.close.media.player".equals(intent.getAction());
        }
        assertTrue(closeSent);
    }

    @Test
    public void moreAppsOpensThePromotionWhoseInstallOpensTheStorePage() throws Exception {
        cachePromotion();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        shadowOf(activity).clickMenuItem(R.id.action_more_app);
        idle();

        PromoteDialog promoteDialog = promoteDialog(activity);
        View dialog = promoteDialog.getView();
        // Opened from the menu, the dialog hides exit and minimize, unlike the back-press case.
        assertEquals(View.GONE, dialog.findViewById(R.id.btnExit).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.btnMinimize).getVisibility());

        // The first child page is the single app listed in the seeded config.
        PromoteItemFragment page = (PromoteItemFragment) promoteDialog.getChildFragmentManager().getFragments().get(0);
        page.getView().findViewById(R.id.btnInstall).performClick();

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store URI is built from the listed packageName.
        assertEquals("market://details?id=com.example.other", store.getDataString());

        // Rotating with the dialog open dismisses it before the state is saved
        controller.recreate();
        idle();
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            assertFalse(fragment instanceof PromoteDialog);
        }
    }

    /** A promotion config as a fresh download leaves it: cached JSON and today's update time. */
    private static void cachePromotion() {
        // The file and key names must match what the ads config reads; commit writes at once, so
        // the data is there before the activity starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("AdsPreferences", Context.MODE_PRIVATE).edit()
                .putString("jsonKey", "{\"isAdsShow\":true,\"list_apps\":[{\"title\":\"Other\","
                        + "\"packageName\":\"com.example.other\",\"developer\":\"Example\",\"message\":\"Try it\"}]}")
                .putLong("lastUpdateConfig", System.currentTimeMillis())
                .commit();
    }

    private static PromoteDialog promoteDialog(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PromoteDialog) {
                return (PromoteDialog) fragment;
            }
        }
        // Fails with a clear message instead of a null pointer when no dialog is shown.
        throw new AssertionError("no promotion dialog");
    }
}
