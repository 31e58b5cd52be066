/*
 * Handles the server's reply to a password change: on success it saves the new password under
 * "password" in the private "data" preferences, returns RESULT_OK (-1) and closes the screen; on
 * failure it logs and posts message 1 to the activity's handler. The value and data arguments are
 * not read.
 */
package com.he.hswinner.activity;

import android.content.Context;
import android.util.Log;

import com.he.hswinner.socket.ResponseCallback;

class ChangePasswordCallback implements ResponseCallback {

    final ChangePasswordActivity activity;

    ChangePasswordCallback(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(boolean success, float value, byte[] data) {
        if (success) {
            Log.e("ChangePasswordActivity", "修改密码成功");
            // commit writes the preference synchronously, so it is stored before finish runs.
            activity.context.getSharedPreferences("data", Context.MODE_PRIVATE).edit().putString("password", activity.newPassword).commit();
            activity.setResult(-1);
            activity.finish();
        } else {
            Log.e("ChangePasswordActivity", "修改密码失败");
            activity.handler.sendEmptyMessage(1);
        }
    }
}
