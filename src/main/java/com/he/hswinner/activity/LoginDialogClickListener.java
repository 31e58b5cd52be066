/*
 * Click listener for the registration choice dialog. Both item buttons open RegisterActivity for a
 * result with request code 1 and differ only in the byMobile extra. Every handled button closes
 * the activity's choice dialog.
 */
package com.he.hswinner.activity;

import android.content.Intent;
import android.view.View;

import com.he.hswinner.R;

class LoginDialogClickListener implements View.OnClickListener {
	
	final LoginActivity activity;
	
	LoginDialogClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_item_1: {
			Intent i = new Intent();
			i.setClass(activity.context, RegisterActivity.class);
			// True makes RegisterActivity check the account as a mobile number.
			i.putExtra("byMobile", true);
			activity.startActivityForResult(i, 1);
			activity.choiceDialog.dismiss();
			break;
		}

		case R.id.dialog_item_2: {
			Intent i = new Intent();
			i.setClass(activity.context, RegisterActivity.class);
			// False switches RegisterActivity to email mode and email validation.
			i.putExtra("byMobile", false);
			activity.startActivityForResult(i, 1);
			activity.choiceDialog.dismiss();
			break;
		}
		case R.id.cancel_btn: {
			activity.choiceDialog.dismiss();
			break;
		}
		default:
			break;
		}
		
	}
}
