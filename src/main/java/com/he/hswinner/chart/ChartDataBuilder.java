/*
 * Derives two per-item series from a list of GoodsItem records and stores them in static lists on
 * AppConfig: setHnLines fills itemList with BandPoint bands, and setTowerLines fills pendingItems
 * with Measure ranges that carry a locked flag. Each method first clears its target list, then
 * appends one entry per input item in input order. Each entry after the first reads the previous
 * entry back from that shared list at index i - 1.
 */
package com.he.hswinner.chart;

import com.he.hswinner.chart.analysis.SignalDetector;
import com.he.hswinner.model.AppConfig;
import com.he.hswinner.model.BandPoint;
import com.he.hswinner.model.GoodsItem;
import com.he.hswinner.model.Measure;

import java.util.List;

public class ChartDataBuilder {

    SignalDetector detector = new SignalDetector();
    EmptyMarker marker = new EmptyMarker();


    /**
     * Builds one band per item. Close is the mean of weight, length, grossWeight and width, and
     * open is a running pivot. High is the largest of length, close and open, and low the smallest
     * of width, close and open. Example: weight 10, length 14, grossWeight 12 and width 8 give
     * close 44 / 4 = 11, open (10 + 12) / 2 = 11, high 14 and low 8. The next item's open is then
     * (11 + 12) / 2 = 11.5.
     */
    public void setHnLines(List dataList) {
        // 初始化时清空
        AppConfig.itemList.clear(); // 清空

        for (int i = 0; i < dataList.size(); i++) {
            // 构建新点
            BandPoint item = new BandPoint();

            // 中间值 = 四项之和 / 4
            double typical = (((GoodsItem) dataList.get(i)).getWeight() +
                    ((GoodsItem) dataList.get(i)).getLength() + ((GoodsItem) dataList.get(i)).getGrossWeight() +
                    ((GoodsItem) dataList.get(i)).getWidth()) / 4;

            // 支撑压力值：首项取 (weight + grossWeight) / 2，其余取 (前一支撑压力值 + 前一 grossWeight) / 2
            double pivot = 0.0;

            if (i == 0) {
                // The first item has no predecessor, so its pivot is seeded from its own weight
                // and grossWeight.
                pivot = (((GoodsItem) dataList.get(i)).getWeight() + ((GoodsItem) dataList.get(i)).getGrossWeight()) / 2;
            } else {
                // Reads the previous pivot from the open of the previous BandPoint. Index i - 1 is
                // that item only because the list was cleared above and gains exactly one entry
                // per iteration.
                pivot = (((BandPoint) AppConfig.itemList.get(i - 1)).getOpen() + ((GoodsItem) dataList.get(i - 1)).getGrossWeight()) / 2;
            }
            // 上轨：length、中间值、支撑压力值中取大者
            // 下轨：width、中间值、支撑压力值中取小者
            double upper = ((GoodsItem) dataList.get(i)).getLength() > typical ? ((GoodsItem) dataList.get(i)).getLength() : typical;

            // High is at least close and open, and low below is at most both, so every band keeps
            // low <= close, open <= high.
            upper = upper > pivot ? upper : pivot;

            double lower = ((GoodsItem) dataList.get(i)).getWidth() < typical ? ((GoodsItem) dataList.get(i)).getWidth() : typical;

            lower = lower < pivot ? lower : pivot;

            item.setClose(typical);
            item.setOpen(pivot);
            item.setLow(lower);
            item.setHigh(upper);

            AppConfig.itemList.add(item);
        }
    }

    /**
     * K线图：Item 计算
     */
    public void setTowerLines(List dataList) {

        // Cleared so that pendingItems.get(i - 1) below is the entry built for dataList item i -
        // 1.
        AppConfig.pendingItems.clear(); // 清空

        // K线对象
        for (int i = 0; i < dataList.size(); i++) {
            // 构建新K线
            Measure item = new Measure();

            // The first entry's startWeight becomes the larger of weight and grossWeight and its
            // endWeight the smaller, because weight + |w| equals grossWeight when w <= 0 and
            // weight when w > 0. Example: weight 10 and grossWeight 12 give w = -2, start 12, end
            // 10, locked. Only this first entry gets setIndex. If w is NaN, neither branch runs
            // and the Measure is added with no setter called.
            if (i == 0) {
                double w = ((GoodsItem) dataList.get(0)).getWeight() - ((GoodsItem) dataList.get(0)).getGrossWeight();
                if (w <= 0.0) {
                    // 首项 weight 不高于 grossWeight：以 weight 为底
                    item.setIndex(AppConfig.colorError);
                    item.setStartWeight(((GoodsItem) dataList.get(i)).getWeight() + Math.abs(w));
                    item.setEndWeight(((GoodsItem) dataList.get(i)).getWeight());
                    item.setLocked(true);
                } else if (w > 0.0) {

                    // 首项 weight 高于 grossWeight：以 grossWeight 为底
                    item.setIndex(AppConfig.colorSuccess);
                    item.setStartWeight(((GoodsItem) dataList.get(i)).getGrossWeight() + Math.abs(w));
                    item.setEndWeight(((GoodsItem) dataList.get(i)).getGrossWeight());
                    item.setLocked(false);
                }

                AppConfig.pendingItems.add(item);
            } else {
                // 当前 grossWeight 高于前一项 startWeight
                if (((GoodsItem) dataList.get(i)).getGrossWeight() > ((Measure) AppConfig.pendingItems.get(i - 1)).getStartWeight()) {
                    // Rising above the previous startWeight always gives a locked entry that
                    // starts at the new grossWeight. If the previous entry was unlocked, the lock
                    // flips and its old startWeight is kept as targetWeight. Example: previous
                    // 12/10 with grossWeight 13 gives 13/12 when locked, or 13/10 with target 12
                    // when unlocked.
                    if (((Measure) AppConfig.pendingItems.get(i - 1)).isLocked()) {
                        // 前一项已锁定：区间为 [前一 startWeight, 当前 grossWeight]
                        item.setStartWeight(((GoodsItem) dataList.get(i)).getGrossWeight());
                        item.setEndWeight(((Measure) AppConfig.pendingItems.get(i - 1)).getStartWeight());
                        item.setLocked(true);
                    } else {
                        // 前一项未锁定：记录前一 startWeight，沿用前一 endWeight
                        item.setStartWeight(((GoodsItem) dataList.get(i)).getGrossWeight());
                        item.setTargetWeight(((Measure) AppConfig.pendingItems.get(i - 1)).getStartWeight());
                        item.setEndWeight(((Measure) AppConfig.pendingItems.get(i - 1)).getEndWeight());
                        item.setLocked(true);
                    }
                } else {
                    // 当前 grossWeight 低于前一项 endWeight
                    if (((GoodsItem) dataList.get(i)).getGrossWeight() < ((Measure) AppConfig.pendingItems.get(i - 1)).getEndWeight()) {
                        // Falling below the previous endWeight always gives an unlocked entry that
                        // ends at the new grossWeight. If the previous entry was locked, the lock
                        // flips and its old endWeight is kept as targetWeight. Example: previous
                        // 12/10 with grossWeight 9 gives 12/9 with target 10 when locked, or 10/9
                        // when unlocked.
                        if (((Measure) AppConfig.pendingItems.get(i - 1)).isLocked()) {
                            // 前一项已锁定：沿用前一 startWeight，记录前一 endWeight
                            item.setStartWeight(((Measure) AppConfig.pendingItems.get(i - 1)).getStartWeight());
                            item.setTargetWeight(((Measure) AppConfig.pendingItems.get(i - 1)).getEndWeight());
                            item.setEndWeight(((GoodsItem) dataList.get(i)).getGrossWeight());
                            item.setLocked(false);
                        } else {
                            // 前一项未锁定：区间为 [当前 grossWeight, 前一 endWeight]
                            item.setStartWeight(((Measure) AppConfig.pendingItems.get(i - 1)).getEndWeight());
                            item.setEndWeight(((GoodsItem) dataList.get(i)).getGrossWeight());
                            item.setLocked(false);
                        }
                    } else {
                        // 位于前一项区间内：沿用前一项的锁定状态
                        if (((Measure) AppConfig.pendingItems.get(i - 1)).isLocked()) {
                            // A grossWeight inside the previous entry's range keeps its lock state
                            // and moves one bound: 12/10 with grossWeight 11 gives 12/11 when
                            // locked and 11/10 when unlocked. When no weight is NaN, every branch
                            // keeps startWeight >= endWeight.
                            item.setStartWeight(((Measure) AppConfig.pendingItems.get(i - 1)).getStartWeight());
                            item.setEndWeight(((GoodsItem) dataList.get(i)).getGrossWeight());
                            item.setLocked(((Measure) AppConfig.pendingItems.get(i - 1)).isLocked());
                        } else {
                            item.setStartWeight(((GoodsItem) dataList.get(i)).getGrossWeight());
                            item.setEndWeight(((Measure) AppConfig.pendingItems.get(i - 1)).getEndWeight());
                            item.setLocked(((Measure) AppConfig.pendingItems.get(i - 1)).isLocked());
                        }
                    }
                }

                // 加入集合末尾
                AppConfig.pendingItems.add(item);
            }
        }
    }



}
