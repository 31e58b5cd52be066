/*
 * Hosts the main tab container and a side menu. Five tabs each run a child activity from an
 * explicit Intent, and a RadioGroup mirrors the selection. onCreate registers a receiver for
 * "ACTION_OPEN", runs initData, initViews and bindListeners in that order, and starts three worker
 * threads with this activity. selectTab maps integer codes to tabs and is called from the "TAG"
 * extra at startup and from onNewIntent. The menu shows user data from MyApplication, refreshed on
 * every onResume, and its rows open other screens, some of them finishing this one.
 */
package com.he.hswinner.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.he.hswinner.R;
import com.he.hswinner.database.StockDao;
import com.he.hswinner.parser.QuoteParser;
import com.he.hswinner.model.DrawOptions;
import com.he.hswinner.socket.SocketManager;
import com.he.hswinner.until.MyApplication;
import com.he.hswinner.until.ToastUtil;
import com.he.hswinner.view.CircleImageView;
import com.he.hswinner.view.ui.DragLayout;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页主Activity
 * 
 */
public class HomeActivity extends TabActivity implements OnClickListener{

	private RadioGroup radioGroup;
	private RadioButton mainTab,marketTab,chartTab, tradeTab, newsTab;
	
	DragLayout dragLayout;
	
	private Button resetButton;
	private RelativeLayout myAttentionLayout, myFansLayout, myCollectLayout;
	private RelativeLayout aboutLayout;
	private CircleImageView userIcon;
	private TextView userNameText, profitText, rateText;
	TextView balanceText;
	
	TabHost tabHost;
	Intent mainIntent;
	private Intent tradeIntent;

	MyApplication app;
	
	/** 广播接收者 */
	private RefreshReceiver refreshReceiver;
	
	private String className = HomeActivity.class.getName();
	
	private DecimalFormat priceFormat = new DecimalFormat("0.00");
	
	
	/**
	 * Set true in initData and false in onDestroy; volatile, so a write from the main thread is
	 * seen by other threads without locking.
	 */
	volatile boolean running;
	

	QuoteParser quoteParser;
	
	StockDao stockDao;
	
	
	List items = new ArrayList();
	
	private boolean firstRun = true;
	
	boolean initDone;

	/**
	 * Null until setCallbackHandler is called; this class only stores it.
	 */
	Handler callbackHandler = null;
	
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		// Creates the parser and DAO, then loads three stock lists from the database into the
		// application under keys 0, 1 and 2, on the UI thread during onCreate.
		quoteParser = new QuoteParser();
		app = (MyApplication)getApplication();
		running = true;
		initDone = false;
		stockDao = new StockDao(this);
		app.setStockList(0, stockDao.queryByType(0));
		app.setStockList(1, stockDao.queryByType(1));
		app.setStockList(2, stockDao.queryByType(2));
	}

	/**
	 * 初始化页面控件
	 */
	private void initViews(){
		radioGroup = (RadioGroup) findViewById(R.id.home_radio_button_group);
		mainTab = (RadioButton) findViewById(R.id.home_tab_main);
		marketTab = (RadioButton) findViewById(R.id.home_tab_market);
		chartTab = (RadioButton) findViewById(R.id.home_tab_chart);
		tradeTab = (RadioButton) findViewById(R.id.home_tab_trade);
		newsTab = (RadioButton) findViewById(R.id.home_tab_news);
		
		dragLayout = (DragLayout) findViewById(R.id.dl);
		
		resetButton = (Button) findViewById(R.id.menu_btn_reset);
		
		myAttentionLayout = (RelativeLayout) findViewById(R.id.layout_myattention);
		myFansLayout = (RelativeLayout) findViewById(R.id.layout_myfans);
		myCollectLayout = (RelativeLayout) findViewById(R.id.layout_mycollect);
		aboutLayout = (RelativeLayout) findViewById(R.id.layout_about);
		userIcon = (CircleImageView) findViewById(R.id.menu_user_ico);
		
		userNameText = (TextView) findViewById(R.id.menu_user_nickname);
		profitText = (TextView) findViewById(R.id.menu_sum_profit_number);
		rateText = (TextView) findViewById(R.id.menu_rate_number);
		balanceText = (TextView) findViewById(R.id.menu_balance_number);
		
		tabHost = getTabHost();

		// The kick extra from the launching Intent is copied into the main tab's Intent before the
		// tab is added, so that tab's activity is started with it.
		mainIntent = new Intent(this, MainActivity.class);
		boolean kick = getIntent().getBooleanExtra("kick", false);
		mainIntent.putExtra("kick", kick);
		Intent myIntent2 = new Intent(this, MarketActivity.class);
		Intent myIntent3 = new Intent(this, ChartActivity.class);
		tradeIntent = new Intent(this, TradeActivity.class);

		tabHost.addTab(tabHost.newTabSpec("MAIN_ACTIVITY")
				.setIndicator("MAIN_ACTIVITY").setContent(mainIntent));

		tabHost.addTab(tabHost.newTabSpec("MARKET_ACTIVITY")
				.setIndicator("MARKET_ACTIVITY").setContent(myIntent2));

		tabHost.addTab(tabHost.newTabSpec("CHART_ACTIVITY")
				.setIndicator("CHART_ACTIVITY").setContent(myIntent3));

		tabHost.addTab(tabHost.newTabSpec("TRADE_ACTIVITY")
				.setIndicator("TRADE_ACTIVITY").setContent(tradeIntent));

		tabHost.addTab(tabHost.newTabSpec("NEWS_ACTIVITY")
				.setIndicator("NEWS_ACTIVITY").setContent(new Intent(this, NewsActivity.class)));

		Intent intent = getIntent();
		// Defaults to code 0 when no TAG extra is present; a code that selectTab does not handle
		// changes nothing there.
		int tag = intent.getIntExtra("TAG", 0);
		boolean isOpen = intent.getBooleanExtra("ISOPEN", false);

		this.selectTab(tag);
		
		dragLayout.setChange(false);
				
		// The open request is sent as a broadcast; RefreshReceiver was registered for
		// "ACTION_OPEN" in onCreate before initViews ran, so it can receive it.
		if(isOpen) {
			// 打开滑动栏
			Intent intent2 = new Intent();
			intent2.setAction("ACTION_OPEN");
			sendBroadcast(intent2);
		}
		
		// The listener is attached after the startup selectTab, so checking the startup radio
		// button does not reach HomeTabListener.
		radioGroup.setOnCheckedChangeListener(new HomeTabListener(this));
	}
	
	private void bindListeners() {
		// 滑动
		dragLayout.setDragListener(new EmptyViewCallback(this));
		resetButton.setOnClickListener(this);
		
		myAttentionLayout.setOnClickListener(this);
		myFansLayout.setOnClickListener(this);
		myCollectLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		userIcon.setOnClickListener(this);
	}

	/**
	 * 刷新用户信息
	 */
	final void refreshUserInfo() {

		// Falls back to the bundled head image when no shared bitmap is stored.
		if (app.getShareImage() != null) {
			userIcon.setImageBitmap(app.getShareImage());
		} else {
			userIcon.setImageResource(R.drawable.home_head);
		}

		SocketManager sm = SocketManager.getInstance();
		// When logged out only the icon changes, so the texts keep whatever values they already
		// had.
		if (sm.isLoggedIn()) {
			if (app.getMarketData() != null) {
				DrawOptions options = app.getMarketData();
				userNameText.setText(options.getTitleText());
				// getLowerLimit is shown with a "%" suffix and getUpperLimit through priceFormat,
				// e.g. 1234.5 becomes "1234.50".
				rateText.setText(options.getLowerLimit() + "%");
				balanceText.setText(priceFormat.format(options.getUpperLimit()));
			}
			if ( app.getSumProfit() != null) {
				profitText.setText(app.getSumProfit());
			}
		}

	}

	/**
	 * 打开交易页面的第二页
	 */
	public void showTradePage() {
		// Code 8 selects the trade tab with page 2 written into its Intent.
		selectTab(8);
	}
	
	/**
	 * 选择主页面的Tab对应的页面
	 * 
	 * @param type
	 */
	public void selectTab(int type) {
		switch (type) {
		case 0:
			mainTab.setChecked(true);
			tabHost.setCurrentTabByTag("MAIN_ACTIVITY");
			break;
		case 1:
			marketTab.setChecked(true);
			tabHost.setCurrentTabByTag("MARKET_ACTIVITY");
			break;
		case 2:
			chartTab.setChecked(true);
			tabHost.setCurrentTabByTag("CHART_ACTIVITY");
			break;
		case 3:
			// Codes 3 and 8 both land on the trade tab and differ only in the page extra, 1 or 2,
			// written to tradeIntent before switching.
			tradeIntent.putExtra("page", 1);
			tradeTab.setChecked(true);
			tabHost.setCurrentTabByTag("TRADE_ACTIVITY");
			break;
			
		case 4:
			newsTab.setChecked(true);
			tabHost.setCurrentTabByTag("NEWS_ACTIVITY");
			break;
		case 8:
			tradeIntent.putExtra("page", 2);
			tradeTab.setChecked(true);
			tabHost.setCurrentTabByTag("TRADE_ACTIVITY");
			break;
		// Code 9 sets kick=true on the main tab's Intent. If the main tab is already current, it
		// hops to the market tab and back, because selecting the current tab again does nothing in
		// TabHost; otherwise only the main radio button is checked.
		case 9:
			
			int counte = tabHost.getCurrentTab();
			if(counte == 0) {
				tabHost.setCurrentTabByTag("MARKET_ACTIVITY");
				mainIntent.putExtra("kick", true);
				tabHost.setCurrentTabByTag("MAIN_ACTIVITY");
			}else {
				mainIntent.putExtra("kick", true);
				mainTab.setChecked(true);
			}
			break;
		}
	}

	/**
	 * 设置HandlerCallback
	 * 
	 * @param handler
	 */
	public void setCallbackHandler(Handler handler) {
		callbackHandler = handler;
	}
	
	/**
	 * GONE rather than INVISIBLE, so the hidden bar also gives up its layout space.
	 */
	public void setTabBarVisible(boolean visible) {
		
		if(visible) {
			radioGroup.setVisibility(View.VISIBLE);
		}else {
			radioGroup.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.menu_user_ico:
			intent.setClass(HomeActivity.this, PersonalInfoActivity.class);
			startActivity(intent);
			break;
		case R.id.menu_btn_reset:
			//重置资金请求
			SocketManager sm = SocketManager.getInstance();
			// A reset is sent only when logged in and the balance is above 0 and at most 100000:
			// 100000.0 proceeds, 100000.01 gets the toast, and 0 or less does nothing.
			if(sm.isLoggedIn()){
				if(app.getBalance() > 0.0){
					if(app.getBalance() > 100000.0){
						ToastUtil.showShort(HomeActivity.this, "资金余额大于十万,不能重置");
					}else{
						DrawOptions options = app.getMarketData();
						// leftSeconds holds getStepSize(). At 0 the break leaves the switch.
						// Otherwise it sends 500000.0 with the current rate and the count minus
						// one, so 3 becomes 2.
						int leftSeconds = options.getStepSize();
						if(leftSeconds == 0){
							ToastUtil.showShort(HomeActivity.this, "重置次数已用完");
							break;
						}
						SocketManager.getInstance().sendPriceRange(500000.0, options.getLowerLimit(), leftSeconds - 1, new FundResetCallback(HomeActivity.this));
					}
				}	
			}
			break;
		case R.id.layout_myattention:
			intent.setClass(HomeActivity.this, MyAttentionActivity.class);
			startActivity(intent);
			// The three social rows finish this activity after starting the next screen, unlike
			// the icon and about rows.
			finish();
			break;
		case R.id.layout_myfans:
			intent.setClass(HomeActivity.this, MyFansActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.layout_mycollect:
			intent.setClass(HomeActivity.this, MyCollectActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.layout_about:
			intent.setClass(HomeActivity.this, AboutActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_home);
		
		// 设置竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		// Registered before initViews, which may broadcast "ACTION_OPEN" while setting up.
		refreshReceiver = new RefreshReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_OPEN");
		registerReceiver(refreshReceiver, filter);

		initData();
		initViews();
		bindListeners();
		
		// The three threads start after the views exist; app.ready is cleared only after all of
		// them have been started.
		new HqPageThread(this).start();
		
		new QuoteThread(this).start();
		new InitRequestThread(this).start();
		app.ready = false;
		Log.e("HomeActivity", "onCreate");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared on every destroy, and the receiver registered once in onCreate is unregistered
		// here, so registration and removal stay paired.
		running = false;
		unregisterReceiver(refreshReceiver);
		Log.e("HomeActivity", "onDestroy");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.e("HomeActivity", "onNewIntent");
		boolean kick = intent.getBooleanExtra("kick", false);
		// A TAG of -1 means no tab change; a kick then closes the drag layout and runs code 9
		// after any tab switch.
		int currentIndex = intent.getIntExtra("TAG", -1);
		if (currentIndex != -1)
			selectTab(currentIndex);
		if(kick) {
			dragLayout.close();
			selectTab(9);
		}
	}

	@Override
	protected void onPause() {
		// A new InitialDataThread is started on every pause, before the superclass call.
		new InitialDataThread(this).start();
		super.onPause();
		Log.e("HomeActivity", "onPause");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e("HomeActivity", "onResume");
		SocketManager sm = SocketManager.getInstance();
		// For a logged-out user the drag layout is closed before the menu is refreshed.
		if(!sm.isLoggedIn()){
			dragLayout.close();
		}
		//刷新用户信息
		refreshUserInfo();
		
	}

}
