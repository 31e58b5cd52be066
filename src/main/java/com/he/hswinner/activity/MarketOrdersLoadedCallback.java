/*
 * Callback for request 71 that posts message 10 to uiHandler whether or not it succeeded, moving
 * the handler on to request 74.
 */
package com.he.hswinner.activity;

import com.he.hswinner.socket.ResponseCallback;

class MarketOrdersLoadedCallback implements ResponseCallback {
    final MainMessageHandler handler;

    MarketOrdersLoadedCallback(MainMessageHandler handler) {
        this.handler = handler;
    }


    @Override
    public void onResponse(boolean success, float progress, byte[] response) {
        MainActivity.uiHandler.sendEmptyMessage(10);
    }
}
