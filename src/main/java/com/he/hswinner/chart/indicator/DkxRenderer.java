/*
 * Builds the DKX line and its moving average from a list of GoodsItem bars and draws both over a
 * visible window of a chart. computeDkx fills the two shared lists from scratch, updateDkx patches
 * their tail from TechnicalIndicators.calcDkx, and draw and the getters read them. So computeDkx
 * must run before draw, and before updateDkx can do anything. draw indexes the lists with
 * AppConfig.dkxPeriod and AppConfig.madkxPeriod, so those must match the padding and position last
 * passed to computeDkx.
 */
package com.he.hswinner.chart.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.he.hswinner.chart.TechnicalIndicators;
import com.he.hswinner.model.AppConfig;
import com.he.hswinner.model.GoodsItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// DKX indicator renderer
public class DkxRenderer {
    /**
     * Formats label values with at most three decimals and no trailing zeros, so 2.500 prints as
     * 2.5.
     */
    private DecimalFormat format = new DecimalFormat("#.###");
    /**
     * Used only by updateDkx; computeDkx does its own arithmetic.
     */
    private TechnicalIndicators calculator = new TechnicalIndicators();

    /**
     * dkx entry k belongs to bar k + padding - 1, and madkx entry m to bar m + padding + position
     * - 2. draw relies on AppConfig.dkxPeriod equalling padding and madkxPeriod equalling position.
     */
    private List dkx = new ArrayList();
    private List madkx = new ArrayList();

    /**
     * Builds an anti-aliased paint in one colour; draw then sets the stroke width or text size on
     * each paint it makes.
     */
    public Paint createPaint(int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        return paint;
    }

    /**
     * Returns the live list, not a copy, so a caller's changes show up in draw and updateDkx.
     */
    public List<Double> getDkx(){
        return dkx;
    }
    public void draw(Canvas canvas,
                     int displayFrom,
                     int displayTo,
                     double pixelsPerTickerValue,
                     double maxTickerValue,
                     double minTickerValue,
                     int displayWidth,
                     int left,
                     int top,
                     float height) {
        Paint p1 = createPaint(AppConfig.colorAmber);
        Paint p2= createPaint(AppConfig.colorViolet);
        Paint p3= createPaint(AppConfig.colorBorder);
        p1.setStrokeWidth(AppConfig.gridRows[0]);
        p2.setStrokeWidth(AppConfig.gridRows[1]);
        p3.setTextSize(22);

        // Maps a value to y by its distance below maxTickerValue: with height 200, max 110 and min
        // 10 the ratio is 2, so a value of 60 lands at top + 100.
        double ratio = (double)height/(maxTickerValue - minTickerValue);
        int start = displayFrom;
        // displayTo is a bar count, not an end index: bars displayFrom through displayFrom +
        // displayTo - 1 are visited, and every visible bar but the last needs a dkx entry for bar
        // i + 1.
        for (int i = start; i < displayFrom + displayTo; i++) {
            float startX = (float)(left + (i - displayFrom) * pixelsPerTickerValue + pixelsPerTickerValue);
            float startY = 0;
            // On the last visible bar stopX falls back to startX, and nextY below reuses that
            // bar's value, so the line ends in a zero-length segment instead of reading past the
            // window.
            float stopX = (float)(left + (i - displayFrom + 1 >= displayTo? i - displayFrom: i - displayFrom + 1) * pixelsPerTickerValue + pixelsPerTickerValue);


            if(i >= AppConfig.dkxPeriod - 1) {
                startY = (float)((maxTickerValue - (Double) dkx.get(i - (AppConfig.dkxPeriod - 1))) * ratio + top);
                float nextY = 0;

                if(i - displayFrom + 1 >= displayTo) {
                    nextY = (float) ((maxTickerValue - (Double) dkx.get(i - (AppConfig.dkxPeriod - 1))) * ratio + top);
                }else {
                    nextY = (float) ((maxTickerValue - (Double) dkx.get(i - (AppConfig.dkxPeriod - 1) + 1)) * ratio + top);
                }
                // The DKX line uses the violet paint and its average the amber one.
                canvas.drawLine(startX, startY, stopX, nextY, p2);
            }

            if(i >= AppConfig.dkxPeriod + AppConfig.madkxPeriod - 2) {
                startY = (float)((maxTickerValue - (Double) madkx.get(i - (AppConfig.dkxPeriod + AppConfig.madkxPeriod - 2))) * ratio + top);
                float nextY = 0;
                if(i - displayFrom + 1 >= displayTo) {
                    nextY = (float) ((maxTickerValue - (Double) madkx.get(i - (AppConfig.dkxPeriod + AppConfig.madkxPeriod - 2))) * ratio + top);
                }else {
                    nextY = (float) ((maxTickerValue - (Double) madkx.get(i - (AppConfig.dkxPeriod + AppConfig.madkxPeriod - 2) + 1)) * ratio + top);
                }
                canvas.drawLine(startX, startY, stopX, nextY, p1);
            }

            int nExtremumIndex = AppConfig.dkxPeriod;
            nExtremumIndex = nExtremumIndex > AppConfig.dkxPeriod + AppConfig.madkxPeriod - 1 ? nExtremumIndex: AppConfig.dkxPeriod + AppConfig.madkxPeriod - 1;
            // The label appears only on the last visible bar, once displayFrom + displayTo reaches
            // the larger of dkxPeriod and dkxPeriod + madkxPeriod - 1.
            if(i == displayFrom + displayTo - 1 && displayFrom + displayTo >= nExtremumIndex) {
                String dkx_new = (displayFrom + displayTo >= AppConfig.dkxPeriod ) ?
                        format.format(dkx.get(i - (AppConfig.dkxPeriod - 1))): "0.000";
                String madkx_new = (displayFrom + displayTo >= AppConfig.dkxPeriod + AppConfig.madkxPeriod - 1) ?
                        format.format(madkx.get(i - (AppConfig.dkxPeriod + AppConfig.madkxPeriod - 2))): "0.000";
                canvas.drawText("DKX(" + AppConfig.dkxPeriod + ", " + AppConfig.madkxPeriod + ") (" + dkx_new + ", " + madkx_new + ")",
                        left, top + 22 + 5, p3);
            }

        }
    }

    /**
     * Recomputes both lists from scratch: with padding 3 and 10 bars dkx gets 8 entries, and with
     * position 2 madkx then gets 7.
     */
    public void computeDkx(List tickers, int padding, int position) {
        dkx.clear();
        madkx.clear();
        if (tickers == null || tickers.size() == 0) {
            return;
        }

        List values = new ArrayList();
        for (int i = 0; i < tickers.size(); i++) {
            Double mid = Double.valueOf(0);
            // Each bar's input is (3 * grossWeight + width + weight + length) / 6, so 10, 8, 9 and
            // 7 give 54 / 6 = 9.
            values.add((((GoodsItem)tickers.get(i)).getGrossWeight() * 3
                    + ((GoodsItem)tickers.get(i)).getWidth()
                    + ((GoodsItem)tickers.get(i)).getWeight()
                    + ((GoodsItem)tickers.get(i)).getLength()) / 6);
        }

        // Weighted average of the last padding values, newest weighted highest
        for (int i = padding - 1; i < values.size(); i++) {
            // j = padding weights values[i] most. The divisor is the weight sum 1 + 2 + ... + padding,
            // so a padding of 20 gives 21 * 20 / 2 = 210.
            Double up = Double.valueOf(0);
            for (int j = padding; j > 0; j--) {
                // With padding 3 and values 1, 2, 3 the sum is 1*1 + 2*2 + 3*3 = 14, and dividing
                // by 6 gives about 2.333.
                up += j * (Double)values.get(i - padding + j);
            }
            dkx.add(up / ((padding + 1) * padding / 2.0));
        }

        if (null == dkx) return;
        // Plain average of the last position dkx entries, so dkx 4 and 6 with position 2 give 5.
        for (int i = position- 1; i < dkx.size(); i++) {
            Double ma = Double.valueOf(0);
            for (int j = i; j > i - position; j--) {
                ma += (Double)dkx.get(j);
            }
            madkx.add(ma / position);
        }
    }

    // Replaces the last values and appends those of the latest nDays bars
    public void updateDkx(List tickers, int N, int M, int nDays) {
        if ((dkx.size() == 0) || (madkx.size() == 0)) {
            return;
        }
        // Skips the update when TechnicalIndicators.calcDkx returns null for the last bar.
        // Otherwise the last entry is replaced and nDays - 1 more are appended, with values from
        // TechnicalIndicators rather than this class's computeDkx.
        if (calculator.calcDkx(tickers, N, M, tickers.size() - 1) == null) {
            return;
        }

        dkx.remove(dkx.size() - 1);
        madkx.remove(madkx.size() - 1);

        // Counting i down from nDays computes bars size - nDays through size - 1 in order, so the
        // removed last entry is recomputed first; with 102 bars and nDays 3, bars 99, 100 and 101
        // are added.
        for (int i = nDays; i > 0; i--) {
            HashMap hsDkxAuto = calculator.calcDkx(tickers, N, M, tickers.size() - i);
            double newDkxAuto = (Double) hsDkxAuto.get("dkx");
            double newDkxMaAuto = (Double)hsDkxAuto.get("madkx");
            dkx.add(newDkxAuto);
            madkx.add(newDkxMaAuto);
        }
    }

    public List<Double> getMadkx() {
        return madkx;
    }
}
