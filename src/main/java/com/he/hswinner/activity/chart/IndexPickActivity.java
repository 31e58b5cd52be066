/*
 * Shows the currently chosen main-chart and sub-chart indicator, derived from boolean flags in
 * AppConfig, and routes taps to other chart screens. initIndexSelection must run before initViews,
 * because initViews writes the chosen names into the text views, and updateVisibility hides a row
 * when none of its flags is set. A tap on an indicator row opens SetIndexActivity with SORT and
 * TYPE extras, and a tap on a title opens IndexActivity; each of these finishes this screen. A
 * long press on a row opens a SelectDialog offering 编辑 and 删除.
 */
package com.he.hswinner.activity.chart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.he.hswinner.R;
import com.he.hswinner.model.AppConfig;
import com.he.hswinner.view.SelectDialog;

public class IndexPickActivity extends Activity implements View.OnClickListener,View.OnLongClickListener{
	private LinearLayout backLayout;
	private TextView main, sub, mainIndex, subIndex;
	private RelativeLayout mainTitleLayout, subTitleLayout;
	RelativeLayout mainIndex_rl, sub_index_rl;
	Context context;
	SelectDialog dialog;
	/**
	 * Defaults used when no flag in a group is set; updateVisibility then hides that row, so these
	 * texts are not shown.
	 */
	private String mainIndexText = "均线", subIndexText = "MACD";
	/**
	 * Type codes sent as the TYPE extra; each is a position in IndexActivity's arrays.
	 */
	int mainType=0,subType=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_index_pick);
		applyOrientation();
		initIndexSelection();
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

	private void initIndexSelection() {
		context = this;
		// The first true flag wins. If useCache and showRsi are both set, the result is MACD with
		// type 0. Each type matches the index in IndexActivity's list.
		if (AppConfig.useCache) {
			subIndexText = "MACD";
			subType=0;
		} else if (AppConfig.showRsi) {
			subIndexText = "RSI";
			subType=2;
		} else if (AppConfig.showDmi) {
			subIndexText = "DMI";
			subType=1;
		} else if (AppConfig.showKdj) {
			subIndexText = "KDJ";
			subType=3;
		} else if (AppConfig.showWr) {
			subIndexText = "WR";
			subType=4;
		} else if (AppConfig.showCci) {
			subIndexText = "CCI";
			subType=5;
		} else if (AppConfig.showAtr) {
			subIndexText = "ATR";
			subType=6;
		} else if (AppConfig.showBias) {
			subIndexText = "BIAS";
			subType=7;
		} else if (AppConfig.showPsy) {
			subIndexText = "PSY";
			subType=8;
		} else if (AppConfig.showTrix) {
			subIndexText = "TRIX";
			subType=9;
		}
		// Main flags are also checked in a fixed order with the first true one winning. Each
		// mainType is its name's position in IndexActivity's main list, so useCompression gives
		// 布林带 at 3.
		if (AppConfig.useCompression) {
			mainIndexText = "布林带";
			mainType=3;
		} else if (AppConfig.verboseLog) {
			mainIndexText = "多空线";
			mainType=2;
		} else if (AppConfig.logToFile) {
			mainIndexText = "均线";
			mainType=0;
		} else if (AppConfig.vibrateOnScan) {
			mainIndexText = "瀑布线";
			mainType=4;
		} else if (AppConfig.playSound) {
			mainIndexText = "鳄鱼线";
			mainType=1;
		} else if (AppConfig.showWatermark) {
			mainIndexText = "MIKE";
			mainType=5;
		} else if (AppConfig.showLogo) {
			mainIndexText = "顾比均线";
			mainType=6;
		}
	}

	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.layout_index_back);
		main = (TextView) findViewById(R.id.main_index_title_tv);
		sub = (TextView) findViewById(R.id.sub_index_title_tv);
		mainTitleLayout = (RelativeLayout) findViewById(R.id.main_index_title_rl);
		subTitleLayout = (RelativeLayout) findViewById(R.id.sub_index_title_rl);
		mainIndex = (TextView) findViewById(R.id.main_index_tv);
		subIndex = (TextView) findViewById(R.id.sub_index_tv);
		mainIndex_rl = (RelativeLayout) findViewById(R.id.main_index_rl);
		sub_index_rl = (RelativeLayout) findViewById(R.id.sub_index_rl);
		mainIndex.setText(mainIndexText);
		subIndex.setText(subIndexText);
		updateVisibility();
	}

	/**
	 * Tests the same flags initIndexSelection checks, so a row is visible exactly when some flag
	 * in its group chose its text. Example: with all sub flags false the sub row is hidden and the
	 * default MACD goes unused.
	 */
	private void updateVisibility() {
		if (AppConfig.useCache || AppConfig.showRsi || AppConfig.showDmi || AppConfig.showKdj
				|| AppConfig.showWr || AppConfig.showCci || AppConfig.showAtr || AppConfig.showBias
				|| AppConfig.showPsy || AppConfig.showTrix) {
			sub_index_rl.setVisibility(View.VISIBLE);
		} else {
			sub_index_rl.setVisibility(View.GONE);
		}
		if (AppConfig.useCompression || AppConfig.verboseLog || AppConfig.logToFile || AppConfig.vibrateOnScan
				|| AppConfig.playSound || AppConfig.showWatermark || AppConfig.showLogo) {
			mainIndex_rl.setVisibility(View.VISIBLE);
		} else {
			mainIndex_rl.setVisibility(View.GONE);
		}
	}

	private void bindListeners() {
		backLayout.setOnClickListener(this);
		mainTitleLayout.setOnClickListener(this);
		subTitleLayout.setOnClickListener(this);
		mainIndex_rl.setOnClickListener(this);
		sub_index_rl.setOnClickListener(this);
		// Indicator rows get both listeners: a short tap navigates and a long press opens the
		// dialog.
		mainIndex_rl.setOnLongClickListener(this);
		sub_index_rl.setOnLongClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// One intent is built for every tap and is used only by the branches that start another
		// screen.
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.layout_index_back:
			finish();
			break;
		// Both title rows open the same IndexActivity list and finish this screen; IndexActivity's
		// back action starts a fresh one.
		case R.id.main_index_title_rl:
			intent.setClass(context, IndexActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.main_index_rl:
			intent.setClass(context, SetIndexActivity.class);
			// TOP with mainType and BOTTOM with subType use the same SORT and TYPE keys and values
			// that ColorPickActivity reads and switches on.
			intent.putExtra("SORT", "TOP");
			intent.putExtra("TYPE", mainType);
			startActivity(intent);
			finish();
			break;
		case R.id.sub_index_title_rl:
			intent.setClass(context, IndexActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.sub_index_rl:
			intent.setClass(context, SetIndexActivity.class);
			intent.putExtra("SORT", "BOTTOM");
			intent.putExtra("TYPE", subType);
			startActivity(intent);
			finish();
			break;
		}
	}

	@Override
	public boolean onLongClick(View view) {
		switch (view.getId()) {
		case R.id.main_index_rl:
			showMainIndexDialog(mainIndexText);
			break;
		case R.id.sub_index_rl:
			showSubIndexDialog(subIndexText);
			break;
		}
		// Returning true consumes the long press, so Android does not also deliver a click for it.
		return true;
	}

	/**
	 * Builds a SelectDialog from the current sub index name and the 编辑 and 删除 labels, with the
	 * bottom listener given this activity. Touching outside does not dismiss it, and the dialog is
	 * kept in the field.
	 */
	private void showSubIndexDialog(String selected) {
		dialog = new SelectDialog(selected, context, null,
				"编辑", "删除", new IndexPickBottomClickListener(this));
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Same as the sub dialog, but with the main name and the top listener.
	 */
	private void showMainIndexDialog(String selected) {
		dialog = new SelectDialog(selected, context, null,
				"编辑", "删除", new IndexPickTopClickListener(this));
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
}
