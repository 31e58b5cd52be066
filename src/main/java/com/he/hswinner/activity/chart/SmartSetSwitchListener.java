package com.he.hswinner.activity.chart;

import com.he.hswinner.model.AppConfig;
import com.he.hswinner.view.swithbtn.SwitchListener;

class SmartSetSwitchListener implements SwitchListener {
	final SmartSetActivity activity;

	SmartSetSwitchListener(SmartSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged(boolean checkState) {
		// Master switch. Its state is copied onto the voice and vibrate switches, and invalidate
		// makes both redraw. setCheck tells their listeners nothing, so their flags are set here.
		AppConfig.enableSwipe = checkState;
		AppConfig.enableHaptics = checkState;
		AppConfig.enableAnimation = checkState;
		activity.voiceSwitch.setCheck(checkState);
		activity.vibrateSwitch.setCheck(checkState);
		activity.voiceSwitch.invalidate();
		activity.vibrateSwitch.invalidate();
	}
}
