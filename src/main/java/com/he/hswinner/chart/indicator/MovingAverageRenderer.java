/*
 * Computes five moving-average lines over one chosen per-bar value of a GoodsItem list and draws
 * them, with a value label, over a visible window of a chart. recalculate clears ma1 to ma5 and
 * fills them through calcSma, calcEma or calcSmma, each of which reads bar values through valueAt.
 * updateLatest then patches their tail from TechnicalIndicators.movingAverage, while draw and the
 * getters read them. Entry k of a line belongs to bar k + period - 1, so draw only lines up when
 * the AppConfig periods match those last passed to recalculate. updateLatest does nothing until
 * all five lists are filled.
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

public class MovingAverageRenderer {
    /**
     * Label values print with at most three decimals and trailing zeros dropped.
     */
    private DecimalFormat format = new DecimalFormat("#.###");
    /**
     * Used only by updateLatest.
     */
    private TechnicalIndicators calculator = new TechnicalIndicators();

    /**
     * Line for period1, where entry k belongs to bar k + period1 - 1; ma2 to ma5 follow the same
     * rule with their own periods.
     */
    private List ma1 = new ArrayList();
    private List ma2 = new ArrayList();
    private List ma3 = new ArrayList();
    private List ma4 = new ArrayList();
    private List ma5 = new ArrayList();

    /**
     * Picks the value a line is built on: which 0 is weight, 1 length, 2 grossWeight, 3 width and
     * 4 the mean of length and width. Any other which yields 0 for every bar.
     */
    private double valueAt(List tickers, int idx, int which) {
        double value = 0;
        switch (which) {
            case 0:
                value = ((GoodsItem)tickers.get(idx)).getWeight();
                break;

            case 1:
                value = ((GoodsItem)tickers.get(idx)).getLength();
                break;

            case 2:
                value = ((GoodsItem)tickers.get(idx)).getGrossWeight();
                break;

            case 3:
                value = ((GoodsItem)tickers.get(idx)).getWidth();
                break;

            case 4:
                value = (((GoodsItem)tickers.get(idx)).getLength() + ((GoodsItem)tickers.get(idx)).getWidth()) / 2;
                break;
        }
        return value;
    }

    /**
     * Plain window average per line, starting at bar period - 1: with period 3 and values 1, 2, 3,
     * 4 the line gets (1+2+3)/3 = 2 and (2+3+4)/3 = 3. Fewer bars than the period add nothing.
     * Results are appended, so the lists must be cleared first, as recalculate does.
     */
    private void calcSma(List tickers, int period1,
                         int period2, int period3,
                         int period4, int period5,
                         int which) {
        for (int i = 0; i < tickers.size(); i++) {
            if (i >= period1 - 1) {
                Double ma = Double.valueOf(0);
                for (int j = 0; j < period1; j++) {
                    ma += valueAt(tickers, i - (period1 - 1) + j, which);
                }
                ma1.add(ma / period1);
            }
        }

        for (int i = 0; i < tickers.size(); i++) {
            if (i >= period2 - 1) {
                Double ma = Double.valueOf(0);
                for (int j = 0; j < period2; j++) {
                    ma += valueAt(tickers, i - (period2 - 1) + j, which);
                }
                ma2.add(ma / period2);
            }
        }

        for (int i = 0; i < tickers.size(); i++) {
            if (i >= period3 - 1) {
                Double ma = Double.valueOf(0.0f);
                for (int j = 0; j < period3; j++) {
                    ma += valueAt(tickers, i - (period3 - 1) + j, which);
                }
                ma3.add(ma / period3);
            }
        }

        for (int i = 0; i < tickers.size(); i++) {
            if (i >= period4 - 1) {
                Double ma = Double.valueOf(0.0f);
                for (int j = 0; j < period4; j++) {
                    ma += valueAt(tickers, i - (period4 - 1) + j, which);
                }
                ma4.add(ma / period4);
            }
        }

        for (int i = 0; i < tickers.size(); i++) {
            if (i >= period5 - 1) {
                Double ma = Double.valueOf(0.0f);
                for (int j = 0; j < period5; j++) {
                    ma += valueAt(tickers, i - (period5 - 1) + j, which);
                }
                ma5.add(ma / period5);
            }
        }
    }

    /**
     * Each line starts from the raw value at bar period - 1 rather than a window average, then
     * moves toward each new value with weight 2 / (period + 1). With period 3, a start of 4 and a
     * next value of 6 give (4 * 2 + 2 * 6) / 4 = 5.
     */
    private void calcEma(List tickers, int period1,
                         int period2, int period3,
                         int period4, int period5,
                         int which) {

        // Shared by all five loops; each loop resets it on its own first bar, so nothing carries
        // over from one line to the next.
        double yesterday = 0;
        for (int i = period1 - 1; i < tickers.size(); i++) {
            if (i == period1 - 1) {
                yesterday = valueAt(tickers, i, which);
            }
            else {
                // A period of 1 gives (0 + 2 * value) / 2, so each entry equals the bar's own
                // value.
                yesterday = (yesterday * (period1 - 1) + 2 * valueAt(tickers, i, which)) / (period1 + 1);
            }
            ma1.add(yesterday);
        }

        for (int i = period2 - 1; i < tickers.size(); i++) {
            if (i == period2 - 1) {
                yesterday = valueAt(tickers, i, which);
            }
            else {
                yesterday = (yesterday * (period2 -1) + 2 * valueAt(tickers, i, which)) / (period2 + 1);
            }
            ma2.add(yesterday);
        }

        for (int i = period3 - 1; i < tickers.size(); i++) {
            if (i == period3 - 1) {
                yesterday = valueAt(tickers, i, which);
            }
            else {
                yesterday = (yesterday * (period3 - 1) + 2 * valueAt(tickers, i, which)) / (period3 + 1);
            }
            ma3.add(yesterday);
        }

        for (int i = period4 - 1; i < tickers.size(); i++) {
            if (i == period4 - 1) {
                yesterday = valueAt(tickers, i, which);
            }
            else {
                yesterday = (yesterday * (period4 - 1) + 2 * valueAt(tickers, i, which)) / (period4 + 1);
            }
            ma4.add(yesterday);
        }

        for (int i = period5 - 1; i < tickers.size(); i++) {
            if (i == period5 - 1) {
                yesterday = valueAt(tickers, i, which);
            }
            else {
                yesterday = (yesterday * (period5 - 1) + 2 * valueAt(tickers, i, which)) / (period5 + 1);
            }
            ma5.add(yesterday);
        }
    }

    /**
     * Each entry is (window sum - window mean + the value of bar i picked by which) / period.
     * Example: period 4 and values 2, 4, 6, 8 give (20 - 5 + 8) / 4 = 5.75.
     */
    private void calcSmma(List tickers, int period1,
                          int period2, int period3,
                          int period4, int period5,
                          int which) {
        // Entries line up with bars the same way as in calcSma.
        for (int i = 0; i < tickers.size(); i++) {
            if (i >= period1 - 1) {
                Double sum = Double.valueOf(0);
                for (int j = 0; j < period1; j++) {
                    sum += valueAt(tickers, i - (period1 - 1) + j, which);
                }
                double avg = sum / period1;
                // Same as avg + (value - avg) / period; in the example above, 5 + (8 - 5) / 4 =
                // 5.75.
                ma1.add((sum - avg + valueAt(tickers, i, which)) / period1);
            }
        }

        for (int i = 0; i < tickers.size(); i++) {
            if (i >= period2 - 1) {
                Double sum = Double.valueOf(0);
                for (int j = 0; j < period2; j++) {
                    sum += valueAt(tickers, i - (period2 - 1) + j, which);
                }
                double avg = sum / period2;
                ma2.add((sum - avg + valueAt(tickers, i, which)) / period2);
            }
        }

        for (int i = 0; i < tickers.size(); i++) {
            if (i >= period3 - 1) {
                Double sum = Double.valueOf(0);
                for (int j = 0; j < period3; j++) {
                    sum += valueAt(tickers, i - (period3 - 1) + j, which);
                }
                double avg = sum / period3;
                ma3.add((sum - avg + valueAt(tickers, i, which)) / period3);
            }
        }

        for (int i = 0; i < tickers.size(); i++) {
            if (i >= period4 - 1) {
                Double sum = Double.valueOf(0);
                for (int j = 0; j < period4; j++) {
                    sum += valueAt(tickers, i - (period4 - 1) + j, which);
                }
                double avg = sum / period4;
                ma4.add((sum - avg + valueAt(tickers, i, which)) / period4);
            }
        }

        for (int i = 0; i < tickers.size(); i++) {
            if (i >= period5 - 1) {
                Double sum = Double.valueOf(0);
                for (int j = 0; j < period5; j++) {
                    sum += valueAt(tickers, i - (period5 - 1) + j, which);
                }
                double avg = sum / period5;
                ma5.add((sum - avg + valueAt(tickers, i, which)) / period5);
            }
        }
    }

    /**
     * Builds an anti-aliased paint in one colour; draw sets stroke width or text size on each
     * paint afterwards.
     */
    public Paint createPaint(int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        return paint;
    }

    /**
     * Returns the live list, not a copy; the same holds for getMa2 to getMa5.
     */
    public List<Double> getMa1() {
        return ma1;
    }

    /**
     * displayTo is a bar count: bars displayFrom through displayFrom + displayTo - 1 are drawn.
     * For every visible bar but the last, each shown line needs an entry for bar i + 1.
     */
    public void draw(Canvas canvas,
                     int displayFrom,
                     int displayTo,
                     double pixelsPerTickerValue,
                     double maxTickerValue,
                     double minTickerValue,
                     int currentX,
                     int left,
                     int top,
                     float height) {
        // Line colours in order ma1 to ma5, plus a text paint for the label; stroke widths come
        // from AppConfig.slotWidths in the same order.
        Paint p1 = createPaint(AppConfig.colorGrey);
        Paint p2= createPaint(AppConfig.colorPurple);
        Paint p3= createPaint(AppConfig.colorOrange);
        Paint p4= createPaint(AppConfig.colorTeal);
        Paint p5= createPaint(AppConfig.colorIndigo);

        Paint p6= createPaint(AppConfig.colorBorder);
        p1.setStrokeWidth(AppConfig.slotWidths[0]);
        p2.setStrokeWidth(AppConfig.slotWidths[1]);
        p3.setStrokeWidth(AppConfig.slotWidths[2]);
        p4.setStrokeWidth(AppConfig.slotWidths[3]);
        p5.setStrokeWidth(AppConfig.slotWidths[4]);
        p6.setTextSize(22);

        // Maps a value to y by its distance below maxTickerValue: with height 300, max 50 and min
        // 20 the ratio is 10, so a value of 35 lands at top + 150.
        double ratio = (double)height/(maxTickerValue - minTickerValue);
        int start = displayFrom;
        for (int i = start; i < displayFrom + displayTo; i++) {
            // Bar i's point sits one bar width right of its slot start, so the first visible bar
            // is at left + pixelsPerTickerValue.
            float startX = (float)(left + (i - displayFrom) * pixelsPerTickerValue + pixelsPerTickerValue);
            float startY = 0;
            // On the last visible bar stopX falls back to startX, and nextY below reuses that
            // bar's value, so each line ends in a zero-length segment instead of reading past the
            // window.
            float stopX = (float)(left + (i - displayFrom + 1 >= displayTo? i - displayFrom: i - displayFrom + 1) * pixelsPerTickerValue + pixelsPerTickerValue);

            // Each line is drawn only while its AppConfig switch is set (maLine1Shown,
            // maLine2Shown, maLine3Shown, maLine4Shown and maLine5Shown in turn), and only from the
            // first bar that has an entry.
            if(i >= AppConfig.maPeriod1 - 1 && AppConfig.maLine1Shown){
                // Index i - (maPeriod1 - 1) maps bar i to its ma1 entry, so with maPeriod1 5, bar
                // 4 reads entry 0.
                startY = (float)((maxTickerValue - (Double) ma1.get(i - (AppConfig.maPeriod1 - 1))) * ratio + top);
                float nextY = 0;
                if(i - displayFrom + 1 >= displayTo) {
                    nextY = (float) ((maxTickerValue - (Double) ma1.get(i - (AppConfig.maPeriod1 - 1))) * ratio + top);
                }
                else {
                    nextY = (float) ((maxTickerValue - (Double) ma1.get(i - (AppConfig.maPeriod1 - 1) + 1)) * ratio + top);
                }
                canvas.drawLine(startX, startY, stopX, nextY, p1);
            }


            if(i >= AppConfig.maPeriod2 - 1 && AppConfig.maLine2Shown){
                startY = (float)((maxTickerValue - (Double) ma2.get(i - (AppConfig.maPeriod2 - 1))) * ratio + top);
                float nextY = 0;

                if(i - displayFrom + 1 >= displayTo) {
                    nextY = (float) ((maxTickerValue - (Double) ma2.get(i - (AppConfig.maPeriod2 - 1))) * ratio + top);
                }else{
                    nextY = (float) ((maxTickerValue - (Double) ma2.get(i - (AppConfig.maPeriod2 - 1)+1)) * ratio + top);
                }
                canvas.drawLine(startX, startY, stopX, nextY, p2);
            }

            if(i >= AppConfig.maPeriod3 - 1 && AppConfig.maLine3Shown) {

                startY = (float)((maxTickerValue - (Double) ma3.get(i - (AppConfig.maPeriod3 - 1))) * ratio + top);
                float nextY = 0;
                if(i - displayFrom + 1 >= displayTo) {
                    nextY = (float) ((maxTickerValue - (Double) ma3.get(i - (AppConfig.maPeriod3 - 1))) * ratio + top);
                } else {
                    nextY = (float) ((maxTickerValue - (Double) ma3.get(i - (AppConfig.maPeriod3 - 1)+1)) * ratio + top);
                }
                canvas.drawLine(startX, startY, stopX, nextY, p3);

            }

            if(i >= AppConfig.maPeriod4 - 1 && AppConfig.maLine4Shown) {
                startY = (float)((maxTickerValue - (Double) ma4.get(i - (AppConfig.maPeriod4 - 1))) * ratio + top);
                float nextY = 0;

                if(i - displayFrom + 1 >= displayTo) {
                    nextY = (float) ((maxTickerValue - (Double) ma4.get(i - (AppConfig.maPeriod4 - 1))) * ratio + top);
                }else {
                    nextY = (float) ((maxTickerValue - (Double) ma4.get(i - (AppConfig.maPeriod4 - 1) + 1)) * ratio + top);
                }
                canvas.drawLine(startX, startY, stopX, nextY, p4);
            }

            if(i >= AppConfig.maPeriod5 - 1 && AppConfig.maLine5Shown) {
                startY = (float)((maxTickerValue - (Double) ma5.get(i - (AppConfig.maPeriod5 - 1))) * ratio + top);
                float nextY = 0;

                if(i - displayFrom + 1 >= displayTo) {
                    nextY = (float) ((maxTickerValue - (Double) ma5.get(i - (AppConfig.maPeriod5 - 1))) * ratio + top);
                }else {
                    nextY = (float) ((maxTickerValue - (Double) ma5.get(i - (AppConfig.maPeriod5 - 1) + 1)) * ratio + top);
                }
                canvas.drawLine(startX, startY, stopX, nextY, p5);
            }

            // Text labeling
            if(i == displayFrom + displayTo - 1) {
                // Runs only on the last visible bar. A value shows as "0.000" when its line is
                // switched off or displayFrom + displayTo does not reach its period. Otherwise it
                // shows up to three decimals, with trailing zeros dropped.
                String dma1 = (displayFrom + displayTo >= AppConfig.maPeriod1 && AppConfig.maLine1Shown) ?
                        format.format(ma1.get(i - (AppConfig.maPeriod1 - 1))): "0.000";
                String dma2 = (displayFrom + displayTo >= AppConfig.maPeriod2 && AppConfig.maLine2Shown) ?
                        format.format(ma2.get(i - (AppConfig.maPeriod2 - 1))): "0.000";
                String dma3 = (displayFrom + displayTo >= AppConfig.maPeriod3 && AppConfig.maLine3Shown) ?
                        format.format(ma3.get(i - (AppConfig.maPeriod3 - 1))): "0.000";
                String dma4 = (displayFrom + displayTo >= AppConfig.maPeriod4 && AppConfig.maLine4Shown) ?
                        format.format(ma4.get(i - (AppConfig.maPeriod4 - 1))): "0.000";
                String dma5 = (displayFrom + displayTo >= AppConfig.maPeriod5 && AppConfig.maLine5Shown) ?
                        format.format(ma5.get(i - (AppConfig.maPeriod5 - 1))): "0.000";
                // The label's baseline is 27 pixels below top, so text of size 22 fits just under
                // the top edge with a small gap.
                canvas.drawText("MA(" + AppConfig.maPeriod1 + ", " + AppConfig.maPeriod2 + ", " + AppConfig.maPeriod3
                        + ", " + AppConfig.maPeriod4 + ", " + AppConfig.maPeriod5 + ") " + "("
                        + dma1 + ", "
                        + dma2 + ", "
                        + dma3 + ", "
                        + dma4 + ", "
                        + dma5 + ")", left , top + 22 + 5, p6);

            }
        }
    }

    /**
     * Always clears all five lines first, so null or empty tickers, or a maMethod other than 0, 1
     * or 2, leave them empty. maMethod 0 runs calcSma, 1 calcEma and 2 calcSmma, and which is
     * passed on to valueAt.
     */
    public void recalculate(List tickers, int period1,
                            int period2, int period3,
                            int period4, int period5,
                            int maMethod, int which) {
        ma1.clear();
        ma2.clear();
        ma3.clear();
        ma4.clear();
        ma5.clear();
        if (tickers == null || tickers.size() == 0) {
            return;
        }

        switch (maMethod) {
            case 0:
                calcSma(tickers, period1, period2, period3, period4, period5, which);
                break;

            case 1:
                calcEma(tickers, period1, period2, period3, period4, period5, which);
                break;

            case 2:
                calcSmma(tickers, period1, period2, period3, period4, period5, which);
                break;
        }
    }

    // Replaces the last value of each line and appends the values of the latest nDays bars
    public void updateLatest(List tickers, int period1,
                             int period2, int period3,
                             int period4, int period5,
                             int maMethod, int which,
                             int nDays) {
        // Needs all five lines filled by recalculate, since each loses its last entry below.
        if (ma1.size() == 0 || ma2.size() == 0 || ma3.size() == 0 || ma4.size() == 0 || ma5.size() == 0) {
            return;
        }
        // Skips the update when the period5 line's value for the last bar comes back as
        // Double.MAX_VALUE; the other four periods are not checked.
        if (calculator.movingAverage(tickers, period5, maMethod, which, tickers.size() - 1) == Double.MAX_VALUE) {
            return;
        }

        // Dropping the last entry lets the loops below recompute that bar. Counting i down from
        // nDays adds bars size - nDays through size - 1 in order: with 102 bars and nDays 3, bars
        // 99, 100 and 101 are added, while nDays 1 only replaces the last entry.
        ma1.remove(ma1.size() - 1);
        ma2.remove(ma2.size() - 1);
        ma3.remove(ma3.size() - 1);
        ma4.remove(ma4.size() - 1);
        ma5.remove(ma5.size() - 1);

        // Each line is refilled with its own period; maMethod and which must match the last
        // recalculate call so old and new entries are computed alike.
        for (int i = nDays; i > 0; i--) {
            ma1.add(calculator.movingAverage(tickers, period1, maMethod, which, tickers.size() - i));
        }
        for (int i = nDays; i > 0; i--) {
            ma2.add(calculator.movingAverage(tickers, period2, maMethod, which, tickers.size() - i));
        }
        for (int i = nDays; i > 0; i--) {
            ma3.add(calculator.movingAverage(tickers, period3, maMethod, which, tickers.size() - i));
        }
        for (int i = nDays; i > 0; i--) {
            ma4.add(calculator.movingAverage(tickers, period4, maMethod, which, tickers.size() - i));
        }
        for (int i = nDays; i > 0; i--) {
            ma5.add(calculator.movingAverage(tickers, period5, maMethod, which, tickers.size() - i));
        }
    }

    public List<Double> getMa2() {
        return ma2;
    }

    public List<Double> getMa3() {
        return ma3;
    }

    public List<Double> getMa4() {
        return ma4;
    }

    /**
     * ma5 is the line whose last value updateLatest checks before patching any line.
     */
    public List<Double> getMa5() {
        return ma5;
    }
}
