/*
 * Draws a red crosshair over a KChartsView on a transparent background and lets the user drag it.
 * At ACTION_DOWN, onTouchEvent saves the press point and the current cross point. Each move sets
 * crossX/crossY to that saved point plus the finger offset and calls invalidate. onDraw then snaps
 * x to a candle column and clamps y to the chart's margins, writing both back into the fields. It
 * turns y into a value from the upper or lower chart and draws both lines, with a time label and a
 * value label on red boxes.
 */
package com.he.hswinner.chart.drawing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.he.hswinner.model.AppConfig;
import com.he.hswinner.model.GoodsItem;
import com.he.hswinner.chart.view.KChartsView;

import java.text.DecimalFormat;

public class CrosshairView extends View {
   private KChartsView chartView;
	/**
	 * 绘制画笔
	 */
	private Paint textPaint;
	private Paint linePaint;
	private Paint fillPaint;

	/**
	 * 点击的x,y
	 */
	private float crossX;
	private float crossY;
	/**
	 * Cross position saved at press time; moves are measured from here, not from the previous
	 * move.
	 */
	private float originX;
	private float originY;
	private float touchDownX;
	private float touchDownY;

	/**
	 * 显示文字
	 */

	private String timeLabel = "";
	private double price=0;

	/**
	 * Shows up to three decimals and drops trailing zeros, so 115.0 prints as "115" and 1.23456 as
	 * "1.235".
	 */
	private DecimalFormat pointDf = new DecimalFormat("#.###");;

	public CrosshairView(Context context, KChartsView chartView2) {
		super(context);
		this.chartView = chartView2;
		setBackgroundColor(Color.TRANSPARENT);

		linePaint = new Paint(Paint.DITHER_FLAG);
		linePaint.setColor(Color.RED);

		textPaint = createPaint(Color.WHITE);
		fillPaint = createPaint(Color.RED);

		textPaint.setTextSize(22f);
		fillPaint.setTextSize(22f);

		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(2);
		linePaint.setAntiAlias(true);
		linePaint.setDither(true);
		
		crossX = 0;
		crossY = 0;
	}
    /**
     * Keeps y between marginTop and height minus marginBottom; with height 500 and bottom margin
     * 40, y=480 becomes 460.
     */
    private float clampY(float y) {
        if (y > getHeight() - chartView.getMarginBottom()) {
            y = getHeight() - chartView.getMarginBottom();
        }
        if (y < chartView.getMarginTop()) {
            y = chartView.getMarginTop();
        }
        return y;
    }

    /** 根据像素y计算对应价格 */
    private double priceAtY(float y) {
        // Upper band spans marginTop to kBot; lower band starts one gap plus another marginTop
        // below kBot and ends at the bottom margin.
        float kTop      = chartView.getMarginTop();
        float kBot      = chartView.getMarginTop() + chartView.getUPChartHeight();
        float dTop      = kBot + chartView.getMarginTop() + chartView.getUPToLow();
        float dBot      = getHeight() - chartView.getMarginBottom();

        double mPrice = 0.0;
        // Maps linearly from minPrice at kBot up to maxPrice at marginTop; with marginTop 10,
        // height 200, min 100, max 120, unit is 0.1 and y=60 gives h=150, so 115. A flat range
        // (max equal to min), or a y inside the gap between bands, leaves the result 0.
        if (y <= kBot) {
            double maxPrice = chartView.getMaxPrice();
            double minPrice = chartView.getMinPrice();
            double unit = (maxPrice - minPrice) / chartView.getUPChartHeight();
            float h = chartView.getMarginTop() + chartView.getUPChartHeight() - y;
            double val = y < kTop ? maxPrice - minPrice : h * unit;
            if ((maxPrice - minPrice) != 0) mPrice = val + minPrice;
        } else if (y >= dTop) {
            double maxVal = chartView.getLowMaxPrice();
            double minVal = chartView.getLowMinPrice();
            double unitH  = (maxVal - minVal) / chartView.getDownChartHeight();
            float h       = getHeight() - chartView.getMarginBottom() - y;
            double val    = y > dBot ? 0.0 : unitH * h;
            if ((maxVal - minVal) != 0) mPrice = val + minVal;
        }
        return mPrice;
    }
    /** 列索引 */
    private int candleIndex(int x) {
        // Returns the 1-based visible column under x, rounding a partial column up; a remainder
        // under one pixel counts as a boundary. With marginLeft 0 and width 10, x=30 gives 3, x=31
        // gives 4. The result is clamped to 1..shown count.
        int index;
        // 当前点击的是第几根蜡烛
        if ((int) ((x - chartView.getMarginLeft())
                % chartView.getCandleWidth()) == 0) {
            index = (int) ((x - chartView.getMarginLeft()) / chartView
                    .getCandleWidth());
        } else {
            index = (int) ((x - chartView.getMarginLeft()) / chartView
                    .getCandleWidth() + 1.0);
        }
        if (index < 1) {
            index = 1;
        }
        if (index > chartView.getmShowDataNum()) {
            index = chartView.getmShowDataNum();
        }
        return index;
    }
	/**
	 * 构造绘制用画笔
	 * 
	 * @param color 颜色
	 * @return 填充画笔
	 */
	public Paint createPaint(int color) {
		Paint paint = new Paint();
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		return paint;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
    // ---------- 1) 基本坐标 ----------
    int index = candleIndex((int) crossX);
    // Snaps the vertical line to the right edge of the chosen column: index 3, width 10 gives
    // marginLeft+30.
    crossX = (float) (chartView.getMarginLeft() + index * chartView.getCandleWidth());

    // ---------- 2) 价格 ----------
    crossY = clampY(crossY);
    price  = priceAtY(crossY);
    String priceStr = pointDf.format(price);

    // ---------- 3) 时间 ----------
    int timeIndex = index + chartView.getmDataStartIndext() - 1;
    String timeStr = chartView.getOHLCData().size() != 0
            ? (((GoodsItem) chartView.getOHLCData().get(timeIndex)).getUnit() + " "
               + ((GoodsItem) chartView.getOHLCData().get(timeIndex)).getRemark())
            : "00:00:00";
    timeLabel = timeStr;

    // ---------- 4) 文本测量 ----------
    Rect bounds = new Rect();
    textPaint.getTextBounds(timeStr, 0, timeStr.length(), bounds);
    int timeW = bounds.width();
    int timeH = bounds.height();

    textPaint.getTextBounds(priceStr, 0, priceStr.length(), bounds);
    int priceW = bounds.width();
    int priceH = bounds.height();

    // ---------- 5) 绘制 ----------
    float margin = chartView.getMarginTop();
    float bottomY = getHeight() - chartView.getMarginBottom();

    // 竖线
    canvas.drawLine(crossX, margin, crossX, bottomY, linePaint);

    // 时间文字+背景框
    float timeLeft = crossX - timeW / 2 - 10;
    float timeRight = crossX + timeW / 2 + 10;
    canvas.drawRect(timeLeft, bottomY, timeRight, bottomY + timeH + 10, fillPaint);
    canvas.drawText(timeStr, crossX - timeW / 2, bottomY + timeH + 5, textPaint);

    // 横线
    canvas.drawLine(chartView.getMarginLeft(), crossY,
                    chartView.getMarginLeft() + chartView.getKChartWidth(), crossY, linePaint);

    // 价格文字 + 背景框
    float priceTop  = crossY - priceH / 2 - 5;
    float priceBot  = crossY + priceH / 2 + 5;
    float priceLeft, priceRight, priceTextX, priceTextY;

    // With sortOrder 1 the box starts at the chart's right edge and extends outward; otherwise it
    // ends exactly at that edge, lying inside the chart, with the text at the box's left.
    if (AppConfig.sortOrder == 1) {                               // 放在图表右边界外侧
        priceTextX   = chartView.getMarginLeft() + chartView.getKChartWidth() + 5;
        priceTextY   = crossY + priceH / 2;
        priceLeft    = chartView.getMarginLeft() + chartView.getKChartWidth();
        priceRight   = priceLeft + priceW + 15;
    } else {                                                      // 放在图表右边界内侧
        priceTextX   = chartView.getMarginLeft() + chartView.getKChartWidth() - priceW - 15;
        priceTextY   = crossY + priceH / 2;
        priceLeft    = chartView.getMarginLeft() + chartView.getKChartWidth() - priceW - 15;
        priceRight   = priceLeft + priceW + 15;
    }
    canvas.drawRect(priceLeft, priceTop, priceRight, priceBot, fillPaint);
    canvas.drawText(priceStr, priceTextX, priceTextY, textPaint);}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Always returns true so the view keeps receiving the whole gesture; lifting the finger
		// leaves the crosshair where it was.
		switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            touchDownX = event.getX();
            touchDownY = event.getY();
            // 记录当前十字线坐标
            originX = crossX;
            originY = crossY;
            break;
        case MotionEvent.ACTION_MOVE:
            float dx = event.getX() - touchDownX;
            float dy = event.getY() - touchDownY;
            // 把位移叠加到原始十字线坐标上
            crossX = originX + dx;
            crossY = originY + dy;
            invalidate();
            break;

		}
		return true;
	}
}
