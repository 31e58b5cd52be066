/*
 * Keeps parallel ATR and TR series, one pair per bar from index period - 1 onward, read from the
 * maps that TechnicalIndicators.averageTrueRange returns. It draws both series as polylines on an
 * Android Canvas, with dashed reference lines, value labels and a caption. calculate rebuilds the
 * series and update replaces the last pair and appends newer ones. updateRange then scans the
 * visible window for the minimum and maximum that drawChart uses for scaling. Before any
 * updateRange call, drawChart uses the range 0.0 to 0.0 and so a zero scale.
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

public class AtrIndicator {
    /**
     * Visible range across both series, set by updateRange.
     */
    private Double maxValue = 0.0;
    private Double minValue = 0.0;

    private DecimalFormat priceFormat = new DecimalFormat("#.###");

    private static final PathEffect dashEffect = new DashPathEffect(new float[]{2, 3, 2, 3}, 1);

    private TechnicalIndicators calculator = new TechnicalIndicators();
    private SettingsStore formatter = new SettingsStore();

    /**
     * Entry j of each list belongs to bar j + period - 1.
     */
    private ArrayList atrValues = new ArrayList();
    private ArrayList trValues = new ArrayList();

    public Paint createPaint(int colorValue) {
        Paint paint = new Paint();
        paint.setColor(colorValue);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        return paint;
    }

    public void updateRange(int startIndex, int lineCount, int pad) {
        if (atrValues.size() == 0 || trValues.size() == 0) {
            return;
        }

        // Bar indices become series indices by subtracting pad - 1, so pad must equal the period
        // given to calculate, and bars before pad - 1 clamp to entry 0. Example: startIndex 20,
        // lineCount 50 and pad 14 scan entries 7 through 55. The seed is a real ATR value, so
        // neither bound is pulled toward 0.0.
        int startLine = (startIndex - (pad - 1) < 0) ? 0 : startIndex - (pad - 1);

        minValue = (Double)atrValues.get(startLine);
        maxValue = minValue;

        for (int i = startLine; i < (startIndex + lineCount - (pad - 1)); i++) {
            minValue = (minValue < (Double)atrValues.get(i)) ? minValue : (Double)atrValues.get(i);
            maxValue = (maxValue > (Double)atrValues.get(i)) ? maxValue : (Double)atrValues.get(i);

            minValue = (minValue < (Double)trValues.get(i)) ? minValue : (Double)trValues.get(i);
            maxValue = (maxValue > (Double)trValues.get(i)) ? maxValue : (Double)trValues.get(i);
        }
    }

    public void drawChart(Canvas canvas, int canvasHeight, int canvasWidth, int startIndex, int lineCount, double slotWidth, int slotHeight, int leftMargin, int bottomMargin, float topMargin, float textWidth) {
        Paint atrPaint = createPaint(AppConfig.colorCyan);
        Paint trPaint = createPaint(AppConfig.colorRedBright);
        Paint textPaint = createPaint(AppConfig.colorBorder);
        Paint txtPaint = createPaint(AppConfig.colorText);

        txtPaint.setPathEffect(dashEffect);
        txtPaint.setStyle(Paint.Style.STROKE);
        txtPaint.setStrokeWidth(1);

        atrPaint.setStrokeWidth(AppConfig.iconSizes[0]);
        trPaint.setStrokeWidth(AppConfig.iconSizes[1]);
        textPaint.setTextSize(22);

        // The scale is 0 when maxValue equals minValue.
        double ratio = (this.maxValue - this.minValue) == 0 ? 0 : (canvasHeight - topMargin - bottomMargin) / (this.maxValue - this.minValue);

        // 标线
        int step = (int)((this.maxValue - this.minValue) / 5);

        // The grid step is a fifth of the range truncated to an int, raised to 1 so the loop
        // always advances. Example: the range 0.5 to 12.5 gives step 2 and lines at 2, 4, 6, 8, 10
        // and 12.
        if (step == 0) {
            step = 1;
        }

        for (int i = (int)(this.minValue + step); i <= this.maxValue; i += step) {
            Path path = new Path();

            // Grid y counts up from canvasHeight - bottomMargin, which places minValue at the
            // bottom margin and maxValue at topMargin, the same mapping the lines use.
            path.moveTo(leftMargin, (float)(canvasHeight - bottomMargin - ((double) i - minValue) * ratio));
            path.lineTo(canvasWidth - leftMargin - textWidth, (float)(canvasHeight - bottomMargin - (i - minValue) * ratio));
            canvas.drawPath(path, txtPaint);

            // sortOrder 1 puts labels at the right end of each grid line, 11 pixels lower.
            // Otherwise they go at the left margin, and a line exactly at maxValue gets no label.
            if (AppConfig.sortOrder == 1) {
                canvas.drawText(formatter.formatDouble(i,0), canvasWidth - leftMargin - textWidth, (float)(canvasHeight - bottomMargin - (i - minValue) * ratio + 11), textPaint);
            } else {
                if (i < this.maxValue) {
                    canvas.drawText(formatter.formatDouble(i,0), leftMargin, (float) (canvasHeight - bottomMargin - (i - minValue) * ratio), textPaint);
                }
            }
        }

        // 线条绘制
        for (int i = startIndex; i < startIndex + lineCount; i++) {

            // Slot k sits at leftMargin + (k + 1) * slotWidth with no shift, and the final slot
            // draws a zero-length segment.
            int ni = (i - startIndex + 1 >= lineCount) ? (i - startIndex) : i - startIndex + 1;
			float start =(float)(leftMargin + (i - startIndex) * slotWidth + slotWidth);
			float stop =  (float)(leftMargin + ni * slotWidth + slotWidth);

            // Reads series index i - (atrPeriod - 1), so AppConfig.atrPeriod must equal the
            // period used in calculate. Earlier slots draw nothing.
            if (i >= AppConfig.atrPeriod - 1) {
                int m = (i - startIndex + 1 >= lineCount) ? i - (AppConfig.atrPeriod - 1) : i - (AppConfig.atrPeriod - 1) + 1;

                canvas.drawLine(start,
                        (float)(topMargin + ((double)maxValue - (double)atrValues.get(i - (AppConfig.atrPeriod - 1))) * ratio),
                        stop,
                        (float)(topMargin + ((double)maxValue - (double)atrValues.get(m)) * ratio),
                        atrPaint);

                canvas.drawLine(start,
                        (float)(topMargin + ((double)maxValue - (double)trValues.get(i - (AppConfig.atrPeriod - 1))) * ratio),
                        stop,
                        (float)(((double)maxValue - (double)trValues.get(m)) * ratio + topMargin),
                        trPaint);
            }

            // The caption is drawn once, on the final visible slot, with TR listed before ATR.
            // startIndex + lineCount >= atrPeriod means that slot's bar has a series entry;
            // otherwise both values show 0.000.
            if (i == (startIndex + lineCount-1)) {
                double value1 = 0;
				double value2 =0;
                String txt1 ;
				String txt2 ;

                if (startIndex + lineCount >= AppConfig.atrPeriod) {
                    value1 = (double)atrValues.get(i - (AppConfig.atrPeriod - 1));
                    value2 = (double)trValues.get(i - (AppConfig.atrPeriod - 1));

                    txt1 = formatter.formatDouble(value1, 3);
                    txt2 = formatter.formatDouble(value2, 3);
                } else {
                    txt1 = "0.000";
                    txt2 = "0.000";
                }

                canvas.drawText("ATR(" + AppConfig.atrPeriod + ") (" + txt2 + " , " + txt1 + ")", leftMargin, 22 + topMargin + 5, textPaint);
            }
        }
    }

    public void calculate(List dataList, int period, int tr) {
        atrValues.clear();
        trValues.clear();

        // Because of the clear above, null or empty input leaves both lists empty, which makes
        // update return early.
        if (dataList == null || dataList.size() == 0) {
            return;
        }

        // Each bar from index period - 1 adds the ATR and TR values from its map at the same
        // position in both lists.
        for (int i = period - 1; i < dataList.size(); i++) {
            HashMap atrMap = calculator.averageTrueRange(dataList, period, i);

            double atrValue = (double)atrMap.get("ATR");
            double trValue = (double)atrMap.get("TR");

            atrValues.add(atrValue);
            trValues.add(trValue);
        }
    }

    public void update(List dataList,  int period, int tr, int chua) {
        if (atrValues.size() == 0 || trValues.size() == 0) {
            return;
        }

        HashMap atrMap = calculator.averageTrueRange(dataList, period, dataList.size() - 1);

        // A null map for the newest bar stops the update before anything is removed.
        if (atrMap == null) {
            return;
        }

        // The last pair is dropped and chua pairs are appended for bars dataList.size() - chua
        // through dataList.size() - 1, oldest first, so chua counts the previous last bar plus any
        // bars added since.
        atrValues.remove(atrValues.size() - 1);
        trValues.remove(trValues.size() - 1);

        for (int i = chua; i > 0; i--) {
            atrMap = calculator.averageTrueRange(dataList, period, dataList.size() - i);

            double atrValue = (double)atrMap.get("ATR");
            double trValue = (double)atrMap.get("TR");

            atrValues.add(atrValue);
            trValues.add(trValue);
        }
    }
}
