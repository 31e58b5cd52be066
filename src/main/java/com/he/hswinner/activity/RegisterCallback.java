/*
 * Turns the registration reply into RegisterHandler messages: 3 on success, which returns the
 * account and closes the screen, and 4 on failure, which shows an error.
 */
package com.he.hswinner.activity;

import com.he.hswinner.socket.ResponseCallback;

class RegisterCallback implements ResponseCallback {
    final RegisterActivity activity;

    RegisterCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(boolean success, float progress, byte[] data) {
        if (success) {
            activity.handler.sendEmptyMessage(3);
        } else {
            activity.handler.sendEmptyMessage(4);
        }
    }
}
