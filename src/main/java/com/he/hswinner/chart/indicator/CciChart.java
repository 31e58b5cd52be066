/*
 * Computes a CCI series over price data and draws it as one line in a pane with five dashed grid
 * lines, value labels and a header. calculate fills cciValues from scratch and update refreshes
 * its tail. computeExtremes then sets the value range of the visible window, which drawCci uses to
 * map values to pixels. Entry k of cciValues belongs to data index k plus the period minus one,
 * and drawing takes that period from AppConfig.cciPeriod.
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

public class CciChart {

    private final static PathEffect dashEffect =
            new DashPathEffect(new float[]{2,3,2,3},1);
    /**
     * Range of the visible CCI values, written by computeExtremes and read by drawCci; both are
     * 0.0 until the first computeExtremes call on a non-empty list.
     */
    private Double maxValue = 0.0;
    private Double minValue = 0.0;
    private DecimalFormat decimalFormat = new DecimalFormat("#.###");
    private TechnicalIndicators calculator = new TechnicalIndicators();
    private SettingsStore formatter = new SettingsStore();
    private ArrayList cciValues = new ArrayList();

    public Paint createPaint(int color)
    {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        return paint;
    }

    /**
     * Sets minValue and maxValue from the visible part of cciValues, and parameter must match the
     * one used in calculate. An empty list keeps the previous extremes.
     */
    public void computeExtremes(int startIndex, int visibleCount, int parameter)
    {
        if(cciValues.size()!=0){
            int start=0;
            if (startIndex - (parameter - 1) < 0){
                start=0;
            }else{
                start=startIndex - (parameter - 1);
            }
            minValue = (Double) cciValues.get(start);
            maxValue = (Double) cciValues.get(start);
            // With startIndex 10, visibleCount 20 and parameter 14, the start is clamped at zero
            // and entries 0 to 16 are scanned, which is data 13 to 29.
            for (int i = start; i < startIndex + visibleCount - (parameter - 1); i++){
                minValue = (minValue < (Double) cciValues.get(i) ? minValue : (Double) cciValues.get(i));
                maxValue = (maxValue > (Double) cciValues.get(i) ? maxValue : (Double) cciValues.get(i));
            }
        }
    }


    /**
     * Runs after computeExtremes for the same window. A value v lands at topMargin plus (maxValue
     * minus v) times perLineHigh, so maxValue is at the top of the plot and minValue at its
     * bottom.
     */
    public void drawCci(Canvas canvas,int pixelHeight, int pixelWidth, int startIndex, int visibleCount, double unitWidth,int rotatedTextAdjustment, int verticalAxisHeight, int horizontalAxisHeight, float topMargin, float bottomMargin)
    {
        float actualHeight = pixelHeight - topMargin - horizontalAxisHeight;
        // Six equal bands, hence five dashed lines and five labels.
        float halfHeightStep = actualHeight / 6;

        Paint macdPaint = createPaint(AppConfig.colorPink);
        Paint borderPaint = createPaint(AppConfig.colorBorder);
        Paint gridPaint = createPaint(AppConfig.colorText);
        gridPaint.setPathEffect(dashEffect);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth((float) 1);

        macdPaint.setStrokeWidth(AppConfig.dividerSizes[0]);
        borderPaint.setTextSize(22);

        // A flat range gives 0 and draws every point on topMargin.
        double perLineHigh=(maxValue-minValue)==0?0:actualHeight/(maxValue-minValue);
        for(int i=1;i<=5;i++){
            Path gridPath=new Path();
            gridPath.moveTo(verticalAxisHeight, topMargin+i*halfHeightStep);
            gridPath.lineTo(pixelWidth-verticalAxisHeight-bottomMargin,topMargin+i*halfHeightStep);
            canvas.drawPath(gridPath,gridPaint);
        }

        // Labels step in sixths of the range: minValue -120 and maxValue 180 give -70, -20, 30, 80
        // and 130 from the bottom up.
        double gridPricePerStep = (maxValue - minValue) / 6;
        for(int i=1;i<=5;i++){
            if(AppConfig.sortOrder!=1) {
                canvas.drawText(formatter.formatDouble(minValue + i * gridPricePerStep,3), verticalAxisHeight, pixelHeight - horizontalAxisHeight - i * halfHeightStep , borderPaint);
            }else{
                canvas.drawText(formatter.formatDouble(minValue + i * gridPricePerStep,3), pixelWidth-verticalAxisHeight - bottomMargin, pixelHeight - horizontalAxisHeight - i * halfHeightStep +11, borderPaint);
            }
        }

        // 绘制 CCI 指标线
        for(int i=startIndex;i<startIndex+visibleCount;i++)
        {
            float fromX =(float) (verticalAxisHeight+(i - startIndex) * unitWidth+unitWidth);
            // On the last visible item toX equals fromX and endIndex equals the start entry,
            // giving a zero-length segment.
            float toX =(float) (verticalAxisHeight+(((i - startIndex+1 >= visibleCount) ? (i - startIndex) : (i - startIndex+1)) * unitWidth)+unitWidth);

            // AppConfig.cciPeriod is the period here, so it must equal the parameter passed to
            // calculate.
            if (i >= AppConfig.cciPeriod - 1) {
                int endIndex = (((i - startIndex + 1 >= visibleCount) ? i - (AppConfig.cciPeriod - 1) : (i - (AppConfig.cciPeriod - 1)) + 1));
                double startValue = (double) (cciValues.get(i - (AppConfig.cciPeriod - 1)));
                double endValue = (double) (cciValues.get(endIndex));
                canvas.drawLine(fromX, (float) (topMargin+(maxValue - startValue) * perLineHigh), toX, (float) ( topMargin+(maxValue - endValue) * perLineHigh), macdPaint);
            }

            // 在图表顶部绘制 CCI 指标参数信息
            if (i == startIndex + visibleCount - 1) {
                String percentage1 = "0.000";
                // A value is shown only when startIndex + visibleCount reaches the period.
                // Otherwise the text keeps "0.000".
                if (startIndex + visibleCount >= AppConfig.cciPeriod) {
                    percentage1 = formatter.formatDouble((Double) cciValues.get(i - (AppConfig.cciPeriod - 1)),3);
                }
                canvas.drawText("CCI(" + AppConfig.cciPeriod + ") (" + percentage1 + ")", verticalAxisHeight, topMargin+22+5, borderPaint);
            }

        }
    }

    /**
     * Rebuilds cciValues from scratch; null or empty data leaves it empty, so computeExtremes
     * keeps its old range and update does nothing. A period of 14 over 100 items gives 87 values.
     */
    public void calculate(List data, int parameter, int computedBase)
    {
        cciValues.clear();
        if (data == null || data.size() == 0) {
            return;
        }
        for (int i = parameter - 1; i < data.size(); i++) {
            double cciValue = calculator.commodityChannelIndex(data, parameter, i);
            cciValues.add(cciValue);
        }
    }

    /**
     * Does nothing when the list is empty or when commodityChannelIndex returns Double.MAX_VALUE
     * for the newest item. Otherwise it drops the last value and appends values for the last
     * incrementalCount data indices, oldest first, so incrementalCount must count the dropped
     * entry plus the new items.
     */
    public void update(List data, int parameter, int computedBase, int incrementalCount)
    {
        if(cciValues.size()==0){ return;}

        if (calculator.commodityChannelIndex(data, parameter, data.size() - 1) == Double.MAX_VALUE) {
            return;
        }
        cciValues.remove(cciValues.size() - 1);
        while (incrementalCount>0){
            double cciValue = calculator.commodityChannelIndex(data, parameter, data.size() - incrementalCount);
            cciValues.add(cciValue);
            incrementalCount--;
        }
    }
}
