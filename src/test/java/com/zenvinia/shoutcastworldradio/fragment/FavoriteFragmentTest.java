/*
 * Checks the favorites screen. Two stations saved through FavoriteStations are read back and
 * listed, and each row's star opens a MaterialDialog asking to confirm removal. Declining leaves
 * both the list and storage as they were. Confirming drops the row from the adapter and the name
 * from the stored preference string. tapStar drives one row's star and returns the newest dialog,
 * and stored reads the raw saved value.
 */
package com.zenvinia.shoutcastworldradio.fragment;

import static com.zenvinia.shoutcastworldradio.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zenvinia.shoutcastworldradio.R;
import com.zenvinia.shoutcastworldradio.activity.MainActivity;
import com.zenvinia.shoutcastworldradio.core.FavoriteStations;
import com.zenvinia.shoutcastworldradio.data.Station;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FavoriteFragmentTest {

    @Before
    public void setUp() throws Exception {
        resetSingletons();
    }

    @Test
    public void savedFavoritesAreListedAndTheStarConfirmsRemoval() throws Exception {
        FavoriteStations store = FavoriteStations.getInstance(RuntimeEnvironment.getApplication());
        store.addStation(new Station.StationBuilder().withName("Jazz FM").withBitRate(128).withGenre("Jazz").build());
        store.addStation(new Station.StationBuilder().withName("Rock One").withBitRate(64).withGenre("Rock").build());
        resetSingletons(); // the app reads them back from storage
        MainActivity activity = launch();

        selectDrawerRow(activity, 3);
        final ListView list = (ListView) content(activity).findViewById(R.id.listView);
        // The list fills asynchronously once the screen is chosen, so the test waits until the
        // adapter reports both rows before tapping.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 2;
            }
        });

        // Position 1 holds Rock One, as the dialog text confirms.
        MaterialDialog dialog = tapStar(list, 1);
        assertEquals("Remove Rock One from your favorites?", dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        idle();
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(stored().contains("Rock One"));

        // Confirming on row 0 removes Jazz FM, and Rock One then moves up to position 0.
        tapStar(list, 0).getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Rock One", ((Station) list.getAdapter().getItem(0)).getName());
        assertFalse(stored().contains("Jazz FM"));
        assertTrue(stored().contains("Rock One"));
    }

    private static MaterialDialog tapStar(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        // A fresh row view is built from the adapter rather than found on screen; its star's click
        // still reaches the fragment, and the dialog is read back from ShadowDialog.
        adapter.getView(position, null, list).findViewById(R.id.ivFavorite).performClick();
        idle();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static String stored() {
        // Defaults to an empty string so that contains() works even when nothing is stored.
        return RuntimeEnvironment.getApplication().getSharedPreferences("FavoriteStations", Context.MODE_PRIVATE)
                .getString("keyFavorite", "");
    }
}
