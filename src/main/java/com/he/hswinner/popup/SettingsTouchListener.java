/*
 * Closes the settings panel when a finger lifts (action 1, ACTION_UP) at a y greater than the top
 * of mennu_layout, and returns true so the content consumes each touch.
 */
package com.he.hswinner.popup;

import android.view.MotionEvent;
import android.view.View;

import com.he.hswinner.R;

class SettingsTouchListener implements View.OnTouchListener {
	final SettingsPopupWindow popup;

	SettingsTouchListener(SettingsPopupWindow popup) {
		this.popup = popup;
	}

	public boolean onTouch(View v, MotionEvent event) {
		int x = this.popup.contentView.findViewById(R.id.mennu_layout).getTop();
		int y = (int) event.getY();
		if (event.getAction() == 1) {
			if (y > x) {
				this.popup.dismiss();
			}
		}
		return true;
	}
}
