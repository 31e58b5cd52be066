package com.he.hswinner.until;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * compareDateTimes decides which loaded bars join the chart: ChartKLoadTask prepends older bars
 * only when the chart's first bar is not later than their last (-1), ChartDataLoader appends a
 * fetched bar only when it is strictly later than the last one held (1). Keys are "date time".
 */
public class DateTimeUtilTest {
    private final DateTimeUtil util = new DateTimeUtil();

    @Test
    public void onlyAStrictlyLaterSecondTimeCompareAsOne() {
        assertEquals(1, util.compareDateTimes("2026-12-16 10:05:00", "2026-12-16 10:06:00"));
        assertEquals(1, util.compareDateTimes("2026-12-15 23:59:00", "2026-12-16 00:00:00"));
        assertEquals(-1, util.compareDateTimes("2026-12-16 10:05:00", "2026-12-16 10:05:00"));
        assertEquals(-1, util.compareDateTimes("2026-12-16 10:05:00", "2026-12-16 10:00:00"));
        // the bars' time of day is read to the minute ("HH:mm:ss" and "HH:mm" alike)
        assertEquals(-1, util.compareDateTimes("2026-12-16 10:05", "2026-12-16 10:05:59"));
        assertEquals(-1, util.compareDateTimes("", "2026-12-16 10:05:00"));
    }
}
