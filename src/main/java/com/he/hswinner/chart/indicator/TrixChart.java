/*
 * Computes a TRIX oscillator and its MATRIX signal line for a list of items and draws them as one
 * pane on an Android Canvas. calculate fills two lists through TechnicalIndicators: TRIX holds one
 * value per item from item period-1 onward, and MATRIX one from item period+maPeriod-1 onward, so
 * a list index is the item index minus that offset. update replaces the newest values when items
 * change or arrive. updateRange scans the visible window of both lists to set minValue and
 * maxValue, and draw scales by them, so it runs after calculate or update and before draw. draw
 * renders a dashed grid, value labels, line segments between neighbouring items and a legend.
 */
package com.he.hswinner.chart.indicator;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;

import com.he.hswinner.chart.TechnicalIndicators;
import com.he.hswinner.model.AppConfig;
import com.he.hswinner.until.SettingsStore;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TrixChart {

    /**
     * Dash of 2 px on and 3 px off, shared by every instance for the horizontal grid lines.
     */
    private static final PathEffect dashEffect = new DashPathEffect(new float[] { 2, 3, 2, 3 }, 1);
    /**
     * Range set by updateRange; starting at 0.0 makes draw use a zero scale until a range exists.
     */
    private Double maxValue = 0.0;
    private Double minValue = 0.0;
    private DecimalFormat decimalFormat;
    private TechnicalIndicators calculator;
    private SettingsStore formatter;
    /**
     * TRIX values; element 0 belongs to item period-1.
     */
    private ArrayList trixValues;
    /**
     * MATRIX values; element 0 belongs to item period+maPeriod-1.
     */
    private ArrayList matrixValues;

    public TrixChart() {
        this.decimalFormat = new DecimalFormat("#.###");
        this.calculator = new TechnicalIndicators();
        this.formatter = new SettingsStore();
        this.trixValues = new ArrayList();
        this.matrixValues = new ArrayList();
    }

    /**
     * draw builds fresh paints from this on every call, so style changes on one paint never leak
     * into another.
     */
    public Paint createPaint(int color) {
        final Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        return paint;
    }

    // Finds the minimum and maximum of the visible TRIX and MATRIX values.
    public void updateRange(final int start, final int count, final int period, final int maPeriod) {
        // With either series empty the previous range is kept untouched.
        if (this.trixValues.size() == 0 || this.matrixValues.size() == 0) {
            return;
        }
        int index;
        // Converts item index start to a TRIX list index, clamped to 0 when the window begins
        // before the first value, e.g. start 5 with period 12 gives -6, so 0.
        if (start - (period - 1) < 0) {
            index = 0;
        } else {
            index = start - (period - 1);
        }
        // Seeding from the first visible value keeps the range tied to the data instead of to a
        // stale bound.
        this.minValue = (Double) this.trixValues.get(index);
        this.maxValue = (Double) this.trixValues.get(index);
        int i = index;
        // Exclusive end is the list index after item start+count-1; with start 20, count 30,
        // period 12 the loop reads indexes 8 to 37.
        while (i < start + count - (period - 1)) {
            Double minValue;
            if (this.minValue < (Double) this.trixValues.get(i)) {
                minValue = this.minValue;
            } else {
                minValue = (Double) this.trixValues.get(i);
            }
            this.minValue = minValue;
            Double maxValue;
            if (this.maxValue > (Double) this.trixValues.get(i)) {
                maxValue = this.maxValue;
            } else {
                maxValue = (Double) this.trixValues.get(i);
            }
            this.maxValue = maxValue;
            ++i;
        }
        int j;
        // MATRIX lags a further maPeriod items, so the same clamp uses offset period+maPeriod-1
        // and widens the range already found for TRIX.
        if (start - (period + maPeriod - 1) < 0) {
            j = 0;
        } else {
            j = start - (period + maPeriod - 1);
        }
        while (j < start + count - (period + maPeriod - 1)) {
            Double minValue;
            if (this.minValue < (Double) this.matrixValues.get(j)) {
                minValue = this.minValue;
            } else {
                minValue = (Double) this.matrixValues.get(j);
            }
            this.minValue = minValue;
            Double maxValue;
            if (this.maxValue > (Double) this.matrixValues.get(j)) {
                maxValue = this.maxValue;
            } else {
                maxValue = (Double) this.matrixValues.get(j);
            }
            this.maxValue = maxValue;
            ++j;
        }
    }

    public void draw(final Canvas canvas, final int height, final int width, final int start, final int count, final double itemWidth, final int extra, final int left, final int bottom, final float top, final float right) {
        int trixIndex;
        int matrixIndex;
        String trixText;
        String matrixText;
        // The pane splits into six equal rows, giving five interior grid lines.
        final float rowHeight = (height - top - bottom) / 6.0f;
        final Paint trixPaint = this.createPaint(AppConfig.colorRedAlt);
        final Paint matrixPaint = this.createPaint(AppConfig.colorYellowAlt);
        final Paint textPaint = this.createPaint(AppConfig.colorBorder);
        final Paint gridPaint = this.createPaint(AppConfig.colorText);
        gridPaint.setPathEffect(TrixChart.dashEffect);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(1.0f);
        trixPaint.setStrokeWidth(AppConfig.offsetSizes[0]);
        matrixPaint.setStrokeWidth(AppConfig.offsetSizes[1]);
        textPaint.setTextSize(22.0f);
        // Pixels per unit value; a flat range gives 0 so every point sits on the top edge.
        // Example: height 300, top 20, bottom 10 and range 0.5 give 540 px per unit.
        final double scale = (this.maxValue - this.minValue) == 0 ? 0 : (height - top - bottom) / (this.maxValue - this.minValue);
        for (int i = 1; i <= 5; ++i) {
            final Path path = new Path();
            path.moveTo(left, i * rowHeight + top);
            path.lineTo(width - left - right, i * rowHeight + top);
            canvas.drawPath(path, gridPaint);
        }
        // Label j takes minValue plus j sixths of the range and sits on the grid line j rows above
        // the bottom.
        final double step = (this.maxValue - this.minValue) / 6.0;
        for (int j = 1; j <= 5; ++j) {
            // sortOrder 1 puts labels at the right edge, 11 px lower; any other value puts them at
            // the left edge.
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
            // Each item sits one itemWidth past its slot start; a segment ends at the next item,
            // but for the last visible item endX equals startX, so its segment has no length.
            final float startX = (float) (left + (k - start) * itemWidth + itemWidth);
            final float endX = (float) (left + (k - start + 1 >= count ? k - start : k - start + 1) * itemWidth + itemWidth);
            // Offsets come from AppConfig.trixPeriod and AppConfig.trixMaPeriod, not from a
            // period argument. The series must therefore have been calculated with those same
            // values, or indexes shift.
            if (k >= AppConfig.trixPeriod - 1) {
                // The segment's far end reads the next item's value, or the same one for the last
                // visible item.
                if (k - start + 1 >= count) {
                    trixIndex = k - (AppConfig.trixPeriod - 1);
                }
                else {
                    trixIndex = k - (AppConfig.trixPeriod - 1) + 1;
                }
                final Canvas lineCanvas = canvas;
                final float x1 = startX;
                // Inverts y so maxValue lands at top: y = top + (maxValue - value) * scale.
                final float y1 = (float) (top + (this.maxValue - (Double) this.trixValues.get(k - (AppConfig.trixPeriod - 1))) * scale);
                final float x2 = endX;
                final float y2 = (float) (top + (this.maxValue - (Double) this.trixValues.get(trixIndex)) * scale);
                final Paint linePaint = trixPaint;
                lineCanvas.drawLine(x1, y1, x2, y2, linePaint);
            }
            if (k >= AppConfig.trixPeriod + AppConfig.trixMaPeriod - 1) {
                if (k - start + 1 >= count) {
                    matrixIndex = k - (AppConfig.trixPeriod + AppConfig.trixMaPeriod - 1);
                }
                else {
                    matrixIndex = k - (AppConfig.trixPeriod + AppConfig.trixMaPeriod - 1) + 1;
                }
                final Canvas lineCanvas = canvas;
                final float x1 = startX;
                final float y1 = (float) (top + (this.maxValue - (Double) this.matrixValues.get(k - (AppConfig.trixPeriod + AppConfig.trixMaPeriod - 1))) * scale);
                final float x2 = endX;
                final float y2 = (float) (top + (this.maxValue - (Double) this.matrixValues.get(matrixIndex)) * scale);
                final Paint linePaint = matrixPaint;
                lineCanvas.drawLine(x1, y1, x2, y2, linePaint);
            }
            // The legend is drawn once, on the last visible item.
            if (k != start + count - 1) {
                continue;
            }
            // When the last visible item comes before the first TRIX value the legend shows 0.000.
            if (start + count >= AppConfig.trixPeriod) {
                trixText = this.formatter.formatDouble((double)this.trixValues.get(k - (AppConfig.trixPeriod - 1)), 3);
            }
            else {
                trixText = "0.000";
            }
            if (start + count >= AppConfig.trixPeriod + AppConfig.trixMaPeriod) {
                matrixText = this.formatter.formatDouble((double)this.matrixValues.get(k - (AppConfig.trixPeriod + AppConfig.trixMaPeriod - 1)), 3);
            }
            else {
                matrixText = "0.000";
            }
            // Baseline at top+27 puts the 22 px text just inside the pane's top.
            canvas.drawText("Trix(" + AppConfig.trixPeriod + " , " + AppConfig.trixMaPeriod + ") (TRIX:" + trixText + " , MATRIX:" + matrixText + ")", (float)left, top + 22.0f + 5.0f, textPaint);
        }
    }

    public void calculate(final List list, final int period, final int maPeriod, final int extra) {
        this.trixValues.clear();
        this.matrixValues.clear();
        // The lists are cleared first, so a null or empty list leaves both series empty.
        if (list == null || list.size() == 0) {
            return;
        }
        // Triple EMA preparation runs once for the whole list before the per-item trix lookups
        // below.
        this.calculator.prepareTripleEma(list, period);
        for (int i = period - 1; i < list.size(); ++i) {
            final HashMap map = this.calculator.trix(list, period, maPeriod, i);
            double trix;
            double matrix;
            // A null result still stores 0.0 so each item keeps one entry and the index offsets
            // stay aligned.
            if (map != null) {
                trix = (double) map.get("TRIX");
                matrix = (double) map.get("MATRIX");
            }
            else {
                matrix = 0.0;
                trix = 0.0;
            }
            this.trixValues.add(trix);
            // MATRIX skips its first maPeriod items, making its list maPeriod shorter than TRIX.
            if (i < period + maPeriod - 1) {
                continue;
            }
            this.matrixValues.add(matrix);
        }
    }

    // Replaces the last value and appends the values of newly added items.
    public void update(final List list, final int period, final int maPeriod, final int extra, final int newCount) {
        // Nothing changes when no series exists yet or the calculator gives no result for the last
        // item.
        if (this.trixValues.size() == 0 || this.matrixValues.size() == 0 || this.calculator.trix(list, period, maPeriod, list.size() - 1) == null) {
            return;
        }
        // The newest value is dropped and the last newCount items are recomputed oldest first;
        // newCount 1 replaces only the last value, newCount 3 replaces it and appends two.
        this.trixValues.remove(this.trixValues.size() - 1);
        this.matrixValues.remove(this.matrixValues.size() - 1);
        for (int i = newCount; i > 0; --i) {
            final HashMap map = this.calculator.trix(list, period, maPeriod, list.size() - i);
            final double trix = (double)map.get("TRIX");
            final double matrix = (double)map.get("MATRIX");
            this.trixValues.add(trix);
            this.matrixValues.add(matrix);
        }
    }
}
