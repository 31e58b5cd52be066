/*
 * Handles the result dialog's positive button by requesting cancellation of the activity's current
 * order through SocketManager. The reply comes back through PayRetryCallback.
 */
package com.he.hswinner.activity;

import android.content.DialogInterface;

import com.he.hswinner.socket.SocketManager;

class PayRetryListener implements DialogInterface.OnClickListener {
    final PayHandler handler;

    PayRetryListener(PayHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SocketManager.getInstance().requestCancel(handler.activity.orderNo, new PayRetryCallback(PayRetryListener.this));
    }
}
