package com.he.hswinner.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.he.hswinner.activity.OtherClient;
import com.he.hswinner.activity.StandInSession;
import com.he.hswinner.model.SeriesStyle;
import com.he.hswinner.model.Ticket;
import com.he.hswinner.until.MyApplication;
import com.he.hswinner.until.ProductSpecs;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.util.List;

/** Rules of the trading connection that the sign-in and account jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class SocketServiceTest {
    /**
     * The rule supplies the server that the tests reach as session.server.
     */
    @Rule
    public final StandInSession session = new StandInSession();
    private MyApplication app;

    @Before
    public void setUp() {
        app = (MyApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Records one callback. success stays null until a reply arrives, which is what the until
     * polls wait for.
     */
    private static final class Result implements ResponseCallback {
        volatile Boolean success;
        volatile float value;

        @Override
        public void onResponse(boolean success, float value, byte[] data) {
            // value is written before the volatile success, so a poller that sees success set also
            // sees this value.
            this.value = value;
            this.success = success;
        }
    }

    /**
     * Matches on getName, which carries the order id written into the echo at offset 31.
     */
    private static boolean hasPosition(List<Ticket> positions, String id) {
        for (Ticket t : positions) {
            if (id.equals(t.getName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aPushIsToldFromAReplyByItsLength() throws Exception {
        String user = StandInSession.newUser("secret1");
        StandInSession.signIn(user, "secret1");
        try (OtherClient desktop = new OtherClient()) {
            assertTrue(desktop.login(user, "secret1", 1));

            // The other client opens a position: the app gets the 69-byte echo and adds it.
            ByteBuffer open = OtherClient.body(69);
            OtherClient.put(open, 4, "LSAG15");
            open.putInt(18, 1).put(22, (byte) 1);
            OtherClient.put(open, 31, "desk0000000000000000000000000001");
            desktop.send(67, open);
            // The other client's own reply must report 0 in its first int before the app is polled
            // for the echo.
            assertEquals(0, desktop.read(67).getInt(0));
            assertTrue(StandInSession.until(() -> hasPosition(app.getPositions(), "desk0000000000000000000000000001"), 5000));

            // The app's own open gets the 132-byte reply: its request completes with the fill price.
            final Result result = new Result();
            SocketManager.getInstance().uploadTradeRecord("CU1T", 0f, 2, false, 0f, 0f,
                    "app00000000000000000000000000001", 0, result);
            assertTrue(StandInSession.until(() -> result.success != null, 5000));
            assertTrue(result.success);
            // The fill price must already sit on the product's price grid: rounding it with the
            // market stub's product moves it by less than 0.5.
            assertEquals(stubs.Market.get().product("CU1T").round(result.value), result.value, 0.5);
            assertTrue(result.value > 0);
            // The app's own open also reaches the other client as a 69-byte push, and its int at
            // offset 18 carries the 2 the app passed to uploadTradeRecord.
            ByteBuffer echo = desktop.read(67);
            assertEquals(69, echo.capacity());
            assertEquals(2, echo.getInt(18));
        }
    }

    @Test
    public void aSecondRequestIsRefusedWhileOneIsOpen() throws Exception {
        String user = StandInSession.newUser("secret1");
        StandInSession.signIn(user, "secret1");
        final Result positions = new Result();
        // The first request is accepted and stays open until its reply arrives, so the second,
        // sent at once, returns false. Once the first callback has run, the same request is
        // accepted.
        assertTrue(SocketManager.getInstance().requestByCode(71, positions));
        assertFalse(SocketManager.getInstance().requestByCode(74, new Result()));
        assertTrue(StandInSession.until(() -> positions.success != null, 5000));
        assertTrue(SocketManager.getInstance().requestByCode(74, new Result()));
    }

    @Test
    public void aDroppedConnectionSignsInAgainAndSendsTheRequest() throws Exception {
        String user = StandInSession.newUser("secret1");
        StandInSession.signIn(user, "secret1");
        // Every connection is cut after sign-in, so the next request cannot be answered on the old
        // connection.
        session.server.dropConnections();

        final Result saved = new Result();
        SocketManager.getInstance().sendPriceRange(123456.0, 55.0, 3, saved);
        // A longer limit than elsewhere leaves room for reconnecting and signing in before the
        // request is answered.
        assertTrue(StandInSession.until(() -> saved.success != null, 15000));
        assertTrue(saved.success);
        assertTrue(session.server.signedIn(user));
        // The server holds the sent value for this user, so the request itself reached it after
        // the reconnect.
        assertEquals(123456.0, session.server.funds(user), 0.001);
    }

    /** Oil profits use each price cut to whole hundredths: 64.02 stays 64.02, 64.057 is 64.05. */
    @Test
    public void closedOilProfitCountsWholeHundredthsOfEachPrice() {
        // A bare service built through Robolectric, with no connection, is enough for
        // parseClosedOrders.
        SocketService service = Robolectric.buildService(SocketService.class).create().get();
        // Two rows of 96 bytes: product code at 33, two price floats at 43 and 47, direction byte
        // at 51 and lot count at 52.
        ByteBuffer rows = OtherClient.body(192);
        float[][] prices = {{64.00f, 64.02f}, {64.02f, 64.057f}};
        for (int row = 0; row < 2; row++) {
            OtherClient.put(rows, row * 96 + 33, "MOIL");
            rows.putFloat(row * 96 + 43, prices[row][0]).putFloat(row * 96 + 47, prices[row][1]);
            rows.put(row * 96 + 51, (byte) 1).putInt(row * 96 + 52, 1); // long, 1 lot
        }
        service.parseClosedOrders(rows.array());
        // Each row goes to the head of the list, so the first row is now second.
        int size = ProductSpecs.getContractSize("MOIL");
        // Row one gives 64.02 - 64.00 = 0.02 per unit. Row two gives 64.05 - 64.02 = 0.03 once
        // 64.057 is cut to 64.05. Each is multiplied by the contract size for one long lot.
        assertEquals(size * 0.02f, ((SeriesStyle) service.closedOrders.get(1)).getWidth(), 1e-4);
        assertEquals(size * 0.03f, ((SeriesStyle) service.closedOrders.get(0)).getWidth(), 1e-4);
    }
}
