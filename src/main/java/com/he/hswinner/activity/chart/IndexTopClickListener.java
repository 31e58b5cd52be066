/*
 * Opens SetIndexActivity for a main-chart indicator when a row is tapped. It passes "SORT" as
 * "TOP" and the row position as "TYPE", and finishes IndexActivity so that it is not left beneath.
 */
package com.he.hswinner.activity.chart;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class IndexTopClickListener implements AdapterView.OnItemClickListener {
	final IndexActivity activity;

	IndexTopClickListener(IndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(activity, SetIndexActivity.class);
		intent.putExtra("SORT", "TOP");
		intent.putExtra("TYPE", position);
		activity.startActivity(intent);
		activity.finish();
	}
}
