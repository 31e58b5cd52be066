/*
 * Computes and draws six waterfall lines over a list of GoodsItem candles. computePbx fills six
 * parallel series, one per period. Each entry is the mean of three smoothings of one price field
 * chosen by priceByType: a running exponential average, a plain average over twice the period, and
 * one over four times the period, all aligned on the same candle. updateLastPbx replaces the
 * newest entry of every series with values from TechnicalIndicators.bullBearIndex. drawPbx maps
 * the series onto a max-to-min vertical scale and writes a title with the last visible values.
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

/*
* 瀑布线
* */
public class PbxChart {

    /**
     * Up to three fraction digits with trailing zeros dropped, so 12.5 prints as 12.5.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#.###");
    private TechnicalIndicators calculator = new TechnicalIndicators();
    /**
     * Entry e of each seriesN belongs to candle e + 4 * maCycleN - 1 of the list passed to
     * computePbx.
     */
    private List series1 = new ArrayList();
    private List series2 = new ArrayList();
    private List series3 = new ArrayList();
    private List series4 = new ArrayList();
    private List series5 = new ArrayList();
    private List series6 = new ArrayList();

    /**
     * 求指数平均数
     *
     * @param dataList 原始数据集合
     * @param maDays   均线天数
     * @param valColumnName  价格类型
     * @return List<Double>   平均数集合
     */
    private List exponentialAverage(List dataList,  int maDays, int valColumnName) {
        List alyList = new ArrayList();
        // Entry e belongs to candle e + maDays - 1. The first entry is that candle's price itself,
        // not an average. Each later entry moves the previous one 1/maDays of the way toward the
        // new price: with maDays 4, previous 10 and price 14 it becomes 10 + 4 / 4 = 11.
        for (int i = (maDays - 1); i < dataList.size(); i++) {
            if (i == (maDays - 1)) {
                Double ma = priceByType(dataList, i, valColumnName);
                alyList.add(ma);
            } else {
                double ma = 0.0;
                // alyList index i - maDays is the previous entry, since the current one will land
                // at i - maDays + 1.
                ma = (priceByType(dataList, i, valColumnName) - (double) alyList.get((i - maDays))) / (double) (maDays) + (double) alyList.get((i - maDays));
                alyList.add(ma);
            }

        }
        return alyList;
    }

    /*
    * 求二倍窗口平均数
    * */
    private List doubleWindowAverage(List dataList,  int maDays, int valColumnName) {
        List alyList = new ArrayList();
        for (int i = 0; i < dataList.size(); i++) {
            // Plain mean of the 2 * maDays prices ending at candle i, so entry e belongs to candle
            // e + 2 * maDays - 1; a list shorter than 2 * maDays gives an empty result.
            if (i >= maDays * 2 - 1) {
                Double ma = 0.0;
                for (int j = 0; j < maDays * 2; j++) {
                    ma += priceByType(dataList, j + i - (maDays * 2 - 1), valColumnName);
                }
                ma = ma / (maDays * 2);
                alyList.add(ma);
            }
        }
        return alyList;
    }

    /*
    * 求四倍窗口平均数
    * */
    private List quadrupleWindowAverage(List dataList,  int maDays, int valColumnName) {
        List alyList = new ArrayList();
        for (int i = 0; i < dataList.size(); i++) {
            // Same as the double window but over 4 * maDays prices, so entry e belongs to candle e
            // + 4 * maDays - 1; this list is the shortest of the three and sets each series'
            // length.
            if (i >= maDays * 4 - 1) {
                Double ma = 0.0;
                for (int j = 0; j < maDays * 4; j++) {
                    ma += priceByType(dataList, j + i - (maDays * 4 - 1), valColumnName);
                }
                ma = ma / (maDays * 4);
                alyList.add(ma);
            }
        }
        return alyList;
    }

    /**
     * Picks the field that the averages use: code 0 gives weight, 1 length, 2 gross weight, 3
     * width, and 4 the mean of length and width. Any other code yields 0 for every candle, so
     * every series becomes all zeros.
     */
    private double priceByType(List apList, int index, int valColumnName) {
        double val = 0;
        switch (valColumnName) {
            case 0:
                val = ((GoodsItem)apList.get(index)).getWeight();
                break;
            case 1:
                val = ((GoodsItem)apList.get(index)).getLength();
                break;
            case 2:
                val = ((GoodsItem)apList.get(index)).getGrossWeight();
                break;
            case 3:
                val = ((GoodsItem)apList.get(index)).getWidth();
                break;
            case 4:
                val = (((GoodsItem)apList.get(index)).getLength() + ((GoodsItem)apList.get(index)).getWidth()) / 2;
                break;
        }
        return val;
    }

    /**
     * Returns a new anti-aliased fill paint in the given color; drawPbx then sets each line's
     * stroke width from AppConfig.buttonSizes.
     */
    public Paint createPaint(int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);              //设置画笔抗锯齿
        return paint;
    }

    /**
     * Returns the field itself, not a copy, so a caller's changes show up in the next draw; the
     * other five getters behave the same way.
     */
    public List<Double> getSeries1() {
        return series1;
    }

    /**
     * 画指标图
     * @param canvas      画布
     * @param startIndex  开始位置
     * @param count       总行数
     * @param step        行间距
     * @param max         最大值
     * @param min         最小值
     */
    public void drawPbx(Canvas canvas, int startIndex, int count, double step, double max, double min, int drawLeftHeight, int drawRightHeight, int tabHeight, float leftHight) {
        Paint paint1 = createPaint(AppConfig.colorGreen);
        Paint paint2 = createPaint(AppConfig.colorCrimson);
        Paint paint3 = createPaint(AppConfig.colorBlueDark);
        Paint paint4 = createPaint(AppConfig.colorLavender);
        Paint paint5 = createPaint(AppConfig.colorAzure);
        Paint paint6 = createPaint(AppConfig.colorSaffron);
        Paint disPaint = createPaint(AppConfig.colorBorder);
        paint1.setStrokeWidth(AppConfig.buttonSizes[0]);
        paint2.setStrokeWidth(AppConfig.buttonSizes[1]);
        paint3.setStrokeWidth(AppConfig.buttonSizes[2]);
        paint4.setStrokeWidth(AppConfig.buttonSizes[3]);
        paint5.setStrokeWidth(AppConfig.buttonSizes[4]);
        paint6.setStrokeWidth(AppConfig.buttonSizes[5]);
        disPaint.setTextSize(22);
        // Pixels per price unit: max maps to y = tabHeight and min to tabHeight + leftHight. With
        // max 20, min 10, leftHight 200 and tabHeight 30 the scale is 20 px per unit, so 15 lands
        // at (20 - 15) * 20 + 30 = 130. max must differ from min for the scale to be finite.
        double viewPxFloat = leftHight / (max - min);
        for (int i = startIndex; i < startIndex + count; i++) {

            // Slots are step wide after an offset of one step from drawRightHeight; stopX repeats
            // x for the last visible candle, so that candle's segment has zero length.
            float x = (float) (drawRightHeight + (i - startIndex) * step + step);
            float stopX = (float) (drawRightHeight + (i - startIndex + 1 >= count ? (i - startIndex) : i - startIndex + 1) * step + step);

            //第一根线
            if (i >= AppConfig.pbxPeriod1 * 4 - 1) {
                // Series 1 to 6 are read at i - (4 * period - 1) with periods
                // AppConfig.pbxPeriod1, pbxPeriod2, pbxPeriod3, pbxPeriod4, pbxPeriod5 and pbxPeriod6;
                // these must equal maCycle1 to maCycle6 given to computePbx for lines to sit on
                // their candles. temp is the next entry, or the same one for the last visible
                // candle, so no read passes the newest entry.
                int temp = i - startIndex + 1 >= count ? i  - (AppConfig.pbxPeriod1 * 4 - 1) : i  - (AppConfig.pbxPeriod1 * 4 - 1)  + 1;
                canvas.drawLine(x, (float) ((max - (double) series1.get(i - (AppConfig.pbxPeriod1 * 4 - 1))) * viewPxFloat + tabHeight), stopX, (float) ((max - (double) series1.get(temp)) * viewPxFloat + tabHeight), paint1);
            }
            //第二根线
            if (i >= AppConfig.pbxPeriod2 * 4 - 1) {
                // Each series is gated by its own period, so a line with a longer period starts
                // further right than one with a shorter period.
                int temp = i - startIndex + 1 >= count ? i  - (AppConfig.pbxPeriod2 * 4 - 1) : i  - (AppConfig.pbxPeriod2 * 4 - 1)  + 1;
                canvas.drawLine(x, (float) ((max - (double) series2.get(i - (AppConfig.pbxPeriod2 * 4 - 1))) * viewPxFloat + tabHeight), stopX, (float) ((max - (double) series2.get(temp)) * viewPxFloat + tabHeight), paint2);
            }
            //第三根线
            if (i >= AppConfig.pbxPeriod3 * 4 - 1) {
                int temp = i - startIndex + 1 >= count ? i  - (AppConfig.pbxPeriod3 * 4 - 1) : i  - (AppConfig.pbxPeriod3 * 4 - 1)  + 1;
                canvas.drawLine(x, (float) ((max - (double) series3.get(i - (AppConfig.pbxPeriod3 * 4 - 1))) * viewPxFloat + tabHeight), stopX, (float) ((max - (double) series3.get(temp)) * viewPxFloat + tabHeight), paint3);
            }
            //第四根线
            if (i >= AppConfig.pbxPeriod4 * 4 - 1) {
                int temp = i - startIndex + 1 >= count ? i  - (AppConfig.pbxPeriod4 * 4 - 1) : i  - (AppConfig.pbxPeriod4 * 4 - 1)  + 1;
                canvas.drawLine(x, (float) ((max - (double) series4.get(i - (AppConfig.pbxPeriod4 * 4 - 1))) * viewPxFloat + tabHeight), stopX, (float) ((max - (double) series4.get(temp)) * viewPxFloat + tabHeight), paint4);
            }
            //第五根线
            if (i >= AppConfig.pbxPeriod5 * 4 - 1) {
                int temp = i - startIndex + 1 >= count ? i  - (AppConfig.pbxPeriod5 * 4 - 1) : i  - (AppConfig.pbxPeriod5 * 4 - 1)  + 1;
                canvas.drawLine(x, (float) ((max - (double) series5.get(i - (AppConfig.pbxPeriod5 * 4 - 1))) * viewPxFloat + tabHeight), stopX, (float) ((max - (double) series5.get(temp)) * viewPxFloat + tabHeight), paint5);
            }
            //第六根线
            if (i >= AppConfig.pbxPeriod6 * 4 - 1) {
                int temp = i - startIndex + 1 >= count ? i  - (AppConfig.pbxPeriod6 * 4 - 1) : i  - (AppConfig.pbxPeriod6 * 4 - 1)  + 1;
                canvas.drawLine(x, (float) ((max - (double) series6.get(i - (AppConfig.pbxPeriod6 * 4 - 1))) * viewPxFloat + tabHeight), stopX, (float) ((max - (double) series6.get(temp)) * viewPxFloat + tabHeight), paint6);
            }
            // Title values belong to the last visible candle; startIndex + count >= 4 * period is
            // the same test as i >= 4 * period - 1, and a series with no entry there shows 0.000.
            if (i == startIndex + count - 1) {
                String maStr1, maStr2, maStr3, maStr4, maStr5, maStr6;
                if (startIndex + count >= AppConfig.pbxPeriod1 * 4) {
                    maStr1 = decimalFormat.format((Double) series1.get(i - (AppConfig.pbxPeriod1 * 4 - 1)));
                } else {
                    maStr1 = "0.000";
                }
                if (startIndex + count >= AppConfig.pbxPeriod2 * 4) {
                    maStr2 = decimalFormat.format((Double) series2.get(i - (AppConfig.pbxPeriod2 * 4 - 1)));
                } else {
                    maStr2 = "0.000";
                }
                if (startIndex + count >= AppConfig.pbxPeriod3 * 4) {
                    maStr3 = decimalFormat.format((Double) series3.get(i - (AppConfig.pbxPeriod3 * 4 - 1)));
                } else {
                    maStr3 = "0.000";
                }
                if (startIndex + count >= AppConfig.pbxPeriod4 * 4) {
                    maStr4 = decimalFormat.format((Double) series4.get(i - (AppConfig.pbxPeriod4 * 4 - 1)));
                } else {
                    maStr4 = "0.000";
                }
                if (startIndex + count >= AppConfig.pbxPeriod5 * 4) {
                    maStr5 = decimalFormat.format((Double) series5.get(i - (AppConfig.pbxPeriod5 * 4 - 1)));
                } else {
                    maStr5 = "0.000";
                }
                if (startIndex + count >= AppConfig.pbxPeriod6 * 4) {
                    maStr6 = decimalFormat.format((Double) series6.get(i - (AppConfig.pbxPeriod6 * 4 - 1)));
                } else {
                    maStr6 = "0.000";
                }
                // All six configured periods and the six values are drawn as one line at the left
                // offset, just below the tab.
                canvas.drawText("PBX(" + AppConfig.pbxPeriod1 + ", " + AppConfig.pbxPeriod2  + ", " +  AppConfig.pbxPeriod3  + ", " + AppConfig.pbxPeriod4 + ", " + AppConfig.pbxPeriod5  + ", " + AppConfig.pbxPeriod6 + ") (" + maStr1 + ", " + maStr2+ ", " + maStr3 + ", " + maStr4 + ", " + maStr5 + ", " + maStr6 + ")", drawRightHeight, tabHeight + 22 + 5, disPaint);
            }
        }
    }

    /**
     * 计算瀑布线,计算完成后六条瀑布线集合就生成了。
     *
     * @param dataList      待计算集合数据
     * @param maCycle1      第一个指数平均数周期
     * @param maCycle2      第二个指数平均数周期
     * @param maCycle3      第三个指数平均数周期
     * @param maCycle4      第四个指数平均数周期
     * @param maCycle5      第五个指数平均数周期
     * @param maCycle6      第六个指数平均数周期
     * @param valColumnName 价格类型
     */
    public void computePbx(List dataList, int maCycle1, int maCycle2, int maCycle3, int maCycle4, int maCycle5, int maCycle6, int valColumnName)  {
        // The series are emptied first, so a null or empty input leaves all six empty and drawPbx
        // draws no lines.
        series1.clear();
        series2.clear();
        series3.clear();
        series4.clear();
        series5.clear();
        series6.clear();
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        List maList1 = new ArrayList();
        List maList21 = new ArrayList();
        List maList22 = new ArrayList();
        maList1 = exponentialAverage(dataList, maCycle1, valColumnName);
        maList21 = doubleWindowAverage(dataList, maCycle1, valColumnName);
        maList22 = quadrupleWindowAverage(dataList, maCycle1, valColumnName);
        // The loop runs once per quadruple-window entry, so a list shorter than 4 * maCycle1
        // candles leaves series1 empty.
        for (int i = 0; i < maList22.size(); i++) {
            // The exponential entry sits 3 * maCycle1 later in its list and the double-window
            // entry 2 * maCycle1 later, matching the offsets of their first candles. With maCycle1
            // 4, series entry 0 averages exponential entry 12, double-window entry 8 and
            // quadruple-window entry 0, all for candle 15.
            series1.add(((double) maList1.get(maCycle1 * 3 + i) + (double) maList21.get(maCycle1 * 3 - maCycle1 + i) + (double) maList22.get(i)) / 3);
        }
        // Each following block repeats the same steps with its own period into its own series; the
        // three lists are rebuilt from dataList every time, so no period's result feeds another.
        maList1 = new ArrayList();
        maList21 = new ArrayList();
        maList22 = new ArrayList();
        maList1 = exponentialAverage(dataList, maCycle2, valColumnName);
        maList21 = doubleWindowAverage(dataList, maCycle2, valColumnName);
        maList22 = quadrupleWindowAverage(dataList, maCycle2, valColumnName);
        for (int i = 0; i < maList22.size(); i++) {
            series2.add(((double) maList1.get(maCycle2 * 3 + i) + (double) maList21.get(maCycle2 * 3 - maCycle2 + i) + (double) maList22.get(i)) / 3);
        }
        maList1 = new ArrayList();
        maList21 = new ArrayList();
        maList22 = new ArrayList();
        maList1 = exponentialAverage(dataList, maCycle3, valColumnName);
        maList21 = doubleWindowAverage(dataList, maCycle3, valColumnName);
        maList22 = quadrupleWindowAverage(dataList, maCycle3, valColumnName);
        for (int i = 0; i < maList22.size(); i++) {
            series3.add(((double) maList1.get(maCycle3 * 3 + i) + (double) maList21.get(maCycle3 * 3 - maCycle3 + i) + (double) maList22.get(i)) / 3);
        }
        maList1 = new ArrayList();
        maList21 = new ArrayList();
        maList22 = new ArrayList();
        maList1 = exponentialAverage(dataList, maCycle4, valColumnName);
        maList21 = doubleWindowAverage(dataList, maCycle4, valColumnName);
        maList22 = quadrupleWindowAverage(dataList, maCycle4, valColumnName);
        for (int i = 0; i < maList22.size(); i++) {
            series4.add(((double) maList1.get(maCycle4 * 3 + i) + (double) maList21.get(maCycle4 * 3 - maCycle4 + i) + (double) maList22.get(i)) / 3);
        }
        maList1 = new ArrayList();
        maList21 = new ArrayList();
        maList22 = new ArrayList();
        maList1 = exponentialAverage(dataList, maCycle5, valColumnName);
        maList21 = doubleWindowAverage(dataList, maCycle5, valColumnName);
        maList22 = quadrupleWindowAverage(dataList, maCycle5, valColumnName);
        for (int i = 0; i < maList22.size(); i++) {
            series5.add(((double) maList1.get(maCycle5 * 3 + i) + (double) maList21.get(maCycle5 * 3 - maCycle5 + i) + (double) maList22.get(i)) / 3);
        }
        maList1 = new ArrayList();
        maList21 = new ArrayList();
        maList22 = new ArrayList();
        maList1 = exponentialAverage(dataList, maCycle6, valColumnName);
        maList21 = doubleWindowAverage(dataList, maCycle6, valColumnName);
        maList22 = quadrupleWindowAverage(dataList, maCycle6, valColumnName);
        for (int i = 0; i < maList22.size(); i++) {
            series6.add(((double) maList1.get(maCycle6 * 3 + i) + (double) maList21.get(maCycle6 * 3 - maCycle6 + i) + (double) maList22.get(i)) / 3);
        }
    }

    /**
     * 更新瀑布线
     *
     * @param dataList      待计算集合数据
     * @param maCycle1      第一个指数平均数周期
     * @param maCycle2      第二个指数平均数周期
     * @param maCycle3      第三个指数平均数周期
     * @param maCycle4      第四个指数平均数周期
     * @param maCycle5      第五个指数平均数周期
     * @param maCycle6      第六个指数平均数周期
     * @param valColumnName 价格类型
     * @param count         最新数据量
     */
    public void updateLastPbx(List dataList, int maCycle1, int maCycle2, int maCycle3, int maCycle4, int maCycle5, int maCycle6, int valColumnName, int count) {
        // Nothing is updated unless all six series hold entries, which needs at least 4 times the
        // longest period in candles at the last computePbx.
        if (series1.size() == 0 || series2.size() == 0 || series3.size() == 0 || series4.size() == 0 || series5.size() == 0 || series6.size() == 0) {
            return;
        }
        // The newest entry of each series is dropped, then each loop appends count values for the
        // last count candles, oldest first, a net growth of count - 1: count 1 replaces the newest
        // entry, and count 3 replaces it and adds two more.
        series1.remove(series1.size() - 1);
        series2.remove(series2.size() - 1);
        series3.remove(series3.size() - 1);
        series4.remove(series4.size() - 1);
        series5.remove(series5.size() - 1);
        series6.remove(series6.size() - 1);

        for (int i = count; i > 0; i--) {
            // Each value comes from bullBearIndex for the candle at dataList.size() - i, with that
            // series' period and price field; every series is fed the same sequence of indices.
            double  pbx =  calculator.bullBearIndex(dataList, maCycle1,valColumnName, dataList.size() - i);
            series1.add(pbx);
        }

        for (int i = count; i > 0; i--) {
            double  pbx =  calculator.bullBearIndex(dataList, maCycle2,valColumnName, dataList.size() - i);
            series2.add(pbx);
        }

        for (int i = count; i > 0; i--) {
            double  pbx =  calculator.bullBearIndex(dataList, maCycle3, valColumnName, dataList.size() - i);
            series3.add(pbx);
        }
        for (int i = count; i > 0; i--) {
            double  pbx =  calculator.bullBearIndex(dataList, maCycle4,valColumnName, dataList.size() - i);
            series4.add(pbx);
        }

        for (int i = count; i > 0; i--) {
            double  pbx =  calculator.bullBearIndex(dataList, maCycle5,valColumnName, dataList.size() - i);
            series5.add(pbx);
        }

        for (int i = count; i > 0; i--) {
            double  pbx =  calculator.bullBearIndex(dataList, maCycle6,valColumnName, dataList.size() - i);
            series6.add(pbx);
        }
    }

    public List<Double> getSeries2() {
        return series2;
    }

    public List<Double> getSeries3() {
        return series3;
    }

    public List<Double> getSeries4() {
        return series4;
    }

    public List<Double> getSeries5() {
        return series5;
    }

    public List<Double> getSeries6() {
        return series6;
    }
}
