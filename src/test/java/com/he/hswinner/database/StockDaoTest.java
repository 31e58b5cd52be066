/*
 * Tests StockDao on the Robolectric application: a quote cache kept per market, and chart marks
 * saved and loaded per account. The account is the session id held by the SocketManager singleton,
 * and the marks live in four static AppConfig lists that saveMarks writes and loadMarks refills.
 * Because that state outlives a test instance, each test sets the session id before saving or
 * loading, and tearDown empties it afterwards.
 */
package com.he.hswinner.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.he.hswinner.chart.data.LabelRecord;
import com.he.hswinner.chart.data.PriceRecord;
import com.he.hswinner.chart.data.QuoteRecord;
import com.he.hswinner.chart.data.VolumeRecord;
import com.he.hswinner.model.AppConfig;
import com.he.hswinner.model.IndicatorPoint;
import com.he.hswinner.socket.SocketManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StockDaoTest {
    /**
     * Built against the Robolectric application, so saves and queries go to that application's
     * storage.
     */
    private final StockDao dao = new StockDao(RuntimeEnvironment.getApplication());

    @After
    public void tearDown() {
        // The singleton and the static lists are shared by every test, so marks left here would be
        // saved or checked in the next test.
        SocketManager.getInstance().disconnect();
        AppConfig.customerList.clear();
        AppConfig.returnList.clear();
        AppConfig.productList.clear();
        AppConfig.printQueue.clear();
    }

    /**
     * Derives every stored field from one price so a round trip can be checked: last 70 gives
     * value7 69 and weight1 70.5, the name is the prefix plus the code, and index2 holds the
     * market.
     */
    private static IndicatorPoint quote(String code, int market, double last) {
        IndicatorPoint p = new IndicatorPoint();
        p.setText1("名" + code);
        p.setText2(code);
        p.setValue41(last);
        p.setRatio(1.25F);
        p.setValue7(last - 1);
        p.setWeight1((float) last + 0.5F);
        p.setIndex2(market);
        return p;
    }

    @Test
    public void quoteCacheReplacesOnlyTheSavedMarketsRows() {
        // Market 0 is saved twice; the third call must drop both earlier market-0 rows and leave
        // the market-2 row alone.
        dao.saveQuotes(Arrays.asList(quote("Ag15", 0, 4000), quote("Cu", 0, 50000)));
        dao.saveQuotes(Arrays.asList(quote("CU1T", 2, 51000)));
        dao.saveQuotes(Arrays.asList(quote("Oil50", 0, 70)));

        List market0 = dao.queryByType(0);
        assertEquals(1, market0.size());
        IndicatorPoint oil = (IndicatorPoint) market0.get(0);
        assertEquals("Oil50", oil.getText2());
        assertEquals("名Oil50", oil.getText1());
        assertEquals(70, oil.getValue41(), 1e-9);
        assertEquals(69, oil.getValue7(), 1e-9);
        assertEquals(1.25F, oil.getRatio(), 0F);
        assertEquals(70.5F, oil.getWeight1(), 0F);
        assertEquals(0, oil.getIndex2());
        List market2 = dao.queryByType(2);
        assertEquals(1, market2.size());
        assertEquals("CU1T", ((IndicatorPoint) market2.get(0)).getText2());
        assertEquals(2, ((IndicatorPoint) market2.get(0)).getIndex2());
    }

    @Test
    public void marksAreSavedAndLoadedPerAccount() {
        // saveMarks files all four lists under this session id.
        SocketManager.getInstance().setSessionId("alice");
        LabelRecord vertical = new LabelRecord();
        vertical.setName("Ag15");
        vertical.setTitle("2026-12-16 10:00");
        vertical.setSelected(true);
        AppConfig.customerList.add(vertical);
        VolumeRecord horizontal = new VolumeRecord();
        horizontal.setCode("Ag15");
        horizontal.setCount(3);
        horizontal.setVolume(4012.5);
        AppConfig.returnList.add(horizontal);
        QuoteRecord oblique = new QuoteRecord();
        oblique.setLabel("Ag15");
        oblique.setTag("2026-12-15 09:00");
        oblique.setHigh(4020);
        oblique.setNote("2026-12-16 09:00");
        oblique.setLow(3990);
        oblique.setStatus(1);
        AppConfig.productList.add(oblique);
        PriceRecord golden = new PriceRecord();
        golden.setLabel("Cu");
        golden.setHigh(51000);
        golden.setLow(50000);
        golden.setFlag(true);
        AppConfig.printQueue.add(golden);
        dao.saveMarks();

        // Loading under an account with no marks must empty the lists even though they still hold
        // the first account's marks, so loading replaces their contents rather than adding to
        // them.
        SocketManager.getInstance().setSessionId("bob");
        dao.loadMarks();
        assertTrue(AppConfig.customerList.isEmpty() && AppConfig.returnList.isEmpty()
                && AppConfig.productList.isEmpty() && AppConfig.printQueue.isEmpty());

        SocketManager.getInstance().setSessionId("alice");
        dao.loadMarks();
        assertEquals("2026-12-16 10:00", AppConfig.customerList.get(0).getTitle());
        assertTrue(AppConfig.customerList.get(0).getSelected());
        assertEquals(3, AppConfig.returnList.get(0).getCount());
        assertEquals(4012.5, AppConfig.returnList.get(0).getVolume(), 1e-9);
        // One row, not two: the empty load before this one left nothing to append to.
        assertEquals(1, AppConfig.productList.size());
        assertEquals("2026-12-16 09:00", AppConfig.productList.get(0).getNote());
        assertEquals(3990, AppConfig.productList.get(0).getLow(), 1e-9);
        assertEquals(1, AppConfig.productList.get(0).getStatus());
        assertEquals(1, AppConfig.printQueue.size());
        assertEquals("Cu", AppConfig.printQueue.get(0).getLabel());
        assertEquals(51000, AppConfig.printQueue.get(0).getHigh(), 1e-9);
        assertTrue(AppConfig.printQueue.get(0).getFlag());
    }

    @Test
    public void savingAgainReplacesTheAccountsLinesOfEachKindAndLeavesOtherAccounts() {
        // Another account saves a horizontal line first; clearing the list afterwards keeps that
        // line from being saved again under the next account.
        SocketManager.getInstance().setSessionId("carol");
        VolumeRecord horizontal = new VolumeRecord();
        horizontal.setCode("LSAG15");
        horizontal.setCount(2);
        horizontal.setVolume(3.5);
        horizontal.setValid(true);
        AppConfig.returnList.add(horizontal);
        dao.saveMarks();
        AppConfig.returnList.clear();

        SocketManager.getInstance().setSessionId("alice");
        LabelRecord vertical = new LabelRecord();
        vertical.setName("LSCU");
        vertical.setTitle("2026-12-16 10:00");
        AppConfig.customerList.add(vertical);
        LabelRecord deleted = new LabelRecord();
        deleted.setName("LSAG15");
        deleted.setTitle("2026-12-16 11:00");
        AppConfig.customerList.add(deleted);
        QuoteRecord oblique = new QuoteRecord();
        oblique.setLabel("LSAG15");
        oblique.setIndex(2);
        oblique.setTag("2026-12-15 09:00");
        oblique.setHigh(4020.25);
        oblique.setNote("2026-12-16 09:00");
        oblique.setFlag(true);
        AppConfig.productList.add(oblique);
        PriceRecord golden = new PriceRecord();
        golden.setLabel("LSAG15");
        golden.setTag("2026-12-14 09:00");
        golden.setNote("2026-12-15 10:00");
        golden.setLow(3990.5);
        golden.setStatus(2);
        AppConfig.printQueue.add(golden);
        // The second save, after a vertical line is removed, must replace this account's stored
        // verticals; if it added to them, two verticals would load below.
        dao.saveMarks();
        // A line deleted on the chart, then the chart paused again.
        AppConfig.customerList.remove(deleted);
        dao.saveMarks();

        dao.loadMarks();
        assertEquals(1, AppConfig.customerList.size());
        assertEquals("LSCU", AppConfig.customerList.get(0).getName());
        assertEquals("2026-12-16 10:00", AppConfig.customerList.get(0).getTitle());
        // The other account's horizontal line must not appear under this one.
        assertTrue(AppConfig.returnList.isEmpty());
        QuoteRecord q = AppConfig.productList.get(0);
        assertEquals(1, AppConfig.productList.size());
        assertEquals("LSAG15", q.getLabel());
        assertEquals(2, q.getIndex());
        assertEquals("2026-12-15 09:00", q.getTag());
        assertEquals(4020.25, q.getHigh(), 1e-9);
        assertTrue(q.getFlag());
        PriceRecord g = AppConfig.printQueue.get(0);
        assertEquals(1, AppConfig.printQueue.size());
        // The index was never set on this record, so it loads as 0.
        assertEquals(0, g.getIndex());
        assertEquals("2026-12-14 09:00", g.getTag());
        assertEquals("2026-12-15 10:00", g.getNote());
        assertEquals(3990.5, g.getLow(), 1e-9);
        assertEquals(2, g.getStatus());

        // The other account's line must survive both saves made under this account, and its other
        // three lists stay empty.
        SocketManager.getInstance().setSessionId("carol");
        dao.loadMarks();
        assertEquals(1, AppConfig.returnList.size());
        assertEquals("LSAG15", AppConfig.returnList.get(0).getCode());
        assertEquals(2, AppConfig.returnList.get(0).getCount());
        assertTrue(AppConfig.returnList.get(0).getValid());
        assertTrue(AppConfig.customerList.isEmpty() && AppConfig.productList.isEmpty()
                && AppConfig.printQueue.isEmpty());
    }
}
