package com.zenvinia.shoutcastworldradio.widgets;

import static org.junit.Assert.assertEquals;

import android.widget.AbsListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class EndlessScrollListenerTest {
    private final List<Integer> asked = new ArrayList<>();
    private final EndlessScrollListener listener = new EndlessScrollListener() {
        @Override
        public void onLoadMore(int currentPage) {
            asked.add(currentPage);
        }
    };

    @Test
    public void asksForTheNextPageOnceTheLastRowShows() {
        listener.onScroll(null, 0, 0, 0);      // empty list
        listener.onScroll(null, 0, 10, 20);    // last row not in view
        assertEquals(Arrays.<Integer>asList(), asked);

        listener.onScroll(null, 10, 10, 20);
        listener.onScroll(null, 11, 10, 21);   // the loading footer, still loading
        assertEquals(Arrays.asList(1), asked);

        listener.setLoading(false);            // the page failed: the list did not grow
        listener.onScroll(null, 10, 10, 20);   // a layout pass
        listener.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        listener.onScroll(null, 10, 10, 20);   // the list's own scroll to its footer
        assertEquals(Arrays.asList(1), asked);

        listener.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        listener.onScroll(null, 10, 10, 20);   // the user scrolled: that page again
        listener.setLoading(false);            // failed again
        listener.onScroll(null, 10, 10, 20);
        assertEquals(Arrays.asList(1, 1), asked);

        listener.setLoading(false);            // page 1 answered
        listener.onScroll(null, 30, 10, 40);
        assertEquals(Arrays.asList(1, 1, 2), asked);

        listener.setLoading(false);            // a fresh search replaced the list
        listener.onScroll(null, 5, 10, 15);
        assertEquals(Arrays.asList(1, 1, 2, 1), asked);
    }
}
