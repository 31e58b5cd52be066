/*
 * Shows the account's positions, resting orders and closed trades in one list, keeps a live profit
 * figure for each position, and handles the row buttons for closing, deleting and stop settings.
 * onCreateView copies the three lists from MyApplication, and each onResume refreshes them and
 * recomputes quotes and totals. priceMap, keyed by normalised product code, is the shared quote
 * state: each TouchPoint's offsetY and offsetX hold two quotes per code, and refreshPrices later
 * updates them from new quote lists. showHistory picks whether the list shows the HistoryAdapter
 * or the TradeAdapter.
 */
package com.he.hswinner.account.view;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.he.hswinner.R;
import com.he.hswinner.activity.TradeActivity;
import com.he.hswinner.model.IndicatorPoint;
import com.he.hswinner.model.DrawOptions;
import com.he.hswinner.model.SeriesStyle;
import com.he.hswinner.model.Ticket;
import com.he.hswinner.socket.SocketManager;
import com.he.hswinner.until.MyApplication;
import com.he.hswinner.until.ProductCodes;
import com.he.hswinner.until.ProductSpecs;
import com.he.hswinner.until.ToastUtil;
import com.he.hswinner.view.StopSettingDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AccountFragment extends Fragment implements View.OnClickListener ,View.OnFocusChangeListener{

	private TextView topText;
    private ImageView rightIcon;
    private LinearLayout menuLayout;
    private TextView menuText1;
    private TextView menuText2;
    private TextView menuText3;
    private TextView menuText4;
    private TextView menuText5;
    private TextView menuText6;
    /**
     * Shared with other code through getHandler and passed to every StopSettingDialog this
     * fragment opens.
     */
    Handler tradeHandler = new TradeHandler(this);
    TextView nameText;
    ListView listView;
    /**
     * Attached while showHistory is false; built in initViews or lazily in switchMode.
     */
    TradeAdapter historyAdapter;
    /**
     * Attached while showHistory is true; stays null until that mode is first needed.
     */
    HistoryAdapter liveAdapter;
    
    /**
     * Working copies of the MyApplication lists; onResume clears and refills them instead of
     * reassigning, so references to these list objects stay valid across refreshes.
     */
    List<Ticket> positions;
    List<Ticket> orders;
    List<SeriesStyle> accounts;
    private BroadcastReceiver orderReceiver;
    
    /**
     * Sum of every position's weight, rebuilt by updateTotals and shown in nameText.
     */
    double totalValue = 0;
    /**
     * Sum over positions of count × contract size × open price × price step, rebuilt by
     * updateTotals.
     */
    double totalProfit = 0;
    /**
     * Formats totals with two decimals, e.g. 1234.5 becomes 1234.50.
     */
    DecimalFormat priceFormat = new DecimalFormat("0.00");
    MyApplication app;
    
    StopSettingDialog stopSettingDialog;
    
	/**
	 * Read from MyApplication at creation and again on each onResume.
	 */
	double accountBalance;
	String[] metalNames = {"低价买入","高价卖出","突破买入","突破卖出","突破卖出"};
	/**
	 * Last focus state reported through onFocusChange.
	 */
	boolean hasFocus;
	private TextView indexTextBack;
	
	Set group1Codes,group2Codes,group0Codes;//按类别0、1、2分组的产品代码
	Map priceMap;//品种代码和价格
	volatile boolean showHistory;//true显示历史，false显示实时
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initData runs first so the lists, priceMap and receiver exist before adapters are
		// attached, and bindListeners needs the views that initViews found.
		View view=inflater.inflate(R.layout.fragment_account, null);
		initData();
		initViews(view);
		bindListeners();
		return view;
	}
	
	private void initData() {
		// Each list is copied into a new ArrayList, so clearing or refilling it here leaves the
		// application's own list untouched.
		app = (MyApplication) getActivity().getApplication();
		positions = new ArrayList<>(app.getPositions());
		orders = new ArrayList<>(app.getRestingOrders());
		accounts = new ArrayList<>(app.getClosedTrades());
		accountBalance = app.getBalance();
		group0Codes = new HashSet<String>();
		group1Codes = new HashSet<String>();
		group2Codes = new HashSet<String>();
		// Values are TouchPoint objects holding two quotes per code; keys are only added or
		// removed by syncPriceMap.
		priceMap = new HashMap<String, TouchPoint>();
		// Created once here; onResume registers it and onPause unregisters it, so it receives
		// broadcasts only while the fragment is resumed.
		orderReceiver = new TradeBroadcastReceiver(this);
	}
	
	private void initViews(View view) {
		nameText = (TextView) view.findViewById(R.id.tv_name);
		topText = (TextView) view.findViewById(R.id.top_text);
		indexTextBack = (TextView) view.findViewById(R.id.index_text_back);
        rightIcon = (ImageView) view.findViewById(R.id.right_icon);
        menuLayout = (LinearLayout) view.findViewById(R.id.menu_ll);
        menuText1 = (TextView) view.findViewById(R.id.menu_text_1);
        menuText2 = (TextView) view.findViewById(R.id.menu_text_2);
        menuText3 = (TextView) view.findViewById(R.id.menu_text_3);
        menuText4 = (TextView) view.findViewById(R.id.menu_text_4);
        menuText5 = (TextView) view.findViewById(R.id.menu_text_5);
        menuText6 = (TextView) view.findViewById(R.id.menu_text_6);
		listView = (ListView) view.findViewById(R.id.fragmentall_ExpandableListView);
		listView.setOnTouchListener(new TradeListTouchListener(this));
		// On a fresh fragment showHistory is false, so TradeAdapter is attached and liveAdapter
		// stays null until switchMode needs it.
		if (showHistory) {
			liveAdapter = new HistoryAdapter(this);
			listView.setAdapter(liveAdapter);
		}else {
			historyAdapter = new TradeAdapter(this);
			listView.setAdapter(historyAdapter);
		}
	}
	
	private void bindListeners() {
		topText.setOnClickListener(this);
		indexTextBack.setOnClickListener(this);
		menuText1.setOnClickListener(this);
		menuText2.setOnClickListener(this);
		menuText3.setOnClickListener(this);
		menuText4.setOnClickListener(this);
		menuText5.setOnClickListener(this);
		menuText6.setOnClickListener(this);
		rightIcon.setOnClickListener(this);
		listView.setOnItemClickListener(new TradeItemClickListener(this));
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Pairs with registerReceivers in onResume; without it the receiver would stay registered
		// after the fragment leaves the screen.
		getActivity().unregisterReceiver(orderReceiver);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Log.e("FragmentAccount", "onResume");
		accountBalance = app.getBalance();
		Log.e("FragmentAccount", "accountBalance="+accountBalance);
		// Clear-and-refill keeps the same list objects that the rest of this class already holds.
		positions.clear();
		positions.addAll(app.getPositions());
		orders.clear();
		orders.addAll(app.getRestingOrders());
		accounts.clear();
		accounts.addAll(app.getClosedTrades());
		// Order matters: classifyCodes sets the priceMap keys, fetchPrices fills their quotes,
		// updateProfitLoss turns quotes into each position's weight, and updateTotals sums those
		// weights.
		classifyCodes();
		fetchPrices();
		updateProfitLoss();
		updateTotals();
		// With an adapter already attached only a data-changed notice is needed; otherwise the
		// adapter for the current mode is attached.
		if (listView.getAdapter()!=null) {
			if (showHistory) {
				liveAdapter.notifyDataSetChanged();
			} else {
				historyAdapter.notifyDataSetChanged();
			}
		} else {
			if (showHistory) {
				listView.setAdapter(liveAdapter);
			} else {
				listView.setAdapter(historyAdapter);
			}
		}
		// Registered last, once the data is fresh, and undone in onPause.
		registerReceivers();
	}
	
	/**
	 * Sorts the codes of current positions into three groups by ProductCodes.getCategory and makes
	 * priceMap hold exactly their union. Codes that normalise to null or fall in another category
	 * are left out. Example: two positions in category 1 and one in category 2 leave group0Codes
	 * empty, so fetchPrices skips list 0. With no positions, priceMap and all groups are emptied.
	 */
	final void classifyCodes() {
		Log.e("FragmentAccount", "updateRefreshStatus");
		if (positions != null && positions.size()!=0) {
			group0Codes.clear();
			group1Codes.clear();
			group2Codes.clear();
			for (Ticket position : positions) {
				String productCode = ProductCodes.normalizeCode(position.getProductType());
				if (productCode != null) {
					int index = ProductCodes.getCategory(productCode);
					if (index == 0) {
						group0Codes.add(productCode);
					} else if (index == 1) {
						group1Codes.add(productCode);
					} else if (index == 2) {
						group2Codes.add(productCode);
					}
				}
			}
			Set codes = new HashSet();
			codes.addAll(group1Codes);
			codes.addAll(group0Codes);
			codes.addAll(group2Codes);
			// Entries for codes still held keep their last quotes; only new codes get a fresh
			// TouchPoint.
			syncPriceMap(priceMap, codes);
			for (Object key : priceMap.keySet()) {
				Log.e("priceMap包含", (String) key);
			}
		} else {
			priceMap.clear();
			group0Codes.clear();
			group1Codes.clear();
			group2Codes.clear();
		}
	}
	
	/**
	 * 用各分组的最新行情更新priceMap中的买卖价
	 */
	final void fetchPrices() {
		Log.e("FragmentAccount", "updatePrice");
		// Each group's list is read only when the group has codes, and quotes whose code is not in
		// priceMap are ignored.
		if (group0Codes.size() > 0) {
			// Iterates a copy of the application's list, so changes to that list during the loop
			// do not disturb it.
			List<IndicatorPoint> priceList = new ArrayList<>(app.getListByIndex(0));	
			for (IndicatorPoint price : priceList) {
				String productCode = ProductCodes.normalizeCode(price.getText2());
				// weight1 goes to offsetY and weight2 to offsetX; updateProfitLoss reads offsetX
				// for taxed positions and offsetY otherwise.
				if (priceMap.containsKey(productCode)) {
					((TouchPoint) priceMap.get(productCode)).offsetY = price.getWeight1();
					((TouchPoint) priceMap.get(productCode)).offsetX = price.getWeight2();
				}
			}
		}
		if (group1Codes.size() > 0) {
			List<IndicatorPoint> priceList = new ArrayList<>(app.getListByIndex(1));	
			for (IndicatorPoint price : priceList) {
				String productCode = ProductCodes.normalizeCode(price.getText2());
				if (priceMap.containsKey(productCode)) {
					((TouchPoint) priceMap.get(productCode)).offsetY = price.getWeight1();
					((TouchPoint) priceMap.get(productCode)).offsetX = price.getWeight2();
				}
			}
		}
		if (group2Codes.size() > 0) {
			List<IndicatorPoint> priceList = new ArrayList<>(app.getListByIndex(2));	
			for (IndicatorPoint price : priceList) {
				String productCode = ProductCodes.normalizeCode(price.getText2());
				if (priceMap.containsKey(productCode)) {
					((TouchPoint) priceMap.get(productCode)).offsetY = price.getWeight1();
					((TouchPoint) priceMap.get(productCode)).offsetX = price.getWeight2();
				}
			}
		}
	}
	
	/**
	 * 比较相同部分，priceMap删除多余的key，加上缺少的key
	 */
	private void syncPriceMap(Map priceMap, Set newCodes) {
		// Removal goes through the iterator, the only way to drop entries while walking the map
		// without a ConcurrentModificationException.
		for (Iterator iterator = priceMap.entrySet().iterator(); iterator
				.hasNext();) {
			Map.Entry entry = (Map.Entry) iterator.next();
			if (!newCodes.contains(entry.getKey())) {
				iterator.remove();
			}
		}
		for (Iterator iterator = newCodes.iterator(); iterator.hasNext();) {
			String code = (String) iterator.next();
			if (!priceMap.containsKey(code)) {
				// A new entry gets no quote from this class until fetchPrices or refreshPrices
				// writes offsetY and offsetX.
				priceMap.put(code, new TouchPoint(this));
			}
		}
	}
	
	private void registerReceivers() {
		// All six actions go to the same TradeBroadcastReceiver; a new action must be added here
		// before it is received.
		IntentFilter intentFilterOut = new IntentFilter();
		intentFilterOut.addAction("REMOVE_RESTING_ORDER");
		intentFilterOut.addAction("RESTING_ORDER_DEALED");
		intentFilterOut.addAction("OPEN_BY_OTHERS");
    	intentFilterOut.addAction("ORDER_CLOSE_BY_OTHERS");
    	intentFilterOut.addAction("RESTING_ORDER_PLACED_BY_OTHERS");
    	intentFilterOut.addAction("RESTING_ORDER_DELETE_BY_OTHERS");
		getActivity().registerReceiver(orderReceiver, intentFilterOut);
    }
	
	/**
	 * Sets each position's rate from priceMap and its weight from the gap between rate and open
	 * price. Taxed positions take offsetX, others offsetY, and the sign is +1 for taxed and -1
	 * otherwise. Positions whose code is missing from priceMap, or whose new rate is not above 0,
	 * keep their old weight.
	 */
	final void updateProfitLoss() {
		for (Ticket position : positions) {
			String productCode = ProductCodes.normalizeCode(position.getProductType());
			if (priceMap.containsKey(productCode)) {
				float price = position.isTaxed()?((TouchPoint) priceMap.get(productCode)).offsetX:((TouchPoint) priceMap.get(productCode)).offsetY;
				position.setRate(price);
				if (position.getRate() > 0) {
					if ((position.getProductType().equals("MOIL")) || (position.getProductType().equals("OIL"))) {
						// MOIL and OIL prices are rounded to thousandths and cut to whole
						// hundredths before subtracting. Example: rate 65.43, price 65.10, count 2
						// gives (6543 - 6510) × 2 = 66, and with contract size 100 the weight is
						// ±66 × 100 / 100 = 66.
						int pure = (Math.round(position.getRate() * 1000.0F) / 10 - Math.round(position.getPrice() * 1000.0F) / 10) * position.getCount();
						int contractSize = ProductSpecs.getContractSize(position.getProductType());
						position.setWeight((position.isTaxed() ? 1 : -1) * pure * contractSize / 100.0F);
					} else {
						// Other products use plain float math: rate 1.2050, price 1.2000, count 3,
						// contract size 1000 gives 0.005 × 3 × 1000 = 15, negated when the
						// position is not taxed.
						float diff = (position.getRate() - position.getPrice()) * position.getCount();
						float contractSize = ProductSpecs.getContractSize(position.getProductType());
						position.setWeight((position.isTaxed() ? 1 : -1) * (diff * contractSize));
					}
				}
			}
		}
	}
	
	final void updateTotals() {
		// Both totals restart at zero, so repeated calls never accumulate.
		totalValue = 0.0;
		totalProfit = 0.0;
		for (Ticket account : positions) {
			totalValue += account.getWeight();
			totalProfit += account
					.getCount()
					* ProductSpecs.getContractSize(account.getProductType())
					* account.getPrice()
					* ProductSpecs.getPriceStep(account.getProductType());
		}
		// Skips the display when nameText was not found.
		if (nameText != null) {
			nameText.setText(priceFormat.format(totalValue));
		}
	}
    
	public Handler getHandler(){
        return tradeHandler;
    }
	
	/**
	 * Forces the flag back to false without calling switchMode, so the adapter on screen is not
	 * changed here.
	 */
	public void resetShowHistory(){
        if (showHistory) {
        	showHistory = false;
		}
        Log.e("isShowHistory", showHistory+"");
    }
	
	
	@Override
    public void onClick(View v) {
        // Row views such as head_ll and the item_ buttons also route here by id, so their Ticket
        // and helper views come from view tags.
        switch (v.getId()) {
	        case R.id.top_text:
	        	if (menuLayout.isShown()) {
					menuLayout.setVisibility(View.GONE);
				} else {
					menuLayout.setVisibility(View.VISIBLE);
				}
	            break;
	        case R.id.index_text_back:
	            // Flips between the two list modes; switchMode sets the button label and adapter.
	            showHistory = !showHistory;
	            switchMode(showHistory);
	            break;
	        case R.id.menu_text_1:
	        	// Menu choices only relabel topText and close the menu; they do not filter the
	        	// list here.
	        	topText.setText("全部");
				menuLayout.setVisibility(View.GONE);
	        	break;
	        case R.id.right_icon:
	        	((TradeActivity)getActivity()).showPage(2);
	        	break;
	        case R.id.menu_text_2:
				topText.setText("股票");
				menuLayout.setVisibility(View.GONE);
	        	break;
	        case R.id.menu_text_3:
	        	topText.setText("期货");
				menuLayout.setVisibility(View.GONE);
	        	break;
	        case R.id.menu_text_4:
	        	topText.setText("外汇");
				menuLayout.setVisibility(View.GONE);
	        	break;
	        case R.id.menu_text_5:
	        	topText.setText("贵金属");
				menuLayout.setVisibility(View.GONE);
	        	break;
	        case R.id.menu_text_6:
	        	topText.setText("现货");
				menuLayout.setVisibility(View.GONE);
	        	break;
	        case R.id.head_ll: 
	        	// Row header tap flips the Ticket's settled flag and the visibility of the panel
	        	// tagged as item_fragall_hide together.
	        	Object obj = v.getTag();
				if (obj != null && obj instanceof Ticket) {
					Ticket p = (Ticket) v.getTag();
					LinearLayout llhide = (LinearLayout) v.getTag(R.id.item_fragall_hide);
					if (p.isSettled()) {
						p.setSettled(false);
						llhide.setVisibility(View.GONE);
					}
				else {
					p.setSettled(true);
					llhide.setVisibility(View.VISIBLE);
					}
				}
	        	break;
	        case R.id.item_resting_btn_delete: {
				// 挂单位置
	        	Ticket p = (Ticket) v.getTag();
				// Verification is requested for the ticket's name with a CancelOrderCallback; the
				// loading message appears only if requestVerify returns true.
				if (p != null) {
					boolean request = SocketManager.getInstance().requestVerify(p.getName(),
							new CancelOrderCallback(this, p));
					if (request) {
						((TradeActivity)getActivity()).showLoading("删除挂单处理中");
					}
				}
	        	break;
	        }
	        case R.id.stop_setting_tv:
	        	Object object = v.getTag();
				// Opens a new StopSettingDialog for the tagged Ticket, replacing the reference to
				// any earlier one.
				if (object != null && object instanceof Ticket) {
					Ticket stopTicket = (Ticket) v.getTag();
					stopSettingDialog = new StopSettingDialog(getActivity(), stopTicket, tradeHandler);
					stopSettingDialog.show();
				}
	        	break;
			case R.id.item_fragall_close_decrease:
				// 平仓手数 -
	            if (v.getTag(R.id.item_fragall_close) != null) {
	                final EditText editText = (EditText) v.getTag(R.id.item_fragall_close);
	                if (editText != null) {
	                    Ticket p = (Ticket) editText.getTag();
	                    int quantity = p.getQuantity();
	                    if (quantity > 1) {
	                        quantity--;
	                        p.setQuantity(quantity);
	                        editText.setText(p.getQuantity() + "");
	                        editText.clearFocus();
	                    }
	                }
	            }
	            break;
			case R.id.item_fragall_close_increase: // 平仓手数 +
	            if (v.getTag(R.id.item_fragall_close) != null) {
	                final EditText editText = (EditText) v.getTag(R.id.item_fragall_close);
	                if (editText != null) {
	                    final Ticket p = (Ticket) editText.getTag();
	                    int quantity = p.getQuantity();
	                    int count = p.getCount();
	                    // Quantity rises only up to the position's count; with count 3, taps go 1,
	                    // 2, 3 and stop.
	                    if (quantity < count) {
	                        quantity++;
	                        p.setQuantity(quantity);
	                        editText.setText(p.getQuantity() + "");
	                        editText.clearFocus();
	                    }
	                }
            }
            break;
			case R.id.item_fragall_deviation_decrease:
				// 滑点 -
	            if (v.getTag(R.id.item_fragall_deviation) != null) {
	                final EditText editText = (EditText) v.getTag(R.id.item_fragall_deviation);
	                if (editText != null) {
	                    Ticket p = (Ticket) editText.getTag();
	                    int margin = p.getStatus();
	                    // Same pattern for the status value, which is kept at 1 or more.
	                    if (margin > 1) {
	                    	margin = margin - 1;
	                        p.setStatus(margin);
	                        editText.setText(p.getStatus() + "");
	                        editText.clearFocus();
	                    }
	                }
	            }
	            break;
			case R.id.item_fragall_deviation_increase:
				// 滑点 +
	        	if (v.getTag(R.id.item_fragall_deviation) != null) {
	                final EditText editText = (EditText) v.getTag(R.id.item_fragall_deviation);
	                if (editText != null) {
	                    final Ticket p = (Ticket) editText.getTag();
	                    int margin = p.getStatus();
	                    // Status rises only while below the rate, so with rate 5.2 the highest
	                    // value reached is 6.
	                    if (margin < p.getRate()){
	                    	margin = margin + 1;
	                        p.setStatus(margin);
	                        editText.setText(p.getStatus() + "");
	                        editText.clearFocus();
	                    }
	                }
	            }
	            break;
	        case R.id.item_fragall_btn_closeout:
	        	// Works on a new Ticket built from the tagged one; nothing happens unless its rate
	        	// is positive, and the close quantity must lie from 1 to count or a toast names
	        	// the limit.
	        	final Ticket p2 = new Ticket((Ticket) (v.getTag()));
				if (p2 != null) {
					if (p2.getRate() > 0) {
						if (p2.getQuantity() > p2.getCount()) {
							ToastUtil.showShort(getActivity(), "平仓手数须小于等于持仓手数");
						} else if (p2.getQuantity() < 1) {
							ToastUtil.showShort(getActivity(), "平仓手数须大于等于1");
						} else {
							boolean submit = SocketManager.getInstance().submitOrder(p2, new ClosePositionCallback(this, p2));
							// Loading is shown only when submitOrder returns true;
							// ClosePositionCallback receives the same new Ticket.
							if (submit) {
								((TradeActivity)getActivity()).showLoading("平仓处理中");
							}
						}
					}
				}
	        	break;
        }
    }
	
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		this.hasFocus = hasFocus;
	}
	
	/**
	 * Switching to TradeAdapter first reloads positions from MyApplication; switching to
	 * HistoryAdapter leaves the lists as they are. Each adapter is created on first need and
	 * reused afterwards.
	 */
	void switchMode(boolean isShowHistory) {
		if (isShowHistory) {
			indexTextBack.setText("实时");
			if (liveAdapter == null) {
				liveAdapter = new HistoryAdapter(this);
			}
			listView.setAdapter(liveAdapter);
		} else {
			indexTextBack.setText("历史");
			positions.clear();
			positions.addAll(app.getPositions());
			if (historyAdapter == null) {
				historyAdapter = new TradeAdapter(this);
			}
			listView.setAdapter(historyAdapter);
		}
	}
	
	// 用新行情更新priceMap，有价格变化时重算持仓盈亏，返回是否有持仓被更新
	boolean refreshPrices(Map priceMap, List<IndicatorPoint> priceList) {
		// Writes quotes into the priceMap argument but looks positions up in the priceMap field,
		// so the two agree only when the field is passed. A position is skipped when its new price
		// equals its rate or is not above 0, NaN included, so true means at least one weight
		// changed. A null or empty list returns false at once.
		boolean refresh = false;
		if (priceList != null && priceList.size() > 0) {
			boolean priceChanged = false;
			for (IndicatorPoint price : priceList) {
				String productCode = ProductCodes.normalizeCode(price.getText2());
				if (priceMap.containsKey(productCode)) {
					if (((TouchPoint) priceMap.get(productCode)).offsetY != price.getWeight1()) {
						((TouchPoint) priceMap.get(productCode)).offsetY = price.getWeight1();
						priceChanged = true;
					}
					if (((TouchPoint) priceMap.get(productCode)).offsetX != price.getWeight2()) {
						((TouchPoint) priceMap.get(productCode)).offsetX = price.getWeight2();
						priceChanged = true;
					}
				}
			}
			// Positions are revisited only when at least one quote in this list differed.
			if (priceChanged)
				for (Ticket position : positions) {
					String productCode = ProductCodes.normalizeCode(position.getProductType());
					if (this.priceMap.containsKey(productCode)) {
						float price;
						if (position.isTaxed()) 
							price = ((TouchPoint) this.priceMap.get(productCode)).offsetX;
						else {
							price = ((TouchPoint) this.priceMap.get(productCode)).offsetY;
						}
						if ((position.getRate() == price) || !(price > 0)) {
							continue;
						}
						position.setRate(price);
						if ((position.getProductType().equals("MOIL")) || (position.getProductType().equals("OIL"))) {
							int pure = (Math.round(position.getRate() * 1000.0F) / 10 - Math.round(position.getPrice() * 1000.0F) / 10) * position.getCount();
							int contractSize = ProductSpecs.getContractSize(position.getProductType());
							position.setWeight((position.isTaxed() ? 1 : -1) * pure * contractSize / 100.0F);
							refresh = true;
						} else {
							float diff = (position.getRate() - position.getPrice()) * position.getCount();
							float contractSize = ProductSpecs.getContractSize(position.getProductType());
							position.setWeight((position.isTaxed() ? 1 : -1) * (diff * contractSize));
							refresh = true;
						}
					}
				}
		}
		return refresh;
	}
	
	// 统计宽度大于0的项所占百分比，并发送价格区间请求
	void sendRatioRequest(double price, List priceList) {
		int range = 0;
		for (Object range_object : priceList) {
			SeriesStyle range1 = (SeriesStyle) range_object;
			if ((range1 != null) && (range1.getWidth() > 0.0F)) {
				range++;
			}
		}
		// Example: 3 of 8 entries with width above 0 gives round(10000 × 3 / 8) / 100 = 37.5. An
		// empty list gives 0.0 / 0, Math.round of NaN is 0, so ratio becomes 0. Entries must be
		// SeriesStyle or the cast fails.
		double ratio = (double)Math.round(10000.0d * range / priceList.size()) / 100.0d;
		DrawOptions md = app.getMarketData();
		// Nothing is sent without market data, and a step size of 0 is replaced by 188.
		if (md != null) {
			int stepCount = md.getStepSize();
			if (stepCount == 0) stepCount = 188;
			SocketManager.getInstance().sendPriceRange(price, ratio, stepCount, new StopSettingCallback(this, md, ratio, price));
		}
	}
	
}
