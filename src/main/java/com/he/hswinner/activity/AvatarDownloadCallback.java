/*
 * Decodes downloaded avatar bytes into the activity's bitmap and shares it with the app when it
 * decodes, then signals the activity's handler.
 */
package com.he.hswinner.activity;

import android.graphics.BitmapFactory;

import com.he.hswinner.socket.ResponseCallback;

class AvatarDownloadCallback implements ResponseCallback {
    final PersonalInfoActivity activity;

    AvatarDownloadCallback(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(boolean success, float progress, byte[] data) {
        if (success) {
            // BitmapFactory returns null for bytes it cannot decode, so the bitmap is shared only
            // when decoding produced one.
            activity.avatarBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (activity.avatarBitmap != null) {
                activity.app.setShareImage(activity.avatarBitmap);
            }
        }
        // This message is sent whether or not the download succeeded, so PersonalInfoHandler
        // closes the loading dialog either way.
        activity.handler.sendEmptyMessage(1);
    }
}
