package com.he.hswinner.activity;

import android.os.Handler;

import com.he.hswinner.socket.ResponseCallback;

/**
 * Answer to the feedback (code 38): message 1 (submitted, then the screen closes) or 2 (failed).
 */
class FeedbackResultCallback implements ResponseCallback {

	private final Handler handler;

	FeedbackResultCallback(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onResponse(boolean success, float id, byte[] body) {
		handler.sendEmptyMessage(success ? 1 : 2);
	}

}
