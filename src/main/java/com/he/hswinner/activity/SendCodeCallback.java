/*
 * Maps the send-code reply to RegisterHandler messages: 1 on success, which starts the 60-second
 * countdown, and 2 on failure, which re-enables the button.
 */
package com.he.hswinner.activity;

import com.he.hswinner.socket.ResponseCallback;

class SendCodeCallback implements ResponseCallback {
    final RegisterActivity activity;

    SendCodeCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(boolean success, float progress, byte[] data) {
        if (success) {
            activity.handler.sendEmptyMessage(1);
        } else {
            activity.handler.sendEmptyMessage(2);
        }
    }
}
