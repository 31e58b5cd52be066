/*
 * Runs on the UI thread and passes the captured cancel result to the activity's showPayResult.
 */
package com.he.hswinner.activity;

class PayExitRunnable implements Runnable {
    final PayExitCallback callback;
    private final boolean success;

    PayExitRunnable(PayExitCallback callback, boolean success) {
        this.callback = callback;
        this.success = success;
    }

    @Override
    public void run() {
        callback.listener.handler.activity.showPayResult(success);
    }
}
