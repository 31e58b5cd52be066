/*
 * Closes the menu when a finger lifts (action 1, ACTION_UP) at a y above the top of pop_layout, in
 * the dim area over the menu, and returns true so the content consumes each touch.
 */
package com.he.hswinner.popup;

import android.view.MotionEvent;
import android.view.View;

import com.he.hswinner.R;

class MenuTouchListener implements View.OnTouchListener {
	final MenuPopupWindow popup;

	MenuTouchListener(MenuPopupWindow popup) {
		this.popup = popup;
	}

	public boolean onTouch(View v, MotionEvent event) {
		int height = this.popup.contentView.findViewById(R.id.pop_layout)
				.getTop();
		int y = (int) event.getY();
		if (event.getAction() == 1) {
			if (y < height) {
				this.popup.dismiss();
			}
		}
		return true;
	}
}
