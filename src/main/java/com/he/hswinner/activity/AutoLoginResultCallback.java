/*
 * Login response handler that reaches MainActivity through the AutoLoginTask that created it:
 * success starts the session for the saved account and posts 3, failure posts 4 to uiHandler.
 */
package com.he.hswinner.activity;

import com.he.hswinner.socket.ResponseCallback;
import com.he.hswinner.socket.SocketManager;

class AutoLoginResultCallback implements ResponseCallback {
    final AutoLoginTask task;

    AutoLoginResultCallback(AutoLoginTask task) {
        this.task = task;
    }

    @Override
    public void onResponse(boolean success, float progress, byte[] response) {
        if (success) {
            SocketManager.getInstance().startWithSession(this.task.activity.savedAccount);
            MainActivity.uiHandler.sendEmptyMessage(3);
        } else {
            MainActivity.uiHandler.sendEmptyMessage(4);
        }
    }
}
