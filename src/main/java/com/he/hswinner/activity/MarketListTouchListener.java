/*
 * Touch listener on MarketActivity's list that, when a gesture ends or is cancelled, clears the
 * suspended flag and turns off the title scroll view's scrolling state.
 */
package com.he.hswinner.activity;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class MarketListTouchListener implements View.OnTouchListener {
    final MarketActivity activity;

    MarketListTouchListener(MarketActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            Log.e("ListView", "onTouch.UPorCancel");
            this.activity.suspended = false;

            if (this.activity.titleScrollView != null) {
                this.activity.titleScrollView.setScrolling(false);
            }
        }

        // Returning false leaves the event to the list, so its own scrolling and item clicks still
        // work.
        return false;
    }
}
