/*
 * Computes two Williams %R lines over separate lookback periods for a list of items and draws them
 * on an Android Canvas. calculate builds each series from item period-1 onward as (highest - item
 * gross weight) * 100 / (highest - lowest), using the calculator's highest and lowest over the
 * window ending at that item. update replaces the newest values with ones from
 * calculator.williamsR. draw fixes the range to 0..100 instead of scanning data, then renders a
 * dashed grid, five labels, line segments between neighbouring items and a legend with the last
 * visible values.
 */
package com.he.hswinner.chart.indicator;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;

import com.he.hswinner.chart.TechnicalIndicators;
import com.he.hswinner.model.AppConfig;
import com.he.hswinner.model.GoodsItem;
import com.he.hswinner.until.SettingsStore;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WilliamsRChart {

    private static final PathEffect dashEffect = new DashPathEffect(new float[] { 2, 3, 2, 3 }, 1);
    /**
     * Overwritten with fixed bounds at the start of every draw.
     */
    private Double maxValue = 0.0;
    private Double minValue = 0.0;
    private DecimalFormat decimalFormat;
    private TechnicalIndicators calculator;
    private SettingsStore formatter;
    /**
     * WR1 values; element 0 belongs to item period1-1.
     */
    private ArrayList wr1Values;
    /**
     * WR2 values; element 0 belongs to item period2-1, independent of WR1's offset.
     */
    private ArrayList wr2Values;

    public WilliamsRChart() {
        this.decimalFormat = new DecimalFormat("#.###");
        this.calculator = new TechnicalIndicators();
        this.formatter = new SettingsStore();
        this.wr1Values = new ArrayList();
        this.wr2Values = new ArrayList();
    }

    public Paint createPaint(final int color) {
        final Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        return paint;
    }

    public void draw(final Canvas canvas, final int height, final int width, final int start, final int count, final double itemWidth, final int extra, final int left, final int bottom, final float top, final float right) {
        final float rowHeight = (height - top - bottom) / 6.0f;
        final Paint wr1Paint = this.createPaint(AppConfig.colorCyanBlue);
        final Paint wr2Paint = this.createPaint(AppConfig.colorOrangeLight);
        final Paint textPaint = this.createPaint(AppConfig.colorBorder);
        final Paint gridPaint = this.createPaint(AppConfig.colorText);
        gridPaint.setPathEffect(WilliamsRChart.dashEffect);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(1.0f);
        // Line widths come from AppConfig.tabSizes, WR1 first and WR2 second.
        wr2Paint.setStrokeWidth(AppConfig.tabSizes[1]);
        wr1Paint.setStrokeWidth(AppConfig.tabSizes[0]);
        textPaint.setTextSize(22.0f);
        // Williams %R always ranges from 0 to 100
        this.maxValue = 100.0;
        this.minValue = 0.0;
        // Example: height 300, top 20, bottom 10 give 2.7 px per unit, so 100 maps to top and 0 to
        // the bottom edge.
        final double scale = (height - top - bottom) / (this.maxValue - this.minValue);
        for (int i = 1; i <= 5; ++i) {
            final Path path = new Path();
            path.moveTo(left, i * rowHeight + top);
            path.lineTo(width - left - right, i * rowHeight + top);
            canvas.drawPath(path, gridPaint);
        }
        // With a range of 100 each step is about 16.667, so labels run 16.667 to 83.333.
        final double step = (this.maxValue - this.minValue) / 6.0;
        for (int j = 1; j <= 5; ++j) {
            if (AppConfig.sortOrder == 1) {
                canvas.drawText(this.formatter.formatDouble(this.minValue + j * step, 3), width - left - right, height - bottom - j * rowHeight + 11.0f, textPaint);
            }
            else {
                final SettingsStore formatter = this.formatter;
                final String label = formatter.formatDouble(this.minValue + j * step, 3);
                final float x = (float)left;
                final float y = height - bottom - j * rowHeight;
                final Paint labelPaint = textPaint;
                canvas.drawText(label, x, y, labelPaint);
            }
        }
        for (int k = start; k < start + count; ++k) {
            final float startX = (float) (left + (k - start) * itemWidth + itemWidth);
            // For the last visible item endX equals startX, giving a segment of no length.
            final float endX = (float) (left + (k - start + 1 >= count ? k - start : k - start + 1) * itemWidth + itemWidth);
            // AppConfig.wrPeriod1 and AppConfig.wrPeriod2 act as the WR1 and WR2 offsets.
            // calculate must have used them as period1 and period2, or the indexes shift.
            if (k >= AppConfig.wrPeriod1 - 1) {
                // The far end reads the next item's value, or the same one for the last visible
                // item.
                final int wr1Index = (k - start + 1 >= count) ? (k - (AppConfig.wrPeriod1 - 1)) : (k - (AppConfig.wrPeriod1 - 1) + 1);
                final Canvas lineCanvas = canvas;
                final float x1 = startX;
                // Inverts y: y = top + (100 - value) * scale.
                final float y1 = (float) (top + (this.maxValue - (Double) this.wr1Values.get(k - (AppConfig.wrPeriod1 - 1))) * scale);
                final float x2 = endX;
                final float y2 = (float) (top + (this.maxValue - (Double) this.wr1Values.get(wr1Index)) * scale);
                final Paint linePaint = wr1Paint;
                lineCanvas.drawLine(x1, y1, x2, y2, linePaint);
            }
            if (k >= AppConfig.wrPeriod2 - 1) {
                final int wr2Index = (k - start + 1 >= count) ? (k - (AppConfig.wrPeriod2 - 1)) : (k - (AppConfig.wrPeriod2 - 1) + 1);
                final Canvas lineCanvas = canvas;
                final float x1 = startX;
                final float y1 = (float) (top + (this.maxValue - (Double) this.wr2Values.get(k - (AppConfig.wrPeriod2 - 1))) * scale);
                final float x2 = endX;
                final float y2 = (float) (top + (this.maxValue - (Double) this.wr2Values.get(wr2Index)) * scale);
                final Paint linePaint = wr2Paint;
                lineCanvas.drawLine(x1, y1, x2, y2, linePaint);
            }
            // The legend is drawn once, on the last visible item.
            if (k != start + count - 1) {
                continue;
            }
            // Shows 0.000 when the last visible item comes before a series' first value.
            final String wr1Text = (start + count >= AppConfig.wrPeriod1) ? this.formatter.formatDouble(((ArrayList<Double>) this.wr1Values).get(k - (AppConfig.wrPeriod1 - 1)), 3) : "0.000";
            final String wr2Text = (start + count >= AppConfig.wrPeriod2) ? this.formatter.formatDouble(((ArrayList<Double>) this.wr2Values).get(k - (AppConfig.wrPeriod2 - 1)), 3) : "0.000";
            canvas.drawText("WR(" + AppConfig.wrPeriod1 + " , " + AppConfig.wrPeriod2 + ") (" + wr1Text + " , " + wr2Text + ")", (float)left, top + 22.0f + 5.0f, textPaint);
        }
    }

    public void calculate(final List list, final int period1, final int period2, final int extra) {
        this.wr1Values.clear();
        this.wr2Values.clear();
        // Both lists are cleared first, so a null or empty list leaves them empty.
        if (list == null || list.size() == 0) {
            return;
        }
        for (int i = period1 - 1; i < list.size(); ++i) {
            final double highest = this.calculator.highest(list, period1, i);
            final double lowest = this.calculator.lowest(list, period1, i);
            // Example: highest 12, lowest 8 and a gross weight of 9 give (12 - 9) * 100 / 4 = 75.
            final double wr = (highest - ((GoodsItem)list.get(i)).getGrossWeight()) * 100.0 / (highest - lowest);
            this.wr1Values.add(wr);
        }
        // Same formula over period2, kept in its own list with its own offset.
        for (int j = period2 - 1; j < list.size(); ++j) {
            final double highest = this.calculator.highest(list, period2, j);
            final double lowest = this.calculator.lowest(list, period2, j);
            final double wr = (highest - ((GoodsItem)list.get(j)).getGrossWeight()) * 100.0 / (highest - lowest);
            this.wr2Values.add(wr);
        }
    }

    // Replaces the last value and appends the values of newly added items.
    public void update(final List list, final int period1, final int period2, final int extra, final int newCount) {
        // Nothing changes when a series is empty or the calculator gives no result for the last
        // item.
        if (this.wr1Values.size() == 0 || this.wr2Values.size() == 0 || this.calculator.williamsR(list, period1, period2, list.size() - 1) == null) {
            return;
        }
        // The newest values are dropped and the last newCount items are recomputed oldest first
        // from the WR1 and WR2 entries of each map.
        this.wr1Values.remove(this.wr1Values.size() - 1);
        this.wr2Values.remove(this.wr2Values.size() - 1);
        for (int i = newCount; i > 0; --i) {
            final HashMap map = this.calculator.williamsR(list, period1, period2, list.size() - i);
            final double wr1 = (double)map.get("WR1");
            final double wr2 = (double)map.get("WR2");
            this.wr1Values.add(wr1);
            this.wr2Values.add(wr2);
        }
    }
}
