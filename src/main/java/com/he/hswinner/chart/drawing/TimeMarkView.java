/*
 * Draws vertical time marks over a KChartsView, plus a square box to the right of the chart
 * holding a vertical bar. A touch-down outside the box maps x to one of the shown candles and
 * builds a title from that candle's unit and remark. When AppConfig.useUsb is set, it appends a
 * selected LabelRecord to AppConfig.customerList. A move retitles every selected record from the
 * new x, and up or cancel deselects all of them and sends message 19 to the handler. Marks are
 * matched back to candles by exact title text, so a mark is drawn only while such a candle is in
 * the shown window.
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

import com.he.hswinner.chart.data.LabelRecord;
import com.he.hswinner.chart.view.KChartsView;
import com.he.hswinner.model.AppConfig;

import java.text.DecimalFormat;

public class TimeMarkView extends View {

    private DecimalFormat priceFormat = new DecimalFormat("#.###");
    private KChartsView chartView;
    private Paint linePaint;
    private Paint markerPaint;
    private Paint textPaint;
    private Paint axisBoxPaint;
    private Paint axisLinePaint;
    /**
     * Raw x of the last down or move.
     */
    private float touchX;
    private Handler handler;

    public TimeMarkView(Context context, KChartsView chartView,
                        Handler handler) {
        super(context);
        this.chartView = chartView;
        this.handler = handler;
        setBackgroundColor(Color.TRANSPARENT);
        // Create the line for drawing in time markers set on touch
        linePaint = new Paint(Paint.DITHER_FLAG);// line
        // This colour only applies until the first draw; onDraw re-reads AppConfig.colorNegative
        // every frame.
        linePaint.setColor(AppConfig.colorNegative);

        // Create the paint used for the text that appears in time markers
        textPaint = createPaint(Color.WHITE);
        markerPaint = createPaint(AppConfig.colorNegative);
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
        linePaint.setDither(true);
    }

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
        linePaint.setColor(AppConfig.colorNegative);
        markerPaint.setColor(AppConfig.colorNegative);

        for (int i = 0; i < AppConfig.customerList.size(); i++) {

            // Visible only if some candle in the shown window carries this record's exact title.
            boolean dateFlag = isDateVisible(AppConfig.customerList.get(i));

            // If flag is true, draw the current marks
            if (AppConfig.customerList.get(i).getSelected()&& dateFlag) {

                // Calculate the x position for the given marker
                float x = dateToX(AppConfig.customerList.get(i));
                String text = AppConfig.customerList.get(i).getTitle();

                // Draw the line vertically
                float startY = chartView.getMarginTop();
                // The line runs the full height between the top and bottom margins, crossing both
                // charts.
                float endY = getHeight() - chartView.getMarginBottom();

                canvas.drawLine(x, startY, x, endY, linePaint);

                // Draw the text with a shaded box behind it
                float textX = 0;
                float textY = 0;
                float rectStartX = 0;
                float rectStartY = 0;
                float rectEndX = 0;
                float rectEndY = 0;
                float startYcir = 0;
                float endYcir = 0;

                // The label is centred on the line and sits in the bottom margin. Example: x 300,
                // text width 80, text height 20 and chart bottom 900 give a box from 250 to 350
                // and from 900 to 930, with text at x 260 and baseline 925.
                textX = (x - (measureTextWidth(text, textPaint) / 2));
                textY = getHeight()
                        - chartView.getMarginBottom()
                        + measureTextHeight(text, textPaint) + 5;

                // The circles sit 8 px inside each end of the line.
                startYcir = chartView.getMarginTop() + 8;
                endYcir = getHeight() - chartView.getMarginBottom() - 8;

                rectStartX = x - measureTextWidth(text, textPaint) / 2 - 10;
                rectStartY = getHeight() - chartView.getMarginBottom();
                rectEndX = x + measureTextWidth(text, textPaint) / 2 + 10;
                rectEndY = endY + measureTextHeight(text, textPaint) + 10;

                canvas.drawRect(rectStartX, rectStartY, rectEndX, rectEndY,
                        markerPaint);
                canvas.drawCircle(x, startYcir, 8, markerPaint);
                canvas.drawCircle(x, endYcir, 8, markerPaint);
                canvas.drawText(text, textX, textY, textPaint);
            }
        }
        // The axis box to the right of the chart
        float showAxisLeft = getWidth() - chartView.getChartWidth()
                - chartView.getMarginLeft();
        float showAxisRight = chartView.getMarginLeft()
                + chartView.getChartWidth();

        float axisLeft = showAxisRight;
        float axisTop = chartView.getMarginTop();
        float axisRight = chartView.getMarginLeft()
                + (chartView.getChartWidth() + showAxisLeft);
        float axisBottom = chartView.getMarginTop() + showAxisLeft;

        canvas.drawRect(axisLeft, axisTop, axisRight, axisBottom, axisBoxPaint);
        // A vertical bar through the box's horizontal centre, inset 10 px at the top and bottom.
        canvas.drawLine(axisLeft + showAxisLeft / 2, axisTop + 10,
                axisLeft + showAxisLeft / 2, axisBottom - 10,
                axisLinePaint);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:

                // Touching the axis box releases all selected marks
                if (isTouchOnAxisBox(event)) {
                    for (int i = 0; i < AppConfig.customerList.size(); i++) {

                        if (AppConfig.customerList.get(i)
                                .getSelected()) {
                            (AppConfig.customerList.get(i))
                                    .setSelected(false);
                        }
                    }
                    handler.sendEmptyMessage(19);
                }
                // Otherwise, set a mark on the screen
                else {
                    touchX = event.getX();
                    // The candle number is 1-based within the shown window, so the -1 below turns
                    // it into an absolute index into the OHLC list; for example, start 100 and
                    // candle 3 give index 102.
                    int candleIndex = xToCandleIndex((int) touchX);
                    // A record is only added, and the view only redrawn, when AppConfig.useUsb is
                    // set.
                    if (AppConfig.useUsb){
                        LabelRecord lr = new LabelRecord();

                        int index = candleIndex + chartView.getmDataStartIndext()
                                - 1;
                        // The title format "unit remark" must match what dateToX and isDateVisible
                        // build, since marks are found again only by string equality.
                        String dataIndex = chartView.getOHLCData().get(index).getUnit() + " " + chartView.getOHLCData().get(index).getRemark();

                        lr.setName(AppConfig.defaultProduct);
                        lr.setTitle(dataIndex);
                        lr.setSelected(true);
                        AppConfig.customerList.add(lr);

                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                int candleIndex = xToCandleIndex((int) touchX);

                for (int i = 0; i < AppConfig.customerList.size(); i++) {

                    if (AppConfig.customerList.get(i)
                            .getSelected()) {
                        // Every selected record takes the title of the candle now under the
                        // finger.
                        int index = candleIndex + chartView.getmDataStartIndext()
                                - 1;
                        String dataIndex = chartView.getOHLCData().get(index).getUnit() + " " + chartView.getOHLCData().get(index).getRemark();

                        (AppConfig.customerList.get(i))
                                .setTitle(dataIndex);
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Deselecting ends the hold; onDraw requires getSelected, so released marks are no
                // longer drawn here.
                for (int i = 0; i < AppConfig.customerList.size(); i++) {

                    if (AppConfig.customerList.get(i)
                            .getSelected()) {
                        (AppConfig.customerList.get(i))
                                .setSelected(false);
                    }
                }
                handler.sendEmptyMessage(19);
                break;
        }
        // Returning true for every action keeps this view receiving the rest of the gesture.
        return true;

    }

    // Find the x position of a given time mark in pixels
    private float dateToX(LabelRecord time) {
        float x = 0;
        String labelTitle = time.getTitle();
        int start = chartView.getmDataStartIndext();
        int showNum = chartView.getmShowDataNum();
        for (int i = start; i < (start + showNum); i++) {
            String unitDet = chartView.getOHLCData().get(i).getUnit() + " " + chartView.getOHLCData().get(i).getRemark();
            if (labelTitle.equals(unitDet)) {
                x = (float) ((i - start + 1) * chartView.getCandleWidth()) + chartView.getMarginLeft();
            }
        }
        return x;
    }

    // Map an x position to a 1-based candle number within the shown range
    private int xToCandleIndex(int x) {
        // The remainder detects a touch exactly on a candle boundary. Example with marginLeft 40
        // and width 10: x 70 is on a boundary and gives candle 3, while x 71 gives 3.1 + 1,
        // truncated to 4. The result is then held between 1 and the shown count.
        int xPos = (int) ((x - chartView.getMarginLeft()) % chartView
                .getCandleWidth());
        int candleIndex = 1;
        if (xPos == 0) {
            candleIndex = (int) ((x - chartView.getMarginLeft()) / chartView
                    .getCandleWidth());
        } else {
            candleIndex = (int) ((x - chartView.getMarginLeft())
                    / chartView.getCandleWidth() + 1.0);
        }
        if (candleIndex < 1) {
            candleIndex = 1;
        }
        if (candleIndex > chartView.getmShowDataNum()) {
            candleIndex = chartView.getmShowDataNum();
        }
        // With fewer bars than the shown count, a touch past the last bar takes the last bar.
        candleIndex = Math.min(candleIndex, chartView.getmDataEndIndex() - chartView.getmDataStartIndext());
        return candleIndex;
    }

    // Measure the width of a given text with a given paint object
    private int measureTextWidth(String text, Paint paint) {
        Rect bounds = new Rect();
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
        float showAxisRight = chartView.getChartWidth() + chartView.getMarginLeft();
        float axisLeft = showAxisRight;
        float axisTop = chartView.getMarginTop();
        float axisRight = chartView.getChartWidth() + showAxisLeft
                + chartView.getMarginLeft();
        float axisBottom = showAxisLeft + chartView.getMarginTop();

        if (eventX >= axisLeft && eventX <= axisRight) {
            if (eventY >= axisTop && eventY <= axisBottom) {
                retVal = true;
            }
        }
        return retVal;
    }

    // Test whether a given time mark falls on one of the shown candles
    private boolean isDateVisible(LabelRecord time) {
        boolean dateVisible = false;

        String labelTitle = time.getTitle();
        int start = chartView.getmDataStartIndext();
        int showNum = chartView.getmShowDataNum();
        // Same window and title format as dateToX; any match makes the mark visible.
        for (int i = start; i < (start + showNum); i++) {

            String unitDet = chartView.getOHLCData().get(i).getUnit() + " " + chartView.getOHLCData().get(i).getRemark();
            if (labelTitle.equals(unitDet)) {
                dateVisible = true;
            }
        }
        return dateVisible;
    }
}
