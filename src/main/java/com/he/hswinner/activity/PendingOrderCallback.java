/*
 * Whatever the pending-order reply is, posts message 7 so the login handler loads settings and
 * requests closed positions.
 */
package com.he.hswinner.activity;

import com.he.hswinner.socket.ResponseCallback;

class PendingOrderCallback implements ResponseCallback {
	
	final LoginHandler handler;
	
	PendingOrderCallback(LoginHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onResponse(boolean success, float time, byte[] body) {
		handler.sendEmptyMessage(7);
		
	}

}
