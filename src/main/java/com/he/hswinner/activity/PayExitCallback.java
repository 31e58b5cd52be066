/*
 * Receives the cancel-order reply for the dialog's negative button and hands its success flag to
 * the activity's UI thread through PayExitRunnable.
 */
package com.he.hswinner.activity;

import com.he.hswinner.socket.ResponseCallback;

class PayExitCallback implements ResponseCallback {
    final PayExitListener listener;

    PayExitCallback(PayExitListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(boolean success, float progress, byte[] msg) {
        listener.handler.activity.runOnUiThread(new PayExitRunnable(PayExitCallback.this, success));
    }
}
