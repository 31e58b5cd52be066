/*
 * Ignores the reply's outcome, time and body, and always posts message 3 to the login handler,
 * which closes loading and finishes the login screen.
 */
package com.he.hswinner.activity;

import com.he.hswinner.socket.ResponseCallback;

class ClosedPositionCallback implements ResponseCallback {
	
	final LoginHandler handler;
	
	ClosedPositionCallback(LoginHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onResponse(boolean success, float time, byte[] body) {
		
		handler.sendEmptyMessage(3);
		
	}

}
