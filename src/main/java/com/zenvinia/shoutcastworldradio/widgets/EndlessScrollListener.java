package com.zenvinia.shoutcastworldradio.widgets;

import android.widget.AbsListView;

/**
 * Paging for list screens: asks for the next page when the last row of a non-empty list comes into
 * view and the list has grown since the last ask, then waits until the caller reports the answer
 * through setLoading(false).
 */
public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {
    private int currentPage = 0;
    /**
     * Rows in the list when the last page was asked for. A page counts as loaded once the list has
     * grown past it; until then the same page is asked for again, but only after the user scrolls.
     */
    private int previousTotal = 0;
    private boolean loading = false;
    private boolean userScrolled = false;

    public abstract void onLoadMore(int currentPage);

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only a touch scroll counts; the list's own smooth scroll to the footer reports a fling.
        if (!loading && scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            userScrolled = true;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // A shorter list replaced the old one (a fresh search): pages count from the start again.
        if (totalItemCount < previousTotal) {
            currentPage = 0;
            previousTotal = 0;
        }

        if (!loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            if (totalItemCount > previousTotal) {
                currentPage++;
                previousTotal = totalItemCount;
            } else if (!userScrolled) {
                // A layout pass calls onScroll too: the failed or empty page waits for a scroll.
                return;
            }
            userScrolled = false;
            loading = true;
            onLoadMore(currentPage);
        }
    }
}
