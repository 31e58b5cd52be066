/*
 * Handles the nickname change response for ChangeNicknameActivity: on success closes the loading
 * dialog, returns newNickName under the extra nickName with result -1 (Activity.RESULT_OK) and
 * finishes; on failure posts message 1 to the activity's handler.
 */
package com.he.hswinner.activity;

import android.content.Intent;

import com.he.hswinner.socket.ResponseCallback;

class NicknameResultCallback implements ResponseCallback {
    final ChangeNicknameActivity activity;

    NicknameResultCallback(ChangeNicknameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(boolean success, float progress, byte[] response) {
        if (success) {
            this.activity.loadingDialog.dismiss();

            Intent intent = new Intent();
            intent.putExtra("nickName", this.activity.newNickName);

            this.activity.setResult(-1, intent);
            this.activity.finish();
        } else {
            this.activity.handler.sendEmptyMessage(1);
        }
    }
}
