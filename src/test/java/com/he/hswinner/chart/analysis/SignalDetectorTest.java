package com.he.hswinner.chart.analysis;

import static org.junit.Assert.assertEquals;

import com.he.hswinner.chart.analysis.model.Candle;
import com.he.hswinner.chart.analysis.model.SignalResult;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Smart-mode signal detection over the last 25 HN bars and their six waterfall averages. */
public class SignalDetectorTest {

    /**
     * 25 rising bullish bars (open == low). MA5 is the lowest average on every bar until
     * crossDay, lies between the others on crossDay, and is the highest from crossDay+1 on.
     */
    private static List<Candle> series(int crossDay) {
        return series(crossDay, 1, 9, true);
    }

    /**
     * 25 bars, bullish (open == low) or bearish (open above low). MA5 (the others are 2..6) is
     * maBefore until crossDay, 3.5 (between the others) on crossDay and maAfter from crossDay+1 on.
     */
    private static List<Candle> series(int crossDay, double maBefore, double maAfter, boolean bullish) {
        List<Candle> candles = new ArrayList<Candle>();
        for (int i = 0; i < 25; i++) {
            Candle c = new Candle();
            c.setOpen(bullish ? 10 + i : 11 + i);
            c.setLow(10 + i);
            c.setHigh(11 + i);
            c.setClose(10.5 + i);
            double ma5 = i < crossDay ? maBefore : (i == crossDay ? 3.5 : maAfter);
            c.setMa5(ma5);
            c.setMa10(2);
            c.setMa20(3);
            c.setMa30(4);
            c.setMa60(5);
            c.setMa120(6);
            c.setPattern(SignalCodes.NONE);
            candles.add(c);
        }
        return candles;
    }

    @Test
    public void crossConfirmedOnTheLastBarGivesALongEntry() {
        SignalResult result = new SignalDetector().detectSignal(series(23));
        assertEquals(SignalCodes.LONG_ENTRY, result.getIndex());
        // highest high before the last bar (bar 23) and lowest close (bar 0)
        assertEquals(34.0, result.getRange().getStartPrice(), 1e-9);
        assertEquals(10.5, result.getRange().getEndPrice(), 1e-9);
    }

    @Test
    public void eachPatternGivesItsCode() {
        // MA5 from highest to lowest on falling-trend bars: short entry
        assertEquals(SignalCodes.SHORT_ENTRY, new SignalDetector().detectSignal(series(23, 9, 1, false)).getIndex());
        // MA5 from between the others to highest (no earlier lowest): long confirmation
        assertEquals(SignalCodes.LONG_CONFIRM, new SignalDetector().detectSignal(series(23, 3.5, 9, true)).getIndex());
        // MA5 from between to lowest on falling-trend bars: short confirmation
        SignalResult shortConfirm = new SignalDetector().detectSignal(series(23, 3.5, 1, false));
        assertEquals(SignalCodes.SHORT_CONFIRM, shortConfirm.getIndex());
        // secondary signals: lowest close first (bar 0), then the highest high (bar 23)
        assertEquals(10.5, shortConfirm.getRange().getStartPrice(), 1e-9);
        assertEquals(34.0, shortConfirm.getRange().getEndPrice(), 1e-9);
    }

    @Test
    public void crossConfirmedEarlierGivesNoSignal() {
        SignalResult result = new SignalDetector().detectSignal(series(21));
        assertEquals(SignalCodes.NO_SIGNAL, result.getIndex());
        assertEquals(0.0, result.getRange().getStartPrice(), 1e-9);
        assertEquals(0.0, result.getRange().getEndPrice(), 1e-9);
    }
}
