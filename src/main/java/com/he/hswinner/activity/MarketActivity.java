/*
 * Shows a horizontally scrollable table of quotes, either the application's list for the selected
 * market index or the user's favorites gathered from indexes 0 and 2. initData loads the saved
 * market and status codes and the favorite set, all keyed by the socket session id. initViews
 * binds a MarketDataAdapter to the single stockList instance. onResume rebuilds that list and
 * registers marketCallback with the parent HomeActivity, and onPause clears it again. refreshList
 * replaces the rows and mergeQuotes updates them in place; both do nothing while the title row
 * scrolls or suspended is set. Header clicks choose a comparator and re-sort stockList in place.
 */
package com.he.hswinner.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.he.hswinner.R;
import com.he.hswinner.adapter.MarketDataAdapter;
import com.he.hswinner.model.IndicatorPoint;
import com.he.hswinner.socket.SocketManager;
import com.he.hswinner.until.MyApplication;
import com.he.hswinner.view.CHScrollView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MarketActivity extends Activity implements OnClickListener
{
	
	private TextView newestLabel;
	private TextView increaseLabel;
	private TextView upDownLabel;
	private TextView lastEntryLabel;
	private TextView amountLabel;
	private TextView volumeLabel;
	private TextView highestLabel;
	private TextView lowestLabel;
	private TextView amplitudeLabel;
	private TextView speedLabel;
	private TextView turnoverLabel;
	private TextView amountRateLabel;
	private TextView commitRateLabel;
	private TextView marketProfitLabel;
	private TextView netValueLabel;
	
	/**
	 * Default ordering; initData installs it as sortComparator, so rows start sorted by this
	 * comparator.
	 */
	private Comparator nameComparator;
	/**
	 * Comparator applied by every re-sort; refreshList, mergeQuotes and onResume use it only when
	 * it is non-null.
	 */
	Comparator sortComparator;
	
	/**
	 * Sort arrows shown beside the active header; ascendDrawable marks a reversed sort,
	 * descendDrawable a normal one.
	 */
	private Drawable ascendDrawable;
	private Drawable descendDrawable;
	TextView priceLabel;
	TextView typeLabel;
	ImageView priceArrow;
	ImageView typeArrow;
	private ImageView searchButton;
	/**
	 * Backing list shared by both popups; each popup clears and refills it before showing.
	 */
	List<String> popupItems;
	PopupWindow popupWindow;

	/**
	 * Holds the title CHScrollView added in initViews and is handed to the adapter; syncScroll
	 * moves each member except titleScrollView.
	 */
	private List<CHScrollView> scrollViews = new ArrayList<CHScrollView>();
	public CHScrollView titleScrollView;
	private ListView listView;
	private ImageView leftArrow;
	private ImageView rightArrow;

	/**
	 * Set true in initData and false in onDestroy.
	 */
	private boolean running;

	private SharedPreferences dataPrefs;

	/**
	 * The one list object the adapter was built with, so code clears and refills it instead of
	 * assigning a new list.
	 */
	List<IndicatorPoint> stockList;

	MyApplication app;

	com.he.hswinner.adapter.MarketDataAdapter scrollAdapter;

	private MarketHandler marketCallback;

	/**
	 * Index passed to app.getListByIndex in spot mode; also chooses the exchange label and is
	 * saved per session in onPause.
	 */
	volatile int marketCode;

	/**
	 * View id of the column last sorted; clicking that column again flips sortReversed instead of
	 * starting a new sort.
	 */
	private int sortColumnId;

	/**
	 * 0 shows a market list, any other value shows favorites; onResume also uses it as an index
	 * into tabTitles.
	 */
	volatile int statusCode;

	/**
	 * Replaces every displayed row with list, after sorting the caller's list in place with
	 * sortComparator.
	 */
	final void refreshList(List list)
	{
		// A null or empty list leaves the current rows untouched.
		if (list != null && list.size() > 0)
		{
			if (sortComparator != null)
			{
				Collections.sort(list, sortComparator);
			}
			// While the title row is scrolling or the screen is suspended the update is discarded,
			// not queued.
			if (titleScrollView == null || !titleScrollView.getScrolling())
			{
				if (!suspended)
				{
					stockList.clear();
					stockList.addAll(list);
					scrollAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Updates rows in place by matching getText2 codes and appends favorites not yet shown.
	 * Example: rows A and B, incoming A and C both in favoriteCodes; A gets C's sibling fields
	 * copied, the map is left holding C, C is appended, and the list is re-sorted.
	 */
	final void mergeQuotes(List list)
	{
		if (list == null || list.size() == 0)
		{
			return;
		}

		if (titleScrollView != null && titleScrollView.getScrolling())
		{
			return;
		}
		if (suspended)
		{
			return;
		}

		// Keyed by getText2; if the input holds two points with the same code, the later one wins.
		Map map = new HashMap();
		IndicatorPoint point;
		Iterator iterator = list.iterator();
		while (iterator.hasNext())
		{
			point = (IndicatorPoint) iterator.next();
			if (point == null || point.getText2() == null)
			{
				continue;
			}
			// Only codes in favoriteCodes are merged, whichever mode is showing.
			if (favoriteCodes.contains(point.getText2()))
			{// 跳过没有收藏的。
				map.put(point.getText2(), point);
			}
		}

		if (map.size() == 0)
		{
			return;
		}
		IndicatorPoint indicatorPoint;
		iterator = stockList.iterator();
		while (iterator.hasNext())
		{
			point = (IndicatorPoint) iterator.next();
			// Matched rows keep their own IndicatorPoint object; only the fields copied below
			// change, all others keep their old values.
			if (map.containsKey(point.getText2()))
			{
				indicatorPoint = (IndicatorPoint) map.get(point.getText2());
				point.setText1(indicatorPoint.getText1());
				point.setValue41(indicatorPoint.getValue41());
				point.setValue22(indicatorPoint.getValue22());
				point.setValue7(indicatorPoint.getValue7());
				point.setValue26(indicatorPoint.getValue26());
				point.setValue27(indicatorPoint.getValue27());
				point.setValue4(indicatorPoint.getValue4());
				point.setValue5(indicatorPoint.getValue5());
				point.setValue23(indicatorPoint.getValue23());
				point.setWeight1(indicatorPoint.getWeight1());
				point.setWeight2(indicatorPoint.getWeight2());
				point.setText3(indicatorPoint.getText3());
				point.setValue20(indicatorPoint.getValue20());
				point.setValue21(indicatorPoint.getValue21());
				point.setRatio(indicatorPoint.getRatio());

				// Removing the matched code leaves only codes that have no row yet.
				map.remove(point.getText2());
			}

		}

		// HashMap order is arbitrary, so appended rows are placed only by the sort below; with no
		// comparator they stay in map order.
		stockList.addAll(map.values());
		if (sortComparator != null)
		{
			Collections.sort(stockList, sortComparator);
		}
		scrollAdapter.notifyDataSetChanged();
	}

	@SuppressWarnings("unchecked")
	private void initData()
	{
		app = (MyApplication) getApplication();
		running = true;

		dataPrefs = getSharedPreferences("data", MODE_PRIVATE);
		favoritePrefs = getSharedPreferences("favoriteSet" + SocketManager.getInstance().getSessionId(),
				MODE_PRIVATE);

		// Both codes default to 0, spot mode on market index 0, when nothing is saved for this
		// session.
		statusCode = dataPrefs.getInt("statusCode" + SocketManager.getInstance().getSessionId(), 0);
		marketCode = dataPrefs.getInt("marketCode" + SocketManager.getInstance().getSessionId(), 0);
		stockList = new ArrayList();
		favoriteCodes = favoritePrefs.getStringSet("favorite" + SocketManager.getInstance().getSessionId(),
				new HashSet<String>());
		// Favorites mode: joins the lists at indexes 0 and 2 and keeps entries whose getText2 is a
		// favorite code.
		if (statusCode != 0)
		{
			List list = new ArrayList();
			list.addAll(app.getListByIndex(0));
			list.addAll(app.getListByIndex(2));
			IndicatorPoint point;
			// Walks backwards so remove(i) never shifts an element that is still to be checked.
			for (int i = list.size() - 1; i >= 0; i--)
			{
				point = (IndicatorPoint) list.get(i);

				if (!favoriteCodes.contains(point.getText2()))
				{
					list.remove(i);
				}
			}
			stockList.addAll(list);
		}
		else
		{
			stockList.addAll(app.getListByIndex(marketCode));
		}
		nameComparator = new MarketNameComparator(this);
		sortComparator = nameComparator;
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int dpi = metrics.densityDpi;
		Log.e("dpi", (dpi + ""));
		ascendDrawable = getResources().getDrawable(R.drawable.market_ascend);
		// Arrow size scales with density using integer division: 160 dpi gives 9 by 20 pixels, 320
		// dpi gives 18 by 40.
		ascendDrawable.setBounds(0, 0, dpi * 9 / 160, dpi * 20 / 160);
		descendDrawable = getResources().getDrawable(R.drawable.market_descend);
		descendDrawable.setBounds(0, 0, dpi * 9 / 160, dpi * 20 / 160);

		popupItems = new ArrayList();

		app = (MyApplication) getApplication();

	}

	/**
	 * Indexed by statusCode in onResume, so only 0 and 1 are valid there.
	 */
	String[] tabTitles =
	{ "现货", "自选" };

	private String[][] subMarketNames =
	{
			{ "创业板", "上证A股", "上证B股", "深证A股", "深证B股", "中小板", "沪市新股申购", "深市新股申购", "配股代码" },
			{ "商品期货", "金融期货" }, new String[0], new String[0], { "鲁交所" }, new String[0] };

	/**
	 * onResume shows index 1 when marketCode is 2 and index 0 for any other code; the type popup
	 * lists both.
	 */
	String[] exchangeNames =
	{ "鲁交所", "中经所" };

	/**
	 * Needs stockList from initData; the adapter keeps that reference for the rest of the
	 * activity's life.
	 */
	private void initViews()
	{
		marketCallback = new MarketHandler(this);
		priceArrow = (ImageView) findViewById(R.id.market_price);
		typeArrow = (ImageView) findViewById(R.id.market_type);
		searchButton = (ImageView) findViewById(R.id.market_search);
		priceLabel = (TextView) findViewById(R.id.text_price);
		typeLabel = (TextView) findViewById(R.id.text_type);
		newestLabel = (TextView) findViewById(R.id.text_newst);
		increaseLabel = (TextView) findViewById(R.id.text_increase);
		upDownLabel = (TextView) findViewById(R.id.text_updown);
		lastEntryLabel = (TextView) findViewById(R.id.text_lastentry);
		amountLabel = (TextView) findViewById(R.id.text_amount);
		volumeLabel = (TextView) findViewById(R.id.text_volume);
		highestLabel = (TextView) findViewById(R.id.text_highest);
		lowestLabel = (TextView) findViewById(R.id.text_lowest);
		amplitudeLabel = (TextView) findViewById(R.id.text_amplitude);
		speedLabel = (TextView) findViewById(R.id.text_speed);
		turnoverLabel = (TextView) findViewById(R.id.text_turnover);
		amountRateLabel = (TextView) findViewById(R.id.text_amount_rate);
		commitRateLabel = (TextView) findViewById(R.id.text_commit_rate);
		marketProfitLabel = (TextView) findViewById(R.id.text_market_profit);
		netValueLabel = (TextView) findViewById(R.id.text_netvalue);

		leftArrow = (ImageView) findViewById(R.id.iv_left_ok);
		rightArrow = (ImageView) findViewById(R.id.iv_right_ok);
		CHScrollView titleView = (CHScrollView) findViewById(R.id.market_scroll_title);
		scrollViews.add(titleView);
		listView = (ListView) findViewById(R.id.scroll_listview);
		scrollAdapter = new MarketDataAdapter(MarketActivity.this, scrollViews, listView, stockList);
		listView.setAdapter(scrollAdapter);
		listView.setOnTouchListener(new MarketListTouchListener(this));

		// Starting labels only; onResume overwrites both from the saved codes.
		priceLabel.setText("现货");
		typeLabel.setText("鲁交所");

		listView.setOnItemClickListener(new MarketItemClickListener(this));

	}

	/**
	 * Every header routes to onClick, but only the newest, increase, updown, lastentry, highest
	 * and lowest labels and the popup and search ids have cases there; clicks on the other labels
	 * match no case and have no effect.
	 */
	private void bindClickListeners()
	{
		priceLabel.setOnClickListener(this);
		priceArrow.setOnClickListener(this);
		typeLabel.setOnClickListener(this);
		typeArrow.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		increaseLabel.setOnClickListener(this);
		upDownLabel.setOnClickListener(this);
		newestLabel.setOnClickListener(this);
		increaseLabel.setOnClickListener(this);
		upDownLabel.setOnClickListener(this);
		lastEntryLabel.setOnClickListener(this);
		amountLabel.setOnClickListener(this);
		volumeLabel.setOnClickListener(this);
		highestLabel.setOnClickListener(this);
		lowestLabel.setOnClickListener(this);
		amplitudeLabel.setOnClickListener(this);
		speedLabel.setOnClickListener(this);
		turnoverLabel.setOnClickListener(this);
		amountRateLabel.setOnClickListener(this);
		commitRateLabel.setOnClickListener(this);
		marketProfitLabel.setOnClickListener(this);
		netValueLabel.setOnClickListener(this);

	}

	// 滚动显示和隐藏左右箭头
	public void syncScroll(int x, int y, int w, int h)
	{
		DisplayMetrics metric = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		// The left arrow is hidden only at offset 0.
		if (x == 0)
		{
			leftArrow.setVisibility(View.GONE);
		}
		else
		{
			leftArrow.setVisibility(View.VISIBLE);
		}
		// The right arrow is hidden only when x is exactly 11280; every other offset shows it.
		if (x == 11280)
		{
			rightArrow.setVisibility(View.GONE);
		}
		else
		{
			rightArrow.setVisibility(View.VISIBLE);
		}
		// Skips the view held in titleScrollView and moves every other one to the same offset.
		for (CHScrollView scrollView : scrollViews)
		{
			if (titleScrollView != scrollView)
			{
				scrollView.smoothScrollTo(x, y);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Request code 1 is the search launch in onClick; the cast needs this activity to be
		// hosted inside HomeActivity.
		if (resultCode == RESULT_OK && requestCode == 1)
		{
			HomeActivity parent = (HomeActivity) getParent();
			parent.selectTab(2);

		}
	}

	/**
	 * When true, refreshList and mergeQuotes drop their input; volatile because it is read from
	 * whatever thread delivers the data.
	 */
	public volatile boolean suspended;

	@Override
	public void onClick(View v)
	{

		switch (v.getId())
		{
		case R.id.text_price:
		case R.id.market_price:
			// A second click while a popup is showing dismisses it and returns without building a
			// new one.
			if (popupWindow != null && popupWindow.isShowing())
			{
				popupWindow.dismiss();
				return;
			}
			popupItems.clear();

			popupItems.add("现货");
			popupItems.add("自选股");

			View popView = getLayoutInflater().inflate(R.layout.pop_listview, null);
			ListView listView = (ListView) popView.findViewById(R.id.listview);

			listView.setAdapter(new ArrayAdapter(this, R.layout.item_array_adapter, popupItems));
			listView.setOnItemClickListener(new MarketSortMenuListener(this));
			popView.setOnClickListener(new MarketDialogDismissListener(this));
			// Full-screen, focusable popup anchored under the arrow, which is switched to the
			// market_down image.
			popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);

			popupWindow.setOutsideTouchable(true);
			popupWindow.showAsDropDown(priceArrow);
			priceArrow.setImageResource(R.drawable.market_down);
			break;
		case R.id.text_type:
		case R.id.market_type:
			if (popupWindow != null && popupWindow.isShowing())
			{
				popupWindow.dismiss();
				return;
			}
			popupItems.clear();
			for (int i = 0; i < exchangeNames.length; i++)
			{
				popupItems.add(exchangeNames[i]);
			}
			popView = getLayoutInflater().inflate(R.layout.pop_listview, null);
			listView = (ListView) popView.findViewById(R.id.listview);

			listView.setAdapter(new ArrayAdapter(this, R.layout.item_array_adapter, popupItems));
			listView.setOnItemClickListener(new MarketTypeMenuListener(this));
			popView.setOnClickListener(new MarketDismissListener(this));

			popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);

			popupWindow.setOutsideTouchable(true);
			popupWindow.showAsDropDown(typeArrow);
			typeArrow.setImageResource(R.drawable.market_down);
			break;
		case R.id.market_search:
			Intent intent = new Intent();
			intent.setClass(this, SearchActivity.class);
			// Request code 1 is what onActivityResult checks.
			startActivityForResult(intent, 1);
			break;
		case R.id.text_newst:
			// Same column: flip direction. New column: clear the old header's arrow, record this
			// one and reset to the normal direction. Two clicks on this header show the descend
			// arrow, then the ascend one.
			if (sortColumnId == R.id.text_newst)
			{
				sortReversed = !sortReversed;
			}
			else
			{
				if (sortLabel != null)
				{
					sortLabel.setCompoundDrawables(null, null, null, null);
				}
				sortLabel = (TextView) v;
				sortColumnId = R.id.text_newst;
				sortReversed = false;
			}

			if (sortReversed)
			{
				((TextView) v).setCompoundDrawables(null, null, ascendDrawable, null);// 设置小箭头图标
			}
			else
			{
				((TextView) v).setCompoundDrawables(null, null, descendDrawable, null);// 设置小箭头图标
			}
			// A fresh comparator is built on every click, then the list is re-sorted and redrawn
			// at once.
			sortComparator = new MarketRankComparator(this);
			Collections.sort(stockList, sortComparator);
			scrollAdapter.notifyDataSetChanged();
			break;
		case R.id.text_increase:
			// Same toggle scheme as text_newst, paired with MarketScoreComparator.
			if (sortColumnId == R.id.text_increase)
			{
				sortReversed = !sortReversed;
			}
			else
			{
				if (sortLabel != null)
				{
					sortLabel.setCompoundDrawables(null, null, null, null);
				}
				sortLabel = (TextView) v;
				sortColumnId = R.id.text_increase;
				sortReversed = false;
			}

			if (sortReversed)
			{
				((TextView) v).setCompoundDrawables(null, null, ascendDrawable, null);// 设置小箭头图标
			}
			else
			{
				((TextView) v).setCompoundDrawables(null, null, descendDrawable, null);// 设置小箭头图标
			}
			sortComparator = new MarketScoreComparator(this);
			Collections.sort(stockList, sortComparator);
			scrollAdapter.notifyDataSetChanged();
			break;
		case R.id.text_updown:
			// Same toggle scheme, paired with MarketRateComparator.
			if (sortColumnId == R.id.text_updown)
			{
				sortReversed = !sortReversed;
			}
			else
			{
				if (sortLabel != null)
				{
					sortLabel.setCompoundDrawables(null, null, null, null);
				}
				sortLabel = (TextView) v;
				sortColumnId = R.id.text_updown;
				sortReversed = false;
			}

			if (sortReversed)
			{
				((TextView) v).setCompoundDrawables(null, null, ascendDrawable, null);// 设置小箭头图标
			}
			else
			{
				((TextView) v).setCompoundDrawables(null, null, descendDrawable, null);// 设置小箭头图标
			}
			sortComparator = new MarketRateComparator(this);
			Collections.sort(stockList, sortComparator);
			scrollAdapter.notifyDataSetChanged();
			break;
		case R.id.text_lastentry:
			// Same toggle scheme, paired with MarketAmountComparator.
			if (sortColumnId == R.id.text_lastentry)
			{
				sortReversed = !sortReversed;
			}
			else
			{
				if (sortLabel != null)
				{
					sortLabel.setCompoundDrawables(null, null, null, null);
				}
				sortLabel = (TextView) v;
				sortColumnId = R.id.text_lastentry;
				sortReversed = false;
			}

			if (sortReversed)
			{
				((TextView) v).setCompoundDrawables(null, null, ascendDrawable, null);// 设置小箭头图标
			}
			else
			{
				((TextView) v).setCompoundDrawables(null, null, descendDrawable, null);// 设置小箭头图标
			}
			sortComparator = new MarketAmountComparator(this);
			Collections.sort(stockList, sortComparator);
			scrollAdapter.notifyDataSetChanged();
			break;
		case R.id.text_highest:
			// Same toggle scheme, paired with MarketPriceComparator.
			if (sortColumnId == R.id.text_highest)
			{
				sortReversed = !sortReversed;
			}
			else
			{
				if (sortLabel != null)
				{
					sortLabel.setCompoundDrawables(null, null, null, null);
				}
				sortLabel = (TextView) v;
				sortColumnId = R.id.text_highest;
				sortReversed = false;
			}

			if (sortReversed)
			{
				((TextView) v).setCompoundDrawables(null, null, ascendDrawable, null);// 设置小箭头图标
			}
			else
			{
				((TextView) v).setCompoundDrawables(null, null, descendDrawable, null);// 设置小箭头图标
			}
			sortComparator = new MarketPriceComparator(this);
			Collections.sort(stockList, sortComparator);
			scrollAdapter.notifyDataSetChanged();
			break;
		case R.id.text_lowest:
			// Same toggle scheme, paired with MarketTurnoverComparator.
			if (sortColumnId == R.id.text_lowest)
			{
				sortReversed = !sortReversed;
			}
			else
			{
				if (sortLabel != null)
				{
					sortLabel.setCompoundDrawables(null, null, null, null);
				}
				sortLabel = (TextView) v;
				sortColumnId = R.id.text_lowest;
				sortReversed = false;
			}

			if (sortReversed)
			{
				((TextView) v).setCompoundDrawables(null, null, ascendDrawable, null);// 设置小箭头图标
			}
			else
			{
				((TextView) v).setCompoundDrawables(null, null, descendDrawable, null);// 设置小箭头图标
			}
			sortComparator = new MarketTurnoverComparator(this);
			Collections.sort(stockList, sortComparator);
			scrollAdapter.notifyDataSetChanged();
			break;
		case R.id.text_amplitude:
			// Same toggle scheme, paired with MarketLimitComparator.
			if (sortColumnId == R.id.text_amplitude)
			{
				sortReversed = !sortReversed;
			}
			else
			{
				if (sortLabel != null)
				{
					sortLabel.setCompoundDrawables(null, null, null, null);
				}
				sortLabel = (TextView) v;
				sortColumnId = R.id.text_amplitude;
				sortReversed = false;
			}

			if (sortReversed)
			{
				((TextView) v).setCompoundDrawables(null, null, ascendDrawable, null);// 设置小箭头图标
			}
			else
			{
				((TextView) v).setCompoundDrawables(null, null, descendDrawable, null);// 设置小箭头图标
			}
			sortComparator = new MarketLimitComparator(this);
			Collections.sort(stockList, sortComparator);
			scrollAdapter.notifyDataSetChanged();
			break;
		}

	}

	/**
	 * False right after a new column is chosen; each repeat click on that column flips it.
	 */
	boolean sortReversed;

	/**
	 * Header currently showing a sort arrow; its arrow is removed when another column is chosen.
	 */
	private TextView sortLabel;

	/**
	 * Favorite codes compared against getText2; reloaded from favoritePrefs in every onResume.
	 */
	Set favoriteCodes;

	private SharedPreferences favoritePrefs;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView; Android throws if a window feature is requested after
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_market);
		Log.e("MarketActivity", "onCreate");

		// Order matters: views need the data, and listeners need the views.
		initData();
		initViews();
		bindClickListeners();
	}

	@Override
	protected void onDestroy()
	{
		Log.e("MarketActivity", "onDestroy");
		running = false;
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		HomeActivity parent = (HomeActivity) getParent();
		// Removes the handler registered in onResume while the screen is not in front.
		parent.setCallbackHandler(null);

		// commit writes synchronously, so onResume can read both codes back even in a new
		// instance.
		dataPrefs.edit().putInt("marketCode" + SocketManager.getInstance().getSessionId(), marketCode)
				.putInt("statusCode" + SocketManager.getInstance().getSessionId(), statusCode).commit();
		Log.i("MarketActivity", "======onPause");
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Falls back to the in-memory values when nothing is saved for this session.
		marketCode = dataPrefs.getInt("marketCode" + SocketManager.getInstance().getSessionId(), marketCode);
		statusCode = dataPrefs.getInt("statusCode" + SocketManager.getInstance().getSessionId(), statusCode);
		favoriteCodes = favoritePrefs.getStringSet("favorite" + SocketManager.getInstance().getSessionId(),
				new HashSet<String>());
		typeLabel.setText(exchangeNames[marketCode == 2 ? 1 : 0]);
		// A statusCode above 1 would throw ArrayIndexOutOfBoundsException here.
		priceLabel.setText(tabTitles[statusCode]);
		// Favorites hide the exchange selector and use the same filter as initData.
		if (statusCode != 0)
		{
			typeLabel.setVisibility(View.GONE);
			typeArrow.setVisibility(View.GONE);
			List list = new ArrayList();
			list.addAll(app.getListByIndex(0));
			list.addAll(app.getListByIndex(2));
			IndicatorPoint point;
			for (int i = list.size() - 1; i >= 0; i--)
			{
				point = (IndicatorPoint) list.get(i);

				if (!favoriteCodes.contains(point.getText2()))
				{
					list.remove(i);
				}
			}
			stockList.clear();
			stockList.addAll(list);
		}
		else
		{
			typeLabel.setVisibility(View.VISIBLE);
			typeArrow.setVisibility(View.VISIBLE);
			stockList.clear();
			stockList.addAll(app.getListByIndex(marketCode));
		}
		if (sortComparator != null)
		{
			Collections.sort(stockList, sortComparator);
		}
		// The handler is registered only after the list has been rebuilt and sorted.
		scrollAdapter.notifyDataSetChanged();
		HomeActivity parent = (HomeActivity) getParent();
		parent.setCallbackHandler(marketCallback);

		Log.e("MarketActivity", "======onResume");
	}
}
