package com.he.hswinner.parser;

import static org.junit.Assert.assertEquals;

import com.he.hswinner.model.IndicatorPoint;

import org.junit.Test;

import java.util.List;

/**
 * A ZeroMQ snapshot (map/protocol.md §3): one line per product, the last line a label.
 */
public class QuoteParserTest {

    @Test
    public void snapshotLinesBecomeCategoryOneQuotes() {
        String text = "0,JGTZJ,精铜,0.3,0.2,0,0,10.5,10.2,10.0,10.8,10.1,7,0,10.05\n"
                + "\n"
                + "0,QHO20S,原油,0.5,0.5,0,0,80,81,0,82,79,3,0,80\n"
                + "2026-12-16 10:00:00\n";

        List quotes = new QuoteParser().parseCsvText(text);

        assertEquals(2, quotes.size());
        IndicatorPoint p = (IndicatorPoint) quotes.get(0);
        assertEquals("JGTZJ", p.getText2());
        assertEquals("精铜", p.getText1());
        assertEquals(10.5, p.getValue41(), 1e-9);   // last
        assertEquals(10.2, p.getValue7(), 1e-9);    // open
        assertEquals(10.05, p.getValue23(), 1e-9);  // settlement
        assertEquals(10.8F, p.getWeight1(), 1e-5F); // ask = last + 0.3
        assertEquals(10.3F, p.getWeight2(), 1e-5F); // bid = last - 0.2
        assertEquals(0.5, p.getValue20(), 1e-9);    // change vs previous close 10.0
        assertEquals(5.00F, p.getRatio(), 1e-5F);
        assertEquals(7.00, p.getValue28(), 1e-9);   // amplitude (10.8 - 10.1) / 10.0
        assertEquals(1, p.getIndex2());
        assertEquals("2026-12-16 10:00:00", p.getText3());
        // Previous close 0: no percentages.
        assertEquals(0F, ((IndicatorPoint) quotes.get(1)).getRatio(), 0F);
    }
}
