/*
 * Draws horizontal price marks over a KChartsView, plus a small square box to the right of the
 * chart. A touch-down outside the box clamps y to the chart and turns it into a price and a chart
 * number. When AppConfig.useWifi is set, it appends a valid VolumeRecord to the shared
 * AppConfig.returnList. A move rewrites every valid record from the new y. Up or cancel clears
 * every valid flag and sends message 18 to the handler. onDraw reads the same list, keeping valid
 * records whose price lies in their chart's current range, and maps each back to y with priceToY.
 */
package com.he.hswinner.chart.drawing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.he.hswinner.chart.data.VolumeRecord;
import com.he.hswinner.chart.view.KChartsView;
import com.he.hswinner.model.AppConfig;

import java.text.DecimalFormat;

public class PriceMarkView extends View {

    /**
     * Shows at most three decimals with no trailing zeros; for example, 12.5 prints as "12.5" and
     * 3.14159 as "3.142".
     */
    private DecimalFormat priceFormat = new DecimalFormat("#.###");
    private KChartsView chartView;
    private Paint linePaint;
    private Paint markerPaint;
    private Paint textPaint;
    private Paint axisBoxPaint;
    private Paint axisLinePaint;
    /**
     * Raw y of the last down or move, taken before clampToChart pulls it inside the chart.
     */
    private float touchY;
    /**
     * Receives message 18 whenever the held marks are released.
     */
    private Handler handler;

    public PriceMarkView(Context context, KChartsView chartView,
			Handler handler) {
		super(context);
		this.chartView = chartView;
		this.handler = handler;
		setBackgroundColor(Color.TRANSPARENT);
        // Create the line for drawing in price markers set on touch
        linePaint = new Paint(Paint.DITHER_FLAG);// line
        // This colour only applies until the first draw; onDraw re-reads AppConfig.colorAlert
        // every frame.
        linePaint.setColor(AppConfig.colorAlert);

        // Create the paint used for the text that appears in price markers
        textPaint = createPaint(Color.WHITE);
        // Fills both the label box and the two end circles of each mark.
        markerPaint = createPaint(AppConfig.colorAlert);
        // The box paint fills the square to the right of the chart, and the white paint draws the
        // 5 px bar inside it.
        axisBoxPaint = createPaint(Color.rgb(1, 143, 231));
        axisLinePaint = createPaint(Color.WHITE);

        // Set text sizes
        textPaint.setTextSize(22);
        markerPaint.setTextSize(22);
        axisLinePaint.setStrokeWidth(5);

        // Set line styles
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2.0f);
        linePaint.setAntiAlias(true);
        linePaint.setDither(true);
	}

	/**
	 * Returns a new filled, anti-aliased paint in the given colour; every paint except the line
	 * paint is built here.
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
        // Re-reading the colour each frame makes a change to AppConfig.colorAlert show on the next
        // redraw without rebuilding the paints.
        linePaint.setColor(AppConfig.colorAlert);
        markerPaint.setColor(AppConfig.colorAlert);

        for (int i = 0; i < AppConfig.returnList.size(); i++) {
            // A record whose price has left its chart's current min/max is skipped, not removed,
            // so it reappears once the range covers it again.
            boolean pFlag = isPriceInRange(AppConfig.returnList.get(i));

            // If flag is true, draw the current marks
            if (AppConfig.returnList.get(i).getValid()&& pFlag) {

                // Calculate the y position for the given marker
                float y = priceToY(AppConfig.returnList.get(i));
                String text = priceFormat.format(AppConfig.returnList.get(i).getVolume());

                // Draw the line horizontally
                float startX = chartView.getMarginLeft();
                float endX = chartView.getMarginLeft()
                        + chartView.getKChartWidth();

                canvas.drawLine(startX, y, endX, y, linePaint);

                // Centers of the circles at both ends of the line
                float startXcir = 0;
                float endXcir = 0;
                // Draw the text with a shaded box behind it
                float textX = 0;
                float textY = 0;
                float rectStartX = 0;
                float rectStartY = 0;
                float rectEndX = 0;
                float rectEndY = 0;
                // With sortOrder 1 the label box sits just right of the K chart; otherwise it sits
                // inside the chart against its right edge, and the right circle moves left of the
                // box. Example with marginLeft 40, KChartWidth 600 and text width 50: order 1
                // gives a box from 640 to 705, text at 645 and the right circle at 635; otherwise
                // the box runs from 575 to 640, the text starts at 575 and the right circle sits
                // at 570.
                if (AppConfig.sortOrder == 1) {

                    startXcir = chartView.getMarginLeft() + 5;
                    endXcir = (chartView.getMarginLeft()
                            + chartView.getKChartWidth() - 5);
                    textX = (chartView.getMarginLeft()
                            + chartView.getKChartWidth() + 5);
                    // Putting the baseline half the text height below the line roughly centres the
                    // text on it; the box adds 5 px above and below that height.
                    textY = y + measureTextHeight(text, textPaint) / 2;

                    rectStartX = chartView.getMarginLeft()
                            + chartView.getKChartWidth();
                    rectStartY = y - measureTextHeight(text, textPaint) / 2 - 5;
                    rectEndX = rectStartX + measureTextWidth(text, textPaint)
                            + 15;
                    rectEndY = y + measureTextHeight(text, textPaint) / 2 + 5;
                } else {

                    startXcir = chartView.getMarginLeft() + 5;
                    endXcir = (chartView.getMarginLeft()
                            + chartView.getKChartWidth()
                            - measureTextWidth(text, textPaint) - 20);

                    textX = (chartView.getMarginLeft()
                            + chartView.getKChartWidth()
                            - measureTextWidth(text, textPaint) - 15);
                    textY = y + measureTextHeight(text, textPaint) / 2;

                    rectStartX = chartView.getMarginLeft()
                            + chartView.getKChartWidth()
                            - measureTextWidth(text, textPaint) - 15;
                    rectStartY = y - measureTextHeight(text, textPaint) / 2 - 5;
                    rectEndX = rectStartX + measureTextWidth(text, textPaint)
                            + 15;
                    rectEndY = y + measureTextHeight(text, textPaint) / 2 + 5;

                }

                // Text is drawn last so it lands on top of the filled box.
                canvas.drawRect(rectStartX, rectStartY, rectEndX, rectEndY,
                        markerPaint);
                canvas.drawCircle(startXcir, y, 8, markerPaint);
                canvas.drawCircle(endXcir, y, 8, markerPaint);
                canvas.drawText(text, textX, textY, textPaint);
            }
        }
        // The axis box to the right of the chart
        float showAxisLeft = getWidth() - chartView.getChartWidth()
                - chartView.getMarginLeft();
        float showAxisRight = (chartView.getChartWidth() + chartView
                .getMarginLeft());

        float axisLeft = showAxisRight;
        float axisTop = chartView.getMarginTop();
        float axisRight = chartView.getChartWidth() + showAxisLeft
                + chartView.getMarginLeft();
        float axisBottom = chartView.getMarginTop() + showAxisLeft;

        canvas.drawRect(axisLeft, axisTop, axisRight, axisBottom, axisBoxPaint);
        // A horizontal bar across the middle of the box, inset 10 px at each end.
        canvas.drawLine(axisLeft + 10, axisTop + (axisBottom - axisTop) / 2,
                axisRight - 10, axisTop + (axisBottom - axisTop) / 2,
                axisLinePaint);

    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			// Touching the axis box releases all selected marks
			if (isTouchOnAxisBox(event)) {
                for (int i = 0; i < AppConfig.returnList.size(); i++) {
                    if (AppConfig.returnList.get(i)
                            .getValid()) {
                        (AppConfig.returnList.get(i))
                                .setValid(false);
                    }
                }
                handler.sendEmptyMessage(18);
			}
			// Otherwise, set a mark on the screen
			else {
                // Set the touch vertical position for price, record it.
                touchY = event.getY();
                // Clamping maps a touch above or below the charts to the nearest chart edge.
                float rangeWise = clampToChart(touchY);
                // A record is only added when AppConfig.useWifi is set; the view is redrawn either
                // way.
                if (AppConfig.useWifi) {
                    VolumeRecord pr = new VolumeRecord();
                    pr.setCode(AppConfig.defaultProduct);
                    // The count holds the chart number from getChartTypeAt. In the gap between the
                    // charts that number is -1, yToPrice returns 0, and isPriceInRange returns
                    // false, so such a record is not drawn.
                    pr.setCount(getChartTypeAt(rangeWise));
                    pr.setVolume(yToPrice(rangeWise));
                    pr.setValid(true);
                    AppConfig.returnList.add(pr);
                }
                invalidate();
			}
			break;
		case MotionEvent.ACTION_MOVE:
            // Set the touch vertical position for price, record it.
            touchY = event.getY();
            float rangeWise = clampToChart(touchY);
            // Every record that is still valid follows the finger; each gets both its price and
            // its chart number from the new y.
            for (int i = 0; i < AppConfig.returnList.size(); i++) {
                if(AppConfig.returnList.get(i).getValid()){
                    (AppConfig.returnList.get(i)).setVolume((yToPrice(rangeWise)));
                    (AppConfig.returnList.get(i)).setCount((getChartTypeAt(rangeWise)));
                }
            }

            invalidate();
            break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
            // Clearing the valid flags ends the hold; onDraw requires getValid, so released marks
            // are no longer drawn here.
            for (int i = 0; i < AppConfig.returnList.size(); i++) {
                if (AppConfig.returnList.get(i)
                        .getValid()) {
                    (AppConfig.returnList.get(i))
                            .setValid(false);
                }
            }
            handler.sendEmptyMessage(18);
            break;
		}
		// Returning true for every action keeps this view receiving the rest of the gesture.
		return true;
	}

    // Find the y position of a given price mark in pixels
    private float priceToY(VolumeRecord pr) {
        float y = 0;
        // Upper chart: pixels per price unit come from the upper range over the upper height,
        // measured up from the upper chart's bottom. Example: min 10, max 20 and height 200 give
        // 0.05 per pixel, so price 15 sits 100 px above that bottom.
        if(pr.getCount()==0){
            double maxPrice = chartView.getMaxPrice();
            double minPrice = chartView.getMinPrice();
            double perChartHeight = (maxPrice - minPrice)
                    / chartView.getUPChartHeight();
            double data = (pr.getVolume());

                y = (float) (chartView.getMarginTop()
                        + chartView.getUPChartHeight() - (data - minPrice)
                        / perChartHeight);
        }else if(pr.getCount()==1){
            double lowMaxPrice = chartView.getLowMaxPrice();
            double lowMinPrice = chartView.getLowMinPrice();
            double DownPerChartHeight = (lowMaxPrice - lowMinPrice)
                    / chartView.getDownChartHeight();
            double data = (pr.getVolume());

                y = (float) (getHeight() - chartView.getMarginBottom() - ((data - lowMinPrice) / DownPerChartHeight));
        }else if(pr.getCount()==2){
            double lowMaxPrice = chartView.getLowMaxPrice();
            double lowMinPrice = chartView.getLowMinPrice();
            double DownPerChartHeight = (lowMaxPrice - lowMinPrice)
                    / chartView.getDownChartHeight();
            double data = (pr.getVolume());

                y = (float) (getHeight() - chartView.getMarginBottom() - ((data - lowMinPrice) / DownPerChartHeight));
        }
        return y;
    }

	/**
	 * Inverse of priceToY. Any y at or above the upper chart's bottom reads the upper range, any y
	 * at or below the lower chart's top reads the lower range, and a y in the gap returns 0.
	 * Example: marginTop 20, upper height 200, range 10..20 and y 120 give 100 px × 0.05 + 10 =
	 * 15.
	 */
	private double yToPrice(float y) {
		double price = 0;

        float marginTop = chartView.getMarginTop();
        float marginUP = chartView.getMarginTop()
                + chartView.getUPChartHeight();
        // The lower chart starts after the upper chart and the upper-to-lower spacing.
        // getChartTypeAt uses the same boundary.
        float marginDown = chartView.getMarginTop()
                + chartView.getUPChartHeight() + chartView.getUPToLow();
        float marginBottom = getHeight() - chartView.getMarginBottom();

        if (y <= marginUP) {
            double maxPrice = chartView.getMaxPrice();
            double minPrice = chartView.getMinPrice();
            double perChartHeight = (maxPrice - minPrice)
                    / chartView.getUPChartHeight();
            double priceInc = maxPrice - minPrice;

            float touchYInc = (chartView.getMarginTop()
                    + chartView.getUPChartHeight() - y);
            // A y above the top margin gives the full range, so it reads as the upper maximum.
            if (y < marginTop) {
                priceInc = maxPrice - minPrice;
            } else {
                priceInc = (double) (touchYInc * perChartHeight);
            }
            // A zero-width range leaves the price at 0.
            if (maxPrice - minPrice != 0) {
                price = priceInc + minPrice;
            }


        } else if (y >= marginDown) {

            double lowMaxPrice = chartView.getLowMaxPrice();
            double lowMinPrice = chartView.getLowMinPrice();

            double DownPerChartHeight = (lowMaxPrice - lowMinPrice)
                    / chartView.getDownChartHeight();
            double priceInc = 0;
            float DowntouchYInc = (getHeight() - chartView.getMarginBottom() - y);
            // A y below the lower chart's bottom reads as the lower minimum.
            if (y > marginBottom) {
                priceInc = 0;
            } else {
                priceInc = (double) (DowntouchYInc * DownPerChartHeight);
            }
            if (lowMaxPrice - lowMinPrice != 0) {
                price = priceInc + lowMinPrice;
            }
        }
		return price;
	}

    /**
     * Limits y to the span from marginTop to the height minus marginBottom; the top check runs
     * last, so it wins if the margins overlap.
     */
    private float clampToChart(float y) {
        if (y > getHeight() - chartView.getMarginBottom()) {
            y = getHeight() - chartView.getMarginBottom();
        }
        if (y < chartView.getMarginTop()) {
            y = chartView.getMarginTop();
        }
        return y;
    }

    // Measure the width of a given text with a given paint object
    private int measureTextWidth(String text, Paint paint) {
        Rect bounds = new Rect();
        // These are the bounds of the drawn glyphs, so callers add their own padding (+5, +15)
        // around the text.
        paint.getTextBounds(text, 0, text.length(), bounds);
        int textWidth = bounds.width();
        return textWidth;
    }

    // Measure the height of a given text with a given paint object
    private int measureTextHeight(String text, Paint paint) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        int textHeight = bounds.height();
        return textHeight;
    }

	// Test whether a given point is within the axis box
	private boolean isTouchOnAxisBox(MotionEvent event) {
		float eventX = event.getX();
		float eventY = event.getY();
		boolean retVal = false;

		float showAxisLeft = getWidth() - chartView.getChartWidth()
				- chartView.getMarginLeft();
		float showAxisRight = (chartView.getChartWidth() + chartView.getMarginLeft());
		float axisLeft = showAxisRight;
		float axisTop = chartView.getMarginTop();
		float axisRight = chartView.getChartWidth() + showAxisLeft
				+ chartView.getMarginLeft();
		// Uses the same square as onDraw: its height equals its width, and all edges count as
		// inside.
		float axisBottom = showAxisLeft + chartView.getMarginTop();

		if (eventX >= axisLeft && eventX <= axisRight) {
			if (eventY >= axisTop && eventY <= axisBottom) {
				retVal = true;
			}
		}
		return retVal;
	}

	// Test a given price value to determine if it is within the chart range
    private boolean isPriceInRange(VolumeRecord pr) {
        boolean priceInRange = false;
        // Bounds are inclusive on both ends; counts other than 0, 1 and 2 (such as -1) return
        // false.
        if (pr.getCount() == 0) {
            double maxPrice = chartView.getMaxPrice();
            double minPrice = chartView.getMinPrice();

            double pPrice = pr.getVolume();


                if (pPrice >= minPrice && pPrice <= maxPrice) {
                    priceInRange = true;
                }else{
                    priceInRange = false;
                }

        }else if (pr.getCount() == 1) {
            double lowMaxPrice = chartView.getLowMaxPrice();
            double lowMinPrice = chartView.getLowMinPrice();
            double pLowPrice = pr.getVolume();

                if (pLowPrice >= lowMinPrice && pLowPrice <= lowMaxPrice) {
                    priceInRange = true;
                }else{
                    priceInRange = false;
                }

        }else if (pr.getCount() == 2) {
            double lowMaxPrice = chartView.getLowMaxPrice();
            double lowMinPrice = chartView.getLowMinPrice();
            double pLowPrice = pr.getVolume();

            if (pLowPrice >= lowMinPrice && pLowPrice <= lowMaxPrice) {
                priceInRange = true;
            }else{
                priceInRange = false;
            }

        }

        return priceInRange;
    }
    // Chart at a y position: 0 upper chart, 1 or 2 lower chart, -1 the gap between them
    private int getChartTypeAt(float Rangey) {
        int chartType = 0;
        float marginTop = chartView.getMarginTop();
        float marginUP = chartView.getMarginTop()
                + chartView.getUPChartHeight();
        float marginDown = chartView.getMarginTop()
                + chartView.getUPChartHeight() + chartView.getUPToLow();
        float marginBottom = getHeight() - chartView.getMarginBottom();
        // A y exactly on the upper chart's bottom counts as upper, and one exactly on the lower
        // chart's top counts as lower.
        if (Rangey <= marginUP) {
            chartType = 0;
        } else if (Rangey >= marginDown) {
            // Both lower numbers read the same lower range; AppConfig.useCache only decides
            // whether 2 or 1 is stored.
            if(AppConfig.useCache){
                chartType = 2;
            }else{
                chartType = 1;
            }
        }else if(Rangey > marginUP && Rangey < marginDown){
            chartType = -1;
        }
        return chartType;
    }

}
