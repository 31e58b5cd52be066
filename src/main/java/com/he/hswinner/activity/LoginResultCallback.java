/*
 * Forwards the login reply to the login handler. Success posts message 1 and then starts a session
 * for the activity's account; failure posts message 2.
 */
package com.he.hswinner.activity;

import com.he.hswinner.socket.ResponseCallback;
import com.he.hswinner.socket.SocketManager;

class LoginResultCallback implements ResponseCallback {
	
	final LoginActivity activity;
	
	LoginResultCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(boolean success, float time, byte[] body) {
		if (success) {
			activity.handler.sendEmptyMessage(1);
			SocketManager.getInstance().startWithSession(activity.account);
		} else {
			activity.handler.sendEmptyMessage(2);
		}

		
	}

}
