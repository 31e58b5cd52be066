/*
 * Handles the main-chart version of the index dialog. Item 1 opens SetIndexActivity with "SORT" as
 * "TOP" and the activity's mainType, then finishes the picker. Item 2 hides mainIndex_rl and
 * clears one flag from its chain. Cancel only dismisses.
 */
package com.he.hswinner.activity.chart;

import android.content.Intent;
import android.view.View;

import com.he.hswinner.R;
import com.he.hswinner.model.AppConfig;

class IndexPickTopClickListener implements View.OnClickListener {
	final IndexPickActivity activity;

	IndexPickTopClickListener(IndexPickActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_item_1:
			Intent intent = new Intent();
			intent.setClass(activity.context, SetIndexActivity.class);
			intent.putExtra("SORT", "TOP");
			intent.putExtra("TYPE", activity.mainType);
			activity.startActivity(intent);
			activity.dialog.dismiss();
			activity.finish();
			break;
		case R.id.dialog_item_2:
			activity.mainIndex_rl.setVisibility(View.GONE);
			// only the first enabled flag is cleared
			if (AppConfig.useCompression) {
				AppConfig.useCompression = false;
			} else if (AppConfig.verboseLog) {
				AppConfig.verboseLog = false;
			} else if (AppConfig.logToFile) {
				AppConfig.logToFile = false;
			} else if (AppConfig.vibrateOnScan) {
				AppConfig.vibrateOnScan = false;
			} else if (AppConfig.playSound) {
				AppConfig.playSound = false;
			} else if (AppConfig.showWatermark) {
				AppConfig.showWatermark = false;
			} else if (AppConfig.showLogo){
				AppConfig.showLogo = false;
			}
			activity.dialog.dismiss();
			break;
		case R.id.cancel_btn:
			activity.dialog.dismiss();
			break;
		}
	}
}
