/*
 * Receives the cancel-order reply for the dialog's positive button and hands its success flag to
 * the activity's UI thread through PayRetryRunnable.
 */
package com.he.hswinner.activity;

import com.he.hswinner.socket.ResponseCallback;

class PayRetryCallback implements ResponseCallback {
    final PayRetryListener listener;

    PayRetryCallback(PayRetryListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(boolean success, float progress, byte[] msg) {
        listener.handler.activity.runOnUiThread(new PayRetryRunnable(PayRetryCallback.this, success));
    }
}
