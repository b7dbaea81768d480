/*
 * Checks two core rules under Robolectric. FavoriteStations keeps favorites across a rebuilt
 * instance and matches them by name alone. VolleyQueue.buildCacheEntry builds a cache entry with a
 * fixed fresh window and a fixed keep window. Each test starts from reset singletons, so no store
 * or queue carries over from another test.
 */
package com.zenvinia.shoutcastworldradio.core;

import static org.junit.Assert.*;

import android.content.Context;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.zenvinia.shoutcastworldradio.TestSupport;
import com.zenvinia.shoutcastworldradio.data.Station;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
    }

    @Test
    public void favoritesAreAddedMatchedByNameAndRemoved() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        FavoriteStations store = FavoriteStations.getInstance(app);
        store.addStation(new Station.StationBuilder().withName("Jazz FM").withBitRate(128).build());
        store.addStation(new Station.StationBuilder().withName("Rock One").build());

        TestSupport.resetSingletons(); // read back from storage
        store = FavoriteStations.getInstance(app);
        // The probe has id 9 and no bit rate, unlike the saved Jazz FM, so a true result shows
        // that matching goes by name only.
        assertTrue(store.containsStation(new Station.StationBuilder().withName("Jazz FM").withId(9).build()));
        assertFalse(store.containsStation(new Station.StationBuilder().withName("Pop Hits").build()));

        store.removeStation(new Station.StationBuilder().withName("Jazz FM").build());
        assertFalse(store.containsStation(new Station.StationBuilder().withName("Jazz FM").build()));
        assertTrue(store.containsStation(new Station.StationBuilder().withName("Rock One").build()));

        store.removeStation(new Station.StationBuilder().withName("Rock One").build());
        // Removing the last favorite is expected to delete the key, not to leave an empty list
        // stored under it.
        assertNull(app.getSharedPreferences("FavoriteStations", Context.MODE_PRIVATE).getString("keyFavorite", null));
    }

    @Test
    public void cacheEntryIsFreshForTenMinutesAndKeptForTwelveHours() {
        Map<String, String> headers = new HashMap<>();
        headers.put("ETag", "\"v1\"");
        headers.put("Date", "Thu, 01 Jan 2015 00:00:00 GMT");
        long before = System.currentTimeMillis();

        Cache.Entry entry = VolleyQueue.buildCacheEntry(new NetworkResponse(200, "x".getBytes(), headers, false));

        long after = System.currentTimeMillis();
        // The call reads the clock somewhere between before and after, so each bound is a range.
        // Here the window is 10 * 60 * 1000 = 600000 ms, and for ttl it is 12 * 60 * 60 * 1000 =
        // 43200000 ms.
        assertTrue(entry.softTtl >= before + 10 * 60 * 1000L && entry.softTtl <= after + 10 * 60 * 1000L);
        assertTrue(entry.ttl >= before + 12 * 60 * 60 * 1000L && entry.ttl <= after + 12 * 60 * 60 * 1000L);
        assertEquals("\"v1\"", entry.etag);
        // This value is the Date header in epoch milliseconds, so serverDate comes from the
        // header, not from the clock.
        assertEquals(1420070400000L, entry.serverDate);
        // Volley reports a refresh only once softTtl has passed, and it is still ten minutes ahead
        // here.
        assertFalse(entry.refreshNeeded());
    }
}
