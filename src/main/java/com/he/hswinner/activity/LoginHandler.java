/*
 * Runs the post-login loading chain on the main thread. Message 1 (login success) saves the
 * credentials and requests open positions (code 71). Each response callback then posts the next
 * step: 6 requests pending orders (74), 7 loads settings and requests closed positions (72), and 3
 * closes the dialog and finishes the login activity. Messages 2, 4 and 5 only show toasts.
 */
package com.he.hswinner.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.he.hswinner.R;
import com.he.hswinner.socket.SocketManager;
import com.he.hswinner.until.ToastUtil;

class LoginHandler extends Handler {
	
	final LoginActivity activity;
	
	LoginHandler(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 登录成功
		case 1:
			activity.loadingDialog.dismiss();
			SocketManager.getInstance().requestByCode(71, new OpenPositionCallback(this));
			activity.showLoading("加载开仓单数据");
			// Account, password and the autoLogin flag are stored only after a successful login,
			// and commit writes them at once.
			activity.preferences.edit().putString("account", activity.account)
					.putString("password", activity.password)
					.putBoolean("autoLogin", true).commit();
			break;
		// 登录失败
		case 2:
			activity.loadingDialog.dismiss();
			ToastUtil.showShort(activity.context, "登录失败");
			break;
		// 平仓单数据加载完成
		case 3:
			activity.loadingDialog.dismiss();
			activity.finish();
			break;
		case 4:
			ToastUtil.showShort(activity.context, "密码发送成功，请查收！");
			break;
		case 5:
			ToastUtil.showShort(activity.context, "密码发送失败，请重试！");
			break;
		case 6:
			SocketManager.getInstance().requestByCode(74, new PendingOrderCallback(this));
			// The dialog may already be gone, so the text is updated only while it is showing, and
			// the dialog stays open for the next step.
			if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
				((TextView) activity.loadingDialog.findViewById(R.id.customFrameMsg)).setText("加载挂单数据...");
			}
			break;
		case 7:
			activity.navigator.loadAllSettings(activity, activity.app);
			SocketManager.getInstance().requestByCode(72, new ClosedPositionCallback(this));
			if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
				((TextView) activity.loadingDialog.findViewById(R.id.customFrameMsg)).setText("加载平仓单数据...");
			}
			break;

		default:
			break;
		}
	}
}
