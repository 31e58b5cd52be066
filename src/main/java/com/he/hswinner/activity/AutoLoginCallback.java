/*
 * On a successful login response, starts the SocketManager session for the saved account and posts
 * message 3, which begins order loading; on failure posts message 4, which shows a failure toast.
 */
package com.he.hswinner.activity;

import com.he.hswinner.socket.ResponseCallback;
import com.he.hswinner.socket.SocketManager;

class AutoLoginCallback implements ResponseCallback {
    final MainActivity activity;

    AutoLoginCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(boolean success, float progress, byte[] response) {
        if (success) {
            SocketManager.getInstance().startWithSession(this.activity.savedAccount);
            MainActivity.uiHandler.sendEmptyMessage(3);
        } else {
            MainActivity.uiHandler.sendEmptyMessage(4);
        }
    }
}
