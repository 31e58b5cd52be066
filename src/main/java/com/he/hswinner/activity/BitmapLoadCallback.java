/*
 * Handles the asset response for MainActivity's head image: decodes the bytes into headBitmap,
 * keeps a decoded bitmap on the app as the share image, and posts message 1 to display it.
 */
package com.he.hswinner.activity;

import android.graphics.BitmapFactory;
import android.util.Log;

import com.he.hswinner.socket.ResponseCallback;

class BitmapLoadCallback implements ResponseCallback {
    final MainActivity activity;

    BitmapLoadCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(boolean result, float progress, byte[] bytes) {
        if (result) {
            // decodeByteArray returns null for undecodable bytes; message 1 then shows the default
            // head drawable. A failed response posts nothing.
            this.activity.headBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            Log.e("bytes"+"大小"+bytes.length,"bitmap!=null"+(activity.headBitmap != null));
            if (this.activity.headBitmap != null) {
                this.activity.app.setShareImage(this.activity.headBitmap);
            }

            MainActivity.uiHandler.sendEmptyMessage(1);
        }
    }
}
