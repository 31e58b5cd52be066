package com.he.hswinner.chart.indicator;

import static org.junit.Assert.assertEquals;

import com.he.hswinner.chart.TechnicalIndicators;
import com.he.hswinner.model.GoodsItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The indicator values the K-line view draws, computed on five bars small enough to check by hand.
 * Price type 2 is the close, 1 the high (GoodsItem: weight open, length high, width low,
 * grossWeight close).
 */
@RunWith(RobolectricTestRunner.class)
public class IndicatorCalculationTest {

    private static final double EPS = 1e-4;

    private static GoodsItem bar(double open, double high, double low, double close) {
        GoodsItem item = new GoodsItem();
        item.setWeight(open);
        item.setLength(high);
        item.setWidth(low);
        item.setGrossWeight(close);
        return item;
    }

    /** Closes 10, 11, 13, 12, 14; highs 11, 12, 14, 14, 15; lows 9, 10, 9, 10, 12. */
    private static List<GoodsItem> bars() {
        List<GoodsItem> list = new ArrayList<GoodsItem>();
        list.add(bar(10, 11, 9, 10));
        list.add(bar(10, 12, 10, 11));
        list.add(bar(11, 14, 9, 13));
        list.add(bar(13, 14, 10, 12));
        list.add(bar(12, 15, 12, 14));
        return list;
    }

    @Test
    public void movingAveragesFollowThePeriodAndPriceField() {
        MovingAverageRenderer ma = new MovingAverageRenderer();
        ma.recalculate(bars(), 2, 3, 4, 5, 5, 0, 2);
        assertEquals(4, ma.getMa1().size());
        assertEquals(10.5, ma.getMa1().get(0), EPS);      // (10+11)/2
        assertEquals(13.0, ma.getMa1().get(3), EPS);      // (12+14)/2
        assertEquals(12.0, ma.getMa2().get(1), EPS);      // (11+13+12)/3
        assertEquals(12.0, ma.getMa4().get(0), EPS);      // (10+11+13+12+14)/5

        ma.recalculate(bars(), 2, 3, 4, 5, 5, 0, 1);
        assertEquals(14.5, ma.getMa1().get(3), EPS);      // highs (14+15)/2

        // A new live bar: the last entry is redone and one appended, as a full rebuild gives.
        List<GoodsItem> grown = bars();
        ma.recalculate(grown, 2, 3, 4, 5, 5, 0, 2);
        grown.add(bar(14, 17, 13, 16));
        ma.updateLatest(grown, 2, 3, 4, 5, 5, 0, 2, 2);
        assertEquals(5, ma.getMa1().size());
        assertEquals(15.0, ma.getMa1().get(4), EPS);      // (14+16)/2
        assertEquals(14.0, ma.getMa2().get(3), EPS);      // (12+14+16)/3

        // Smoothed (method 2) on the highs: (window sum - window mean + last high) / n.
        ma.recalculate(bars(), 2, 3, 4, 5, 5, 2, 1);
        assertEquals(14.75, ma.getMa1().get(3), EPS);     // (29 - 14.5 + 15)/2
        ma.updateLatest(grown, 2, 3, 4, 5, 5, 2, 1, 2);
        assertEquals(16.5, ma.getMa1().get(4), EPS);      // (32 - 16 + 17)/2
    }

    @Test
    public void dkxOfFlatBarsIsTheirPrice() {
        // An odd period: the weights 5..1 sum to 15.
        List<GoodsItem> flat = Collections.nCopies(5, bar(10, 10, 10, 10));
        DkxRenderer dkx = new DkxRenderer();
        dkx.computeDkx(flat, 5, 1);
        assertEquals(10.0, dkx.getDkx().get(0), EPS);
        assertEquals(10.0, (Double) new TechnicalIndicators().calcDkx(flat, 5, 1, 4).get("dkx"), EPS);
    }

    @Test
    public void trueRangeReachesTheLowBelowAGap() {
        // Previous close 14; the new bar trades from 9 down to 3, so TR = 14 - 3.
        List<GoodsItem> gap = bars();
        gap.add(bar(9, 9, 3, 4));
        assertEquals(11.0, new TechnicalIndicators().trueRange(gap, 5), EPS);
    }

    @Test
    public void bollingerMiddleIsTheMeanAndWidthThePopulationDeviation() {
        BollingerChart boll = new BollingerChart();
        boll.computeBands(bars(), 3, 0, 2);
        assertEquals(3, boll.getAverages().size());
        assertEquals(34.0 / 3, boll.getAverages().get(0), EPS);   // (10+11+13)/3
        assertEquals(13.0, boll.getAverages().get(2), EPS);       // (13+12+14)/3
        assertEquals(Math.sqrt(2.0 / 3), boll.getDeviations().get(1), EPS); // 11,13,12 around 12

        List<GoodsItem> four = bars().subList(0, 4);
        BollingerChart live = new BollingerChart();
        live.computeBands(new ArrayList<GoodsItem>(four), 3, 0, 2);
        live.appendBands(bars(), 3, 0, 2, 2);
        assertEquals(3, live.getAverages().size());
        assertEquals(13.0, live.getAverages().get(2), EPS);
        assertEquals(Math.sqrt(2.0 / 3), live.getDeviations().get(2), EPS); // 13,12,14 around 13
    }

    @Test
    public void macdDiffDeaAndBars() {
        // fast 2 (new value weighs 2/3), slow 3 (1/2), signal 2 (plain mean of two DIFFs).
        // fast EMA from bar 1: 11, 37/3, 109/9, 361/27; slow EMA from bar 2: 13, 25/2, 53/4.
        // DIFF at bars 2..4: -2/3, -7/18, 13/108; DEA at bar 3: -19/36, bar 4: -29/216.
        MacdIndicator macd = new MacdIndicator();
        macd.calculateMacd(bars(), 2, 3, 2, 2);
        macd.updateMinMax(0, 5, 2, 3, 2);
        assertEquals(-2.0 / 3, macd.getMin(), EPS);
        assertEquals(5.0 / 36, macd.getMax(), EPS);       // bar at bar 3: -7/18 + 19/36

        HashMap last = new TechnicalIndicators().macd(bars(), 2, 3, 2, 2, 4);
        assertEquals(13.0 / 108, (Double) last.get("diff"), EPS);
        assertEquals(-29.0 / 216, (Double) last.get("dea"), EPS);
        assertEquals(55.0 / 216, (Double) last.get("macd"), EPS);

        // Five bars, one short of a slow period of 6: nothing to compute.
        new MacdIndicator().calculateMacd(bars(), 2, 6, 2, 2);
    }

    @Test
    public void trixFollowsAChangedLastClose() {
        // The live update reuses the series prepared before the last close moved.
        List<GoodsItem> list = bars();
        TechnicalIndicators live = new TechnicalIndicators();
        live.prepareTripleEma(list, 2);
        list.get(4).setGrossWeight(20);
        TechnicalIndicators fresh = new TechnicalIndicators();
        fresh.prepareTripleEma(list, 2);
        assertEquals((Double) fresh.trix(list, 2, 2, 4).get("TRIX"), (Double) live.trix(list, 2, 2, 4).get("TRIX"), EPS);
    }

    @Test
    public void kdjPlacesTheCloseInTheHighLowWindow() {
        // Bar 3 over bars 1..3: highest high 14, lowest low 9, close 12 -> raw 60.
        // K = 50*2/3 + 60/3 = 53.33, D = 50*2/3 + K/3 = 51.11, J = 3K - 2D = 57.78.
        HashMap kdj = new TechnicalIndicators().kdj(bars(), 3, 3, 3, 3);
        assertEquals(160.0 / 3, (Double) kdj.get("K"), EPS);
        assertEquals(460.0 / 9, (Double) kdj.get("D"), EPS);
        assertEquals(520.0 / 9, (Double) kdj.get("J"), EPS);
    }

    @Test
    public void rsiIsTheShareOfGainsInTheWindow() {
        // Close changes over bars 1..4: +1, +2, -1, +2 -> gains 5 of 6.
        double rsi = new TechnicalIndicators().relativeStrength(bars(), 4, 2, 4);
        assertEquals(500.0 / 6, rsi, EPS);
    }
}
