/*
 * Checks the search screen on the third drawer row. A search starts only for a non-blank keyword,
 * paged results show each station once and survive leaving and returning, and a footer tap
 * broadcasts nothing. ClearableEditText shows its clear mark only while it has text and empties
 * the field when tapped there. setUp waits out Trending's request, then keeps the search field.
 */
package com.zenvinia.shoutcastworldradio.fragment;

import static com.zenvinia.shoutcastworldradio.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import com.zenvinia.shoutcastworldradio.R;
import com.zenvinia.shoutcastworldradio.activity.MainActivity;
import com.zenvinia.shoutcastworldradio.widgets.ClearableEditText;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchStationsFragmentTest {
    private MainActivity activity;
    private ClearableEditText field;

    @Before
    public void setUp() throws Exception {
        resetSingletons();
        activity = launch();
        waitForNetworkToast(0); // Trending's request
        selectDrawerRow(activity, 2);
        field = (ClearableEditText) content(activity).findViewById(R.id.edit_search);
    }

    @Test
    public void searchActionRequestsOnlyAKeyword() throws Exception {
        View progress = content(activity).findViewById(R.id.progressBar);

        // Whitespace alone counts as blank, so no request starts and the progress bar stays
        // hidden.
        field.setText("   ");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertEquals(View.GONE, progress.getVisibility());

        field.setText("jazz");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(View.VISIBLE, progress.getVisibility());
        waitForNetworkToast(1);
        // The two toasts are Trending's from setUp and this search's; a third would mean the blank
        // search had made a request.
        assertEquals(2, ShadowToast.shownToastCount()); // none from the blank search
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void pagedResultsShowOnceAlsoAfterLeavingAndComingBack() throws Exception {
        answerNextRequests(activity, stationsXml("Smooth A", "Smooth B"), stationsXml("Smooth C", "Smooth D"));
        List<String> all = Arrays.asList("Smooth A", "Smooth B", "Smooth C", "Smooth D");

        field.setText("smooth");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForNetworkToast(1); // the third page has no answer
        assertEquals(all, stationRows(activity));

        // Leaving for the first drawer row and coming back is expected to show the same four rows,
        // not a doubled list.
        selectDrawerRow(activity, 0);
        selectDrawerRow(activity, 2);
        assertEquals(all, stationRows(activity));

        // A tap on the load-more footer while a page loads tunes in nothing
        StationsFragment results = ((SearchStationsFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container)).stationsFragment;
        // With the footer added, the last list position is the footer. Comparing broadcast counts
        // before and after shows that the tap sent no station change.
        results.showLoadMore();
        ListView list = (ListView) content(activity).findViewById(R.id.listView);
        int footer = list.getCount() - 1;
        int broadcasts = shadowOf(activity.getApplication()).getBroadcastIntents().size();
        list.performItemClick(list.getAdapter().getView(footer, null, list), footer, footer);
        results.hideLoadMore();
        idle();
        assertEquals(broadcasts, shadowOf(activity.getApplication()).getBroadcastIntents().size());
    }

    @Test
    public void theClearMarkShowsWithTextAndEmptiesTheField() {
        assertNull(field.getCompoundDrawables()[2]);
        field.setText("jazz");
        assertNotNull(field.getCompoundDrawables()[2]);
        // Laying the field out 400 px wide gives the clear mark, drawn at the right end, a known
        // place for the taps below.
        field.layout(0, 0, 400, 80);

        tap(field, 10);
        assertEquals("jazz", field.getText().toString());

        // x = 395 falls within the right-hand drawable of a 400 px field, so the text clears and
        // the mark goes away. The earlier x = 10 left the text alone.
        tap(field, 395);
        assertEquals("", field.getText().toString());
        assertNull(field.getCompoundDrawables()[2]);
    }

    private static void tap(View view, float x) {
        long now = SystemClock.uptimeMillis();
        // Both events use y = 40, the middle of the 80 px height set by layout.
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 40, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 40, 0));
    }
}
