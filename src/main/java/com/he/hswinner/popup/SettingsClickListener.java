/*
 * Maps each settings button to a handler code (subline_set 26, interface_set 27, smart_set 44) and
 * closes the popup; closing also fires SettingsDismissListener, so 45 follows each of these codes.
 */
package com.he.hswinner.popup;

import android.view.View;

import com.he.hswinner.R;

class SettingsClickListener implements View.OnClickListener {
	final SettingsPopupWindow popup;

	SettingsClickListener(SettingsPopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.subline_set:
			this.popup.handler.sendEmptyMessage(26);
			this.popup.dismiss();
			break;
		case R.id.interface_set:
			this.popup.handler.sendEmptyMessage(27);
			this.popup.dismiss();
			break;
		case R.id.smart_set:
			this.popup.handler.sendEmptyMessage(44);
			this.popup.dismiss();
			break;
		default:
			break;
		}
	}

}
