package com.zenvinia.shoutcastworldradio.fragment;

import static com.zenvinia.shoutcastworldradio.TestSupport.*;
import static org.junit.Assert.*;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;

import com.zenvinia.shoutcastworldradio.R;
import com.zenvinia.shoutcastworldradio.activity.MainActivity;
import com.zenvinia.shoutcastworldradio.data.Genre;
import com.zenvinia.shoutcastworldradio.data.Station;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        assertEquals(View.GONE, content(activity).findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void aSubGenresNextPageShowsEachStationOnce() throws Exception {
        final MainActivity activity = launch();
        waitForNetworkToast(0); // Trending's request
        answerNextRequests(activity, "<genrelist><genre name=\"Dance\" id=\"1\" haschildren=\"true\"/></genrelist>",
                "<genrelist><genre name=\"House\" id=\"11\"/></genrelist>",
                stationsXml("Dance One", "Dance Two"), stationsXml("Dance Three"));

        selectDrawerRow(activity, 1);
        tapFirstRowOnceShown(activity, "Dance");
        tapFirstRowOnceShown(activity, "House");
        waitForNetworkToast(1); // the third page has no answer

        assertTrue(shown(activity) instanceof StationsFragment);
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
        genres.getGenreList().add(smooth);
        genres.setCurrentGenre(smooth);
        genres.getStationList().add(new Station.StationBuilder().withId(7).withName("Smooth One").build());
        genres.setQuery("/tunein/base");

        selectDrawerRow(activity, 0);
        selectDrawerRow(activity, 1);

        FragmentManager fm = activity.getSupportFragmentManager();
        assertEquals(2, fm.getBackStackEntryCount());
        assertTrue(shown(activity) instanceof StationsFragment);
        assertEquals("Smooth One", firstRow(activity));

        activity.onBackPressed();
        idle();
        assertEquals(1, fm.getBackStackEntryCount());
        assertTrue(shown(activity) instanceof SecondaryGenreFragment);
        assertEquals("Smooth Jazz", firstRow(activity));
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

    private static void tapFirstRowOnceShown(final MainActivity activity, final String name) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = (ListView) content(activity).findViewById(R.id.listView);
                return list.getAdapter().getCount() > 0 && name.equals(firstRow(activity));
            }
        });
        ListView list = (ListView) content(activity).findViewById(R.id.listView);
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
    }

    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static String firstRow(MainActivity activity) {
        ListView list = (ListView) content(activity).findViewById(R.id.listView);
        Object item = list.getAdapter().getItem(0);
        return item instanceof Genre ? ((Genre) item).getName() : ((Station) item).getName();
    }
}
