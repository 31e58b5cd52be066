/*
 * Reads the trimmed user name from the dialog's input and, if it is non-empty, sends it through
 * the socket manager with a result callback that reports to the login handler.
 */
package com.he.hswinner.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import com.he.hswinner.socket.SocketManager;

class ForgotPasswordClickListener implements DialogInterface.OnClickListener {
	
	final LoginActivity activity;
	private final EditText inputField;
	
	ForgotPasswordClickListener(LoginActivity activity, EditText inputField) {
		this.activity = activity;
		this.inputField = inputField;
	}

	@Override
	public void onClick(DialogInterface dialog, int i) {
		String userName = inputField.getText().toString().trim();
		if (userName != null && userName.length() > 0) {
			SocketManager.getInstance().requestAnnouncement(userName, new ForgotPasswordResultCallback(this));
		}
		// The dialog closes in every case, so an empty name just closes it without sending
		// anything.
		dialog.dismiss();
	}
}
