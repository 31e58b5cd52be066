/*
 * Treats every message, whatever its what code, as a failed password change: it closes the loading
 * dialog and shows a short failure toast.
 */
package com.he.hswinner.activity;

import android.os.Handler;
import android.os.Message;

import com.he.hswinner.until.ToastUtil;

class ChangePasswordHandler extends Handler {
    final ChangePasswordActivity activity;

    ChangePasswordHandler(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.loadingDialog.dismiss();
        ToastUtil.showShort(activity.context, "修改密码失败");
    }
}
