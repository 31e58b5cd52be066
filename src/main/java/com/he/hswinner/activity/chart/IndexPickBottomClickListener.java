/*
 * Handles the three buttons of IndexPickActivity's bottom-indicator dialog. The first opens
 * SetIndexActivity in "BOTTOM" mode for the activity's current subType and closes the picker. The
 * second hides the sub-indicator panel and switches off one indicator flag in AppConfig. Cancel
 * only dismisses the dialog. The flags are static fields, so the change is seen by every other
 * reader of AppConfig.
 */
package com.he.hswinner.activity.chart;

import android.content.Intent;
import android.view.View;

import com.he.hswinner.R;
import com.he.hswinner.model.AppConfig;

class IndexPickBottomClickListener implements View.OnClickListener {
	final IndexPickActivity activity;

	IndexPickBottomClickListener(IndexPickActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_item_1:
			Intent intent = new Intent();
			intent.setClass(activity.context, SetIndexActivity.class);
			intent.putExtra("SORT", "BOTTOM");
			intent.putExtra("TYPE", activity.subType);
			activity.startActivity(intent);
			// The dialog is dismissed before finish so that its window closes with it and is not
			// left on a finishing activity.
			activity.dialog.dismiss();
			activity.finish();
			break;
		case R.id.dialog_item_2:
			activity.sub_index_rl.setVisibility(View.GONE);
			// only the first enabled flag is cleared
			if (AppConfig.useCache) {
				AppConfig.useCache = false;
			} else if (AppConfig.showRsi) {
				AppConfig.showRsi = false;
			} else if (AppConfig.showDmi) {
				AppConfig.showDmi = false;
			} else if (AppConfig.showKdj) {
				AppConfig.showKdj = false;
			} else if (AppConfig.showWr) {
				AppConfig.showWr = false;
			} else if (AppConfig.showCci) {
				AppConfig.showCci = false;
			} else if (AppConfig.showAtr) {
				AppConfig.showAtr = false;
			} else if (AppConfig.showBias) {
				AppConfig.showBias = false;
			} else if (AppConfig.showPsy) {
				AppConfig.showPsy = false;
			} else if (AppConfig.showTrix) {
				AppConfig.showTrix = false;
			}
			// bottomIndexSelected is cleared every time, whichever flag in the chain was cleared.
			AppConfig.bottomIndexSelected = false;
			activity.dialog.dismiss();
			break;
		case R.id.cancel_btn:
			activity.dialog.dismiss();
			break;
		}
	}
}
