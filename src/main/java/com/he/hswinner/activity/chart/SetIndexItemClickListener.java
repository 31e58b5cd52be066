package com.he.hswinner.activity.chart;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SetIndexItemClickListener implements AdapterView.OnItemClickListener {
	final SetIndexActivity activity;

	SetIndexItemClickListener(SetIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row position is both the request code and an extra, so the result can be mapped back
		// to its row. index_param_colors needs an entry for every row.
		Intent intent = new Intent();
		intent.setClass(activity, ColorPickActivity.class);
		intent.putExtra("position", position);
		intent.putExtra("color", activity.index_param_colors[position]);
		intent.putExtra("TYPE", activity.indicatorType);
		intent.putExtra("SORT", activity.sortMode);
		activity.startActivityForResult(intent, position);
	}
}
