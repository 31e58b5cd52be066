/*
 * Lets the user pick a colour and one of four line widths for one indicator setting, then writes
 * the width into a shared AppConfig slot and returns the colour to the caller. The intent's SORT,
 * TYPE and position extras choose which AppConfig array entry is read in initData and written back
 * when the complete button is pressed; for BOTTOM type 2 that entry is the single defaultScale
 * instead. The same mapping appears in both places, so the two switches must change together.
 * After the activity is recreated, saved state replaces the values taken from the intent.
 */
package com.he.hswinner.activity.chart;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.he.hswinner.R;
import com.he.hswinner.model.AppConfig;
import com.he.hswinner.view.ui.ColorPickView;

public class ColorPickActivity extends Activity implements View.OnClickListener {
	private ColorPickView colorPickView;
	private LinearLayout backLayout;
	private TextView completeButton;
	private LinearLayout mainLayout;
	private RelativeLayout widthLayout1, widthLayout2, widthLayout3, widthLayout4;
	private ImageView checkIcon1, checkIcon2, checkIcon3, checkIcon4;
	/**
	 * Starts at 2, but initData replaces it from AppConfig when SORT and TYPE match a case; the
	 * width rows only ever set 1 to 4.
	 */
	private int lineWidth = 2;
	private int selectedColor;
	/**
	 * Smaller of the display's pixel width and height, used to size the picker view for either
	 * orientation.
	 */
	private int screenSize;
	/**
	 * Together with sortKey and position this picks the AppConfig entry: sortKey chooses the TOP
	 * or BOTTOM table, pickType the array, and position the index within it.
	 */
	private int pickType;
	private String sortKey;
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_color_pick);
		applyOrientation();
		initData();
		// Runs after initData, so a colour and width saved before recreation replace the ones read
		// from the intent and AppConfig; initViews then shows them.
		if (savedInstanceState != null) {
			Log.e("ColorPickActivity", "savedInstanceState存在");
			selectedColor = savedInstanceState.getInt("color", selectedColor);
			lineWidth = savedInstanceState.getInt("width", lineWidth);
		}
		initViews();
		bindListeners();
	}

	/**
	 * Portrait when AppConfig.selectedCount is zero, landscape otherwise; the else-if test is the
	 * complement, so one branch always runs.
	 */
	private void applyOrientation() {
		if (AppConfig.selectedCount == 0) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if (AppConfig.selectedCount != 0) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	private void initData() {
		Log.e("ColorPickActivity", "initData调用");
		Intent intent = getIntent();
		// Green is the fallback colour when the caller sends none.
		selectedColor = intent.getIntExtra("color", Color.rgb(0, 255, 0));
		pickType = intent.getIntExtra("TYPE", 0);
		sortKey = intent.getStringExtra("SORT");
		position = intent.getIntExtra("position", 0);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		// Example: a 1080 x 1920 display gives 1080 in either orientation.
		screenSize = Math.min(width, height);
		// SORT must be present, because a Java switch on a null String throws
		// NullPointerException. A SORT or TYPE with no matching case leaves lineWidth at 2.
		// Position must be a valid index into the chosen array.
		switch (sortKey) {
		case "TOP":
			switch (pickType) {
			case 0:
				lineWidth = AppConfig.slotWidths[position];
				break;
			case 1:
				lineWidth = AppConfig.slotHeights[position];
				break;
			case 2:
				lineWidth = AppConfig.gridRows[position];
				break;
			case 3:
				lineWidth = AppConfig.gridCols[position];
				break;
			case 4:
				lineWidth = AppConfig.buttonSizes[position];
				break;
			case 5:
				lineWidth = AppConfig.gapSizes[position];
				break;
			case 6:
				lineWidth = AppConfig.borderSizes[position];
				break;
			}
			break;
		case "BOTTOM":
			switch (pickType) {
			case 0:
				lineWidth = AppConfig.layoutWeights[position];
				break;
			case 1:
				lineWidth = AppConfig.marginSizes[position];
				break;
			case 2:
				// This setting is one shared value, so position is not used.
				lineWidth = AppConfig.defaultScale;
				break;
			case 3:
				lineWidth = AppConfig.paddingSizes[position];
				break;
			case 4:
				lineWidth = AppConfig.tabSizes[position];
				break;
			case 5:
				lineWidth = AppConfig.dividerSizes[position];
				break;
			case 6:
				lineWidth = AppConfig.iconSizes[position];
				break;
			case 7:
				lineWidth = AppConfig.fontSizes[position];
				break;
			case 8:
				lineWidth = AppConfig.cornerSizes[position];
				break;
			case 9:
				lineWidth = AppConfig.offsetSizes[position];
				break;
			}
			break;
		}
	}

	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.layout_index_back);
		mainLayout = (LinearLayout) findViewById(R.id.main_layout);
		// Sizes follow the current configuration. With screenSize 1080, portrait passes 1296 and
		// 1080 and landscape passes 918 and 702. Index 0 makes the picker mainLayout's first
		// child. If neither orientation matches, no picker is created.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			colorPickView = new ColorPickView(this, (int) (screenSize * 1.2), screenSize, selectedColor);
			mainLayout.addView(colorPickView, 0);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			colorPickView = new ColorPickView(this, (int) (screenSize * 0.85), (int) (screenSize * 0.65),
					selectedColor);
			mainLayout.addView(colorPickView, 0);
		}
		widthLayout1 = (RelativeLayout) findViewById(R.id.width_rl_1);
		widthLayout2 = (RelativeLayout) findViewById(R.id.width_rl_2);
		widthLayout3 = (RelativeLayout) findViewById(R.id.width_rl_3);
		widthLayout4 = (RelativeLayout) findViewById(R.id.width_rl_4);
		checkIcon1 = (ImageView) findViewById(R.id.check_iv_1);
		// Only a lineWidth of 1 to 4 shows a check mark; any other stored value leaves all four
		// hidden until the user taps a row.
		if (lineWidth == 1)
			checkIcon1.setVisibility(View.VISIBLE);
		checkIcon2 = (ImageView) findViewById(R.id.check_iv_2);
		if (lineWidth == 2)
			checkIcon2.setVisibility(View.VISIBLE);
		checkIcon3 = (ImageView) findViewById(R.id.check_iv_3);
		if (lineWidth == 3)
			checkIcon3.setVisibility(View.VISIBLE);
		checkIcon4 = (ImageView) findViewById(R.id.check_iv_4);
		if (lineWidth == 4)
			checkIcon4.setVisibility(View.VISIBLE);
		completeButton = (TextView) findViewById(R.id.attribute_complete);
	}

	private void bindListeners() {
		backLayout.setOnClickListener(this);
		widthLayout1.setOnClickListener(this);
		widthLayout2.setOnClickListener(this);
		widthLayout3.setOnClickListener(this);
		widthLayout4.setOnClickListener(this);
		completeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_index_back:
			finish();
			break;
		// Writes lineWidth into the same AppConfig slot initData read, then returns only the
		// colour in the result intent; the width reaches other screens solely through AppConfig.
		case R.id.attribute_complete:
			switch (sortKey) {
			case "TOP":
				switch (pickType) {
				case 0:
					AppConfig.slotWidths[position] = lineWidth;
					break;
				case 1:
					AppConfig.slotHeights[position] = lineWidth;
					break;
				case 2:
					AppConfig.gridRows[position] = lineWidth;
					break;
				case 3:
					AppConfig.gridCols[position] = lineWidth;
					break;
				case 4:
					AppConfig.buttonSizes[position] = lineWidth;
					break;
				case 5:
					AppConfig.gapSizes[position] = lineWidth;
					break;
				case 6:
					AppConfig.borderSizes[position] = lineWidth;
					break;
				}
				break;
			case "BOTTOM":
				switch (pickType) {
				case 0:
					AppConfig.layoutWeights[position] = lineWidth;
					break;
				case 1:
					AppConfig.marginSizes[position] = lineWidth;
					break;
				case 2:
					AppConfig.defaultScale = lineWidth;
					break;
				case 3:
					AppConfig.paddingSizes[position] = lineWidth;
					break;
				case 4:
					AppConfig.tabSizes[position] = lineWidth;
					break;
				case 5:
					AppConfig.dividerSizes[position] = lineWidth;
					break;
				case 6:
					AppConfig.iconSizes[position] = lineWidth;
					break;
				case 7:
					AppConfig.fontSizes[position] = lineWidth;
					break;
				case 8:
					AppConfig.cornerSizes[position] = lineWidth;
					break;
				case 9:
					AppConfig.offsetSizes[position] = lineWidth;
					break;
				}
				break;
			}
			Intent intent = new Intent();
			intent.putExtra("color", colorPickView.getSetedColor());
			setResult(RESULT_OK, intent);
			finish();
			break;
		// Each width row shows only its own check mark and sets lineWidth. Nothing is stored until
		// the complete button is pressed, and back finishes without writing.
		case R.id.width_rl_1:
			checkIcon1.setVisibility(View.VISIBLE);
			checkIcon2.setVisibility(View.GONE);
			checkIcon3.setVisibility(View.GONE);
			checkIcon4.setVisibility(View.GONE);
			lineWidth = 1;
			break;
		case R.id.width_rl_2:
			checkIcon1.setVisibility(View.GONE);
			checkIcon2.setVisibility(View.VISIBLE);
			checkIcon3.setVisibility(View.GONE);
			checkIcon4.setVisibility(View.GONE);
			lineWidth = 2;
			break;
		case R.id.width_rl_3:
			checkIcon1.setVisibility(View.GONE);
			checkIcon2.setVisibility(View.GONE);
			checkIcon3.setVisibility(View.VISIBLE);
			checkIcon4.setVisibility(View.GONE);
			lineWidth = 3;
			break;
		case R.id.width_rl_4:
			checkIcon1.setVisibility(View.GONE);
			checkIcon2.setVisibility(View.GONE);
			checkIcon3.setVisibility(View.GONE);
			checkIcon4.setVisibility(View.VISIBLE);
			lineWidth = 4;
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Skips saving when initViews created no picker; a recreated activity then falls back to
		// the intent and AppConfig values.
		if (colorPickView != null) {
			Log.e("ColorPickActivity", "colorPickView存在");
			outState.putInt("color", colorPickView.getSetedColor());
			outState.putInt("width", lineWidth);
		}
	}
}
