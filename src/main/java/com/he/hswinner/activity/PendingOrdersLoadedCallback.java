/*
 * Callback for request 74 that, success or not, posts message 9 through the stored handler,
 * leading to request 72.
 */
package com.he.hswinner.activity;

import com.he.hswinner.socket.ResponseCallback;

class PendingOrdersLoadedCallback implements ResponseCallback {
    final MainMessageHandler handler;

    PendingOrdersLoadedCallback(MainMessageHandler handler) {
        this.handler = handler;
    }


    @Override
    public void onResponse(boolean success, float progress, byte[] response) {
        handler.sendEmptyMessage(9);
    }
}
