/*
 * Handles the reply to a resting-order cancel request: it hides the activity's loading indicator,
 * then tells the fragment's TradeHandler the result, with message 9 carrying the cancelled Ticket
 * on success or message 10 on failure.
 */
package com.he.hswinner.account.view;

import android.os.Message;

import com.he.hswinner.activity.TradeActivity;
import com.he.hswinner.model.Ticket;
import com.he.hswinner.socket.ResponseCallback;

class CancelOrderCallback implements ResponseCallback {
    final AccountFragment fragment;
    private final Ticket order;
    
    CancelOrderCallback(final AccountFragment fragment, final Ticket ticket) {
        this.fragment = fragment;
        this.order = ticket;
    }
    
    public void onResponse(final boolean success, final float value, final byte[] data) {
        ((TradeActivity)this.fragment.getActivity()).dismissLoading();
        if (success) {
            // The Ticket travels in obj so that TradeHandler case 9 can remove it from both the
            // fragment's order list and the app's shared list.
            final Message obtainMessage = this.fragment.tradeHandler.obtainMessage(9);
            obtainMessage.obj = this.order;
            obtainMessage.sendToTarget();
        }
        else {
            this.fragment.tradeHandler.sendEmptyMessage(10);
        }
    }
}
