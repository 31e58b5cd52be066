/*
 * Handles a tap in the chart popup by posting the row's code, storing the row as
 * AppConfig.currentPage and redrawing the rows while the popup stays open.
 */
package com.he.hswinner.popup;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.he.hswinner.model.AppConfig;

class ChartItemClickListener implements AdapterView.OnItemClickListener {
	private final Handler handler;
	final ChartPopupWindow popup;

	ChartItemClickListener(ChartPopupWindow popup, Handler handler) {
		this.popup = popup;
		this.handler = handler;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Message message = new Message();
		// The row position indexes messageCodes directly, so tapping row 1 sends what = 12.
		message.what = popup.messageCodes[position];
		handler.sendMessage(message);
		AppConfig.currentPage = position;
		popup.adapter.notifyDataSetInvalidated();
	}
}
