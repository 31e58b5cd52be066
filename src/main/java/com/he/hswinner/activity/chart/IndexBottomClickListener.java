/*
 * Opens SetIndexActivity to set up a bottom-chart indicator when a list row is tapped. It passes
 * "SORT" as "BOTTOM" and the row position as "TYPE", then closes the calling IndexActivity.
 */
package com.he.hswinner.activity.chart;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class IndexBottomClickListener implements AdapterView.OnItemClickListener {
	final IndexActivity activity;

	IndexBottomClickListener(IndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(activity, SetIndexActivity.class);
		intent.putExtra("SORT", "BOTTOM");
		intent.putExtra("TYPE", position);
		activity.startActivity(intent);
		// Because IndexActivity is finished, backing out of SetIndexActivity does not return to
		// this list.
		activity.finish();
	}
}
