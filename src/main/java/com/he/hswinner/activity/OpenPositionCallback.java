/*
 * Whatever the open-position reply is, posts message 6 so the login handler goes on to request
 * pending orders.
 */
package com.he.hswinner.activity;

import com.he.hswinner.socket.ResponseCallback;

class OpenPositionCallback implements ResponseCallback {
	
	final LoginHandler handler;
	
	OpenPositionCallback(LoginHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onResponse(boolean success, float time, byte[] body) {
		handler.sendEmptyMessage(6);
		
	}

}
