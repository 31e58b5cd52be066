package com.he.hswinner.popup;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.he.hswinner.model.AppConfig;

class OptionItemClickListener implements AdapterView.OnItemClickListener {
	private final Handler handler;
	final OptionPopupWindow popup;

	OptionItemClickListener(OptionPopupWindow popup, Handler handler) {
		this.popup = popup;
		this.handler = handler;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Message message = new Message();
		message.what = popup.messageCodes[position];
		handler.sendMessage(message);
		// The clicked row becomes AppConfig.periodCode. Invalidating the adapter redraws the
		// rows so the highlight moves, and the popup stays open.
		AppConfig.periodCode = position;
		popup.adapter.notifyDataSetInvalidated();
	}
}
