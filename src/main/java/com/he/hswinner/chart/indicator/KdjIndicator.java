/*
 * Derives three per-bar series from a list of GoodsItem bars by recursively smoothing where each
 * bar's value sits between its window's high and low, then draws them on an Android Canvas with a
 * dashed grid, axis labels and a header. calculate rebuilds the series, update rebuilds only the
 * trailing bars through TechnicalIndicators.kdj, updateRange records the lowest and highest value
 * in a visible window, and drawKdj scales by those two fields. A frame therefore needs calculate
 * or update, then updateRange over the same window, then drawKdj.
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

/**
 * Computes and draws the K, D and J lines. Entry j of each list belongs to bar j + len - 1, where
 * len is the window passed to calculate. The drawing code uses AppConfig.kdjPeriod for that
 * window.
 */
public class KdjIndicator {
    /**
     * Shared by all instances: dashes 2 pixels on and 3 off, starting 1 pixel into the pattern,
     * used for the grid lines.
     */
    private static final PathEffect dashEffect = new DashPathEffect(new float[]{2.0f, 3.0f, 2.0f, 3.0f}, 1.0f);
    /**
     * highest and lowest are the value range that updateRange finds and drawKdj scales by. Both
     * start at 0.0 and keep their last values when updateRange sees empty lists.
     */
    private Double highest = Double.valueOf(0.0d);
    private Double lowest = Double.valueOf(0.0d);
    private DecimalFormat decimalFormat = new DecimalFormat("#.###");
    private TechnicalIndicators calculator = new TechnicalIndicators();
    private SettingsStore settings = new SettingsStore();
    /**
     * The three lists always hold the same number of entries, because calculate and update add and
     * remove entries in all three together.
     */
    private ArrayList<Double> kValues = new ArrayList();
    private ArrayList<Double> dValues = new ArrayList();
    private ArrayList<Double> jValues = new ArrayList();

    public Paint createPaint(int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        return paint;
    }

    /**
     * Both bounds start at K's first entry in the window, and each entry of K, D and J then widens
     * them. range must equal the window given to calculate for entries to line up with bars. For
     * example, index 30, len 40 and range 9 scan entries 22 to 61, which belong to bars 30 to 69.
     */
    public void updateRange(int index, int len, int range) {
        if (this.kValues.size() != 0 && this.dValues.size() != 0 && this.jValues.size() != 0) {
            // The start is clamped to entry 0 when the window begins before the first bar that has
            // an entry.
            int from = index - (range - 1) < 0 ? 0 : index - (range - 1);
            this.lowest = (Double) this.kValues.get(from);
            this.highest = (Double) this.kValues.get(from);
            // The last entry read, index + len - range, belongs to the last visible bar, and it
            // must be below the list size or get throws.
            for (int i = from; i < (index + len) - (range - 1); i++) {
                this.lowest = this.lowest.doubleValue() < ((Double) this.kValues.get(i)).doubleValue() ? this.lowest : (Double) this.kValues.get(i);
                this.highest = this.highest.doubleValue() > ((Double) this.kValues.get(i)).doubleValue() ? this.highest : (Double) this.kValues.get(i);
                this.lowest = this.lowest.doubleValue() < ((Double) this.dValues.get(i)).doubleValue() ? this.lowest : (Double) this.dValues.get(i);
                this.highest = this.highest.doubleValue() > ((Double) this.dValues.get(i)).doubleValue() ? this.highest : (Double) this.dValues.get(i);
                this.lowest = this.lowest.doubleValue() < ((Double) this.jValues.get(i)).doubleValue() ? this.lowest : (Double) this.jValues.get(i);
                this.highest = this.highest.doubleValue() > ((Double) this.jValues.get(i)).doubleValue() ? this.highest : (Double) this.jValues.get(i);
            }
        }
    }

    public void drawKdj(Canvas canvas, int height, int width, int index, int len, double space, int top, int paddingRight, int paddingLeft, float basePadding, float padding) {
        // kdjPadding is the pixel height of the plot between basePadding and height - paddingLeft,
        // and padUnit divides it into six bands.
        float kdjPadding = (((float) height) - basePadding) - ((float) paddingLeft);
        float padUnit = ((((float) height) - basePadding) - ((float) paddingLeft)) / 6.0f;

        Paint kPaint = createPaint(AppConfig.colorYellow);
        Paint dPaint = createPaint(AppConfig.colorMagenta);
        Paint jPaint = createPaint(AppConfig.colorLimeBright);
        Paint td = createPaint(AppConfig.colorBorder);
        Paint line = createPaint(AppConfig.colorText);
        line.setPathEffect(dashEffect);
        line.setStyle(Paint.Style.STROKE);
        line.setStrokeWidth(1.0f);

        kPaint.setStrokeWidth(AppConfig.paddingSizes[0]);
        dPaint.setStrokeWidth(AppConfig.paddingSizes[1]);
        jPaint.setStrokeWidth(AppConfig.paddingSizes[2]);
        td.setTextSize(22.0f);

        // Pixels per value unit. A flat range gives 0, so every point lands on basePadding instead
        // of dividing by zero.
        double unit = (this.highest.doubleValue() - this.lowest.doubleValue()) == 0 ? 0 : (((double) kdjPadding) / (this.highest.doubleValue() - this.lowest.doubleValue())) ;
        for (int i = 1; i <= 5; i++) {
            Path path = new Path();
            path.moveTo((float) paddingRight, basePadding + (((float) i) * padUnit));
            path.lineTo((((float) width) - ((float) paddingRight)) - padding, basePadding + (((float) i) * padUnit));
            canvas.drawPath(path, line);
        }

        // Label i shows lowest + i * (highest - lowest) / 6 at y = height - paddingLeft - i *
        // padUnit, which equals basePadding + (6 - i) * padUnit, exactly where that value plots.
        // With lowest 0 and highest 120, for example, 20 sits on the lowest dashed line and 100 on
        // the top one.
        double temp = (this.highest.doubleValue() - this.lowest.doubleValue()) / 6.0d;
        for (int i = 1; i <= 5; i++) {
            // sortOrder 1 puts the labels at the right end of the grid, 11 pixels lower; any other
            // value puts them at x = paddingRight.
            if (AppConfig.sortOrder == 1) {
                canvas.drawText(this.settings.formatDouble(this.lowest.doubleValue() + (((double) i) * temp), 3), (((float) width) - ((float) paddingRight)) - padding, (((((float) height) - ((float) paddingLeft)) - (((float) i) * padUnit)) + 5.0f) + 6.0f, td);
            } else {
                canvas.drawText(this.settings.formatDouble(this.lowest.doubleValue() + (((double) i) * temp), 3), (float) paddingRight, (((float) height) - ((float) paddingLeft)) - (((float) i) * padUnit), td);
            }
        }

        for (int i = index; i < index + len; i++) {
            // Bar k = i - index starts at paddingRight + (k + 1) * space, and on the last bar
            // stopX equals startX.
            float startX = (float) (((double) paddingRight) + (((double) (i - index)) * space) + space);
            float stopX = (float) (((double) paddingRight) + (((double) (i - index + 1 >= len ? i - index : i - index + 1)) * space) + space);
            // Entry i - (kdjPeriod - 1) belongs to bar i only if kdjPeriod equals the len given to
            // calculate. y = basePadding + (highest - value) * unit puts the highest value at the
            // top.
            if (i >= AppConfig.kdjPeriod - 1) {
                canvas.drawLine(startX, (float) (basePadding + ((this.highest.doubleValue() - ((Double) this.kValues.get(i - (AppConfig.kdjPeriod - 1))).doubleValue()) * unit)), stopX, (float) (basePadding + ((this.highest.doubleValue() - ((Double) this.kValues.get(i - index + 1 >= len ? i - (AppConfig.kdjPeriod - 1) : (i - (AppConfig.kdjPeriod - 1)) + 1)).doubleValue()) * unit)), kPaint);
                canvas.drawLine(startX, (float) (basePadding + ((this.highest.doubleValue() - ((Double) this.dValues.get(i - (AppConfig.kdjPeriod - 1))).doubleValue()) * unit)), stopX, (float) (basePadding + ((this.highest.doubleValue() - ((Double) this.dValues.get(i - index + 1 >= len ? i - (AppConfig.kdjPeriod - 1) : (i - (AppConfig.kdjPeriod - 1)) + 1)).doubleValue()) * unit)), dPaint);
                canvas.drawLine(startX, (float) (basePadding + ((this.highest.doubleValue() - ((Double) this.jValues.get(i - (AppConfig.kdjPeriod - 1))).doubleValue()) * unit)), stopX, (float) (basePadding + ((this.highest.doubleValue() - ((Double) this.jValues.get(i - index + 1 >= len ? i - (AppConfig.kdjPeriod - 1) : (i - (AppConfig.kdjPeriod - 1)) + 1)).doubleValue()) * unit)), jPaint);
            }
            if (i == (index + len) - 1) {
                String kValue;
                String dValue;
                String jValue;
                // When the window ends before bar kdjPeriod - 1 no entry exists, so the header
                // shows zeros in place of values.
                if (index + len >= AppConfig.kdjPeriod) {
                    kValue = this.settings.formatDouble(((Double) this.kValues.get(i - (AppConfig.kdjPeriod - 1))).doubleValue(), 3);
                    dValue = this.settings.formatDouble(((Double) this.dValues.get(i - (AppConfig.kdjPeriod - 1))).doubleValue(), 3);
                    jValue = this.settings.formatDouble(((Double) this.jValues.get(i - (AppConfig.kdjPeriod - 1))).doubleValue(), 3);
                } else {
                    kValue = "0.000";
                    dValue = "0.000";
                    jValue = "0.000";
                }
                String tb = "KDJ(" + AppConfig.kdjPeriod + " , " + AppConfig.kdjM1 + " , " + AppConfig.kdjM2 + ") (" + kValue + " , " + dValue + " , " + jValue + ")";
                canvas.drawText(tb, (float) paddingRight, 22.0f + basePadding + 5.0f, td);
            }
        }
    }

    /**
     * K and D carry over from bar to bar, starting from 50, so each entry depends on every bar
     * before it.
     */
    public void calculate(List<GoodsItem> datas, int len, int start, int n1, int n2) {
        this.kValues.clear();
        this.dValues.clear();
        this.jValues.clear();
        if (datas != null && datas.size() != 0) {
            // Raising n1 to at least 2 means K keeps at least half of its previous value at each
            // step.
            if (n1 <= 1) {
                n1 = 2;
            }
            double k2 = 50.0d;
            double dayk = 50.0d;
            // K and D are smoothed from the raw stochastic value, J = 3K - 2D
            for (int i = len - 1; i < datas.size(); i++) {
                // The high and low come from the calculator over the len bars ending at bar i.
                double maxLen = this.calculator.highest(datas, len, i);
                double minLen = this.calculator.lowest(datas, len, i);
                // The cast makes (n1 - 1) / n1 floating point, so 2/3 is not truncated to 0. When
                // the window is flat, the raw value is the previous K and K stays unchanged. For
                // example, n1 = n2 = 3 with a first raw value of 80 gives K = 50 * 2/3 + 80/3 =
                // 60, D = 50 * 2/3 + 60/3 ≈ 53.33 and J ≈ 73.33.
                k2 = k2 * ((double) (n1 - 1) / n1) + (maxLen == minLen ? k2 : (((GoodsItem) datas.get(i)).getGrossWeight() - minLen) / (maxLen - minLen) * 100.0d) / n1;
                dayk = dayk * ((double) (n2 - 1) / n2) + k2 / n2;
                this.kValues.add(Double.valueOf(k2));
                this.dValues.add(Double.valueOf(dayk));
                this.jValues.add(Double.valueOf((k2 * 3.0d) - (dayk * 2.0d)));
            }
        }
    }

    /**
     * Removes the newest entry and then rebuilds the last paddingLeft bars from
     * TechnicalIndicators.kdj. paddingLeft 1 refreshes the newest bar, and 2 also appends a bar
     * added since the last call. Nothing changes unless the lists hold entries and kdj returns a
     * result for the newest bar.
     */
    public void update(List<GoodsItem> datas, int len, int paddingRight, int paddingLeft, int n1, int n2) {
        if (this.kValues.size() != 0 && this.dValues.size() != 0 && this.jValues.size() != 0 && this.calculator.kdj(datas, len, datas.size() - 1, n1, n2) != null) {
            this.kValues.remove(this.kValues.size() - 1);
            this.dValues.remove(this.dValues.size() - 1);
            this.jValues.remove(this.jValues.size() - 1);
            // Bars are read oldest first, from datas.size() - paddingLeft to the newest, and the
            // map's K, D and J keys fill the three lists together.
            for (int i = paddingLeft; i > 0; i--) {
                HashMap<String, Double> kdj = this.calculator.kdj(datas, len, datas.size() - i, n1, n2);
                double k = ((Double) kdj.get("K")).doubleValue();
                double d = ((Double) kdj.get("D")).doubleValue();
                double j = ((Double) kdj.get("J")).doubleValue();
                this.kValues.add(Double.valueOf(k));
                this.dValues.add(Double.valueOf(d));
                this.jValues.add(Double.valueOf(j));
            }
        }
    }
}
