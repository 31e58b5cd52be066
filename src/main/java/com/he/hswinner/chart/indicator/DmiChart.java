/*
 * Computes and draws a directional movement chart over a list of GoodsItem candles. calculate
 * fills three parallel lists (+DI, -DI and a directional index). update replaces the newest entry
 * and appends fresh ones through TechnicalIndicators. drawDmi plots the three lists on a fixed 0
 * to 100 scale, with dashed guides and a title. The lists are instance state shared by all three
 * methods, so update does nothing until calculate has filled them, and drawDmi reads entries by
 * AppConfig.dmiPeriod.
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
import com.he.hswinner.model.AppConfig;
import com.he.hswinner.model.GoodsItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
* 趋向指标
* */
public class DmiChart {

    /**
     * Prints at most three fraction digits and drops trailing zeros, so 12.5 prints as 12.5 and
     * 33.3333 as 33.333; the title's fallback text 0.000 is written literally instead.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#.###");
    private TechnicalIndicators calculator = new TechnicalIndicators();

    /**
     * Shared by every instance; intervals of 2 px drawn and 3 px skipped, started with a phase
     * offset of 1, give the dashed guide lines.
     */
    private static final PathEffect dashPathEffect = new DashPathEffect(new float[] { 2, 3, 2, 3 }, 1);

    /**
     * plusDi, minusDi and adx hold the same number of entries; entry p belongs to candle p + cycle
     * - 1, where cycle is the value last passed to calculate.
     */
    private List plusDi = new ArrayList();
    private List minusDi = new ArrayList();
    private List adx = new ArrayList();



    /**
     * Returns a new anti-aliased fill paint in the given color; drawDmi then sets the stroke width
     * on each result, which is what drawLine uses, and switches the guide paint to stroke style.
     */
    public Paint createPaint(int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);              //设置画笔抗锯齿
        return paint;
    }

    /**
     * 画指标图
     * @param canvas      画布
     * @param startIndex  开始位置
     * @param count       总行数
     * @param step        行间距
     */
    public void drawDmi(Canvas canvas, int chartHeight, int chartWidth, int startIndex, int count, double step, int drawCount, int leftHeight, int rightHeight, float tabHeight, float titleHigh) {
        // The plot band is the chart height less the top tab and the bottom margin, so value 0
        // sits at chartHeight - rightHeight and value 100 at tabHeight.
        float viewHeight = chartHeight - tabHeight - rightHeight;
        Paint plusDiPaint = createPaint(AppConfig.colorScarlet);              //上轨画笔
        Paint adxPaint = createPaint(AppConfig.colorCornflower);           //中轨画笔
        Paint minusDiPaint = createPaint(AppConfig.colorEmerald);               //下轨画笔
        Paint disPaint = createPaint(AppConfig.colorBorder);                   //刻度画笔
        Paint linePaint = createPaint(Color.GRAY); //虚线画笔
        linePaint.setPathEffect(dashPathEffect);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(1);
        plusDiPaint.setStrokeWidth(AppConfig.marginSizes[1]);
        adxPaint.setStrokeWidth(AppConfig.marginSizes[0]);
        minusDiPaint.setStrokeWidth(AppConfig.marginSizes[2]);

        disPaint.setTextSize(22);
        // Pixels per indicator unit on the 0 to 100 scale: with chartHeight 300, tabHeight 40 and
        // rightHeight 20 the band is 240 px, giving 2.4 px per unit, so a value of 50 lands at y =
        // 280 - 120 = 160.
        double viewPxFloat = viewHeight / 100.0F; //单元像素比
        //画虚线
        Path path = new Path();
        {
            // Guides sit at 25, 50 and 75 percent of the band, measured up from its bottom edge.
            float yPoint = (float) (chartHeight - rightHeight - viewHeight * 0.25);
            path.moveTo(leftHeight, yPoint);
            path.lineTo(chartWidth - leftHeight - titleHigh, yPoint);
            canvas.drawPath(path, linePaint);
        }
        {
            float yPoint = (float) (chartHeight - rightHeight - viewHeight * 0.5);
            path.moveTo(leftHeight, yPoint);
            path.lineTo(chartWidth - leftHeight - titleHigh, yPoint);
            canvas.drawPath(path, linePaint);
        }
        {
            float yPoint = (float) (chartHeight - rightHeight - viewHeight * 0.75);
            path.moveTo(leftHeight, yPoint);
            path.lineTo(chartWidth - leftHeight - titleHigh, yPoint);
            canvas.drawPath(path, linePaint);
        }

        // With sortOrder 1 the scale labels go at the right edge, nudged 11 px down, and an extra
        // 100.00 label is drawn near the top; otherwise they sit at the left offset on the guide
        // lines and no 100.00 label is drawn.
        if(AppConfig. sortOrder == 1){
            canvas.drawText("25.00", chartWidth - leftHeight - titleHigh, (float) (chartHeight - rightHeight - viewHeight * 0.25) + 11, disPaint);
            canvas.drawText("50.00", chartWidth - leftHeight - titleHigh, (float) (chartHeight - rightHeight - viewHeight * 0.5) + 11, disPaint);
            canvas.drawText("75.00", chartWidth -leftHeight - titleHigh, (float) (chartHeight - rightHeight - viewHeight * 0.75) + 11, disPaint);
            canvas.drawText("0.00", chartWidth - leftHeight - titleHigh, chartHeight - rightHeight, disPaint);
            canvas.drawText("100.00", chartWidth - leftHeight - titleHigh, tabHeight + 22 , disPaint);
        }else{
            canvas.drawText("25.00", leftHeight, (float) (chartHeight - rightHeight - viewHeight * 0.25), disPaint);
            canvas.drawText("50.00", leftHeight, (float) (chartHeight - rightHeight - viewHeight * 0.5), disPaint);
            canvas.drawText("75.00", leftHeight, (float) (chartHeight - rightHeight - viewHeight * 0.75), disPaint);
            canvas.drawText("0.00", leftHeight, chartHeight - rightHeight, disPaint);
        }

        for (int i = startIndex; i < startIndex + count; i++) {
            // Each candle takes one step-wide slot after an initial offset of one step; stopX is
            // the next slot, or the same slot for the last visible candle, which gives a
            // zero-length segment there. With leftHeight 5, step 10, startIndex 100 and count 50,
            // candle 100 runs from x 15 to 25 and candle 149 from 505 to 505.
            float x = (float) (leftHeight + (i - startIndex) * step + step);
            float stopX = (float) (leftHeight + (i - startIndex + 1 >= count ? (i - startIndex) : i - startIndex + 1) * step + step);

            // Candle i reads entry i - (AppConfig.dmiPeriod - 1), which sits on its candle
            // only if calculate ran with cycle equal to AppConfig.dmiPeriod.
            if (i >= AppConfig.dmiPeriod - 1) {
                Log.i("", "upDIs集合大小：" + plusDi.size());
                Log.i("", "K线数据位置：" + i);
                Log.i("", "upDIs数据位置：" + (i - (AppConfig.dmiPeriod - 1)));
                // temp indexes the next entry for the segment end, or the current one for the last
                // visible candle, so no read goes past the entry of the last visible candle.
                int temp = i - startIndex + 1 >= count ? i  - (AppConfig.dmiPeriod - 1) : i  - (AppConfig.dmiPeriod - 1)  + 1;
                // 上
                canvas.drawLine(x, (float) (chartHeight - rightHeight - (double) plusDi.get(i - (AppConfig.dmiPeriod - 1)) * viewPxFloat), stopX, (float) (chartHeight - rightHeight - (double) plusDi.get(temp) * viewPxFloat), plusDiPaint);
                // 下
                canvas.drawLine(x, (float) (chartHeight - rightHeight - (double) minusDi.get(i - (AppConfig.dmiPeriod - 1)) * viewPxFloat), stopX, (float) (chartHeight - rightHeight - (double) minusDi.get(temp) * viewPxFloat), minusDiPaint);
                // 中
                canvas.drawLine(x, (float) (chartHeight - rightHeight - (double) adx.get(i - (AppConfig.dmiPeriod - 1)) * viewPxFloat), stopX, (float) (chartHeight - rightHeight - (double) adx.get(temp) * viewPxFloat), adxPaint);
            }

            //画标题
            if (i == startIndex + count - 1) {
                String plusDiIndex, minusDiIndex, adxIndex;
                // The title shows the last visible candle; when startIndex + count is less than
                // AppConfig.dmiPeriod that candle has no entry and 0.000 is shown.
                if (startIndex + count >= AppConfig.dmiPeriod) {

                    plusDiIndex = decimalFormat.format((Double) plusDi.get(i - (AppConfig.dmiPeriod - 1)));
                    minusDiIndex = decimalFormat.format((Double) minusDi.get(i - (AppConfig.dmiPeriod - 1)));
                    adxIndex = decimalFormat.format((Double) adx.get(i - (AppConfig.dmiPeriod - 1)));
                } else {
                    plusDiIndex = "0.000";
                    minusDiIndex = "0.000";
                    adxIndex = "0.000";
                }
                // The title is drawn once per pass, at the left offset just below the tab, with
                // the configured period and the three formatted values.
                canvas.drawText("DMI(" + AppConfig.dmiPeriod + ") (+DI: " + " " + plusDiIndex+ " " + ", -DI: " + " " + minusDiIndex + " " + ", ADX: " + " " + adxIndex + ")", leftHeight, tabHeight + 22 + 5, disPaint);
            }
        }
    }

    /**
     * 计算趋向指标
     */
    public void calculate(List dataList, int cycle)  {
        // All three lists are emptied first, so a null or empty input leaves them empty and
        // drawDmi draws no lines.
        this.plusDi.clear();
        this.minusDi.clear();
        this.adx.clear();

        if (dataList == null || dataList.size() == 0) {
            return;
        }

        // One row per candle from index cycle - 1 onward, each computed from scratch over the
        // window of cycle candles ending at i; when cycle exceeds the list size nothing is added.
        for (int i = cycle - 1; i < dataList.size(); i++) {
            double up = 0.0;//上升动向值

            double down = 0.0;//下降动向值

            double adx = 0.0;//平均方向指数

            double trSum = 0.0;
            double upSum = 0.0;
            double downSum = 0.0;
            // N期之和
            for (int j = 0; j < cycle; j++) {
                //第一天
                if(j + i - (cycle - 1) == 0){
                    ((GoodsItem)dataList.get(j + i - (cycle - 1))).getLength();
                }else{
                    //求+DM、-DM,无论+DM还是-DM都是非负值。

                    //上升动向值 当前长度 - 前一天长度
                    double upDistance = 0.0;
                    // Each direction is clamped at zero on its own, so both can be positive on the
                    // same candle because neither is compared with the other.
                    upDistance = (((GoodsItem)dataList.get(j + i - (cycle - 1))).getLength() - ((GoodsItem)dataList.get(j + i - (cycle - 1) - 1)).getLength()) > 0 ?((GoodsItem)dataList.get(j + i - (cycle - 1))).getLength() - ((GoodsItem)dataList.get(j + i - (cycle - 1) - 1)).getLength() : 0;
                    //下降动向值 前一天的宽度 - 当前宽度
                    double downDistance = 0.0;
                    downDistance = (((GoodsItem)dataList.get(j + i - (cycle - 1) - 1)).getWidth() - ((GoodsItem)dataList.get(j + i - (cycle - 1))).getWidth()) > 0 ? ((GoodsItem)dataList.get(j + i - (cycle - 1) - 1)).getWidth() - ((GoodsItem)dataList.get(j + i - (cycle - 1))).getWidth() : 0;

                    //求TR(真实波幅),TR是以下三项中的最大值
                    //1.最高价-最低价
                    double tr1 = Math.abs(((GoodsItem)dataList.get(j + i - (cycle - 1))).getLength() - ((GoodsItem)dataList.get(j + i - (cycle - 1))).getWidth());
                    //2.最高价-昨收的绝对值
                    double tr2 = Math.abs(((GoodsItem)dataList.get(j + i - (cycle - 1))).getLength() - ((GoodsItem)dataList.get(j + i - (cycle - 1) - 1)).getGrossWeight());
                    //3.最低价-昨收的绝对值
                    double tr3 = Math.abs(((GoodsItem)dataList.get(j + i - (cycle - 1))).getWidth() - ((GoodsItem)dataList.get(j + i - (cycle - 1) - 1)).getGrossWeight());
                    // TR is the largest of the three spans: with length 12, width 9 and previous
                    // gross weight 13 the spans are 3, 1 and 4, so TR is 4.
                    double trDistance = tr1 > tr2 ? tr1 : tr2;
                    trDistance = trDistance > tr3 ? trDistance : tr3;

                    downSum += downDistance;
                    upSum += upDistance;
                    trSum += trDistance;
                }
            }
            // A NaN or zero sum is caught; that row stores zeros.
            if (Float.isNaN((float) trSum) || trSum == 0) {
                up = 0;
                down = 0;
                adx = 0;
            } else {
                //+DI 和 -DI
                up = (upSum / trSum) * 100;
                down = (downSum / trSum) * 100;
                // Computed from this row's up and down only, with no averaging across rows; for
                // the figures above it is |30 - 10| / 40 * 100 = 50. The zero test avoids dividing
                // by zero when neither direction moved.
                adx = (up + down) == 0 ? 0 : Math.abs(up - down) / (up + down) * 100;
            }
            this.plusDi.add(up);
            //-DI（下降方向线）
            this.minusDi.add(down);
            //平均方向指数（ADX）
            this.adx.add(adx);
        }
    }

    /**
     * 推送数据，重新计算最新行指标
     */
    public void update(List dataList, int cycle, int count) {
        // Nothing is updated until calculate has filled the lists.
        if (this.plusDi.size() == 0 || this.minusDi.size() == 0 || this.adx.size() == 0) {
            return;
        }
        // The result is only checked for null before anything is removed, so a null result leaves
        // the lists untouched.
        HashMap latest = calculator.directionalMovement(dataList, cycle, dataList.size() - 1);
        if (latest == null) {
            return;
        }
        // The newest entry is dropped, then count entries for the last count candles are appended,
        // a net growth of count - 1: count 1 replaces the newest entry, and count 2 replaces it
        // and adds one more. The map values under up, down and adx are cast straight to double.
        this.plusDi.remove(this.plusDi.size() - 1);
        this.minusDi.remove(this.minusDi.size() - 1);
        this.adx.remove(this.adx.size() - 1);
        for (int i = count; i > 0; i--) {
            HashMap hashMap = calculator.directionalMovement(dataList, cycle, dataList.size() - i);
            double up = (double) hashMap.get("up");
            double down = (double) hashMap.get("down");
            double adx = (double) hashMap.get("adx");
            this.plusDi.add(up);
            this.minusDi.add(down);
            this.adx.add(adx);
        }
    }
}
