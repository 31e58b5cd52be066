/*
 * Starts and stops the stand-ins for the app's servers together (trading server, HTTP servers,
 * quote feed, all on loopback), for tests (StandIns.start() in a @Before; idempotent) and for a person
 * (java ... stubs.StandIns). The .example names reach them through stubs/hosts given as
 * -Djdk.net.hosts.file. Robolectric loads these classes again in each sandbox, so a start
 * first stops what an earlier sandbox's copy left running (through a JVM-wide stopper).
 */
package stubs;

import java.io.IOException;

public final class StandIns {
    private static final String STOPPER = "stubs.StandIns.stopper";
    private static TradeServer trade;
    /** This copy's stop, left JVM-wide while this copy runs. */
    private static final Runnable STOP = StandIns::stop;

    private StandIns() {
    }

    public static synchronized void start() throws IOException {
        if (trade != null) {
            return;
        }
        Object earlier = System.getProperties().get(STOPPER);
        if (earlier instanceof Runnable && earlier != STOP) {
            ((Runnable) earlier).run();
        }
        QuotePage.route();
        KLinePage.route();
        // The ports are fixed (the app names them); another run on this machine may hold them a while.
        for (int attempt = 0;; attempt++) {
            try {
                trade = new TradeServer(Integer.getInteger("trade.port", 4100), Market.get());
                trade.start();
                HttpStub.start(8080, 16780, QuotePage.PORT);
                QuoteFeed.start();
                break;
            } catch (IOException | RuntimeException e) {
                stop();
                if (attempt == 60) {
                    throw e;
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ie) {
                    throw e;
                }
            }
        }
        System.getProperties().put(STOPPER, STOP);
    }

    public static synchronized void stop() {
        if (trade != null) {
            trade.stop();
            trade = null;
        }
        HttpStub.stop();
        QuoteFeed.stop();
        System.getProperties().remove(STOPPER, STOP);
    }

    /** The running trading server (started if needed), for a test's own calls. */
    public static synchronized TradeServer trade() throws IOException {
        start();
        return trade;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Stand-ins running on 127.0.0.1: trading 4100, HTTP 8080/16780/16932, quotes 6004. Ctrl-C stops.");
        Thread.currentThread().join();
    }
}
