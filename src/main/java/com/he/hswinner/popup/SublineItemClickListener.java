/*
 * Turns a tap in the subline popup into a handler message whose what is the row's code, then
 * closes the popup; tapping row 2 sends 16.
 */
package com.he.hswinner.popup;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

class SublineItemClickListener implements AdapterView.OnItemClickListener {
	final SublinePopupWindow popup;
	private final Handler handler;

	SublineItemClickListener(SublinePopupWindow popup, Handler handler) {
		this.popup = popup;
		this.handler = handler;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Message message = new Message();
		message.what = popup.messageCodes[position];
		handler.sendMessage(message);
		popup.dismiss();
	}
}
