/*
 * Drives the genre browser through MainActivity's drawer. It covers the primary genre list,
 * sub-genre levels pushed on the fragment back stack, and paged station lists. answerNextRequests
 * answers requests in order with canned XML, and a request left unanswered ends in the network
 * toast, which the tests wait for by index. The tests check that the state saved in
 * GenreListFragment is rebuilt level by level, that levels are popped before state is saved, and
 * that a late sub-genre answer is dropped after back.
 */
package com.zenvinia.shoutcastworldradio.fragment;

import static com.zenvinia.shoutcastworldradio.TestSupport.*;
import static org.junit.Assert.*;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.zenvinia.shoutcastworldradio.R;
import com.zenvinia.shoutcastworldradio.activity.MainActivity;
import com.zenvinia.shoutcastworldradio.core.VolleyQueue;
import com.zenvinia.shoutcastworldradio.data.Genre;
import com.zenvinia.shoutcastworldradio.data.Station;

import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GenreListFragmentTest {

    @Before
    public void setUp() throws Exception {
        resetSingletons();
    }

    @Test
    public void genresShowsThePrimaryListAndItsRequestEndsInTheNetworkToast() throws Exception {
        MainActivity activity = launch();
        waitForNetworkToast(0); // Trending's request

        selectDrawerRow(activity, 1);

        assertTrue(shown(activity) instanceof GenreListFragment);
        assertEquals("Genres", title(activity));
        waitForNetworkToast(1);
        // The progress bar hides once the failing request ends, not only on success.
        assertEquals(View.GONE, content(activity).findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void aSubGenresNextPageShowsEachStationOnce() throws Exception {
        final MainActivity activity = launch();
        waitForNetworkToast(0); // Trending's request
        // Four answers are queued, in order: the primary list with Dance having children, Dance's
        // sub-genres, then the first two station pages of House.
        answerNextRequests(activity, "<genrelist><genre name=\"Dance\" id=\"1\" haschildren=\"true\"/></genrelist>",
                "<genrelist><genre name=\"House\" id=\"11\"/></genrelist>",
                stationsXml("Dance One", "Dance Two"), stationsXml("Dance Three"));

        selectDrawerRow(activity, 1);
        tapFirstRowOnceShown(activity, "Dance");
        tapFirstRowOnceShown(activity, "House");
        waitForNetworkToast(1); // the third page has no answer

        assertTrue(shown(activity) instanceof StationsFragment);
        // Pages of two stations and one station give three rows, each shown once, so appending a
        // page keeps the earlier stations without repeating them.
        assertEquals(Arrays.asList("Dance One", "Dance Two", "Dance Three"), stationRows(activity));
        assertEquals("Dance - House", title(activity));
    }

    @Test
    public void showingGenresAgainRestoresTheSavedLevelsAndBackPopsThemOneAtATime() {
        MainActivity activity = launch();
        selectDrawerRow(activity, 1);
        GenreListFragment genres = (GenreListFragment) shown(activity);
        genres.onGenreSelected(new Genre.GenreBuilder().withId(5).withName("Jazz").build());
        idle();
        // What SecondaryGenreFragment saves once its sub-genres and stations have answered
        Genre smooth = new Genre.GenreBuilder().withId(51).withName("Smooth Jazz").withCount(3).build();
        // Filling the host's sub-genre list, current genre, station list and query by hand gives
        // the restore below two saved levels to rebuild, with no network answer.
        genres.getGenreList().add(smooth);
        genres.setCurrentGenre(smooth);
        genres.getStationList().add(new Station.StationBuilder().withId(7).withName("Smooth One").build());
        genres.setQuery("/tunein/base");

        // Leaving for the first drawer row and coming back makes the genre screen rebuild its
        // levels from that saved state.
        selectDrawerRow(activity, 0);
        selectDrawerRow(activity, 1);

        FragmentManager fm = activity.getSupportFragmentManager();
        // The two back stack entries are the sub-genre level and the stations level on top of it.
        assertEquals(2, fm.getBackStackEntryCount());
        assertTrue(shown(activity) instanceof StationsFragment);
        assertEquals("Smooth One", firstRow(activity));

        activity.onBackPressed();
        idle();
        assertEquals(1, fm.getBackStackEntryCount());
        assertTrue(shown(activity) instanceof SecondaryGenreFragment);
        assertEquals("Smooth Jazz", firstRow(activity));
        // Popping the stations level clears the host's stations and current genre but keeps its
        // sub-genres, so each back press drops one level's state.
        assertTrue(genres.getStationList().isEmpty());
        assertNull(genres.getCurrentGenre());
        assertFalse(genres.getGenreList().isEmpty());

        activity.onBackPressed();
        idle();
        assertEquals(0, fm.getBackStackEntryCount());
        assertSame(genres, shown(activity));
        assertTrue(genres.getGenreList().isEmpty());
        assertNull(genres.getQuery());
    }

    @Test
    public void homeOrRotationOnASubGenreLevelPopsItBeforeStateIsSaved() throws Exception {
        // A controller is kept, unlike with launch(), so the test can stop the activity with saved
        // state and later recreate it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        waitForNetworkToast(0); // Trending's request
        answerNextRequests(activity, "<genrelist><genre name=\"Pop\" id=\"1\"/><genre name=\"Jazz\" id=\"2\"/></genrelist>",
                "<genrelist><genre name=\"Dance Pop\" id=\"11\"/></genrelist>");
        selectDrawerRow(activity, 1);
        tapFirstRowOnceShown(activity, "Pop");
        waitForRows(activity, "Dance Pop");

        // Home and back
        controller.pause().stop().saveInstanceState(new Bundle()).restart().start().resume();
        idle();
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(shown(activity) instanceof GenreListFragment);
        assertEquals("Genres", title(activity));

        // The next genre tapped asks for its own sub-genres, not Pop's saved ones
        answerNextRequests(activity, "<genrelist><genre name=\"Bebop\" id=\"21\"/></genrelist>");
        // Row 1 is Jazz, and its answer is Bebop, so a first row of Bebop shows that Jazz made its
        // own request instead of showing Pop's saved Dance Pop.
        tapRow(activity, 1);
        idle();
        waitForRows(activity, null);
        assertEquals("Bebop", firstRow(activity));

        // Rotation: the genre host rebuilds the level from its saved sub-genres
        controller.recreate();
        activity = controller.get();
        idle();
        assertTrue(shown(activity) instanceof SecondaryGenreFragment);
        assertEquals("Jazz", title(activity));
        assertEquals("Bebop", firstRow(activity));
    }

    @Test
    public void aSubGenreAnswerThatArrivesAfterBackIsNotShownUnderTheNextGenre() throws Exception {
        MainActivity activity = launch();
        waitForNetworkToast(0); // Trending's request
        answerNextRequests(activity, "<genrelist><genre name=\"Pop\" id=\"1\"/><genre name=\"Jazz\" id=\"2\"/></genrelist>",
                "<genrelist><genre name=\"Dance Pop\" id=\"11\"/></genrelist>");
        selectDrawerRow(activity, 1);
        waitForRows(activity, "Pop");
        // Counts finished requests on the shared Volley queue, which tells the test when Pop's
        // sub-genre request has completed after back.
        final AtomicInteger finished = new AtomicInteger();
        VolleyQueue.getInstance(activity).getRequestQueue().addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                finished.incrementAndGet();
            }
        });

        // Pop's level asks for its sub-genres; back comes before the answer is delivered
        tapRow(activity, 0);
        // Runs the transaction now so that the sub-genre level exists and its request is in flight
        // when back pops it.
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.onBackPressed();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return finished.get() == 1;
            }
        });

        answerNextRequests(activity, "<genrelist><genre name=\"Bebop\" id=\"21\"/></genrelist>");
        tapRow(activity, 1);
        idle();
        waitForRows(activity, null);
        // Bebop first, rather than Dance Pop, shows that the late answer was not applied to Jazz's
        // level.
        assertEquals("Bebop", firstRow(activity));
    }

    /**
     * Waits for the named first row so that the tap hits rows from the latest answer, then idles
     * so the resulting transaction runs.
     */
    private static void tapFirstRowOnceShown(MainActivity activity, String name) throws Exception {
        waitForRows(activity, name);
        tapRow(activity, 0);
        idle();
    }

    private static void tapRow(MainActivity activity, int position) {
        ListView list = (ListView) content(activity).findViewById(R.id.listView);
        // getChildAt counts visible children, so position matches the adapter position only while
        // the first row sits at the top of the list.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /** Waits until the shown list has rows, the first of them named so unless name is null. */
    private static void waitForRows(final MainActivity activity, final String name) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = (ListView) content(activity).findViewById(R.id.listView);
                // Finds the ListView again on each poll, because a newly shown fragment brings its
                // own list.
                return list.getAdapter().getCount() > 0 && (name == null || name.equals(firstRow(activity)));
            }
        });
    }

    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static String firstRow(MainActivity activity) {
        ListView list = (ListView) content(activity).findViewById(R.id.listView);
        Object item = list.getAdapter().getItem(0);
        // Genre levels hold Genre rows and station lists hold Station rows; any other item fails
        // the cast.
        return item instanceof Genre ? ((Genre) item).getName() : ((Station) item).getName();
    }
}
