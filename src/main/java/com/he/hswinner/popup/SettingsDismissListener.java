/*
 * Posts code 45 each time the settings popup closes, including after each button code.
 */
package com.he.hswinner.popup;

import android.widget.PopupWindow;

class SettingsDismissListener implements PopupWindow.OnDismissListener {
	final SettingsPopupWindow popup;

	SettingsDismissListener(SettingsPopupWindow popup) {
		this.popup = popup;
	}

	public void onDismiss() {
		this.popup.handler.sendEmptyMessage(45);
	}
}
