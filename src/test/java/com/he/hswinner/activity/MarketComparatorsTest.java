/*
 * Checks seven Market column comparators that all share one MarketActivity and read its
 * sortReversed flag. orders builds four rows that differ only in the column's own value. It checks
 * pairwise results with the flag off and on, then a full sort with the flag on.
 * eachColumnOrdersByItsValue runs it once for each column, passing the setter that fills that
 * column.
 */
package com.he.hswinner.activity;

import static org.junit.Assert.assertEquals;

import com.he.hswinner.model.IndicatorPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.BiConsumer;

/**
 * The Market tab's column comparators: each orders by its own value, largest first, smallest
 * first once reversed; equal values compare 0 and null rows go last.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketComparatorsTest {

    /**
     * Builds a row with only the tested column set, so every other field stays as a fresh
     * IndicatorPoint has it and can't decide the order.
     */
    private static IndicatorPoint point(BiConsumer<IndicatorPoint, Double> set, double value) {
        IndicatorPoint p = new IndicatorPoint();
        set.accept(p, value);
        return p;
    }

    private static void orders(MarketActivity market, Comparator c, BiConsumer<IndicatorPoint, Double> set, String column) {
        // mid and tie both hold 2.25 but are distinct objects, so the 0 results check equal values
        // rather than identity.
        IndicatorPoint low = point(set, -1.5), mid = point(set, 2.25), high = point(set, 30), tie = point(set, 2.25);
        market.sortReversed = false;
        assertEquals(column, -1, c.compare(high, mid));
        assertEquals(column, 1, c.compare(low, mid));
        assertEquals(column, 0, c.compare(mid, tie));
        // A null row sorts after a real one whatever the flag, so with sortReversed true,
        // compare(high, null) still gives -1.
        assertEquals(column, -1, c.compare(low, null));
        assertEquals(column, 1, c.compare(null, low));
        market.sortReversed = true;
        assertEquals(column, 1, c.compare(high, mid));
        assertEquals(column, -1, c.compare(low, mid));
        assertEquals(column, 0, c.compare(tie, mid));
        assertEquals(column, -1, c.compare(high, null));
        // With the flag on, sorting [mid, null, high, low] must give low (-1.5), mid (2.25), high
        // (30), then null: smallest first, null still last.
        List<IndicatorPoint> rows = Arrays.asList(mid, null, high, low);
        rows.sort(c);
        assertEquals(column, Arrays.asList(low, mid, high, null), rows);
    }

    @Test
    public void eachColumnOrdersByItsValue() {
        MarketActivity market = new MarketActivity();
        orders(market, new MarketRankComparator(market), IndicatorPoint::setValue41, "最新");
        // The ratio column is a float, so the doubles are narrowed; -1.5, 2.25 and 30 are exact in
        // float, so the tie stays a tie.
        orders(market, new MarketScoreComparator(market), (p, v) -> p.setRatio(v.floatValue()), "涨幅");
        orders(market, new MarketRateComparator(market), IndicatorPoint::setValue20, "涨跌");
        orders(market, new MarketAmountComparator(market), IndicatorPoint::setValue22, "昨收");
        orders(market, new MarketPriceComparator(market), IndicatorPoint::setValue26, "最高");
        orders(market, new MarketTurnoverComparator(market), IndicatorPoint::setValue27, "最低");
        orders(market, new MarketLimitComparator(market), IndicatorPoint::setValue28, "振幅");
    }
}
