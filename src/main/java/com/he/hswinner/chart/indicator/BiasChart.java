/*
 * Computes three BIAS series over the same price data, one for each of three periods, and draws
 * them as line segments in a chart pane with dashed grid lines, value labels and a header.
 * calculate fills the three lists from scratch, and update replaces the last entry and appends new
 * ones. computeExtremes must then run over the visible window so that drawBias can map values to
 * pixels with the shared minValue and maxValue. Entry k of each list belongs to data index k plus
 * that period minus one. Drawing reads the periods from AppConfig, so they must match the periods
 * used to fill the lists.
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
import java.util.List;

public class BiasChart {

    /**
     * Dash pattern of 2 on and 3 off, repeated, shared by every instance for the dashed grid
     * lines.
     */
    private static final PathEffect dashEffect = new DashPathEffect(new float[] { 2, 3, 2, 3 }, 1);
    /**
     * Shared value range of all three series in the visible window, written by computeExtremes and
     * read by drawBias; both stay 0.0 until computeExtremes sees non-empty lists.
     */
    private Double maxValue = 0.0;
    private Double minValue = 0.0;
    private DecimalFormat decimalFormat = new DecimalFormat("#.###");
    private TechnicalIndicators calculator = new TechnicalIndicators();
    private SettingsStore formatter = new SettingsStore();
    /**
     * Raw lists of Double values, one per data index from the period's first full window onward,
     * so bias1Values is shorter than the data by parameter1 minus one.
     */
    private ArrayList bias1Values = new ArrayList();
    private ArrayList bias2Values = new ArrayList();
    private ArrayList bias3Values = new ArrayList();

    public Paint createPaint(int color)
    {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        return paint;
    }

    /**
     * Works only when all three lists hold values; otherwise the previous extremes are kept. Each
     * loop converts the visible data indices to list indices by subtracting its period minus one,
     * clamped at zero. The running min and max carry across the three loops, so the result covers
     * all three lines. With startIndex 10, visibleCount 20 and parameter1 6, bias1Values is
     * scanned from 5 to 24, which is data 10 to 29.
     */
    public void computeExtremes(int startIndex, int visibleCount, int parameter1, int parameter2, int parameter3)
    {
        if(bias1Values.size()!=0&&bias2Values.size()!=0&&bias3Values.size()!=0){
            int start=0;
            if (startIndex - (parameter1 - 1) < 0){
                start=0;
            }else{
                start=startIndex - (parameter1 - 1);
            }
            // The range is seeded from the first visible bias1 entry; the bias2 and bias3 loops
            // only widen it.
            minValue = (Double) bias1Values.get(start);
            maxValue = (Double) bias1Values.get(start);
            for (int i = start; i < startIndex + visibleCount - (parameter1 - 1); i++){
                minValue = (minValue < (Double) bias1Values.get(i) ? minValue: (Double) bias1Values.get(i));
                maxValue = (maxValue > (Double) bias1Values.get(i) ? maxValue : (Double) bias1Values.get(i));
            }

            if (startIndex - (parameter2 - 1) < 0){
                start=0;
            }else{
                start=startIndex - (parameter2 - 1);
            }
            for (int i = start; i < startIndex + visibleCount - (parameter2 - 1); i++){
                minValue = (minValue < (Double) bias2Values.get(i) ? minValue: (Double) bias2Values.get(i));
                maxValue = (maxValue > (Double) bias2Values.get(i) ? maxValue : (Double) bias2Values.get(i));
            }

            if (startIndex - (parameter3 - 1) < 0){
                start=0;
            }else{
                start=startIndex - (parameter3 - 1);
            }
            for (int i = start; i < startIndex + visibleCount - (parameter3 - 1); i++){
                minValue = (minValue < (Double) bias3Values.get(i) ? minValue: (Double) bias3Values.get(i));
                maxValue = (maxValue > (Double) bias3Values.get(i) ? maxValue: (Double) bias3Values.get(i));
            }
        }
    }

    /**
     * Must run after computeExtremes for the same window. The plot area is actualHeight pixels
     * tall, measured down from topMargin. A value v lands at topMargin plus (maxValue minus v)
     * times perLineHigh, so maxValue sits at the top and minValue at the bottom.
     */
    public void drawBias(Canvas canvas, int pixelHeight, int pixelWidth, int startIndex, int visibleCount, double unitWidth, int rotatedTextAdjustment, int verticalAxisHeight, int horizontalAxisHeight, float topMargin, float bottomMargin)
    {
        float actualHeight = pixelHeight - topMargin - horizontalAxisHeight;
        // The pane is split into four equal bands, so three dashed lines are drawn between them.
        float halfHeightStep = actualHeight / 4;

        Paint bias1Paint = createPaint(AppConfig.colorRedDeep);
        Paint bias2Paint = createPaint(AppConfig.colorYellowPale);
        Paint bias3Paint = createPaint(AppConfig.colorAqua);
        Paint borderPaint = createPaint(AppConfig.colorBorder);
        Paint gridPaint = createPaint(AppConfig.colorText);
        gridPaint.setPathEffect(dashEffect);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth((float) 1);

        bias1Paint.setStrokeWidth(AppConfig.fontSizes[0]);
        bias2Paint.setStrokeWidth(AppConfig.fontSizes[1]);
        bias3Paint.setStrokeWidth(AppConfig.fontSizes[2]);
        borderPaint.setTextSize(22);

        // Pixels per unit of bias. With minValue -3, maxValue 5 and actualHeight 200 it is 25, so
        // a value of 1 sits 100 pixels below topMargin. A flat range gives 0 instead of a division
        // by zero and puts every point on topMargin.
        double perLineHigh=(maxValue-minValue)==0?0:actualHeight/(maxValue-minValue);
        for(int i=1;i<=3;i++){
            Path gridPath=new Path();
            gridPath.moveTo(verticalAxisHeight, topMargin+i*halfHeightStep);
            gridPath.lineTo(pixelWidth-verticalAxisHeight-bottomMargin,topMargin+i*halfHeightStep);
            canvas.drawPath(gridPath,gridPaint);
        }

        // Labels step through the value range in quarters, matching the grid lines: with minValue
        // -2 and maxValue 6 they read 0, 2 and 4 from the bottom up.
        double gridPricePerStep = (maxValue - minValue) / 4;
        for (int i=1;i<=3;i++){
            // When AppConfig.sortOrder is 1, the labels go on the right edge and move 11 pixels
            // down; any other value puts them on the left.
            if(AppConfig.sortOrder!=1) {
                canvas.drawText(formatter.formatDouble(minValue + i * gridPricePerStep,3), verticalAxisHeight, pixelHeight - horizontalAxisHeight - i * halfHeightStep , borderPaint);
            }else{
                canvas.drawText(formatter.formatDouble(minValue + i * gridPricePerStep,3), pixelWidth-verticalAxisHeight - bottomMargin, pixelHeight - horizontalAxisHeight - i * halfHeightStep +11, borderPaint);
            }
        }

        for (int i = startIndex; i < startIndex + visibleCount; i++) {
            // Each visible item i takes slot i minus startIndex plus one, so the first segment
            // starts one unitWidth right of verticalAxisHeight and runs to the next slot. On the
            // last visible item toX equals fromX and endIndex equals the start entry, which draws
            // a zero-length segment.
            float fromX = (float) (verticalAxisHeight + (i - startIndex) * unitWidth + unitWidth);
            float toX = (float) (verticalAxisHeight + (((i - startIndex + 1 >= visibleCount) ? (i - startIndex) : (i - startIndex + 1)) * unitWidth) + unitWidth);

            // Drawing uses AppConfig.biasPeriod1, AppConfig.biasPeriod2 and
            // AppConfig.biasPeriod3 as the periods. They must equal parameter1, parameter2 and
            // parameter3 given to calculate.
            if (i >= AppConfig.biasPeriod1 - 1) {
                // endIndex is the list entry of the next item, or of the same item on the last
                // slot; the guard above keeps the start entry from going negative.
                int endIndex = (((i - startIndex + 1 >= visibleCount) ? i - (AppConfig.biasPeriod1 - 1) : (i - (AppConfig.biasPeriod1 - 1)) + 1));
                double startValue = (double) (bias1Values.get(i - (AppConfig.biasPeriod1 - 1)));
                double endValue = (double) (bias1Values.get(endIndex));
                canvas.drawLine(fromX, (float) (topMargin + (maxValue - startValue) * perLineHigh), toX, (float) (topMargin + (maxValue - endValue) * perLineHigh), bias1Paint);
            }
            if (i >= AppConfig.biasPeriod2 - 1) {
                int endIndex = (((i - startIndex + 1 >= visibleCount) ? i - (AppConfig.biasPeriod2 - 1) : (i - (AppConfig.biasPeriod2 - 1)) + 1));
                double startValue = (double) (bias2Values.get(i - (AppConfig.biasPeriod2 - 1)));
                double endValue = (double) (bias2Values.get(endIndex));
                canvas.drawLine(fromX, (float) (topMargin + (maxValue - startValue) * perLineHigh), toX, (float) (topMargin + (maxValue - endValue) * perLineHigh), bias2Paint);
            }

            if (i >= AppConfig.biasPeriod3 - 1) {
                int endIndex = (((i - startIndex + 1 >= visibleCount) ? i - (AppConfig.biasPeriod3 - 1) : (i - (AppConfig.biasPeriod3 - 1)) + 1));

                double startValue = (double) (bias3Values.get(i - (AppConfig.biasPeriod3 - 1)));
                double endValue = (double) (bias3Values.get(endIndex));
                canvas.drawLine(fromX, (float) (topMargin + (maxValue - startValue) * perLineHigh), toX, (float) (topMargin + (maxValue - endValue) * perLineHigh), bias3Paint);
            }

            // 在图表顶部绘制 BIAS 指标参数信息
            if (i == startIndex + visibleCount - 1) {
                String percentage1 = "0.000";
                String percentage2 = "0.000";
                String percentage3 = "0.000";
                // A value is shown only when startIndex + visibleCount reaches the period.
                // Otherwise the text keeps "0.000".
                if (startIndex + visibleCount >= AppConfig.biasPeriod1) {
                    percentage1=formatter.formatDouble((Double) bias1Values.get(i - (AppConfig.biasPeriod1 - 1)),3);
                }
                if (startIndex + visibleCount >= AppConfig.biasPeriod2) {
                    percentage2 = formatter.formatDouble((Double) bias2Values.get(i - (AppConfig.biasPeriod2 - 1)),3);
                }
                if (startIndex + visibleCount >= AppConfig.biasPeriod3) {
                    percentage3 = formatter.formatDouble((Double) bias3Values.get(i - (AppConfig.biasPeriod3 - 1)),3);
                }
                // The header is drawn once per call at the left, with its baseline 27 pixels below
                // topMargin so that the 22-pixel text sits inside the pane.
                canvas.drawText("BIAS(" + AppConfig.biasPeriod1 + " , " + AppConfig.biasPeriod2 + " , " + AppConfig.biasPeriod3 + ") (bias1:" + percentage1 + " , bias2:" + percentage2 + " , bias3:" + percentage3 + ")", verticalAxisHeight, topMargin+22+5, borderPaint);
            }
        }
    }

    /**
     * Rebuilds all three lists from scratch; null or empty data leaves them empty, and then
     * computeExtremes and update do nothing. biasRate runs for every data index from period minus
     * one to the end, so a period of 5 over 100 items gives 96 values. computedBase is passed
     * through to biasRate unchanged.
     */
    public void calculate(List data, int parameter1, int parameter2, int parameter3, int computedBase)
    {
        bias1Values.clear();
        bias2Values.clear();
        bias3Values.clear();
        if (data == null || data.size() == 0) {
            return;
        }
        for (int i = parameter1 - 1; i < data.size(); i++) {
            double biasValue = calculator.biasRate(data, parameter1, computedBase, i);
            bias1Values.add(biasValue);
        }
        for (int i = parameter2 - 1; i < data.size(); i++) {
            double biasValue = calculator.biasRate(data, parameter2, computedBase, i);
            bias2Values.add(biasValue);
        }
        for (int i = parameter3 - 1; i < data.size(); i++) {
            double biasValue = calculator.biasRate(data, parameter3, computedBase, i);
            bias3Values.add(biasValue);
        }
    }

    /**
     * Refreshes the tail after new data arrives, without recomputing everything. It does nothing
     * when any list is empty or when biasRate returns Double.MAX_VALUE for the newest item under
     * any of the three periods. Otherwise it drops the last entry of each list and appends values
     * for the last incrementalCount data indices, oldest first: with 100 items and
     * incrementalCount 2 it appends indices 98 and 99. The lists stay aligned to the data only
     * when incrementalCount counts the dropped entry plus the new items.
     */
    public void update(List data, int parameter1, int parameter2, int parameter3, int computedBase, int incrementalCount)
    {
        if(bias1Values.size()==0){return;}
        if(bias2Values.size()==0){return;}
        if(bias3Values.size()==0){return;}
        if (calculator.biasRate(data, parameter1, computedBase, data.size() - 1) == Double.MAX_VALUE) {
            return;
        }
        if (calculator.biasRate(data, parameter2, computedBase, data.size() - 1) == Double.MAX_VALUE) {
            return;
        }
        if (calculator.biasRate(data, parameter3, computedBase, data.size() - 1) == Double.MAX_VALUE) {
            return;
        }

        // All three checks run before any removal, so an early return leaves the lists untouched.
        bias1Values.remove(bias1Values.size() - 1);
        bias2Values.remove(bias2Values.size() - 1);
        bias3Values.remove(bias3Values.size() - 1);

        while (incrementalCount>0){
            double value1 = calculator.biasRate(data, parameter1, computedBase, data.size() - incrementalCount);
            double value2 = calculator.biasRate(data, parameter2, computedBase, data.size() - incrementalCount);
            double value3 = calculator.biasRate(data, parameter3, computedBase, data.size() - incrementalCount);
            bias1Values.add(value1);
            bias2Values.add(value2);
            bias3Values.add(value3);
            incrementalCount--;
        }
    }
}
