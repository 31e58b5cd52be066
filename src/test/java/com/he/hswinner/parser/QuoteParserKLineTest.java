/*
 * Feeds hand-built kProductMarket XML through QuoteParser.parseXmlKLines and checks where each bar
 * lands in a GoodsItem. Open, high, low and close go to the weight, length, width and grossWeight
 * slots, and openTime is split into a date in unit and a time of day in remark. The openTime
 * values are seconds, so the parser is expected to read seconds, not milliseconds. A document with
 * no bars must give an empty list rather than fail.
 */
package com.he.hswinner.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.he.hswinner.model.GoodsItem;
import com.he.hswinner.until.DateTimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** The K-line XML of getCodeKLine.do as the chart reads it. */
@RunWith(RobolectricTestRunner.class)
public class QuoteParserKLineTest {

    private static List<GoodsItem> parse(String xml) throws Exception {
        // Encodes the XML as UTF-8 so the parser sees the same bytes whatever the platform's
        // default charset is.
        return new QuoteParser().parseXmlKLines(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void barsBecomeGoodsItemsInOrder() throws Exception {
        // Seconds, not milliseconds: the second bar's openTime of t + 300 must come back as a
        // remark five minutes later, 10:05:00 then 10:10:00.
        long t = new DateTimeUtil().parseToMillis("2026-12-16 10:05") / 1000;
        List<GoodsItem> bars = parse("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<kProductMarkets>\n"
                + "<kProductMarket><openTime>" + t + "</openTime><open>3920</open><high>3925.5</high>"
                + "<low>3910</low><close>3911</close></kProductMarket>\n"
                + "<kProductMarket><openTime>" + (t + 300) + "</openTime><open>3911</open><high>3912</high>"
                + "<low>3908</low><close>3908</close></kProductMarket>\n</kProductMarkets>\n");
        assertEquals(2, bars.size());
        GoodsItem bar = bars.get(0);
        assertEquals(3920, bar.getWeight(), 0);      // open
        assertEquals(3925.5, bar.getLength(), 0);    // high
        assertEquals(3910, bar.getWidth(), 0);       // low
        assertEquals(3911, bar.getGrossWeight(), 0); // close
        // The date and the time of day go to separate fields, and the time gains seconds even
        // though the source minute had none.
        assertEquals("2026-12-16", bar.getUnit());
        assertEquals("10:05:00", bar.getRemark());
        assertEquals("10:10:00", bars.get(1).getRemark());
    }

    @Test
    public void noBarsIsAnEmptyList() throws Exception {
        // A root with no kProductMarket children yields an empty list, neither null nor an
        // exception.
        assertTrue(parse("<?xml version=\"1.0\" encoding=\"UTF-8\"?><kProductMarkets></kProductMarkets>").isEmpty());
    }
}
