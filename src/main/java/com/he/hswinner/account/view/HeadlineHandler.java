/*
 * Handler tied to a HeadlineFragment whose handleMessage only defers to the base Handler, so
 * messages sent to it have no effect.
 */
package com.he.hswinner.account.view;

import android.os.Handler;
import android.os.Message;

class HeadlineHandler extends Handler{

	final HeadlineFragment fragment;

	HeadlineHandler(HeadlineFragment headlineFragment) {
		fragment = headlineFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}
	
}
