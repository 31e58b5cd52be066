/*
 * Dialog button listener that simply dismisses the dialog whose button was pressed, whichever
 * button it was.
 */
package com.he.hswinner.activity;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	
	final LoginActivity activity;
	
	DismissClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
	}
}
