/*
 * Shows a live price for one product and lets the user place either an immediate buy or sell, or a
 * pending order at a set price with an optional stop-loss, take-profit and deadline. onCreateView
 * builds the date lists, binds the views and sends every click to onClick. onResume loads the
 * product from AppConfig, takes a first quote and starts the handler loop. updateQuote writes the
 * newest prices into buyPrice and sellPrice, and every price check in onClick compares against
 * these two fields. Immediate orders go out through placeOrder and pending orders through
 * placeScheduledOrder; both submit to SocketManager with a callback that carries the order
 * details, and a pending order's deadline comes from the wheel picker through onChanged.
 */
package com.he.hswinner.account.view;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.he.hswinner.R;
import com.he.hswinner.activity.TradeActivity;
import com.he.hswinner.model.AppConfig;
import com.he.hswinner.model.IndicatorPoint;
import com.he.hswinner.model.Ticket;
import com.he.hswinner.chart.view.RealPriceView;
import com.he.hswinner.socket.SocketManager;
import com.he.hswinner.until.IdGenerator;
import com.he.hswinner.until.MyApplication;
import com.he.hswinner.until.ProductCodes;
import com.he.hswinner.until.ProductSpecs;
import com.he.hswinner.until.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * The fragment is its own click listener and wheel listener, so onClick and onChanged switch on
 * the view id to tell the sources apart.
 */
public class OrderFragment extends Fragment implements View.OnClickListener, OnWheelChangedListener {

	MyApplication app;
	private TextView titleText;
	private TextView nameText;
	private TextView codeText;
	private LinearLayout backLayout;
	private ImageView leftArrow;
	private ImageView rightArrow;
	private TextView menuText1;
	private TextView menuText2;
	private TextView menuText3;
	private TextView menuText4;
	private TextView untilCancelText;
	private TextView todayText;
	private TextView selectedDateText;
	private LinearLayout menuLayout;
	private LinearLayout amountLayout;
	private LinearLayout priceLayout;
	private LinearLayout stopLossLayout;
	private LinearLayout stopProfitLayout;
	private LinearLayout offsetLayout;
	private LinearLayout deadlineLayout;
	private ImageView amountMinus;
	private ImageView priceMinus;
	private ImageView stopLossMinus;
	private ImageView stopProfitMinus;
	private ImageView offsetMinus;
	private ImageView amountPlus;
	private ImageView pricePlus;
	private ImageView stopLossPlus;
	private ImageView stopProfitPlus;
	private ImageView offsetPlus;
	private EditText amountText;
	private EditText priceText;
	private EditText stopLossText;
	private EditText stopProfitText;
	private EditText offsetText;
	private TextView deadlineText;
	private TextView orderButton;
	TextView sellOutText;
	TextView buyMoreText;
	private TextView sellOutButton;
	private TextView buyMoreButton;
	private LinearLayout sellBuyLayout;
	private LinearLayout deadlinePickLayout;
	private LinearLayout wheelLayout;

	private WheelView yearWheel;
	private WheelView monthWheel;
	private WheelView dayWheel;
	private WheelView hourWheel;
	private WheelView minuteWheel;

	/**
	 * Wheel item labels. The index a wheel reports is the index into these lists, so a year index
	 * is an offset from the current year, and month index 0 is January.
	 */
	private ArrayList years;
	private ArrayList months;
	private ArrayList days;
	private ArrayList hours;
	private ArrayList minutes;
	/**
	 * Template holding days 1 to 30. fillDayItems copies it into days before it adds or removes
	 * the entries that depend on the month.
	 */
	private ArrayList allDays;

	/**
	 * Holds the time of the last initDateLists or initWheels call. Its YEAR is the base that
	 * year-wheel indices are added to in fillDayItems and onChanged.
	 */
	private Calendar calendar;
	/**
	 * Deadline sent with every pending order, alongside hasDeadline. It is never null after
	 * initData.
	 */
	private Date deadlineDate;
	

	RealPriceView priceView;
	/**
	 * Wall-clock time of the last quote that updateQuote matched to productCode.
	 */
	long lastUpdateTime;
	/**
	 * Quote points drawn by priceView, oldest first. The list is cleared whenever the product
	 * changes, so the chart only ever mixes points from one product.
	 */
	List<IndicatorPoint> priceHistory;

	/**
	 * Pending-order type chosen from the menu: 0 low-price buy, 1 high-price sell, 2 breakout buy,
	 * 3 breakout sell. It is also sent as remarkCode, and even values are the buy types.
	 */
	private int orderMode;
	/**
	 * Latest prices set by updateQuote. Both stay 0 until a quote for productCode arrives, and a 0
	 * price makes the immediate buy and sell buttons do nothing.
	 */
	float buyPrice;
	float sellPrice;
	/**
	 * Whether the pending order carries a deadline. It is false while the deadline label reads
	 * "直到取消" (until cancelled).
	 */
	private boolean hasDeadline;
	/**
	 * Last pending price that was typed or stepped. It also seeds empty stop fields, and it keeps
	 * its value when the product changes.
	 */
	private float orderPrice;
	private int amount;
	/**
	 * Starts at 1, but an empty offset field at order time sends 0.
	 */
	private int offset=1;
	private float stopLossPrice;
	private float stopProfitPrice;
	
	/**
	 * Set to true when the user switches product with an arrow; nothing here resets it.
	 */
	boolean changed=false;

	public String TAG = OrderFragment.class.getSimpleName();

	/**
	 * Display format for the deadline label. timeFormat below gives the string passed as
	 * createTime in placeScheduledOrder.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
	SimpleDateFormat timeFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Category of productCode. updateQuote uses it to pick the quote list it reads from the app.
	 */
	int marketType;
	String productCode = "Ag15";//产品代码

	/**
	 * The same handler instance serves the whole fragment's life, so removeMessages in onResume
	 * can cancel a loop started by an earlier resume.
	 */
	Handler handler = new TradeUpdateHandler(this);

	public Handler getHandler() {
		return handler;
	}

	/**
	 * Must run before onResume, because updateQuote needs app and priceHistory. initDateLists must
	 * also run before any wheel is set up.
	 */
	private void initData() {
		priceHistory=new ArrayList<IndicatorPoint>();
		initDateLists();
		deadlineDate=new Date();
		app=((MyApplication) getActivity().getApplication());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's layout params are not resolved against
		// container.
		View view = inflater.inflate(R.layout.fragment_chart_business, null);
		Log.i(TAG, "FragmentChartBusiness");
		initData();
		bindViews(view);
		bindClickListeners();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		// The product is reread from AppConfig on each resume. An arrow choice made here writes
		// AppConfig.defaultProduct, so it survives a pause.
		productCode = ProductCodes.normalizeCode(AppConfig.defaultProduct);
		marketType=ProductCodes.getCategory(productCode);
		nameText.setText(ProductCodes.toDisplayName(productCode));
		codeText.setText(productCode);

		priceHistory.clear();

		updateQuote(productCode);

		// Message 1 goes to TradeUpdateHandler 300 ms after the first quote. The loop of an
		// earlier resume is dropped first, so only one runs.
		handler.removeMessages(1);
		handler.sendEmptyMessageDelayed(1, 300);
	}

	private void bindViews(View view) {

		titleText=(TextView)view.findViewById(R.id.top_text);
		nameText = (TextView) view.findViewById(R.id.tv_name);
		// Shows the default code until onResume replaces it with the configured product.
		nameText.setText(ProductCodes.toDisplayName(productCode));
		codeText = (TextView) view.findViewById(R.id.tv_code);
		codeText.setText(productCode);
		// 返回
		backLayout=(LinearLayout)view.findViewById(R.id.layout_index_back);
		// 切换
		leftArrow = (ImageView) view.findViewById(R.id.chart_left_arrow);
		rightArrow = (ImageView) view.findViewById(R.id.chart_right_arrow);
		// 菜单
		menuLayout=(LinearLayout)view.findViewById(R.id.menu_ll);
		menuText1=(TextView)view.findViewById(R.id.menu_text_1);
		menuText2=(TextView)view.findViewById(R.id.menu_text_2);
		menuText3=(TextView)view.findViewById(R.id.menu_text_3);
		menuText4=(TextView)view.findViewById(R.id.menu_text_4);
		// 手数
		amountLayout=(LinearLayout)view.findViewById(R.id.amount_ll);
		// 委托价格
		priceLayout=(LinearLayout)view.findViewById(R.id.price_ll);
		// 止损
		stopLossLayout=(LinearLayout)view.findViewById(R.id.stop_lost_ll);
		// 止盈
		stopProfitLayout=(LinearLayout)view.findViewById(R.id.stop_profit_ll);
		// 抵消
		offsetLayout=(LinearLayout)view.findViewById(R.id.offset_ll);
		// 截止时间
		deadlineLayout=(LinearLayout)view.findViewById(R.id.deadline_ll);
		// 减
		amountMinus=(ImageView)view.findViewById(R.id.amount_minus);
		priceMinus=(ImageView)view.findViewById(R.id.price_minus);
		stopLossMinus=(ImageView)view.findViewById(R.id.stop_lost_minus);
		stopProfitMinus=(ImageView)view.findViewById(R.id.stop_profit_minus);
		offsetMinus=(ImageView)view.findViewById(R.id.offset_minus);
		// 加
		amountPlus=(ImageView)view.findViewById(R.id.amount_plus);
		pricePlus=(ImageView)view.findViewById(R.id.price_plus);
		stopLossPlus=(ImageView)view.findViewById(R.id.stop_lost_plus);
		stopProfitPlus=(ImageView)view.findViewById(R.id.stop_profit_plus);
		offsetPlus=(ImageView)view.findViewById(R.id.offset_plus);
		// 输入框
		amountText=(EditText)view.findViewById(R.id.amount_text);
		priceText=(EditText)view.findViewById(R.id.price_text);
		stopLossText=(EditText)view.findViewById(R.id.stop_lost_text);
		stopProfitText=(EditText)view.findViewById(R.id.stop_profit_text);
		offsetText=(EditText)view.findViewById(R.id.offset_text);
		// 截止时间
		deadlineText=(TextView)view.findViewById(R.id.deadline_text);
		// 下单按钮
		orderButton=(TextView)view.findViewById(R.id.order_tv);
		sellOutText=(TextView)view.findViewById(R.id.tv_sell_out);
		buyMoreText=(TextView)view.findViewById(R.id.tv_buy_more);
		sellOutButton=(TextView)view.findViewById(R.id.btn_sell_out);
		buyMoreButton=(TextView)view.findViewById(R.id.btn_buy_more);
		
		yearWheel=(WheelView)view.findViewById(R.id.id_year);
		monthWheel=(WheelView)view.findViewById(R.id.id_month);
		dayWheel=(WheelView)view.findViewById(R.id.id_date);
		hourWheel=(WheelView)view.findViewById(R.id.id_hour);
		minuteWheel=(WheelView)view.findViewById(R.id.id_min);
		
		sellBuyLayout=(LinearLayout)view.findViewById(R.id.sell_buy_ll);
		
		untilCancelText=(TextView)view.findViewById(R.id.deadline_pick_until_cancel_tv);
		todayText=(TextView)view.findViewById(R.id.deadline_pick_today_tv);
		selectedDateText=(TextView)view.findViewById(R.id.deadline_pick_selected_tv);
		deadlinePickLayout=(LinearLayout)view.findViewById(R.id.deadline_pick_ll);
		wheelLayout=(LinearLayout)view.findViewById(R.id.wheelview_ll);
		priceView=(RealPriceView)view.findViewById(R.id.price_view);
	}

	void updateQuote(String productCode) {
		// Loops over a copy of the app's list for this market, so changes to that list during the
		// loop don't affect it.
		ArrayList<IndicatorPoint> quoteList=new ArrayList<IndicatorPoint>(app.getListByIndex(marketType));
		for(IndicatorPoint bean:quoteList){
			// Matches on the normalized code. If several entries match, each one updates the
			// prices and appends a point, and the last one wins.
			if(ProductCodes.normalizeCode(bean.getText2()).equals(productCode)){
				sellPrice=bean.getWeight2();
				sellOutText.setText(sellPrice+"");
				buyPrice=bean.getWeight1();
				buyMoreText.setText(buyPrice+"");
				priceHistory.add(new IndicatorPoint(bean));
				lastUpdateTime=System.currentTimeMillis();
				
				// Caps the history at showNum − 50 points by dropping the oldest once after each
				// add. With showNum 200, the list grows to 150 and then stays there. A showNum of
				// 0 means no cap.
				int priceNum=priceView.getShowNum();
				if(priceNum!=0){
					if(priceHistory.size()>priceNum-50){
						priceHistory.remove(0);
					}
				}
				priceView.setData(priceHistory);
				// setData alone does not redraw, so the chart is invalidated after each new point.
				priceView.invalidate();
			}
		}
	}

	/**
	 * Sends an immediate order. buySell is true for a buy and false for a sell. The server gets
	 * the legacy code, while the callback keeps the normalized code, remark, count and stops. The
	 * method returns at once, and the outcome arrives through the callback.
	 */
	private void placeOrder(String productCode, float price, int count,
	        boolean buySell, float stopProfit, float stopLoss, String remark, int split) {

	    String legacyCode = ProductCodes.toLegacyCode(productCode);

	    SocketManager.getInstance().uploadTradeRecord(legacyCode, price, count, buySell, stopProfit, stopLoss, remark, split,
	            new OrderSubmitCallback(this, buySell, productCode, remark, count, stopLoss, stopProfit));

	}

	/**
	 * Sends a pending order. In onClick, type is hasDeadline, createTime is the deadline formatted
	 * with timeFormat, and remarkCode is orderMode. As in placeOrder, the server gets the legacy
	 * code and the callback holds the details.
	 */
	private void placeScheduledOrder(String productCode, boolean type, String createTime,
	        int count, float limitPrice, float stopProfitPoint, float stopLossPoint, String remark, int remarkCode) {

	    Log.e("挂单设定时间", createTime);
	    
	    String legacyCode = ProductCodes.toLegacyCode(productCode);

	    SocketManager.getInstance().uploadProfile(legacyCode, type, createTime,
	            count, limitPrice, stopProfitPoint, stopLossPoint, remark, remarkCode,
	            new TradeCallback(this, type, productCode, remark, count, stopLossPoint, stopProfitPoint, createTime, remarkCode));

	}

	
	/**
	 * Needs more than amount × price × contract size × price step. For example, 2 lots at 100 with
	 * size 10 and step 0.5 need more than 1000. When total profit is positive it alone is
	 * compared; otherwise the adjusted balance is compared.
	 */
	private boolean hasEnoughBalance(float price, int amount) {
		if(app.getTotalProfit()>0){
			// Strict comparison, so funds exactly equal to the requirement are refused.
			if(app.getTotalProfit()>amount*price*ProductSpecs.getContractSize(productCode)*ProductSpecs.getPriceStep(productCode)){
				return true;
			}
		}else {
			// Otherwise start from getBalance and, for each open ticket, add its weight minus
			// its own price × count × contract size × price step. A starting value of 0 or less
			// returns false.
			double money=app.getBalance();
			if(money>0){
				List<Ticket> orderList=new ArrayList<Ticket>(app.getPositions());
				if(orderList!=null&&orderList.size()>0){
					for(Ticket bean:orderList){
						float value=bean.getPrice()*bean.getCount()*ProductSpecs.getContractSize(bean.getProductType());
						float total_value=bean.getWeight()-value*ProductSpecs.getPriceStep(bean.getProductType());
						money+=total_value;
					}
				}
				// Same strict test as the profit branch, applied to the balance after adding each
				// open ticket's adjustment.
				if(money>amount*price*ProductSpecs.getContractSize(productCode)*ProductSpecs.getPriceStep(productCode)){
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Years run from the current year through 8 years on, which is 9 entries. In a year Y, index 0
	 * is Y and index 8 is Y+8.
	 */
	private void initDateLists() {
		
		calendar=Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		
		years=new ArrayList<String>();
		for(int i=calendar.get(Calendar.YEAR);i<=calendar.get(Calendar.YEAR)+8;i++){
			years.add(i+"年");
		}
		months=new ArrayList<String>();
		for(int i=1;i<=12;i++){
			months.add(i+"月");
		}
		allDays=new ArrayList<String>();
		// Every month starts with 30 days; fillDayItems adds 31 or removes 29 and 30 as the month
		// needs.
		for(int i=1;i<=30;i++){
			allDays.add(i+"日");
		}
		days=new ArrayList<String>();
		hours=new ArrayList<String>();
		for(int i=0;i<24;i++){
			hours.add(i+"时");
		}
		minutes=new ArrayList<String>();
		for(int i=0;i<60;i++){
			minutes.add(i+"分");
		}
	}
	
	/**
	 * Resets calendar to now and rebuilds every adapter, so each time "选择具体时间" (pick a time) is
	 * chosen the wheels start at the current minute.
	 */
	private void initWheels(){
		
		calendar=Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		
		// 设置adapter
		yearWheel.setViewAdapter(new ArrayWheelAdapter(
				getActivity(),years));
		monthWheel.setViewAdapter(new ArrayWheelAdapter(
				getActivity(),months));
		// The day list must be filled for the current month before the day adapter is built from
		// it. Year index 0 means the current year.
		fillDayItems(0,calendar.get(Calendar.MONTH));
		dayWheel.setViewAdapter(new ArrayWheelAdapter(
				getActivity(),days));
		hourWheel.setViewAdapter(new ArrayWheelAdapter(
				getActivity(),hours));
		minuteWheel.setViewAdapter(new ArrayWheelAdapter(
				getActivity(),minutes));
		// 设置可见条目数量
		yearWheel.setVisibleItems(5);
		monthWheel.setVisibleItems(5);
		dayWheel.setVisibleItems(5);
		hourWheel.setVisibleItems(5);
		minuteWheel.setVisibleItems(5);
		
		yearWheel.setCurrentItem(0);
		monthWheel.setCurrentItem(calendar.get(Calendar.MONTH));
		// Calendar.DATE is 1-based while wheel indices start at 0, hence the −1. Months are
		// already 0-based in Calendar.
		dayWheel.setCurrentItem(calendar.get(Calendar.DATE)-1);
		hourWheel.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
		minuteWheel.setCurrentItem(calendar.get(Calendar.MINUTE));
		
	}
	
	/**
	 * Routes every tappable view to onClick, which tells them apart by id.
	 */
	private void bindClickListeners() {
		backLayout.setOnClickListener(this);
		titleText.setOnClickListener(this);
		menuText1.setOnClickListener(this);
		menuText2.setOnClickListener(this);
		menuText3.setOnClickListener(this);
		menuText4.setOnClickListener(this);
		sellOutButton.setOnClickListener(this);
		buyMoreButton.setOnClickListener(this);
		orderButton.setOnClickListener(this);
		leftArrow.setOnClickListener(this);
		rightArrow.setOnClickListener(this);
		untilCancelText.setOnClickListener(this);
		todayText.setOnClickListener(this);
		selectedDateText.setOnClickListener(this);
		deadlineText.setOnClickListener(this);
		amountMinus.setOnClickListener(this);
		priceMinus.setOnClickListener(this);
		stopLossMinus.setOnClickListener(this);
		stopProfitMinus.setOnClickListener(this);
		offsetMinus.setOnClickListener(this);
		amountPlus.setOnClickListener(this);
		pricePlus.setOnClickListener(this);
		stopLossPlus.setOnClickListener(this);
		stopProfitPlus.setOnClickListener(this);
		offsetPlus.setOnClickListener(this);
		// The wheels' listener is added once here; initWheels runs on every pick of a time.
		yearWheel.addChangingListener(this);
		monthWheel.addChangingListener(this);
		dayWheel.addChangingListener(this);
		hourWheel.addChangingListener(this);
		minuteWheel.addChangingListener(this);
		
	}

	/**
	 * Rebuilds days for a 0-based month and a year index. For example, month 1 in a non-leap year
	 * starts from 30 entries and removes "30日" and "29日", leaving 28. Month 0 adds "31日", giving
	 * 31. Months such as 3 keep 30.
	 */
	public void fillDayItems(int year,int month) {
		dayWheel.getCurrentItem();
		days.clear();
		days.addAll(allDays);
		// 判断大小月及是否闰年,用来确定"日"的数据
		if ((month == 11 | month == 9 | month == 0 | month == 2 | month == 4
				| month == 6 | month == 7)) {
			days.add("31日");
		} else if (month == 1) {
			// 闰年
			days.remove("30日");
			// The year index is turned into a calendar year by adding the base year held in
			// calendar.
			if(!new GregorianCalendar().isLeapYear(year+calendar.get(Calendar.YEAR))){
				days.remove("29日");
			}
			
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if(oldValue!=newValue){
			switch(wheel.getId()){
			case R.id.id_year:
				refreshDayWheel(yearWheel.getCurrentItem(),monthWheel.getCurrentItem());
				break;
			case R.id.id_month:
				refreshDayWheel(yearWheel.getCurrentItem(),monthWheel.getCurrentItem());
				break;
			}
			// Only updates the deadline while its label is on screen.
			if(deadlineText.isShown()){
				// The day is set to 1 first so that changing year or month cannot roll over.
				// Without it, a date of Jan 31 given month 1 would become Mar 3 in a non-leap
				// year, because Date accepts out-of-range days.
				deadlineDate.setDate(1);
				// Date counts years from 1900, so the calendar year is index plus base year, minus
				// 1900.
				deadlineDate.setYear(yearWheel.getCurrentItem()+calendar.get(Calendar.YEAR)-1900);
				deadlineDate.setMonth(monthWheel.getCurrentItem());
				deadlineDate.setDate(dayWheel.getCurrentItem()+1);
				deadlineDate.setHours(hourWheel.getCurrentItem());
				deadlineDate.setMinutes(minuteWheel.getCurrentItem());
				deadlineDate.setSeconds(0);
				deadlineText.setText(dateFormat.format(deadlineDate));
			}
		}
	}
	
	/**
	 * Keeps the day selection valid after the list shrinks. If day 31 (index 30) is selected and
	 * April is chosen, the list has 30 items, so the selection moves to index 29.
	 */
	private void refreshDayWheel(int year,int month){
		int position=dayWheel.getCurrentItem();
		fillDayItems(year,month);
		dayWheel.setViewAdapter(new ArrayWheelAdapter(
				getActivity(),days));
		if(position>=days.size()){
			dayWheel.setCurrentItem(days.size()-1);
		}
	}

	@Override
	public void onClick(View v) {

		// Dispatches on the clicked view's id; each case below is one control.
		switch (v.getId()) {
		//返回
		case R.id.layout_index_back:
			((TradeActivity) getActivity()).showPage(1);
			break;
		//向左
		case R.id.chart_left_arrow:
			// Steps to the previous product and wraps from index 0 to the last one. The right
			// arrow wraps from the last index to 0.
			AppConfig.debugMode = true;
		    AppConfig.selectedIndex = AppConfig.selectedIndex - 1 < 0
		            ? AppConfig.productCodes.length - 1
		            : AppConfig.selectedIndex - 1;
		    AppConfig.defaultProduct = AppConfig.productCodes[AppConfig.selectedIndex];

			productCode = ProductCodes.normalizeCode(AppConfig.defaultProduct);
			marketType=ProductCodes.getCategory(productCode);
			nameText.setText(ProductCodes.toDisplayName(productCode));
			codeText.setText(productCode);
			// Price and stop fields are cleared because they were set against the old product's
			// prices.
			priceText.setText("");
			stopLossText.setText("");
			stopProfitText.setText("");
			priceHistory.clear();
			updateQuote(productCode);
			changed=true;
			break;
		//向右
		case R.id.chart_right_arrow:
			AppConfig.debugMode = true;
		    AppConfig.selectedIndex = AppConfig.selectedIndex + 1 <= (AppConfig.productCodes.length - 1)
		            ? AppConfig.selectedIndex + 1
		            : 0;
		    AppConfig.defaultProduct = AppConfig.productCodes[AppConfig.selectedIndex];

			productCode = ProductCodes.normalizeCode(AppConfig.defaultProduct);
			marketType=ProductCodes.getCategory(productCode);
			nameText.setText(ProductCodes.toDisplayName(productCode));
			codeText.setText(productCode);
			priceText.setText("");
			stopLossText.setText("");
			stopProfitText.setText("");
			priceHistory.clear();
			updateQuote(productCode);
			changed=true;
			break;
		//卖出下单
		case R.id.btn_sell_out:
			// Immediate sell. It checks login, then a lot count from 1 to the daily limit, then
			// the stops against buyPrice, then the balance, and stops at the first failure with a
			// toast.
			if (!SocketManager.getInstance().isLoggedIn()) {
			    ToastUtil.showShort(getActivity(), "请先登录");
			} else {
            String amountTemp = amountText.getText().toString();
            if (amountTemp != null && amountTemp.length() != 0) {
                // Integer.parseInt throws NumberFormatException on text that is not an integer.
                amount = Integer.parseInt(amountTemp);
                if (amount > ProductSpecs.getDailyLimit(productCode)) {
                    ToastUtil.showShort(getActivity(), "挂单手数超过最大单笔交易手数");
                } else if (amount < 1) {
                    ToastUtil.showShort(getActivity(), "挂单手数须大于零");
                } else {
                    String stopProfitTemp = stopProfitText.getText().toString();
                    if (stopProfitTemp == null || stopProfitTemp.length() == 0) {
                        // An empty stop field becomes 0, and the stop checks below skip any value
                        // of 0 or less.
                        stopProfitPrice = 0;
                    } else {
                        stopProfitPrice = Float.parseFloat(stopProfitTemp);
                    }
                    String stopLossTemp = stopLossText.getText().toString();
                    if (stopLossTemp == null || stopLossTemp.length() == 0) {
                        stopLossPrice = 0;
                    } else {
                        stopLossPrice = Float.parseFloat(stopLossTemp);
                    }
                    // For a sell, take-profit must be below the current buyPrice and stop-loss
                    // above it. With buyPrice 100, a take-profit of 98 passes and a stop-loss of
                    // 95 is refused.
                    if (stopProfitPrice > 0 && stopProfitPrice >= buyPrice) {
                        ToastUtil.showShort(getActivity(), "止盈价格须低于当前买入价格");
                    } else if (stopLossPrice > 0 && stopLossPrice <= buyPrice) {
                        ToastUtil.showShort(getActivity(), "止损价格须高于当前买入价格");
                    } else {
                        String offsetTemp = offsetText.getText().toString();
                        if (offsetTemp == null || offsetTemp.length() == 0) {
                            // An empty offset field sends 0, not the field's starting value of 1.
                            offset = 0;
                        } else {
                            offset = Integer.parseInt(offsetTemp);
                        }
                        // Before any quote has arrived sellPrice is 0, and the tap does nothing.
                        if (sellPrice > 0) {
                            if (hasEnoughBalance(sellPrice, amount)) {
                                ((TradeActivity) getActivity()).showLoading("下单处理中");
                                // Each submission gets a new id, passed both to the server and to
                                // the callback.
                                String remark = IdGenerator.generateId();
                                placeOrder(productCode, sellPrice, amount, false, stopProfitPrice, stopLossPrice, remark, offset);
                                Log.e("下空单", productCode + "/" + sellPrice + "/" + amount + "/" + false + "/" + stopProfitPrice + "/" + stopLossPrice + "/" + remark + "/" + offset);
                            } else {
                                ToastUtil.showShort(getActivity(), "当前可用余额不足");
                            }
                        }
                    }
                }
            } else {
                ToastUtil.showShort(getActivity(), "请设置挂单手数");
            }
			}
			break;
		//买入下单
		case R.id.btn_buy_more:
			if (!SocketManager.getInstance().isLoggedIn()) {
			    ToastUtil.showShort(getActivity(), "请先登录");
			} else {
			String amountTemp = amountText.getText().toString();
			if (amountTemp != null && amountTemp.length() != 0) {
				amount=Integer.parseInt(amountTemp);
				if(amount>ProductSpecs.getDailyLimit(productCode)){
					ToastUtil.showShort(getActivity(), "挂单手数超过最大单笔交易手数");
				}else if(amount<1){
					ToastUtil.showShort(getActivity(), "挂单手数须大于零");
				}else {
					String stopProfitTemp = stopProfitText.getText().toString();
					if (stopProfitTemp == null || stopProfitTemp.length() == 0) {
						stopProfitPrice=0;
					}else {
						stopProfitPrice=Float.parseFloat(stopProfitTemp);
					}
					String stopLossTemp = stopLossText.getText().toString();
					if (stopLossTemp == null || stopLossTemp.length() == 0) {
						stopLossPrice=0;
					}else {
						stopLossPrice=Float.parseFloat(stopLossTemp);
					}
						// For a buy, take-profit must be above the current sellPrice and stop-loss
						// below it, which mirrors the sell checks.
						if (stopProfitPrice > 0 && stopProfitPrice <= sellPrice) {
							ToastUtil.showShort(getActivity(), "止盈价格须高于当前卖出价格");
						} else if (stopLossPrice > 0 && stopLossPrice >= sellPrice) {
							ToastUtil.showShort(getActivity(), "止损价格须低于当前卖出价格");
						} else {
						String offsetTemp = offsetText.getText().toString();
						if (offsetTemp == null || offsetTemp.length() == 0) {
							offset = 0;
						} else {
							offset = Integer.parseInt(offsetTemp);
						}
						// The buy goes out at buyPrice and the balance check uses buyPrice,
						// matching the sell side's use of sellPrice.
						if (buyPrice > 0) {
							if(hasEnoughBalance(buyPrice,amount)){
								((TradeActivity) getActivity()).showLoading("下单处理中");
								String remark = IdGenerator.generateId();
								placeOrder(productCode, buyPrice,
										amount, true, stopProfitPrice,
										stopLossPrice, remark, offset);
								Log.e("下多单", productCode + "/" + buyPrice
										+ "/" + amount + "/" + true + "/"
										+ stopProfitPrice + "/"
										+ stopLossPrice + "/" + remark + "/"
										+ offset);
							}else {
								ToastUtil.showShort(getActivity(), "当前可用余额不足");
							}
							
						}

					}
				}
			} else {
				ToastUtil.showShort(getActivity(), "请设置挂单手数");
			}
			}
			break;
		//委托类型
		case R.id.top_text:
			// Toggles the order-type menu. Closing it restores the immediate-order layout, with
			// offset and the sell/buy buttons shown and price, deadline and the order button
			// hidden. Opening it sets the title to "立即执行" (execute now).
			if(menuLayout.isShown()){
				menuLayout.setVisibility(View.GONE);
				priceLayout.setVisibility(View.GONE);
				offsetLayout.setVisibility(View.VISIBLE);
				deadlineLayout.setVisibility(View.GONE);
				orderButton.setVisibility(View.GONE);
				sellBuyLayout.setVisibility(View.VISIBLE);
			}else {
				menuLayout.setVisibility(View.VISIBLE);
				titleText.setText("立即执行");
				titleText.setTextColor(getResources().getColor(R.color.black));
			}
			break;
		//买入挂单
		case R.id.menu_text_1:
			// Each menu item sets orderMode and the title, shows the pending-order inputs, clears
			// the price and stops, and resets the deadline to "until cancelled".
			orderMode=0;
			titleText.setText("低价买入");
			titleText.setTextColor(getResources().getColor(R.color.blue));
			menuLayout.setVisibility(View.GONE);
			priceLayout.setVisibility(View.VISIBLE);
			offsetLayout.setVisibility(View.GONE);
			deadlineLayout.setVisibility(View.VISIBLE);
			priceText.setText("");
			stopProfitText.setText("");
			stopLossText.setText("");
			deadlineText.setText("直到取消");
			hasDeadline=false;
			wheelLayout.setVisibility(View.GONE);
			deadlinePickLayout.setVisibility(View.GONE);
			orderButton.setVisibility(View.VISIBLE);
			sellBuyLayout.setVisibility(View.GONE);
			break;
		//卖出挂单	
		case R.id.menu_text_2:
			orderMode=1;
			titleText.setText("高价卖出");
			titleText.setTextColor(getResources().getColor(R.color.red));
			menuLayout.setVisibility(View.GONE);
			priceLayout.setVisibility(View.VISIBLE);
			offsetLayout.setVisibility(View.GONE);
			deadlineLayout.setVisibility(View.VISIBLE);
			priceText.setText("");
			stopProfitText.setText("");
			stopLossText.setText("");
			deadlineText.setText("直到取消");
			hasDeadline=false;
			wheelLayout.setVisibility(View.GONE);
			deadlinePickLayout.setVisibility(View.GONE);
			orderButton.setVisibility(View.VISIBLE);
			sellBuyLayout.setVisibility(View.GONE);
			break;
		//买入突破	
		case R.id.menu_text_3:
			orderMode=2;
			titleText.setText("突破买入");
			titleText.setTextColor(getResources().getColor(R.color.blue));
			menuLayout.setVisibility(View.GONE);
			priceLayout.setVisibility(View.VISIBLE);
			offsetLayout.setVisibility(View.GONE);
			deadlineLayout.setVisibility(View.VISIBLE);
			priceText.setText("");
			stopProfitText.setText("");
			stopLossText.setText("");
			deadlineText.setText("直到取消");
			hasDeadline=false;
			wheelLayout.setVisibility(View.GONE);
			deadlinePickLayout.setVisibility(View.GONE);
			orderButton.setVisibility(View.VISIBLE);
			sellBuyLayout.setVisibility(View.GONE);
			break;
		//卖出突破
		case R.id.menu_text_4:
			orderMode=3;
			titleText.setText("突破卖出");
			titleText.setTextColor(getResources().getColor(R.color.red));
			menuLayout.setVisibility(View.GONE);
			priceLayout.setVisibility(View.VISIBLE);
			offsetLayout.setVisibility(View.GONE);
			deadlineLayout.setVisibility(View.VISIBLE);
			priceText.setText("");
			stopProfitText.setText("");
			stopLossText.setText("");
			deadlineText.setText("直到取消");
			hasDeadline=false;
			wheelLayout.setVisibility(View.GONE);
			deadlinePickLayout.setVisibility(View.GONE);
			orderButton.setVisibility(View.VISIBLE);
			sellBuyLayout.setVisibility(View.GONE);
			break;
		//手数减	
		case R.id.amount_minus:
			// Decrements the lot count with a floor of 1 and clamps it to the daily limit. For
			// example, 5 becomes 4, 1 stays 1, and 0 or an empty field becomes 1. A value above
			// the limit is clamped, not decremented.
			String amountminusTemp = amountText.getText().toString();
			if(amountminusTemp != null && amountminusTemp.length() != 0){
				amount=Integer.parseInt(amountminusTemp);
				if(amount>ProductSpecs.getDailyLimit(productCode)){
					amount =ProductSpecs.getDailyLimit(productCode);
				}else if(amount>1){
					amount--;
				}else if(amount<=0){
					amount = 1;
				}
			}else {
				amount = 1;
			}
			amountText.setText(amount+"");
			break;
		//手数加
		case R.id.amount_plus:
			// Increments, then clamps to the daily limit; an empty field becomes 1.
			String amountplusTemp = amountText.getText().toString();
			if(amountplusTemp != null && amountplusTemp.length() != 0){
				amount=Integer.parseInt(amountplusTemp);
				amount++;
				if(amount>ProductSpecs.getDailyLimit(productCode)){
					amount =ProductSpecs.getDailyLimit(productCode);
				}
			}else {
				amount = 1;
			}
			amountText.setText(amount+"");
			break;
		//委托价格减	
		case R.id.price_minus:
			// Steps a typed price down by 1. An empty field is seeded 11 away from the relevant
			// quote, on the side the order type needs.
			String priceminusText=priceText.getText().toString();
			if(priceminusText!=null&&priceminusText.length()!=0){
				orderPrice=Float.parseFloat(priceminusText);
				orderPrice--;
			}else {
				// The seed is the same for the minus and plus buttons, so the first tap on either
				// gives the same value.
				switch (orderMode) {
				case 0:
					orderPrice=buyPrice-11;
					break;
				case 1:
					orderPrice=sellPrice+11;
					break;
				case 2:
					orderPrice=buyPrice+11;
					break;
				case 3:
					orderPrice=sellPrice-11;
					break;
				}
			}
			priceText.setText(orderPrice+"");
			boolean minusBoo = false;
			// The order button turns red only when the price is more than 10 beyond the quote in
			// the order's direction. In mode 0 with buyPrice 100, the seed 89 is below 90 and
			// turns red, but one plus tap gives 90 and turns it dark gray.
			switch (orderMode) {
			case 0:
				minusBoo = orderPrice < buyPrice-10
				? true
				: false;
				break;
			case 1:
				minusBoo = orderPrice > sellPrice+10
				? true
				: false;
				break;
			case 2:
				minusBoo = orderPrice > buyPrice+10
				? true
				: false;
				break;
			case 3:
				minusBoo = orderPrice < sellPrice-10
				? true
				: false;
				break;
			}
			if (minusBoo) {
				orderButton
						.setBackgroundColor(getResources().getColor(R.color.red));
			} else {
				orderButton
						.setBackgroundColor(getResources().getColor(
								R.color.darkgray));
			}
			break;
		//委托价格加	
		case R.id.price_plus:
			// Same as the minus case but stepping up by 1, with the same seeds and the same color
			// rule.
			String pricePlusTemp=priceText.getText().toString();
			if(pricePlusTemp!=null&&pricePlusTemp.length()!=0){
				orderPrice=Float.parseFloat(pricePlusTemp);
				orderPrice++;
			}else {
				switch (orderMode) {
				case 0:
					orderPrice=buyPrice-11;
					break;
				case 1:
					orderPrice=sellPrice+11;
					break;
				case 2:
					orderPrice=buyPrice+11;
					break;
				case 3:
					orderPrice=sellPrice-11;
					break;
				}
			}
			priceText.setText(orderPrice+"");
			boolean plusBoo = false;
			switch (orderMode) {
			case 0:
				plusBoo = orderPrice < buyPrice-10
				? true
				: false;
				break;
			case 1:
				plusBoo = orderPrice > sellPrice+10
				? true
				: false;
				break;
			case 2:
				plusBoo = orderPrice > buyPrice+10
				? true
				: false;
				break;
			case 3:
				plusBoo = orderPrice < sellPrice-10
				? true
				: false;
				break;
			}
			if (plusBoo) {
				orderButton
						.setBackgroundColor(getResources().getColor(R.color.red));
			} else {
				orderButton
						.setBackgroundColor(getResources().getColor(
								R.color.darkgray));
			}
			break;
		//止损减	
		case R.id.stop_lost_minus:
			// Steps down by 1 only when the value is above 0, so 0 stays 0. An empty field is
			// seeded from orderPrice, or from the quote midpoint when no order price has been set.
			String stoplostminusText=stopLossText.getText().toString();
			if(stoplostminusText!=null&&stoplostminusText.length()!=0){
				stopLossPrice=Float.parseFloat(stoplostminusText);
				if(stopLossPrice>0){
					stopLossPrice--;
				}
			}else {
				if(orderPrice>0){
					stopLossPrice=orderPrice;
				}else {
					// Midpoint example: with sellPrice 99 and buyPrice 101, the seed is 100.
					stopLossPrice=(sellPrice+buyPrice)/2;
				}
			}
			stopLossText.setText(stopLossPrice+"");
			break;
		//止损加	
		case R.id.stop_lost_plus:
			// Steps up by 1 with no ceiling; an empty field is seeded the same way as the minus
			// button.
			String stoplostPlusText=stopLossText.getText().toString();
			if(stoplostPlusText!=null&&stoplostPlusText.length()!=0){
				stopLossPrice=Float.parseFloat(stoplostPlusText);
				stopLossPrice++;
			}else {
				if(orderPrice>0){
					stopLossPrice=orderPrice;
				}else {
					stopLossPrice=(sellPrice+buyPrice)/2;
				}
			}
			stopLossText.setText(stopLossPrice+"");
			break;
		//止盈减	
		case R.id.stop_profit_minus:
			// Same rules as the stop-loss buttons, applied to the take-profit field.
			String stopProfitminusText=stopProfitText.getText().toString();
			if(stopProfitminusText!=null&&stopProfitminusText.length()!=0){
				stopProfitPrice=Float.parseFloat(stopProfitminusText);
				if(stopProfitPrice>0){
					stopProfitPrice--;
				}
			}else {
				if(orderPrice>0){
					stopProfitPrice=orderPrice;
				}else {
					stopProfitPrice=(sellPrice+buyPrice)/2;
				}
			}
			stopProfitText.setText(stopProfitPrice+"");
			break;
		//止盈加	
		case R.id.stop_profit_plus:
			String stopProfitPlusText=stopProfitText.getText().toString();
			if(stopProfitPlusText!=null&&stopProfitPlusText.length()!=0){
				stopProfitPrice=Float.parseFloat(stopProfitPlusText);
				stopProfitPrice++;
			}else {
				if(orderPrice>0){
					stopProfitPrice=orderPrice;
				}else {
					stopProfitPrice=(sellPrice+buyPrice)/2;
				}
			}
			stopProfitText.setText(stopProfitPrice+"");
			break;
		//抵消减	
		case R.id.offset_minus:
			// Steps down only when the value is above 0, and the text is rewritten only then, so 0
			// stays 0. An empty field becomes 1.
			String offsetminusText=offsetText.getText().toString();
			if(offsetminusText!=null&&offsetminusText.length()!=0){
				offset=Integer.parseInt(offsetText.getText().toString());
				if(offset>0){
					offset--;
					offsetText.setText(offset+"");
				}
			}else {
				offset=1;
				offsetText.setText(offset+"");
			}
			break;
		//抵消加	
		case R.id.offset_plus:
			// Increments with no ceiling; an empty field becomes 1.
			String offsetplusText=offsetText.getText().toString();
			if(offsetplusText!=null&&offsetplusText.length()!=0){
				offset=Integer.parseInt(offsetplusText);
				offset++;
			}else {
				offset=1;
			}
			offsetText.setText(offset+"");
			break;
		//截止时间
		case R.id.deadline_text:
			// Tapping the label first closes an open wheel picker, then an open choice list. Only
			// when both are closed does it open the choice list.
			if(wheelLayout.isShown()){
				wheelLayout.setVisibility(View.GONE);
			}else if(deadlinePickLayout.isShown()){
				deadlinePickLayout.setVisibility(View.GONE);
			}else {
				deadlinePickLayout.setVisibility(View.VISIBLE);
				// When the list opens, hasDeadline is set again from the label, since the wheels
				// may have left a date there.
				if(deadlineText.getText().toString()!=null&&deadlineText.getText().toString().equals("直到取消")){
					hasDeadline=false;
				}else {
					hasDeadline=true;
				}
			}
			
			break;
		//直到取消
		case R.id.deadline_pick_until_cancel_tv:
			deadlinePickLayout.setVisibility(View.GONE);
			deadlineText.setText("直到取消");
			hasDeadline=false;
			break;
		//今天
		case R.id.deadline_pick_today_tv:
			deadlinePickLayout.setVisibility(View.GONE);
			deadlineText.setText("今天");
			hasDeadline=true;
			deadlineDate=new Date();
			deadlineDate.setHours(23);
			deadlineDate.setMinutes(59);
			deadlineDate.setSeconds(59);
			break;
		//选择具体时间
		case R.id.deadline_pick_selected_tv:
			// The label and deadlineDate start at the time the wheels are set to, and follow the
			// wheels as they move.
			hasDeadline=true;
			deadlinePickLayout.setVisibility(View.GONE);
			wheelLayout.setVisibility(View.VISIBLE);
			initWheels();
			// initWheels has just set calendar to now, so the deadline starts at the current time,
			// seconds included, until a wheel moves and onChanged sets the seconds to 0.
			deadlineDate=calendar.getTime();
			deadlineText.setText(dateFormat.format(deadlineDate));
			break;
		//挂单
		case R.id.order_tv:
			// Pending order. It checks login, the lot count, that a price is present, the price's
			// side of the quote, then the stops against the order price, then the balance.
			if (!SocketManager.getInstance().isLoggedIn()) {
			    ToastUtil.showShort(getActivity(), "请先登录");
			} else {
			String amountOrderText=amountText.getText().toString();
			if (amountOrderText != null && amountOrderText.length() != 0) {
				amount=Integer.parseInt(amountOrderText);
				if(amount>ProductSpecs.getDailyLimit(productCode)){
					ToastUtil.showShort(getActivity(), "挂单手数超过最大单笔交易手数");
				}else if(amount<1){
					ToastUtil.showShort(getActivity(), "挂单手数须大于零");
				}else {
					String priceOrderText = priceText.getText().toString();
					if (priceOrderText != null&&priceOrderText.length()!=0) {
						orderPrice=Float.parseFloat(priceOrderText);
						boolean orderBoo=false;
						// The price must lie on the far side of the quote for the order type. With
						// buyPrice 100, a low-price buy (mode 0) needs a price below 100, while a
						// breakout buy (mode 2) needs one above 100.
						switch (orderMode) {
						case 0:
							if (orderPrice >= buyPrice) {
								ToastUtil.showShort(getActivity(),"挂单价格须低于当前买入价");
								orderBoo=true;
							}
							break;
						case 1:
							if (orderPrice <= sellPrice) {
								ToastUtil.showShort(getActivity(), "挂单价格须高于当前卖出价");
								orderBoo=true;
							}
							break;
						case 2:
							if (orderPrice <= buyPrice) {
								ToastUtil.showShort(getActivity(), "挂单价格须高于当前买入价");
								orderBoo=true;
							}
							break;
						case 3:
							if (orderPrice >= sellPrice) {
								ToastUtil.showShort(getActivity(), "挂单价格须低于当前卖出价");
								orderBoo=true;
							}
							break;
						default:
							// unknown order mode: submit nothing
							orderBoo=true;
							break;
						}
						if (!orderBoo) {
							String StopProfitText = stopProfitText.getText().toString();
							if (StopProfitText == null || StopProfitText.length()==0) {
								stopProfitPrice = 0;
							} else {
								stopProfitPrice = Float.parseFloat(StopProfitText);
							}
							String LossText = stopLossText.getText().toString();
							if (LossText == null || LossText.length()==0) {
								stopLossPrice = 0;
							} else {
								stopLossPrice = Float.parseFloat(LossText);
							}
							// Even modes are buys, so take-profit must be above the order price
							// and stop-loss below it. The odd sell modes reverse both checks.
							if (orderMode % 2 == 0) {
								if (stopProfitPrice > 0
										&& stopProfitPrice <= orderPrice) {
									ToastUtil.showShort(getActivity(), "止盈价格须高于挂单价格");
								} else if (stopLossPrice > 0
										&& stopLossPrice >= orderPrice) {
									ToastUtil.showShort(getActivity(), "止损价格须低于挂单价格");
								}else {
									if(hasEnoughBalance(orderPrice,amount)){
										((TradeActivity) getActivity()).showLoading("挂单处理中");
										String remark = IdGenerator.generateId();
										// deadlineDate is formatted and sent even when hasDeadline
										// is false, and the flag goes in the type argument.
										placeScheduledOrder(productCode, hasDeadline,
												timeFormat.format(deadlineDate), amount, orderPrice,
												stopProfitPrice, stopLossPrice, remark, orderMode);
									}else {
										ToastUtil.showShort(getActivity(), "当前可用余额不足");
									}
								}
							} else {
								if (stopProfitPrice > 0
										&& stopProfitPrice >= orderPrice) {
									ToastUtil.showShort(getActivity(), "止盈价格须低于挂单价格");
								} else if (stopLossPrice > 0
										&& stopLossPrice <= orderPrice) {
									ToastUtil.showShort(getActivity(), "止损价格须高于挂单价格");
								}else {
									if(hasEnoughBalance(orderPrice,amount)){
										((TradeActivity) getActivity()).showLoading("挂单处理中");
										String remark = IdGenerator.generateId();
										placeScheduledOrder(productCode, hasDeadline,
												timeFormat.format(deadlineDate), amount, orderPrice,
												stopProfitPrice, stopLossPrice, remark, orderMode);
									}else {
										ToastUtil.showShort(getActivity(), "当前可用余额不足");
									}
								}
							}
						}
					}else {
						ToastUtil.showShort(getActivity(), "请设置挂单价格");
					}
				}
			} else {
				ToastUtil.showShort(getActivity(), "请设置挂单手数");
			}
			}
			break;
		default:
			break;
		}
	}

}
