/*
 * Acts on the messages sent by SmartDataCallback. Code 0 shows a failure toast. Code 1 hides the
 * try and buy panels, shows the VIP panel and writes the remaining trial days. Both codes close
 * the loading dialog, and any other code is ignored.
 */
package com.he.hswinner.activity.chart;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.he.hswinner.until.ToastUtil;

class SmartHandler extends Handler {
	final SmartActivity activity;

	SmartHandler(SmartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			ToastUtil.showShort(activity, "试用失败");
			activity.loadingDialog.dismiss();
			break;
		case 1:
			activity.tryLayout.setVisibility(View.GONE);
			activity.buyLayout.setVisibility(View.GONE);
			activity.vipLayout.setVisibility(View.VISIBLE);
			int tryDate = activity.app.getTrialDays();
			// The days left: a trial already over shows 0, not its day count turned positive.
			tryDate = Math.max(tryDate, 0);
			activity.timeText.setText("您还可以试用："+tryDate+"天");
			activity.loadingDialog.dismiss();
			break;
		}
	}
}
