/*
 * Drives a market chart screen embedded in a HomeActivity parent. It lays out portrait and
 * landscape toolbars, opens the period, chart-type, drawing and settings popups, attaches drawing
 * overlays to the chart, keeps a per-session favorites set and merges live quotes into the chart's
 * bar list. onCreate builds the ChartHandler, the bar lists, every view and popup, and starts two
 * worker threads before it binds listeners; onResume re-reads favorites and the period, then posts
 * message 1 or 24 to the handler depending on static AppConfig flags. loadQuotes fetches a quote
 * list, posts messages 28 and 32 for the title bars and hands the list to updateKLine, which edits
 * or appends the last bar or asks for history through message 0. Much of the cross-screen state
 * lives in static AppConfig fields that this class both reads and writes, so the order in which
 * other screens set them decides which resume path runs.
 */
package com.he.hswinner.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.he.hswinner.activity.chart.IndexPickActivity;
import com.he.hswinner.activity.chart.SmartActivity;
import com.he.hswinner.chart.view.KChartsView;
import com.he.hswinner.until.MyApplication;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Registered as the click listener for the toolbar controls and as the touch listener for the
 * chart and the four drawing views, so onClick and onTouch dispatch on view identity.
 */
public class ChartActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener {

	/**
	 * Created in onCreate before initViews, because every popup and drawing view built there
	 * receives this handler. loadQuotes also posts messages 0, 28 and 32 to it.
	 */
	ChartHandler popupMessageHandler;
	/**
	 * Handed to the HomeActivity parent in onResume and replaced with null in onPause, so the
	 * parent holds it only while this screen is resumed.
	 */
	private Handler uiMessageHandler; // 更新UI主线程消息处理
	private RelativeLayout titleLayout; // 最顶层搜索栏
	KChartsView chartView; // 画图
	private ImageView buySellPop; // 右下角闪电弹出层
	private LinearLayout topButtonsLayout; // 竖屏工具栏
	private LinearLayout leftButtonsLayout; // 横屏工具栏
	private LinearLayout chartTitleLayout; // 横屏标题条
	private RelativeLayout rightSlideLayout; // 竖屏下右下角快速下单栏位
	/**
	 * Overlay container that the crosshair and the four drawing views are added to and removed
	 * from. A view can be added here only while it has no parent.
	 */
	RelativeLayout drawLayout; // 画线层
	private ImageView indexButton; // 竖屏指标按钮
	private ImageView leftIndexButton; // 横屏指标按钮
	ImageView periodButton; // 竖屏周期按钮
	ImageView leftPeriodButton; // 横屏周期按钮
	ImageView towerLineButton; // 宝塔线圣杯线等图形显示按钮
	ImageView leftTowerLineButton; // 横屏宝塔线等图形显示按钮
	private ImageView crossLineButton; // 十字线按钮
	private ImageView leftCrossLineButton; // 横屏十字丝按钮
	private ImageView assistLineButton; // 画线按钮
	private ImageView leftAssistLineButton; // 横屏画线按钮
	private ImageView smartButton; // 智能决策图形按钮
	private ImageView leftSmartButton; // 横屏智能决策图形按钮
	private ImageView addOptionButton; // 顶部添加自选按钮
	private TextView addOptionText; // 顶部添加选择文字
	private ImageView searchButton; // 搜索按钮
	private ImageView chartLeftArrow; // 图形上的左右切换箭头
	private ImageView topLeftArrow; // 顶部的左右切换箭头
	private ImageView topRightArrow;
	private ImageView chartRightArrow;
	private TextView nameText;
	private TextView chinaNameText;
	private TextView codeText;
	private TextView codeTitleText;
	TextView profitText;
	TextView curPriceText;
	TextView percentText;
	TextView volumeText;
	TextView switchText;
	TextView highText;
	TextView lowText;
	TextView newestText;
	TextView increaseText;
	TextView topPercentText;
	TextView openText;
	TextView lastCloseText;
	TextView timeText;
	TextView topHighText;
	TextView topLowText;
	com.he.hswinner.chart.drawing.CrosshairView crossCursorView; // 十字线效果图形
	com.he.hswinner.chart.drawing.PriceMarkView horizontalLineView; // 水平线效果图形
	com.he.hswinner.chart.drawing.TimeMarkView verticalLineView; // 垂直线效果图形
	com.he.hswinner.chart.drawing.TrendLineView obliqueLineView; // 斜线效果图形
	com.he.hswinner.chart.drawing.ChartDrawView goldenLineView; // 金分割线效果图形
	/**
	 * Set true in initQuoteLists and false in onDestroy.
	 */
	boolean active;
	/**
	 * Edited in place by updateKLine. Each bar keeps its date in unit and its time in remark, as
	 * the bars that updateKLine appends show.
	 */
	List<com.he.hswinner.model.GoodsItem> klineBars; // 主图的柱子组
	List quoteList; // 首页返回的实时行情数据总组
	public String logTag = ChartActivity.class.getSimpleName(); // 类名称
	public String quoteUrl = "http://" + com.he.hswinner.model.AppConfig.marketHost + ":16780/wes/market/getCodeKLine.do?code=LSAG15&type=1&count=10&wgid=";
	/**
	 * When passed to String.format, the doubled %% becomes a literal %, so %20 ends up as an
	 * encoded space between the date and the time. The four %s slots take the code, the type, the
	 * date and the time.
	 */
	public String klineUrlTemplate = "http://" + com.he.hswinner.model.AppConfig.marketHost + ":8080/wes/market/getCodeKLine.do?code=%s&type=%s&count=100&time=%s%%20%s&direction=BACK&wgid=156";
	/**
	 * Compared with the name derived from AppConfig.mode in updatePeriod. The initial "1" and 0
	 * equal what mode 0 yields, so a first resume in mode 0 reports no period change.
	 */
	String currentPeriodName = "1"; // 获取K线时用的周期名称
	short currentPeriodIndex = 0; // 获取K线时，周期索引值
	/**
	 * Overwritten by updateKLine with the number of periods between the second-to-last bar and the
	 * latest quote, never less than 4.
	 */
	int historyCount = 1000; // 获取历史数据的个数
	/**
	 * Passed to the ChartDrawer period comparisons and to DateTimeUtil.addPeriod and countPeriods.
	 * updatePeriod sets it equal to AppConfig.mode for modes 0 to 8 and to 0 for mode -1.
	 */
	int periodIndex = 0; // 周期索引
	com.he.hswinner.until.DateTimeUtil timeHelper = new com.he.hswinner.until.DateTimeUtil();
	com.he.hswinner.chart.ChartDataBuilder chartStateHelper = new com.he.hswinner.chart.ChartDataBuilder();
	private ChartUpdateThread dataThread;
	com.he.hswinner.chart.ChartDrawer touchHelper = new com.he.hswinner.chart.ChartDrawer();
	private com.he.hswinner.popup.OptionPopupWindow periodPopup; // 周期下拉菜单
	private com.he.hswinner.popup.ChartPopupWindow chartTypePopup; // 蜡烛图|宝塔|HN
	private com.he.hswinner.popup.SublinePopupWindow assistPopup; // 画线功能下拉菜单
	private com.he.hswinner.popup.SettingsPopupWindow menuPopup; // 设置选项下拉菜单
	/**
	 * Ten labels, from the time-share view through the monthly period, shown by periodPopup.
	 */
	private String[] periodNames = { "分时", "M1", "M5", "M15", "M30", "H1", "H4",
			"D1", "W1", "MN" }; // 周期弹出框名称
	private String[] chartTypeNames = { "蜡烛图", "宝塔图", "HN图" }; // 宝塔线等弹出框名称
	private int[] assistIcons = {
			com.he.hswinner.R.drawable.transverse_line,
			com.he.hswinner.R.drawable.vertical_line,
			com.he.hswinner.R.drawable.oblique_line,
			com.he.hswinner.R.drawable.golden_line }; // 画线弹出框图标
	/**
	 * Built in initViews with no title, and a touch outside it does not cancel it.
	 */
	Dialog loadingDialog; // 加载数据条子
	/**
	 * Both are set in onTouch from the map that ChartDrawer.hitTest returns. A value of -1 means
	 * no line was hit, and showLineOptionsMenu runs only when touchedLine is not -1.
	 */
	int touchedIndex = -1; // 触摸到的画线序号
	int touchedLine = -1; // 上一次触摸线类型
	/**
	 * 0 is portrait, 1 is landscape; kept in line with AppConfig.sortOrder by
	 * updateOrientation.
	 */
	private int orientation = 0; // 当前屏幕模式 0：竖屏 1：横屏
	/**
	 * Read only in updateOrientation, which moves the popups on rotation only while this equals 2.
	 */
	int assistMode = 0; // 当前画线模式
	private MyApplication app;
	/**
	 * In K-line mode, true makes updateKLine append or update the last bar without computing a
	 * history count; the flag is then cleared. updateKLine also clears it when it has no quote to
	 * merge.
	 */
	boolean refreshing = false; // 页面进入时的刷新标志
	boolean needHistoryLoad = false; // 是否需要重新下载数据
	/**
	 * Tracks whether crossCursorView is attached to drawLayout. Both cross-line buttons flip it
	 * together with the add or the remove.
	 */
	boolean crossLineHidden = true; // 十字线隐藏标志
	/**
	 * Set true whenever the product changes or onResume takes a reload path.
	 */
	boolean forceReload = false; // 强制重新下载数据，并重画图形
	boolean periodChanged; // 商品周期切换数据下载标志
	/**
	 * Both the preferences file name and the set key include the socket session id, so each
	 * session keeps its own favorites.
	 */
	private SharedPreferences favoritePrefs; // 本地自选股存储
	private Set favoriteCodes; // 商品自选列表
	private boolean productSwitched = false; // 判断商品是否切换
	/**
	 * Its saveAllSettings runs in every onPause.
	 */
	private com.he.hswinner.until.SettingsStore refreshManager;

	/**
	 * Called by onCreate before initViews, so both lists exist before the worker threads started
	 * there begin running.
	 */
	private void initQuoteLists() {
		active = true;
		klineBars = new ArrayList(); // 主图的柱子组
		quoteList = new ArrayList(); // 首页返回的实时行情数据总组
	}

	/**
	 * Removes every drawing view except the one that belongs to state: 0 keeps horizontalLineView, 1
	 * verticalLineView, 2 obliqueLineView, 3 goldenLineView. A view is removed only while its
	 * AppConfig flag is true, so each flag has to match whether its view is attached to
	 * drawLayout.
	 */
	void removeChartViews(int state) {
		// A state outside 0 to 3 matches no case and removes nothing.
		switch (state) {
		case 0:
			if (com.he.hswinner.model.AppConfig.useUsb) {
				com.he.hswinner.model.AppConfig.useUsb = false;
				drawLayout.removeView(verticalLineView);
			}
			if (com.he.hswinner.model.AppConfig.nightMode) {
				com.he.hswinner.model.AppConfig.nightMode = false;
				drawLayout.removeView(obliqueLineView);
			}
			if (com.he.hswinner.model.AppConfig.testMode) {
				com.he.hswinner.model.AppConfig.testMode = false;
				drawLayout.removeView(goldenLineView);
			}
			break;
		case 1:
			if (com.he.hswinner.model.AppConfig.useWifi) {
				com.he.hswinner.model.AppConfig.useWifi = false;
				drawLayout.removeView(horizontalLineView);
			}
			if (com.he.hswinner.model.AppConfig.nightMode) {
				com.he.hswinner.model.AppConfig.nightMode = false;
				drawLayout.removeView(obliqueLineView);
			}
			if (com.he.hswinner.model.AppConfig.testMode) {
				com.he.hswinner.model.AppConfig.testMode = false;
				drawLayout.removeView(goldenLineView);
			}
			break;
		case 2:
			if (com.he.hswinner.model.AppConfig.useWifi) {
				com.he.hswinner.model.AppConfig.useWifi = false;
				drawLayout.removeView(horizontalLineView);
			}
			if (com.he.hswinner.model.AppConfig.useUsb) {
				com.he.hswinner.model.AppConfig.useUsb = false;
				drawLayout.removeView(verticalLineView);
			}
			if (com.he.hswinner.model.AppConfig.testMode) {
				com.he.hswinner.model.AppConfig.testMode = false;
				drawLayout.removeView(goldenLineView);
			}
			break;
		case 3:
			if (com.he.hswinner.model.AppConfig.useWifi) {
				com.he.hswinner.model.AppConfig.useWifi = false;
				drawLayout.removeView(horizontalLineView);
			}
			if (com.he.hswinner.model.AppConfig.useUsb) {
				com.he.hswinner.model.AppConfig.useUsb = false;
				drawLayout.removeView(verticalLineView);
			}
			if (com.he.hswinner.model.AppConfig.nightMode) {
				com.he.hswinner.model.AppConfig.nightMode = false;
				drawLayout.removeView(obliqueLineView);
			}
			break;
		}
	}

	/**
	 * Opens a four-item menu at the bottom centre of layout_chart. The first item names the line
	 * type followed by level, the index from hitTest; for example, state 0 with level 2 gives the
	 * title 横线2 above 删除, 删除所有 and 取消. The menu reports choices through popupMessageHandler, and a
	 * state outside 0 to 3 shows nothing.
	 */
	private void showLineOptionsMenu(int level, int state) {
		String[] temp = null;
		switch (state) {
		case 0:
			temp = new String[4];
			temp[0] = "横线" + level;
			temp[1] = "删除";
			temp[2] = "删除所有";
			temp[3] = "取消";
			com.he.hswinner.popup.MenuPopupWindow menuPopupWindow = new com.he.hswinner.popup.MenuPopupWindow(
					this, 0, 0, popupMessageHandler, temp);
			menuPopupWindow.showAtLocation(
					(View) findViewById(com.he.hswinner.R.id.layout_chart),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case 1:
			temp = new String[4];
			temp[0] = "竖线" + level;
			temp[1] = "删除";
			temp[2] = "删除所有";
			temp[3] = "取消";
			com.he.hswinner.popup.MenuPopupWindow menuPopupWindow2 = new com.he.hswinner.popup.MenuPopupWindow(
					this, 0, 0, popupMessageHandler, temp);
			menuPopupWindow2.showAtLocation(
					(View) findViewById(com.he.hswinner.R.id.layout_chart),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case 2:
			temp = new String[4];
			temp[0] = "趋势线" + level;
			temp[1] = "删除";
			temp[2] = "删除所有";
			temp[3] = "取消";
			com.he.hswinner.popup.MenuPopupWindow menuPopupWindow3 = new com.he.hswinner.popup.MenuPopupWindow(
					this, 0, 0, popupMessageHandler, temp);
			menuPopupWindow3.showAtLocation(
					(View) findViewById(com.he.hswinner.R.id.layout_chart),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case 3:
			temp = new String[4];
			temp[0] = "黄金分割线" + level;
			temp[1] = "删除";
			temp[2] = "删除所有";
			temp[3] = "取消";
			com.he.hswinner.popup.MenuPopupWindow menuPopupWindow4 = new com.he.hswinner.popup.MenuPopupWindow(
					this, 0, 0, popupMessageHandler, temp);
			menuPopupWindow4.showAtLocation(
					(View) findViewById(com.he.hswinner.R.id.layout_chart),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		}
	}

	/**
	 * Attaches the drawing view chosen by hitTestLine; any other result adds nothing. useBluetooth
	 * is set before invalidate so the redraw sees it. A view can have only one parent, so addView
	 * on a view already in drawLayout throws IllegalStateException.
	 */
	private void addDrawingViewForTouch(MotionEvent ev) {
		// hitTestLine picks the drawing type from the touch position on the chart, and the switch
		// below attaches the matching view.
		int mode = touchHelper.hitTestLine(ev, chartView);

		switch (mode) {
		case 0:
			com.he.hswinner.model.AppConfig.useBluetooth = true;
			chartView.invalidate();
			drawLayout.addView(horizontalLineView);
			break;
		case 1:
			com.he.hswinner.model.AppConfig.useBluetooth = true;
			chartView.invalidate();
			drawLayout.addView(verticalLineView);
			break;
		case 2:
			com.he.hswinner.model.AppConfig.useBluetooth = true;
			chartView.invalidate();
			drawLayout.addView(obliqueLineView);
			break;
		case 3:
			com.he.hswinner.model.AppConfig.useBluetooth = true;
			chartView.invalidate();
			drawLayout.addView(goldenLineView);
			break;
		default:
			break;
		}
	}

	// 用实时行情更新K线，返回false表示需要补充下载历史数据
	private boolean updateKLine(String productCode, List quotes) {
		double latestPrice = 0.0;
		int refreshFlag = 0;
		String dateStr = null;
		String timeStr = null;
		String fullDateTime = null;
		// There is nothing to merge into or from, so the method returns true and clears
		// refreshing, as it also does after a merge on the refreshing path.
		if (klineBars.size() <= 0 || quotes.size() <= 0) {
			if (refreshing) {
				refreshing = false;
			}
			return true;
		}
		// 根据商品类别选择周期比较方式
		int category = com.he.hswinner.until.ProductCodes
				.getCategory(com.he.hswinner.model.AppConfig.defaultProduct);
		// Categories 1 and 2 compare periods with isSamePeriod and keep the quote's own time for a
		// new bar. Every other category uses checkPeriodMatch and moves a new bar's time one
		// period forward with addPeriod.
		if (category == 2 || category == 1) {
			refreshFlag = 1;
		} else {
			refreshFlag = 0;
		}

		// 获取当前K线组最后一条数据的日期和时间
		String lastDate = ((com.he.hswinner.model.GoodsItem) klineBars
				.get(klineBars.size() - 1)).getUnit();
		String lastTime = ((com.he.hswinner.model.GoodsItem) klineBars
				.get(klineBars.size() - 1)).getRemark();
		// The loop does not stop at the first match, so if several quotes carry productCode, the
		// last one supplies the price, the time and AppConfig.zeroRate.
		for (int i = 0; i < quotes.size(); i++) {
			if (productCode.equals(((com.he.hswinner.model.IndicatorPoint) quotes
					.get(i)).getText2())) {
				latestPrice = ((com.he.hswinner.model.IndicatorPoint) quotes
						.get(i)).getValue41();
				fullDateTime = ((com.he.hswinner.model.IndicatorPoint) quotes
						.get(i)).getText3();
				com.he.hswinner.model.AppConfig.zeroRate = ((com.he.hswinner.model.IndicatorPoint) quotes
						.get(i)).getValue22();
				if (fullDateTime != null) {
					// Assumes a date-time of at least 19 characters, with the date in positions 0
					// to 9 and the time in positions 11 to 18. A shorter string throws
					// StringIndexOutOfBoundsException.
					dateStr = fullDateTime.substring(0, 10);
					timeStr = fullDateTime.substring(11, 19);
				}
			}
		}
		// No quote matched productCode, so there is nothing to merge.
		if (fullDateTime == null) {
			if (refreshing) {
				refreshing = false;
			}
			return true;
		}

		boolean equalMinuteFlag2 = false;

		if (refreshFlag != 0) {
			equalMinuteFlag2 = touchHelper.isSamePeriod(lastDate, lastTime,
					dateStr, timeStr, periodIndex, timeHelper);
		} else {
			equalMinuteFlag2 = touchHelper.checkPeriodMatch(lastDate, lastTime,
					dateStr, timeStr, periodIndex, timeHelper);
		}

		if (com.he.hswinner.model.AppConfig.enableZoom) { // 分时模式

			if (!equalMinuteFlag2) {
				// 新增数据项
				if (refreshFlag == 0) {
					// Only categories compared with checkPeriodMatch shift the time; categories 1
					// and 2 use the quote's time as it is.
					fullDateTime = timeHelper.addPeriod(fullDateTime,
							periodIndex);
				}

				dateStr = fullDateTime.substring(0, 10);
				timeStr = fullDateTime.substring(11, 19);
				float tempRate = 0f;
				// Running mean of the price over all bars, including the new one. With 3 bars
				// whose last rate is 10 and a latest price of 14, the new rate is (14 + 3 × 10) /
				// 4 = 11.
				tempRate = (float) ((latestPrice + (klineBars.size() * ((com.he.hswinner.model.GoodsItem) klineBars
						.get(klineBars.size() - 1)).getRate())) / (klineBars
						.size() + 1));
				// If this time equals the last bar's time, nothing is appended and the computed
				// rate is dropped.
				if (!timeStr.equals(lastTime)) {
					com.he.hswinner.model.GoodsItem tempDataItem1 = new com.he.hswinner.model.GoodsItem();
					tempDataItem1.setRate(tempRate);
					tempDataItem1.setGrossWeight(latestPrice);
					tempDataItem1.setUnit(dateStr);
					tempDataItem1.setRemark(timeStr);
					klineBars.add(tempDataItem1);
				}

			} else { // 更新最后一条记录

				((com.he.hswinner.model.GoodsItem) klineBars
						.get(klineBars.size() - 1))
						.setGrossWeight(latestPrice);
				// Same-period update in time-share mode: the last bar takes the new price, and its
				// rate is rebuilt from the second-to-last bar's rate, so at least two bars must
				// exist. With 4 bars, a rate of 10 on the third and a price of 14, the rate
				// becomes (14 + 3 × 10) / 4 = 11.
				float tempRate = 0f;
				tempRate = (float) ((latestPrice + ((klineBars.size() - 1) * ((com.he.hswinner.model.GoodsItem) klineBars
						.get(klineBars.size() - 2)).getRate())) / (klineBars
						.size()));
				((com.he.hswinner.model.GoodsItem) klineBars
						.get(klineBars.size() - 1)).setRate(tempRate);
			}

		} else { // K线模式

			// When not refreshing, a quote in a new period asks for history rather than appending
			// a bar itself.
			if (!refreshing) { // 更新最后一条时间点

				if (!equalMinuteFlag2) { // 时间点不同时，计算需要补充下载的历史数据数量
					needHistoryLoad = false;
					// The gap is measured from the second-to-last bar, not the last one, so at
					// least two bars are needed. A 16-character date-time without seconds is
					// padded with :00 to match the quote's 19-character form.
					String last = ((com.he.hswinner.model.GoodsItem) klineBars
							.get(klineBars.size() - 2)).getUnit()
							+ " "
							+ ((com.he.hswinner.model.GoodsItem) klineBars
									.get(klineBars.size() - 2)).getRemark();
					if (last.length() == 16)
						last += ":00";
					String last2 = dateStr + " " + timeStr;
					// countPeriods gives the number of periodIndex steps between the two times.
					// Any count below 4 is raised to 4, so a gap of 2 periods still requests 4
					// bars.
					historyCount = timeHelper.countPeriods(last, last2,
							periodIndex);

					historyCount = historyCount < 4 ? 4 : historyCount;
					Log.e("", "本次需要下载的历史数据数量:" + historyCount);
					return false;
				} else {
					// Same period: length acts as the bar's upper bound and width as its lower
					// bound. Each is widened only when the price moves past it, while grossWeight
					// takes the latest price in every case.
					double upperPrice = ((com.he.hswinner.model.GoodsItem) klineBars
							.get(klineBars.size() - 1)).getLength();
					double lowerPrice = ((com.he.hswinner.model.GoodsItem) klineBars
							.get(klineBars.size() - 1)).getWidth();
					if (latestPrice > upperPrice)
						((com.he.hswinner.model.GoodsItem) klineBars
								.get(klineBars.size() - 1)).setLength(latestPrice);
					else if (latestPrice < lowerPrice)
						((com.he.hswinner.model.GoodsItem) klineBars
								.get(klineBars.size() - 1)).setWidth(latestPrice);
					((com.he.hswinner.model.GoodsItem) klineBars
							.get(klineBars.size() - 1))
							.setGrossWeight(latestPrice);
				}

			} else { // 追加

				// On the refreshing path, a quote in a new period gets a bar appended directly,
				// with no history request.
				Log.e("", "刷新历史数据");
				if (!equalMinuteFlag2) {

					// 新增时间点数据
					if (refreshFlag == 0) {
						fullDateTime = timeHelper.addPeriod(fullDateTime,
								periodIndex);
					}

					dateStr = fullDateTime.substring(0, 10);
					timeStr = fullDateTime.substring(11, 19);
					// A new bar starts flat, with weight, grossWeight, length and width all equal
					// to the latest price. Later quotes in the same period widen it through the
					// else branch.
					com.he.hswinner.model.GoodsItem tempDataItem = new com.he.hswinner.model.GoodsItem();
					tempDataItem.setWeight(latestPrice);
					tempDataItem.setGrossWeight(latestPrice);
					tempDataItem.setLength(latestPrice);
					tempDataItem.setWidth(latestPrice);
					tempDataItem.setUnit(dateStr);
					tempDataItem.setRemark(timeStr);
					klineBars.add(tempDataItem);
				} else {
					double upperPrice = ((com.he.hswinner.model.GoodsItem) klineBars
							.get(klineBars.size() - 1)).getLength();
					double lowerPrice = ((com.he.hswinner.model.GoodsItem) klineBars
							.get(klineBars.size() - 1)).getWidth();
					if (latestPrice > upperPrice)
						((com.he.hswinner.model.GoodsItem) klineBars
								.get(klineBars.size() - 1)).setLength(latestPrice);
					else if (latestPrice < lowerPrice)
						((com.he.hswinner.model.GoodsItem) klineBars
								.get(klineBars.size() - 1)).setWidth(latestPrice);
					((com.he.hswinner.model.GoodsItem) klineBars
							.get(klineBars.size() - 1))
							.setGrossWeight(latestPrice);
				}

				// Cleared after either outcome, so the next call goes through the history check
				// above.
				refreshing = false;
			}

		}

		return true;
	}

	/**
	 * Popups and drawing views take popupMessageHandler, so onCreate must create the handler
	 * first. bindClickListeners, which runs afterwards, needs every field looked up here,
	 * including menuButton, to be non-null.
	 */
	private void initViews() {
		// 设备及子菜单
		app = (MyApplication) getApplication();
		titleLayout = (RelativeLayout) findViewById(com.he.hswinner.R.id.layout_chart_title);
		chartView = (KChartsView) findViewById(com.he.hswinner.R.id.chart_view);
		buySellPop = (ImageView) findViewById(com.he.hswinner.R.id.chart_buy_sell_pop);
		topButtonsLayout = (LinearLayout) findViewById(com.he.hswinner.R.id.layout_fragment_chart_topbutton);
		leftButtonsLayout = (LinearLayout) findViewById(com.he.hswinner.R.id.layout_fragment_chart_leftbutton);
		chartTitleLayout = (LinearLayout) findViewById(com.he.hswinner.R.id.layout_fragment_chart_chart_toptitle);
		rightSlideLayout = (RelativeLayout) findViewById(com.he.hswinner.R.id.chart_page2_right_slide);
		drawLayout = (RelativeLayout) findViewById(com.he.hswinner.R.id.drawlayout);
		periodButton = (ImageView) findViewById(com.he.hswinner.R.id.chart_period);
		leftPeriodButton = (ImageView) findViewById(com.he.hswinner.R.id.left_chart_period);
		indexButton = (ImageView) findViewById(com.he.hswinner.R.id.chart_index);
		leftIndexButton = (ImageView) findViewById(com.he.hswinner.R.id.left_chart_index);
		towerLineButton = (ImageView) findViewById(com.he.hswinner.R.id.chart_tower_line);
		leftTowerLineButton = (ImageView) findViewById(com.he.hswinner.R.id.left_chart_tower_line);
		crossLineButton = (ImageView) findViewById(com.he.hswinner.R.id.chart_cross_line);
		leftCrossLineButton = (ImageView) findViewById(com.he.hswinner.R.id.left_chart_cross_line);
		assistLineButton = (ImageView) findViewById(com.he.hswinner.R.id.chart_assist_line);
		leftAssistLineButton = (ImageView) findViewById(com.he.hswinner.R.id.left_chart_assist_line);
		smartButton = (ImageView) findViewById(com.he.hswinner.R.id.chart_smart);
		leftSmartButton = (ImageView) findViewById(com.he.hswinner.R.id.left_chart_smart);
		addOptionButton = (ImageView) findViewById(com.he.hswinner.R.id.chart_add_option);
		addOptionText = (TextView) findViewById(com.he.hswinner.R.id.fragment_chart_chart_addoption);
		chartLeftArrow = (ImageView) findViewById(com.he.hswinner.R.id.chart_left_arrow);
		topLeftArrow = (ImageView) findViewById(com.he.hswinner.R.id.fragment_chart_left_arrow);
		topRightArrow = (ImageView) findViewById(com.he.hswinner.R.id.chart_right_arrow);
		chartRightArrow = (ImageView) findViewById(com.he.hswinner.R.id.fragment_chart_right_arrow);
		nameText = (TextView) findViewById(com.he.hswinner.R.id.tv_name);
		chinaNameText = (TextView) findViewById(com.he.hswinner.R.id.fragment_chart_chart_chinaname);
		codeText = (TextView) findViewById(com.he.hswinner.R.id.tv_code);
		codeTitleText = (TextView) findViewById(com.he.hswinner.R.id.fragment_chart_chart_code);
		profitText = (TextView) findViewById(com.he.hswinner.R.id.fragment_chart_chart_profit); // 横屏字段
		curPriceText = (TextView) findViewById(com.he.hswinner.R.id.fragment_chart_chart_curprice); // 横屏字段
		percentText = (TextView) findViewById(com.he.hswinner.R.id.fragment_chart_chart_percent); // 横屏字段
		volumeText = (TextView) findViewById(com.he.hswinner.R.id.fragment_chart_chart_volume); // 横屏字段
		switchText = (TextView) findViewById(com.he.hswinner.R.id.fragment_chart_chart_switch); // 横屏字段
		highText = (TextView) findViewById(com.he.hswinner.R.id.fragment_chart_chart_high); // 横屏字段
		lowText = (TextView) findViewById(com.he.hswinner.R.id.fragment_chart_chart_low); // 横屏字段
		newestText = (TextView) findViewById(com.he.hswinner.R.id.fragment_chart_top_newest); // 竖屏商品信息字段
		increaseText = (TextView) findViewById(com.he.hswinner.R.id.fragment_chart_top_increase); // 竖屏字段
		topPercentText = (TextView) findViewById(com.he.hswinner.R.id.fragment_chart_top_percent); // 竖屏字段
		openText = (TextView) findViewById(com.he.hswinner.R.id.fragment_chart_top_open); // 竖屏字段
		lastCloseText = (TextView) findViewById(com.he.hswinner.R.id.fragment_chart_top_last_close); // 竖屏字段
		timeText = (TextView) findViewById(com.he.hswinner.R.id.fragment_chart_top_time); // 竖屏字段
		topHighText = (TextView) findViewById(com.he.hswinner.R.id.fragment_chart_top_high); // 竖屏字段
		topLowText = (TextView) findViewById(com.he.hswinner.R.id.fragment_chart_top_low); // 竖屏字段
		searchButton = (ImageView) findViewById(com.he.hswinner.R.id.chart_search);
		menuButton = (ImageView) findViewById(com.he.hswinner.R.id.chart_menu);
		// 画线弹出窗体的尺寸
		int subWindowWidth = Integer.parseInt(getResources().getString(
				com.he.hswinner.R.string.subwindow_width));
		int subWindowHeight = Integer.parseInt(getResources().getString(
				com.he.hswinner.R.string.subwindow_height));
		// 启用popupWindow
		periodPopup = new com.he.hswinner.popup.OptionPopupWindow(this, 0, 0,
				popupMessageHandler, periodNames);
		chartTypePopup = new com.he.hswinner.popup.ChartPopupWindow(this, 0,
				0, popupMessageHandler, chartTypeNames);
		assistPopup = new com.he.hswinner.popup.SublinePopupWindow(this,
				subWindowWidth, subWindowHeight, popupMessageHandler,
				assistIcons);
		// The settings popup is 70% of the screen width, cast down to int; a 1080 px screen gives
		// 756 px.
		menuPopup = new com.he.hswinner.popup.SettingsPopupWindow(this,
				(int) (com.he.hswinner.until.ScreenUtil.getScreenWidth(this) * 0.7), 0,
				popupMessageHandler);
		// The crosshair and the four drawing views are created detached. They join drawLayout only
		// through onClick and addDrawingViewForTouch.
		crossCursorView = new com.he.hswinner.chart.drawing.CrosshairView(this,
				chartView);
		horizontalLineView = new com.he.hswinner.chart.drawing.PriceMarkView(this,
				chartView, popupMessageHandler);
		verticalLineView = new com.he.hswinner.chart.drawing.TimeMarkView(
				this, chartView, popupMessageHandler);
		obliqueLineView = new com.he.hswinner.chart.drawing.TrendLineView(
				this, chartView, popupMessageHandler);
		goldenLineView = new com.he.hswinner.chart.drawing.ChartDrawView(this,
				chartView, popupMessageHandler);

		// 自定义Dialog
		loadingDialog = new Dialog(this);
		// A window feature has to be requested before setContentView, so the no-title request
		// comes first.
		loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置自定义对话框的标题为无
		loadingDialog.setContentView(com.he.hswinner.R.layout.dialog_loading); // 加载对话框的布局文件
		// 利用android提供的动画进行处理更新对话框
		ImageView mImageView = (ImageView) loadingDialog
				.findViewById(com.he.hswinner.R.id.customFrameLoadImg);
		// The loading image is an animation resource loaded as a drawable.
		mImageView.setImageDrawable(getResources().getDrawable(
				com.he.hswinner.R.anim.loading_anim));
		loadingDialog.setCanceledOnTouchOutside(false);
		// 设置对话框内容
		TextView dialogMsgText = (TextView) loadingDialog
				.findViewById(com.he.hswinner.R.id.customFrameMsg);
		dialogMsgText.setText("数据加载中...");

		// 启动商品数据下载线程
		dataThread = new ChartUpdateThread(this);
		// 启动线程
		dataThread.start();

		// 启动商品实时数据获取线程
		new ChartRefreshThread(this).start();
	}

	/**
	 * Each call builds a new SoundPool of up to 10 streams on the system stream and starts an
	 * asynchronous load. The matching listener receives the loaded sound id when loading
	 * completes. Types outside 0 to 3 do nothing.
	 */
	void playSound(int soundType) {
		// 0：entry_pt
		// 1：turn_pt
		// 2：stop
		// 3：target
		switch (soundType) {
		case 0:
			/**** 设置声音池 ****/
			SoundPool pool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
			int dingSoundId = pool.load(this, com.he.hswinner.R.raw.entry_pt, 0);
			pool.setOnLoadCompleteListener(new ChartSoundPlayerOne(this,
					dingSoundId));
			break;
		case 1:
			SoundPool pool2 = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
			int dingSoundId2 = pool2
					.load(this, com.he.hswinner.R.raw.turn_pt, 0);
			pool2.setOnLoadCompleteListener(new ChartSoundPlayerTwo(this,
					dingSoundId2));
			break;
		case 2:
			SoundPool pool3 = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
			int dingSoundId3 = pool3.load(this, com.he.hswinner.R.raw.stop, 0);
			pool3.setOnLoadCompleteListener(new ChartSoundPlayerThree(this,
					dingSoundId3));
			break;
		case 3:
			SoundPool pool4 = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
			int dingSoundId4 = pool4
					.load(this, com.he.hswinner.R.raw.target, 0);
			pool4.setOnLoadCompleteListener(new ChartSoundPlayerFour(this,
					dingSoundId4));
			break;
		default:
			break;
		}
	}

	// 屏幕旋转后重新定位弹出框
	private void repositionPopups(boolean flag) {
		if (flag) {
			if (periodPopup.isShowing()) {
				// Portrait size: the period button's width and the chart's height.
				periodPopup.update(periodButton, 0, 0, periodButton.getWidth(),
						chartView.getHeight());
			}
			if (chartTypePopup.isShowing()) {
				chartTypePopup.update(periodButton, 0, 0,
						periodButton.getWidth(), chartView.getHeight());
			}
			if (assistPopup.isShowing()) {
				assistPopup.dismiss();
				Drawable transparent = getResources().getDrawable(
						com.he.hswinner.R.drawable.assist_bg);
				assistPopup.setBackgroundDrawable(transparent);
				// Centres the popup under the button: for a 100 px button and a 300 px popup, the
				// x offset is 50 − 150 = −100.
				assistPopup.showAsDropDown(assistLineButton,
						assistLineButton.getWidth() / 2
								- assistPopup.getWidth() / 2, 0);
			}
		} else {
			if (periodPopup.isShowing()) {
				// In landscape, the popup sits to the right of the left bar and is raised by one
				// button height. Its width is the button's height and its height is the bar's
				// height.
				periodPopup.update(leftPeriodButton, leftButtonsLayout
						.getWidth(), -leftPeriodButton.getHeight(),
						leftPeriodButton.getHeight(), leftButtonsLayout
								.getHeight());
			}
			if (chartTypePopup.isShowing()) {
				chartTypePopup.update(leftPeriodButton, leftButtonsLayout
						.getWidth(), -leftPeriodButton.getHeight(),
						leftPeriodButton.getHeight(), leftButtonsLayout
								.getHeight());
			}
			if (assistPopup.isShowing()) {
				assistPopup.dismiss();
				Drawable transparent = getResources().getDrawable(
						com.he.hswinner.R.drawable.assist_bg_land);
				assistPopup.setBackgroundDrawable(transparent);
				assistPopup.showAsDropDown(leftAssistLineButton,
						leftButtonsLayout.getWidth(),
						-assistPopup.getHeight());
			}
		}
	}

	// 注册点击事件监听器
	private void bindClickListeners() {
		leftPeriodButton.setOnClickListener(this);
		periodButton.setOnClickListener(this);
		buySellPop.setOnClickListener(this);
		indexButton.setOnClickListener(this);
		leftIndexButton.setOnClickListener(this);
		towerLineButton.setOnClickListener(this);
		leftTowerLineButton.setOnClickListener(this);
		crossLineButton.setOnClickListener(this);
		leftCrossLineButton.setOnClickListener(this);
		assistLineButton.setOnClickListener(this);
		leftAssistLineButton.setOnClickListener(this);
		smartButton.setOnClickListener(this);
		leftSmartButton.setOnClickListener(this);
		addOptionButton.setOnClickListener(this);
		addOptionText.setOnClickListener(this);
		chartLeftArrow.setOnClickListener(this);
		topLeftArrow.setOnClickListener(this);
		topRightArrow.setOnClickListener(this);
		chartRightArrow.setOnClickListener(this);
		chartView.setOnTouchListener(this);
		horizontalLineView.setOnTouchListener(this);
		verticalLineView.setOnTouchListener(this);
		obliqueLineView.setOnTouchListener(this);
		goldenLineView.setOnTouchListener(this);
		searchButton.setOnClickListener(this);
		menuButton.setOnClickListener(this);
	}

	/**
	 * Layout is swapped only when the orientation differs from the one stored in
	 * AppConfig.sortOrder. This stops repeated calls from toggling the bars again. Popups
	 * are moved only while assistMode is 2.
	 */
	final void updateOrientation() {
		// If the configuration reports neither landscape nor portrait, both the field and the
		// layout are left unchanged.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏更改视图
			orientation = 1;
			if (orientation != com.he.hswinner.model.AppConfig.sortOrder) {
				setLayoutVisible(false);
				com.he.hswinner.model.AppConfig.sortOrder = 1;
			}
			if (assistMode == 2) {
				repositionPopups(false);
			}
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏更改视图
			orientation = 0;

			if (orientation != com.he.hswinner.model.AppConfig.sortOrder) {
				setLayoutVisible(true);
				com.he.hswinner.model.AppConfig.sortOrder = 0;
			}

			if (assistMode == 2) {
				repositionPopups(true);
			}
		}
	}

	/**
	 * For category 0, this opens a blocking HTTP connection, which Android refuses on the main
	 * thread, so it has to be called off the main thread. Categories 1 and 2 take a ready list
	 * from MyApplication. Any other category leaves the list empty, so no message is posted and
	 * updateKLine returns true.
	 */
	final void loadQuotes() {
		List jsonParser = new ArrayList();
		int kind = com.he.hswinner.until.ProductCodes
				.getCategory(com.he.hswinner.model.AppConfig.defaultProduct);
		if (kind == 2 || kind == 1) {
			jsonParser = app.getListByIndex(kind);
		}
		if (kind == 0) {
			HttpURLConnection connection = null;
			try {
				URL url = new URL("http://" + com.he.hswinner.model.AppConfig.marketHost + ":16932/hqweb/hq/hqV_yt.jsp");
				connection = (HttpURLConnection) url
						.openConnection();
				// Allows 10 s to connect and 20 s to read before the exception path returns.
				connection.setConnectTimeout(10000);
				connection.setReadTimeout(20000);

				// Any status other than 200 shows a toast and returns before any message is posted
				// or any bar is updated. An exception does the same without a toast, and finally
				// disconnects in every case.
				if (connection.getResponseCode() == 200) {
					InputStream inputStream = connection.getInputStream();
					com.he.hswinner.parser.QuoteParser parser = new com.he.hswinner.parser.QuoteParser();
					jsonParser = parser.parseGbkCsv(inputStream);
				} else {
					com.he.hswinner.until.ToastUtil.showShort(this, "网络连接失败");
					return;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				return;
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
			}
		}
		// Message 28 carries the list for the landscape title bar. It is posted only while that
		// bar is shown and the list has entries.
		if (chartTitleLayout.isShown() && jsonParser.size() > 0) {
			Message submsg = popupMessageHandler.obtainMessage();
			submsg.what = 28;
			submsg.obj = jsonParser;
			submsg.sendToTarget();
		}
		// Message 32 fills the portrait quote bar from the same list while the title is shown.
		if (titleLayout.isShown() && jsonParser.size() > 0) {
			Message topmsg = popupMessageHandler.obtainMessage();
			topmsg.what = 32;
			topmsg.obj = jsonParser;
			topmsg.sendToTarget();
		}

		// The product code is normalized before being matched against each quote's getText2, and a
		// false result posts message 0.
		if (!updateKLine(com.he.hswinner.until.ProductCodes
				.normalizeCode(com.he.hswinner.model.AppConfig.defaultProduct),
				jsonParser)) {
			popupMessageHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Maps AppConfig.mode 0–8 to the server period name: minutes for 0–5, then "day",
	 * "week", "month". It returns false when both the name and the index are unchanged, so
	 * onResume does not reload.
	 */
	private boolean updatePeriod() {
		String tempName = "";
		// Any other mode, including -1, leaves the name "" and the index -1. That always
		// counts as a change unless the previous call had the same value.
		short tempIndex = -1;
		boolean changed = true;

		switch (com.he.hswinner.model.AppConfig.mode) {
		case 0:
			tempName = "1";
			tempIndex = 0;
			break;
		case 1:
			tempName = "5";
			tempIndex = 1;
			break;
		case 2:
			tempName = "15";
			tempIndex = 2;
			break;
		case 3:
			tempName = "30";
			tempIndex = 3;
			break;
		case 4:
			tempName = "60";
			tempIndex = 4;
			break;
		case 5:
			tempName = "240";
			tempIndex = 5;
			break;
		case 6:
			tempName = "day";
			tempIndex = 6;
			break;
		case 7:
			tempName = "week";
			tempIndex = 7;
			break;
		case 8:
			tempName = "month";
			tempIndex = 8;
			break;
		}
		// For example, mode 4 yields "60" and 4. If the previous pair was "5" and 1, the pair is
		// replaced, periodIndex becomes 4, periodCode becomes 5, and the method returns true.
		if (currentPeriodName.equals(tempName)
				&& currentPeriodIndex == tempIndex) {
			changed = false;
		} else {
			currentPeriodName = tempName;
			currentPeriodIndex = tempIndex;

			// For 0–8, periodIndex equals mode and periodCode is mode + 1.
			// Case -1 sets periodCode 0 and, unlike the others, does not set klinePeriod.
			switch (com.he.hswinner.model.AppConfig.mode) {
			case -1: // CurPeriod:Minute
				periodIndex = 0;
				com.he.hswinner.model.AppConfig.periodCode = 0;
				// Mode -1 shows the time-share icons.
				periodButton
						.setImageResource(com.he.hswinner.R.drawable.chart_fenshi1);
				leftPeriodButton
						.setImageResource(com.he.hswinner.R.drawable.chart_fenshi_land);
				break;
			case 0: // CurPeriod:M1
				com.he.hswinner.model.AppConfig.klinePeriod = true;
				periodIndex = 0;
				com.he.hswinner.model.AppConfig.periodCode = 1;
				periodButton
						.setImageResource(com.he.hswinner.R.drawable.chart_period1);
				leftPeriodButton
						.setImageResource(com.he.hswinner.R.drawable.chart_period_land1);
				break;
			case 1: // CurPeriod:M5
				com.he.hswinner.model.AppConfig.klinePeriod = true;
				periodIndex = 1;
				com.he.hswinner.model.AppConfig.periodCode = 2;
				periodButton
						.setImageResource(com.he.hswinner.R.drawable.chart_period5);
				leftPeriodButton
						.setImageResource(com.he.hswinner.R.drawable.chart_period_land5);
				break;
			case 2: // CurPeriod:M15
				com.he.hswinner.model.AppConfig.klinePeriod = true;
				periodIndex = 2;
				com.he.hswinner.model.AppConfig.periodCode = 3;
				periodButton
						.setImageResource(com.he.hswinner.R.drawable.chart_period15);
				leftPeriodButton
						.setImageResource(com.he.hswinner.R.drawable.chart_period_land15);
				break;
			case 3: // CurPeriod:M30
				com.he.hswinner.model.AppConfig.klinePeriod = true;
				periodIndex = 3;
				com.he.hswinner.model.AppConfig.periodCode = 4;
				periodButton
						.setImageResource(com.he.hswinner.R.drawable.chart_period30);
				leftPeriodButton
						.setImageResource(com.he.hswinner.R.drawable.chart_period_land30);
				break;
			case 4: // CurPeriod:H1
				com.he.hswinner.model.AppConfig.klinePeriod = true;
				periodIndex = 4;
				com.he.hswinner.model.AppConfig.periodCode = 5;
				periodButton
						.setImageResource(com.he.hswinner.R.drawable.chart_period_h1);
				leftPeriodButton
						.setImageResource(com.he.hswinner.R.drawable.chart_period_land_h1);
				break;
			case 5: // CurPeriod:H4
				com.he.hswinner.model.AppConfig.klinePeriod = true;
				periodIndex = 5;
				com.he.hswinner.model.AppConfig.periodCode = 6;
				periodButton
						.setImageResource(com.he.hswinner.R.drawable.chart_period_h4);
				leftPeriodButton
						.setImageResource(com.he.hswinner.R.drawable.chart_period_land_h4);
				break;
			case 6: // CurPeriod:D1
				com.he.hswinner.model.AppConfig.klinePeriod = true;
				periodIndex = 6;
				com.he.hswinner.model.AppConfig.periodCode = 7;
				periodButton
						.setImageResource(com.he.hswinner.R.drawable.chart_period_d1);
				leftPeriodButton
						.setImageResource(com.he.hswinner.R.drawable.chart_period_land_d1);
				break;
			case 7: // CurPeriod:W1
				com.he.hswinner.model.AppConfig.klinePeriod = true;
				periodIndex = 7;
				com.he.hswinner.model.AppConfig.periodCode = 8;
				periodButton
						.setImageResource(com.he.hswinner.R.drawable.chart_period_w1);
				leftPeriodButton
						.setImageResource(com.he.hswinner.R.drawable.chart_period_land_w1);
				break;
			case 8: // CurPeriod:MN
				com.he.hswinner.model.AppConfig.klinePeriod = true;
				periodIndex = 8;
				com.he.hswinner.model.AppConfig.periodCode = 9;
				periodButton
						.setImageResource(com.he.hswinner.R.drawable.chart_period_mn);
				leftPeriodButton
						.setImageResource(com.he.hswinner.R.drawable.chart_period_land_mn);
				break;
			}
		}
		return changed;
	}

	/**
	 * Requires the parent to be a HomeActivity; any other parent makes the cast throw
	 * ClassCastException. In landscape, the chart title bar is made visible only when the order
	 * slide is open; otherwise its visibility is left as it was.
	 */
	public void setLayoutVisible(boolean isVertical) {
		if (isVertical) { // 竖屏
			titleLayout.setVisibility(View.VISIBLE);
			topButtonsLayout.setVisibility(View.VISIBLE);
			leftButtonsLayout.setVisibility(View.GONE);
			chartTitleLayout.setVisibility(View.GONE);
			((HomeActivity) getParent()).setTabBarVisible(isVertical); // 子activity强制显示隐藏底部导航条
		} else {
			titleLayout.setVisibility(View.GONE);
			topButtonsLayout.setVisibility(View.GONE);
			leftButtonsLayout.setVisibility(View.VISIBLE);
			if (rightSlideLayout.getVisibility() == View.VISIBLE) {
				chartTitleLayout.setVisibility(View.VISIBLE);
			}
			((HomeActivity) getParent()).setTabBarVisible(isVertical); // 子activity强制显示隐藏底部导航条
		}
	}

	@Override
	public void onClick(View view) {
		String tempProduct = "";
		Intent intent = new Intent();

		switch (view.getId()) {

		case com.he.hswinner.R.id.chart_menu: // 设置按钮+

			if (menuPopup != null && !menuPopup.isShowing()) {

				// The menu button turns 90 degrees around its centre over 200 ms while the popup
				// opens.
				AnimationSet animationSet = new AnimationSet(true);

				RotateAnimation rotate = new RotateAnimation(0.0f, 90.0f,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				rotate.setDuration(200);
				animationSet.addAnimation(rotate);
				animationSet
						.setAnimationListener(new ChartRotateAnimationListener(
								this));
				menuButton.startAnimation(animationSet);

				// The offsets move the popup to x 0 of the button's parent and down to the title
				// bar's bottom. With the button at left 900 and bottom 100 and a title bottom of
				// 120, xoff is −900 and yoff is 20.
				menuPopup.showAsDropDown(menuButton,
						-menuButton.getLeft(), titleLayout.getBottom()
								- menuButton.getBottom());
			}
			break;

		case com.he.hswinner.R.id.chart_left_arrow: // 向左切换商品
		case com.he.hswinner.R.id.fragment_chart_left_arrow:
			// Setting debugMode makes the next onResume take the product-change reload branch, and
			// message 24 is posted right away as well.
			com.he.hswinner.model.AppConfig.debugMode = true;
			forceReload = true;
			needHistoryLoad = false;
			// Steps back with wrap-around: with 5 codes, index 0 moves to 4.
			com.he.hswinner.model.AppConfig.selectedIndex = com.he.hswinner.model.AppConfig.selectedIndex - 1 < 0 ? com.he.hswinner.model.AppConfig.productCodes.length - 1
					: com.he.hswinner.model.AppConfig.selectedIndex - 1;
			com.he.hswinner.model.AppConfig.defaultProduct = com.he.hswinner.model.AppConfig.productCodes[com.he.hswinner.model.AppConfig.selectedIndex];
			popupMessageHandler.sendEmptyMessage(24);
			tempProduct = com.he.hswinner.until.ProductCodes
					.normalizeCode(com.he.hswinner.model.AppConfig.defaultProduct);
			nameText.setText(com.he.hswinner.until.ProductCodes
					.toDisplayName(tempProduct));
			chinaNameText.setText(com.he.hswinner.until.ProductCodes
					.toDisplayName(tempProduct));
			codeText.setText(tempProduct);
			codeTitleText.setText(tempProduct);
			// The favorite icon is refreshed to match the newly selected code.
			if (favoriteCodes.contains(tempProduct)) {
				addOptionButton
						.setImageResource(com.he.hswinner.R.drawable.chart_delete_option);
				addOptionText
						.setBackgroundResource(com.he.hswinner.R.drawable.chart_delete_option_img);
			} else {
				addOptionButton
						.setImageResource(com.he.hswinner.R.drawable.chart_add_option);
				addOptionText
						.setBackgroundResource(com.he.hswinner.R.drawable.chart_add_option_img);
			}
			break;

		case com.he.hswinner.R.id.chart_right_arrow: // 向右切换商品
		case com.he.hswinner.R.id.fragment_chart_right_arrow:
			com.he.hswinner.model.AppConfig.debugMode = true;
			forceReload = true;
			needHistoryLoad = false;
			// Steps forward with wrap-around: with 5 codes, index 4 moves to 0.
			com.he.hswinner.model.AppConfig.selectedIndex = com.he.hswinner.model.AppConfig.selectedIndex + 1 > com.he.hswinner.model.AppConfig.productCodes.length - 1 ? 0
					: com.he.hswinner.model.AppConfig.selectedIndex + 1;
			com.he.hswinner.model.AppConfig.defaultProduct = com.he.hswinner.model.AppConfig.productCodes[com.he.hswinner.model.AppConfig.selectedIndex];
			popupMessageHandler.sendEmptyMessage(24);
			tempProduct = com.he.hswinner.until.ProductCodes
					.normalizeCode(com.he.hswinner.model.AppConfig.defaultProduct);
			nameText.setText(com.he.hswinner.until.ProductCodes
					.toDisplayName(tempProduct));
			chinaNameText.setText(com.he.hswinner.until.ProductCodes
					.toDisplayName(tempProduct));
			codeText.setText(tempProduct);
			codeTitleText.setText(tempProduct);
			if (favoriteCodes.contains(tempProduct)) {
				addOptionButton
						.setImageResource(com.he.hswinner.R.drawable.chart_delete_option);
				addOptionText
						.setBackgroundResource(com.he.hswinner.R.drawable.chart_delete_option_img);
			} else {
				addOptionButton
						.setImageResource(com.he.hswinner.R.drawable.chart_add_option);
				addOptionText
						.setBackgroundResource(com.he.hswinner.R.drawable.chart_add_option_img);
			}
			break;

		case com.he.hswinner.R.id.chart_search: // 搜索按钮
			((HomeActivity) getParent()).showTradePage();
			break;

		case com.he.hswinner.R.id.chart_period: // 竖屏周期
			if (periodPopup != null && !periodPopup.isShowing()) {
				// The popup is shown first and then resized to the button's width and the chart's
				// height.
				periodPopup.showAsDropDown(periodButton, 0, 0);
				periodPopup.update(periodButton.getWidth(),
						chartView.getHeight());
			}
			break;

		case com.he.hswinner.R.id.chart_tower_line: // 竖屏宝塔线圣杯线
			// Time-share mode rejects the chart-type, indicator, cross-line, drawing and smart
			// buttons with the same toast.
			if (com.he.hswinner.model.AppConfig.enableZoom) { // 分时状态下关闭
				com.he.hswinner.until.ToastUtil.showShort(this, "请切换至K线形态下使用");
				break;
			}
			if (com.he.hswinner.model.AppConfig.useFastPrint) { // 智能决策系统下忽略
				com.he.hswinner.until.ToastUtil.showShort(this,
						"智能决策系统下，不能切换蜡烛图形态");
				break;
			}
			if (chartTypePopup != null && !chartTypePopup.isShowing()) {
				chartTypePopup.showAsDropDown(periodButton, 0, 0);
				chartTypePopup.update(periodButton.getWidth(),
						chartView.getHeight());
			}
			break;

		case com.he.hswinner.R.id.chart_index: // 竖屏指标
			if (com.he.hswinner.model.AppConfig.enableZoom) {
				com.he.hswinner.until.ToastUtil.showShort(this, "请切换至K线形态下使用");
				break;
			}
			if (com.he.hswinner.model.AppConfig.useFastPrint) { // 智能决策系统下忽略
				com.he.hswinner.until.ToastUtil.showShort(this, "智能决策系统下，不能切换指标");
				break;
			}
			// Clearing realtimeStarted means that the next onResume posts message 1 instead of 24,
			// unless a returnedFrom flag, a period change or debugMode picks an earlier branch.
			com.he.hswinner.model.AppConfig.realtimeStarted = false;
			intent.setClass(this, IndexPickActivity.class);
			startActivity(intent);
			break;

		case com.he.hswinner.R.id.chart_cross_line: // 竖屏十字线
			if (com.he.hswinner.model.AppConfig.enableZoom) {
				com.he.hswinner.until.ToastUtil.showShort(this, "请切换至K线形态下使用");
				break;
			}
			// The flag is flipped together with the add or the remove, so a second tap detaches
			// the crosshair again.
			if (crossLineHidden) {
				drawLayout.addView(crossCursorView);
				crossLineHidden = false;
			} else {
				drawLayout.removeView(crossCursorView);
				crossLineHidden = true;
			}
			break;

		case com.he.hswinner.R.id.chart_assist_line: // 竖屏辅助画线
			if (com.he.hswinner.model.AppConfig.enableZoom) {
				com.he.hswinner.until.ToastUtil.showShort(this, "请切换至K线形态下使用");
				break;
			}
			if (assistPopup != null && !assistPopup.isShowing()) {
				Drawable transparent = getResources().getDrawable(
						com.he.hswinner.R.drawable.assist_bg);
				assistPopup.setBackgroundDrawable(transparent);
				assistPopup.showAsDropDown(assistLineButton,
						assistLineButton.getWidth() / 2
								- assistPopup.getWidth() / 2, 0);
			}
			break;

		case com.he.hswinner.R.id.chart_smart: // 竖屏智能决策
			if (com.he.hswinner.model.AppConfig.enableZoom) {
				com.he.hswinner.until.ToastUtil.showShort(this, "请切换至K线形态下使用");
				break;
			}
			// The smart screen opens only after a socket login, and it receives the current
			// sortOrder as orientationFlag.
			if (com.he.hswinner.socket.SocketManager.getInstance().isLoggedIn()) {
				com.he.hswinner.model.AppConfig.realtimeStarted = false;
				intent.setClass(this, SmartActivity.class);
				intent.putExtra("orientationFlag", com.he.hswinner.model.AppConfig.sortOrder);
				startActivity(intent);
			} else {
				com.he.hswinner.until.ToastUtil.showShort(this, "请登录后使用");
			}
			break;

		case com.he.hswinner.R.id.chart_add_option: // 添加自选（竖屏）
			// Toggles whether the normalized current code is in the favorites and swaps both
			// add-option images to show the new state.
			if (favoriteCodes.contains(com.he.hswinner.until.ProductCodes
					.normalizeCode(com.he.hswinner.model.AppConfig.defaultProduct))) { // 删除自选
				favoriteCodes.remove(com.he.hswinner.until.ProductCodes
						.normalizeCode(com.he.hswinner.model.AppConfig.defaultProduct));
				addOptionButton
						.setImageResource(com.he.hswinner.R.drawable.chart_add_option);
				addOptionText
						.setBackgroundResource(com.he.hswinner.R.drawable.chart_add_option_img);
			} else {
				favoriteCodes.add(com.he.hswinner.until.ProductCodes
						.normalizeCode(com.he.hswinner.model.AppConfig.defaultProduct));
				addOptionButton
						.setImageResource(com.he.hswinner.R.drawable.chart_delete_option);
				addOptionText
						.setBackgroundResource(com.he.hswinner.R.drawable.chart_delete_option_img);
			}
			// clear() empties the whole per-session preferences file before the set is written
			// back, and commit writes synchronously.
			favoritePrefs.edit().clear()
					.putStringSet(
							"favorite"
									+ com.he.hswinner.socket.SocketManager.getInstance().getSessionId(),
							favoriteCodes).commit();
			Log.e("保存自选股" + "favorite"
					+ com.he.hswinner.socket.SocketManager.getInstance().getSessionId(),
					favoriteCodes.size() + "");
			break;

		// Uses the same placement as the landscape branch of repositionPopups.
		case com.he.hswinner.R.id.left_chart_period: // 横屏周期
			if (periodPopup != null && !periodPopup.isShowing()) {
				periodPopup.showAsDropDown(leftPeriodButton,
						leftButtonsLayout.getWidth(),
						-leftPeriodButton.getHeight());
				periodPopup.update(leftPeriodButton.getHeight(),
						leftButtonsLayout.getHeight());
			}
			break;

		case com.he.hswinner.R.id.left_chart_tower_line: // 横屏宝塔线
			if (com.he.hswinner.model.AppConfig.enableZoom) {
				com.he.hswinner.until.ToastUtil.showShort(this, "请切换至K线形态下使用");
				break;
			}
			if (com.he.hswinner.model.AppConfig.useFastPrint) { // 智能决策系统下忽略
				com.he.hswinner.until.ToastUtil.showShort(this,
						"智能决策系统下，不能切换蜡烛图形态");
				break;
			}
			if (chartTypePopup != null && !chartTypePopup.isShowing()) {
				chartTypePopup.showAsDropDown(leftPeriodButton,
						leftButtonsLayout.getWidth(),
						-leftPeriodButton.getHeight());
				chartTypePopup.update(leftPeriodButton.getHeight(),
						leftButtonsLayout.getHeight());
			}
			break;

		case com.he.hswinner.R.id.left_chart_index: // 横屏指标
			if (com.he.hswinner.model.AppConfig.enableZoom) {
				com.he.hswinner.until.ToastUtil.showShort(this, "请切换至K线形态下使用");
				break;
			}
			if (com.he.hswinner.model.AppConfig.useFastPrint) { // 智能决策系统下忽略
				com.he.hswinner.until.ToastUtil.showShort(this, "智能决策系统下，不能切换指标");
				break;
			}
			com.he.hswinner.model.AppConfig.realtimeStarted = false;
			intent.setClass(this, IndexPickActivity.class);
			startActivity(intent);
			break;

		case com.he.hswinner.R.id.left_chart_cross_line: // 横屏十字线
			if (com.he.hswinner.model.AppConfig.enableZoom) {
				com.he.hswinner.until.ToastUtil.showShort(this, "请切换至K线形态下使用");
				break;
			}
			if (crossLineHidden) {
				drawLayout.addView(crossCursorView);
				crossLineHidden = false;
			} else {
				drawLayout.removeView(crossCursorView);
				crossLineHidden = true;
			}
			break;

		case com.he.hswinner.R.id.left_chart_assist_line: // 横屏辅助画线
			if (com.he.hswinner.model.AppConfig.enableZoom) {
				com.he.hswinner.until.ToastUtil.showShort(this, "请切换至K线形态下使用");
				break;
			}
			if (assistPopup != null && !assistPopup.isShowing()) {
				Drawable transparent = getResources().getDrawable(
						com.he.hswinner.R.drawable.assist_bg_land);
				assistPopup.setBackgroundDrawable(transparent);
				assistPopup.showAsDropDown(leftAssistLineButton,
						leftButtonsLayout.getWidth(),
						-assistPopup.getHeight());
			}
			break;

		case com.he.hswinner.R.id.left_chart_smart: // 横屏智能决策
			if (com.he.hswinner.model.AppConfig.enableZoom) {
				com.he.hswinner.until.ToastUtil.showShort(this, "请切换至K线形态下使用");
				break;
			}
			if (com.he.hswinner.socket.SocketManager.getInstance().isLoggedIn()) {
				com.he.hswinner.model.AppConfig.realtimeStarted = false;
				intent.setClass(this, SmartActivity.class);
				intent.putExtra("orientationFlag", com.he.hswinner.model.AppConfig.sortOrder);
				startActivity(intent);
			} else {
				com.he.hswinner.until.ToastUtil.showShort(this, "请登录后使用");
			}
			break;

		case com.he.hswinner.R.id.chart_buy_sell_pop: // 顶层下单右滑式窗体
			// Toggles the order slide and its button image; in landscape, the chart title bar is
			// toggled along with it.
			if (rightSlideLayout.getVisibility() == View.VISIBLE) {
				rightSlideLayout.setVisibility(View.GONE);
				buySellPop.setBackgroundResource(com.he.hswinner.R.drawable.chart_buy_sell_pop);
			} else {
				rightSlideLayout.setVisibility(View.VISIBLE);
				buySellPop.setBackgroundResource(com.he.hswinner.R.drawable.chart_buy_sell_back);
			}
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				if (chartTitleLayout.getVisibility() == View.VISIBLE) {
					chartTitleLayout.setVisibility(View.GONE);
				} else {
					chartTitleLayout.setVisibility(View.VISIBLE);
				}
			}
			// Any tap on this button clears the buy-sell hint flag.
			com.he.hswinner.model.AppConfig.showBuySellHint = false;
			break;

		case com.he.hswinner.R.id.fragment_chart_chart_addoption: // 添加自选（横屏）
			// Same toggle as the portrait add-option button, so both controls show the same state.
			if (favoriteCodes.contains(com.he.hswinner.until.ProductCodes
					.normalizeCode(com.he.hswinner.model.AppConfig.defaultProduct))) { // 删除自选
				favoriteCodes.remove(com.he.hswinner.until.ProductCodes
						.normalizeCode(com.he.hswinner.model.AppConfig.defaultProduct));
				addOptionButton
						.setImageResource(com.he.hswinner.R.drawable.chart_add_option);
				addOptionText
						.setBackgroundResource(com.he.hswinner.R.drawable.chart_add_option_img);
			} else {
				favoriteCodes.add(com.he.hswinner.until.ProductCodes
						.normalizeCode(com.he.hswinner.model.AppConfig.defaultProduct));
				addOptionButton
						.setImageResource(com.he.hswinner.R.drawable.chart_delete_option);
				addOptionText
						.setBackgroundResource(com.he.hswinner.R.drawable.chart_delete_option_img);
			}
			favoritePrefs.edit().clear()
					.putStringSet(
							"favorite"
									+ com.he.hswinner.socket.SocketManager.getInstance().getSessionId(),
							favoriteCodes).commit();
			Log.e("保存自选股" + "favorite"
					+ com.he.hswinner.socket.SocketManager.getInstance().getSessionId(),
					favoriteCodes.size() + "");
			break;

		default:
			break;
		}
	}

	/**
	 * Declared here but, like the other views, looked up in initViews and bound in
	 * bindClickListeners.
	 */
	ImageView menuButton;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Only records the new orientation in selectedCount, 1 for landscape and 0 for portrait.
		// The toolbar swap itself is done by updateOrientation.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
			com.he.hswinner.model.AppConfig.selectedCount = 1;
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏
			com.he.hswinner.model.AppConfig.selectedCount = 0;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.he.hswinner.R.layout.activity_chart);
		// 初始化数据
		popupMessageHandler = new ChartHandler(this);
		uiMessageHandler = new Handler();
		refreshManager = new com.he.hswinner.until.SettingsStore();
		initQuoteLists();
		initViews();
		bindClickListeners();
		Log.i(logTag, "++onCreate");
	}

	@Override
	protected void onDestroy() {
		Log.e("ChartActivity", "+onDestroy");
		active = false;
		// Leaves debugMode set, so a later onResume takes the product-change reload branch unless
		// a returnedFrom flag is set.
		com.he.hswinner.model.AppConfig.debugMode = true;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.e("ChartActivity", "+onPause");
		// Cleared so that the next resume decides afresh whether to start live data. Settings are
		// saved, and the parent stops routing to uiMessageHandler.
		com.he.hswinner.model.AppConfig.realtimeStarted = false;
		refreshManager.saveAllSettings(this);
		((HomeActivity) getParent()).setCallbackHandler(null); // 通知主线程，取消接管当前页面，自行更新UI
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e("ChartActivity", "+onResume");
		((HomeActivity) getParent()).setCallbackHandler(uiMessageHandler); // 通知主线程，接管当前页面，更新UI
		// 获取自选股数据
		favoritePrefs = getSharedPreferences("favoriteSet"
				+ com.he.hswinner.socket.SocketManager.getInstance().getSessionId(), MODE_PRIVATE);
		favoriteCodes = favoritePrefs.getStringSet(
				"favorite" + com.he.hswinner.socket.SocketManager.getInstance().getSessionId(),
				new HashSet<String>());
		String productCodeTemp = com.he.hswinner.until.ProductCodes
				.normalizeCode(com.he.hswinner.model.AppConfig.defaultProduct);
		if (favoriteCodes.contains(productCodeTemp)) {
			addOptionButton
					.setImageResource(com.he.hswinner.R.drawable.chart_delete_option);
			addOptionText
					.setBackgroundResource(com.he.hswinner.R.drawable.chart_delete_option_img);
		} else {
			addOptionButton
					.setImageResource(com.he.hswinner.R.drawable.chart_add_option);
			addOptionText
					.setBackgroundResource(com.he.hswinner.R.drawable.chart_add_option_img);
		}

		nameText.setText(com.he.hswinner.until.ProductCodes
				.toDisplayName(productCodeTemp));
		chinaNameText.setText(com.he.hswinner.until.ProductCodes
				.toDisplayName(productCodeTemp));
		codeText.setText(productCodeTemp);
		codeTitleText.setText(productCodeTemp);
		// 显示当前主图样式
		if (com.he.hswinner.model.AppConfig.useFastPrint && com.he.hswinner.model.AppConfig.showQrCode) {
			towerLineButton
					.setImageResource(com.he.hswinner.R.drawable.chart_hn_line);
			leftTowerLineButton
					.setImageResource(com.he.hswinner.R.drawable.chart_hn_line1);
		} else {
			if (com.he.hswinner.model.AppConfig.showDate) {
				towerLineButton
						.setImageResource(com.he.hswinner.R.drawable.chart_candle_line);
				leftTowerLineButton
						.setImageResource(com.he.hswinner.R.drawable.chart_candle_line1);
			}
			if (com.he.hswinner.model.AppConfig.showBarcode) {
				towerLineButton
						.setImageResource(com.he.hswinner.R.drawable.chart_tower_line);
				leftTowerLineButton
						.setImageResource(com.he.hswinner.R.drawable.chart_tower_line1);
			}
			if (com.he.hswinner.model.AppConfig.showQrCode) {
				towerLineButton
						.setImageResource(com.he.hswinner.R.drawable.chart_hn_line);
				leftTowerLineButton
						.setImageResource(com.he.hswinner.R.drawable.chart_hn_line1);
			}
		}
		// 更新周期设置
		periodChanged = updatePeriod();

		// The first matching branch wins. A return from the smart, indicator or trade screen posts
		// message 1. Otherwise, a period change without debugMode, or debugMode itself, forces a
		// reload through message 24, and a plain resume posts 1 only if live data has not started,
		// else 24. realtimeStarted is true after every branch.
		if (com.he.hswinner.model.AppConfig.returnedFromSmart || com.he.hswinner.model.AppConfig.returnedFromIndexPick
				|| com.he.hswinner.model.AppConfig.returnedFromTrade) { // 从其他页面返回时
			popupMessageHandler.sendEmptyMessage(1);
			com.he.hswinner.model.AppConfig.realtimeStarted = true;
		} else if (!com.he.hswinner.model.AppConfig.debugMode && periodChanged) { // 周期切换时
			needHistoryLoad = false;
			forceReload = true;
			popupMessageHandler.sendEmptyMessage(24);
			com.he.hswinner.model.AppConfig.realtimeStarted = true;
		} else if (com.he.hswinner.model.AppConfig.debugMode) { // 切换商品后
			needHistoryLoad = false;
			forceReload = true;
			popupMessageHandler.sendEmptyMessage(24);
			com.he.hswinner.model.AppConfig.realtimeStarted = true;
		} else { // 正常跳转页面时
			if (!com.he.hswinner.model.AppConfig.realtimeStarted) {
				popupMessageHandler.sendEmptyMessage(1); // 启动商品实时数据获取
				com.he.hswinner.model.AppConfig.realtimeStarted = true;
			} else {
				popupMessageHandler.sendEmptyMessage(24);
			}
		}
		// 根据屏幕方向调整布局
		updateOrientation();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.e(logTag, "++onStop");
	}

	@Override
	public boolean onTouch(View view, MotionEvent ev) {
		// The raw action is compared with ACTION_DOWN without masking.
		int mask = ev.getAction();

		// Only a finger going down in K-line mode is handled; moves, lifts and time-share touches
		// fall through to return false. x and y are used only for logging.
		if (!com.he.hswinner.model.AppConfig.enableZoom && mask == MotionEvent.ACTION_DOWN) {
			int x = (int) ev.getX();
			int y = (int) ev.getY();

			if (view == chartView) {
				addDrawingViewForTouch(ev);// 添加画线实现方法
				Log.i("", "mChartsView监听到的点：x:" + x + " y:" + y);
			} else if (view == horizontalLineView || view == verticalLineView
					|| view == obliqueLineView || view == goldenLineView) {
				// hitTest must return Integer values under "index" and "line"; a missing key
				// unboxes null and throws NullPointerException.
				HashMap hits = touchHelper.hitTest(ev, chartView);
				touchedIndex = (Integer) hits.get("index");
				touchedLine = (Integer) hits.get("line");
				if (touchedLine != -1) {
					showLineOptionsMenu(touchedIndex, touchedLine);
				}
			}
		}
		// Returning false lets the touched view's own onTouchEvent handle the event as well.
		return false; // 不消费事件
	}

}
