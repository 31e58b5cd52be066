/*
 * Keeps twelve series of per-bar values computed by TechnicalIndicators.movingAverage over a list
 * of GoodsItem bars, one series per period, and draws a visible window of them as line segments on
 * an Android Canvas. computeAll rebuilds every series from scratch, updateLast replaces only the
 * trailing entries, and drawGuma reads the lists to plot bars index to index + len - 1, scaled
 * between max and min. The lists are the shared state, so computeAll must run before the other
 * two. The periods passed to computeAll and updateLast must equal the AppConfig.gumaPeriod values
 * that drawGuma uses to turn bar numbers into list positions.
 */
package com.he.hswinner.chart.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.he.hswinner.chart.TechnicalIndicators;
import com.he.hswinner.model.AppConfig;
import com.he.hswinner.model.GoodsItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class GumaIndicator {
    private DecimalFormat decimalFormat = new DecimalFormat("#.###");
    /**
     * Supplies every per-bar value; computeAll and updateLast pass on the start and stop they
     * receive unchanged.
     */
    private TechnicalIndicators calculator = new TechnicalIndicators();
    /**
     * Entry j of ma1 belongs to bar j + n1 - 1, where n1 is the first period given to computeAll.
     * ma2 to ma12 follow the same rule with their own periods, so a list holds datas.size() - n +
     * 1 entries, or none when the period exceeds the bar count.
     */
    private List<Double> ma1 = new ArrayList();
    private List<Double> ma2 = new ArrayList();
    private List<Double> ma3 = new ArrayList();
    private List<Double> ma4 = new ArrayList();
    private List<Double> ma5 = new ArrayList();
    private List<Double> ma6 = new ArrayList();
    private List<Double> ma7 = new ArrayList();
    private List<Double> ma8 = new ArrayList();
    private List<Double> ma9 = new ArrayList();
    private List<Double> ma10 = new ArrayList();
    private List<Double> ma11 = new ArrayList();
    private List<Double> ma12 = new ArrayList();

    /**
     * Builds a new anti-aliased fill paint on each call, so the stroke widths and text size set in
     * drawGuma stay local to one draw.
     */
    public Paint createPaint(int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        return paint;
    }

    /**
     * Returns the live list rather than a copy, so a caller sees later recomputes, and any change
     * it makes alters what drawGuma plots.
     */
    public List<Double> getMa1() {
        return this.ma1;
    }

    /**
     * Draws one segment per bar and series, with the value max at paddingTop and min at density
     * pixels below it. index + len must not exceed the bar count last given to computeAll,
     * otherwise a list lookup throws IndexOutOfBoundsException.
     */
    public void drawGuma(Canvas canvas, int index, int len, double space, double max, double min, int paddingRight, int paddingLeft, int paddingTop, float density) {
        // Series 1 to 6 share p1 and series 7 to 12 share p2; t is used only for the header text.
        Paint p1 = createPaint(AppConfig.colorCyanPale);
        Paint p2 = createPaint(AppConfig.colorYellowPaleAlt);
        Paint t = createPaint(AppConfig.colorBorder);
        p1.setStrokeWidth(AppConfig.borderSizes[0]);
        p2.setStrokeWidth(AppConfig.borderSizes[1]);
        t.setTextSize(22.0f);
        // Pixels per value unit: with max 10, min 0 and density 200 this gives 20, so a value of
        // 7.5 lands 50 pixels below paddingTop.
        double unit = ((double) density) / (max - min);
        for (int i = index; i < index + len; i++) {
            // Bar k of the window (k = i - index) starts at paddingLeft + (k + 1) * space, which
            // leaves one empty slot before the first bar.
            float startX = (float) (((double) paddingLeft) + (((double) (i - index)) * space) + space);
            // stopX is the next bar's x, except on the last bar, where it equals startX so the
            // final segment has zero length. For example, with index 10 and space 8, bar 20 runs
            // from paddingLeft + 88 to paddingLeft + 96.
            float stopX = (float) (((double) paddingLeft) + (((double) (i - index >= len + -1 ? i - index : i - index + 1)) * space) + space);
            // A series has no entry before bar gumaPeriod1 - 1, so earlier bars are skipped. Bar i
            // reads entry i - (gumaPeriod1 - 1) for its left end and the following entry for its
            // right end, which matches bar i only when gumaPeriod1 equals the n1 given to
            // computeAll.
            if (i >= AppConfig.gumaPeriod1 - 1) {
                // y = paddingTop + (max - value) * unit, so larger values sit higher. On the last
                // bar both ends read the same entry, so the lookup never reaches past the window.
                canvas.drawLine(startX, (float) ((((double) (((float) paddingTop) + 0.0f)) + ((max - ((Double) this.ma1.get(i - (AppConfig.gumaPeriod1 - 1))).doubleValue()) * unit))), stopX, (float) ((((double) (((float) paddingTop) + 0.0f)) + ((max - ((Double) this.ma1.get(i - index + 1 >= len ? i - (AppConfig.gumaPeriod1 - 1) : (i - (AppConfig.gumaPeriod1 - 1)) + 1)).doubleValue()) * unit))), p1);
            }
            // Each period is checked on its own because a longer period starts later; with period
            // 20, for example, the series first appears at bar 19.
            if (i >= AppConfig.gumaPeriod2 - 1) {
                canvas.drawLine(startX, (float) ((((double) (((float) paddingTop) + 0.0f)) + ((max - ((Double) this.ma2.get(i - (AppConfig.gumaPeriod2 - 1))).doubleValue()) * unit))), stopX, (float) ((((double) (((float) paddingTop) + 0.0f)) + ((max - ((Double) this.ma2.get(i - index + 1 >= len ? i - (AppConfig.gumaPeriod2 - 1) : (i - (AppConfig.gumaPeriod2 - 1)) + 1)).doubleValue()) * unit))), p1);
            }
            if (i >= AppConfig.gumaPeriod3 - 1) {
                canvas.drawLine(startX, (float) ((((double) (((float) paddingTop) + 0.0f)) + ((max - ((Double) this.ma3.get(i - (AppConfig.gumaPeriod3 - 1))).doubleValue()) * unit))), stopX, (float) ((((double) (((float) paddingTop) + 0.0f)) + ((max - ((Double) this.ma3.get(i - index + 1 >= len ? i - (AppConfig.gumaPeriod3 - 1) : (i - (AppConfig.gumaPeriod3 - 1)) + 1)).doubleValue()) * unit))), p1);
            }
            if (i >= AppConfig.gumaPeriod4 - 1) {
                canvas.drawLine(startX, (float) ((((double) (((float) paddingTop) + 0.0f)) + ((max - ((Double) this.ma4.get(i - (AppConfig.gumaPeriod4 - 1))).doubleValue()) * unit))), stopX, (float) ((((double) (((float) paddingTop) + 0.0f)) + ((max - ((Double) this.ma4.get(i - index + 1 >= len ? i - (AppConfig.gumaPeriod4 - 1) : (i - (AppConfig.gumaPeriod4 - 1)) + 1)).doubleValue()) * unit))), p1);
            }
            if (i >= AppConfig.gumaPeriod5 - 1) {
                canvas.drawLine(startX, (float) ((((double) (((float) paddingTop) + 0.0f)) + ((max - ((Double) this.ma5.get(i - (AppConfig.gumaPeriod5 - 1))).doubleValue()) * unit))), stopX, (float) ((((double) (((float) paddingTop) + 0.0f)) + ((max - ((Double) this.ma5.get(i - index + 1 >= len ? i - (AppConfig.gumaPeriod5 - 1) : (i - (AppConfig.gumaPeriod5 - 1)) + 1)).doubleValue()) * unit))), p1);
            }
            if (i >= AppConfig.gumaPeriod6 - 1) {
                canvas.drawLine(startX, (float) ((((double) (((float) paddingTop) + 0.0f)) + ((max - ((Double) this.ma6.get(i - (AppConfig.gumaPeriod6 - 1))).doubleValue()) * unit))), stopX, (float) ((((double) (((float) paddingTop) + 0.0f)) + ((max - ((Double) this.ma6.get(i - index + 1 >= len ? i - (AppConfig.gumaPeriod6 - 1) : (i - (AppConfig.gumaPeriod6 - 1)) + 1)).doubleValue()) * unit))), p1);
            }
            // From series 7 on, the segments use p2 instead of p1; the indexing follows the same
            // rule as above.
            if (i >= AppConfig.gumaPeriod7 - 1) {
                canvas.drawLine(startX, (float) ((((double) (((float) paddingTop) + 0.0f)) + ((max - ((Double) this.ma7.get(i - (AppConfig.gumaPeriod7 - 1))).doubleValue()) * unit))), stopX, (float) ((((double) (((float) paddingTop) + 0.0f)) + ((max - ((Double) this.ma7.get(i - index + 1 >= len ? i - (AppConfig.gumaPeriod7 - 1) : (i - (AppConfig.gumaPeriod7 - 1)) + 1)).doubleValue()) * unit))), p2);
            }
            if (i >= AppConfig.gumaPeriod8 - 1) {
                canvas.drawLine(startX, (float) ((((double) (((float) paddingTop) + 0.0f)) + ((max - ((Double) this.ma8.get(i - (AppConfig.gumaPeriod8 - 1))).doubleValue()) * unit))), stopX, (float) ((((double) (((float) paddingTop) + 0.0f)) + ((max - ((Double) this.ma8.get(i - index + 1 >= len ? i - (AppConfig.gumaPeriod8 - 1) : (i - (AppConfig.gumaPeriod8 - 1)) + 1)).doubleValue()) * unit))), p2);
            }
            if (i >= AppConfig.gumaPeriod9 - 1) {
                canvas.drawLine(startX, (float) ((((double) (((float) paddingTop) + 0.0f)) + ((max - ((Double) this.ma9.get(i - (AppConfig.gumaPeriod9 - 1))).doubleValue()) * unit))), stopX, (float) ((((double) (((float) paddingTop) + 0.0f)) + ((max - ((Double) this.ma9.get(i - index + 1 >= len ? i - (AppConfig.gumaPeriod9 - 1) : (i - (AppConfig.gumaPeriod9 - 1)) + 1)).doubleValue()) * unit))), p2);
            }
            if (i >= AppConfig.gumaPeriod10 - 1) {
                canvas.drawLine(startX, (float) ((((double) (((float) paddingTop) + 0.0f)) + ((max - ((Double) this.ma10.get(i - (AppConfig.gumaPeriod10 - 1))).doubleValue()) * unit))), stopX, (float) ((((double) (((float) paddingTop) + 0.0f)) + ((max - ((Double) this.ma10.get(i - index + 1 >= len ? i - (AppConfig.gumaPeriod10 - 1) : (i - (AppConfig.gumaPeriod10 - 1)) + 1)).doubleValue()) * unit))), p2);
            }
            if (i >= AppConfig.gumaPeriod11 - 1) {
                canvas.drawLine(startX, (float) ((((double) (((float) paddingTop) + 0.0f)) + ((max - ((Double) this.ma11.get(i - (AppConfig.gumaPeriod11 - 1))).doubleValue()) * unit))), stopX, (float) ((((double) (((float) paddingTop) + 0.0f)) + ((max - ((Double) this.ma11.get(i - index + 1 >= len ? i - (AppConfig.gumaPeriod11 - 1) : (i - (AppConfig.gumaPeriod11 - 1)) + 1)).doubleValue()) * unit))), p2);
            }
            if (i >= AppConfig.gumaPeriod12 - 1) {
                canvas.drawLine(startX, (float) ((((double) (((float) paddingTop) + 0.0f)) + ((max - ((Double) this.ma12.get(i - (AppConfig.gumaPeriod12 - 1))).doubleValue()) * unit))), stopX, (float) ((((double) (((float) paddingTop) + 0.0f)) + ((max - ((Double) this.ma12.get(i - index + 1 >= len ? i - (AppConfig.gumaPeriod12 - 1) : (i - (AppConfig.gumaPeriod12 - 1)) + 1)).doubleValue()) * unit))), p2);
            }
            // The header is drawn once per call, on the last bar of the window. If len is 0 the
            // loop body never runs and no header appears.
            if (i == (index + len) - 1) {
                if (index + len > AppConfig.gumaPeriod1) {
                    decimalFormat.format(this.ma1.get(i - (AppConfig.gumaPeriod1 - 1)));
                }
                if (index + len > AppConfig.gumaPeriod2) {
                    decimalFormat.format(this.ma2.get(i - (AppConfig.gumaPeriod2 - 1)));
                }
                if (index + len > AppConfig.gumaPeriod3) {
                    decimalFormat.format(this.ma3.get(i - (AppConfig.gumaPeriod3 - 1)));
                }
                if (index + len > AppConfig.gumaPeriod4) {
                    decimalFormat.format(this.ma4.get(i - (AppConfig.gumaPeriod4 - 1)));
                }
                if (index + len > AppConfig.gumaPeriod5) {
                    decimalFormat.format(this.ma5.get(i - (AppConfig.gumaPeriod5 - 1)));
                }
                if (index + len > AppConfig.gumaPeriod6) {
                    decimalFormat.format(this.ma6.get(i - (AppConfig.gumaPeriod6 - 1)));
                }
                if (index + len > AppConfig.gumaPeriod7) {
                    decimalFormat.format(this.ma7.get(i - (AppConfig.gumaPeriod7 - 1)));
                }
                if (index + len > AppConfig.gumaPeriod8) {
                    decimalFormat.format(this.ma8.get(i - (AppConfig.gumaPeriod8 - 1)));
                }
                if (index + len > AppConfig.gumaPeriod9) {
                    decimalFormat.format(this.ma9.get(i - (AppConfig.gumaPeriod9 - 1)));
                }
                if (index + len > AppConfig.gumaPeriod10) {
                    decimalFormat.format(this.ma10.get(i - (AppConfig.gumaPeriod10 - 1)));
                }
                if (index + len > AppConfig.gumaPeriod11) {
                    decimalFormat.format(this.ma11.get(i - (AppConfig.gumaPeriod11 - 1)));
                }
                if (index + len > AppConfig.gumaPeriod12) {
                    decimalFormat.format(this.ma12.get(i - (AppConfig.gumaPeriod12 - 1)));
                }
                // The header lists the twelve configured periods, not values. It is drawn at
                // paddingLeft with its baseline 27 pixels below paddingTop, which is the 22-pixel
                // text size plus a 5-pixel gap.
                canvas.drawText(new StringBuilder(String.valueOf("GUMA(" + AppConfig.gumaPeriod1 + ", " + AppConfig.gumaPeriod2 + ", " + AppConfig.gumaPeriod3 + ", " + AppConfig.gumaPeriod4 + ", " + AppConfig.gumaPeriod5 + ", " + AppConfig.gumaPeriod6 + ", " + AppConfig.gumaPeriod7 + ", " + AppConfig.gumaPeriod8 + ", " + AppConfig.gumaPeriod9 + ", " + AppConfig.gumaPeriod10 + ", " + AppConfig.gumaPeriod11 + ", " + AppConfig.gumaPeriod12 + ")")).toString(), (float) paddingLeft, ((float) (((float) paddingTop) + 0.0f)) + (22.0f + 5.0f), t);
            }
        }
    }

    /**
     * Empties all twelve lists first, so a null or empty datas leaves them empty instead of
     * holding stale values.
     */
    public void computeAll(List<GoodsItem> datas, int n1, int n2, int n3, int n4, int n5, int n6, int n7, int n8, int n9, int n10, int n11, int n12, int start, int stop) {
        this.ma1.clear();
        this.ma2.clear();
        this.ma3.clear();
        this.ma4.clear();
        this.ma5.clear();
        this.ma6.clear();
        this.ma7.clear();
        this.ma8.clear();
        this.ma9.clear();
        this.ma10.clear();
        this.ma11.clear();
        this.ma12.clear();
        if (datas != null && datas.size() != 0) {
            // Starting at n1 - 1 skips bars that lack a full window. With 100 bars and n1 = 5, for
            // example, ma1 gets 96 entries and entry 0 belongs to bar 4.
            for (int i = n1 - 1; i < datas.size(); i++) {
                this.ma1.add(Double.valueOf(this.calculator.movingAverage(datas, n1, start, stop, i)));
            }
            // The other series repeat this walk with their own periods, so the lists differ in
            // length but each one that has entries ends at the newest bar.
            for (int i2 = n2 - 1; i2 < datas.size(); i2++) {
                this.ma2.add(Double.valueOf(this.calculator.movingAverage(datas, n2, start, stop, i2)));
            }
            for (int i3 = n3 - 1; i3 < datas.size(); i3++) {
                this.ma3.add(Double.valueOf(this.calculator.movingAverage(datas, n3, start, stop, i3)));
            }
            for (int i4 = n4 - 1; i4 < datas.size(); i4++) {
                this.ma4.add(Double.valueOf(this.calculator.movingAverage(datas, n4, start, stop, i4)));
            }
            for (int i5 = n5 - 1; i5 < datas.size(); i5++) {
                this.ma5.add(Double.valueOf(this.calculator.movingAverage(datas, n5, start, stop, i5)));
            }
            for (int i6 = n6 - 1; i6 < datas.size(); i6++) {
                this.ma6.add(Double.valueOf(this.calculator.movingAverage(datas, n6, start, stop, i6)));
            }
            for (int i7 = n7 - 1; i7 < datas.size(); i7++) {
                this.ma7.add(Double.valueOf(this.calculator.movingAverage(datas, n7, start, stop, i7)));
            }
            for (int i8 = n8 - 1; i8 < datas.size(); i8++) {
                this.ma8.add(Double.valueOf(this.calculator.movingAverage(datas, n8, start, stop, i8)));
            }
            for (int i9 = n9 - 1; i9 < datas.size(); i9++) {
                this.ma9.add(Double.valueOf(this.calculator.movingAverage(datas, n9, start, stop, i9)));
            }
            for (int i10 = n10 - 1; i10 < datas.size(); i10++) {
                this.ma10.add(Double.valueOf(this.calculator.movingAverage(datas, n10, start, stop, i10)));
            }
            for (int i11 = n11 - 1; i11 < datas.size(); i11++) {
                this.ma11.add(Double.valueOf(this.calculator.movingAverage(datas, n11, start, stop, i11)));
            }
            for (int i12 = n12 - 1; i12 < datas.size(); i12++) {
                this.ma12.add(Double.valueOf(this.calculator.movingAverage(datas, n12, start, stop, i12)));
            }
        }
    }

    /**
     * Refreshes the tail of every list after the newest bars of datas change, without recomputing
     * the history. count is the number of trailing bars to rebuild, and the periods must match
     * those given to computeAll.
     */
    public void updateLast(List<GoodsItem> datas, int n1, int n2, int n3, int n4, int n5, int n6, int n7, int n8, int n9, int n10, int n11, int n12, int start, int stop, int count) {
        // Nothing happens unless every list already holds an entry and the calculator's value for
        // the newest bar with period n12 is not Double.MAX_VALUE, so computeAll has to run first.
        if (this.ma1.size() != 0 && this.ma2.size() != 0 && this.ma3.size() != 0 && this.ma4.size() != 0 && this.ma5.size() != 0 && this.ma6.size() != 0 && this.ma7.size() != 0 && this.ma8.size() != 0 && this.ma9.size() != 0 && this.ma10.size() != 0 && this.ma11.size() != 0 && this.ma12.size() != 0 && this.calculator.movingAverage(datas, n12, start, stop, datas.size() - 1) != Double.MAX_VALUE) {
            // Drop the last value of each line and recompute the trailing entries
            this.ma1.remove(this.ma1.size() - 1);
            this.ma2.remove(this.ma2.size() - 1);
            this.ma3.remove(this.ma3.size() - 1);
            this.ma4.remove(this.ma4.size() - 1);
            this.ma5.remove(this.ma5.size() - 1);
            this.ma6.remove(this.ma6.size() - 1);
            this.ma7.remove(this.ma7.size() - 1);
            this.ma8.remove(this.ma8.size() - 1);
            this.ma9.remove(this.ma9.size() - 1);
            this.ma10.remove(this.ma10.size() - 1);
            this.ma11.remove(this.ma11.size() - 1);
            this.ma12.remove(this.ma12.size() - 1);
            // With count 1 this puts back the newest bar's entry and keeps each list's length.
            // With count 2 it rebuilds bar size - 2 and appends bar size - 1, which grows each
            // list by one for a bar added since the last call. With count 0, each list ends up one
            // entry shorter.
            int i = count;
            // Entries are appended oldest first, from bar datas.size() - count up to the newest,
            // so the order of each list keeps matching bar order.
            while (i > 0) {
                this.ma1.add(Double.valueOf(this.calculator.movingAverage(datas, n1, start, stop, datas.size() - i)));
                i--;
            }
            // The remaining series repeat the same tail rebuild with their own periods.
            int i2 = count;
            while (i2 > 0) {
                this.ma2.add(Double.valueOf(this.calculator.movingAverage(datas, n2, start, stop, datas.size() - i2)));
                i2--;
            }
            int i3 = count;
            while (i3 > 0) {
                this.ma3.add(Double.valueOf(this.calculator.movingAverage(datas, n3, start, stop, datas.size() - i3)));
                i3--;
            }
            int i4 = count;
            while (i4 > 0) {
                this.ma4.add(Double.valueOf(this.calculator.movingAverage(datas, n4, start, stop, datas.size() - i4)));
                i4--;
            }
            int i5 = count;
            while (i5 > 0) {
                this.ma5.add(Double.valueOf(this.calculator.movingAverage(datas, n5, start, stop, datas.size() - i5)));
                i5--;
            }
            int i6 = count;
            while (i6 > 0) {
                this.ma6.add(Double.valueOf(this.calculator.movingAverage(datas, n6, start, stop, datas.size() - i6)));
                i6--;
            }
            int i7 = count;
            while (i7 > 0) {
                this.ma7.add(Double.valueOf(this.calculator.movingAverage(datas, n7, start, stop, datas.size() - i7)));
                i7--;
            }
            int i8 = count;
            while (i8 > 0) {
                this.ma8.add(Double.valueOf(this.calculator.movingAverage(datas, n8, start, stop, datas.size() - i8)));
                i8--;
            }
            int i9 = count;
            while (i9 > 0) {
                this.ma9.add(Double.valueOf(this.calculator.movingAverage(datas, n9, start, stop, datas.size() - i9)));
                i9--;
            }
            int i10 = count;
            while (i10 > 0) {
                this.ma10.add(Double.valueOf(this.calculator.movingAverage(datas, n10, start, stop, datas.size() - i10)));
                i10--;
            }
            int i11 = count;
            while (i11 > 0) {
                this.ma11.add(Double.valueOf(this.calculator.movingAverage(datas, n11, start, stop, datas.size() - i11)));
                i11--;
            }
            int i12 = count;
            while (i12 > 0) {
                this.ma12.add(Double.valueOf(this.calculator.movingAverage(datas, n12, start, stop, datas.size() - i12)));
                i12--;
            }
        }
    }

    public List<Double> getMa2() {
        return this.ma2;
    }

    public List<Double> getMa3() {
        return this.ma3;
    }

    public List<Double> getMa4() {
        return this.ma4;
    }

    public List<Double> getMa5() {
        return this.ma5;
    }

    public List<Double> getMa6() {
        return this.ma6;
    }

    public List<Double> getMa7() {
        return this.ma7;
    }

    public List<Double> getMa8() {
        return this.ma8;
    }

    public List<Double> getMa9() {
        return this.ma9;
    }

    public List<Double> getMa10() {
        return this.ma10;
    }

    public List<Double> getMa11() {
        return this.ma11;
    }

    public List<Double> getMa12() {
        return this.ma12;
    }
}
