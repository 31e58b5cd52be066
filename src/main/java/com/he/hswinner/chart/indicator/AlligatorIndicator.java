/*
 * Computes moving averages of each item's midpoint (length + width) / 2 over three periods into
 * the jaw, teeth and lips lists. It draws each list as a polyline on an Android Canvas, shifted
 * right by its own AppConfig offset. initValues rebuilds all three lists, appendValues replaces
 * the last value of each and appends newer ones through TechnicalIndicators, and drawLines only
 * reads them. Entry j of a list belongs to item j + period - 1, so drawLines reads the right entry
 * only when the periods passed in equal AppConfig.jawPeriod, teethPeriod and lipsPeriod.
 */
package com.he.hswinner.chart.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import com.he.hswinner.chart.TechnicalIndicators;
import com.he.hswinner.model.AppConfig;
import com.he.hswinner.model.GoodsItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AlligatorIndicator {

    private DecimalFormat priceFormat = new DecimalFormat("#.###");
    private TechnicalIndicators calculator = new TechnicalIndicators();

    private List jawValues = new ArrayList();
    private List teethValues = new ArrayList();
    private List lipsValues = new ArrayList();

    public Paint createPaint(int colorValue) {
        Paint paint = new Paint();

        paint.setColor(colorValue);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        return paint;
    }

    /**
     * Returns one simple average per item from index period - 1 onward, giving items.size() -
     * period + 1 entries, or none when period exceeds the size. Example: period 3 with midpoints
     * 10, 12, 14 and 16 gives [12, 14].
     */
    private List computeSmoothedMedian(List items, int period) {
        List values = new ArrayList();

        for (int i = period - 1; i < items.size(); i++) {
            Double total = 0.0;

            for (int offset = i; offset > (i - period); offset--) {
                total += (((GoodsItem) items.get(offset)).getLength() + ((GoodsItem) items.get(offset)).getWidth()) / 2;
            }

            values.add(total / period);
        }

        return values;
    }

    /**
     * These return the live lists. A reference taken before an initValues call with data ends up
     * cleared and is no longer updated, because initValues swaps in new lists.
     */
    public List<Double> getJawValues() {
        return jawValues;
    }

    public List<Double> getTeethValues() {
        return teethValues;
    }

    public List<Double> getLipsValues() {
        return lipsValues;
    }

    // 绘制下巴、牙齿、嘴唇三条线
    public void drawLines(Canvas canvas, int startIndex, int lineCount, double slotWidth, double maxValue, double minValue, int slotHeight, int leftMargin, int topMargin, float chartHeight) {
        Paint jawPaint = createPaint(AppConfig.colorBlue);
        Paint teethPaint = createPaint(AppConfig.colorRed);
        Paint lipsPaint = createPaint(AppConfig.colorLime);
        Paint textPaint = createPaint(AppConfig.colorBorder);

		jawPaint.setStrokeWidth(AppConfig.slotHeights[0]);
		teethPaint.setStrokeWidth(AppConfig.slotHeights[1]);
		lipsPaint.setStrokeWidth(AppConfig.slotHeights[2]);
        textPaint.setTextSize(22);

		// Pixels per value unit. The mapping y = topMargin + (maxValue - v) * ratio puts maxValue
		// at topMargin and minValue chartHeight pixels below it.
		double ratio = (double) chartHeight / (maxValue - minValue);

        Log.i("","下巴集合大小:"+jawValues.size());
        // 下巴线
		for (int i = startIndex; i < startIndex + lineCount + AppConfig.jawSpeed; i++) {
			// The loop runs jawSpeed slots past the visible bars so the shifted line can extend
			// beyond them. Slot k sits at x = leftMargin + (k + 1) * slotWidth. ni is the next
			// slot, except on the final slot, where it stays on the same slot and a zero-length
			// segment is drawn.
			int ni = (i - startIndex + 1 >=  AppConfig.jawSpeed + lineCount) ? (i - startIndex) : i - startIndex + 1;
			float start = (float)(leftMargin + (i - startIndex) * slotWidth + slotWidth);
			float stop =(float)( leftMargin + ni * slotWidth + slotWidth);

            // Slot i shows entry i - (jawPeriod - 1 + jawSpeed), the average ending at item i -
            // jawSpeed, and earlier slots draw nothing. Example: with jawPeriod 13 and jawSpeed 8,
            // drawing starts at slot 20 with entry 0, the average ending at item 12. The final
            // slot reads entry startIndex + lineCount - jawPeriod, so the list must reach that
            // far.
            if(i >=AppConfig.jawPeriod - 1+ AppConfig.jawSpeed){
                Log.i("","鳄鱼线开始绘制位置:"+(i-(AppConfig.jawPeriod - 1+ AppConfig.jawSpeed)));
                Log.i("","K线位置:"+i);
                int m = (i - startIndex + 1 >= AppConfig.jawSpeed + lineCount) ? (i - (AppConfig.jawPeriod - 1+ AppConfig.jawSpeed)) : ((i - (AppConfig.jawPeriod - 1+ AppConfig.jawSpeed))  + 1);

                canvas.drawLine(start,(float)(topMargin+(maxValue - (Double)jawValues.get(i - (AppConfig.jawPeriod - 1+ AppConfig.jawSpeed))) * ratio),
                        stop,(float)(topMargin + (maxValue - (Double)jawValues.get(m)) * ratio),jawPaint);

            }
		}
        // 牙齿线
		for (int i = startIndex; i < startIndex + lineCount + AppConfig.teethSpeed; i++) {
			// Same scheme as the jaw line, using teethSpeed and teethPeriod.
			int ni = (i - startIndex + 1 >=  AppConfig.teethSpeed + lineCount) ? (i - startIndex) : i - startIndex + 1;
			float start = (float)(leftMargin + (i - startIndex) * slotWidth + slotWidth);
			float stop =(float)(leftMargin + ni * slotWidth + slotWidth);

            if(i >=AppConfig.teethPeriod - 1+ AppConfig.teethSpeed){

                int m = (i - startIndex + 1 >= AppConfig.teethSpeed + lineCount) ? (i - (AppConfig.teethPeriod - 1+ AppConfig.teethSpeed)) : ((i - (AppConfig.teethPeriod - 1+ AppConfig.teethSpeed))  + 1);

                canvas.drawLine(start,(float)(topMargin+(maxValue - (Double)teethValues.get(i - (AppConfig.teethPeriod - 1+ AppConfig.teethSpeed))) * ratio),
                        stop,(float)(topMargin + (maxValue - (Double)teethValues.get(m)) * ratio),teethPaint);

            }
		}
        // 嘴唇线
		for (int i = startIndex; i < startIndex + lineCount + AppConfig.lipsSpeed; i++) {
			// Same scheme again, with lipsSpeed and lipsPeriod.
			int ni = (i - startIndex + 1 >=  AppConfig.lipsSpeed + lineCount) ? (i - startIndex) : i - startIndex + 1;
			float start = (float)(leftMargin + (i - startIndex) * slotWidth + slotWidth);
			float stop =(float)(leftMargin + ni * slotWidth + slotWidth);

            if(i >=AppConfig.lipsPeriod - 1+ AppConfig.lipsSpeed){
                int m = (i - startIndex + 1 >= AppConfig.lipsSpeed + lineCount) ? (i - (AppConfig.lipsPeriod - 1+ AppConfig.lipsSpeed)) : ((i - (AppConfig.lipsPeriod - 1+ AppConfig.lipsSpeed))  + 1);

                canvas.drawLine(start,(float)(topMargin+(maxValue - (Double)lipsValues.get(i - (AppConfig.lipsPeriod - 1+ AppConfig.lipsSpeed))) * ratio),
                        stop,(float)(topMargin + (maxValue - (Double)lipsValues.get(m)) * ratio),lipsPaint);

            }
		}
    }

    // 按三个周期分别计算中价均值
    public void initValues(List dataList, int period1, int period2, int period3) {
        // Clearing before the null and empty check leaves all three lists empty for such input,
        // which makes appendValues return early.
        jawValues.clear();
        teethValues.clear();
        lipsValues.clear();

        if (dataList == null || dataList.size() == 0) {
            return;
        }

        jawValues = computeSmoothedMedian(dataList, period1);
        teethValues = computeSmoothedMedian(dataList, period2);
        lipsValues = computeSmoothedMedian(dataList,period3);
    }

    // 替换最后一项并追加新数据的计算结果
    public void appendValues(List dataList, int period1, int period2, int period3, int chua) {
        if (jawValues.size() == 0 || teethValues.size() == 0 || lipsValues.size() == 0) {
            return;
        }

        Double value = calculator.averageMidPrice(dataList, period3, dataList.size() - 1);

        // A Double.MAX_VALUE result for the newest index stops the update before anything is
        // removed.
        if (value == Double.MAX_VALUE) {
            return;
        }

        // The last entry is dropped and chua entries are appended for indices dataList.size() -
        // chua through dataList.size() - 1, oldest first, so chua counts the previous last item
        // plus any items added since. Example: 99 items grown to 100 with chua 2 removes the entry
        // for index 98 and appends entries for 98 and 99. With chua 0 the last entry is only
        // removed.
        jawValues.remove(jawValues.size() - 1);
        teethValues.remove(teethValues.size() - 1);
        lipsValues.remove(lipsValues.size() - 1);

        // 下巴集合最后追加
        for (int i = chua; i > 0; i--) {
            value = calculator.averageMidPrice(dataList, period1, dataList.size() - i);
            jawValues.add(value);
        }

        // 牙齿集合最后追加
        for (int i = chua; i > 0; i--) {
            value = calculator.averageMidPrice(dataList, period2, dataList.size() - i);
            teethValues.add(value);
        }

        // 嘴唇集合最后追加
        for (int i = chua; i > 0; i--) {
            value = calculator.averageMidPrice(dataList, period3, dataList.size() - i);
            lipsValues.add(value);
        }
    }
}
