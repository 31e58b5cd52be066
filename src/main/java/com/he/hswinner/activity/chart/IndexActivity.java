/*
 * Lists the selectable main-chart and sub-chart indicator names in two lists and hands item taps
 * to separate top and bottom click listeners, each given this activity. Orientation follows
 * AppConfig.selectedCount, as in the other chart screens. Back returns to IndexPickActivity by
 * starting it anew and finishing this one.
 */
package com.he.hswinner.activity.chart;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.he.hswinner.R;
import com.he.hswinner.model.AppConfig;

public class IndexActivity extends Activity implements View.OnClickListener {
	private LinearLayout backLayout;
	private ListView mainListView, deputyListView;
	/**
	 * Positions in these arrays are the type codes IndexPickActivity assigns, for example 布林带 at 3
	 * and TRIX at 9, so reordering them changes what each code means.
	 */
	private String[] mainArray = { "均线", "鳄鱼线", "多空线", "布林带", "瀑布线", "MIKE", "顾比均线" };
	private String[] deputyArray = { "MACD", "DMI", "RSI", "KDJ", "WR", "CCI", "ATR", "BIAS", "PSY", "TRIX" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_index);
		applyOrientation();
		initViews();
		bindListeners();
	}

	private void applyOrientation() {
		if (AppConfig.selectedCount == 0) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if (AppConfig.selectedCount != 0) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.layout_index_back);
		mainListView = (ListView) findViewById(R.id.main_listview);
		deputyListView = (ListView) findViewById(R.id.deputy_listview);
		IndexNameAdapter mainAdapter = new IndexNameAdapter(this, mainArray);
		IndexNameAdapter deputyAdapter = new IndexNameAdapter(this, deputyArray);
		mainListView.setAdapter(mainAdapter);
		deputyListView.setAdapter(deputyAdapter);
	}

	/**
	 * Main list taps go to the top listener and deputy list taps to the bottom one; back is the
	 * only view handled by onClick.
	 */
	private void bindListeners() {
		backLayout.setOnClickListener(this);
		mainListView.setOnItemClickListener(new IndexTopClickListener(this));
		deputyListView.setOnItemClickListener(new IndexBottomClickListener(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_index_back:
			Intent intent = new Intent();
			intent.setClass(this, IndexPickActivity.class);
			startActivity(intent);
			finish();
			break;
		}
	}
}
