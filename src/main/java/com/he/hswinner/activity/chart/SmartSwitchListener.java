/*
 * Stores the switch state in the activity's vipSaveMode and marks userToggled on the activity. It
 * sets AppConfig.useHighDpi to true whichever way the switch flips.
 */
package com.he.hswinner.activity.chart;

import com.he.hswinner.model.AppConfig;
import com.he.hswinner.view.swithbtn.SwitchListener;

class SmartSwitchListener implements SwitchListener {
	
	final SmartActivity activity;

	SmartSwitchListener(SmartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged(boolean checkState) {
		activity.vipSaveMode = checkState;
		AppConfig.useHighDpi = true;
		activity.userToggled = true;
	}
}
