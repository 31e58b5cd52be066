/*
 * Deferred task that scrolls one CHScrollView to a stored horizontal offset at vertical position
 * 0; MarketDataAdapter posts it to align new rows.
 */
package com.he.hswinner.adapter;

import com.he.hswinner.view.CHScrollView;

class ScrollSyncRunnable implements Runnable {

    final MarketDataAdapter adapter;
    private final CHScrollView scrollView;
    private final int scrollX;

    ScrollSyncRunnable(MarketDataAdapter adapter, CHScrollView scrollView, int scrollX) {
        this.adapter = adapter;
        this.scrollView = scrollView;
        this.scrollX = scrollX;

    }

    public void run() {
        scrollView.scrollTo(scrollX, 0);
    }

}
