/*
 * Lets the user choose colours for four line types, then keep or discard the choices. lineColors
 * starts from four static AppConfig colours when the activity is created. Tapping a line's row
 * opens SingleColorPickActivity with that line's colour and a request code from 0 to 3.
 * onActivityResult then writes the returned colour into the same slot and swatch, and the reset
 * row sets all four to red. Nothing reaches AppConfig until the complete button calls saveColors;
 * back finishes without saving.
 */
package com.he.hswinner.activity.chart;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.he.hswinner.R;
import com.he.hswinner.model.AppConfig;
import com.he.hswinner.view.RoundColorView;

public class SubLineSetActivity extends Activity implements View.OnClickListener{
	private TextView backView;
	private TextView completeView;
	
	private RelativeLayout transLineLayout;
	private RelativeLayout verticalLayout;
	private RelativeLayout obliqueLayout;
	private RelativeLayout goldenLayout;
	private RelativeLayout recoverLayout;
	
	private RoundColorView transLineColor;
	private RoundColorView verticalColor;
	private RoundColorView obliqueColor;
	private RoundColorView goldenColor;
	
	/**
	 * Read once, when the activity instance is built. Slots 0 to 3 belong to the transLine,
	 * vertical, oblique and golden rows, matching both the request codes and the order in which
	 * saveColors writes the colours back.
	 */
	private int[] lineColors = {AppConfig.colorAlert, AppConfig.colorNegative, AppConfig.colorWarning, AppConfig.colorDanger};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because Android accepts window feature requests
		// only before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sublineset);
		initData();
		// findViews must run before bindListeners, which attaches listeners to the views it looks
		// up.
		findViews();
		bindListeners();
	}

	private void initData(){
	}
	private void findViews() {
		backView = (TextView) findViewById(R.id.subset_back);
		completeView = (TextView) findViewById(R.id.subset_complete);
		
		transLineLayout = (RelativeLayout) findViewById(R.id.subset_transline);
		verticalLayout = (RelativeLayout) findViewById(R.id.subset_vertical);
		obliqueLayout = (RelativeLayout) findViewById(R.id.subset_oblique);
		goldenLayout = (RelativeLayout) findViewById(R.id.subset_golden);
		recoverLayout = (RelativeLayout) findViewById(R.id.subset_recoveer);
		
		transLineColor = (RoundColorView) findViewById(R.id.color_transLine);
		verticalColor = (RoundColorView) findViewById(R.id.color_verticalLine);
		obliqueColor = (RoundColorView) findViewById(R.id.color_obliqueLine);
		goldenColor = (RoundColorView) findViewById(R.id.color_goldenLine);
		// The swatches open on the colours copied from AppConfig, that is, the last saved ones.
		transLineColor.setColor(lineColors[0]);
		verticalColor.setColor(lineColors[1]);
		obliqueColor.setColor(lineColors[2]);
		goldenColor.setColor(lineColors[3]);
	}

	private void bindListeners() {
		backView.setOnClickListener(this);
		completeView.setOnClickListener(this);
		transLineLayout.setOnClickListener(this);
		verticalLayout.setOnClickListener(this);
		obliqueLayout.setOnClickListener(this);
		goldenLayout.setOnClickListener(this);
		recoverLayout.setOnClickListener(this);
	}
	
	/**
	 * Writes the working array back in slot order. It is called only from the complete button, so
	 * picks and resets are kept only if the user completes.
	 */
	private void saveColors(){
		AppConfig.colorAlert = lineColors[0];
		AppConfig.colorNegative = lineColors[1];
		AppConfig.colorWarning = lineColors[2];
		AppConfig.colorDanger = lineColors[3];
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or a result without data leaves the slot unchanged. The request code
		// selects the slot: for example, code 2 from the oblique row updates lineColors[2] and
		// obliqueColor.
		if(resultCode == RESULT_OK && data != null){
			switch (requestCode) {
			case 0:
				// Red is used when the result carries no "color" extra.
				int color1 = data.getIntExtra("color",Color.RED);
				lineColors[0] = color1;
				transLineColor.setColor(color1);
				break;
			case 1:
				int color2 = data.getIntExtra("color",Color.RED);
				lineColors[1] = color2;
				verticalColor.setColor(color2);
				break;
			case 2:
				int color3 = data.getIntExtra("color",Color.RED);
				lineColors[2] = color3;
				obliqueColor.setColor(color3);
				break;
			case 3:
				int color4 = data.getIntExtra("color",Color.RED);
				lineColors[3] = color4;
				goldenColor.setColor(color4);
				break;
			// Request codes other than 0 to 3 change nothing.
			default:
				break;
			}
		}
	}
	@Override
	public void onClick(View v) {
		// Shared by the four picker cases. Each sends its slot's current colour so that the picker
		// opens on it, and uses that slot's index as the request code.
		Intent intent;
		switch (v.getId()) {
		case R.id.subset_back:
			finish();
			break;
		case R.id.subset_complete:
			saveColors();
			finish();
			break;
		case R.id.subset_transline:
			intent = new Intent();
			intent.putExtra("color", lineColors[0]);
			intent.setClass(this, SingleColorPickActivity.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.subset_vertical:
			intent = new Intent();
			intent.putExtra("color", lineColors[1]);
			intent.setClass(this, SingleColorPickActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.subset_oblique:
			intent = new Intent();
			intent.putExtra("color", lineColors[2]);
			intent.setClass(this, SingleColorPickActivity.class);
			startActivityForResult(intent, 2);
			break;
		case R.id.subset_golden:
			intent = new Intent();
			intent.putExtra("color", lineColors[3]);
			intent.setClass(this, SingleColorPickActivity.class);
			startActivityForResult(intent, 3);
			break;
		case R.id.subset_recoveer:
			// The reset changes only the working colours and the swatches. AppConfig keeps its old
			// values unless complete is tapped afterwards.
			lineColors[0] = Color.RED;
			lineColors[1] = Color.RED;
			lineColors[2] = Color.RED;
			lineColors[3] = Color.RED;
			transLineColor.setColor(Color.RED);
			verticalColor.setColor(Color.RED);
			obliqueColor.setColor(Color.RED);
			goldenColor.setColor(Color.RED);
			break;
		default:
			break;
		}
	}
}
