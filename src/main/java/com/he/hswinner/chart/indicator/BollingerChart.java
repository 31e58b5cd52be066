/*
 * Computes a moving average and a population standard deviation for each window of price data,
 * then draws Bollinger bands from them: an upper band, the middle average and a lower band, plus a
 * header with the latest values. computeBands fills both lists from scratch using one of three
 * averaging routines, and appendBands replaces the last entry and appends new ones. drawBollinger
 * reads both lists together with the period and deviation factor from AppConfig. The value range
 * and vertical offset come from the caller, so the class keeps no extremes of its own. Entry k of
 * each list belongs to data index k plus the period minus one.
 */
package com.he.hswinner.chart.indicator;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.he.hswinner.chart.TechnicalIndicators;
import com.he.hswinner.model.AppConfig;
import com.he.hswinner.model.GoodsItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BollingerChart {

    /**
     * Formats header values with up to three decimals and no trailing zeros, so 20.5 prints as
     * 20.5 and 17.12345 as 17.123.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#.###");
    private TechnicalIndicators calculator = new TechnicalIndicators();
    /**
     * Parallel lists that grow together, so the same index gives the mean and the standard
     * deviation of one window.
     */
    private List averages = new ArrayList();
    private List deviations = new ArrayList();

    /**
     * Simple moving average: for each data index from movingAverageDays minus one onward, sums the
     * chosen price over the window ending there and divides by the day count. Prices 1, 2 and 3
     * over 3 days give 2.
     */
    private void computeMovingMean(List historicalData, int movingAverageDays, int securityType)
    {
        for (int i = movingAverageDays - 1; i < historicalData.size(); i++) {
            Double runningTotal = 0.0;
            for (int j = 0; j < movingAverageDays; j++) {
                runningTotal += selectPrice(historicalData, i + j - (movingAverageDays - 1), securityType);
            }
            double closeAverage = runningTotal / movingAverageDays;
            averages.add(closeAverage);
        }
    }

    /**
     * Produces the same averages as computeMovingMean; computeBands selects it for averaging type
     * 1.
     */
    private void computeMovingMeanCopy(List historicalData, int movingAverageDays, int securityType)
    {
        for (int i = movingAverageDays - 1; i < historicalData.size(); i++) {
            Double runningTotal = 0.0;
            for (int j = 0; j < movingAverageDays; j++) {
                runningTotal += selectPrice(historicalData, i + j - (movingAverageDays - 1), securityType);
            }
            double closeAverage = runningTotal / movingAverageDays;
            averages.add(closeAverage);
        }
    }

    /**
     * Starts from the simple window sum, takes one average's worth out of it, adds the current
     * item's gross weight and averages again. With 3 days, prices 1, 2 and 3 (sum 6, average 2)
     * and a gross weight of 4, the sum becomes 8 and the stored average 8/3, about 2.667. The
     * gross weight is used whatever securityType selects.
     */
    private void computeAdjustedMean(List historicalData, int movingAverageDays, int securityType)
    {
        for (int i = movingAverageDays - 1; i < historicalData.size(); i++) {
            Double totalSum = 0.0;
            for (int j = 0; j < movingAverageDays; j++) {
                totalSum += selectPrice(historicalData, i + j - (movingAverageDays - 1), securityType);
            }
            double closeAverage = totalSum / movingAverageDays;
            totalSum = totalSum - closeAverage + ((GoodsItem)
                    historicalData.get(i)).getGrossWeight();
            closeAverage = totalSum / movingAverageDays;
            averages.add(closeAverage);
        }
    }

    /**
     * Picks the price field by securityType: 0 is weight, 1 length, 2 gross weight, 3 width, and 4
     * the mean of length and width, so length 10 and width 8 give 9. Any other type yields 0.
     */
    private double selectPrice(List historicalData, int index, int securityType) {
        double selectedPrice = 0;
        switch (securityType) {
            case 0:
                selectedPrice = ((GoodsItem) historicalData.get(index)).getWeight();
                break;
            case 1:
                selectedPrice = ((GoodsItem) historicalData.get(index)).getLength();
                break;
            case 2:
                selectedPrice = ((GoodsItem) historicalData.get(index)).getGrossWeight();
                break;
            case 3:
                selectedPrice = ((GoodsItem) historicalData.get(index)).getWidth();
                break;
            case 4:
                selectedPrice = (((GoodsItem)
                        historicalData.get(index)).getLength() + ((GoodsItem) historicalData.get(index)).getWidth())/2.0;
                break;
        }
        return selectedPrice;
    }

    public Paint createPaint(int color)
    {
        Paint pen = new Paint();
        pen.setColor(color);
        pen.setStyle(Paint.Style.FILL);
        pen.setAntiAlias(true);
        return pen;
    }

    /**
     * 获取移动平均线
     * */
    public List<Double> getAverages() {
        // Returns the internal list itself, so changes a caller makes show up in later drawing and
        // updates.
        return averages;
    }

    /**
     * Expects computeBands or appendBands to have filled the lists with the same period as
     * AppConfig.bollPeriod. A value v maps to horizontalAxisHeight plus (maxValue minus v) times
     * perLineHigh, so horizontalAxisHeight acts as the top offset here and availableHeight as the
     * plot height.
     */
    public void drawBollinger(Canvas canvas,
                             int startIndex, int visibleCount,
                             double unitWidth, double maxValue, double minValue,
                             int rotatedTextAdjustment, int verticalAxisHeight, int horizontalAxisHeight,
                             float availableHeight)
    {
        Paint movingAverage = createPaint(AppConfig.colorGold);
        Paint upperLine = createPaint(AppConfig.colorSkyBlue);
        Paint lowerLine = createPaint(AppConfig.colorCerulean);
        Paint percentagePaint = createPaint(AppConfig.colorBorder);

        movingAverage.setStrokeWidth(AppConfig.gridCols[1]);
        upperLine.setStrokeWidth(AppConfig.gridCols[0]);
        lowerLine.setStrokeWidth(AppConfig.gridCols[2]);
        percentagePaint.setTextSize(22);

        Paint redPaintTransition=new Paint();
        redPaintTransition.setColor(Color.RED);
        redPaintTransition.setAlpha(70);
        redPaintTransition.setAntiAlias(true);

        // Pixels per price unit: with availableHeight 300 and a range from 10 to 40, one unit is
        // 10 pixels.
        double perLineHigh=availableHeight/(maxValue-minValue);

        for (int i = startIndex; i < startIndex + visibleCount; i++) {
            float fromX = (float) (verticalAxisHeight + (i - startIndex) * unitWidth + unitWidth);
            // Segments run from each item's slot to the next one; on the last visible item both
            // ends coincide, and endIndex equals the start entry.
            float toX = (float) (verticalAxisHeight + (((i - startIndex + 1 >= visibleCount) ? (i - startIndex) : (i - startIndex + 1)) * unitWidth) + unitWidth);

            // AppConfig.bollPeriod is the period used to index the lists, so it must equal the
            // movingAverageDays given to computeBands.
            if (i >= AppConfig.bollPeriod - 1) {
                float upperStart;
                float upperEnd;
                int endIndex = (((i - startIndex + 1 >= visibleCount) ? i - (AppConfig.bollPeriod - 1) : (i - (AppConfig.bollPeriod - 1)) + 1));
                // Leaves the loop at once, so neither a later segment nor the header is drawn once
                // the next entry would lie past the end of averages.
                if (endIndex >= averages.size()) {
                    break;
                }

                // The bands sit AppConfig.bollDeviation deviations from the average. With average
                // 20, deviation 1.5 and factor 2, they fall at 23 and 17.
                double startValue = (double) ((Double) averages.get(i - (AppConfig.bollPeriod - 1))+AppConfig.bollDeviation*(Double) (deviations.get(i - (AppConfig.bollPeriod - 1))));
                double endValue = (double) ((Double) averages.get(endIndex)+AppConfig.bollDeviation*(Double)(deviations.get(endIndex)));

                upperStart=(float) (horizontalAxisHeight+(maxValue-startValue) * perLineHigh);
                upperEnd=(float) (horizontalAxisHeight+(maxValue-endValue) * perLineHigh);
                canvas.drawLine(fromX, upperStart, toX, upperEnd, upperLine);

                // The middle line is the plain average, with no deviation term.
                startValue =(double) (averages.get(i - (AppConfig.bollPeriod - 1)));
                endValue =(double) (averages.get(endIndex));
                float startY = (float) (horizontalAxisHeight+(maxValue - startValue) * perLineHigh);
                float endY = (float) (horizontalAxisHeight+(maxValue - endValue) * perLineHigh);
                canvas.drawLine(fromX, startY, toX, endY, movingAverage);

                startValue =(double) ((Double) averages.get(i - (AppConfig.bollPeriod - 1))-AppConfig.bollDeviation*(Double) (deviations.get(i - (AppConfig.bollPeriod - 1))));
                endValue = (double) ((Double) averages.get(endIndex)-AppConfig.bollDeviation*(Double)  (deviations.get(endIndex)));
                float lowerStart = (float) (horizontalAxisHeight+(maxValue - startValue) * perLineHigh);
                float lowerEnd = (float) (horizontalAxisHeight+(maxValue - endValue) * perLineHigh);
                canvas.drawLine(fromX, lowerStart, toX, lowerEnd, lowerLine);
            }
            if (i == startIndex + visibleCount - 1) {
                String upperBoundPercentString = "0.000";
                String middlePercent = "0.000";
                String lowerBoundPercentage = "0.000";
                // Header bounds use the same AppConfig.bollDeviation factor as the drawn bands. They
                // are shown only when startIndex + visibleCount reaches the period.
                if (startIndex + visibleCount >= AppConfig.bollPeriod) {
                    upperBoundPercentString = decimalFormat.format((double) averages.get(i - (AppConfig.bollPeriod - 1)) + AppConfig.bollDeviation * (double) deviations.get(i - (AppConfig.bollPeriod - 1))) ;
                    middlePercent = decimalFormat.format(averages.get(i - (AppConfig.bollPeriod - 1)));
                    lowerBoundPercentage = decimalFormat.format((double) averages.get(i - (AppConfig.bollPeriod - 1)) - AppConfig.bollDeviation * (double) deviations.get(i - (AppConfig.bollPeriod - 1)));
                }
                // bollDeviation is printed as its raw value next to the period, ahead of the
                // upper, middle and lower values.
                canvas.drawText("BLD(" + AppConfig.bollPeriod + ", " + AppConfig.bollDeviation + ") (" + upperBoundPercentString + ", " + middlePercent + ", " + lowerBoundPercentage + ")", verticalAxisHeight, horizontalAxisHeight+22+5, percentagePaint);
            }
        }
    }

    /**
     * Clears both lists first, so null or empty data leaves them empty and appendBands then does
     * nothing. Averaging type 0 or 1 gives the simple mean and type 2 the gross-weight adjusted
     * mean; any other type leaves averages empty, and deviations stay empty with it.
     */
    public void computeBands(List historicalData, int movingAverageDays, int bollingerBandAverageType, int securityType)
    {
        averages.clear();
        deviations.clear();
        if (historicalData == null || historicalData.size() == 0) {
            return;
        }
        switch (bollingerBandAverageType) {
            case 0:
                computeMovingMean(historicalData, movingAverageDays, securityType);
                break;
            case 1:
                computeMovingMeanCopy(historicalData, movingAverageDays, securityType);
                break;
            case 2:
                computeAdjustedMean(historicalData, movingAverageDays, securityType);
                break;
        }
        // Entry i of averages covers data i through i plus movingAverageDays minus one, and this
        // loop takes the population deviation over that window, dividing by the day count. Prices
        // 1, 2 and 3 around mean 2 give squares 1, 0 and 1, so the deviation is the square root of
        // 2/3, about 0.816.
        for (int i = 0; i < averages.size(); i++) {
            Double standardDeviationSum = 0.0;
            for (int j = 0; j < movingAverageDays; j++) {
                standardDeviationSum += (selectPrice(historicalData, i + j, securityType) - (double) averages.get(i)) * (selectPrice(historicalData, i + j, securityType) - (double) averages.get(i));
            }
            double standardDeviation = Math.sqrt(standardDeviationSum / movingAverageDays);
            deviations.add(standardDeviation);
        }
    }

    /**
     * Returns without change when either list is empty or when meanAndStdDev gives null for the
     * newest item. Otherwise it drops the last entry and appends incrementalCount pairs, read from
     * the map keys "ave" and "sqrt", for the last incrementalCount data indices, oldest first. To
     * keep the lists aligned, incrementalCount must cover the dropped entry as well as the new
     * items.
     */
    public void appendBands(List historicalData, int movingAverageDays, int bollingerBandAverageType, int securityType, int incrementalCount)
    {
        if(averages.size()==0){return;}
        if(deviations.size()==0){return;}
        if (calculator.meanAndStdDev(historicalData, movingAverageDays, bollingerBandAverageType, securityType, historicalData.size() - 1) == null) {
            return;
        }
        averages.remove(averages.size() - 1);
        deviations.remove(deviations.size() - 1);

        while (incrementalCount>0) {
            HashMap movingAverageAndStdDevDict = calculator.meanAndStdDev(historicalData, movingAverageDays, bollingerBandAverageType, securityType, historicalData.size() - incrementalCount);
            double latestMovingAverage = (double) movingAverageAndStdDevDict.get("ave");
            double latestStdDev = (double) movingAverageAndStdDevDict.get("sqrt");
            averages.add(latestMovingAverage);
            deviations.add(latestStdDev);

            incrementalCount--;

        }
    }

    /**
     * 获取标准差对应的 List
     * */
    public List<Double> getDeviations() {
        // Returns the live list, aligned index for index with getAverages.
        return deviations;
    }
}
