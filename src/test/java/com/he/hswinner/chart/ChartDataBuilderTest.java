/*
 * Feeds small hand-made bar lists to ChartDataBuilder and reads the results from the shared static
 * AppConfig lists the builders fill. setHnLines writes BandPoint bars into itemList, and
 * setTowerLines writes Measure blocks into pendingItems. The bar helper maps open, high, low and
 * close onto GoodsItem's weight, length, width and grossWeight.
 */
package com.he.hswinner.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.he.hswinner.model.AppConfig;
import com.he.hswinner.model.BandPoint;
import com.he.hswinner.model.GoodsItem;
import com.he.hswinner.model.Measure;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The tower (宝塔) and HN (Heikin-Ashi) bars ChartHandler builds before a redraw. */
public class ChartDataBuilderTest {

    /**
     * The setters take open, high, low and close in the same order as ChartsView's own bars in the
     * other test.
     */
    private static GoodsItem bar(double open, double high, double low, double close) {
        GoodsItem item = new GoodsItem();
        item.setWeight(open);
        item.setLength(high);
        item.setWidth(low);
        item.setGrossWeight(close);
        return item;
    }

    @Test
    public void hnLinesAreHeikinAshiBarsOfTheKLine() {
        List<GoodsItem> bars = new ArrayList<GoodsItem>();
        bars.add(bar(10, 14, 8, 12));
        bars.add(bar(12, 13, 9, 10));
        // Two bars give one open worked from the bar itself and one worked from the first HA bar.
        new ChartDataBuilder().setHnLines(bars);

        assertEquals(2, AppConfig.itemList.size());
        BandPoint first = (BandPoint) AppConfig.itemList.get(0);
        assertEquals(11.0, first.getClose(), 1e-9);  // (10+14+8+12)/4
        assertEquals(11.0, first.getOpen(), 1e-9);   // (10+12)/2
        assertEquals(14.0, first.getHigh(), 1e-9);
        assertEquals(8.0, first.getLow(), 1e-9);
        BandPoint second = (BandPoint) AppConfig.itemList.get(1);
        assertEquals(11.0, second.getClose(), 1e-9); // (12+13+9+10)/4
        assertEquals(11.5, second.getOpen(), 1e-9);  // (11 + previous close 12)/2
        assertEquals(13.0, second.getHigh(), 1e-9);
        assertEquals(9.0, second.getLow(), 1e-9);

        // a rebuild replaces the bars instead of appending
        new ChartDataBuilder().setHnLines(bars.subList(0, 1));
        // The list holds the one rebuilt bar, not 2 + 1 = 3 bars.
        assertEquals(1, AppConfig.itemList.size());
    }

    @Test
    public void towerLinesFollowClosesAndSplitOnReversal() {
        List<GoodsItem> bars = new ArrayList<GoodsItem>();
        bars.add(bar(10, 12, 10, 12)); // rising block 10..12
        bars.add(bar(12, 13, 12, 13)); // new high: rising 12..13
        bars.add(bar(13, 13, 11, 11)); // breaks below 12: falls, split at 12
        bars.add(bar(11, 12, 11, 11.5)); // inside 11..13: stays falling
        // Four bars give four blocks: two rising blocks, then the falling block at the reversal,
        // then one more falling block.
        new ChartDataBuilder().setTowerLines(bars);

        assertEquals(4, AppConfig.pendingItems.size());
        Measure m0 = (Measure) AppConfig.pendingItems.get(0);
        assertEquals(12.0, m0.getStartWeight(), 1e-9);
        assertEquals(10.0, m0.getEndWeight(), 1e-9);
        // Only the two blocks finished before the reversal are locked.
        assertTrue(m0.isLocked());
        Measure m1 = (Measure) AppConfig.pendingItems.get(1);
        assertEquals(13.0, m1.getStartWeight(), 1e-9);
        assertEquals(12.0, m1.getEndWeight(), 1e-9);
        assertTrue(m1.isLocked());
        // The second block has no split level (-1). The reversal block carries 12, the bottom of
        // the last rising block, as its target weight.
        assertEquals(-1.0, m1.getTargetWeight(), 1e-9);
        Measure m2 = (Measure) AppConfig.pendingItems.get(2);
        assertEquals(13.0, m2.getStartWeight(), 1e-9);
        assertEquals(12.0, m2.getTargetWeight(), 1e-9);
        assertEquals(11.0, m2.getEndWeight(), 1e-9);
        assertFalse(m2.isLocked());
        Measure m3 = (Measure) AppConfig.pendingItems.get(3);
        assertEquals(11.5, m3.getStartWeight(), 1e-9);
        assertEquals(11.0, m3.getEndWeight(), 1e-9);
        assertFalse(m3.isLocked());
    }
}
