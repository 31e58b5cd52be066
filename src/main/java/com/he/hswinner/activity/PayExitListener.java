/*
 * Handles the result dialog's negative button by requesting cancellation of the activity's current
 * order through SocketManager. The reply comes back through PayExitCallback.
 */
package com.he.hswinner.activity;

import android.content.DialogInterface;

import com.he.hswinner.socket.SocketManager;

class PayExitListener implements DialogInterface.OnClickListener {
    final PayHandler handler;

    PayExitListener(PayHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        SocketManager.getInstance().requestCancel(handler.activity.orderNo, new PayExitCallback(PayExitListener.this));
    }
}
