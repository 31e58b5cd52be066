/*
 * Shows a static text screen with a single control, the back row, which closes the activity. The
 * layout comes from layoutId, which onCreate reads once.
 */
package com.he.hswinner.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;

import com.he.hswinner.R;

/**
 * 条款: shows the terms text (the same text as the register screen's dialog_terms).
 */
public class ClauseActivity extends Activity implements OnClickListener {

	private LinearLayout backLayout;
	/**
	 * This is not final, so a subclass constructor can swap the layout before onCreate reads it,
	 * as HelpActivity does.
	 */
	int layoutId = R.layout.activity_clause;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_index_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layoutId);
		backLayout = (LinearLayout) findViewById(R.id.layout_index_back);
		backLayout.setOnClickListener(this);
	}
}
