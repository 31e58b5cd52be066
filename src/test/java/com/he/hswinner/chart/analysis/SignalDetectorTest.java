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
        List<Candle> candles = new ArrayList<Candle>();
        for (int i = 0; i < 25; i++) {
            Candle c = new Candle();
            c.setOpen(10 + i);
            c.setLow(10 + i);
            c.setHigh(11 + i);
            c.setClose(10.5 + i);
            double ma5 = i < crossDay ? 1 : (i == crossDay ? 3.5 : 9);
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
    public void crossConfirmedEarlierGivesNoSignal() {
        SignalResult result = new SignalDetector().detectSignal(series(21));
        assertEquals(SignalCodes.NO_SIGNAL, result.getIndex());
        assertEquals(0.0, result.getRange().getStartPrice(), 1e-9);
        assertEquals(0.0, result.getRange().getEndPrice(), 1e-9);
    }
}
