/*
 * Posts the tapped row's code from the menu's messageCodes as an empty message, then closes the
 * menu, so each selection fires once.
 */
package com.he.hswinner.popup;

import android.view.View;
import android.widget.AdapterView;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
	final MenuPopupWindow popup;

	MenuItemClickListener(MenuPopupWindow popup) {
		this.popup = popup;
	}

	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
			popup.handler.sendEmptyMessage(popup.messageCodes[position]);
			popup.dismiss();
	}
}
