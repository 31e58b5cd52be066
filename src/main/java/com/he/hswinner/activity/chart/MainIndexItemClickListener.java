/*
 * On a tap, shows a short toast made of a fixed label followed by the row position. It changes no
 * setting and opens no screen.
 */
package com.he.hswinner.activity.chart;

import android.view.View;
import android.widget.AdapterView;

import com.he.hswinner.until.ToastUtil;

class MainIndexItemClickListener implements AdapterView.OnItemClickListener {
	final SetIndexActivity activity;

	MainIndexItemClickListener(SetIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ToastUtil.showShort(activity, "主图指标"+position);
	}
}
