/*
 * Turns the reply to the forgot-password request into a login-handler message: success posts 4
 * (password-sent toast) and failure posts 5 (retry toast). Time and body are ignored.
 */
package com.he.hswinner.activity;

import com.he.hswinner.socket.ResponseCallback;

class ForgotPasswordResultCallback implements ResponseCallback {
	
	final ForgotPasswordClickListener clickListener;
	
	ForgotPasswordResultCallback(ForgotPasswordClickListener listener) {
		this.clickListener = listener;
	}

	@Override
	public void onResponse(boolean success, float time, byte[] body) {
		if (success) {
			clickListener.activity.handler.sendEmptyMessage(4);
		} else {
			clickListener.activity.handler.sendEmptyMessage(5);
		}
		
	}

}
