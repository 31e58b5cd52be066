/*
 * Turns the outcome of a response into a handler message, 1 on success and 0 on failure, and
 * ignores progress and data. The UI work then runs on the handler's thread rather than the
 * callback's.
 */
package com.he.hswinner.activity.chart;

import com.he.hswinner.socket.ResponseCallback;

class SmartDataCallback implements ResponseCallback {
	
	final SmartActivity activity;

	SmartDataCallback(SmartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(boolean success, float progress, byte[] data) {
		if(success){
			activity.handler.sendEmptyMessage(1);
		}else{
			activity.handler.sendEmptyMessage(0);
		}
	}
}
