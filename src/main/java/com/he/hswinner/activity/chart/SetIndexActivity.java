/*
 * Lets the user edit one chart indicator's periods, line colors and, for some indicators, a line
 * type and price field, then commits the edits into static AppConfig fields. onCreate locks
 * orientation, records which indicator lines are shown, captures the opening periods and colors,
 * and builds the period and style lists for the TOP or BOTTOM chart chosen by the SORT extra.
 * Picker results arrive in onActivityResult: request codes 11 and 12 set the type and value
 * selections, and any other code selects a palette slot for a new color. Pressing complete runs
 * applySettings(), which leaves only the chosen indicator shown in its chart, writes its colors,
 * selections and validated, clamped periods, then derives three change flags. Back and reset never
 * write AppConfig.
 */
package com.he.hswinner.activity.chart;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.he.hswinner.R;
import com.he.hswinner.model.AppConfig;

/**
 * Settings screen for one chart indicator, chosen by the TYPE and SORT extras. Edits stay in the
 * local arrays and the palette until the complete button is pressed. Then applySettings() writes them into the
 * static AppConfig fields and raises the change flags.
 */
public class SetIndexActivity extends Activity implements OnClickListener{

	/**
	 * Holds one editable row per period for the open indicator. applySettings() reads the typed
	 * text back through getRow(i), so row i must line up with entry i of the label and value
	 * arrays. It stays null for TOP type 6 and whenever SORT is neither TOP nor BOTTOM.
	 */
	private PeriodAdapter attributeAdapter;
	
	/**
	 * Every indicator builds this adapter over the shared palette, so style row i shows palette
	 * slot i. onActivityResult and resetToDefaults() write that palette and then call
	 * notifyDataSetChanged so the rows redraw.
	 */
	private StyleAdapter styleAdapter;
	
	/**
	 * Comes from the TYPE extra and defaults to 0. TOP uses values 0 to 6 and BOTTOM uses 0 to 9.
	 * Any other value falls into the default branch of each switch, so nothing is built, reset or
	 * written.
	 */
	int indicatorType;
	
	/**
	 * Comes from the SORT extra and is compared with equals in every dispatching method. The extra
	 * must be present: getStringExtra returns null when it is absent, and the first equals call in
	 * initViews() would then throw a NullPointerException.
	 */
	String sortMode;
	

	/**
	 * valueIndex indexes this array, so it must lie in 0..4. A stored AppConfig index outside that
	 * range makes setText throw ArrayIndexOutOfBoundsException when the screen opens. The whole
	 * array is also passed to the picker opened by request code 12.
	 */
	private String[] priceFieldNames = {"open","high","close","low","Median Price(HL/2)"};
	
	/**
	 * typeIndex indexes this array and must lie in 0..2. It is passed whole to the picker opened
	 * by request code 11.
	 */
	private String[] maTypeNames = {
			"Simple","Exponential","Smoothed"
	};

	/**
	 * Tapping this row opens the type picker. Most cases hide it with View.GONE, and onClick also
	 * refuses to open the picker while typeIndex is null.
	 */
	private RelativeLayout typeLayout;
	private RelativeLayout valueLayout;
	private ListView styleList;
	private ListView attributeList;
	private LinearLayout backLayout;
	private TextView completeButton;
	private TextView resetButton;
	private TextView mainTitle;
	private TextView typeText;
	private TextView valueText;

	/**
	 * Boxed so that null can mean "this indicator has no type selector". Only TOP 0 and TOP 6 set
	 * it, from copyCount and offsetX respectively.
	 */
	private Integer typeIndex;

	/**
	 * Null unless the indicator has a price-field selector. TOP 0, 3 and 4 and BOTTOM 0, 2 and 7
	 * set it. applySettings() writes it to a different AppConfig index field for each of those
	 * types.
	 */
	private Integer valueIndex;

	/**
	 * Taken as copies of typeIndex and valueIndex at the end of initViews(), so picker results and
	 * reset can later be told apart from the opening selection.
	 */
	private Integer savedTypeIndex;

	private Integer savedValueIndex;
	
	/**
	 * Assigned only inside applySettings(), from the adapter rows, and used there to read the
	 * typed text. period6_et is filled only by the six-row indicators, ALLIGATOR and PBX.
	 */
	private EditText period1_et;

	private EditText period2_et;

	private EditText period3_et;

	private EditText period4_et;

	private EditText period5_et;

	private EditText period6_et;

	/**
	 * Opening period values captured by captureOriginalValues() for the change check in periodsChanged(). Which slots are used
	 * depends on the indicator.
	 */
	private int original_param1;

	private int original_param2;

	private int original_param3;

	private int original_param4;

	private int original_param5;

	private int original_param6;

	private float original_param7;

	/**
	 * Field initializers run when the activity object is constructed, before onCreate. This array
	 * and every per-indicator value array below therefore hold the AppConfig values of that
	 * moment. For TOP 0, applySettings() copies these entries back to the five maLine flags.
	 */
	Boolean[] isEnableStyle = {AppConfig.maLine1Shown,AppConfig.maLine2Shown,AppConfig.maLine3Shown,AppConfig.maLine4Shown,AppConfig.maLine5Shown};
	
	/**
	 * These labels become the MA period rows, and the MA style rows reuse them as color labels,
	 * which gives five of each.
	 */
	private String[] index_param1s = {"周期1","周期2","周期3","周期4","周期5"};
	
	/**
	 * The PeriodAdapter shows these values. resetToDefaults() overwrites the entries in place, but
	 * applySettings() reads the row text rather than this array.
	 */
	private int[] index_param2s = {AppConfig.maPeriod1,AppConfig.maPeriod2,AppConfig.maPeriod3,AppConfig.maPeriod4,AppConfig.maPeriod5};
	
	/**
	 * These are the saved MA colors that captureOriginalValues() copies into palette slots 0..4.
	 * The commit path writes the palette straight to AppConfig and leaves this array unchanged.
	 */
	private Integer[] index_param1_colors = {AppConfig.colorGrey,AppConfig.colorPurple,AppConfig.colorOrange,AppConfig.colorTeal,AppConfig.colorIndigo};

	/**
	 * There are six rows: the first three are periods and the last three are speeds, in the same
	 * jaw, teeth, lips order that applySettings() reads rows 0..5. clampPeriods() gives periods
	 * 2..1000 and speeds 2..100.
	 */
	private String[] index_ALLIGATOR_param1s = {"下巴周期","牙齿周期","嘴唇周期","下巴速度","牙齿速度","嘴唇速度"};
	
	private String[] index_ALLIGATOR_colors ={"下巴","牙齿","嘴唇"};
	
	/**
	 * The entry order must match the labels above, because row i shows entry i and applySettings()
	 * writes row i to the matching AppConfig field.
	 */
	private int[] index_ALLIGATOR_param2s = {AppConfig.jawPeriod,AppConfig.teethPeriod,AppConfig.lipsPeriod,AppConfig.jawSpeed,AppConfig.teethSpeed,AppConfig.lipsSpeed};
	
	private Integer[] index_ALLIGATOR_param1_colors = {AppConfig.colorBlue,AppConfig.colorRed,AppConfig.colorLime};

	private String[] index_DKX_param1s = {"DKX","MADKX"};
	
	private int[] index_DKX_param2s = {AppConfig.dkxPeriod,AppConfig.madkxPeriod};
	
	private Integer[] index_DKX_param1_colors = {AppConfig.colorAmber,AppConfig.colorViolet};
	
	
	private String[] index_BOLL_param1s = {"周期","标准差"};
	
	private String[] index_BOLL_colors = {"上线颜色","中线颜色","下线颜色"};
	
	/**
	 * The (int) cast drops any fraction of bollDeviation before it is shown in the row. A stored
	 * 2.5 therefore appears as 2 and is written back as 2 if the user completes.
	 */
	private int[] index_BOLL_param2s = {AppConfig.bollPeriod,(int)AppConfig.bollDeviation};
	
	private Integer[] index_BOLL_param1_colors = {AppConfig.colorSkyBlue,AppConfig.colorGold,AppConfig.colorCerulean};


	/**
	 * The six waterfall periods. clampPeriods() limits the first four to 2..100 and the last two
	 * to 2..1000.
	 */
	private String[] index_PBX_param1s = {"周期1","周期2","周期3","周期4","周期5","周期6"};
	
	private int[] index_PBX_param2s = {AppConfig.pbxPeriod1,AppConfig.pbxPeriod2,AppConfig.pbxPeriod3,AppConfig.pbxPeriod4,AppConfig.pbxPeriod5,AppConfig.pbxPeriod6};
	
	private Integer[] index_PBX_param1_colors = {AppConfig.colorGreen,AppConfig.colorCrimson,AppConfig.colorBlueDark,AppConfig.colorLavender,AppConfig.colorAzure,AppConfig.colorSaffron};
	

	/**
	 * Three period rows but four color rows. applySettings() reads row 0 as the fast period, row 1
	 * as the slow period and row 2 as the signal period, and palette slots 0..3 go to the four
	 * MACD colors.
	 */
	private String[] index_MACD_param1s = {"快速线","慢速线","柱状线"};
	
	private  String[] index_MACD_colors = {"快速线","慢速线","柱状线上","柱状线下"};
	
	private int[] index_MACD_param2s = {AppConfig.macdFastPeriod,AppConfig.macdSlowPeriod,AppConfig.macdSignalPeriod};
	
	private Integer[] index_MACD_param1_colors = {AppConfig.colorMustard,AppConfig.colorCobalt,AppConfig.colorMaroon,AppConfig.colorForest};
	
	
	/**
	 * DMI has one period row and three color rows, so palette slots 0..2 are committed while only
	 * row 0 is read.
	 */
	private String[] index_DMI_param1s = {"周期"};
	
	private String[] index_DMI_colors ={"ADX线","+DI线","-DI线上"};
	
	private int[] index_DMI_param2s = {AppConfig.dmiPeriod};
	
	private Integer[] index_DMI_param1_colors = {AppConfig.colorCornflower,AppConfig.colorScarlet,AppConfig.colorEmerald};
	

	/**
	 * RSI has one period row and one color, so only palette slot 0 is committed.
	 */
	private String[] index_RSI_param1s = {"周期"};

	private String[] index_RSI_colors = {"RSI线"};
	
	private int[] index_RSI_param2s = {AppConfig.rsiPeriod};
	
	private Integer[] index_RSI_param1_colors= {AppConfig.colorYellowOrange};
	
	
	/**
	 * KDJ has one period row and two smoothing rows. clampPeriods() limits the period to 2..100
	 * and each smoothing value to 2..40.
	 */
	private String[] index_KDJ_param1s = {"周期","M1","M2"};
	
	private  String[] index_KDJ_colors = {"K","D","J"};
	
	private int[] index_KDJ_param2s = {AppConfig.kdjPeriod,AppConfig.kdjM1,AppConfig.kdjM2};
	
	private Integer[] index_KDJ_param1_colors = {AppConfig.colorYellow,AppConfig.colorMagenta,AppConfig.colorLimeBright}; 
	

	/**
	 * WR has two independent periods, each clamped to 2..100.
	 */
	private String[] index_WR_param1s = {"WR1周期","WR2周期"};
	
	private  String[] index_WR_colors = {"WR1","WR2"};
	
	private int[] index_WR_param2s = {AppConfig.wrPeriod1,AppConfig.wrPeriod2};
	
	private Integer[] index_WR_param1_colors = {AppConfig.colorCyanBlue,AppConfig.colorOrangeLight}; 

	
	/**
	 * CCI has a single period clamped to 2..100 and a single color in palette slot 0.
	 */
	private String[] index_CCI_param1s = {"周期"};
	
	private  String[] index_CCI_colors = {"颜色"};
	
	private int[] index_CCI_param2s = {AppConfig.cciPeriod};
	
	private Integer[] index_CCI_param1_colors = {AppConfig.colorPink}; 

	
	/**
	 * ATR has one period row but two color rows, so palette slots 0 and 1 are committed.
	 */
	private String[] index_ATR_param1s = {"ATR周期"};
	
	private  String[] index_ATR_colors = {"ATR","TR"};
	
	private int[] index_ATR_param2s = {AppConfig.atrPeriod};
	
	private Integer[] index_ATR_param1_colors = {AppConfig.colorCyan,AppConfig.colorRedBright}; 
	
	
	/**
	 * BIAS has three periods, each clamped to 2..250, and it uses the price-field selector through
	 * quantityDecimals.
	 */
	private String[] index_BIAS_param1s = {"周期1","周期2","周期3"};
	
	private  String[] index_BIAS_colors = {"BIAS1","BIAS2","BIAS3"};
	
	private int[] index_BIAS_param2s = {AppConfig.biasPeriod1,AppConfig.biasPeriod2,AppConfig.biasPeriod3};
	
	private Integer[] index_BIAS_param1_colors = {AppConfig.colorRedDeep,AppConfig.colorYellowPale,AppConfig.colorAqua}; 
	
	
	/**
	 * PSY has two periods, each clamped to 2..100.
	 */
	private String[] index_PSY_param1s = {"PSY","PSYMA"};
	
	private  String[] index_PSY_colors = {"PSY","PSYMA"};
	
	private int[] index_PSY_param2s = {AppConfig.psyPeriod,AppConfig.psyMaPeriod};
	
	private Integer[] index_PSY_param1_colors = {AppConfig.colorRedPure,AppConfig.colorYellowBright}; 
	

	/**
	 * TRIX has two periods, each clamped to 2..100.
	 */
	private String[] index_TRIX_param1s = {"TRIX","MATRIX"};
	
	private  String[] index_TRIX_colors = {"TRIX","MATRIX"};
	
	private int[] index_TRIX_param2s = {AppConfig.trixPeriod,AppConfig.trixMaPeriod};
	
	private Integer[] index_TRIX_param1_colors = {AppConfig.colorRedAlt,AppConfig.colorYellowAlt}; 
	
	
	/**
	 * MIKE has one period row and six color rows, which makes it the only type besides PBX to use
	 * six palette slots.
	 */
	private String[] index_MIKE_param1s = {"周期"};
	
	private  String[] index_MIKE_colors = {"WR","MR","SR","WS","MS","SS"};
	
	private int[] index_MIKE_param2s = {AppConfig.mikePeriod};
	
	private Integer[] index_MIKE_param1_colors = {AppConfig.colorYellowSoft,AppConfig.colorMagentaAlt,AppConfig.colorGreenAlt,AppConfig.colorBlueAlt,AppConfig.colorOrangeDeep,AppConfig.colorOlive}; 
	
	/**
	 * Both period arrays are empty, and setUpTopIndicator() builds no PeriodAdapter for this type.
	 * Only the two colors and the type selection are edited.
	 */
	private String[] index_GUMA_param1s = {};
	
	private  String[] index_GUMA_colors = {"短周期","长周期"};
	
	private int[] index_GUMA_param2s = {};
	
	private Integer[] index_GUMA_param1_colors = {AppConfig.colorCyanPale,AppConfig.colorYellowPaleAlt}; 
	
	/**
	 * Shared working palette for whichever indicator is open. captureOriginalValues() copies that indicator's saved
	 * colors into the front slots, and every StyleAdapter here is built on this same array. Color
	 * picks write into it, and applySettings() copies the front slots back to AppConfig. Seven slots cover the
	 * largest set used here, which is six for MIKE and the waterfall lines. Slots past an
	 * indicator's count keep their earlier values and are not copied back.
	 */
	Integer[] index_param_colors = {Color.rgb(255, 0, 0),Color.rgb(255, 255, 0),Color.rgb(0, 255, 0),Color.rgb(0, 255, 255),Color.rgb(0, 0, 255),Color.rgb(255, 0, 255),Color.rgb(255, 0, 0)};
	
	/**
	 * One slot per flag read in snapshotLineFlags(), in the same order. A value of 1 means shown, 0 means hidden.
	 */
	private int[] lineDefaultSymbol = new int[17];
	
	/**
	 * Starts equal to lineDefaultSymbol. applySettings() then sets the slot of the indicator being
	 * committed to 1 before the two arrays are compared.
	 */
	private int[] lineReadySymbol = new int[17];

	/**
	 * selectedCount 0 locks portrait; every other value locks landscape.
	 */
	private void lockOrientation() {
		if (AppConfig.selectedCount == 0) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	// Snapshot of which indicator lines are shown; applySettings() compares the updated copy against the default one.
	private void snapshotLineFlags() {
		// Slots 0..4 and 15..16 hold the seven top-chart flags, one per TOP type, in the order TOP
		// 0..4 then MIKE and Guppy. Slots 5..14 hold the ten bottom-chart flags for BOTTOM 0..9.
		lineReadySymbol[0] = AppConfig.logToFile ? 1:0;
		lineReadySymbol[1] = AppConfig.playSound ? 1:0;
		lineReadySymbol[2] = AppConfig.verboseLog ? 1:0;
		lineReadySymbol[3] = AppConfig.useCompression ? 1:0;
		lineReadySymbol[4] = AppConfig.vibrateOnScan ? 1:0;
		lineReadySymbol[5] = AppConfig.useCache ? 1:0;
		lineReadySymbol[6] = AppConfig.showDmi ? 1:0;
		lineReadySymbol[7] = AppConfig.showRsi ? 1:0;
		lineReadySymbol[8] = AppConfig.showKdj ? 1:0;
		lineReadySymbol[9] = AppConfig.showWr ? 1:0;
		lineReadySymbol[10] = AppConfig.showCci ? 1:0;
		lineReadySymbol[11] = AppConfig.showAtr ? 1:0;
		lineReadySymbol[12] = AppConfig.showBias ? 1:0;
		lineReadySymbol[13] = AppConfig.showPsy ? 1:0;
		lineReadySymbol[14] = AppConfig.showTrix ? 1:0;
		lineReadySymbol[15] = AppConfig.showWatermark ? 1:0;
		lineReadySymbol[16] = AppConfig.showLogo ? 1:0;
		
		// This copy is written only here, so it keeps the opening state for the comparison at the
		// end of applySettings().
		lineDefaultSymbol[0] = AppConfig.logToFile ? 1:0;
		lineDefaultSymbol[1] = AppConfig.playSound ? 1:0;
		lineDefaultSymbol[2] = AppConfig.verboseLog ? 1:0;
		lineDefaultSymbol[3] = AppConfig.useCompression ? 1:0;
		lineDefaultSymbol[4] = AppConfig.vibrateOnScan ? 1:0;
		lineDefaultSymbol[5] = AppConfig.useCache ? 1:0;
		lineDefaultSymbol[6] = AppConfig.showDmi ? 1:0;
		lineDefaultSymbol[7] = AppConfig.showRsi ? 1:0;
		lineDefaultSymbol[8] = AppConfig.showKdj ? 1:0;
		lineDefaultSymbol[9] = AppConfig.showWr ? 1:0;
		lineDefaultSymbol[10] = AppConfig.showCci ? 1:0;
		lineDefaultSymbol[11] = AppConfig.showAtr ? 1:0;
		lineDefaultSymbol[12] = AppConfig.showBias ? 1:0;
		lineDefaultSymbol[13] = AppConfig.showPsy ? 1:0;
		lineDefaultSymbol[14] = AppConfig.showTrix ? 1:0;
		lineDefaultSymbol[15] = AppConfig.showWatermark ? 1:0;
		lineDefaultSymbol[16] = AppConfig.showLogo ? 1:0;
	}

	
	/**
	 * Binds the views, reads the launch extras, snapshots the opening values with captureOriginalValues(), then builds
	 * the list adapters for the top or bottom chart.
	 */
	private void initViews() {
		
		backLayout = (LinearLayout) findViewById(R.id.layout_attribute_back);
		
		typeLayout = (RelativeLayout) findViewById(R.id.layout_attribute_gettype);
	
		valueLayout = (RelativeLayout) findViewById(R.id.layout_attribute_getvalue);
	
		attributeList = (ListView) findViewById(R.id.attribute_listview);
	
		styleList = (ListView) findViewById(R.id.attribute_style_listview);
	
		completeButton = (TextView) findViewById(R.id.attribute_complete);
	
		mainTitle = (TextView) findViewById(R.id.attribute_main);
	
		resetButton = (TextView) findViewById(R.id.attribute_reset);
	
		valueText = (TextView) findViewById(R.id.attribute_value);
	
		typeText = (TextView) findViewById(R.id.attribute_type);
			
		// TYPE and SORT must be read before captureOriginalValues() and the setup methods, since
		// every switch in this class dispatches on them.
		Intent intent = getIntent();
		indicatorType = intent.getIntExtra("TYPE", 0);
		sortMode = intent.getStringExtra("SORT");
		
		captureOriginalValues();
		// A SORT value other than TOP or BOTTOM builds no adapters. The lists then stay empty, and
		// reset, complete and the clamp and change checks all skip their switches.
		if (sortMode.equals("TOP")){
			setUpTopIndicator();
		}else if (sortMode.equals("BOTTOM")){
			setUpBottomIndicator();
		}
		
		// Captured after setUpTopIndicator() or setUpBottomIndicator() has set the selections, so applySettings() can tell whether they changed.
		// Indicators without a selector leave both null.
		savedTypeIndex = typeIndex;
		savedValueIndex = valueIndex;
	}
	
	private void setUpTopIndicator() {	
		// In each case, the PeriodAdapter is built over the indicator's labels and values, and the
		// StyleAdapter over its color labels and the shared palette. Both are attached before the
		// selectors are configured.
		switch (indicatorType) {
		case 0:
			attributeAdapter = new PeriodAdapter(this, index_param1s, index_param2s);
			styleAdapter = new StyleAdapter(this, index_param1s, index_param_colors);	
			attributeList.setAdapter(attributeAdapter);
			styleList.setAdapter(styleAdapter);
		
			mainTitle.setText("均线");
		
			// copyCount and priceDecimals are stored indexes into maTypeNames and priceFieldNames.
			// This case does not change the visibility of the selector rows, so both keep whatever
			// the layout declares.
			typeIndex = AppConfig.copyCount;
			valueIndex = AppConfig.priceDecimals;
			valueText.setText(priceFieldNames[valueIndex]);
			typeText.setText(maTypeNames[typeIndex]);
			break;
			
		case	1:
			attributeAdapter = new PeriodAdapter(this, index_ALLIGATOR_param1s, index_ALLIGATOR_param2s);
			styleAdapter = new StyleAdapter(this, index_ALLIGATOR_colors, index_param_colors);
			attributeList.setAdapter(attributeAdapter);
			styleList.setAdapter(styleAdapter);
			
			// With both selectors hidden and both indexes left null, printEnabled can only come
			// out false for this type, because applySettings() then compares null with null.
			typeLayout.setVisibility(View.GONE);
			valueLayout.setVisibility(View.GONE);
			
			mainTitle.setText("鳄鱼线");
			break;
		case	2:	
			attributeAdapter = new PeriodAdapter(this, index_DKX_param1s, index_DKX_param2s);
			styleAdapter = new StyleAdapter(this, index_DKX_param1s, index_param_colors);
			attributeList.setAdapter(attributeAdapter);
			styleList.setAdapter(styleAdapter);
			
			typeLayout.setVisibility(View.GONE);
			valueLayout.setVisibility(View.GONE);
		
			mainTitle.setText("多空线");
			break;
		case	3:
			attributeAdapter = new PeriodAdapter(this, index_BOLL_param1s, index_BOLL_param2s);
			styleAdapter = new StyleAdapter(this, index_BOLL_colors, index_param_colors);
			attributeList.setAdapter(attributeAdapter);
			styleList.setAdapter(styleAdapter);
		
			typeLayout.setVisibility(View.GONE);
			// The value selector stays visible so the price field can be chosen. Its index comes
			// from weightDecimals and goes back there on completion.
			valueLayout.setVisibility(View.VISIBLE);
		
			mainTitle.setText("布林带");
			valueIndex = AppConfig.weightDecimals;
			valueText.setText(priceFieldNames[valueIndex]);
			break;
		case	4:
			attributeAdapter = new PeriodAdapter(this, index_PBX_param1s, index_PBX_param2s);
			styleAdapter = new StyleAdapter(this, index_PBX_param1s, index_param_colors);
			attributeList.setAdapter(attributeAdapter);
			styleList.setAdapter(styleAdapter);
			
			typeLayout.setVisibility(View.GONE);
			valueLayout.setVisibility(View.VISIBLE);
			
			mainTitle.setText("瀑布线");
		
			// The waterfall price field is stored in amountDecimals, an index into priceFieldNames
			// that must lie in 0..4.
			valueIndex = AppConfig.amountDecimals;
			valueText.setText(priceFieldNames[valueIndex]);
			break;
		case	5:
			attributeAdapter = new PeriodAdapter(this, index_MIKE_param1s, index_MIKE_param2s);
			styleAdapter = new StyleAdapter(this, index_MIKE_colors, index_param_colors);
			attributeList.setAdapter(attributeAdapter);
			styleList.setAdapter(styleAdapter);
			typeLayout.setVisibility(View.GONE);
			valueLayout.setVisibility(View.GONE);
		
			mainTitle.setText("MIKE");
			break;
		case	6:
			// Guppy lines have no period rows, so no PeriodAdapter is made and attributeAdapter
			// stays null for this type. Case 6 in resetToDefaults() and applySettings() does not touch it.
			styleAdapter = new StyleAdapter(this, index_GUMA_colors,index_param_colors);
			styleList.setAdapter(styleAdapter);
			
			typeLayout.setVisibility(View.VISIBLE);
			valueLayout.setVisibility(View.GONE);
			
			mainTitle.setText("顾比均线");
			
			// Guppy reuses maTypeNames for its type selector and stores the choice in offsetX,
			// which must lie in 0..2.
			typeIndex =AppConfig.offsetX;
			typeText.setText(maTypeNames[typeIndex]);
			break;
		default:
			break;
		}
	}

	/**
	 * Bottom-chart counterpart of setUpTopIndicator(). The type selector is hidden in every case, so typeIndex
	 * stays null and its picker cannot open.
	 */
	private void setUpBottomIndicator() {
		// Each case mirrors setUpTopIndicator(): it builds adapters over that indicator's arrays
		// and the shared palette, hides the type row, and shows the value row only for MACD, RSI
		// and BIAS.
		switch (indicatorType) {
		case	0:
			attributeAdapter = new PeriodAdapter(this, index_MACD_param1s, index_MACD_param2s);
			styleAdapter = new StyleAdapter(this, index_MACD_colors, index_param_colors);
			attributeList.setAdapter(attributeAdapter);
			styleList.setAdapter(styleAdapter);
			
			typeLayout.setVisibility(View.GONE);
			valueLayout.setVisibility(View.VISIBLE);
			
			mainTitle.setText("MACD");
		
			// rateDecimals holds MACD's price-field index, and the selected name is shown next to
			// the value row.
			valueIndex  = AppConfig.rateDecimals;
			valueText.setText(priceFieldNames[valueIndex]);
			break;

		case	1:
			attributeAdapter = new PeriodAdapter(this, index_DMI_param1s, index_DMI_param2s);
			styleAdapter = new StyleAdapter(this, index_DMI_colors, index_param_colors);
			attributeList.setAdapter(attributeAdapter);
			styleList.setAdapter(styleAdapter);
			
			typeLayout.setVisibility(View.GONE);
			valueLayout.setVisibility(View.GONE);
		
			mainTitle.setText("DMI");
			
			break;
		case	2:
			
			attributeAdapter = new PeriodAdapter(this, index_RSI_param1s, index_RSI_param2s);
			styleAdapter = new StyleAdapter(this, index_RSI_colors, index_param_colors);
			attributeList.setAdapter(attributeAdapter);
			styleList.setAdapter(styleAdapter);
			
			typeLayout.setVisibility(View.GONE);
			valueLayout.setVisibility(View.VISIBLE);
		
			mainTitle.setText("RSI");
			
			// discountDecimals holds RSI's price-field index.
			valueIndex = AppConfig.discountDecimals;
			valueText.setText(priceFieldNames[valueIndex]);
			break;
		case	3:
			attributeAdapter = new PeriodAdapter(this, index_KDJ_param1s, index_KDJ_param2s);
			styleAdapter = new StyleAdapter(this, index_KDJ_colors, index_param_colors);
			attributeList.setAdapter(attributeAdapter);
			styleList.setAdapter(styleAdapter);
			
			typeLayout.setVisibility(View.GONE);
			valueLayout.setVisibility(View.GONE);
			
			mainTitle.setText("KDJ");
			break;
		case	4:
			
			attributeAdapter = new PeriodAdapter(this, index_WR_param1s, index_WR_param2s);
			styleAdapter = new StyleAdapter(this, index_WR_colors, index_param_colors);
			attributeList.setAdapter(attributeAdapter);
			styleList.setAdapter(styleAdapter);
		
			typeLayout.setVisibility(View.GONE);
			valueLayout.setVisibility(View.GONE);
			
			mainTitle.setText("WR");
			break;
		case	5:
			
			attributeAdapter = new PeriodAdapter(this, index_CCI_param1s, index_CCI_param2s);
			styleAdapter = new StyleAdapter(this, index_CCI_colors, index_param_colors);
			attributeList.setAdapter(attributeAdapter);
			styleList.setAdapter(styleAdapter);
			
			typeLayout.setVisibility(View.GONE);
			valueLayout.setVisibility(View.GONE);
			
			mainTitle.setText("CCI");
			break;
		case	6:
			
			attributeAdapter = new PeriodAdapter(this, index_ATR_param1s, index_ATR_param2s);
			styleAdapter = new StyleAdapter(this, index_ATR_colors, index_param_colors);
			attributeList.setAdapter(attributeAdapter);
			styleList.setAdapter(styleAdapter);
			
			typeLayout.setVisibility(View.GONE);
			valueLayout.setVisibility(View.GONE);
			
			mainTitle.setText("ATR");
			break;
		case	7:
			
			attributeAdapter = new PeriodAdapter(this, index_BIAS_param1s, index_BIAS_param2s);
			styleAdapter = new StyleAdapter(this, index_BIAS_colors, index_param_colors);
			attributeList.setAdapter(attributeAdapter);
			styleList.setAdapter(styleAdapter);
			
			typeLayout.setVisibility(View.GONE);
			valueLayout.setVisibility(View.VISIBLE);
			
			mainTitle.setText("BIAS");
			// quantityDecimals holds BIAS's price-field index.
			valueIndex = AppConfig.quantityDecimals;
			valueText.setText(priceFieldNames[valueIndex]);
			break;
		case	8:
			
			attributeAdapter = new PeriodAdapter(this, index_PSY_param1s, index_PSY_param2s);
			styleAdapter = new StyleAdapter(this, index_PSY_colors, index_param_colors);
			attributeList.setAdapter(attributeAdapter);
			styleList.setAdapter(styleAdapter);
			
			typeLayout.setVisibility(View.GONE);
			valueLayout.setVisibility(View.GONE);
			
			mainTitle.setText("PSY");
			break;
		case	9:
			
			attributeAdapter = new PeriodAdapter(this, index_TRIX_param1s, index_TRIX_param2s);
			styleAdapter = new StyleAdapter(this, index_TRIX_colors, index_param_colors);
			attributeList.setAdapter(attributeAdapter);
			styleList.setAdapter(styleAdapter);
			
			typeLayout.setVisibility(View.GONE);
			valueLayout.setVisibility(View.GONE);
			
			mainTitle.setText("TRIX");
			break;
		default:
			break;
		}
	}

	/**
	 * Must run after initViews(), because it uses the views bound there. Both list listeners receive this
	 * activity.
	 */
	private void setListeners() {
		// All five clickable views share onClick, which switches on the view id. A view whose id
		// has no case does nothing.
		backLayout.setOnClickListener(this);
		completeButton.setOnClickListener(this);
		valueLayout.setOnClickListener(this);
		typeLayout.setOnClickListener(this);
		resetButton.setOnClickListener(this);
		
		attributeList.setOnItemClickListener(new MainIndexItemClickListener(this));

		styleList.setOnItemClickListener(new SetIndexItemClickListener(this));
	}
	
	// Clicking the RESET button.
	private void resetToDefaults(){
		// Reset rewrites only the on-screen arrays, the selections and the palette. AppConfig is
		// untouched until the complete button runs applySettings(). Because applySettings() reads the row EditTexts rather
		// than these arrays, reset periods reach AppConfig only through what the rows display
		// after notifyDataSetChanged.
		if (sortMode.equals("TOP")){
			// Each TOP case restores fixed default periods, colors and, where present, selections.
			// The values go into the same arrays and palette the adapters were built on, and each
			// case then calls notifyDataSetChanged on its adapters.
			switch (indicatorType) {
			case 0:
				// Index 0 selects "Simple" and index 2 selects "close". If these differ from the
				// opening selections, completing afterwards raises printEnabled.
				typeIndex = 0;

				valueIndex = 2;

				valueText.setText(priceFieldNames[valueIndex]);

				typeText.setText(maTypeNames[typeIndex]);
				// The defaults are 5, 14, 30, 60 and 120, written in row order, so row 0 shows 5
				// after the refresh.
				index_param2s[0] =5;
				index_param2s[1] =14;
				index_param2s[2] =30;
				index_param2s[3] =60;
				index_param2s[4] =120;
				index_param_colors[0] = Color.rgb(106, 106, 106);
				index_param_colors[1] = Color.rgb(154, 3, 254);
				index_param_colors[2] = Color.rgb(255, 180, 0);
				index_param_colors[3] = Color.rgb(0, 174, 131);
				index_param_colors[4] = Color.rgb(66, 51, 255);
				attributeAdapter.notifyDataSetChanged();
				styleAdapter.notifyDataSetChanged();
				break;

			case 1:
				// The three periods become 13, 8 and 5, and the three speeds become 8, 5 and 3, in
				// the order jaw, teeth, lips.
				index_ALLIGATOR_param2s[0] = 13;
				index_ALLIGATOR_param2s[1]= 8;
				index_ALLIGATOR_param2s[2]= 5;
				index_ALLIGATOR_param2s[3]= 8;
				index_ALLIGATOR_param2s[4]= 5;
				index_ALLIGATOR_param2s[5]= 3;
				index_param_colors[0] =Color.rgb(0, 0, 255);
				index_param_colors[1] =Color.rgb(255, 0, 0);
				index_param_colors[2] =Color.rgb(0, 227, 0);
				attributeAdapter.notifyDataSetChanged();
				styleAdapter.notifyDataSetChanged();
				break;	
				
			case 2:
				index_DKX_param2s[0] = 20;
				index_DKX_param2s[1] = 10;
				index_param_colors[0] = Color.rgb(255, 180, 0);
				index_param_colors[1] = Color.rgb(130, 0, 255);
				attributeAdapter.notifyDataSetChanged();
				styleAdapter.notifyDataSetChanged();
				break;
				
			case 3:
				// Restores the "close" price field, period 21 and deviation 2. The upper and lower
				// band colors share one value, and the middle band gets another.
				valueIndex = 2;
				valueText.setText(priceFieldNames[valueIndex]);
				index_BOLL_param2s[0] = 21;
				index_BOLL_param2s[1] = 2;
				index_param_colors[0] = Color.rgb(0, 132, 210);
				index_param_colors[1] = Color.rgb(255, 180, 0);
				index_param_colors[2] = Color.rgb(0, 132, 210);
				attributeAdapter.notifyDataSetChanged();
				styleAdapter.notifyDataSetChanged();
				break;
				
			case 4:
				valueIndex = 2;
				valueText.setText(priceFieldNames[valueIndex]);
				// All six PBX periods are reset: 4, 6, 9, 13, 18 and 24. The first four fall
				// within their 2..100 clamp and the last two within 2..1000.
				index_PBX_param2s[0] = 4;
				index_PBX_param2s[1] = 6;
				index_PBX_param2s[2] = 9;
				index_PBX_param2s[3] = 13;
				index_PBX_param2s[4] = 18;
				index_PBX_param2s[5] = 24;
				index_param_colors[0] = Color.rgb(0, 202, 0);
				index_param_colors[1] = Color.rgb(255,0,0);
				index_param_colors[2] = Color.rgb(0, 0, 255);
				index_param_colors[3] = Color.rgb(130, 0, 255);
				index_param_colors[4] = Color.rgb(0, 130, 255);
				index_param_colors[5] = Color.rgb(255, 180, 0);
				attributeAdapter.notifyDataSetChanged();
				styleAdapter.notifyDataSetChanged();
				break;
				
			case 5:
				// MIKE has one period row, so one value is reset, but all six palette slots it
				// commits are rewritten.
				index_MIKE_param2s[0] = 12;
				index_param_colors[0] =Color.rgb(255, 255, 0);
				index_param_colors[1] =Color.rgb(255, 0, 255);
				index_param_colors[2] =Color.rgb(0, 255, 0);
				index_param_colors[3] =Color.rgb(0, 0, 255);
				index_param_colors[4] =Color.rgb(255, 128, 0);
				index_param_colors[5] =Color.rgb(128, 128, 0);
				attributeAdapter.notifyDataSetChanged();
				styleAdapter.notifyDataSetChanged();
				break;	
				
				
			// Only styleAdapter is notified here, because attributeAdapter is null for Guppy.
			case 6:
				typeIndex = 0;
				typeText.setText(maTypeNames[typeIndex]);
				index_param_colors[0] =Color.rgb(3,243, 243);
				index_param_colors[1] =Color.rgb(243,243,3);
				styleAdapter.notifyDataSetChanged();
				break;	
				
			default:
				break;
			}
			
		}else	if (sortMode.equals("BOTTOM")){
			// BOTTOM cases follow the same pattern. MACD, RSI and BIAS also reset the price-field
			// selection to index 2.
			switch (indicatorType) {
			case 0:
				valueIndex = 2;
				valueText.setText(priceFieldNames[valueIndex]);
				// MACD defaults are fast 12, slow 26 and signal 9, in row order. After a reset,
				// slow is already at least fast, so clampPeriods() leaves the pair unchanged.
				index_MACD_param2s[0] = 12;
				index_MACD_param2s[1] = 26;
				index_MACD_param2s[2] = 9;
				index_param_colors[0] = Color.rgb(255,180,0);
				index_param_colors[1] =Color.rgb(0, 105, 249);
				index_param_colors[2] =Color.rgb(200,0,0);
				index_param_colors[3] =Color.rgb(0,104,0);
				attributeAdapter.notifyDataSetChanged();
				styleAdapter.notifyDataSetChanged();
				break;
			case 1:
				index_DMI_param2s[0] = 12;
				index_param_colors[0] =Color.rgb(0, 89, 255);
				index_param_colors[1] =Color.rgb(236, 0, 0);
				index_param_colors[2] =Color.rgb(0, 151, 0);
				attributeAdapter.notifyDataSetChanged();
				styleAdapter.notifyDataSetChanged();
				break;
			case 2:
				valueIndex = 2;
				valueText.setText(priceFieldNames[valueIndex]);
				index_RSI_param2s[0] = 14;
				index_param_colors[0] =Color.rgb(255, 180, 0);
				attributeAdapter.notifyDataSetChanged();
				styleAdapter.notifyDataSetChanged();
				break;
			case 3:
				index_KDJ_param2s[0] = 9;
				index_KDJ_param2s[1] = 3;
				index_KDJ_param2s[2] = 3;
				index_param_colors[0] =Color.rgb(255, 255, 0);
				index_param_colors[1] =Color.rgb(255, 0, 255);
				index_param_colors[2] =Color.rgb(0, 255, 0);
				attributeAdapter.notifyDataSetChanged();
				styleAdapter.notifyDataSetChanged();
				break;
			case 4:
				index_WR_param2s[0] = 10;
				index_WR_param2s[1] = 6;
				index_param_colors[0] =Color.rgb(0, 132, 210);
				index_param_colors[1] =Color.rgb(255,180,0);
				attributeAdapter.notifyDataSetChanged();
				styleAdapter.notifyDataSetChanged();
				break;
			case 5:
				index_CCI_param2s[0] = 14;
				index_param_colors[0] =Color.rgb(255, 0, 255);
				attributeAdapter.notifyDataSetChanged();
				styleAdapter.notifyDataSetChanged();
				break;
			case 6:
				index_ATR_param2s[0] = 14;
				index_param_colors[0] =Color.rgb(0, 255, 255);
				index_param_colors[1] =Color.rgb(255, 0, 0);
				attributeAdapter.notifyDataSetChanged();
				styleAdapter.notifyDataSetChanged();
				break;
			case 7:
				valueIndex = 2;
				valueText.setText(priceFieldNames[valueIndex]);
				index_BIAS_param2s[0] = 6;
				index_BIAS_param2s[1] = 12;
				index_BIAS_param2s[2] = 24;
				index_param_colors[0] =Color.rgb(255, 0, 0);
				index_param_colors[1] =Color.rgb(255, 255, 0);
				index_param_colors[2] =Color.rgb(0, 255, 255);
				attributeAdapter.notifyDataSetChanged();
				styleAdapter.notifyDataSetChanged();
				break;
			case 8:
				index_PSY_param2s[0] = 12;
				index_PSY_param2s[1] = 6;
				index_param_colors[0] =Color.rgb(255, 0, 0);
				index_param_colors[1] =Color.rgb(255, 255, 0);
				attributeAdapter.notifyDataSetChanged();
				styleAdapter.notifyDataSetChanged();
				break;
			case 9:
				index_TRIX_param2s[0] = 12;
				index_TRIX_param2s[1] = 9;
				index_param_colors[0] =Color.rgb(255, 0, 0);
				index_param_colors[1] =Color.rgb(255, 255, 0);
				attributeAdapter.notifyDataSetChanged();
				styleAdapter.notifyDataSetChanged();
				break;	
			default:
				break;
			}
		}
		
	}
	
	/**
	 * Commits the open indicator. It sets the chart's visibility flags, copies the palette into
	 * that indicator's AppConfig color fields, stores any selection indexes, reads and validates
	 * the period rows, clamps them, and marks the indicator's slot in lineReadySymbol. After that,
	 * allowDiscount and allowCredit are derived.
	 */
	private void applySettings(){
		// Sets printEnabled when the type or value selection differs from what initViews() captured on
		// open. Both stay null for indicators that use neither selector.
		AppConfig.printEnabled = savedTypeIndex != typeIndex || savedValueIndex != valueIndex;
		
		// Each TOP case sets its own one of the seven top-chart flags to true and the other six to
		// false, so exactly one of them is true when this returns.
		if (sortMode.equals("TOP")){
			switch (indicatorType) {
			case 0:
				AppConfig.showWatermark = false;
				AppConfig.logToFile = true;
				AppConfig.useCompression = false;
				AppConfig.verboseLog = false;
				AppConfig.vibrateOnScan = false;
				AppConfig.playSound = false;
				AppConfig.showLogo = false;
				// isEnableStyle holds the maLine flags as they were when the activity was built,
				// and this copies them back.
				AppConfig.maLine1Shown = isEnableStyle[0];
				AppConfig.maLine2Shown = isEnableStyle[1];
				AppConfig.maLine3Shown = isEnableStyle[2];
				AppConfig.maLine4Shown = isEnableStyle[3];
				AppConfig.maLine5Shown = isEnableStyle[4];
				// Palette slots 0..4 map to the five MA color fields in the same order
				// captureOriginalValues() loaded them.
				AppConfig.colorGrey = index_param_colors[0];
				AppConfig.colorPurple = index_param_colors[1];
				AppConfig.colorOrange = index_param_colors[2];
				AppConfig.colorTeal = index_param_colors[3];
				AppConfig.colorIndigo = index_param_colors[4];
				
				// Rows are fetched by period position from the adapter, which keeps what was typed
				// in each row, whether or not the list has that row laid out now.
				period1_et = (EditText) attributeAdapter.getRow(0)
						.findViewById(R.id.item_period_value);
				
				period2_et = (EditText) attributeAdapter.getRow(1)
						.findViewById(R.id.item_period_value);
						
				period3_et = (EditText) attributeAdapter.getRow(2)
						.findViewById(R.id.item_period_value);
				
				period4_et = (EditText) attributeAdapter.getRow(3)
						.findViewById(R.id.item_period_value);
				
				period5_et = (EditText) attributeAdapter.getRow(4)
						.findViewById(R.id.item_period_value);
					
				// All five texts are read before any field is written, which is what lets the
				// check below reject the whole set together.
				String text1 = period1_et.getText().toString();
				String text2 = period2_et.getText().toString();
				String text3 = period3_et.getText().toString();
				String text4 = period4_et.getText().toString();
				String text5 = period5_et.getText().toString();
				// Periods are written all or nothing. If any field is empty or is not a decimal
				// int, including numbers beyond int range, every period keeps its previous value
				// and clampPeriods() is skipped.
				if (!text1.equals("")&&!text2.equals("")&&!text3.equals("")&&!text4.equals("")&&!text5.equals("")
						&&parsesAsInt(text1)&&parsesAsInt(text2)&&parsesAsInt(text3)&&parsesAsInt(text4)&&parsesAsInt(text5)) {		
					AppConfig.maPeriod1 = Integer.parseInt(period1_et.getText()
							.toString());
						
					AppConfig.maPeriod2 = Integer.parseInt(period2_et.getText()
							.toString());
						
					AppConfig.maPeriod3 = Integer.parseInt(period3_et.getText()
							.toString());
					AppConfig.maPeriod4 = Integer.parseInt(period4_et.getText()
							.toString());
					AppConfig.maPeriod5 = Integer.parseInt(period5_et.getText()
							.toString());
						
					clampPeriods();
				}
				// copyCount and priceDecimals hold indexes into maTypeNames and priceFieldNames.
				// setUpTopIndicator() reads them back on the next open.
				AppConfig.copyCount = typeIndex;
				AppConfig.priceDecimals = valueIndex;

				// Slot 0 is the logToFile slot, which this case has just set true. allowDiscount
				// is therefore raised only if that flag was false when the screen opened.
				lineReadySymbol[0] = 1;			
				break;
				
			case 1:
				AppConfig.showWatermark = false;
				AppConfig.logToFile = false;
				AppConfig.useCompression = false;
				AppConfig.verboseLog = false;
				AppConfig.vibrateOnScan = false;
				AppConfig.showLogo = false;
				AppConfig.playSound = true;
				AppConfig.colorBlue = index_param_colors[0];
				AppConfig.colorRed = index_param_colors[1];
				AppConfig.colorLime = index_param_colors[2];
				
				period1_et = (EditText) attributeAdapter.getRow(0)
						.findViewById(R.id.item_period_value);
				period2_et = (EditText) attributeAdapter.getRow(1)
						.findViewById(R.id.item_period_value);
				period3_et = (EditText) attributeAdapter.getRow(2)
						.findViewById(R.id.item_period_value);
				period4_et = (EditText) attributeAdapter.getRow(3)
						.findViewById(R.id.item_period_value);
				period5_et = (EditText) attributeAdapter.getRow(4)
						.findViewById(R.id.item_period_value);
				period6_et = (EditText) attributeAdapter.getRow(5)
						.findViewById(R.id.item_period_value);
				
				
				// text1 to text5 were declared in case 0, and a switch body is one scope, so later
				// cases can reuse them. Each case must still assign them before reading, and it
				// does so here. text6 is declared here and reused by case 4.
				text1 = period1_et.getText().toString();
				text2 = period2_et.getText().toString();
				text3 = period3_et.getText().toString();
				text4 = period4_et.getText().toString();
				text5 = period5_et.getText().toString();
				String text6 = period6_et.getText().toString();
				
				if (!text1.equals("")&&!text2.equals("")&&!text3.equals("")&&!text4.equals("")&&!text5.equals("")&&!text6.equals("")
						&&parsesAsInt(text1)&&parsesAsInt(text2)&&parsesAsInt(text3)&&parsesAsInt(text4)&&parsesAsInt(text5)&&parsesAsInt(text6)) {		
					// Rows 0..2 hold jaw, teeth and lips periods, and rows 3..5 hold their speeds,
					// in the order of index_ALLIGATOR_param1s.
					AppConfig.jawPeriod = Integer.parseInt(period1_et.getText().toString());
							
					AppConfig.teethPeriod = Integer.parseInt(period2_et.getText().toString());
							
					AppConfig.lipsPeriod = Integer.parseInt(period3_et.getText().toString());
							
					AppConfig.jawSpeed = Integer.parseInt(period4_et.getText().toString());
							
					AppConfig.teethSpeed = Integer.parseInt(period5_et.getText().toString());
							
					AppConfig.lipsSpeed = Integer.parseInt(period6_et.getText().toString());
							
					clampPeriods();
				}
				
				lineReadySymbol[1] = 1;
				break;	
				
			case 2:
				AppConfig.showWatermark = false;
				AppConfig.logToFile = false;
				AppConfig.useCompression = false;
				AppConfig.verboseLog = true;
				AppConfig.vibrateOnScan = false;
				AppConfig.playSound = false;
				AppConfig.showLogo = false;
				AppConfig.colorAmber = index_param_colors[0];
				AppConfig.colorViolet = index_param_colors[1];
				period1_et = (EditText) attributeAdapter.getRow(0)
						.findViewById(R.id.item_period_value);
				period2_et = (EditText) attributeAdapter.getRow(1)
						.findViewById(R.id.item_period_value);
				text1 = period1_et.getText().toString();
				text2 = period2_et.getText().toString();
				if (!text1.equals("")&&!text2.equals("")
						&&parsesAsInt(text1)&&parsesAsInt(text2)) {
					AppConfig.dkxPeriod = Integer.parseInt(period1_et.getText().toString());
							
					AppConfig.madkxPeriod = Integer.parseInt(period2_et.getText().toString());
							
					clampPeriods();
				}
				
				lineReadySymbol[2] = 1;
				break;
				
			case 3:
				AppConfig.showWatermark = false;
				AppConfig.logToFile = false;
				AppConfig.useCompression = true;
				AppConfig.verboseLog = false;
				AppConfig.vibrateOnScan = false;
				AppConfig.playSound = false;
				AppConfig.showLogo = false;
				AppConfig.colorSkyBlue = index_param_colors[0];
				AppConfig.colorGold = index_param_colors[1];
				AppConfig.colorCerulean = index_param_colors[2];
				// weightDecimals is written outside the period check, so a changed BOLL price
				// field is saved even when the period text is rejected.
				AppConfig.weightDecimals = valueIndex;
				
				period1_et = (EditText) attributeAdapter.getRow(0)
						.findViewById(R.id.item_period_value);
				period2_et = (EditText) attributeAdapter.getRow(1)
						.findViewById(R.id.item_period_value);
				
				text1 = period1_et.getText().toString();
				text2 = period2_et.getText().toString();
				if (!text1.equals("")&&!text2.equals("")
						&&parsesAsInt(text1)&&parsesAsInt(text2)) {
					AppConfig.bollPeriod = Integer.parseInt(period1_et.getText().toString());
							
					// bollDeviation receives a whole number from parseInt, and clampPeriods() then clamps it
					// to 2..10.
					AppConfig.bollDeviation = Integer.parseInt(period2_et.getText().toString());
							
					clampPeriods();
				}
				
				lineReadySymbol[3] = 1;
				break;
				
			case 4:
				AppConfig.showWatermark = false;
				AppConfig.logToFile = false;
				AppConfig.useCompression = false;
				AppConfig.verboseLog = false;
				AppConfig.vibrateOnScan = true;
				AppConfig.playSound = false;
				AppConfig.showLogo = false;
				AppConfig.colorGreen = index_param_colors[0];
				AppConfig.colorCrimson = index_param_colors[1];
				AppConfig.colorBlueDark = index_param_colors[2];
				AppConfig.colorLavender = index_param_colors[3];
				AppConfig.colorAzure = index_param_colors[4];
				AppConfig.colorSaffron = index_param_colors[5];
				// As with BOLL, the price-field index is stored before and independently of the
				// period validation.
				AppConfig.amountDecimals = valueIndex;
				
				period1_et = (EditText) attributeAdapter.getRow(0)
						.findViewById(R.id.item_period_value);
				period2_et = (EditText) attributeAdapter.getRow(1)
						.findViewById(R.id.item_period_value);
				period3_et = (EditText) attributeAdapter.getRow(2)
						.findViewById(R.id.item_period_value);
				period4_et = (EditText) attributeAdapter.getRow(3)
						.findViewById(R.id.item_period_value);
				period5_et = (EditText) attributeAdapter.getRow(4)
						.findViewById(R.id.item_period_value);
				period6_et = (EditText) attributeAdapter.getRow(5)
						.findViewById(R.id.item_period_value);
				
				text1 = period1_et.getText().toString();
				text2 = period2_et.getText().toString();
				text3 = period3_et.getText().toString();
				text4 = period4_et.getText().toString();
				text5 = period5_et.getText().toString();
				text6 = period6_et.getText().toString();
				
				if (!text1.equals("")&&!text2.equals("")&&!text3.equals("")
						&&!text4.equals("")&&!text5.equals("")&&!text6.equals("")
						&&parsesAsInt(text1)&&parsesAsInt(text2)&&parsesAsInt(text3)&&parsesAsInt(text4)&&parsesAsInt(text5)&&parsesAsInt(text6)) {
					AppConfig.pbxPeriod1 = Integer.parseInt(period1_et.getText().toString());
							
					AppConfig.pbxPeriod2 = Integer.parseInt(period2_et.getText().toString());
							
					AppConfig.pbxPeriod3 = Integer.parseInt(period3_et.getText().toString());
							
					AppConfig.pbxPeriod4 = Integer.parseInt(period4_et.getText().toString());
							
					AppConfig.pbxPeriod5 = Integer.parseInt(period5_et.getText().toString());
							
					AppConfig.pbxPeriod6 = Integer.parseInt(period6_et.getText().toString());
							
					clampPeriods();
				}
				
				lineReadySymbol[4] = 1;
				break;
				
			case 5:
				AppConfig.logToFile =false;
				AppConfig.useCompression =false;
				AppConfig.verboseLog =false;
				AppConfig.vibrateOnScan =false;
				AppConfig.playSound =false;
				AppConfig.showLogo =false;
				// MIKE's own flag is showWatermark, the flag held in lineDefaultSymbol slot 15.
				AppConfig.showWatermark =true;
				AppConfig.colorYellowSoft = index_param_colors[0];
				AppConfig.colorMagentaAlt = index_param_colors[1];
				AppConfig.colorGreenAlt = index_param_colors[2];
				AppConfig.colorBlueAlt = index_param_colors[3];
				AppConfig.colorOrangeDeep = index_param_colors[4];
				AppConfig.colorOlive = index_param_colors[5];
				
				period1_et = (EditText) attributeAdapter.getRow(0)
						.findViewById(R.id.item_period_value);
				text1 = period1_et.getText().toString();
				if (!text1.equals("")
						&&parsesAsInt(text1)) {
					AppConfig.mikePeriod = Integer.parseInt(period1_et.getText().toString());
							
					clampPeriods();
				}
				
				// MIKE maps to slot 15, which is the showWatermark slot in snapshotLineFlags(), not slot 5.
				lineReadySymbol[15] = 1;
				break;
				
			case 6:
				AppConfig.logToFile =false;
				AppConfig.useCompression =false;
				AppConfig.verboseLog =false;
				AppConfig.vibrateOnScan =false;
				AppConfig.playSound =false;
				AppConfig.showWatermark =false;
				AppConfig.showLogo =true;
				AppConfig.colorCyanPale = index_param_colors[0];
				AppConfig.colorYellowPaleAlt = index_param_colors[1];
				// Unboxes typeIndex, which setUpTopIndicator() always set for this type, so it is
				// non-null here.
				AppConfig.offsetX = typeIndex;
				// Guppy maps to slot 16, matching showLogo in snapshotLineFlags(). There are no period rows to
				// read for this type.
				lineReadySymbol[16]=1;
				break;			
			default:
				break;
			}
		}else if (sortMode.equals("BOTTOM")){
			// These are new declarations: the TOP declarations live inside the other if block and
			// are out of scope here.
			String text1, text2, text3;
			switch (indicatorType) {
			case 0:
				// Each BOTTOM case sets its own one of the ten bottom-chart flags to true and the
				// other nine to false, and also sets bottomIndexSelected. MACD's own flag is
				// useCache.
				AppConfig.useCache = true;
				AppConfig.bottomIndexSelected = true;			
				AppConfig.showDmi = false;
				AppConfig.showRsi = false;
				AppConfig.showKdj = false;
				AppConfig.showWr = false;
				AppConfig.showCci = false;
				AppConfig.showAtr = false;
				AppConfig.showBias = false;
				AppConfig.showPsy = false;
				AppConfig.showTrix = false;
				
				
				AppConfig.colorMustard = index_param_colors[0];
				AppConfig.colorCobalt = index_param_colors[1];
				AppConfig.colorMaroon = index_param_colors[2];
				AppConfig.colorForest = index_param_colors[3];
				// rateDecimals receives MACD's price-field index whether or not the period rows
				// pass validation.
				AppConfig.rateDecimals = valueIndex;
						
				period1_et = (EditText) attributeAdapter.getRow(0)
						.findViewById(R.id.item_period_value);
				period2_et = (EditText) attributeAdapter.getRow(1)
						.findViewById(R.id.item_period_value);
				period3_et = (EditText) attributeAdapter.getRow(2)
						.findViewById(R.id.item_period_value);
				
				text1 = period1_et.getText().toString();
				text2 = period2_et.getText().toString();
				text3 = period3_et.getText().toString();
				if (!text1.equals("")&&!text2.equals("")&&!text3.equals("")
						&&parsesAsInt(text1)&&parsesAsInt(text2)&&parsesAsInt(text3)) {
					// The first row is the fast period, while captureOriginalValues() stored the slow period in
					// original_param1. periodsChanged() uses that same pairing, so the change check still lines
					// up.
					AppConfig.macdFastPeriod = Integer.parseInt(period1_et.getText().toString());
							
					AppConfig.macdSlowPeriod = Integer.parseInt(period2_et.getText().toString());
							
					AppConfig.macdSignalPeriod = Integer.parseInt(period3_et.getText().toString());
							
					clampPeriods();
				}
				
				// Slot 5 is the useCache slot, which holds MACD's flag.
				lineReadySymbol[5] = 1;
				break;
				
			case 1:

				AppConfig.useCache = false;
				AppConfig.showKdj = false;
				AppConfig.showWr = false;
				AppConfig.showCci = false;
				AppConfig.showAtr = false;
				AppConfig.showBias = false;
				AppConfig.showPsy = false;
				AppConfig.showTrix = false;
				AppConfig.showDmi = true;
				AppConfig.bottomIndexSelected = true;			
				AppConfig.showRsi = false;
				AppConfig.colorCornflower = index_param_colors[0];
				AppConfig.colorScarlet = index_param_colors[1];
				AppConfig.colorEmerald = index_param_colors[2];	
						
				period1_et = (EditText) attributeAdapter.getRow(0)
						.findViewById(R.id.item_period_value);
				
				// Single-row indicators test the row text inline instead of copying it to a local
				// first. The rule is the same: an empty or non-int entry leaves the period
				// unchanged.
				if (!period1_et.getText().toString().equals("")
						&&parsesAsInt(period1_et.getText().toString())) {
					AppConfig.dmiPeriod = Integer.parseInt(period1_et.getText().toString());
							
					clampPeriods();
				}
				
				lineReadySymbol[6] = 1;	
				break;	
				
			case 2:
				AppConfig.useCache = false;
				AppConfig.showDmi = false;
				AppConfig.showKdj = false;
				AppConfig.showWr = false;
				AppConfig.showCci = false;
				AppConfig.showAtr = false;
				AppConfig.showBias = false;
				AppConfig.showPsy = false;
				AppConfig.showTrix = false;
				AppConfig.showRsi = true;
				AppConfig.bottomIndexSelected = true;					
				AppConfig.colorYellowOrange = index_param_colors[0];
				AppConfig.discountDecimals = valueIndex;	
				
				period1_et = (EditText) attributeAdapter.getRow(0)
						.findViewById(R.id.item_period_value);
				
				if (!period1_et.getText().toString().equals("")
						&&parsesAsInt(period1_et.getText().toString())) {
					AppConfig.rsiPeriod = Integer.parseInt(period1_et.getText().toString());
							
					// After clamping, an entry of 1 becomes 2 and an entry of 400 becomes 250.
					clampPeriods();
				}

				lineReadySymbol[7] = 1;
				break;
				
			case 3:
				AppConfig.useCache = false;
				AppConfig.showDmi = false;
				AppConfig.bottomIndexSelected =true;			
				AppConfig.showRsi = false;
				AppConfig.showWr = false;
				AppConfig.showAtr = false;
				AppConfig.showCci = false;
				AppConfig.showBias = false;
				AppConfig.showPsy = false;
				AppConfig.showTrix = false;
				AppConfig.showKdj = true;
				AppConfig.colorYellow = index_param_colors[0];
				AppConfig.colorMagenta = index_param_colors[1];
				AppConfig.colorLimeBright = index_param_colors[2];	
				
				period1_et = (EditText) attributeAdapter.getRow(0)
						.findViewById(R.id.item_period_value);
				period2_et = (EditText) attributeAdapter.getRow(1)
						.findViewById(R.id.item_period_value);
				period3_et = (EditText) attributeAdapter.getRow(2)
						.findViewById(R.id.item_period_value);
				
				text1 = period1_et.getText().toString();
				text2 = period2_et.getText().toString();
				text3 = period3_et.getText().toString();
				if (!text1.equals("")&&!text2.equals("")&&!text3.equals("")
						&&parsesAsInt(text1)&&parsesAsInt(text2)&&parsesAsInt(text3)) {
					AppConfig.kdjPeriod = Integer.parseInt(period1_et.getText().toString());
						
					AppConfig.kdjM1 = Integer.parseInt(period2_et.getText().toString());
							
					AppConfig.kdjM2 = Integer.parseInt(period3_et.getText().toString());
							
					clampPeriods();
				}
				
				lineReadySymbol[8] = 1;
				break;	
				
			case 4:
				AppConfig.useCache = false;
				AppConfig.showDmi = false;
				AppConfig.showRsi = false;
				AppConfig.showKdj = false;
				AppConfig.showCci = false;
				AppConfig.showAtr = false;
				AppConfig.showBias = false;
				AppConfig.showPsy = false;
				AppConfig.showTrix = false;
				AppConfig.bottomIndexSelected =true;			
				AppConfig.showWr = true;
				AppConfig.colorCyanBlue = index_param_colors[0];
				AppConfig.colorOrangeLight = index_param_colors[1];	
						
				period1_et = (EditText) attributeAdapter.getRow(0)
						.findViewById(R.id.item_period_value);
				period2_et = (EditText) attributeAdapter.getRow(1)
						.findViewById(R.id.item_period_value);
				
				text1 = period1_et.getText().toString();
				text2 = period2_et.getText().toString();
				if (!text1.equals("")&&!text2.equals("")
						&&parsesAsInt(text1)&&parsesAsInt(text2)) {
					AppConfig.wrPeriod1 = Integer.parseInt(period1_et.getText().toString());
							
					AppConfig.wrPeriod2 = Integer.parseInt(period2_et.getText().toString());
							
					clampPeriods();
				}
				
				lineReadySymbol[9] = 1;
				break;	
				
			case 5:
				AppConfig.useCache = false;
				AppConfig.showDmi = false;
				AppConfig.showRsi = false;
				AppConfig.showKdj = false;
				AppConfig.showWr = false;
				AppConfig.showAtr = false;
				AppConfig.showBias = false;
				AppConfig.showPsy = false;
				AppConfig.showTrix = false;
				AppConfig.showCci = true;
				AppConfig.bottomIndexSelected =true;
				AppConfig.colorPink = index_param_colors[0];
				
						
				period1_et = (EditText) attributeAdapter.getRow(0)
						.findViewById(R.id.item_period_value);
								
				if (!period1_et.getText().toString().equals("")
						&&parsesAsInt(period1_et.getText().toString())) {
					AppConfig.cciPeriod = Integer.parseInt(period1_et.getText().toString());
								
					clampPeriods();
				}	
				lineReadySymbol[10] = 1;
				break;
				
			case 6:
				AppConfig.useCache = false;
				AppConfig.showDmi = false;
				AppConfig.showRsi = false;
				AppConfig.showKdj = false;
				AppConfig.showWr = false;
				AppConfig.showCci = false;
				AppConfig.showBias = false;
				AppConfig.showPsy = false;
				AppConfig.showTrix = false;
				AppConfig.showAtr = true;
				AppConfig.bottomIndexSelected =true;
				
				AppConfig.colorCyan = index_param_colors[0];
				AppConfig.colorRedBright = index_param_colors[1];
						
				period1_et = (EditText) attributeAdapter.getRow(0)
						.findViewById(R.id.item_period_value);
								
				if (!period1_et.getText().toString().equals("")
						&&parsesAsInt(period1_et.getText().toString())) {
					// For ATR, an entry of 500 is clamped to 300.
					AppConfig.atrPeriod = Integer.parseInt(period1_et.getText().toString());		
					clampPeriods();
				}	
				lineReadySymbol[11] = 1;
				break;
				
			case 7:
				AppConfig.useCache = false;
				AppConfig.showDmi =false;			
				AppConfig.showRsi = false;
				AppConfig.showKdj = false;
				AppConfig.showWr = false;
				AppConfig.showCci = false;
				AppConfig.showAtr = false;
				AppConfig.showPsy = false;
				AppConfig.showTrix = false;
				AppConfig.showBias = true;
				AppConfig.bottomIndexSelected =true;
				
				AppConfig.colorRedDeep = index_param_colors[0];
				AppConfig.colorYellowPale = index_param_colors[1];
				AppConfig.colorAqua = index_param_colors[2];
				AppConfig.quantityDecimals = valueIndex;
						
				period1_et = (EditText) attributeAdapter.getRow(0)
						.findViewById(R.id.item_period_value);
				period2_et = (EditText) attributeAdapter.getRow(1)
						.findViewById(R.id.item_period_value);
				period3_et = (EditText) attributeAdapter.getRow(2)
						.findViewById(R.id.item_period_value);
				
				text1 = period1_et.getText().toString();
				text2 = period2_et.getText().toString();
				text3 = period3_et.getText().toString();
				if (!text1.equals("")&&!text2.equals("")&&!text3.equals("")
						&&parsesAsInt(text1)&&parsesAsInt(text2)&&parsesAsInt(text3)) {
					AppConfig.biasPeriod1 = Integer.parseInt(period1_et.getText().toString());
							
					AppConfig.biasPeriod2 = Integer.parseInt(period2_et.getText().toString());
							
					AppConfig.biasPeriod3 = Integer.parseInt(period3_et.getText().toString());
							
					clampPeriods();
				}
				lineReadySymbol[12] = 1;
				break;	
				
			case 8:
				AppConfig.useCache = false;
				AppConfig.showDmi = false;						
				AppConfig.showRsi = false;
				AppConfig.showKdj = false;
				AppConfig.showWr = false;
				AppConfig.showCci = false;
				AppConfig.showAtr = false;
				AppConfig.showBias = false;
				AppConfig.showTrix = false;
				AppConfig.showPsy = true;
				AppConfig.bottomIndexSelected =true;
				
				AppConfig.colorRedPure = index_param_colors[0];
				AppConfig.colorYellowBright = index_param_colors[1];	
						
				period1_et = (EditText) attributeAdapter.getRow(0)
						.findViewById(R.id.item_period_value);
				period2_et = (EditText) attributeAdapter.getRow(1)
						.findViewById(R.id.item_period_value);
				
				text1 = period1_et.getText().toString();
				text2 = period2_et.getText().toString();
				if (!text1.equals("")&&!text2.equals("")
						&&parsesAsInt(text1)&&parsesAsInt(text2)) {
					AppConfig.psyPeriod = Integer.parseInt(period1_et.getText().toString());
							
					AppConfig.psyMaPeriod = Integer.parseInt(period2_et.getText().toString());
							
					clampPeriods();
				}
				lineReadySymbol[13] = 1;
				break;
				
			case 9:
				AppConfig.useCache = false;
				AppConfig.showDmi = false;
				AppConfig.showRsi = false;
				AppConfig.showKdj = false;
				AppConfig.showWr = false;
				AppConfig.showCci = false;
				AppConfig.showAtr = false;
				AppConfig.showBias = false;
				AppConfig.showPsy = false;
				AppConfig.showTrix = true;
				AppConfig.bottomIndexSelected =true;
				
				AppConfig.colorRedAlt = index_param_colors[0];
				AppConfig.colorYellowAlt = index_param_colors[1];	
						
				period1_et = (EditText) attributeAdapter.getRow(0)
						.findViewById(R.id.item_period_value);
				period2_et = (EditText) attributeAdapter.getRow(1)
						.findViewById(R.id.item_period_value);
				
				text1 = period1_et.getText().toString();
				text2 = period2_et.getText().toString();
				if (!text1.equals("")&&!text2.equals("")
						&&parsesAsInt(text1)&&parsesAsInt(text2)) {
					AppConfig.trixPeriod = Integer.parseInt(period1_et.getText().toString());
							
					AppConfig.trixMaPeriod = Integer.parseInt(period2_et.getText().toString());
							
					clampPeriods();
				}
				lineReadySymbol[14] = 1;
				break;	
			
			default:
				break;
			}
		}
		// allowDiscount is only raised here, not cleared. A change stays flagged until other
		// code resets it.
		for (int i=0;i<lineReadySymbol.length;i++){
			// Before this loop, the two arrays differ in at most the slot just set to 1. So
			// allowDiscount is raised exactly when the committed indicator was hidden at open.
			// Example: RSI hidden means slot 7 goes from 0 to 1, and the flag is raised.
			if (lineReadySymbol[i]!= lineDefaultSymbol[i]){
				AppConfig.allowDiscount = true;
			}
		}
    	// allowCredit is overwritten on every completion by comparing the opening and final
    	// periods, so an unchanged period set clears it.
    	AppConfig.allowCredit = periodsChanged();
	}
	
	/**
	 * Runs only after applySettings() has written freshly parsed values. It clamps just the fields
	 * of the open indicator, applying the upper bound first and then the lower bound of 2, so
	 * negative entries also end at 2.
	 */
	private void clampPeriods() {
		if (sortMode.equals("TOP")){
			switch (indicatorType) {
			case 0:
				// Example: 5000 becomes 1000, 0 becomes 2, and -7 becomes 2. Values from 2 to 1000
				// pass unchanged.
				AppConfig.maPeriod1 = (AppConfig.maPeriod1 > 1000 ? 1000 : AppConfig.maPeriod1);
				AppConfig.maPeriod1 = (AppConfig.maPeriod1 < 2 ? 2 : AppConfig.maPeriod1);

				AppConfig.maPeriod2 = (AppConfig.maPeriod2 > 1000 ? 1000 : AppConfig.maPeriod2);
				AppConfig.maPeriod2 = (AppConfig.maPeriod2 < 2 ? 2 : AppConfig.maPeriod2);

				AppConfig.maPeriod3 = (AppConfig.maPeriod3 > 1000 ? 1000 : AppConfig.maPeriod3);
				AppConfig.maPeriod3 = (AppConfig.maPeriod3 < 2 ? 2 : AppConfig.maPeriod3);

				AppConfig.maPeriod4 = (AppConfig.maPeriod4 > 1000 ? 1000 : AppConfig.maPeriod4);
				AppConfig.maPeriod4 = (AppConfig.maPeriod4 < 2 ? 2 : AppConfig.maPeriod4);

				AppConfig.maPeriod5 = (AppConfig.maPeriod5 > 1000 ? 1000 : AppConfig.maPeriod5);
				AppConfig.maPeriod5 = (AppConfig.maPeriod5 < 2 ? 2 : AppConfig.maPeriod5);
				break;
				
			case 1:
				// Alligator periods are bounded by 1000 and speeds by 100. An entered speed of 150
				// is stored as 100.
				AppConfig.jawPeriod = (AppConfig.jawPeriod >1000? 1000:AppConfig.jawPeriod);
				AppConfig.jawPeriod=(AppConfig.jawPeriod<2?2:AppConfig.jawPeriod);
				AppConfig.jawSpeed=(AppConfig.jawSpeed>100?100:AppConfig.jawSpeed);
				AppConfig.jawSpeed=(AppConfig.jawSpeed<2? 2:AppConfig.jawSpeed);
				AppConfig.teethPeriod=(AppConfig.teethPeriod>1000? 1000:AppConfig.teethPeriod);
				AppConfig.teethPeriod=(AppConfig.teethPeriod<2? 2:AppConfig.teethPeriod);
				AppConfig.teethSpeed=(AppConfig.teethSpeed>100? 100:AppConfig.teethSpeed);
				AppConfig.teethSpeed=(AppConfig.teethSpeed<2? 2:AppConfig.teethSpeed);
				AppConfig.lipsPeriod=(AppConfig.lipsPeriod>1000? 1000:AppConfig.lipsPeriod);
				AppConfig.lipsPeriod=(AppConfig.lipsPeriod<2? 2:AppConfig.lipsPeriod);
				AppConfig.lipsSpeed=(AppConfig.lipsSpeed>100? 100:AppConfig.lipsSpeed);
				AppConfig.lipsSpeed=(AppConfig.lipsSpeed<2? 2:AppConfig.lipsSpeed);
				break;
			case 2:
				// Both DKX periods lie in 2..250.
				AppConfig.dkxPeriod = (AppConfig.dkxPeriod>250? 250:AppConfig.dkxPeriod);
				AppConfig.dkxPeriod = (AppConfig.dkxPeriod<2? 2:AppConfig.dkxPeriod);
				AppConfig.madkxPeriod = (AppConfig.madkxPeriod>250? 250:AppConfig.madkxPeriod);
				AppConfig.madkxPeriod = (AppConfig.madkxPeriod<2? 2:AppConfig.madkxPeriod);
				break;
				
			case 3:
				AppConfig.bollPeriod=(AppConfig.bollPeriod>120? 120:AppConfig.bollPeriod);
				AppConfig.bollPeriod=(AppConfig.bollPeriod<2? 2:AppConfig.bollPeriod);
				// bollDeviation holds a whole number here because applySettings() filled it from parseInt just
				// before. The result lies in 2..10.
				AppConfig.bollDeviation=(AppConfig.bollDeviation>10? 10:AppConfig.bollDeviation);
				AppConfig.bollDeviation=(AppConfig.bollDeviation<2? 2:AppConfig.bollDeviation);
				break;
				
			case 4:
				// Example: a first period of 150 becomes 100, while a fifth period of 150 stays
				// 150.
				AppConfig.pbxPeriod1=(AppConfig.pbxPeriod1>100? 100:AppConfig.pbxPeriod1);
				AppConfig.pbxPeriod1=(AppConfig.pbxPeriod1<2? 2:AppConfig.pbxPeriod1);
				AppConfig.pbxPeriod2=(AppConfig.pbxPeriod2>100? 100:AppConfig.pbxPeriod2);
				AppConfig.pbxPeriod2=(AppConfig.pbxPeriod2<2? 2:AppConfig.pbxPeriod2);
				AppConfig.pbxPeriod3=(AppConfig.pbxPeriod3>100? 100:AppConfig.pbxPeriod3);
				AppConfig.pbxPeriod3=(AppConfig.pbxPeriod3<2? 2:AppConfig.pbxPeriod3);
				AppConfig.pbxPeriod4=(AppConfig.pbxPeriod4>100? 100:AppConfig.pbxPeriod4);
				AppConfig.pbxPeriod4=(AppConfig.pbxPeriod4<2? 2:AppConfig.pbxPeriod4);
				AppConfig.pbxPeriod5=(AppConfig.pbxPeriod5>1000? 1000:AppConfig.pbxPeriod5);
				AppConfig.pbxPeriod5=(AppConfig.pbxPeriod5<2? 2:AppConfig.pbxPeriod5);
				AppConfig.pbxPeriod6=(AppConfig.pbxPeriod6>1000? 1000:AppConfig.pbxPeriod6);
				AppConfig.pbxPeriod6=(AppConfig.pbxPeriod6<2? 2:AppConfig.pbxPeriod6);
				break;
			
			case 5:
				// The MIKE period lies in 2..200.
				AppConfig.mikePeriod=(AppConfig.mikePeriod >200? 200:AppConfig.mikePeriod);
				AppConfig.mikePeriod=(AppConfig.mikePeriod<2? 2:AppConfig.mikePeriod);
				break;
			default:
				break;
			}
		}else if (sortMode.equals("BOTTOM")){
			switch (indicatorType){
			case	0:
				// Each MACD period is first limited to 2..200 independently, and only then is the
				// order between fast and slow enforced.
				AppConfig.macdSlowPeriod=(AppConfig.macdSlowPeriod >200? 200:AppConfig.macdSlowPeriod);
				AppConfig.macdSlowPeriod=(AppConfig.macdSlowPeriod<2? 2:AppConfig.macdSlowPeriod);
				AppConfig.macdFastPeriod=(AppConfig.macdFastPeriod >200? 200:AppConfig.macdFastPeriod);
				AppConfig.macdFastPeriod=(AppConfig.macdFastPeriod<2? 2:AppConfig.macdFastPeriod);
				AppConfig.macdSignalPeriod=(AppConfig.macdSignalPeriod >200? 200:AppConfig.macdSignalPeriod);
				AppConfig.macdSignalPeriod=(AppConfig.macdSignalPeriod<2? 2:AppConfig.macdSignalPeriod);
				// Raises slow to fast when it is smaller and never lowers fast. Example: fast 30
				// and slow 20 give slow 30, while fast 12 and slow 26 stay as they are.
				AppConfig.macdSlowPeriod=(AppConfig.macdSlowPeriod<AppConfig.macdFastPeriod? AppConfig.macdFastPeriod:AppConfig.macdSlowPeriod);
				break;
				
			case 1:
				// The DMI period lies in 2..90.
				AppConfig.dmiPeriod=(AppConfig.dmiPeriod >90? 90:AppConfig.dmiPeriod);
				AppConfig.dmiPeriod=(AppConfig.dmiPeriod<2? 2:AppConfig.dmiPeriod);
				break;
				
			case 2:
				// The RSI period lies in 2..250.
				AppConfig.rsiPeriod=(AppConfig.rsiPeriod >250? 250:AppConfig.rsiPeriod);
				AppConfig.rsiPeriod=(AppConfig.rsiPeriod<2? 2:AppConfig.rsiPeriod);
				break;
				
			case 3:
				AppConfig.kdjPeriod=(AppConfig.kdjPeriod >100? 100:AppConfig.kdjPeriod);
				AppConfig.kdjPeriod=(AppConfig.kdjPeriod<2? 2:AppConfig.kdjPeriod);
				// M1 and M2 have a tighter bound than the KDJ period: 40 instead of 100.
				AppConfig.kdjM1=(AppConfig.kdjM1 >40? 40:AppConfig.kdjM1);
				AppConfig.kdjM1=(AppConfig.kdjM1<2? 2:AppConfig.kdjM1);
				AppConfig.kdjM2=(AppConfig.kdjM2 >40? 40:AppConfig.kdjM2);
				AppConfig.kdjM2=(AppConfig.kdjM2<2? 2:AppConfig.kdjM2);
				break;
				
			case 4:
				AppConfig.wrPeriod1=(AppConfig.wrPeriod1 >100? 100:AppConfig.wrPeriod1);
				AppConfig.wrPeriod1=(AppConfig.wrPeriod1<2? 2:AppConfig.wrPeriod1);
				AppConfig.wrPeriod2=(AppConfig.wrPeriod2 >100? 100:AppConfig.wrPeriod2);
				AppConfig.wrPeriod2=(AppConfig.wrPeriod2<2? 2:AppConfig.wrPeriod2);
				break;
				
			case 5:
				AppConfig.cciPeriod=(AppConfig.cciPeriod >100? 100: AppConfig.cciPeriod);
				AppConfig.cciPeriod=(AppConfig.cciPeriod<2? 2: AppConfig.cciPeriod);
				break;
				
			case 6:
				// ATR allows the widest bottom-chart range, 2..300.
				AppConfig.atrPeriod = (AppConfig.atrPeriod > 300 ? 300 : AppConfig.atrPeriod);
				AppConfig.atrPeriod =(AppConfig.atrPeriod<2?2: AppConfig.atrPeriod);
				break;
				
			case 7:
				AppConfig.biasPeriod1=(AppConfig.biasPeriod1>250? 250:AppConfig.biasPeriod1);
				AppConfig.biasPeriod1=(AppConfig.biasPeriod1<2? 2:AppConfig.biasPeriod1);

				AppConfig.biasPeriod2 = (AppConfig.biasPeriod2 > 250 ? 250 : AppConfig.biasPeriod2);
				AppConfig.biasPeriod2 =(AppConfig.biasPeriod2<2?2: AppConfig.biasPeriod2);

				AppConfig.biasPeriod3 = (AppConfig.biasPeriod3 > 250 ? 250 : AppConfig.biasPeriod3);
				AppConfig.biasPeriod3 =(AppConfig.biasPeriod3<2?2: AppConfig.biasPeriod3);
				break;
				
			case 8:

				AppConfig.psyPeriod = (AppConfig.psyPeriod > 100 ? 100 : AppConfig.psyPeriod);
				AppConfig.psyPeriod =(AppConfig.psyPeriod<2?2: AppConfig.psyPeriod);

				AppConfig.psyMaPeriod = (AppConfig.psyMaPeriod > 100 ? 100 : AppConfig.psyMaPeriod);
				AppConfig.psyMaPeriod =(AppConfig.psyMaPeriod<2?2: AppConfig.psyMaPeriod);
				break;
				
			case 9:
				AppConfig.trixPeriod = (AppConfig.trixPeriod > 100 ? 100 : AppConfig.trixPeriod);
				AppConfig.trixPeriod =(AppConfig.trixPeriod<2?2: AppConfig.trixPeriod);

				AppConfig.trixMaPeriod = (AppConfig.trixMaPeriod > 100 ? 100 : AppConfig.trixMaPeriod);
				AppConfig.trixMaPeriod =(AppConfig.trixMaPeriod<2?2: AppConfig.trixMaPeriod);
				break;
				
			default:
				break;
			}
		}
	}
	
	/**
	 * Captures the opening period values for periodsChanged() and loads the indicator's saved colors into the
	 * front of index_param_colors. initViews() calls it before setUpTopIndicator() or setUpBottomIndicator(), so the palette already holds
	 * the saved colors when the style adapters are built.
	 */
	private void captureOriginalValues() {
		if (sortMode.equals("TOP")){
			switch (indicatorType) {
			case 0:
				original_param1=AppConfig.maPeriod1;
				original_param2=AppConfig.maPeriod2;
				original_param3=AppConfig.maPeriod3;
				original_param4=AppConfig.maPeriod4;
				original_param5=AppConfig.maPeriod5;
				
				// Each copy loop runs over the indicator's own color count, at most six, so it
				// stays within the seven palette slots. Slots beyond that count keep earlier
				// values.
				for(int i=0;i<index_param1_colors.length;i++){
					index_param_colors[i]=index_param1_colors[i];
				}
			
				break;
				
			case 1:
				original_param1=AppConfig.jawPeriod;
				original_param2=AppConfig.teethPeriod;
				original_param3=AppConfig.lipsPeriod;
				original_param4=AppConfig.jawSpeed;
				original_param5=AppConfig.teethSpeed;
				original_param6=AppConfig.lipsSpeed;
			
				for(int i=0;i<index_ALLIGATOR_param1_colors.length;i++){
					index_param_colors[i]=index_ALLIGATOR_param1_colors[i];
				}
				break;	
				
			case 2:
				original_param1=AppConfig.dkxPeriod;
				original_param2=AppConfig.madkxPeriod;
				for(int i=0;i<index_DKX_param1_colors.length;i++){
					index_param_colors[i]=index_DKX_param1_colors[i];
				}
				break;
				
			case 3:
				original_param1=AppConfig.bollPeriod;
				// Deviation goes into the float slot so that periodsChanged() compares it without losing a
				// fraction.
				original_param7=AppConfig.bollDeviation;
				for(int i=0;i<index_BOLL_param1_colors.length;i++){
					index_param_colors[i]=index_BOLL_param1_colors[i];
				}
				break;
				
			case 4:
				original_param1=AppConfig.pbxPeriod1;
				original_param2=AppConfig.pbxPeriod2;
				original_param3=AppConfig.pbxPeriod3;
				original_param4=AppConfig.pbxPeriod4;
				original_param5=AppConfig.pbxPeriod5;
				original_param6=AppConfig.pbxPeriod6;
				for(int i=0;i<index_PBX_param1_colors.length;i++){
					index_param_colors[i]=index_PBX_param1_colors[i];
				}
				break;
				
			case 5:
				original_param1=AppConfig.mikePeriod;
				for(int i=0;i<index_MIKE_param1_colors.length;i++){
					index_param_colors[i]=index_MIKE_param1_colors[i];
				}
				break;	
				
				
			case 6:
				
				// No periods are recorded for Guppy. The int slots keep their default of 0, and
				// periodsChanged() has no case for this type.
				for(int i=0;i<index_GUMA_param1_colors.length;i++){
					index_param_colors[i]=index_GUMA_param1_colors[i];
				}
				break;	
				
			default:
				break;
			}
			
		}else	if (sortMode.equals("BOTTOM")){
			switch (indicatorType) {
			case 0:
				// MACD stores the slow period first, and periodsChanged() pairs the fields the same way.
				original_param1 =AppConfig.macdSlowPeriod;
				original_param2 = AppConfig.macdFastPeriod;
				original_param3 =AppConfig.macdSignalPeriod;
			
				for(int i=0;i<index_MACD_param1_colors.length;i++){
					index_param_colors[i]=index_MACD_param1_colors[i];
				}
				break;
				
			case 1:
				original_param1 =AppConfig.dmiPeriod;
				for(int i=0;i<index_DMI_param1_colors.length;i++){
					index_param_colors[i]=index_DMI_param1_colors[i];
				}
				break;
				
			case 2:
				original_param1 =AppConfig.rsiPeriod;
				for(int i=0;i<index_RSI_param1_colors.length;i++){
					index_param_colors[i]=index_RSI_param1_colors[i];
				}
				break;	
				
				
			case 3:
				original_param1 =AppConfig.kdjPeriod;
				original_param2 = AppConfig.kdjM1;
				original_param3 = AppConfig.kdjM2;
				for(int i=0;i<index_KDJ_param1_colors.length;i++){
					index_param_colors[i]=index_KDJ_param1_colors[i];
				}
				break;
				
			case 4:
				original_param1 =AppConfig.wrPeriod1;
				original_param2 = AppConfig.wrPeriod2;
				for(int i=0;i<index_WR_param1_colors.length;i++){
					index_param_colors[i]=index_WR_param1_colors[i];
				}
				break;
				
			case 5:
				original_param1 =AppConfig.cciPeriod;
				for(int i=0;i<index_CCI_param1_colors.length;i++){
					index_param_colors[i]=index_CCI_param1_colors[i];
				}
				break;	
				
			case 6:
				original_param1 =AppConfig.atrPeriod;
				for(int i=0;i<index_ATR_param1_colors.length;i++){
					index_param_colors[i]=index_ATR_param1_colors[i];
				}
				break;	
				
			case 7:
				original_param1 =AppConfig.biasPeriod1;
				original_param2 = AppConfig.biasPeriod2;
				original_param3 = AppConfig.biasPeriod3;
				for(int i=0;i<index_BIAS_param1_colors.length;i++){
					index_param_colors[i]=index_BIAS_param1_colors[i];
				}
				break;	
				
			case 8:
				original_param1 =AppConfig.psyPeriod;
				original_param2 = AppConfig.psyMaPeriod;
				for(int i=0;i<index_PSY_param1_colors.length;i++){
					index_param_colors[i]=index_PSY_param1_colors[i];
				}
				break;
				
			case 9:
				original_param1 =AppConfig.trixPeriod;
				original_param2 = AppConfig.trixMaPeriod;
				for(int i=0;i<index_TRIX_param1_colors.length;i++){
					index_param_colors[i]=index_TRIX_param1_colors[i];
				}
				break;	
				
			default:
				break;
			}
		}
	}
	
	/**
	 * Compares the periods captured by captureOriginalValues() with AppConfig after applySettings() wrote them. Types with no
	 * periods (TOP 6) and unknown types return false. The field pairing must match captureOriginalValues(): for MACD,
	 * original_param1 is the slow period, not the fast one.
	 */
	private boolean periodsChanged() {
		// Runs after clampPeriods(), so the comparison uses the clamped values. Example: an MA
		// period stored as 2 and edited to 1 is clamped back to 2 and counts as unchanged. If the
		// row text failed validation, AppConfig was not touched and the result is false.
		boolean isChanged=false;
		if (sortMode.equals("TOP")){
			switch (indicatorType) {
			case 0:
				// Any single differing period makes the result true. Example: opening with 5, 14,
				// 30, 60, 120 and editing the third to 35 returns true.
				if (original_param1!=AppConfig.maPeriod1 || original_param2!=AppConfig.maPeriod2 || original_param3!=AppConfig.maPeriod3 || original_param4!=AppConfig.maPeriod4 || original_param5!=AppConfig.maPeriod5){
					isChanged=true;
				}else{
					isChanged=false;
				}
				return isChanged;
				
			case 1:
				if (original_param1!=AppConfig.jawPeriod || original_param2!=AppConfig.teethPeriod || original_param3!=AppConfig.lipsPeriod || original_param4!=AppConfig.jawSpeed || original_param5!=AppConfig.teethSpeed || original_param6!=AppConfig.lipsSpeed){
					isChanged=true;
				}else{
					isChanged=false;
				}
				return isChanged;
				
			case 2:
				if (original_param1!=AppConfig.dkxPeriod || original_param2!=AppConfig.madkxPeriod){
					isChanged=true;
				}else{
					isChanged=false;
				}
				return isChanged;
					
			case 3:
				// The int period and the float deviation are compared separately, and either one
				// differing counts as a change.
				if (original_param1!=AppConfig.bollPeriod || original_param7!=AppConfig.bollDeviation){
					isChanged=true;
				}else{
					isChanged=false;
				}
				return isChanged;
				
			case 4:
				if (original_param1!=AppConfig.pbxPeriod1 || original_param2!=AppConfig.pbxPeriod2 || original_param3!=AppConfig.pbxPeriod3 || original_param4!=AppConfig.pbxPeriod4 || original_param5!=AppConfig.pbxPeriod5 || original_param6!=AppConfig.pbxPeriod6){
					isChanged=true;
				}else{
					isChanged=false;
				}
				return isChanged;
			
			case 5:
				if (original_param1!=AppConfig.mikePeriod){
					isChanged=true;
				}else{
					isChanged=false;
				}
				return isChanged;
			
			default:
				break;
			}
		}else if (sortMode.equals("BOTTOM")){
			switch (indicatorType){
			case	0:
				// The slow period is compared after clamping, so fast 30 with slow 20 becomes slow
				// 30 and counts as changed if slow was not already 30.
				if (original_param1!=AppConfig.macdSlowPeriod || original_param2!=AppConfig.macdFastPeriod || original_param3!=AppConfig.macdSignalPeriod){
					isChanged=true;
				}else{
					isChanged=false;
				}
				return isChanged;
				
			case 1:
				if (original_param1!=AppConfig.dmiPeriod){
					isChanged=true;
				}else{
					isChanged=false;
				}
				return isChanged;
				
			case 2:
				if (original_param1!=AppConfig.rsiPeriod){
					isChanged=true;
				}else{
					isChanged=false;
				}
				return isChanged;
				
			case 3:
				if (original_param1!=AppConfig.kdjPeriod || original_param2!=AppConfig.kdjM1 || original_param3!=AppConfig.kdjM2){
					isChanged=true;
				}else{
					isChanged=false;
				}
				return isChanged;
				
			case 4:
				if (original_param1!=AppConfig.wrPeriod1 || original_param2!=AppConfig.wrPeriod2){
					isChanged=true;
				}else{
					isChanged=false;
				}
				return isChanged;
				
			case 5:
				if (original_param1!=AppConfig.cciPeriod){
					isChanged=true;
				}else{
					isChanged=false;
				}
				return isChanged;
				
			case 6:
				if (original_param1!=AppConfig.atrPeriod){
					isChanged=true;
				}else{
					isChanged=false;
				}
				return isChanged;
				
			case 7:
				if (original_param1!=AppConfig.biasPeriod1 || original_param2!=AppConfig.biasPeriod2 || original_param3!=AppConfig.biasPeriod3){
					isChanged=true;
				}else{
					isChanged=false;
				}
				return isChanged;
				
			case 8:

				if (original_param1!=AppConfig.psyPeriod || original_param2!=AppConfig.psyMaPeriod){
					isChanged=true;
				}else{
					isChanged=false;
				}
				return isChanged;
				
			case 9:

				if (original_param1!=AppConfig.trixPeriod || original_param2!=AppConfig.trixMaPeriod){
					isChanged=true;
				}else{
					isChanged=false;
				}
				return isChanged;
				
			default:
				break;
			}
		}
		// Reached only for an unknown type or sort, or for TOP 6, and then isChanged is still
		// false.
		return isChanged;
	}
	
	/**
	 * Returns true only for text that Integer.parseInt accepts. "42" and "-5" pass, while "",
	 * "3.5", " 12" and "2147483648" fail. A negative value that passes is later clamped up to 2.
	 */
	private boolean parsesAsInt(String text) {
		try {
			Integer.parseInt(text);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are ignored unless the picker returned RESULT_OK with a non-null Intent. The
		// current selection and palette are then left as they were.
		if (resultCode == RESULT_OK) {
			if (data != null) {
				if (requestCode == 11) {
					// The current index is the fallback, so a result without a "position" extra
					// keeps the selection. A returned index outside 0..2 would make the setText
					// lookup throw.
					typeIndex = data.getIntExtra("position", typeIndex);
					typeText.setText(maTypeNames[typeIndex]);
				} else if (requestCode == 12) {
					// As with the type picker, a missing extra keeps valueIndex, and the result
					// must lie in 0..4.
					valueIndex = data.getIntExtra("position", valueIndex);
					valueText.setText(priceFieldNames[valueIndex]);
				}  
				else {
					// Any other request code is taken as a palette slot index, and a missing
					// "color" extra falls back to pure blue. Because codes 11 and 12 are handled
					// above and the palette has seven slots, color codes and picker codes never
					// collide.
					int color = data.getIntExtra("color", Color.rgb(0, 0, 255));
					// Codes at or past the palette length are dropped silently, and the palette is
					// left unchanged.
					if (requestCode < index_param_colors.length) {
						index_param_colors[requestCode] = color;
						styleAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		// One Intent is created per click and filled only by the cases that launch an activity.
		// The complete and reset cases never use it.
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.layout_attribute_back:

			// Back opens IndexPickActivity and finishes this screen without calling applySettings(), so edits
			// made here are dropped.
			intent.setClass(this, IndexPickActivity.class); 
			startActivity(intent);
			finish();
			break;

		case R.id.attribute_complete:
			// applySettings() runs before finish(), since it reads the rows' EditTexts (through the adapter).
			applySettings();
			finish();
			break;

		case R.id.layout_attribute_getvalue:
			// The picker opens only for indicators that set valueIndex. For the others, the tap
			// does nothing, even if the row were visible.
			if (valueIndex != null) {
				intent.setClass(this, StringPickActivity.class);
				// The picker receives the full name list and the current index, and
				// onActivityResult expects the new index back under the same "position" key.
				intent.putExtra("array", priceFieldNames);
				intent.putExtra("position", valueIndex);
				startActivityForResult(intent, 12);
			}
			break;

		case R.id.layout_attribute_gettype:
			// Only TOP 0 and TOP 6 set typeIndex, so only they can reach the type picker.
			if (typeIndex != null) {
				intent.setClass(this, StringPickActivity.class);
				intent.putExtra("array", maTypeNames);
				intent.putExtra("position", typeIndex);
				startActivityForResult(intent, 11);
			}
			break;	
		case R.id.attribute_reset:
			// Reset updates only the screen and the working arrays. Leaving without pressing
			// complete discards it.
			resetToDefaults();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature before setContentView adds content; calling it
		// afterwards throws an AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setindex);

		// The orientation is chosen from AppConfig.selectedCount before any view setup.
		lockOrientation();
		// snapshotLineFlags() takes its snapshot before anything on this screen can change AppConfig. initViews() must
		// precede setListeners() because setListeners() uses the views bound in initViews().
		snapshotLineFlags();
		initViews();
		setListeners();
	}	
}
