/*
 * Copies the switch state into the static AppConfig.enableAnimation flag, which
 * SmartSetSwitchListener also overwrites whenever the master switch changes.
 */
package com.he.hswinner.activity.chart;

import com.he.hswinner.model.AppConfig;
import com.he.hswinner.view.swithbtn.SwitchListener;

class SmartSetDownListener implements SwitchListener {
	
	final SmartSetActivity activity;

	SmartSetDownListener(SmartSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged(boolean checkState) {
		AppConfig.enableAnimation = checkState;
	}
}
