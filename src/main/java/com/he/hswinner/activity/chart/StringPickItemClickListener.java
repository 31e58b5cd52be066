/*
 * Returns the tapped row's position to the calling activity as the "position" extra with
 * RESULT_OK, then finishes. The caller receives the choice in its onActivityResult.
 */
package com.he.hswinner.activity.chart;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class StringPickItemClickListener implements AdapterView.OnItemClickListener {
	final StringPickActivity activity;

	StringPickItemClickListener(StringPickActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.putExtra("position", position);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
