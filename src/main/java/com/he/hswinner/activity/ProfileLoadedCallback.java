/*
 * Callback for request 72 that, success or not, posts message 5 through the stored handler to
 * finish the load sequence.
 */
package com.he.hswinner.activity;

import com.he.hswinner.socket.ResponseCallback;

class ProfileLoadedCallback implements ResponseCallback {
    final MainMessageHandler handler;

    ProfileLoadedCallback(MainMessageHandler handler) {
        this.handler = handler;
    }


    @Override
    public void onResponse(boolean success, float progress, byte[] response) {
        handler.sendEmptyMessage(5);
    }
}
