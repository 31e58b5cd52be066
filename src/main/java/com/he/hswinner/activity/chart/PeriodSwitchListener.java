/*
 * Each instance is bound to one row position. It writes the switch's new state into that row's
 * isEnableStyle entry, which PeriodAdapter reads back into the switch whenever the row is redrawn.
 */
package com.he.hswinner.activity.chart;

import com.he.hswinner.view.swithbtn.SwitchListener;

class PeriodSwitchListener implements SwitchListener {
	final PeriodAdapter adapter;
	private final int position;

	PeriodSwitchListener(PeriodAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onChanged(boolean checkState) {
		adapter.activity.isEnableStyle[position] = checkState;
	}
}
