/*
 * Handles every message as a failed nickname change: it closes the activity's loading dialog if
 * one exists and shows a short failure toast.
 */
package com.he.hswinner.activity;

import android.os.Handler;
import android.os.Message;

import com.he.hswinner.until.ToastUtil;

class ChangeNicknameHandler extends Handler {
	
	final ChangeNicknameActivity activity;
	
	ChangeNicknameHandler(ChangeNicknameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		ToastUtil.showShort(activity.context, "修改昵称失败");
		
	}
}
