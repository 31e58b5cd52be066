/*
 * Checks QuoteParser's two comma-separated quote formats, each a run of product lines followed by
 * one label line that is not parsed as a product but comes back as the quotes' text3. parseCsvText
 * reads the fifteen-field snapshot lines, skips blank lines and tags quotes with index2 1.
 * parseCsvLines and parseGbkCsv read the thirteen-field page lines, from a list of strings or a
 * GBK byte stream, and tag them 0. Change, ratio and amplitude are derived from the previous
 * close. A bad number or a short line throws, so no partial list comes back.
 */
package com.he.hswinner.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.he.hswinner.model.IndicatorPoint;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;

/**
 * A ZeroMQ snapshot and the HTTP quote page: one line per product,
 * the last line a label.
 */
public class QuoteParserTest {

    @Test
    public void snapshotLinesBecomeCategoryOneQuotes() {
        // Snapshot fields as the asserts read them: spreads 0.3 and 0.2 in the fourth and fifth
        // fields, then last 10.5, open 10.2, previous close 10.0, high 10.8, low 10.1, and
        // settlement 10.05 last. The blank second line is skipped.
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
        // Ratio is the change as a percentage of the previous close: 0.5 / 10.0 * 100 = 5.00.
        assertEquals(5.00F, p.getRatio(), 1e-5F);
        assertEquals(7.00, p.getValue28(), 1e-9);   // amplitude (10.8 - 10.1) / 10.0
        assertEquals(1, p.getIndex2());
        assertEquals("2026-12-16 10:00:00", p.getText3());
        // Previous close 0: no percentages.
        assertEquals(0F, ((IndicatorPoint) quotes.get(1)).getRatio(), 0F);
    }

    /**
     * Page fields in order: code, name, previous close, open, high, low, last, volume, open
     * interest, an unchecked field, settlement, ask and bid. The third line is the label.
     */
    private static final String PAGE = "Ag15,齐鲁银15KG,3900,3910,3950,3890,3930,1200,0,0,3900,3938,3930\n"
            + "Oil50,齐鲁油50T,2900,2890,2950,2880,2885,300,5,0,2900,2891,2885\n"
            + "2026-12-16 10:00:01";

    @Test
    public void quotePageLinesBecomeCategoryZeroQuotes() throws Exception {
        // HqPageThread hands over the page's lines, ChartActivity the GBK stream: the same rows.
        List fromLines = new QuoteParser().parseCsvLines(Arrays.asList(PAGE.split("\n")));
        // Both entry points must give equal rows. The stream is encoded in GBK so the Chinese
        // names decode as the GBK reader expects.
        List fromStream = new QuoteParser().parseGbkCsv(new ByteArrayInputStream(PAGE.getBytes(Charset.forName("GBK"))));
        for (List quotes : Arrays.asList(fromLines, fromStream)) {
            assertEquals(2, quotes.size());
            IndicatorPoint p = (IndicatorPoint) quotes.get(0);
            assertEquals("Ag15", p.getText2());
            assertEquals("齐鲁银15KG", p.getText1());
            assertEquals(3900, p.getValue22(), 0);   // previous close
            assertEquals(3910, p.getValue7(), 0);    // open
            assertEquals(3950, p.getValue26(), 0);   // high
            assertEquals(3890, p.getValue27(), 0);   // low
            assertEquals(3930, p.getValue41(), 0);   // last
            assertEquals(1200, p.getValue4(), 0);    // volume
            assertEquals(3900, p.getValue23(), 0);   // settlement
            assertEquals(3938F, p.getWeight1(), 0F); // ask
            assertEquals(3930F, p.getWeight2(), 0F); // bid
            // Change is last minus previous close, 3930 - 3900 = 30. Range is high minus low, 3950
            // - 3890 = 60.
            assertEquals(30, p.getValue20(), 1e-9);  // change
            assertEquals(60, p.getValue21(), 1e-9);  // range
            // Ratio and amplitude are rounded to two decimals: 30 / 3900 * 100 = 0.769 becomes
            // 0.77, and 60 / 3900 * 100 = 1.538 becomes 1.54.
            assertEquals(0.77F, p.getRatio(), 1e-6F);
            assertEquals(1.54, p.getValue28(), 1e-9);
            assertEquals(0, p.getIndex2());
            assertEquals("2026-12-16 10:00:01", p.getText3());
            IndicatorPoint oil = (IndicatorPoint) quotes.get(1);
            // A falling price: 2885 - 2900 = -15, and -15 / 2900 * 100 = -0.517 rounds to -0.52
            // with its sign kept.
            assertEquals(-15, oil.getValue20(), 1e-9);
            assertEquals(-0.52F, oil.getRatio(), 1e-6F);
            assertEquals(5, oil.getValue5(), 0);     // open interest
        }
    }

    @Test
    public void aMalformedLineFailsTheWholeMessage() {
        // HqPageThread catches this and skips the round, keeping the list it had.
        String[] bad = {
            "Ag15,齐鲁银15KG,3900,3910,3950,3890,--,1200,0,0,3900,3938,3930\n2026-12-16 10:00:01",
            "Ag15,齐鲁银15KG,3900,3910\n2026-12-16 10:00:01"};
        // The first page has "--" as its last price and fails with NumberFormatException. The
        // second stops after four fields and fails by indexing past the split array.
        for (String page : bad) {
            try {
                new QuoteParser().parseCsvLines(Arrays.asList(page.split("\n")));
                fail(page);
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException expected) {
                // the message is dropped
            }
        }
        try {
            // A non-numeric last price "x" fails the whole snapshot, not just its line.
            new QuoteParser().parseCsvText("0,JGTZJ,精铜,0.3,0.2,0,0,x,10.2,10.0,10.8,10.1,7,0,10.05\n2026-12-16\n");
            fail("snapshot");
        } catch (NumberFormatException expected) {
            // the snapshot is dropped
        }
    }
}
