/*
 * Computes MACD series (DIFF, DEA and a bar value) from a list of GoodsItem values and draws them
 * as a histogram with two lines in the panel below lastDataChartHeight on an Android canvas.
 * calculateMacd rebuilds the three lists from scratch, and updateMacd replaces their tail when
 * items are appended. updateMinMax scans the visible window to set the shared min and max.
 * drawMacd or drawMacdAtOffset then scales everything with that range. The lists and the min and
 * max fields are the state passed between these steps, so calculation must come before the range
 * scan, and the range scan before drawing.
 */
package com.he.hswinner.chart.indicator;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.Log;

import com.he.hswinner.chart.TechnicalIndicators;
import com.he.hswinner.model.GoodsItem;
import com.he.hswinner.until.SettingsStore;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static com.he.hswinner.model.AppConfig.colorBorder;
import static com.he.hswinner.model.AppConfig.colorCobalt;
import static com.he.hswinner.model.AppConfig.colorForest;
import static com.he.hswinner.model.AppConfig.colorMaroon;
import static com.he.hswinner.model.AppConfig.colorMustard;
import static com.he.hswinner.model.AppConfig.colorText;
import static com.he.hswinner.model.AppConfig.layoutWeights;
import static com.he.hswinner.model.AppConfig.macdFastPeriod;
import static com.he.hswinner.model.AppConfig.macdSlowPeriod;
import static com.he.hswinner.model.AppConfig.macdSignalPeriod;
import static com.he.hswinner.model.AppConfig.sortOrder;

/**
 * Macd指标绘制
 */
public class MacdIndicator {

    /**
     * Dash pattern of 2 px on and 3 px off with phase 1, shared by every instance for the three
     * horizontal guide lines.
     */
    private static final PathEffect dashPathEffect = new DashPathEffect(new float[] { 2.0f,  3.0f,  2.0f,  3.0f }, 1);

    /**
     * Upper end of the value range used for vertical scaling; written by updateMinMax, read by the
     * draw methods and getMax, and 0.0 until the first scan.
     */
    private Double maxValue = 0.00;

    private Double minValue = 0.00;

    /**
     * Legend values get at most three decimals with trailing zeros dropped, e.g. 1.23456 prints as
     * 1.235 and 0.5 as 0.5.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#.###");

    /**
     * Used only by updateMacd, which reads single-point results from it as a map with "diff",
     * "dea" and "macd" entries.
     */
    private TechnicalIndicators macdCalculator = new TechnicalIndicators();

    private SettingsStore numberFormatter = new SettingsStore();

    /**
     * DEA series; entry k is the plain mean of diffList entries k to k+macdNum-1, so it is
     * macdNum-1 entries shorter than diffList.
     */
    private List deaList = new ArrayList();

    /**
     * DIFF series; entry k belongs to data index slowNum-1+k of the list given to calculateMacd.
     */
    private List diffList = new ArrayList<>();

    /**
     * Bar series; entry k is diffList[k+macdNum-1] minus deaList[k], so it has the same length and
     * alignment as deaList.
     */
    private List macdList = new ArrayList();

    /**
     * Builds a new anti-aliased fill paint; the draw methods then change the style or stroke width
     * of each returned paint, so one paint is made per use.
     */
    public Paint createPaint(int fillColor){
        Paint paint = new Paint();
        paint.setColor(fillColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        return paint;
    }

    /**
     * Returns the upper bound found by the last updateMinMax call, or 0.0 before any call.
     */
    public Double getMax(){
        return maxValue;
    }

    /**
     * Sets minValue and maxValue to span the diff, dea and bar values of the visible window. It
     * seeds both with the first diff value in the window and then widens them with each
     * comparison. Does nothing while any list is empty, leaving the previous range in place.
     */
    public void updateMinMax(int beginIndex,int tempDataLength,int macdHeight,int fastPeriod,int slowPeriod){
        if(diffList.size()==0||deaList.size()==0||macdList.size()==0){
            return;
        }
        // diffList index is data index minus (fastPeriod-1), clamped at 0. With beginIndex 40 and
        // fastPeriod 26 the scan starts at entry 15. drawMacd uses macdSlowPeriod-1 for the same
        // list, so both windows match only when fastPeriod equals macdSlowPeriod.
        int beginCount = (beginIndex-(fastPeriod-1) < 0)?0:beginIndex-(fastPeriod-1);
        minValue = (Double)diffList.get(beginCount);
        maxValue = (Double)diffList.get(beginCount);
        // Upper bound is the window end shifted by the same offset: with beginIndex 40,
        // tempDataLength 50 and fastPeriod 26 the loop covers entries 15 to 63.
        for (int i = beginCount;  i < beginIndex + tempDataLength -(fastPeriod-1); i++) {
            if (i>=diffList.size()){
                Log.i("","i的最大值："+(beginIndex + tempDataLength -(fastPeriod-1)));
            }
            minValue = minValue < (Double)diffList.get(i) ? minValue:(Double)diffList.get(i);
            maxValue = maxValue > (Double)diffList.get(i) ? maxValue:(Double)diffList.get(i);
        }
        // dea and bar entries lie further from the data index, by fastPeriod+slowPeriod-1. With
        // beginIndex 40, fastPeriod 26 and slowPeriod 9 the offset is 34, so entries 6 to 55 are
        // scanned for a 50-point window.
        int macdBeginCount = (beginIndex - (fastPeriod+slowPeriod-1) < 0)?0:beginIndex -(fastPeriod+slowPeriod-1);
        for (int i = macdBeginCount;  i < beginIndex + tempDataLength - (fastPeriod+slowPeriod-1); i++) {
            minValue = minValue < (Double)deaList.get(i) ? minValue:(Double)deaList.get(i);
            minValue = minValue < (Double)macdList.get(i) ? minValue:(Double)macdList.get(i);
            maxValue =  maxValue > (Double)deaList.get(i) ? maxValue:(Double)deaList.get(i);
            maxValue =  maxValue > (Double)macdList.get(i) ? maxValue:(Double)macdList.get(i);
        }
    }

    /**
     * Draws the guide lines, the bars, the DIFF and DEA lines and the legend for data indexes
     * beginIndex to beginIndex+tempDataLength-1, starting sideSpaceWidth from the left. It scales
     * with the range left by updateMinMax. List indexes are derived from the AppConfig periods,
     * not the arguments given to calculateMacd, so the two sets of periods must agree for the
     * entries to line up.
     */
    public void drawMacd(Canvas canvas, int canvasHeight, int canvasWidth, int beginIndex, int tempDataLength, double barWidth, int spaceWidth,
                         float sideSpaceWidth, int bottomTextSpace,float lastDataChartHeight,float rightSpaceWidth) {
        if(diffList.size()==0||deaList.size()==0||macdList.size()==0){
            return;
        }

        // Drawing band runs from y = lastDataChartHeight down to canvasHeight - bottomTextSpace.
        float macdHeight =  canvasHeight - lastDataChartHeight - bottomTextSpace;
        Paint redPaint = createPaint(Color.rgb(0, 0, 0));//其他颜色
        Paint greenPaint = createPaint(colorMaroon);
        Paint whitePaint = createPaint(colorForest);
        Paint yellowPaint = createPaint(colorCobalt);
        Paint purplePaint = createPaint(colorMustard);
        Paint whiteFontPaint = createPaint(colorBorder);
        Paint dashPaint = createPaint(colorText);
        dashPaint.setPathEffect(dashPathEffect);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(1.0f);

        whiteFontPaint.setTextSize(22);
        // Line widths come from layoutWeights: index 0 for DIFF, 1 for DEA, 2 for non-negative
        // bars and 3 for negative bars.
        greenPaint.setStrokeWidth(layoutWeights[2]);
        redPaint.setStrokeWidth(3);
        whitePaint.setStrokeWidth(layoutWeights[3]);
        yellowPaint.setStrokeWidth(layoutWeights[1]);
        purplePaint.setStrokeWidth(layoutWeights[0]);
        double verticalRatio;
        // With every value below zero the scale spans min to 0, putting zero at the top of the
        // band. With macdHeight 200, max -0.1 and min -0.5 the ratio is 400, and zero maps to
        // canvasHeight - 200 - bottomTextSpace, which is lastDataChartHeight.
        if (this.maxValue < 0){
            verticalRatio = macdHeight / (0.00 - minValue);
        }else {
            // This gives pixels per unit value. With macdHeight 200, max 0.5 and min -0.3 the
            // ratio is 250, and zero sits 75 px above the bottom text space. If max equals min the
            // ratio is 0, so everything is drawn on the zero axis.
            verticalRatio = (this.maxValue - minValue == 0) ? 0 : macdHeight / (this.maxValue - minValue);
        }
        Path dashPath = new Path();
        // Pixel height above the bottom text space of the line at half of max. In the 0.5 and -0.3
        // example it is (0.25 + 0.3) * 250 = 137.5 px. The line and its label are drawn only if
        // they fall below the top of the band.
        float dashBegin = (float) ((this.maxValue / 2 - minValue) * verticalRatio);
        if (canvasHeight - dashBegin - bottomTextSpace > lastDataChartHeight) {
            dashPath.moveTo(sideSpaceWidth, canvasHeight - dashBegin - bottomTextSpace);
            dashPath.lineTo(canvasWidth - rightSpaceWidth, canvasHeight - dashBegin - bottomTextSpace);
            canvas.drawPath(dashPath,dashPaint);

            String top = numberFormatter.formatDouble(this.maxValue / 2,3);
            // When sortOrder is 1 the label sits at the right edge, 11 px below the line;
            // otherwise it sits at the left edge with its baseline on the line.
            if(sortOrder ==1){
                canvas.drawText(top,canvasWidth - rightSpaceWidth, canvasHeight - dashBegin - bottomTextSpace + 11,whiteFontPaint);
            }else{
                canvas.drawText(top, sideSpaceWidth, canvasHeight - dashBegin - bottomTextSpace,whiteFontPaint);
            }
        }
        // Zero line is always drawn at (0 - min) * ratio above the bottom text space. Its label is
        // String.valueOf(0.00), which prints "0.0".
        dashBegin = canvasHeight - (float) ((0.00 - minValue) * verticalRatio) - bottomTextSpace;
        dashPath.moveTo(sideSpaceWidth,dashBegin);
        dashPath.lineTo(canvasWidth - rightSpaceWidth,dashBegin);
        canvas.drawPath(dashPath,dashPaint);
        String mid = String.valueOf(0.00);
        if(sortOrder ==1){
            canvas.drawText(mid,canvasWidth - rightSpaceWidth, dashBegin + 11,whiteFontPaint);
        }else{
            canvas.drawText(mid, sideSpaceWidth, dashBegin,whiteFontPaint);
        }
        // Half-min line sits -min/2 * ratio above the bottom text space. With min -0.3 and ratio
        // 250 that is 37.5 px.
        dashBegin = (float) ((minValue / 2 - minValue) * verticalRatio);
        dashPath.moveTo(sideSpaceWidth,canvasHeight - dashBegin - bottomTextSpace);
        dashPath.lineTo(canvasWidth - rightSpaceWidth,canvasHeight - dashBegin - bottomTextSpace);
        canvas.drawPath(dashPath,dashPaint);
        String lower = numberFormatter.formatDouble(minValue / 2,3);
        if(sortOrder ==1){
            canvas.drawText(lower,canvasWidth - rightSpaceWidth, canvasHeight - dashBegin - bottomTextSpace + 11, whiteFontPaint);
        }else{
            canvas.drawText(lower, sideSpaceWidth, canvasHeight - dashBegin - bottomTextSpace, whiteFontPaint);
        }
        // Same zero height as the guide line, but clamped so bars and lines never start above the
        // top of the band.
        float zeroAxis = canvasHeight - (float) ((0.00 - minValue) * verticalRatio) - bottomTextSpace;
        if (zeroAxis < lastDataChartHeight) {
            zeroAxis = lastDataChartHeight;
        }
        for (int i = beginIndex; i < beginIndex + tempDataLength; i++) {
            float tmp = 0;
            // Bar centre: the first visible point is one barWidth right of sideSpaceWidth, and
            // each later point is barWidth further.
            tmp = (float) (sideSpaceWidth + (i - beginIndex) * barWidth + barWidth);//X
            float xTmp  = 0;
            // X of the next point, used as the end of each line segment. For the last visible
            // point it equals that point's own x, so the final segment has zero length.
            xTmp = (float) ((((i-beginIndex+1) >= tempDataLength)?(i-beginIndex):(i-beginIndex+1) )* barWidth + sideSpaceWidth + barWidth);//下一个点的X坐标值
            // Bar half-width leaves spaceWidth free between bars: barWidth 10 and spaceWidth 2
            // give a tick from tmp-4 to tmp+4.
            float tmpLeft = (float) (tmp - (barWidth - spaceWidth) / 2);
            float tmpRight = (float) (tmp + (barWidth - spaceWidth) / 2);
            // deaList and macdList entry 0 are drawn at data index macdSlowPeriod+macdSignalPeriod-1. Both
            // lists share that offset.
            if (i >= macdSlowPeriod + macdSignalPeriod-1) {
                // Both branches draw the same short tick on the zero axis and differ only in the
                // bar paint: greenPaint for values of zero or more, whitePaint for negative
                // values.
                if ((Double) macdList.get(i-(macdSlowPeriod + macdSignalPeriod-1)) >= 0) {
                    canvas.drawLine(tmpLeft,zeroAxis,tmpRight,zeroAxis,redPaint);//画分割线
                    // Canvas y grows downward, so subtracting value * ratio sends positive bars up
                    // from the zero axis and negative bars down.
                    canvas.drawLine(tmp,zeroAxis,tmp,(float) (zeroAxis - (Double) macdList.get(i-(macdSlowPeriod +macdSignalPeriod-1)) * verticalRatio),greenPaint);//画柱
                } else {
                    canvas.drawLine(tmpLeft,zeroAxis,tmpRight,zeroAxis,redPaint);//画分割线
                    canvas.drawLine(tmp,zeroAxis,tmp,(float) (zeroAxis - (Double) macdList.get(i-(macdSlowPeriod + macdSignalPeriod-1)) * verticalRatio),whitePaint);//画柱
                }
            }
            if(i>= macdSlowPeriod -1) {//画diff的线
                // diffList entry 0 is drawn at data index macdSlowPeriod-1, so the index is
                // i-(macdSlowPeriod-1). Entries before that are not drawn.
                float diffBegin = (float) (zeroAxis - (Double) diffList.get(i-(macdSlowPeriod -1)) * verticalRatio);
                // End index is the next diff entry, or the same entry on the last visible point so
                // the read stays within the window.
                float diffEnd = (float) (zeroAxis - (Double) diffList.get((i-beginIndex+1) >= tempDataLength?i-(macdSlowPeriod -1):(i-(macdSlowPeriod -1)+1)) * verticalRatio);
                canvas.drawLine(tmp,diffBegin,xTmp,diffEnd,purplePaint);
            }
            if(i>= macdSlowPeriod + macdSignalPeriod-1){//画dea的线
                // DEA line uses the same neighbour rule as DIFF, with the dea and bar list offset.
                float deaBegin = (float) (zeroAxis - (Double) deaList.get(i-(macdSlowPeriod + macdSignalPeriod-1)) * verticalRatio);
                float deaEnd = (float) (zeroAxis - (Double) deaList.get((i-beginIndex+1) >= tempDataLength?i-(macdSlowPeriod + macdSignalPeriod-1):(i-(macdSlowPeriod + macdSignalPeriod-1)+1)) * verticalRatio);
                canvas.drawLine(tmp,deaBegin,xTmp,deaEnd,yellowPaint);
            }
            // Legend is written once, on the last visible point, showing the values at that point.
            // Any part whose series has not started yet keeps "0.000".
            if (i == beginIndex + tempDataLength - 1) {
                String diffStr =  "0.000";
                String dataOne =  "0.000";
                String dataThree =  "0.000";
                if (beginIndex + tempDataLength >= macdSlowPeriod ){//大于DIFF周期
                    diffStr = decimalFormat.format(diffList.get(i-(macdSlowPeriod -1)));
                }
                if (beginIndex + tempDataLength >= macdSlowPeriod + macdSignalPeriod){//大于DEA周期
                    dataOne = decimalFormat.format(deaList.get(i-(macdSlowPeriod + macdSignalPeriod-1)));
                    dataThree = decimalFormat.format(macdList.get(i-(macdSlowPeriod + macdSignalPeriod-1)));
                }
                // Legend order is DEA, DIFF, then bar value. It is placed 27 px below the top of
                // the band, which is 22 for the text size plus 5.
                canvas.drawText("MACD(" + macdFastPeriod + " , " + macdSlowPeriod + " , " + macdSignalPeriod + ") (" + dataOne +" , "+ diffStr+ " , " + dataThree + ")", sideSpaceWidth, lastDataChartHeight + 22 +5, whiteFontPaint);
            }
        }

    }

    /**
     * Same drawing as drawMacd, but the left edge is the integer leftOffset and the right edge is
     * also pulled in by leftOffset, giving an equal inset on both sides.
     */
    public void drawMacdAtOffset(Canvas canvas, int canvasHeight, int canvasWidth, int beginIndex, int tempDataLength, double barWidth, int spaceWidth,
                                 int leftOffset, int bottomTextSpace,float lastDataChartHeight,float rightSpaceWidth) {
        if(diffList.size()==0||deaList.size()==0||macdList.size()==0){
            return;
        }

        float macdHeight =  canvasHeight - lastDataChartHeight - bottomTextSpace ;

        Paint redPaint = createPaint(Color.rgb(0, 0, 0));//其他颜色
        Paint greenPaint = createPaint(colorMaroon);
        Paint whitePaint = createPaint(colorForest);
        Paint yellowPaint = createPaint(colorCobalt);
        Paint purplePaint = createPaint(colorMustard);
        Paint whiteFontPaint = createPaint(colorBorder);
        Paint dashPaint = createPaint(colorText);
        dashPaint.setPathEffect(dashPathEffect);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(1.0f);

        whiteFontPaint.setTextSize(22);
        greenPaint.setStrokeWidth(layoutWeights[2]);
        redPaint.setStrokeWidth(3);
        whitePaint.setStrokeWidth(layoutWeights[3]);
        yellowPaint.setStrokeWidth(layoutWeights[1]);
        purplePaint.setStrokeWidth(layoutWeights[0]);
        double verticalRatio;
        if (this.maxValue < 0){
            verticalRatio = macdHeight / (0.00 - minValue);
        }else {
            verticalRatio = (this.maxValue - minValue == 0) ? 0 : macdHeight / (this.maxValue - minValue);
        }
        Path dashPath = new Path();
        float dashBegin = (float) ((this.maxValue / 2 - minValue) * verticalRatio);
        if (canvasHeight - dashBegin - bottomTextSpace > lastDataChartHeight) {
            dashPath.moveTo(leftOffset, canvasHeight - dashBegin - bottomTextSpace);
            // Right end is canvasWidth - leftOffset - rightSpaceWidth, unlike drawMacd, which
            // subtracts only rightSpaceWidth.
            dashPath.lineTo(canvasWidth - leftOffset - rightSpaceWidth, canvasHeight - dashBegin - bottomTextSpace);
            canvas.drawPath(dashPath,dashPaint);

            String top = numberFormatter.formatDouble(this.maxValue / 2,3);
            if(sortOrder ==1){
                canvas.drawText(top,canvasWidth - leftOffset - rightSpaceWidth, canvasHeight - dashBegin - bottomTextSpace + 11,whiteFontPaint);
            }else{
                canvas.drawText(top, leftOffset, canvasHeight - dashBegin - bottomTextSpace,whiteFontPaint);
            }
        }
        dashBegin = canvasHeight - (float) ((0.00 - minValue) * verticalRatio) - bottomTextSpace;
        dashPath.moveTo(leftOffset,dashBegin);
        dashPath.lineTo(canvasWidth - leftOffset - rightSpaceWidth,dashBegin);
        canvas.drawPath(dashPath,dashPaint);
        String mid = String.valueOf(0.00);
        if(sortOrder ==1){
            canvas.drawText(mid,canvasWidth - leftOffset - rightSpaceWidth, dashBegin + 11,whiteFontPaint);
        }else{
            canvas.drawText(mid, leftOffset, dashBegin,whiteFontPaint);
        }
        dashBegin = (float) ((minValue / 2 - minValue) * verticalRatio);
        dashPath.moveTo(leftOffset,canvasHeight - dashBegin - bottomTextSpace);
        dashPath.lineTo(canvasWidth - leftOffset - rightSpaceWidth,canvasHeight - dashBegin - bottomTextSpace);
        canvas.drawPath(dashPath,dashPaint);
        String lower = numberFormatter.formatDouble(minValue / 2,3);
        if(sortOrder ==1){
            canvas.drawText(lower,canvasWidth - leftOffset - rightSpaceWidth, canvasHeight - dashBegin - bottomTextSpace + 11, whiteFontPaint);
        }else{
            canvas.drawText(lower, leftOffset, canvasHeight - dashBegin - bottomTextSpace, whiteFontPaint);
        }

        float zeroAxis = canvasHeight - (float) ((0.00 - minValue) * verticalRatio) - bottomTextSpace;
        if (zeroAxis < lastDataChartHeight) {
            zeroAxis = lastDataChartHeight;
        }
        for (int i = beginIndex; i < beginIndex + tempDataLength; i++) {
            float tmp = 0;
            // Bar centres start one barWidth right of leftOffset instead of sideSpaceWidth.
            tmp = (float) (leftOffset + (i - beginIndex) * barWidth + barWidth);//X
            float xTmp  = 0;
            xTmp = (float) ((((i-beginIndex+1) >= tempDataLength)?(i-beginIndex):(i-beginIndex+1) )* barWidth + leftOffset + barWidth);//下一个点的X坐标值
            float tmpLeft = (float) (tmp - (barWidth - spaceWidth) / 2);
            float tmpRight = (float) (tmp + (barWidth - spaceWidth) / 2);
            if (i >= macdSlowPeriod + macdSignalPeriod-1) {
                if ((Double) macdList.get(i-(macdSlowPeriod + macdSignalPeriod-1)) >= 0) {
                    canvas.drawLine(tmpLeft,zeroAxis,tmpRight,zeroAxis,redPaint);//画分割线
                    canvas.drawLine(tmp,zeroAxis,tmp,(float) (zeroAxis - (Double) macdList.get(i-(macdSlowPeriod +macdSignalPeriod-1)) * verticalRatio),greenPaint);//画柱
                } else {
                    canvas.drawLine(tmpLeft,zeroAxis,tmpRight,zeroAxis,redPaint);//画分割线
                    canvas.drawLine(tmp,zeroAxis,tmp,(float) (zeroAxis - (Double) macdList.get(i-(macdSlowPeriod + macdSignalPeriod-1)) * verticalRatio),whitePaint);//画柱
                }
            }
            if(i>= macdSlowPeriod -1) {//画diff的线
                float diffBegin = (float) (zeroAxis - (Double) diffList.get(i-(macdSlowPeriod -1)) * verticalRatio);
                float diffEnd = (float) (zeroAxis - (Double) diffList.get((i-beginIndex+1) >= tempDataLength?i-(macdSlowPeriod -1):(i-(macdSlowPeriod -1)+1)) * verticalRatio);
                canvas.drawLine(tmp,diffBegin,xTmp,diffEnd,purplePaint);
            }
            if(i>= macdSlowPeriod + macdSignalPeriod-1){//画dea的线
                float deaBegin = (float) (zeroAxis - (Double) deaList.get(i-(macdSlowPeriod + macdSignalPeriod-1)) * verticalRatio);
                float deaEnd = (float) (zeroAxis - (Double) deaList.get((i-beginIndex+1) >= tempDataLength?i-(macdSlowPeriod + macdSignalPeriod-1):(i-(macdSlowPeriod + macdSignalPeriod-1)+1)) * verticalRatio);
                canvas.drawLine(tmp,deaBegin,xTmp,deaEnd,yellowPaint);
            }
            if (i == beginIndex + tempDataLength - 1) {
                String diffStr =  "0.000";
                String dataOne =  "0.000";
                String dataThree =  "0.000";
                if (beginIndex + tempDataLength >= macdSlowPeriod){
                    diffStr = decimalFormat.format(diffList.get(i-(macdSlowPeriod -1)));
                }
                if (beginIndex + tempDataLength >= macdSlowPeriod + macdSignalPeriod){
                    dataOne = decimalFormat.format(deaList.get(i-(macdSlowPeriod + macdSignalPeriod-1)));
                    dataThree = decimalFormat.format(macdList.get(i-(macdSlowPeriod + macdSignalPeriod-1)));
                }
                canvas.drawText("MACD(" + macdFastPeriod + " , " + macdSlowPeriod + " , " + macdSignalPeriod + ") (" + dataOne +" , "+ diffStr+ " , " + dataThree + ")", leftOffset, lastDataChartHeight + 22 +5, whiteFontPaint);
            }
        }

    }

    /**
     * 指标计算
     */
    public void calculateMacd(List mDatas,int fastNum,int slowNum,int macdNum,int priceChoice){
        // Clearing first means short input leaves all three lists empty. updateMinMax, both draw
        // methods and updateMacd then return without doing anything.
        deaList.clear();//旧数据清空
        diffList.clear();//旧数据清空
        macdList.clear();//旧数据清空
        Log.i("","本次计算数据集合大小："+mDatas.size());
        // Needs at least slowNum items, because both EMAs are seeded from the item at their own
        // period minus one.
        if(mDatas == null || mDatas.size() == 0 || mDatas.size()<slowNum){
            return;
        }
        List listFastEma = new ArrayList();//存放所有的fastEma数据
        List listSlowEma = new ArrayList();//存放所有的slowEma数据
        // Each EMA starts from the raw value at index period-1 rather than an average of earlier
        // items.
        double fastEma = 0;//EMA（x, M）=  2*Xi / (M+1)  +   (M-1)*Yi-1 / (M+1)
        double slowEma = 0;
        // priceChoice 0 to 4 selects the source value; any other value leaves the seeds, and every
        // later input, at 0.
        switch (priceChoice){//选择的价格（0：重量直接用  1：长度直接用  2：毛重直接用  3：宽度直接用  4：长度宽度均值直接用）
            case 0:
                fastEma = ((GoodsItem) mDatas.get(fastNum-1)).getWeight();
                slowEma = ((GoodsItem) mDatas.get(slowNum-1)).getWeight();
                break;
            case 1:
                fastEma = ((GoodsItem) mDatas.get(fastNum-1)).getLength();
                slowEma = ((GoodsItem) mDatas.get(slowNum-1)).getLength();
                break;
            case 2:
                fastEma = ((GoodsItem) mDatas.get(fastNum-1)).getGrossWeight();
                slowEma = ((GoodsItem) mDatas.get(slowNum-1)).getGrossWeight();
                break;
            case 3:
                fastEma = ((GoodsItem) mDatas.get(fastNum-1)).getWidth();
                slowEma = ((GoodsItem) mDatas.get(slowNum-1)).getWidth();
                break;
            case 4:
                fastEma = (((GoodsItem) mDatas.get(fastNum-1)).getWidth() + ((GoodsItem) mDatas.get(fastNum-1)).getLength())/2.0;
                slowEma = (((GoodsItem) mDatas.get(slowNum-1)).getWidth() + ((GoodsItem) mDatas.get(slowNum-1)).getLength())/2.0;
                break;
            default:
                break;
        }
        //计算快速EMA
        for (int i = fastNum-1; i < mDatas.size(); i++) {
            double tmp = 0;
            switch (priceChoice){//选择的价格（0：重量直接用  1：长度直接用  2：毛重直接用  3：宽度直接用  4：长度宽度均值直接用）
                case 0:
                    tmp = ((GoodsItem) mDatas.get(i)).getWeight();
                    break;
                case 1:
                    tmp = ((GoodsItem) mDatas.get(i)).getLength();
                    break;
                case 2:
                    tmp = ((GoodsItem) mDatas.get(i)).getGrossWeight();
                    break;
                case 3:
                    tmp = ((GoodsItem) mDatas.get(i)).getWidth();
                    break;
                case 4:
                    tmp = (((GoodsItem) mDatas.get(i)).getWidth() + ((GoodsItem) mDatas.get(i)).getLength())/2.0;
                    break;
                default:
                    break;
            }
            // The seed entry is stored unchanged; each later item blends in with weight 2/(n+1).
            // With fastNum 12 that is prev * 11/13 + value * 2/13. listFastEma entry k belongs to
            // data index fastNum-1+k.
            if(i!=fastNum-1){
                fastEma = fastEma*(fastNum-1)/(fastNum+1)+tmp*2.0/(fastNum+1);
            }
            listFastEma.add(fastEma);
        }
        //计算慢速EMA
        for (int i = slowNum-1; i < mDatas.size(); i++) {
            double tmp = 0;
            switch (priceChoice){//选择的价格（0：重量直接用  1：长度直接用  2：毛重直接用  3：宽度直接用  4：长度宽度均值直接用）
                case 0:
                    tmp = ((GoodsItem) mDatas.get(i)).getWeight();
                    break;
                case 1:
                    tmp = ((GoodsItem) mDatas.get(i)).getLength();
                    break;
                case 2:
                    tmp = ((GoodsItem) mDatas.get(i)).getGrossWeight();
                    break;
                case 3:
                    tmp = ((GoodsItem) mDatas.get(i)).getWidth();
                    break;
                case 4:
                    tmp = (((GoodsItem) mDatas.get(i)).getWidth() + ((GoodsItem) mDatas.get(i)).getLength())/2.0;
                    break;
                default:
                    break;
            }
            if(i!=fastNum-1){
                // Same smoothing with slowNum, e.g. 26 gives weights 25/27 and 2/27. listSlowEma
                // entry k belongs to data index slowNum-1+k.
                slowEma = slowEma*(slowNum-1)/(slowNum+1)+tmp*2.0/(slowNum+1);
            }
            listSlowEma.add(slowEma);
        }

        //计算DIFF，diff = 快速E - 慢速E
        for (int i = 0; i < listSlowEma.size(); i++) {
            // Shifting the fast index by slowNum - fastNum pairs both EMAs at the same data index.
            // With 12, 26 and 100 items, the fast list has 89 entries and the slow list 75, and
            // diff entry 0 is fast[14] - slow[0], both at data index 25.
            diffList.add((Double)listFastEma.get(slowNum - fastNum + i) - (Double)listSlowEma.get(i));//相同点位的EMA相减
        }
        //计算DEA，移动平均
        double dea = 0;
        // DEA here is a simple moving average of macdNum diff values. With macdNum 9 and 75 diff
        // entries it yields 67 entries, the first averaging diff entries 0 to 8.
        for (int i = macdNum-1; i < diffList.size(); i++) {
            dea = 0;
            for (int j = i-(macdNum-1); j <= i; j++) {//移动平均
                dea += (Double)diffList.get(j);
            }
            deaList.add(dea/macdNum);
        }
        //计算MACD 即bar值，diff - dea

        for (int i = 0; i < deaList.size(); i++) {
            // diff entry i+macdNum-1 is the last value in dea entry i's average, so each bar
            // compares DIFF with the DEA ending at the same point.
            macdList.add((Double)diffList.get(i+macdNum-1) - (Double) deaList.get(i));
        }
        Log.i("","本次计算出DIFF："+diffList.size());
    }

    /**
     * Refreshes the tail of the series after items are appended, without recomputing the whole
     * list. It needs a prior successful calculateMacd, since it returns at once while any list is
     * empty.
     */
    public void updateMacd(List mDatas,int fastNum,int slowNum,int macdNum,int priceChoice,int updateSize){
        if(diffList.size()==0||deaList.size()==0||macdList.size()==0){
            return;
        }
        // Trial computation at the last index. If it returns null the method stops before any list
        // is changed.
        if(macdCalculator.macd(mDatas,fastNum,slowNum,macdNum,priceChoice,mDatas.size()-1) == null){
            return;
        }
        // Last entry of each list is dropped so it can be recomputed along with the new points.
        diffList.remove(diffList.size()-1);//remove掉最后一个点
        deaList.remove(deaList.size()-1);
        macdList.remove(macdList.size()-1);

        while(updateSize>0){
            // Recomputes indexes mDatas.size()-updateSize up to mDatas.size()-1 in order. With 100
            // items and updateSize 3 it appends points 97, 98 and 99. After the one removal that
            // is a net gain of two, so updateSize should be the number of new items plus one.
            HashMap hashMap = macdCalculator.macd(mDatas,fastNum,slowNum,macdNum,priceChoice,mDatas.size()-updateSize);
            double diff = (Double)hashMap.get("diff");
            double dea = (Double)hashMap.get("dea");
            double macd = (Double)hashMap.get("macd");

            diffList.add(diff);
            deaList.add(dea);
            macdList.add(macd);
            updateSize--;
        }
    }

    /**
     * Returns the lower bound found by the last updateMinMax call, or 0.0 before any call.
     */
    public Double getMin(){
        return minValue;
    }

}
