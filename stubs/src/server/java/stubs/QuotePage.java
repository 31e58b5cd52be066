/*
 * Stand-in for the app's HTTP quote page, http://203.0.113.10:16932/hqweb/hq/hqV_yt.jsp (read
 * by activity/HqPageThread every 500 ms and by
 * ChartActivity.loadQuotes through QuoteParser.parseCsvLines / parseGbkCsv): GBK text, one line
 * per list-0 product (category 0) of Market, "CODE,name,prevClose,open,high,low,last,volume,
 * openInterest,0,settlement,ask,bid", then the timestamp line (yyyy-MM-dd HH:mm:ss, market
 * time), which changes as the market moves. Served through HttpStub on port 16932.
 */
package stubs;

import com.sun.net.httpserver.HttpHandler;

import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class QuotePage {
    public static final int PORT = 16932;
    public static final String PATH = "/hqweb/hq/hqV_yt.jsp";

    private QuotePage() {
    }

    /** Routes the page on HttpStub (served once HttpStub starts port 16932). */
    public static void route() {
        HttpStub.route(PORT, PATH, handler());
    }

    public static HttpHandler handler() {
        return exchange -> HttpStub.send(exchange, 200, "text/plain; charset=GBK",
                text(Market.get()).getBytes(Charset.forName("GBK")));
    }

    /** The page as the market stands now. */
    public static String text(Market market) {
        StringBuilder text = new StringBuilder();
        for (Market.Product p : market.products(0)) {
            Market.Quote q = market.quote(p.code);
            text.append(p.code).append(',').append(p.name).append(',').append(num(p, q.prevClose)).append(',')
                    .append(num(p, q.open)).append(',').append(num(p, q.high)).append(',')
                    .append(num(p, q.low)).append(',').append(num(p, q.last)).append(',')
                    .append(q.volume).append(",0,0,").append(num(p, q.prevClose)).append(',')
                    .append(num(p, q.ask)).append(',').append(num(p, q.bid)).append('\n');
        }
        return text.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(market.now())))
                .append('\n').toString();
    }

    private static String num(Market.Product p, double v) {
        return BigDecimal.valueOf(p.round(v)).setScale(p.decimals, BigDecimal.ROUND_HALF_UP)
                .stripTrailingZeros().toPlainString();
    }
}
