package com.he.hswinner.chart;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.he.hswinner.until.DateTimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Whether a live quote still belongs to the chart's last bar (ChartActivity.updateKLine): HTTP
 * products' bars are stamped with their end (checkPeriodMatch), socket products' with their
 * start (isSamePeriod); an H4 bar is a trading session, its stamp within it. A wrong answer adds a bar too early or folds a new period into the old one.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartDrawerPeriodTest {
    private final ChartDrawer drawer = new ChartDrawer();
    private final DateTimeUtil time = new DateTimeUtil();

    /** Last bar stamped `bar`, quote at `quote` (both "yyyy-MM-dd HH:mm:ss"). */
    private boolean endStamped(String bar, String quote, int period) {
        return drawer.checkPeriodMatch(bar.substring(0, 10), bar.substring(11), quote.substring(0, 10),
                quote.substring(11), period, time);
    }

    private boolean startStamped(String bar, String quote, int period) {
        return drawer.isSamePeriod(bar.substring(0, 10), bar.substring(11), quote.substring(0, 10),
                quote.substring(11), period, time);
    }

    @Test
    public void httpBarsEndAtTheirStamp() {
        // M1: the bar stamped 10:06 holds 10:05:01 .. 10:06:00
        assertTrue(endStamped("2026-12-16 10:06:00", "2026-12-16 10:05:30", 0));
        assertTrue(endStamped("2026-12-16 10:06:00", "2026-12-16 10:06:00", 0));
        assertFalse(endStamped("2026-12-16 10:06:00", "2026-12-16 10:06:01", 0));
        assertTrue(endStamped("2026-12-16 11:00:00", "2026-12-16 10:59:30", 0)); // minute 59 ends on the hour
        // M5 / M15 / M30: the bar stamped 10:05 holds 10:00 .. 10:04:59
        assertTrue(endStamped("2026-12-16 10:05:00", "2026-12-16 10:04:59", 1));
        assertFalse(endStamped("2026-12-16 10:05:00", "2026-12-16 10:05:00", 1));
        assertTrue(endStamped("2026-12-16 10:15:00", "2026-12-16 10:14:59", 2));
        assertFalse(endStamped("2026-12-16 10:15:00", "2026-12-16 10:15:00", 2));
        assertTrue(endStamped("2026-12-16 10:30:00", "2026-12-16 10:29:59", 3));
        assertTrue(endStamped("2026-12-16 10:00:00", "2026-12-16 09:30:12", 3)); // minute 30 opens the bar stamped on the hour
        // H1: the bar stamped 11:00 holds 10:00 .. 10:59
        assertTrue(endStamped("2026-12-16 11:00:00", "2026-12-16 10:59:59", 4));
        assertFalse(endStamped("2026-12-16 11:00:00", "2026-12-16 11:00:00", 4));
        assertTrue(endStamped("2026-12-17 00:00:00", "2026-12-16 23:30:00", 4)); // hour 23 ends at midnight
        // H4: one bar a session, 02-10, 10-14, 14-18, 18-22, 22-02, stamped in its session
        assertTrue(endStamped("2026-12-16 02:00:00", "2026-12-16 09:59:59", 5));
        assertFalse(endStamped("2026-12-16 02:00:00", "2026-12-16 10:00:00", 5));
        assertTrue(endStamped("2026-12-16 10:00:00", "2026-12-16 13:59:59", 5));
        assertFalse(endStamped("2026-12-16 10:00:00", "2026-12-16 14:00:00", 5));
        assertFalse(endStamped("2026-12-15 10:00:00", "2026-12-16 07:50:00", 5));
        assertFalse(endStamped("2026-12-16 14:00:00", "2026-12-16 18:00:00", 5));
        assertFalse(endStamped("2026-12-16 18:00:00", "2026-12-16 22:00:00", 5));
        assertTrue(endStamped("2026-12-16 22:00:00", "2026-12-17 01:59:59", 5));
        assertFalse(endStamped("2026-12-16 22:00:00", "2026-12-17 02:00:00", 5));
        assertFalse(endStamped("2026-12-17 00:30:00", "2026-12-17 06:00:00", 5));
        // D1 and MN: the same day, the same month
        assertTrue(endStamped("2026-12-16 06:00:00", "2026-12-16 11:59:00", 6));
        assertFalse(endStamped("2026-12-15 06:00:00", "2026-12-16 06:00:00", 6));
        assertTrue(endStamped("2026-12-01 06:00:00", "2026-12-16 10:00:00", 8));
        assertFalse(endStamped("2026-11-02 06:00:00", "2026-12-01 06:00:00", 8));
    }

    @Test
    public void socketBarsStartAtTheirStamp() {
        assertTrue(startStamped("2026-12-16 10:05:00", "2026-12-16 10:05:59", 0));
        assertFalse(startStamped("2026-12-16 10:05:00", "2026-12-16 10:06:00", 0));
        assertTrue(startStamped("2026-12-16 10:00:00", "2026-12-16 10:04:59", 1));
        assertFalse(startStamped("2026-12-16 10:00:00", "2026-12-16 10:05:00", 1));
        assertTrue(startStamped("2026-12-16 10:00:00", "2026-12-16 10:59:59", 4));
        assertFalse(startStamped("2026-12-16 10:00:00", "2026-12-16 11:00:00", 4));
        assertTrue(startStamped("2026-12-16 06:00:00", "2026-12-16 09:59:59", 5));
        assertFalse(startStamped("2026-12-16 06:00:00", "2026-12-16 10:00:00", 5));
        assertFalse(startStamped("2026-12-15 10:00:00", "2026-12-16 07:50:00", 5));
        assertFalse(startStamped("2026-12-16 18:00:00", "2026-12-16 22:00:00", 5));
        assertTrue(startStamped("2026-12-16 23:00:00", "2026-12-17 00:59:59", 5));
    }
}
