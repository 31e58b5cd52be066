/*
 * Finishes an avatar load on screen: for any message it closes the loading dialog if one exists,
 * and it shows the downloaded bitmap only when decoding produced one.
 */
package com.he.hswinner.activity;

import android.os.Handler;
import android.os.Message;

class PersonalInfoHandler extends Handler {
    final PersonalInfoActivity activity;

    PersonalInfoHandler(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        if (activity.avatarBitmap != null) {
            activity.avatarView.setImageBitmap(activity.avatarBitmap);
        }
    }
}
