/*
 * Runs on the UI thread and passes the captured cancel result to the activity's handlePayCallback.
 */
package com.he.hswinner.activity;

class PayRetryRunnable implements Runnable {
    final PayRetryCallback callback;
    private final boolean success;

    PayRetryRunnable(PayRetryCallback callback, boolean success) {
        this.callback = callback;
        this.success = success;
    }

    @Override
    public void run() {
        callback.listener.handler.activity.handlePayCallback(success);
    }
}
