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
			// Passes subType as TYPE. The dialog is dismissed before the activity finishes.
			Intent intent = new Intent();
			intent.setClass(activity.context, SetIndexActivity.class);
			intent.putExtra("SORT", "BOTTOM");
			intent.putExtra("TYPE", activity.subType);
			activity.startActivity(intent);
			activity.dialog.dismiss();
			activity.finish();
			break;
		case R.id.dialog_item_2:
			// Hides the sub index area and clears at most one flag from the chain.
			activity.subIndexLayout.setVisibility(View.GONE);
			// only the first enabled flag is cleared
			if (AppConfig.useCache) {
				AppConfig.useCache = false;
			} else if (AppConfig.useProxy) {
				AppConfig.useProxy = false;
			} else if (AppConfig.useSsl) {
				AppConfig.useSsl = false;
			} else if (AppConfig.landscapeMode) {
				AppConfig.landscapeMode = false;
			} else if (AppConfig.fullscreen) {
				AppConfig.fullscreen = false;
			} else if (AppConfig.darkTheme) {
				AppConfig.darkTheme = false;
			} else if (AppConfig.showGrid) {
				AppConfig.showGrid = false;
			} else if (AppConfig.snapToGrid) {
				AppConfig.snapToGrid = false;
			} else if (AppConfig.showLabels) {
				AppConfig.showLabels = false;
			} else if (AppConfig.showBorders) {
				AppConfig.showBorders = false;
			}
			// confirmDelete is cleared every time, whichever flag in the chain was cleared.
			AppConfig.confirmDelete = false;
			activity.dialog.dismiss();
			break;
		case R.id.cancel_btn:
			activity.dialog.dismiss();
			break;
		}
	}
}
