/*
 * Draws a price chart on the grid supplied by GridChartView, in one of two modes chosen by
 * AppConfig.enableZoom: a candle chart with overlay and lower-panel indicators, or a two-series
 * line chart on a symmetric percentage grid. Data enter through drawKLine for candles or
 * drawMinute for lines. Each copies the list into ohlcList, computes or incrementally updates
 * every enabled indicator, sets the visible price range and calls invalidate so that onDraw
 * paints. Touch input pans dataStartIndex or pinch-zooms candleWidth, then recomputes the range
 * and redraws. Seven AppConfig flags (printPreview, debugMode, useHighDpi, printEnabled,
 * allowDiscount, allowCredit, offlineMode) force full recomputation in drawKLine and are cleared
 * at its end; while any of them is set, onDraw paints nothing and onTouchEvent ignores input.
 */
package com.he.hswinner.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;

import com.he.hswinner.chart.ChartDrawer;
import com.he.hswinner.chart.analysis.model.SignalResult;
import com.he.hswinner.chart.indicator.AlligatorIndicator;
import com.he.hswinner.chart.indicator.AtrIndicator;
import com.he.hswinner.chart.indicator.BiasChart;
import com.he.hswinner.chart.indicator.BollingerChart;
import com.he.hswinner.chart.indicator.CciChart;
import com.he.hswinner.chart.indicator.DkxRenderer;
import com.he.hswinner.chart.indicator.DmiChart;
import com.he.hswinner.chart.indicator.GumaIndicator;
import com.he.hswinner.chart.indicator.KdjIndicator;
import com.he.hswinner.chart.indicator.MacdIndicator;
import com.he.hswinner.chart.indicator.MikeIndicator;
import com.he.hswinner.chart.indicator.MovingAverageRenderer;
import com.he.hswinner.chart.indicator.PbxChart;
import com.he.hswinner.chart.indicator.PsyIndicator;
import com.he.hswinner.chart.indicator.TrixChart;
import com.he.hswinner.chart.indicator.WilliamsRChart;
import com.he.hswinner.chart.indicator.RsiIndicator;
import com.he.hswinner.model.AppConfig;
import com.he.hswinner.model.BandPoint;
import com.he.hswinner.model.GoodsItem;
import com.he.hswinner.model.Measure;
import com.he.hswinner.until.DateTimeUtil;
import com.he.hswinner.until.SettingsStore;

import java.util.ArrayList;
import java.util.List;

/**
 * k线图
 */
public class KChartsView extends GridChartView {
	/**
	 * Lower bound on visible bars: zoom caps the candle width at chart width / 12, and
	 * computePriceRange raises showNum to 12 when fewer bars are loaded.
	 */
	private static int minDataNum = 12;// 屏幕最小数据数目
	/**
	 * Floor for candleWidth in zoom, so a wide pinch-out cannot shrink candles below 3 px.
	 */
	private static double minCandleWidth = 3;// 屏幕最小蜡烛宽度
	/**
	 * Starting pixel width per bar; each later showNum is derived from it as chart width /
	 * candleWidth - 1.
	 */
	private static double defaultCandleWidth = 15;// 默认蜡烛宽度
	/**
	 * Visible bar count used until the first data load or layout replaces it with a width-based
	 * value.
	 */
	private static int defaultShowNum = 70;// 屏幕默认展示的数据数目
	private static int referenceWidth = 1380;// 参考屏幕宽度
	private static double ratio = 0.7557970881462097;
	private static double extraNum = 5;
	/**
	 * Width of the price label column passed to the lower-panel indicators in candle mode; onDraw
	 * sets it to the width of "00000000" when sortOrder is 1 and to 0 otherwise.
	 */
	private float priceLabelWidth;// 价格标尺区域宽度
	/**
	 * Left and right label columns for line mode; with sortOrder 1 they are measured from
	 * "00000000" and "0.00%", otherwise each is 2 px.
	 */
	private float leftLabelWidth;// 左侧价格标尺的宽度
	private float rightLabelWidth;// 百分比标尺的宽度
	/**
	 * The view's own copy of the bars: drawKLine and drawMinute clear and refill it, and a pan in
	 * candle mode can trim bars appended after lastDataSize.
	 */
	private List<GoodsItem> ohlcList;// k线数据
	/**
	 * Bars for the lower MACD panel in line mode; drawMinute replaces it only when the second list
	 * it gets is non-empty.
	 */
	private List secondaryList;// 副图数据
	/**
	 * Height taken from the bottom of the line chart for the MACD panel: three grid rows when
	 * showLowerGrid is set, else 0.
	 */
	private float lowerChartOffset;// 分时图下方副图区域的高度
	private Context context;
	/**
	 * Price bounds of the visible window; they stay -1 until computePriceRange or drawMinute first
	 * sets them, and every price-to-pixel mapping divides by their difference.
	 */
	private double maxPrice;// 可显示价格的最大值
	private double minPrice;// 可显示价格的最小值
	/**
	 * Index in ohlcList of the leftmost visible bar; pan and resize move it, and computePriceRange
	 * pulls it back so the window ends at or before the last bar.
	 */
	private int dataStartIndex;// 蜡烛图开始位置
	private int startOffset;// Y起始点
	/**
	 * Number of bars in the visible window, derived from chart width and candleWidth, minus
	 * AppConfig.jawSpeed when playSound is on.
	 */
	private int showNum;// 显示的数据数目
	private int maxShowNum;// 最大的屏幕显示数
	/**
	 * Pixels per bar in candle mode; it is also the horizontal step between candles and the
	 * divisor that turns a drag distance into a bar count.
	 */
	private double candleWidth;// 蜡烛宽度
	/**
	 * Horizontal step of the line chart, set in onDraw as the usable width divided by 1380, so the
	 * chart has room for about 1380 points.
	 */
	private double stepWidth;// 每一步绘制的长度
	/**
	 * Distance between the two fingers at the previous pinch event; the ratio of the new distance
	 * to it is the zoom factor.
	 */
	private float pinchDistance;// 双指间距
	/**
	 * Raw screen coordinates of the last touch down, or of the point where setTouchMode last
	 * switched mode; pans are measured from here.
	 */
	private float touchX;
	private float touchY;
	/**
	 * This is the list size when the indicators were last computed. A value of 0 makes the next
	 * drawKLine recompute everything.
	 */
	private int lastDataSize = 0;// 上次的数据长度
	/**
	 * Window over secondaryList for the lower MACD panel in line mode; the start is set to list
	 * size minus shown count, so the window ends at the newest element.
	 */
	private int secondaryShowNum = 35;// 副图显示的数据数目
	private int secondaryStartIndex = 0;// 副图左起始位置
	/**
	 * Leftmost bar's unit and remark captured during a pan near the start of the data; drawKLine
	 * with offlineMode set places the window at this time through chartDrawer.findIndexByTime.
	 */
	private String selectedTime;// 选中的时间
	/**
	 * Counts onSizeChanged calls that reach the handler; it runs 1, 2, then resets to 0, and a
	 * value of 1 triggers the secondary window recompute in line mode.
	 */
	private int sizeChangeCount = 0;// 改变尺寸的次数
	/**
	 * dataStartIndex at ACTION_DOWN; each pan step is applied to this fixed start, not to the last
	 * moved position.
	 */
	private int touchStartIndex;// 触摸屏幕时的数据位置
	private DateTimeUtil config = new DateTimeUtil();

	private boolean firstLoad;
	private Paint riseFillPaint;
	private Paint fallFillPaint;
	private Paint riseLinePaint;
	private Paint lastPricePaint;
	private Paint textPaint2;
	private Paint gridPaint2;
	private Paint priceBgPaint;
	/**
	 * Number formatter and text measurer used for every price and percentage label.
	 */
	private SettingsStore formatter = new SettingsStore();
	private ChartDrawer chartDrawer = new ChartDrawer();
	private Paint axisPaint1, axisPaint2, maLinePaint1, maLinePaint2;
	public static int colorAxis = Color.rgb(0x73, 0x89, 0x8a);
	public static int colorUp = Color.rgb(0xff, 0, 0);
	public static int colorDown = Color.rgb(0, 0xff, 0);
	/**
	 * colorWhite fills the box behind the last-price label in drawMainChart.
	 */
	public static int colorWhite = Color.rgb(255, 255, 255);
	public static int colorBlue = Color.rgb(1, 0x8f, 0xe7);
	// 0:无操作 1:按下 2:滑动 3:双指缩放
	private static int touchMode;
	/**
	 * Receiver of the size-change message (what 29) and of the empty message 25 sent during a pan;
	 * it is set by each drawKLine or drawMinute call.
	 */
	private Handler handler;// 用于发送消息
	/**
	 * Indicator instances are created lazily by drawKLine when their AppConfig flag is first on,
	 * then kept so later calls can update them incrementally; draw and range code check them for
	 * null or read their lists.
	 */
	DkxRenderer dkxIndicator;
	MovingAverageRenderer maIndicator;
	GumaIndicator gumaIndicator;
	BollingerChart bollIndicator;
	MikeIndicator mikeIndicator;
	MacdIndicator macdIndicator;
	AlligatorIndicator alligatorIndicator;
	PbxChart pbxIndicator;
	AtrIndicator atrIndicator;
	BiasChart biasIndicator;
	PsyIndicator psyIndicator;
	CciChart cciIndicator;
	RsiIndicator rsiIndicator;
	KdjIndicator kdjIndicator;
	WilliamsRChart wrIndicator;
	DmiChart dmiIndicator;
	TrixChart trixIndicator;

	/**
	 * Every constructor stores the context and runs initialization, so the defaults and paints
	 * exist before the first layout.
	 */
	public KChartsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initialization();
	}

	public KChartsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initialization();
	}

	public KChartsView(Context context) {
		super(context);
		this.context = context;
		initialization();
	}

	/**
	 * Width of the glyph bounding box, which can differ from Paint.measureText; used for label
	 * boxes in drawMarks.
	 */
	private int textWidth(String text, Paint paint) {
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		return bounds.width();
	}

	/**
	 * Sets defaults and builds the paints; colours are read from AppConfig here once, though
	 * drawMainChart re-applies several each frame.
	 */
	private void initialization() {// 初始化参数
		candleWidth = defaultCandleWidth;
		showNum = defaultShowNum;
		dataStartIndex = 0;
		maxShowNum = referenceWidth;// 设置初始的最大显示数目
		startOffset = 0;
		maxPrice = -1;// 初始化最高价
		minPrice = -1;// 初始化最低价
		firstLoad = true;// 首次加载
		ohlcList = new ArrayList<GoodsItem>();
		secondaryList = new ArrayList<GoodsItem>();
		riseFillPaint = createPaint(AppConfig.colorError);
		fallFillPaint = createPaint(AppConfig.colorSuccess);
		riseLinePaint = createPaint(AppConfig.colorBackground);
		lastPricePaint = createPaint(AppConfig.colorAccent);
		gridPaint2 = createPaint(AppConfig.colorText);
		priceBgPaint = createPaint(colorWhite);
		axisPaint1 = createPaint(Color.RED);
		axisPaint2 = createPaint(Color.rgb(0x25, 0xd6, 0x31));
		maLinePaint1 = createPaint(Color.rgb(0, 0x84, 0xd2));
		maLinePaint2 = createPaint(Color.rgb(0xff, 0xb4, 0x0));
		textPaint2 = createPaint(Color.BLACK);
		// Size 24 must be set before the two measureText calls below, since the label widths are
		// measured with it.
		textPaint2.setTextSize(24);
		priceLabelWidth = 0;// 价格标尺区域宽度
		leftLabelWidth = textPaint2.measureText("00000000");
		rightLabelWidth = textPaint2.measureText("0.00%");
	}

	/** 处理缩放 */
	private void zoom(float scale1, float scale2) {
		double currentCandleWidth = candleWidth;
		// Scales by the ratio of new to old finger distance: fingers moving from 200 to 300 px
		// apart turn width 15 into 22.5, and on a 600 px chart showNum becomes (int)(600 / 22.5) -
		// 1 = 25.
		candleWidth = candleWidth * (scale2 / scale1);
		// 处理蜡烛最宽的情况
		if (candleWidth > getChartWidth() / minDataNum) {
			// Caps the width so at least minDataNum candles fit; on a 600 px chart no candle is
			// wider than 50 px.
			candleWidth = getChartWidth() / minDataNum;
		}
		// 处理蜡烛最窄的情况
		if (candleWidth < minCandleWidth) {
			candleWidth = minCandleWidth;
		}
		// 计算显示的蜡烛数目
		showNum = (int) (getChartWidth() / candleWidth) - 1;

		// 考虑蜡烛数目设置的特别情况,即将显示的总数超过蜡烛的个数
		if (showNum > ohlcList.size()) {
			// When the width would fit more candles than are loaded, the count falls back to the
			// bar count, but not below minDataNum; 8 bars with room for 40 give 12.
			showNum = minDataNum > ohlcList.size() ? minDataNum : ohlcList
					.size();
		}
		// Same reservation of AppConfig.jawSpeed slots as in drawKLine, so the shifted Alligator
		// lines keep room on the right.
		if(AppConfig.playSound){
			showNum -= AppConfig.jawSpeed;
		}
	}

	/**
	 * 绘制参考线
	 * 
	 * @param canvas
	 */
	private void drawMarks(Canvas canvas) {
		// Builds, on each draw, one stroke paint of width 2 per mark colour for the lines and one
		// fill paint per colour for the label boxes.
		Paint paintAlert = createPaint(AppConfig.colorAlert);
		paintAlert.setStrokeWidth(2);
		paintAlert.setDither(true);
		Paint paintNegative = createPaint(AppConfig.colorNegative);
		paintNegative.setStrokeWidth(2);
		paintNegative.setDither(true);
		Paint paintWarn = createPaint(AppConfig.colorWarning);
		paintWarn.setStrokeWidth(2);
		paintWarn.setDither(true);
		Paint paintDanger = createPaint(AppConfig.colorDanger);
		paintDanger.setStrokeWidth(2);
		paintDanger.setDither(true);
		Paint alertPaint = createPaint(AppConfig.colorAlert);
		Paint negativePaint = createPaint(AppConfig.colorNegative);
		Paint warnPaint = createPaint(AppConfig.colorWarning);
		Paint dangerPaint = createPaint(AppConfig.colorDanger);
		// textPaint2 is shared with the other draw methods; this sets it to white at size 22, and
		// drawYAxisLabels, which runs right after in onDraw, sets its own colour and size.
		textPaint2.setColor(Color.WHITE);
		alertPaint.setTextSize(22);
		negativePaint.setTextSize(22);
		warnPaint.setTextSize(22);
		dangerPaint.setTextSize(22);

		textPaint2.setTextSize(22);
		// Horizontal price marks: drawn when the entry's getValid() is false, chartDrawer says its
		// price is in range, and its code equals AppConfig.defaultProduct.
		for (int i = 0; i < AppConfig.returnList.size(); i++) {
			boolean isY = chartDrawer
					.isLineInRange(AppConfig.returnList.get(i), this);
			String ruleA = AppConfig.returnList.get(i).getCode();
			if (!AppConfig.returnList.get(i).getValid() && isY) {
				if (ruleA.equals(AppConfig.defaultProduct)) {
					// Line runs from x 2 across the chart width at the y chartDrawer computes for
					// the entry.
					float lineY = chartDrawer.lineToY(
							AppConfig.returnList.get(i), this);
					String x = formatter
							.formatDouble(AppConfig.returnList.get(i).getVolume(), 3);
					canvas.drawLine(2, lineY, getKChartWidth() + 2, lineY,
							paintAlert);
					float leftPadding = getKChartWidth() + 2 + 5;
					float topPadding = lineY + textHeight(x, textPaint2) / 2;
					float rightPadding = getKChartWidth() + 2;
					float bottomPadding = lineY
							- textHeight(x, textPaint2)
							/ 2
							- 5;
					float right = rightPadding + textWidth(x, textPaint2) + 15;
					float bottom = lineY + textHeight(x, textPaint2) / 2 + 5;
					// sortOrder 1 puts the label box to the right of the chart edge, starting at
					// chart width + 2; otherwise the box ends at that edge, inside the chart.
					if (AppConfig.sortOrder == 1) {
						leftPadding = getKChartWidth() + 2 + 5;
						topPadding = lineY + textHeight(x, textPaint2) / 2;
						rightPadding = getKChartWidth() + 2;
						bottomPadding = lineY - textHeight(x, textPaint2) / 2
								- 5;
						right = rightPadding + textWidth(x, textPaint2) + 15;
						bottom = lineY + textHeight(x, textPaint2) / 2 + 5;
					} else {
						leftPadding = getKChartWidth() + 2 - textWidth(x, textPaint2) - 15;
						topPadding = lineY + textHeight(x, textPaint2) / 2;
						rightPadding = getKChartWidth() + 2 - textWidth(x, textPaint2) - 15;
						bottomPadding = lineY - textHeight(x, textPaint2)
								/ 2 - 5;
						right = rightPadding + textWidth(x, textPaint2) + 15;
						bottom = lineY + textHeight(x, textPaint2) / 2 + 5;
					}
					// The box spans from lineY - textHeight/2 - 5 to lineY + textHeight/2 + 5 and
					// the text baseline sits at lineY + textHeight/2, so a 16 px tall label gets a
					// box from lineY - 13 to lineY + 13.
					canvas.drawRect(rightPadding, bottomPadding, right, bottom,
							alertPaint);
					canvas.drawText(x, leftPadding, topPadding, textPaint2);
				}

			}
		}
		// Vertical time marks: drawn when getSelected() is false, chartDrawer finds the time
		// visible, and the name equals AppConfig.defaultProduct.
		for (int i = 0; i < AppConfig.customerList.size(); i++) {
			boolean isX = chartDrawer.isTimeVisible(AppConfig.customerList.get(i), this);
			String ruleA = AppConfig.customerList.get(i).getName();
			if (!AppConfig.customerList.get(i).getSelected() && isX) {
				if (ruleA.equals(AppConfig.defaultProduct)) {
					float xLine = chartDrawer.timeToX(AppConfig.customerList.get(i), this);
					String txt = AppConfig.customerList.get(i).getTitle();
					// Line runs from y 4 down to the top of the 44 px bottom margin, where the
					// boxed label is placed below it.
					canvas.drawLine(xLine, 4, xLine, getHeight() - 44,
							paintNegative);
					// The label is centred on the line, with 10 px of box padding on each side and
					// a box height of text height + 10.
					float bXPadding = xLine - textWidth(txt, textPaint2) / 2;
					float bYPadding = getHeight() - 44 + textHeight(txt, textPaint2) + 5;
					float bleftPadding = xLine - textWidth(txt, textPaint2)
							/ 2 - 10;
					float btopPadding = getHeight() - 44;
					float brightPadding = xLine + textWidth(txt, textPaint2)
							/ 2 + 10;
					float bbottomPadding = btopPadding
							+ textHeight(txt, textPaint2) + 10;
					canvas.drawRect(bleftPadding, btopPadding,
							brightPadding, bbottomPadding, negativePaint);
					canvas.drawText(txt, bXPadding, bYPadding, textPaint2);
				}
			}
		}

		// Sloped segments: x is the bar index found by chartDrawer for getTag and getNote times
		// the candle width, and y runs from the mapped getHigh price to the mapped getLow price.
		for (int i = 0; i < AppConfig.productList.size(); i++) {
			boolean isto = chartDrawer.isLineVisible(AppConfig.productList.get(i), this);
			String rule = AppConfig.productList.get(i).getLabel();
			if (!AppConfig.productList.get(i).getFlag() && isto) {
				if (rule.equals(AppConfig.defaultProduct)) {
					float startY = chartDrawer.priceToY(AppConfig.productList.get(i), AppConfig.productList.get(i).getHigh(), this);
					float endY = chartDrawer.priceToY(AppConfig.productList.get(i), AppConfig.productList.get(i).getLow(), this);
					canvas.drawLine((float) (chartDrawer.findDataIndexOrLast(
							AppConfig.productList.get(i).getTag(), this) * getCandleWidth())
							,
							startY,
							(float) (chartDrawer.findDataIndexOrLast(AppConfig.productList.get(i).getNote(),
									this) * getCandleWidth()), endY,
									paintWarn);
				}
			}
		}
		// Same segment as above but shifted 2 px right, followed by the Fibonacci levels
		// chartDrawer draws for the entry with the fill and stroke paints.
		for (int i = 0; i < AppConfig.printQueue.size(); i++) {
			boolean isFib = chartDrawer.isLineVisible(AppConfig.printQueue.get(i), this);
			String fibTxt = AppConfig.printQueue.get(i).getLabel();
			if (!AppConfig.printQueue.get(i).getFlag() && isFib) {
				if (fibTxt.equals(AppConfig.defaultProduct)) {
					float startY = chartDrawer.priceToY(AppConfig.printQueue.get(i), AppConfig.printQueue.get(i).getHigh(), this);
					float endY = chartDrawer.priceToY(AppConfig.printQueue.get(i), AppConfig.printQueue.get(i).getLow(), this);

					canvas.drawLine((float) (chartDrawer.findDataIndexOrLast(
							AppConfig.printQueue.get(i).getTag(), this) * getCandleWidth() + 2),
							startY,
							(float) (chartDrawer.findDataIndexOrLast(AppConfig.printQueue.get(i).getNote(),
									this) * getCandleWidth() + 2), endY,
									paintDanger);

					chartDrawer.drawFibonacci(canvas, AppConfig.printQueue.get(i),
							this, dangerPaint, paintDanger);
				}
			}
		}

	}

	/**
	 * 绘制分时价格线和均价线
	 * 
	 * @param canvas
	 * @param offsetX
	 */
	private void drawMaLines(Canvas canvas, float offsetX) {
		// Line-mode drawing: plots the getGrossWeight series in maLinePaint1 and the getRate
		// series in maLinePaint2 over a price range centred on AppConfig.zeroRate, then puts time
		// labels at the grid columns and draws the MACD panel.
		maLinePaint1.setStrokeWidth(2);
		maLinePaint2.setStrokeWidth(2);
		textPaint2.setColor(AppConfig.colorBorder);
		textPaint2.setTextSize(24);
		// A zeroRate of 0 means no reference price is set, so the midpoint of the data's min and
		// max becomes the centre.
		double averagePrice = AppConfig.zeroRate;// 中间点的价格
		if (averagePrice == 0.0) {
			averagePrice = minPrice + ((maxPrice - minPrice) / 2);
		}
		double maxPercent;// 上下的最大区域
		// Half range is the larger distance from the centre to either bound, so the scale is
		// symmetric: min 95, max 110 and centre 100 give 10, a range of 90 to 110.
		if (maxPrice - averagePrice < averagePrice - minPrice) {
			maxPercent = averagePrice - minPrice;
		} else {
			maxPercent = maxPrice - averagePrice;
		}
		// Pixels per price unit are (height - 4 - 44 - lowerChartOffset) / (amount - subAmount); a
		// 90 to 110 range over 400 px gives 20 px per unit, and y = (amount - value) * pxSpace +
		// 4.
		double amount = averagePrice + maxPercent;// 上边框最大值
		double subAmount = averagePrice - maxPercent;// 下边框最小值
		// 每单位价格对应的像素
		double pxSpace = ((-4 + getHeight() - 44) - lowerChartOffset)
				/ (amount - subAmount);
		// Because stepWidth is the usable width / 1380, this is about 1380 points regardless of
		// screen width.
		int stepNum = (int) ((getWidth() - leftLabelWidth - rightLabelWidth) / stepWidth);
		for (int i = 0; i < stepNum; i += 1) {
			// Clamps the next point to the last step, so the final segment ends where the axis
			// ends.
			int nextStep = i + 1 >= stepNum ? stepNum - 1 : i + 1;// 下一个坐标点
			float startX = (float) (stepWidth * i + leftLabelWidth);
			float endX = (float) (stepWidth * nextStep + leftLabelWidth);
			// Stops at the data end, so a partly filled session draws only up to its last point.
			if (i >= ohlcList.size())
				break;
			if (i < ohlcList.size()) {
				// Re-clamps the next point against the data size; at the last bar it points to
				// itself and the segment has zero length.
				nextStep = i + 1 >= ohlcList.size() ? ohlcList.size() - 1
						: i + 1;// 下一个坐标点
				float mdmPy = (float) ((amount - ((GoodsItem) ohlcList.get(i))
						.getGrossWeight()) * pxSpace + 4);
				float gfmPy = (float) ((amount - ((GoodsItem) ohlcList.get(i))
						.getRate()) * pxSpace + 4);
				float mdmPy2 = (float) ((amount - ((GoodsItem) ohlcList
						.get(nextStep)).getGrossWeight()) * pxSpace + 4);
				float gfmPy2 = (float) ((amount - ((GoodsItem) ohlcList
						.get(nextStep)).getRate()) * pxSpace + 4);
				canvas.drawLine(startX, mdmPy, endX, mdmPy2, maLinePaint1);
				canvas.drawLine(startX, gfmPy, endX, gfmPy2, maLinePaint2);
			}

			// 时间标签
			if (i % (int) (offsetX / stepWidth) == 0) {
				String time = ((GoodsItem) ohlcList.get(i)).getRemark();
				float h, v;
				if (AppConfig.sortOrder == 1) {
					// Labels at the first and last step start at their x so they stay inside the
					// chart; the others are centred on their x, and all sit just below the price
					// area.
					if (i == 0 || i == stepNum - 1) {
						h = (float) (stepWidth * i + leftLabelWidth);
						v = (getHeight()
								- 44 - lowerChartOffset + formatter.measureTextHeight(
										time, textPaint2));
					} else {
						h = (float) (stepWidth * i + leftLabelWidth - formatter.measureTextWidth(time,
								textPaint2) / 2);
						v = (getHeight()
								- 44 - lowerChartOffset + formatter.measureTextHeight(
										time, textPaint2));
					}
				} else {
					if (i == 0 || i == stepNum - 1) {
						h = (float) (stepWidth * i + leftLabelWidth);
						v = (getHeight()
								- 44 - lowerChartOffset + formatter.measureTextHeight(
										time, textPaint2));
					} else {
						h = (float) (stepWidth * i + leftLabelWidth - formatter.measureTextWidth(time,
								textPaint2) / 2);
						v = (getHeight()
								- 44 - lowerChartOffset + formatter.measureTextHeight(
										time, textPaint2));
					}
				}

				canvas.drawText(time, h, v, textPaint2);
			}

		}
		// The lower panel uses the secondary window set up in drawMinute or onSizeChanged, not the
		// candle window.
		if (macdIndicator != null) {
			if (showLowerGrid) {
				macdIndicator.drawMacd(
						canvas,
						getHeight(),
						getWidth(),
						secondaryStartIndex,
						secondaryShowNum,
						candleWidth,
						getMarginLeft(),
						leftLabelWidth,
						getMarginBottom(),
						lowerDividerBottomY, rightLabelWidth);
			}

		}
	}

	/**
	 * Height of the glyph bounding box, used to centre labels vertically in drawMarks.
	 */
	private int textHeight(String text, Paint paint) {
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		return bounds.height();
	}

	/** 计算价格最大最小值 */
	private void computePriceRange() {
		// Fixes the visible window and then widens minPrice and maxPrice until they enclose every
		// visible bar and every enabled overlay series, so overlays are not clipped. It reads the
		// indicator lists, so it must run after drawKLine has built them. It ends by letting the
		// enabled lower-panel indicators compute their own extremes over the same window.
		if (ohlcList.size() == 0)
			return;
		// 处理显示数目大于存放的数目的问题
		if (showNum > ohlcList.size()) {
			// A window cannot show more bars than are loaded.
			showNum = ohlcList.size();
		}
		// With fewer than 12 bars, showNum becomes 12, which is larger than the list, so the next
		// step starts at 0 and the loops stop at the list end.
		if (minDataNum > ohlcList.size()) {
			showNum = minDataNum;
		}
		// Keeps the window inside the data: 100 bars, showNum 40 and start 70 overrun the end, so
		// the start becomes 60; on the first load the window jumps to the newest bars.
		if (showNum > ohlcList.size()) {
			dataStartIndex = 0;
		} else if (showNum + dataStartIndex > ohlcList.size()) {
			dataStartIndex = ohlcList.size() - showNum;
		} else if (firstLoad) {
			dataStartIndex = ohlcList.size() - showNum;
			firstLoad = false;
		}
		// Seeds the bounds from the leftmost visible bar: getWidth feeds the minimum and getLength
		// the maximum.
		minPrice = ((GoodsItem) ohlcList.get(dataStartIndex)).getWidth();
		maxPrice = ((GoodsItem) ohlcList.get(dataStartIndex)).getLength();
		for (int i = dataStartIndex + 1; i < ohlcList.size()
				&& i < showNum + dataStartIndex; ++i) {
			GoodsItem entry = ((GoodsItem) ohlcList.get(i));
			minPrice = minPrice < entry.getWidth() ? minPrice : entry.getWidth();
			maxPrice = maxPrice > entry.getLength() ? maxPrice : entry.getLength();
		}
		if (AppConfig.useCompression) {
			// An empty band list means nothing has been computed yet, so the bands do not widen
			// the range.
			if (bollIndicator.getAverages().size() != 0) {
				for (int i = dataStartIndex; i < ohlcList.size()
						&& i < showNum + dataStartIndex; ++i) {
					// Each indicator series starts at bar (period - 1), so bar i maps to series
					// index i - (period - 1). Bars before that have no value and are skipped.
					// Example: bollPeriod 20 makes bar 19 series index 0.
					if (i >= AppConfig.bollPeriod - 1) {
						int iNew = i - (AppConfig.bollPeriod - 1);
						if (iNew >= bollIndicator.getAverages().size()) {
							Log.i("", "当前的位置：" + iNew);
							Log.i("", "布林带集合大小："
									+ bollIndicator.getAverages().size());
							Log.i("", "当前i的位置：" + i);
							Log.i("", "全屏显示根数：" + showNum);
							Log.i("", "开始位置：" + dataStartIndex);
							Log.i("", "K线集合大小：" + ohlcList.size());
						}
						// Both the lower band (average - bollDeviation * deviation) and the upper
						// band are tested against both minPrice and maxPrice, so the visible range
						// always contains the whole band. Example: average 10, deviation 0.5 and
						// bollDeviation 2 give 9 and 11.
						minPrice = minPrice < bollIndicator.getAverages().get(iNew)
								- AppConfig.bollDeviation * bollIndicator.getDeviations().get(iNew) ? minPrice
								: bollIndicator.getAverages().get(iNew)
										- AppConfig.bollDeviation * bollIndicator.getDeviations().get(iNew);
						minPrice = minPrice < bollIndicator.getAverages().get(iNew)
								+ AppConfig.bollDeviation * bollIndicator.getDeviations().get(iNew) ? minPrice
								: bollIndicator.getAverages().get(iNew)
										+ AppConfig.bollDeviation * bollIndicator.getDeviations().get(iNew);
						maxPrice = maxPrice > bollIndicator.getAverages().get(iNew)
								- AppConfig.bollDeviation * bollIndicator.getDeviations().get(iNew) ? maxPrice
								: bollIndicator.getAverages().get(iNew)
										- AppConfig.bollDeviation * bollIndicator.getDeviations().get(iNew);
						maxPrice = maxPrice > bollIndicator.getAverages().get(iNew)
								+ AppConfig.bollDeviation * bollIndicator.getDeviations().get(iNew) ? maxPrice
								: bollIndicator.getAverages().get(iNew)
										+ AppConfig.bollDeviation * bollIndicator.getDeviations().get(iNew);
					}
				}
			}
		}
		if (AppConfig.playSound) {
			if (alligatorIndicator.getJawValues().size() != 0) {
				// The Alligator lines are shifted forward by jawSpeed bars, so the scan runs
				// jawSpeed positions past the window. The series offset is jawPeriod - 1 + jawSpeed.
				// Example: jawPeriod 13 and jawSpeed 8 put series index 0 at i = 20.
				for (int i = dataStartIndex; i < showNum + dataStartIndex
						+ AppConfig.jawSpeed; ++i) {
					if (i >= AppConfig.jawPeriod - 1 + AppConfig.jawSpeed) {
						int iNew = i - (AppConfig.jawPeriod - 1 + AppConfig.jawSpeed);
						minPrice = minPrice < alligatorIndicator.getJawValues()
								.get(iNew) ? minPrice : alligatorIndicator
								.getJawValues().get(iNew);
						maxPrice = maxPrice > alligatorIndicator.getJawValues()
								.get(iNew) ? maxPrice : alligatorIndicator
								.getJawValues().get(iNew);
					}
				}
				// Teeth and lips repeat the jaw scan with their own period and forward shift; the
				// teeth values start at bar teethPeriod - 1 + teethSpeed.
				for (int i = dataStartIndex; i < showNum + dataStartIndex
						+ AppConfig.teethSpeed; ++i) {
					if (i >= AppConfig.teethPeriod - 1 + AppConfig.teethSpeed) {
						int iNew = i - (AppConfig.teethPeriod - 1 + AppConfig.teethSpeed);
						minPrice = minPrice < alligatorIndicator.getTeethValues()
								.get(iNew) ? minPrice : alligatorIndicator
								.getTeethValues().get(iNew);
						maxPrice = maxPrice > alligatorIndicator.getTeethValues()
								.get(iNew) ? maxPrice : alligatorIndicator
								.getTeethValues().get(iNew);
					}
				}
				for (int i = dataStartIndex; i < showNum + dataStartIndex
						+ AppConfig.lipsSpeed; ++i) {
					if (i >= AppConfig.lipsPeriod - 1 + AppConfig.lipsSpeed) {
						int iNew = i - (AppConfig.lipsPeriod - 1 + AppConfig.lipsSpeed);
						minPrice = minPrice < alligatorIndicator.getLipsValues()
								.get(iNew) ? minPrice : alligatorIndicator
								.getLipsValues().get(iNew);
						maxPrice = maxPrice > alligatorIndicator.getLipsValues()
								.get(iNew) ? maxPrice : alligatorIndicator
								.getLipsValues().get(iNew);
					}
				}
			}
		}
		// The DKX series starts at bar dkxPeriod - 1 and its moving average at bar dkxPeriod +
		// madkxPeriod - 2; periods of 10 and 10 put the first average at bar 18.
		if (AppConfig.verboseLog) {
			if (dkxIndicator.getDkx().size() != 0) {
				int startIndex = dataStartIndex;// 开始位置
				for (int i = startIndex; i < ohlcList.size()
						&& i < showNum + startIndex; ++i) {
					if (i >= AppConfig.dkxPeriod - 1) {
						int iNew = i - (AppConfig.dkxPeriod - 1);
						minPrice = minPrice < dkxIndicator.getDkx().get(iNew) ? minPrice
								: dkxIndicator.getDkx().get(iNew);
						maxPrice = maxPrice > dkxIndicator.getDkx().get(iNew) ? maxPrice
								: dkxIndicator.getDkx().get(iNew);
					}
					if (i >= AppConfig.dkxPeriod + AppConfig.madkxPeriod
							- 2) {
						int iNew = i - (AppConfig.dkxPeriod + AppConfig.madkxPeriod - 2);
						minPrice = minPrice < dkxIndicator.getMadkx().get(iNew) ? minPrice
								: dkxIndicator.getMadkx().get(iNew);
						maxPrice = maxPrice > dkxIndicator.getMadkx().get(iNew) ? maxPrice
								: dkxIndicator.getMadkx().get(iNew);
					}
				}
			}
		}
		// All six series of this indicator share one offset, mikePeriod - 1, so a single index
		// serves each of them.
		if (AppConfig.showWatermark) {
			if (mikeIndicator.getWrValues().size() != 0) {
				int startIndex = dataStartIndex;
				for (int i = startIndex; i < ohlcList.size()
						&& i < showNum + startIndex; ++i) {
					if (i >= AppConfig.mikePeriod - 1) {
						int iNew = i - (AppConfig.mikePeriod - 1);
						minPrice = minPrice < mikeIndicator.getWrValues()
								.get(iNew) ? minPrice : mikeIndicator
								.getWrValues().get(iNew);
						maxPrice = maxPrice > mikeIndicator.getWrValues()
								.get(iNew) ? maxPrice : mikeIndicator
								.getWrValues().get(iNew);
						minPrice = minPrice < mikeIndicator.getMrValues()
								.get(iNew) ? minPrice : mikeIndicator
								.getMrValues().get(iNew);
						maxPrice = maxPrice > mikeIndicator.getMrValues()
								.get(iNew) ? maxPrice : mikeIndicator
								.getMrValues().get(iNew);
						minPrice = minPrice < mikeIndicator.getSrValues()
								.get(iNew) ? minPrice : mikeIndicator
								.getSrValues().get(iNew);
						maxPrice = maxPrice > mikeIndicator.getSrValues()
								.get(iNew) ? maxPrice : mikeIndicator
								.getSrValues().get(iNew);
						minPrice = minPrice < mikeIndicator.getWsValues()
								.get(iNew) ? minPrice : mikeIndicator
								.getWsValues().get(iNew);
						maxPrice = maxPrice > mikeIndicator.getWsValues()
								.get(iNew) ? maxPrice : mikeIndicator
								.getWsValues().get(iNew);
						minPrice = minPrice < mikeIndicator.getMsValues()
								.get(iNew) ? minPrice : mikeIndicator
								.getMsValues().get(iNew);
						maxPrice = maxPrice > mikeIndicator.getMsValues()
								.get(iNew) ? maxPrice : mikeIndicator
								.getMsValues().get(iNew);
						minPrice = minPrice < mikeIndicator.getSsValues()
								.get(iNew) ? minPrice : mikeIndicator
								.getSsValues().get(iNew);
						maxPrice = maxPrice > mikeIndicator.getSsValues()
								.get(iNew) ? maxPrice : mikeIndicator
								.getSsValues().get(iNew);
					}
				}
			}
		}

		// Each of the five moving averages widens the range only once its period is reached and
		// only when its line is set to be shown, so hidden lines do not squeeze the chart.
		if (AppConfig.logToFile) {
			if (maIndicator.getMa1().size() != 0) {
				int startIndex = dataStartIndex;// 开始位置
				for (int i = startIndex; i < ohlcList.size()
						&& i < showNum + startIndex; ++i) {
					if (i >= AppConfig.maPeriod1 - 1 && AppConfig.maLine1Shown) {
						int iNew = i - (AppConfig.maPeriod1 - 1);
						minPrice = minPrice < maIndicator.getMa1().get(iNew) ? minPrice
								: maIndicator.getMa1().get(iNew);
						maxPrice = maxPrice > maIndicator.getMa1().get(iNew) ? maxPrice
								: maIndicator.getMa1().get(iNew);
					}
					if (i >= AppConfig.maPeriod2 - 1 && AppConfig.maLine2Shown) {
						int iNew = i - (AppConfig.maPeriod2 - 1);
						minPrice = minPrice < maIndicator.getMa2().get(iNew) ? minPrice
								: maIndicator.getMa2().get(iNew);
						maxPrice = maxPrice > maIndicator.getMa2().get(iNew) ? maxPrice
								: maIndicator.getMa2().get(iNew);
					}
					if (i >= AppConfig.maPeriod3 - 1 && AppConfig.maLine3Shown) {
						int iNew = i - (AppConfig.maPeriod3 - 1);
						minPrice = minPrice < maIndicator.getMa3().get(iNew) ? minPrice
								: maIndicator.getMa3().get(iNew);
						maxPrice = maxPrice > maIndicator.getMa3().get(iNew) ? maxPrice
								: maIndicator.getMa3().get(iNew);
					}
					if (i >= AppConfig.maPeriod4 - 1 && AppConfig.maLine4Shown) {
						int iNew = i - (AppConfig.maPeriod4 - 1);
						minPrice = minPrice < maIndicator.getMa4().get(iNew) ? minPrice
								: maIndicator.getMa4().get(iNew);
						maxPrice = maxPrice > maIndicator.getMa4().get(iNew) ? maxPrice
								: maIndicator.getMa4().get(iNew);
					}
					if (i >= AppConfig.maPeriod5 - 1 && AppConfig.maLine5Shown) {
						int iNew = i - (AppConfig.maPeriod5 - 1);
						minPrice = minPrice < maIndicator.getMa5().get(iNew) ? minPrice
								: maIndicator.getMa5().get(iNew);
						maxPrice = maxPrice > maIndicator.getMa5().get(iNew) ? maxPrice
								: maIndicator.getMa5().get(iNew);
					}
				}
			}
		}

		// The twelve series each start at their own period - 1; an index test per series keeps
		// bars before that start from reading the series.
		if (AppConfig.showLogo) {
			if (gumaIndicator.getMa1().size() != 0) {
				for (int i = dataStartIndex; i < ohlcList.size()
						&& i < showNum + dataStartIndex; ++i) {
					if (i >= AppConfig.gumaPeriod1 - 1) {
						int iNew = i - (AppConfig.gumaPeriod1 - 1);
						minPrice = minPrice < gumaIndicator.getMa1().get(iNew) ? minPrice
								: gumaIndicator.getMa1().get(iNew);
						maxPrice = maxPrice > gumaIndicator.getMa1().get(iNew) ? maxPrice
								: gumaIndicator.getMa1().get(iNew);

					}
					if (i >= AppConfig.gumaPeriod2 - 1) {
						int iNew = i - (AppConfig.gumaPeriod2 - 1);
						minPrice = minPrice < gumaIndicator.getMa2().get(iNew) ? minPrice
								: gumaIndicator.getMa2().get(iNew);
						maxPrice = maxPrice > gumaIndicator.getMa2().get(iNew) ? maxPrice
								: gumaIndicator.getMa2().get(iNew);
					}
					if (i >= AppConfig.gumaPeriod3 - 1) {
						int iNew = i - (AppConfig.gumaPeriod3 - 1);
						minPrice = minPrice < gumaIndicator.getMa3().get(iNew) ? minPrice
								: gumaIndicator.getMa3().get(iNew);
						maxPrice = maxPrice > gumaIndicator.getMa3().get(iNew) ? maxPrice
								: gumaIndicator.getMa3().get(iNew);
					}
					if (i >= AppConfig.gumaPeriod4 - 1) {
						int iNew = i - (AppConfig.gumaPeriod4 - 1);
						minPrice = minPrice < gumaIndicator.getMa4().get(iNew) ? minPrice
								: gumaIndicator.getMa4().get(iNew);
						maxPrice = maxPrice > gumaIndicator.getMa4().get(iNew) ? maxPrice
								: gumaIndicator.getMa4().get(iNew);
					}
					if (i >= AppConfig.gumaPeriod5 - 1) {
						int iNew = i - (AppConfig.gumaPeriod5 - 1);
						minPrice = minPrice < gumaIndicator.getMa5().get(iNew) ? minPrice
								: gumaIndicator.getMa5().get(iNew);
						maxPrice = maxPrice > gumaIndicator.getMa5().get(iNew) ? maxPrice
								: gumaIndicator.getMa5().get(iNew);
					}
					if (i >= AppConfig.gumaPeriod6 - 1) {
						int iNew = i - (AppConfig.gumaPeriod6 - 1);
						minPrice = minPrice < gumaIndicator.getMa6().get(iNew) ? minPrice
								: gumaIndicator.getMa6().get(iNew);
						maxPrice = maxPrice > gumaIndicator.getMa6().get(iNew) ? maxPrice
								: gumaIndicator.getMa6().get(iNew);
					}
					if (i >= AppConfig.gumaPeriod7 - 1) {
						int iNew = i - (AppConfig.gumaPeriod7 - 1);
						minPrice = minPrice < gumaIndicator.getMa7().get(iNew) ? minPrice
								: gumaIndicator.getMa7().get(iNew);
						maxPrice = maxPrice > gumaIndicator.getMa7().get(iNew) ? maxPrice
								: gumaIndicator.getMa7().get(iNew);
					}
					if (i >= AppConfig.gumaPeriod8 - 1) {
						int iNew = i - (AppConfig.gumaPeriod8 - 1);
						minPrice = minPrice < gumaIndicator.getMa8().get(iNew) ? minPrice
								: gumaIndicator.getMa8().get(iNew);
						maxPrice = maxPrice > gumaIndicator.getMa8().get(iNew) ? maxPrice
								: gumaIndicator.getMa8().get(iNew);
					}
					if (i >= AppConfig.gumaPeriod9 - 1) {
						int iNew = i - (AppConfig.gumaPeriod9 - 1);
						minPrice = minPrice < gumaIndicator.getMa9().get(iNew) ? minPrice
								: gumaIndicator.getMa9().get(iNew);
						maxPrice = maxPrice > gumaIndicator.getMa9().get(iNew) ? maxPrice
								: gumaIndicator.getMa9().get(iNew);
					}
					if (i >= AppConfig.gumaPeriod10 - 1) {
						int iNew = i - (AppConfig.gumaPeriod10 - 1);
						minPrice = minPrice < gumaIndicator.getMa10().get(iNew) ? minPrice
								: gumaIndicator.getMa10().get(iNew);
						maxPrice = maxPrice > gumaIndicator.getMa10().get(iNew) ? maxPrice
								: gumaIndicator.getMa10().get(iNew);
					}
					if (i >= AppConfig.gumaPeriod11 - 1) {
						int iNew = i - (AppConfig.gumaPeriod11 - 1);
						minPrice = minPrice < gumaIndicator.getMa11().get(iNew) ? minPrice
								: gumaIndicator.getMa11().get(iNew);
						maxPrice = maxPrice > gumaIndicator.getMa11().get(iNew) ? maxPrice
								: gumaIndicator.getMa11().get(iNew);
					}
					if (i >= AppConfig.gumaPeriod12 - 1) {
						int iNew = i - (AppConfig.gumaPeriod12 - 1);
						minPrice = minPrice < gumaIndicator.getMa12().get(iNew) ? minPrice
								: gumaIndicator.getMa12().get(iNew);
						maxPrice = maxPrice > gumaIndicator.getMa12().get(iNew) ? maxPrice
								: gumaIndicator.getMa12().get(iNew);
					}
				}
			}
		}

		// pbxIndicator must already exist when this flag is on, since its series are read without
		// a null check.
		if (AppConfig.vibrateOnScan) {
			if (pbxIndicator.getSeries1().size() != 0) {
				int startIndex = dataStartIndex;// 开始位置
				for (int i = startIndex; i < ohlcList.size()
						&& i < showNum + startIndex; ++i) {
					// This series starts at bar period * 4 - 1. Example: pbxPeriod1 3 puts
					// series index 0 at bar 11.
					if (i >= AppConfig.pbxPeriod1 * 4 - 1) {
						int iNew = i - (AppConfig.pbxPeriod1 * 4 - 1);
						minPrice = minPrice < pbxIndicator.getSeries1().get(iNew) ? minPrice
								: pbxIndicator.getSeries1().get(iNew);
						maxPrice = maxPrice > pbxIndicator.getSeries1().get(iNew) ? maxPrice
								: pbxIndicator.getSeries1().get(iNew);
					}
					if (i >= AppConfig.pbxPeriod2 * 4 - 1) {
						int iNew = i - (AppConfig.pbxPeriod2 * 4 - 1);
						minPrice = minPrice < pbxIndicator.getSeries2().get(iNew) ? minPrice
								: pbxIndicator.getSeries2().get(iNew);
						maxPrice = maxPrice > pbxIndicator.getSeries2().get(iNew) ? maxPrice
								: pbxIndicator.getSeries2().get(iNew);
					}
					if (i >= AppConfig.pbxPeriod3 * 4 - 1) {
						int iNew = i - (AppConfig.pbxPeriod3 * 4 - 1);
						minPrice = minPrice < pbxIndicator.getSeries3().get(iNew) ? minPrice
								: pbxIndicator.getSeries3().get(iNew);
						maxPrice = maxPrice > pbxIndicator.getSeries3().get(iNew) ? maxPrice
								: pbxIndicator.getSeries3().get(iNew);
					}
					if (i >= AppConfig.pbxPeriod4 * 4 - 1) {
						int iNew = i - (AppConfig.pbxPeriod4 * 4 - 1);
						minPrice = minPrice < pbxIndicator.getSeries4().get(iNew) ? minPrice
								: pbxIndicator.getSeries4().get(iNew);
						maxPrice = maxPrice > pbxIndicator.getSeries4().get(iNew) ? maxPrice
								: pbxIndicator.getSeries4().get(iNew);
					}
					if (i >= AppConfig.pbxPeriod5 * 4 - 1) {
						int iNew = i - (AppConfig.pbxPeriod5 * 4 - 1);
						minPrice = minPrice < pbxIndicator.getSeries5().get(iNew) ? minPrice
								: pbxIndicator.getSeries5().get(iNew);
						maxPrice = maxPrice > pbxIndicator.getSeries5().get(iNew) ? maxPrice
								: pbxIndicator.getSeries5().get(iNew);
					}
					if (i >= AppConfig.pbxPeriod6 * 4 - 1) {
						int iNew = i - (AppConfig.pbxPeriod6 * 4 - 1);
						minPrice = minPrice < pbxIndicator.getSeries6().get(iNew) ? minPrice
								: pbxIndicator.getSeries6().get(iNew);
						maxPrice = maxPrice > pbxIndicator.getSeries6().get(iNew) ? maxPrice
								: pbxIndicator.getSeries6().get(iNew);
					}
				}
			}
		}
		// Lower-panel indicators keep their own ranges; these calls let each one rescale to the
		// window just fixed above.
		if (AppConfig.useCache) {
			macdIndicator.updateMinMax(dataStartIndex, showNum,
					AppConfig.macdFastPeriod, AppConfig.macdSlowPeriod,
					AppConfig.macdSignalPeriod);
		}
		if (AppConfig.showKdj) {
			kdjIndicator.updateRange(dataStartIndex, showNum, AppConfig.kdjPeriod);
		}
		if (AppConfig.showCci) {
			cciIndicator.computeExtremes(dataStartIndex, showNum,
					AppConfig.cciPeriod);
		}
		if (AppConfig.showAtr) {
			atrIndicator.updateRange(dataStartIndex, showNum,
					AppConfig.atrPeriod);
		}
		if (AppConfig.showBias) {
			biasIndicator.computeExtremes(dataStartIndex, showNum,
					AppConfig.biasPeriod1, AppConfig.biasPeriod2,
					AppConfig.biasPeriod3);
		}
		if (AppConfig.showTrix) {
			trixIndicator.updateRange(dataStartIndex, showNum,
					AppConfig.trixPeriod, AppConfig.trixMaPeriod);
		}
	}

	/** 绘制Y轴标尺 */
	private void drawYAxisLabels(Canvas canvas) {
		// 画Y轴
		textPaint2.setColor(AppConfig.colorBorder);
		textPaint2.setTextSize(22);
		// Splits the price range into upperRowCount + 1 bands and labels each inner grid line: min
		// 100, max 110 and 4 rows give 2 per band and labels 102, 104, 106 and 108.
		double pxSpace = (maxPrice - minPrice) / (upperRowCount + 1);
		for (int i = 1; i <= upperRowCount; i++) {
			// With sortOrder 1 labels go right of the chart and are lowered by 11 px to centre the
			// 22 px text on the line; otherwise they sit above the line at the left margin.
			if (AppConfig.sortOrder == 1) {
				canvas.drawText(
						formatter.formatDouble(minPrice + i * pxSpace, 3),
						getChartWidth() + 2, upperDividerY
						- getLatitudeSpacing() * i + 11, textPaint2);
			} else {
				canvas.drawText(
						formatter.formatDouble(minPrice + i * pxSpace, 3),
						getMarginLeft(), upperDividerY - getLatitudeSpacing()
								* i, textPaint2);
			}
		}
	}

	/** 画网格竖线 */
	private void drawVerticalGrid(Canvas canvas, float offsetX) {
		// Draws sectionCount dashed vertical lines, offsetX apart, from the top margin down to
		// lowerLineY, starting after the left label column.
		Paint downPaint = new Paint();
		downPaint.setColor(AppConfig.colorText);
		downPaint.setPathEffect(dashPathEffect);// 画虚线
		downPaint.setStyle(Paint.Style.STROKE);// 不闭合
		downPaint.setAntiAlias(true);// 防止锯齿
		downPaint.setStrokeWidth(1f);// 设置线宽
		for (int i = 1; i <= sectionCount; i += 1) {// 循环画竖线
			Path path = new Path();
			path.moveTo(leftLabelWidth + i * offsetX, 4);
			path.lineTo(leftLabelWidth + i * offsetX, lowerLineY);
			canvas.drawPath(path, downPaint);
		}

	}

	/**
	 * 绘制蜡烛图
	 **/
	private void drawMainChart(Canvas canvas) {
		// Candle-mode drawing: paints each visible bar in the data layers whose flags are set,
		// then date labels, the last-price line and every enabled overlay and lower-panel
		// indicator.
		float startY = getHeight() - lowerDividerY - 44;
		riseFillPaint.setColor(AppConfig.colorError);
		fallFillPaint.setColor(AppConfig.colorSuccess);
		riseLinePaint.setColor(AppConfig.colorBackground);
		lastPricePaint.setColor(AppConfig.colorAccent);
		priceBgPaint.setColor(colorWhite);
		textPaint2.setColor(AppConfig.colorBorder);
		// Pixels per price unit for the upper chart; y = (maxPrice - value) * pxSpace + 4, so with
		// a 100 to 110 range over 300 px a value of 105 lands at y 154.
		double pxSpace = getUperChartHeight() / (maxPrice - minPrice);// 每单位价格对应的像素
		// Trend bands go first so that the candles paint over them.
		if (AppConfig.useFastPrint) {
			chartDrawer.drawTrendBands(canvas, dataStartIndex, showNum,
					candleWidth, maxPrice, minPrice, getMarginLeft(),
					getMarginLeft(), getMarginTop(), getUperChartHeight(),
					pbxIndicator);
		}
		for (int i = 0; i < showNum && (dataStartIndex + i) < ohlcList.size(); i++) {
			GoodsItem rowEntry = ((GoodsItem) ohlcList.get(dataStartIndex + i));
			// Only the first five characters of the time are kept. getRemark() must return at least
			// five characters.
			String time = rowEntry.getUnit() + " "
					+ rowEntry.getRemark().substring(0, 5);
			// 画蜡烛图
			float h = (float) (getMarginLeft() + candleWidth * i + candleWidth);// x轴中心坐标
			// Bar i is centred at 2 + candleWidth * (i + 1) with a body 2 px narrower than its
			// slot; at width 15, bar 0 is centred at 17 and its body spans 10.5 to 23.5.
			float hStart = (float) (h - (candleWidth - getMarginLeft()) / 2);
			float hstop = (float) (h + (candleWidth - getMarginLeft()) / 2);
			// Candles from the GoodsItem bars: getWeight and getGrossWeight bound the body, and
			// getLength and getWidth bound the wick.
			if (AppConfig.showDate) {
				float mdmPy = (float) ((maxPrice - rowEntry.getWeight()) * pxSpace + 4);
				float zdfPy = (float) ((maxPrice - rowEntry.getGrossWeight()) * pxSpace + 4);
				float gfzPy = (float) ((maxPrice - rowEntry.getLength()) * pxSpace + 4);
				float gfdPy = (float) ((maxPrice - rowEntry.getWidth()) * pxSpace + 4);
				// 开盘价高于收盘价
				if (mdmPy < zdfPy) {
					// A getWeight y above the getGrossWeight y means the getWeight value is the
					// higher one, so the body takes the fall fill; equal values give a flat line,
					// and the reverse takes the rise fill.
					canvas.drawLine(h, gfzPy, h, gfdPy, riseLinePaint);// 影线
					canvas.drawRect(hStart, mdmPy, hstop, zdfPy, fallFillPaint);// 实体
				} else if (mdmPy == zdfPy) {
					canvas.drawLine(hStart, mdmPy, hstop, mdmPy, riseFillPaint);// 横线
					canvas.drawLine(h, gfzPy, h, gfdPy, riseLinePaint);
				} else {// 开盘价低于收盘价
					canvas.drawLine(h, gfzPy, h, gfdPy, riseLinePaint);// 影线
					canvas.drawRect(hStart, zdfPy, hstop, mdmPy, riseFillPaint);// 实体
				}
			}
			if (AppConfig.showBarcode) {
				// AppConfig.pendingItems is indexed by the same bar index, so it must hold at
				// least as many items as ohlcList covers in the window.
				Measure gdm = (Measure) AppConfig.pendingItems.get(dataStartIndex + i);
				float topY = (float) ((maxPrice - gdm.getStartWeight()) * pxSpace + 4);
				float midY = (float) ((maxPrice - gdm.getTargetWeight()) * pxSpace + 4);
				float bottomY = (float) ((maxPrice - gdm.getEndWeight()) * pxSpace + 4);
				// A non-negative split price draws a two-tone bar: a zero split gives a flat line
				// at the start price, a positive one gives the upper part in rise paint and the
				// lower part in fall paint. A negative split gives a single colour chosen by
				// isLocked().
				if (gdm.getTargetWeight() >= 0) {
					if (gdm.getTargetWeight() == 0) {
						canvas.drawLine(hStart, topY, hstop, topY, riseFillPaint);// 横线
					} else {
						canvas.drawRect(hStart, topY, hstop, midY, riseFillPaint);
						canvas.drawRect(hStart, midY, hstop, bottomY, fallFillPaint);
					}
				} else if (gdm.isLocked()) {
					if (topY == bottomY) {
						canvas.drawLine(hStart, topY, hstop, topY, riseFillPaint);// 横线
					} else {
						canvas.drawRect(hStart, topY, hstop, bottomY, riseFillPaint);
					}
				} else {
					if (topY == bottomY) {
						canvas.drawLine(hStart, topY, hstop, topY, fallFillPaint);// 横线
					} else {
						canvas.drawRect(hStart, topY, hstop, bottomY, fallFillPaint);
					}
				}
			}
			if (AppConfig.showQrCode) {
				float mdmPy = 0;
				float zdfPy = 0;
				float gfzPy = 0;
				float gfdPy = 0;
				// Same candle rule as above, from AppConfig.itemList using its open, close, high
				// and low values; that list must also cover the window.
				BandPoint rsi = (BandPoint) AppConfig.itemList.get(dataStartIndex + i);
				mdmPy = (float) ((maxPrice - rsi.getOpen()) * pxSpace + 4);
				zdfPy = (float) ((maxPrice - rsi.getClose()) * pxSpace + 4);
				gfzPy = (float) ((maxPrice - rsi.getHigh()) * pxSpace + 4);
				gfdPy = (float) ((maxPrice - rsi.getLow()) * pxSpace + 4);
				// 开盘价高于收盘价
				if (mdmPy < zdfPy) {
					canvas.drawLine(h, gfzPy, h, gfdPy, riseLinePaint);// 影线
					canvas.drawRect(hStart, mdmPy, hstop, zdfPy, fallFillPaint);// 实体
				} else if (mdmPy == zdfPy) {
					canvas.drawLine(hStart, mdmPy, hstop, mdmPy, riseFillPaint);// 横线
					canvas.drawLine(h, gfzPy, h, gfdPy, riseLinePaint);
				} else {// 开盘价低于收盘价
					canvas.drawLine(h, gfzPy, h, gfdPy, riseLinePaint);// 影线
					canvas.drawRect(hStart, zdfPy, hstop, mdmPy, riseFillPaint);// 实体
				}
			}
			// 时间标签
			textPaint2.setColor(Color.BLACK);
			textPaint2.setTextSize(24);
			// Only the first and last visible bars get a date label, 22 px above the bottom.
			if (i == 0) {
				canvas.drawText(time, (float) (getMarginLeft() + candleWidth * i + candleWidth / 2), getHeight()
						- 22, textPaint2);
			} else if (i == showNum - 1) {
				float drawX = 0;
				// With sortOrder 1 the last label is centred on the slot after the last bar;
				// otherwise its right edge sits 2.5 slots past the bar's left edge.
				if (AppConfig.sortOrder == 1) {
					drawX = (float) (getMarginLeft() + candleWidth * i + candleWidth + candleWidth / 2)
							- textPaint2.measureText(time) / 2;
				} else {
					drawX = (float) (getMarginLeft() + candleWidth * i + 2 * candleWidth + candleWidth / 2)
							- textPaint2.measureText(time);
				}
				canvas.drawText(time, drawX, getHeight()
						- 22, textPaint2);
			}
		}
		// Signals paint after the candles, so they stay visible on top.
		if (AppConfig.useFastPrint) {
			chartDrawer.drawSignals(canvas, dataStartIndex, showNum,
					candleWidth, maxPrice, minPrice, getMarginLeft(),
					getMarginLeft(), getMarginTop(), getUperChartHeight());
		}
		// The last-price line uses the newest loaded bar, not the last visible one, and is drawn
		// only while its y falls within the upper chart.
		float currentY = (float) ((maxPrice - ((GoodsItem) ohlcList
				.get(ohlcList.size() - 1)).getGrossWeight()) * pxSpace + 4);
		if (currentY <= getUperChartHeight() + getMarginTop() && currentY >= 0) {
			String currentPrice = formatter.formatDouble(((GoodsItem) ohlcList
					.get(ohlcList.size() - 1)).getGrossWeight(), 3);
			lastPricePaint.setTextSize(22);
			priceBgPaint.setTextSize(22);
			float pw = lastPricePaint.measureText(currentPrice);
			// The label box spans currentY - 11 to currentY + 11 to match the 22 px text;
			// sortOrder 1 puts it right of the chart, otherwise at the left margin.
			if (AppConfig.sortOrder == 1) {
				canvas.drawLine(getMarginLeft(), currentY,
						getChartWidth() + getMarginLeft() + 5, currentY,
						lastPricePaint);// 最新价线
				canvas.drawRect(getMarginLeft() + getChartWidth()
						+ 5, currentY - 11, pw + getMarginLeft()
						+ getChartWidth(), currentY + 11, priceBgPaint);
				canvas.drawText(currentPrice, getMarginLeft() + getChartWidth()
						+ 5, currentY + 11, lastPricePaint);
			} else {
				canvas.drawLine(getMarginLeft(), currentY,
						getChartWidth() + getMarginLeft() + 5, currentY,
						lastPricePaint);// 最新价线
				canvas.drawRect(getMarginLeft(), currentY - 11, pw
						+ getMarginLeft(), currentY + 11, priceBgPaint);
				canvas.drawText(currentPrice, getMarginLeft() + 5, currentY + 11,
						lastPricePaint);
			}
		}
		// Overlays are drawn with the same window and price range computePriceRange used, so each
		// stays inside the area it sized.
		if (AppConfig.playSound && alligatorIndicator != null) {
			alligatorIndicator.drawLines(canvas, dataStartIndex, showNum, candleWidth, maxPrice,
					minPrice, getMarginLeft(), getMarginLeft(),
					getMarginTop(), getUperChartHeight());
		}

		if (AppConfig.vibrateOnScan && !AppConfig.useFastPrint) {
			if (pbxIndicator != null) {
				pbxIndicator.drawPbx(canvas, dataStartIndex, showNum,
						candleWidth, maxPrice, minPrice, getMarginLeft(),
						getMarginLeft(), getMarginTop(),
						getUperChartHeight());
			}
		}

		if (AppConfig.logToFile) {
			if (maIndicator != null) {
				maIndicator.draw(canvas, dataStartIndex, showNum, candleWidth,
						maxPrice, minPrice, getMarginLeft(), getMarginLeft(),
						getMarginTop(), getUperChartHeight());
			}
		}

		if (AppConfig.showLogo) {
			if (gumaIndicator != null) {
				gumaIndicator.drawGuma(canvas, dataStartIndex, showNum,
						candleWidth, maxPrice, minPrice, getMarginLeft(),
						getMarginLeft(), getMarginTop(),
						getUperChartHeight());
			}
		}

		if (AppConfig.verboseLog) {
			if (dkxIndicator != null) {
				dkxIndicator.draw(canvas, dataStartIndex, showNum, candleWidth,
						maxPrice, minPrice, getMarginLeft(), getMarginLeft(),
						getMarginTop(), getUperChartHeight());
			}
		}

		if (AppConfig.useCompression) {
			if (bollIndicator != null) {
				bollIndicator.drawBollinger(canvas, dataStartIndex, showNum,
						candleWidth, maxPrice, minPrice, getMarginLeft(),
						getMarginLeft(), getMarginTop(),
						getUperChartHeight());
			}
		}

		if (AppConfig.showWatermark) {
			if (mikeIndicator != null) {
				mikeIndicator.drawChart(canvas, dataStartIndex, showNum,
						candleWidth, maxPrice, minPrice, getMarginLeft(),
						getMarginLeft(), getMarginTop(),
						getUperChartHeight());
			}
		}

		// Lower-panel indicators draw below lowerDividerY with the candle window and
		// priceLabelWidth; each one appears only when its flag is set and it has been created.
		if (AppConfig.useCache) {
			if (macdIndicator != null) {
				macdIndicator.drawMacdAtOffset(
						canvas,
						getHeight(),
						getWidth(),
						dataStartIndex,
						showNum,
						candleWidth,
						getMarginLeft(),
						getMarginLeft(),
						getMarginBottom(),
						lowerDividerY, priceLabelWidth);
			}

		}

		if (AppConfig.showRsi) {
			if (rsiIndicator != null) {
				rsiIndicator.drawChart(canvas, getHeight(), getWidth(),
						dataStartIndex, showNum, candleWidth, getMarginLeft(),
						getMarginLeft(), getMarginBottom(),
						lowerDividerY, priceLabelWidth);
			}

		}

		if (AppConfig.showDmi) {
			if (dmiIndicator != null) {
				dmiIndicator.drawDmi(canvas, getHeight(), getWidth(),
						dataStartIndex, showNum, candleWidth, getMarginLeft(),
						getMarginLeft(), getMarginBottom(),
						lowerDividerY, priceLabelWidth);
			}

		}

		if (AppConfig.showKdj) {
			if (kdjIndicator != null) {
				kdjIndicator.drawKdj(canvas, getHeight(), getWidth(),
						dataStartIndex, showNum, candleWidth, getMarginLeft(),
						getMarginLeft(), getMarginBottom(),
						lowerDividerY, priceLabelWidth);
			}

		}

		if (AppConfig.showWr) {
			if (wrIndicator != null) {
				wrIndicator.draw(canvas, getHeight(), getWidth(),
						dataStartIndex, showNum, candleWidth, getMarginLeft(),
						getMarginLeft(), getMarginBottom(),
						lowerDividerY, priceLabelWidth);
			}
		}

		if (AppConfig.showCci) {
			if (cciIndicator != null) {
				cciIndicator.drawCci(canvas, getHeight(), getWidth(),
						dataStartIndex, showNum, candleWidth, getMarginLeft(),
						getMarginLeft(), getMarginBottom(),
						lowerDividerY, priceLabelWidth);
			}

		}

		if (AppConfig.showAtr) {
			if (atrIndicator != null) {
				atrIndicator.drawChart(canvas, getHeight(), getWidth(),
						dataStartIndex, showNum, candleWidth, getMarginLeft(),
						getMarginLeft(), getMarginBottom(),
						lowerDividerY, priceLabelWidth);
			}

		}

		if (AppConfig.showBias) {
			if (biasIndicator != null) {
				biasIndicator.drawBias(canvas, getHeight(), getWidth(),
						dataStartIndex, showNum, candleWidth, getMarginLeft(),
						getMarginLeft(), getMarginBottom(),
						lowerDividerY, priceLabelWidth);
			}

		}

		if (AppConfig.showPsy) {
			if (psyIndicator != null) {
				psyIndicator.drawChart(canvas, getHeight(), getWidth(),
						dataStartIndex, showNum, candleWidth, getMarginLeft(),
						getMarginLeft(), getMarginBottom(),
						lowerDividerY, priceLabelWidth);
			}

		}

		if (AppConfig.showTrix) {
			if (trixIndicator != null) {
				trixIndicator.draw(canvas, getHeight(), getWidth(),
						dataStartIndex, showNum, candleWidth, getMarginLeft(),
						getMarginLeft(), getMarginBottom(),
						lowerDividerY, priceLabelWidth);
			}

		}

	}

	/** 绘制横线和价格、百分比标签 */
	private void drawHorizontalGrid(Canvas canvas, float offsetY) {
		// Line-mode grid: dashed rows plus price labels on the left and percentage labels on the
		// right, symmetric around the centre price on row 4.
		gridPaint2.setColor(AppConfig.colorText);// 横线画笔
		textPaint2.setColor(AppConfig.colorBorder);// 标签画笔
		gridPaint2.setPathEffect(dashPathEffect);// 画虚线
		gridPaint2.setStyle(Paint.Style.STROKE);// 不闭合
		gridPaint2.setAntiAlias(true);// 防止锯齿
		gridPaint2.setStrokeWidth(1f);// 设置线宽
		axisPaint1.setTextSize(22);
		axisPaint2.setTextSize(22);
		// Rows sit at 4 + i * offsetY; the labels below assume a centre row 4 with three rows
		// above and three below.
		for (int i = 1; i <= rowCount; ++i) {// 循环画横线
			Path path = new Path();
			path.moveTo(leftLabelWidth, 4 + i * offsetY);
			path.lineTo(getWidth() - rightLabelWidth, 4 + i * offsetY);
			canvas.drawPath(path, gridPaint2);
		}
		// Centre and half range are computed as in drawMaLines, so the labels match the plotted
		// lines.
		double mSyZero = AppConfig.zeroRate;// 中间点的价格
		if (mSyZero == 0.0) {
			mSyZero = minPrice + ((maxPrice - minPrice) / 2);
		}
		double maxPercent;// 上下的最大区域
		if (maxPrice - mSyZero < mSyZero - minPrice) {
			maxPercent = mSyZero - minPrice;
		} else {
			maxPercent = maxPrice - mSyZero;
		}
		// Each row above or below the centre is a third of the half range: centre 100 and half
		// range 6 put 106, 104 and 102 on rows 1 to 3, and 98, 96 and 94 on rows 5 to 7.
		double amount = maxPercent / 3;// 上下各分三格
		String bljsStr, bljsStr2;// 百分比区域
		String bljzStr, bljzStr2;// 价格区域
		// Rows 1 to 3 in axisPaint1; the percentage is the distance from the centre divided by the
		// centre, so 2 above 100 reads 2.00%.
		for (int i = 3; i > 0; i--) {// 大于0的百分比计算
			bljzStr = formatter
					.formatDouble((amount * (4 - i) + mSyZero), 2);
			bljsStr = String
					.valueOf(formatter.formatDouble(
									(double) ((amount * (4 - i)) / (mSyZero) * 100), 2))
							+ "%";
			// sortOrder 1 right-aligns the price inside the left label column and places the
			// percentage in the right column, both centred on the row; otherwise both sit on the
			// row inside the chart.
			if (AppConfig.sortOrder == 1) {
				canvas.drawText(
						bljzStr,
						(float) (leftLabelWidth - formatter.measureTextWidth(
								bljzStr, axisPaint1)),
								(float) (4 + i * offsetY + formatter.measureTextHeight(
										bljzStr, axisPaint1) / 2), axisPaint1);
				canvas.drawText(
						bljsStr,
						(float) (getWidth() - rightLabelWidth),
						(float) (4 + i * offsetY + formatter.measureTextHeight(
								bljzStr, axisPaint1) / 2), axisPaint1);
			} else {
				canvas.drawText(
						bljzStr,
						(float) (leftLabelWidth),
						(float) (i * offsetY + 4), axisPaint1);
				canvas.drawText(
						bljsStr,
						(float) (getWidth() - formatter.measureTextWidth(bljsStr,
								axisPaint1)),
								(float) (i * offsetY + 4), axisPaint1);
			}

		}
		// Rows 5 to 7 in axisPaint2, with the row-minus-4 multiple subtracted from the centre and
		// a leading minus sign on the percentage.
		for (int i = 7; i > 4; i--) {// 小于0的百分比计算
			bljzStr2 = formatter.formatDouble(
					(mSyZero - amount * (i - 4)), 2);
			bljsStr2 = "-" + formatter.formatDouble(
					(double) ((amount * (i - 4)) / (mSyZero) * 100), 2)
					+ "%";
			if (AppConfig.sortOrder == 1) {
				canvas.drawText(
						bljzStr2,
						(float) (leftLabelWidth - formatter.measureTextWidth(
								bljzStr2, axisPaint2)),
								(float) (4 + i * offsetY + formatter.measureTextHeight(
										bljzStr2, axisPaint2) / 2), axisPaint2);
				canvas.drawText(
						bljsStr2,
						(float) (getWidth() - rightLabelWidth),
						(float) (4 + i * offsetY + formatter.measureTextHeight(
								bljzStr2, axisPaint2) / 2), axisPaint2);
			} else {
				canvas.drawText(
						bljzStr2,
						(float) (leftLabelWidth),
						(float) (i * offsetY + 4), axisPaint2);
				canvas.drawText(
						bljsStr2,
						(float) (getWidth() - formatter.measureTextWidth(bljsStr2,
								axisPaint2)),
								(float) (i * offsetY + 4), axisPaint2);
			}

		}
		// The centre row shows the centre price and a fixed 0.00% in textPaint2.
		if (AppConfig.sortOrder == 1) {
			canvas.drawText(formatter.formatDouble(mSyZero, 2), (float)
					(leftLabelWidth - formatter.measureTextWidth(formatter
							.formatDouble(mSyZero, 2), textPaint2)),
							(float) (4 + 4 * offsetY + formatter.measureTextHeight(formatter
									.formatDouble(mSyZero, 2), textPaint2) / 2), textPaint2);
			canvas.drawText("0.00%", (float) (getWidth() - rightLabelWidth),
					(float) (4 + 4 * offsetY + formatter.measureTextHeight(formatter
							.formatDouble(mSyZero, 2), textPaint2) / 2), textPaint2);
		} else {
			canvas.drawText(formatter.formatDouble(mSyZero, 2), (float)
					(leftLabelWidth),
					(float) (4 * offsetY + 4), textPaint2);
			canvas.drawText("0.00%", (float) (getWidth() - formatter
					.measureTextWidth("0.00%", textPaint2)),
					(float) (4 * offsetY + 4), textPaint2);
		}

	}

	/** 设置触摸状态 */
	private void setTouchMode(MotionEvent event) {
		// Raw coordinates are used so that the distance stays valid even if the view moves.
		float dx = Math.abs(event.getRawX() - touchX);
		float dy = Math.abs(event.getRawY() - touchY);
		int pointerCount = event.getPointerCount();
		float distance = FloatMath.sqrt(dx * dx + dy * dy);
		// Only a move of more than 15 px from the reference point changes mode: 9 and 12 px give
		// exactly 15 and keep the press; two pointers give mode 3, one gives mode 2.
		if (distance > 15.0f) {
			if (pointerCount == 2) {
				touchMode = 3;
			} else {
				touchMode = 2;
			}
			touchX = event.getRawX();
			touchY = event.getRawY();
		}
	}

	/**
	 * Filled, anti-aliased paint in the given colour, the base for every paint in the view.
	 */
	public Paint createPaint(int color) {
		Paint paint = new Paint();
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		return paint;
	}

	/**
	 * Candle-mode data entry: replaces the bars, brings each enabled indicator up to date, sizes
	 * the window, refreshes signals when useFastPrint is on, clears the seven reset flags,
	 * computes the price range and requests a redraw. Calls with a null or empty list change
	 * nothing but the handler.
	 */
	public void drawKLine(List priceHistories, Handler handler) {
		this.handler = handler;
		if (priceHistories != null && priceHistories.size() > 0) {

			// The incoming list replaces the old bars, so the caller must pass the full history
			// each time.
			ohlcList.clear();// 这里选择覆盖而不是添加
			ohlcList.addAll(priceHistories);
			// 初始化显示的蜡烛个数,按照数据的来定
			if (showNum > ohlcList.size()) {
				// Clamps the count before the indicators run; it is recomputed from the chart
				// width further down.
				showNum = ohlcList.size();
			}
			// Any reset flag forces a full rebuild by zeroing lastDataSize.
			if (AppConfig.printPreview || AppConfig.debugMode
					|| AppConfig.useHighDpi
					|| AppConfig.printEnabled
					|| AppConfig.allowDiscount
					|| AppConfig.allowCredit
					|| AppConfig.offlineMode) {
				lastDataSize = 0;
			}
			// New-bar count for incremental updates: 0 on a full rebuild; otherwise the growth
			// plus one so the last old bar is redone, e.g. 100 bars growing to 102 gives 3, and an
			// unchanged size gives 1.
			int newDataCount = 0;
			if (lastDataSize == 0) {
				newDataCount = 0;
				lastDataSize = ohlcList.size();
			} else {
				int addSize = ohlcList.size() - lastDataSize;
				newDataCount = addSize == 0 ? 1 : addSize + 1;
				lastDataSize = ohlcList.size();
			}

			// Each indicator block below follows one pattern: it is created and fully computed
			// when null, fully recomputed when any reset flag is set, and otherwise updated with
			// newDataCount.
			if (AppConfig.playSound) {
				if (alligatorIndicator == null) {
					alligatorIndicator = new AlligatorIndicator();
					alligatorIndicator.initValues(ohlcList, AppConfig.jawPeriod,
							AppConfig.teethPeriod, AppConfig.lipsPeriod);
				} else {
					if (AppConfig.printPreview || AppConfig.debugMode
							|| AppConfig.useHighDpi
							|| AppConfig.printEnabled
							|| AppConfig.allowDiscount
							|| AppConfig.allowCredit
							|| AppConfig.offlineMode) {
						alligatorIndicator.initValues(ohlcList, AppConfig.jawPeriod,
								AppConfig.teethPeriod,
								AppConfig.lipsPeriod);

					} else {
						alligatorIndicator
								.appendValues(ohlcList, AppConfig.jawPeriod,
										AppConfig.teethPeriod,
										AppConfig.lipsPeriod,
										newDataCount);
					}

				}
			}

			if (AppConfig.vibrateOnScan) {
				if (pbxIndicator == null) {
					pbxIndicator = new PbxChart();
					pbxIndicator.computePbx(ohlcList,
							AppConfig.pbxPeriod1, AppConfig.pbxPeriod2,
							AppConfig.pbxPeriod3, AppConfig.pbxPeriod4,
							AppConfig.pbxPeriod5, AppConfig.pbxPeriod6,
							AppConfig.amountDecimals);
				} else {
					if (AppConfig.printPreview || AppConfig.debugMode
							|| AppConfig.useHighDpi
							|| AppConfig.printEnabled
							|| AppConfig.allowDiscount
							|| AppConfig.allowCredit
							|| AppConfig.offlineMode) {
						pbxIndicator.computePbx(ohlcList,
								AppConfig.pbxPeriod1,
								AppConfig.pbxPeriod2, AppConfig.pbxPeriod3,
								AppConfig.pbxPeriod4, AppConfig.pbxPeriod5,
								AppConfig.pbxPeriod6,
								AppConfig.amountDecimals);
					} else {
						pbxIndicator
								.updateLastPbx(ohlcList,
										AppConfig.pbxPeriod1,
										AppConfig.pbxPeriod2,
										AppConfig.pbxPeriod3, AppConfig.pbxPeriod4,
										AppConfig.pbxPeriod5, AppConfig.pbxPeriod6,
										AppConfig.amountDecimals, newDataCount);
					}
				}
			}
			if (AppConfig.logToFile) {
				if (maIndicator == null) {
					maIndicator = new MovingAverageRenderer();
					maIndicator.recalculate(ohlcList,
							AppConfig.maPeriod1, AppConfig.maPeriod2,
							AppConfig.maPeriod3,
							AppConfig.maPeriod4,
							AppConfig.maPeriod5, AppConfig.copyCount,
							AppConfig.priceDecimals);

				} else {
					if (AppConfig.printPreview || AppConfig.debugMode
							|| AppConfig.useHighDpi
							|| AppConfig.printEnabled
							|| AppConfig.allowDiscount
							|| AppConfig.allowCredit
							|| AppConfig.offlineMode) {
						maIndicator.recalculate(ohlcList,
								AppConfig.maPeriod1, AppConfig.maPeriod2,
								AppConfig.maPeriod3,
								AppConfig.maPeriod4,
								AppConfig.maPeriod5, AppConfig.copyCount,
								AppConfig.priceDecimals);

					} else {
						maIndicator.updateLatest(ohlcList,
								AppConfig.maPeriod1, AppConfig.maPeriod2,
								AppConfig.maPeriod3,
								AppConfig.maPeriod4,
								AppConfig.maPeriod5, AppConfig.copyCount,
								AppConfig.priceDecimals, newDataCount);
					}

				}

			}
			// From here several indicators receive the caller's list instead of ohlcList; both
			// hold the same elements in the same order, since ohlcList was just refilled from it.
			if (AppConfig.showLogo) {
				if (gumaIndicator == null) {
					gumaIndicator = new GumaIndicator();
					gumaIndicator.computeAll(priceHistories,
							AppConfig.gumaPeriod1,
							AppConfig.gumaPeriod2, AppConfig.gumaPeriod3,
							AppConfig.gumaPeriod4,
							AppConfig.gumaPeriod5, AppConfig.gumaPeriod6,
							AppConfig.gumaPeriod7, AppConfig.gumaPeriod8,
							AppConfig.gumaPeriod9, AppConfig.gumaPeriod10,
							AppConfig.gumaPeriod11, AppConfig.gumaPeriod12,
							AppConfig.offsetX, 2);
				} else {
					if (AppConfig.printPreview || AppConfig.debugMode
							|| AppConfig.useHighDpi
							|| AppConfig.printEnabled
							|| AppConfig.allowDiscount
							|| AppConfig.allowCredit
							|| AppConfig.offlineMode) {
						gumaIndicator.computeAll(priceHistories,
								AppConfig.gumaPeriod1,
								AppConfig.gumaPeriod2, AppConfig.gumaPeriod3,
								AppConfig.gumaPeriod4,
								AppConfig.gumaPeriod5, AppConfig.gumaPeriod6,
								AppConfig.gumaPeriod7, AppConfig.gumaPeriod8,
								AppConfig.gumaPeriod9, AppConfig.gumaPeriod10,
								AppConfig.gumaPeriod11, AppConfig.gumaPeriod12,
								AppConfig.offsetX, 2);
					} else {
						gumaIndicator.updateLast(priceHistories,
								AppConfig.gumaPeriod1,
								AppConfig.gumaPeriod2, AppConfig.gumaPeriod3,
								AppConfig.gumaPeriod4,
								AppConfig.gumaPeriod5, AppConfig.gumaPeriod6,
								AppConfig.gumaPeriod7, AppConfig.gumaPeriod8,
								AppConfig.gumaPeriod9, AppConfig.gumaPeriod10,
								AppConfig.gumaPeriod11, AppConfig.gumaPeriod12,
								AppConfig.offsetX, 2, newDataCount);
					}

				}
			}

			if (AppConfig.verboseLog) {
				if (dkxIndicator == null) {
					dkxIndicator = new DkxRenderer();
					dkxIndicator.computeDkx(ohlcList,
							AppConfig.dkxPeriod, AppConfig.madkxPeriod);
				} else {
					if (AppConfig.printPreview || AppConfig.debugMode
							|| AppConfig.useHighDpi
							|| AppConfig.printEnabled
							|| AppConfig.allowDiscount
							|| AppConfig.allowCredit
							|| AppConfig.offlineMode) {
						dkxIndicator.computeDkx(ohlcList,
								AppConfig.dkxPeriod, AppConfig.madkxPeriod);
					} else {
						dkxIndicator.updateDkx(ohlcList,
								AppConfig.dkxPeriod, AppConfig.madkxPeriod,
								newDataCount);
					}

				}
			}

			if (AppConfig.useCompression) {
				if (bollIndicator == null) {
					bollIndicator = new BollingerChart();
					bollIndicator.computeBands(ohlcList,
							AppConfig.bollPeriod, 0, AppConfig.weightDecimals);

				} else {
					if (AppConfig.printPreview || AppConfig.debugMode
							|| AppConfig.useHighDpi
							|| AppConfig.printEnabled
							|| AppConfig.allowDiscount
							|| AppConfig.allowCredit
							|| AppConfig.offlineMode) {
						bollIndicator.computeBands(ohlcList,
								AppConfig.bollPeriod, 0, AppConfig.weightDecimals);
					} else {
						bollIndicator.appendBands(ohlcList,
								AppConfig.bollPeriod, 0, AppConfig.weightDecimals,
								newDataCount);
					}

				}
			}

			if (AppConfig.showWatermark) {
				if (mikeIndicator == null) {
					mikeIndicator = new MikeIndicator();
					mikeIndicator.calculateValues(priceHistories,
							AppConfig.mikePeriod, 2);
				} else {
					if (AppConfig.printPreview || AppConfig.debugMode
							|| AppConfig.useHighDpi
							|| AppConfig.printEnabled
							|| AppConfig.allowDiscount
							|| AppConfig.allowCredit
							|| AppConfig.offlineMode) {
						mikeIndicator.calculateValues(priceHistories,
								AppConfig.mikePeriod, 2);
					} else {
						mikeIndicator.updateValues(priceHistories,
								AppConfig.mikePeriod, 2, newDataCount);
					}

				}
			}

			// MACD here feeds the candle-mode lower panel; drawMinute reuses the same instance
			// with secondaryList.
			if (AppConfig.useCache) {
				if (macdIndicator == null) {
					macdIndicator = new MacdIndicator();
					macdIndicator.calculateMacd(ohlcList, AppConfig.macdFastPeriod,
							AppConfig.macdSlowPeriod, AppConfig.macdSignalPeriod,
							AppConfig.rateDecimals);
				} else {
					if (AppConfig.printPreview || AppConfig.debugMode
							|| AppConfig.useHighDpi
							|| AppConfig.printEnabled
							|| AppConfig.allowDiscount
							|| AppConfig.allowCredit
							|| AppConfig.offlineMode) {
						macdIndicator.calculateMacd(ohlcList,
								AppConfig.macdFastPeriod, AppConfig.macdSlowPeriod,
								AppConfig.macdSignalPeriod, AppConfig.rateDecimals);
					} else {
						macdIndicator.updateMacd(ohlcList,
								AppConfig.macdFastPeriod, AppConfig.macdSlowPeriod,
								AppConfig.macdSignalPeriod, AppConfig.rateDecimals,
								newDataCount);
					}

				}
			}

			if (AppConfig.showRsi) {
				if (rsiIndicator == null) {
					rsiIndicator = new RsiIndicator();
					rsiIndicator.calculate(ohlcList, AppConfig.rsiPeriod, AppConfig.discountDecimals);
				} else {
					if (AppConfig.printPreview || AppConfig.debugMode
							|| AppConfig.useHighDpi
							|| AppConfig.printEnabled
							|| AppConfig.allowDiscount
							|| AppConfig.allowCredit
							|| AppConfig.offlineMode) {
						rsiIndicator.calculate(ohlcList, AppConfig.rsiPeriod,
								AppConfig.discountDecimals);
					} else {
						rsiIndicator.update(ohlcList, AppConfig.rsiPeriod,
								AppConfig.discountDecimals, newDataCount);
					}

				}
			}

			if (AppConfig.showDmi) {
				if (dmiIndicator == null) {
					dmiIndicator = new DmiChart();
					dmiIndicator.calculate(ohlcList, AppConfig.dmiPeriod);
				} else {
					if (AppConfig.printPreview || AppConfig.debugMode
							|| AppConfig.useHighDpi
							|| AppConfig.printEnabled
							|| AppConfig.allowDiscount
							|| AppConfig.allowCredit
							|| AppConfig.offlineMode) {
						dmiIndicator.calculate(ohlcList, AppConfig.dmiPeriod);
					} else {
						dmiIndicator.update(ohlcList, AppConfig.dmiPeriod,
								newDataCount);
					}

				}
			}

			if (AppConfig.showKdj) {
				if (kdjIndicator == null) {
					kdjIndicator = new KdjIndicator();
					kdjIndicator.calculate(priceHistories, AppConfig.kdjPeriod, 2,
							AppConfig.kdjM1, AppConfig.kdjM2);
				} else {
					if (AppConfig.printPreview || AppConfig.debugMode
							|| AppConfig.useHighDpi
							|| AppConfig.printEnabled
							|| AppConfig.allowDiscount
							|| AppConfig.allowCredit
							|| AppConfig.offlineMode) {
						kdjIndicator.calculate(priceHistories, AppConfig.kdjPeriod, 2,
								AppConfig.kdjM1, AppConfig.kdjM2);
					} else {
						kdjIndicator.update(priceHistories, AppConfig.kdjPeriod, 2,
								newDataCount, AppConfig.kdjM1, AppConfig.kdjM2);
					}

				}
			}

			if (AppConfig.showWr) {
				if (wrIndicator == null) {
					wrIndicator = new WilliamsRChart();
					wrIndicator.calculate(priceHistories, AppConfig.wrPeriod1,
							AppConfig.wrPeriod2, 2);
				} else {
					if (AppConfig.printPreview || AppConfig.debugMode
							|| AppConfig.useHighDpi
							|| AppConfig.printEnabled
							|| AppConfig.allowDiscount
							|| AppConfig.allowCredit
							|| AppConfig.offlineMode) {
						wrIndicator.calculate(priceHistories, AppConfig.wrPeriod1,
								AppConfig.wrPeriod2, 2);
					} else {
						wrIndicator.update(priceHistories, AppConfig.wrPeriod1,
								AppConfig.wrPeriod2, 2, newDataCount);
					}

				}
			}

			if (AppConfig.showCci) {
				if (cciIndicator == null) {
					cciIndicator = new CciChart();
					cciIndicator.calculate(priceHistories, AppConfig.cciPeriod, 2);
				} else {
					if (AppConfig.printPreview || AppConfig.debugMode
							|| AppConfig.useHighDpi
							|| AppConfig.printEnabled
							|| AppConfig.allowDiscount
							|| AppConfig.allowCredit
							|| AppConfig.offlineMode) {
						cciIndicator.calculate(priceHistories, AppConfig.cciPeriod, 2);
					} else {
						cciIndicator.update(priceHistories, AppConfig.cciPeriod, 2,
								newDataCount);
					}

				}
			}

			if (AppConfig.showAtr) {
				if (atrIndicator == null) {
					atrIndicator = new AtrIndicator();
					atrIndicator.calculate(priceHistories, AppConfig.atrPeriod, 2);
				} else {
					if (AppConfig.printPreview || AppConfig.debugMode
							|| AppConfig.useHighDpi
							|| AppConfig.printEnabled
							|| AppConfig.allowDiscount
							|| AppConfig.allowCredit
							|| AppConfig.offlineMode) {
						atrIndicator.calculate(priceHistories, AppConfig.atrPeriod, 2);
					} else {
						atrIndicator.update(priceHistories, AppConfig.atrPeriod, 2,
								newDataCount);
					}

				}
			}

			if (AppConfig.showBias) {
				if (biasIndicator == null) {
					biasIndicator = new BiasChart();
					biasIndicator.calculate(priceHistories, AppConfig.biasPeriod1,
							AppConfig.biasPeriod2, AppConfig.biasPeriod3,
							AppConfig.quantityDecimals);
				} else {
					if (AppConfig.printPreview || AppConfig.debugMode
							|| AppConfig.useHighDpi
							|| AppConfig.printEnabled
							|| AppConfig.allowDiscount
							|| AppConfig.allowCredit
							|| AppConfig.offlineMode) {
						biasIndicator.calculate(priceHistories, AppConfig.biasPeriod1,
								AppConfig.biasPeriod2, AppConfig.biasPeriod3,
								AppConfig.quantityDecimals);
					} else {
						biasIndicator.update(priceHistories, AppConfig.biasPeriod1,
								AppConfig.biasPeriod2, AppConfig.biasPeriod3,
								AppConfig.quantityDecimals, newDataCount);
					}

				}
			}

			if (AppConfig.showPsy) {
				if (psyIndicator == null) {
					psyIndicator = new PsyIndicator();
					psyIndicator.calculateValues(priceHistories,
							AppConfig.psyPeriod, AppConfig.psyMaPeriod, 2);
				} else {
					if (AppConfig.printPreview || AppConfig.debugMode
							|| AppConfig.useHighDpi
							|| AppConfig.printEnabled
							|| AppConfig.allowDiscount
							|| AppConfig.allowCredit
							|| AppConfig.offlineMode) {
						psyIndicator.calculateValues(priceHistories,
								AppConfig.psyPeriod, AppConfig.psyMaPeriod, 2);
					} else {
						psyIndicator.updateValues(priceHistories,
								AppConfig.psyPeriod, AppConfig.psyMaPeriod, 2,
								newDataCount);
					}

				}
			}

			if (AppConfig.showTrix) {
				if (trixIndicator == null) {
					trixIndicator = new TrixChart();
					trixIndicator.calculate(priceHistories, AppConfig.trixPeriod,
							AppConfig.trixMaPeriod, 2);
				} else {
					if (AppConfig.printPreview || AppConfig.debugMode
							|| AppConfig.useHighDpi
							|| AppConfig.printEnabled
							|| AppConfig.allowDiscount
							|| AppConfig.allowCredit
							|| AppConfig.offlineMode) {
						trixIndicator.calculate(priceHistories, AppConfig.trixPeriod,
								AppConfig.trixMaPeriod, 2);
					} else {
						trixIndicator.update(priceHistories, AppConfig.trixPeriod,
								AppConfig.trixMaPeriod, 2, newDataCount);
					}

				}
			}

			// Sizes the window from the laid-out width: 600 px at width 15 gives 39 bars; before
			// layout the width is 0 and the earlier count is kept.
			showNum = getChartWidth() == 0 ? showNum
					: (int) (getChartWidth() / candleWidth) - 1;
			if (showNum > ohlcList.size()) {
				showNum = ohlcList.size();
			}
			// With playSound on, AppConfig.jawSpeed slots are given up. computePriceRange scans
			// that many extra positions past the window for the shifted Alligator lines.
			if (AppConfig.playSound) {
				showNum -= AppConfig.jawSpeed;
			}
			// offlineMode places the window at the remembered selectedTime; otherwise it ends at
			// the newest bar.
			dataStartIndex = AppConfig.offlineMode ? chartDrawer.findIndexByTime(
					selectedTime, ohlcList) : ohlcList.size() - showNum;
			if (AppConfig.useFastPrint) {
				System.currentTimeMillis();
				// Signals in AppConfig.saleList pair one to one with AppConfig.itemList; they are
				// rebuilt from scratch when the list is empty or a rebuild flag is set, and
				// showPreviewPane is cleared afterwards.
				if (AppConfig.showPreviewPane || AppConfig.printPreview
						|| AppConfig.debugMode || AppConfig.offlineMode
						|| AppConfig.saleList.size() == 0
						|| AppConfig.useHighDpi) {
					// 全量重新计算信号
					AppConfig.saleList.clear();
					for (int i = 0; i < AppConfig.itemList.size(); i++) {
						SignalResult signal = chartDrawer.computeSignal(
								AppConfig.itemList, i, pbxIndicator);
						AppConfig.saleList.add(signal);
					}
					AppConfig.showPreviewPane = false;
				} else {
					// 只重新计算最后的信号
					// The loader replaces the last bars in place, so the bars can also come back
					// fewer: signals are dropped back to the first bar recomputed, at least the last.
					newDataCount = newDataCount < 1 ? 1 : newDataCount;
					while (AppConfig.saleList.size() > ohlcList.size() - newDataCount) {
						AppConfig.saleList.remove(AppConfig.saleList.size() - 1);
					}
					// Recomputes the newest bars in ascending order so list positions keep
					// matching bar indices: 100 items and a count of 3 recompute indices 97, 98
					// and 99.
					for (; newDataCount > 0; newDataCount--) {
						SignalResult signal = chartDrawer.computeSignal(
								AppConfig.itemList, AppConfig.itemList.size()
										- newDataCount, pbxIndicator);
						AppConfig.saleList.add(signal);
					}
				}
				System.currentTimeMillis();
				// Runs after saleList is complete, with the freshly updated pbxIndicator.
				chartDrawer.updateSignals(pbxIndicator, ohlcList);
			}
			// Clears the flags only after every indicator is rebuilt, which re-enables onDraw and
			// touch handling.
			AppConfig.printPreview = false;
			AppConfig.debugMode = false;
			AppConfig.useHighDpi = false;
			AppConfig.printEnabled = false;
			AppConfig.allowDiscount = false;
			AppConfig.allowCredit = false;
			AppConfig.offlineMode = false;
			// The range must follow the flag reset and window sizing, since it reads both the
			// window and the indicator lists.
			computePriceRange();
			invalidate();
		}
	}

	/**
	 * Line-mode data entry: replaces the bars, takes the price range over the whole list rather
	 * than a window, and prepares the MACD panel from the second list when showLowerGrid is set.
	 */
	public void drawMinute(List priceHistoriesK,
			List priceHistoriesL, Handler handler) {
		this.handler = handler;
		if (priceHistoriesK != null && priceHistoriesK.size() > 0) {
			ohlcList.clear();// 这里选择覆盖而不是添加
			ohlcList.addAll(priceHistoriesK);
			// The second list is dereferenced here, so it must not be null even when empty.
			if (priceHistoriesL.size() != 0) {
				secondaryList.clear();
				secondaryList.addAll(priceHistoriesL);
			}
			// Both plotted series, getGrossWeight and getRate, widen the range, so neither line is
			// clipped.
			minPrice = ((GoodsItem) ohlcList.get(0)).getGrossWeight();
			maxPrice = ((GoodsItem) ohlcList.get(0)).getGrossWeight();
			for (int i = 0; i < ohlcList.size(); ++i) {
				GoodsItem entry = ((GoodsItem) ohlcList.get(i));
				minPrice = minPrice < entry.getGrossWeight() ? minPrice : entry.getGrossWeight();
				maxPrice = maxPrice > entry.getGrossWeight() ? maxPrice : entry.getGrossWeight();
				minPrice = minPrice < entry.getRate() ? minPrice : entry.getRate();
				maxPrice = maxPrice > entry.getRate() ? maxPrice : entry.getRate();
			}
			if (showLowerGrid) {
				if (AppConfig.sortOrder == 1) {
					leftLabelWidth = textPaint2.measureText("00000000");
					rightLabelWidth = textPaint2.measureText("0.00%");
				} else {
					leftLabelWidth = 2;
					rightLabelWidth = 2;
				}
				// Without a reset flag an existing MACD keeps its earlier values here; only a new
				// instance or a flagged call recomputes from secondaryList.
				if (macdIndicator == null) {
					macdIndicator = new MacdIndicator();
					macdIndicator.calculateMacd(secondaryList,
							AppConfig.macdFastPeriod, AppConfig.macdSlowPeriod,
							AppConfig.macdSignalPeriod, AppConfig.rateDecimals);
				} else {
					if (AppConfig.printPreview || AppConfig.debugMode
							|| AppConfig.useHighDpi
							|| AppConfig.printEnabled
							|| AppConfig.allowDiscount
							|| AppConfig.allowCredit
							|| AppConfig.offlineMode) {
						macdIndicator.calculateMacd(secondaryList,
								AppConfig.macdFastPeriod, AppConfig.macdSlowPeriod,
								AppConfig.macdSignalPeriod, AppConfig.rateDecimals);
					}
				}
				// Panel window in bars: a 600 px view with 2 px label columns at width 15 gives
				// (int)(596 / 15) - 1 = 38.
				secondaryShowNum = getWidth() == 0 ? secondaryShowNum
						: (int) ((getWidth() - leftLabelWidth - rightLabelWidth) / candleWidth) - 1;
				if (secondaryShowNum > secondaryList.size()) {
					secondaryShowNum = secondaryList.size();
				}
				// Anchors the panel window at the newest element before MACD rescales to it.
				secondaryStartIndex = secondaryList.size() - secondaryShowNum;
				macdIndicator.updateMinMax(secondaryStartIndex,
						secondaryShowNum, AppConfig.macdFastPeriod, AppConfig.macdSlowPeriod,
						AppConfig.macdSignalPeriod);

			}
			// Clears the reset flags so that onDraw will paint; no computePriceRange is needed,
			// since the range was set above.
			AppConfig.printPreview = false;
			AppConfig.debugMode = false;
			AppConfig.useHighDpi = false;
			AppConfig.printEnabled = false;
			AppConfig.allowDiscount = false;
			AppConfig.allowCredit = false;
			AppConfig.offlineMode = false;
			invalidate();
		}

	}

	public double getCandleWidth() {
		return candleWidth;
	}

	/**
	 * Pass-throughs to GridChartView geometry under the names used by the indicator and drawer
	 * code.
	 */
	public float getDownChartHeight() {

		return getLowerChartHeight();
	}

	public float getKChartWidth() {
		return getChartWidth();
	}

	/**
	 * 返回底部视图的最大值
	 */
	public double getLowMaxPrice() {
		// Lower panel scale: MACD's extremes when useCache is on, else a fixed 0 to 100.
		return AppConfig.useCache ? macdIndicator
				.getMax() : 100;
	}

	/**
	 * 返回底部视图的最小值
	 */
	public double getLowMinPrice() {
		return AppConfig.useCache ? macdIndicator
				.getMin() : 0;
	}

	/**
	 * Fixed margins matching the literal 44, 2 and 4 used throughout the drawing code; changing
	 * one here does not move those literals.
	 */
	public int getMarginBottom() {
		return 44;
	}

	/**
	 * 左间隔
	 */
	public int getMarginLeft() {
		return 2;
	}

	/**
	 * 上间隔
	 */
	public int getMarginTop() {
		return 4;
	}

	/**
	 * 获取k线图表格内容区域最大价格；
	 */
	public double getMaxPrice() {
		return maxPrice;
	}

	/**
	 * 获取k线图表格内容区域的最小价格；
	 */
	public double getMinPrice() {
		return minPrice;
	}

	/**
	 * 返回数据集合；
	 */
	public List<GoodsItem> getOHLCData() {
		// Returns the view's own list, so changes made by the caller appear on the next draw and
		// can disturb the window indices.
		return ohlcList;
	}

	public float getUPChartHeight() {
		return getUperChartHeight();
	}

	/**
	 * 上下面边框的间隔
	 */
	public int getUPToLow() {
		return 5;
	}

	public int getmDataStartIndext() {

		return dataStartIndex;
	}

	public int getmShowDataNum() {
		return showNum;
	}

	// End (exclusive) of the shown window. With fewer bars than the shown count it stops at the
	// last loaded bar.
	public int getmDataEndIndex() {
		return Math.min(dataStartIndex + showNum, ohlcList.size());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The grid from GridChartView is drawn first, and everything below paints over it.
		super.onDraw(canvas);
		// Nothing is drawn while any reset flag is set, because drawKLine is still rebuilding the
		// indicators.
		if (ohlcList != null && ohlcList.size() > 0
				&& !AppConfig.printPreview && !AppConfig.debugMode
				&& !AppConfig.useHighDpi
				&& !AppConfig.printEnabled
				&& !AppConfig.allowDiscount
				&& !AppConfig.allowCredit
				&& !AppConfig.offlineMode) {
			// Line mode recomputes label widths, stepWidth and the lower panel height on every
			// frame; at height 600 with rowCount 7, the panel is (552 / 8) * 3 = 207 px and each
			// row is (552 - 207) / 8 = 43.125 px.
			if (AppConfig.enableZoom) {
				if (AppConfig.sortOrder == 1) {
					leftLabelWidth = textPaint2.measureText("00000000");
					rightLabelWidth = textPaint2.measureText("0.00%");
				} else {
					leftLabelWidth = 2;
					rightLabelWidth = 2;
				}
				stepWidth = (getWidth() - leftLabelWidth - rightLabelWidth) / 1380.0F;
				lowerChartOffset = showLowerGrid ? (getHeight() - 44
						- 4) / (rowCount + 1) * 3 : 0;
				// 计算行、列间距
				float mLatitudeSpacing = (getHeight() - 44 - 4 - lowerChartOffset) / (rowCount + 1);
				// Column spacing splits the usable width into sectionCount + 1 parts; drawMaLines
				// uses it to place its time labels on the same columns.
				float mLongitudeSpacing = (getWidth() - leftLabelWidth - rightLabelWidth) / (sectionCount + 1);
				drawHorizontalGrid(canvas, mLatitudeSpacing);
				drawVerticalGrid(canvas, mLongitudeSpacing);
				drawMaLines(canvas, mLongitudeSpacing);
			} else {
				// Candle mode sets the label width the lower panels need, then draws candles,
				// marks and finally the y labels, so the labels sit on top.
				if (AppConfig.sortOrder == 1) {
					priceLabelWidth = textPaint2.measureText("00000000");
				} else {
					priceLabelWidth = 0;
				}
				drawMainChart(canvas);// 画主图
				drawMarks(canvas);// 画参考线
				drawYAxisLabels(canvas);// 画y轴标尺
			}
		}

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		int chartWidth = getWidth();
		int chartHeight = getHeight();
		// Logs the measured and passed sizes.
		Log.e("", "获取宽度：" + chartWidth + "方法里的宽度：" + w);
		Log.e("", "获取高度：" + chartHeight + "方法里的高度：" + h);
		// Candle mode rebuilds the window for the new width minus 4 px and the right area; if it
		// shrank and the window was not at the end, the start moves right so the right edge stays
		// put.
		if (getRightArea() >= 0 && !AppConfig.enableZoom) {
			int num = showNum;
			showNum = (int) ((w - 4 - getRightArea()) / candleWidth) - 1;
			if (AppConfig.playSound) {
				showNum -= AppConfig.jawSpeed;
			}
			// 100 bars, old count 40, new count 30 and start 10 give a start of 20, so the window
			// still ends at bar 50.
			if (dataStartIndex < ohlcList.size() - showNum && showNum < num) {
				int start = dataStartIndex;
				dataStartIndex = num - showNum + start;
			}
			computePriceRange();
			invalidate();
			Log.e("", "已经刷新数据");
		}
		// Reads the count before this call's increment below, so it acts on the second counted
		// size change of a cycle, in line mode only.
		if (sizeChangeCount == 1 && AppConfig.enableZoom) {
			if (AppConfig.sortOrder == 1) {
				leftLabelWidth = textPaint2.measureText("00000000");
				rightLabelWidth = textPaint2.measureText("0.00%");
			} else {
				leftLabelWidth = 2;
				rightLabelWidth = 2;
			}
			// Same panel-window sizing as drawMinute, using the new width w.
			secondaryShowNum = getWidth() == 0 ? secondaryShowNum
					: (int) ((w - leftLabelWidth - rightLabelWidth) / candleWidth) - 1;
			if (secondaryShowNum > secondaryList.size()) {
				secondaryShowNum = secondaryList.size();
			}
			secondaryStartIndex = secondaryList.size() - secondaryShowNum;
			invalidate();
			Log.e("", "onSizeChanged");
		}
		// 发送消息
		if (handler != null && AppConfig.showUnit) {
			// The counter runs 1, 2 and then wraps to 0; each value goes out as arg1 of message
			// 29.
			sizeChangeCount++;
			Message msg = new Message();
			msg.arg1 = sizeChangeCount;
			msg.what = 29;
			handler.sendMessage(msg);
			if (sizeChangeCount >= 2) {
				sizeChangeCount = 0;
			}

		}
		// The first call with showUnit off only turns it on, so messages start from the next size
		// change.
		if (!AppConfig.showUnit) {
			AppConfig.showUnit = true;
		}

	}

	/**
	 * Gestures are ignored while any reset flag is set, and consumed without action in line mode;
	 * the method returns true in every case, so the view keeps getting the rest of each gesture.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!AppConfig.printPreview && !AppConfig.debugMode
				&& !AppConfig.useHighDpi
				&& !AppConfig.printEnabled
				&& !AppConfig.allowDiscount
				&& !AppConfig.allowCredit
				&& !AppConfig.offlineMode) {
			if (AppConfig.enableZoom) {
				return true;
			} else {
				// One pointer pans the candle window; two pointers pinch-zoom it.
				int mPointCount = event.getPointerCount();
				if (mPointCount == 1) {
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_POINTER_UP:
					case MotionEvent.ACTION_UP:
						if (touchMode == 1) {
							touchMode = 0;
						} else {
							touchMode = 0;
						}
						// showClock is set only when the window ends exactly at the newest bar
						// after the finger lifts.
						if ((dataStartIndex + showNum) == ohlcList
								.size()) {
							AppConfig.showClock = true;
						} else {
							AppConfig.showClock = false;
						}
						break;
					// Records the start of a gesture: the window position and the raw touch point.
					case MotionEvent.ACTION_DOWN:
						AppConfig.showClock = false;
						touchMode = 1;
						touchStartIndex = dataStartIndex;// 滑动前的位置
						touchX = event.getRawX();
						touchY = event.getRawY();
						break;
					case MotionEvent.ACTION_MOVE:
						if (ohlcList != null && ohlcList.size() > 0) {
							// A pan moves the window by the drag distance in candle widths from
							// touchStartIndex; at width 15 a 150 px drag left adds 10, and
							// computePriceRange pulls the start back if it passes the end.
							if (touchMode == 2) {
								float moveX = event.getRawX() - touchX;
								if (Math.abs(moveX) < 15) {
									return true;
								}
								if (moveX < 0) {
									dataStartIndex = (int) (touchStartIndex + Math
											.abs(moveX / candleWidth));// 手指向左滑，显示右边的数据
								} else if (moveX > 0) {
									dataStartIndex = (int) (touchStartIndex - moveX
											/ candleWidth);// 手指向右滑，显示左边的数据
									if (dataStartIndex < 0) {
										dataStartIndex = 0;
									}
								}
								// 移除上次记录长度之后追加的数据
								if (ohlcList.size() - lastDataSize != 0) {
									// Trims bars appended since the indicators were last computed,
									// so the window indices stay aligned with the indicator
									// series.
									int removeCount = ohlcList.size() - lastDataSize;
									for (int i = 1; i <= removeCount; i++) {
										ohlcList.remove(ohlcList.size() - 1);
									}
								}
								Log.i("", "删除后集合大小：" + ohlcList.size());
								// When the window nears the start, within
								// chartDrawer.getMaxPeriod() bars, this happens once per
								// showTotal: it records the leftmost bar's time and sends message
								// 25, and the redraw below is skipped because showTotal is now
								// false.
								if (chartDrawer.getMaxPeriod() > dataStartIndex
										&& AppConfig.showTotal && !AppConfig.roundPrices) {
									AppConfig.showTotal = false;
									selectedTime = ((GoodsItem) ohlcList
											.get(dataStartIndex)).getUnit()
											+ " "
											+ ((GoodsItem) ohlcList
													.get(dataStartIndex)).getRemark();
									handler.sendEmptyMessage(25);
								}

								if (AppConfig.showTotal) {
									computePriceRange();
									invalidate();
								}
							} else if (touchMode == 1) {
								// A press turns into a pan or pinch only once setTouchMode sees
								// enough movement.
								setTouchMode(event);
							}
						}
						break;
					case MotionEvent.ACTION_CANCEL:
						touchMode = 0;
						break;
					}
				} else if (mPointCount == 2) {// 多点
					// The action is not masked here, so a second finger arrives as
					// ACTION_POINTER_2_DOWN, which sets the baseline distance that every pinch
					// move needs first.
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						touchMode = 1;
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_POINTER_UP:
						if (touchMode == 1) {
							touchMode = 0;
						} else {
							touchMode = 0;
						}
						if ((dataStartIndex + showNum) == ohlcList
								.size()) {
							AppConfig.showClock = true;
						} else {
							AppConfig.showClock = false;
						}
						break;
					case MotionEvent.ACTION_CANCEL:
						touchMode = 0;
						break;
					case MotionEvent.ACTION_MOVE:
						touchMode = 3;
						if (ohlcList != null && ohlcList.size() > 0) {
							if (touchMode == 3) {
								float dx = Math.abs(event.getX(0)
										- event.getX(1));
								float dy = Math.abs(event.getY(0)
										- event.getY(1));
								final float scale = FloatMath.sqrt(dx * dx + dy
										* dy);
								touchX = event.getRawX();
								touchY = event.getRawY();
								// Zooms by the ratio of the new finger distance to the previous
								// one, then stores the new distance so the next move is compared
								// with this one, not with the gesture's start.
								zoom(pinchDistance, scale);
								// 保存本次缩放情况
								pinchDistance = scale;
								// 重新计算窗口的数据的最大最小价格
								computePriceRange();
								// 重新画K线
								invalidate();
							}
						}
						break;
					case MotionEvent.ACTION_POINTER_2_DOWN:
						AppConfig.showClock = false;
						float dx = Math.abs(event.getX(0) - event.getX(1));
						float dy = Math.abs(event.getY(0) - event.getY(1));
						pinchDistance = FloatMath.sqrt((dx * dx + dy * dy));
						break;
					}
				}
			}
		}

		return true;
	}

	/**
	 * Setters apply the value without clamping; the next computePriceRange brings the window back
	 * inside the data.
	 */
	public void setmDataStartIndext(int mDataStartIndext) {
		this.dataStartIndex = mDataStartIndext;
	}

	public void setmShowDataNum(int mShowDataNum) {
		this.showNum = mShowDataNum;
	}

}
