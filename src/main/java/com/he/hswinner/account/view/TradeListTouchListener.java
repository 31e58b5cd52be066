/*
 * Touch listener on the fragment's list: on a finger lift (action 1, ACTION_UP) while hasFocus is
 * set and the list's adapter is a TradeAdapter, it redraws historyAdapter. Returning false lets
 * the list handle the touch as usual.
 */
package com.he.hswinner.account.view;

import android.view.MotionEvent;
import android.view.View;

class TradeListTouchListener implements View.OnTouchListener {
    final AccountFragment fragment;
    
    TradeListTouchListener(final AccountFragment accountFragment) {
        this.fragment = accountFragment;
    }
    
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        if (motionEvent.getAction() == 1 && this.fragment.hasFocus && this.fragment.listView.getAdapter() != null && this.fragment.listView.getAdapter() instanceof TradeAdapter) {
            this.fragment.historyAdapter.notifyDataSetChanged();
        }
        return false;
    }
}
