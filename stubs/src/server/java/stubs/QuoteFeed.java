/*
 * Stand-in for the app's ZeroMQ quote feed (main-host.example / alt-host.example, port 6004; see
 * activity/QuoteThread, parser/QuoteParser.parseCsvText): a PUB socket
 * bound on 127.0.0.1:6004 (-Dquote.port moves it) publishing single GBK frames, computed from
 * Market as it moves prices:
 *   - every 500 ms the snapshot of the list-1 products (category 1), one comma line each,
 *     "n,CODE,name,askAdd,bidAdd,0,0,last,open,prevClose,high,low,volume,0,settlement",
 *     then the timestamp line (yyyy-MM-dd HH:mm:ss, market time); over 200 characters;
 *   - every 250 ms one tick per list-2 product (category 2),
 *     "ZJ-CODE,bid,epochSeconds,prevClose,spread,prevClose", MOIL/OIL in hundredths.
 * A SUB that connects late misses nothing lasting: everything is sent again and again.
 */
package stubs;

import org.zeromq.SocketType;
import org.zeromq.ZContext;
import org.zeromq.ZMQ;

import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class QuoteFeed {
    private static final Charset GBK = Charset.forName("GBK");
    private static ZContext context;
    private static Thread thread;
    private static volatile boolean running;

    private QuoteFeed() {
    }

    /** Binds the PUB socket and starts publishing (no-op when running). */
    public static synchronized void start() {
        if (thread != null) {
            return;
        }
        final Market market = Market.get();
        context = new ZContext();
        final ZMQ.Socket pub = context.createSocket(SocketType.PUB);
        pub.setLinger(0);
        try {
            pub.bind("tcp://127.0.0.1:" + Integer.getInteger("quote.port", 6004));
        } catch (RuntimeException e) {
            context.close();
            context = null;
            throw e;
        }
        running = true;
        thread = new Thread(() -> {
            long next = 0;
            while (running) {
                if (System.currentTimeMillis() >= next) {
                    pub.send(snapshot(market).getBytes(GBK), 0);
                    next = System.currentTimeMillis() + 500;
                }
                for (Market.Product p : market.products(2)) {
                    pub.send(tick(market, p).getBytes(GBK), 0);
                }
                try {
                    Thread.sleep(250);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }, "QuoteFeed");
        thread.setDaemon(true);
        thread.start();
    }

    /** Stops publishing and frees the port. */
    public static synchronized void stop() {
        if (thread == null) {
            return;
        }
        running = false;
        try {
            thread.join(2000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        context.close();
        thread = null;
        context = null;
    }

    /** The snapshot message of the list-1 products. */
    public static String snapshot(Market market) {
        StringBuilder text = new StringBuilder();
        int n = 0;
        for (Market.Product p : market.products(1)) {
            Market.Quote q = market.quote(p.code);
            text.append(++n).append(',').append(p.code).append(',').append(p.name).append(',')
                    .append(num(p, p.spread)).append(",0,0,0,").append(num(p, q.last)).append(',')
                    .append(num(p, q.open)).append(',').append(num(p, q.prevClose)).append(',')
                    .append(num(p, q.high)).append(',').append(num(p, q.low)).append(',')
                    .append(q.volume).append(",0,").append(num(p, q.prevClose)).append('\n');
        }
        return text.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(market.now())))
                .append('\n').toString();
    }

    /** The tick message of one list-2 product. */
    public static String tick(Market market, Market.Product p) {
        Market.Quote q = market.quote(p.code);
        boolean oil = p.code.equals("MOIL") || p.code.equals("OIL");
        double scale = oil ? 100 : 1;
        return "ZJ-" + p.code + "," + num(p, q.bid * scale) + "," + q.time / 1000 + ","
                + num(p, q.prevClose * scale) + "," + num(p, p.spread * scale) + ","
                + num(p, q.prevClose * scale);
    }

    private static String num(Market.Product p, double v) {
        return BigDecimal.valueOf(p.round(v)).setScale(p.decimals, BigDecimal.ROUND_HALF_UP)
                .stripTrailingZeros().toPlainString();
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }
}
