package com.he.hswinner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.RadioButton;

import com.he.hswinner.R;
import com.he.hswinner.database.StockDao;
import com.he.hswinner.model.IndicatorPoint;
import com.he.hswinner.socket.SocketManager;
import com.he.hswinner.until.MyApplication;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import stubs.StandIns;

/**
 * Quote cache: when the home screen pauses it saves lists 0 and 2 to
 * SQLite; the next start shows them before any feed answers.
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteCacheTest {
    private ActivityController<HomeActivity> home;

    @Rule
    public final StandInSession session = new StandInSession();

    @After
    public void tearDown() throws Exception {
        StandIns.start(); // the feed again, for the screen's thread to end on
    }

    private static Map<String, Double> prices(List<?> quotes) {
        Map<String, Double> prices = new HashMap<>();
        for (Object o : quotes) {
            prices.put(((IndicatorPoint) o).getText2(), ((IndicatorPoint) o).getValue41());
        }
        return prices;
    }

    @Test
    public void quotesSavedOnPauseShowAtTheNextStart() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        app.getSharedPreferences("favoriteSet" + SocketManager.getInstance().getSessionId(), 0).edit()
                .putStringSet("favorite" + SocketManager.getInstance().getSessionId(),
                        new HashSet<>(Arrays.asList("Ag15", "AG1KG"))).commit();
        home = QuoteApp.start();
        assertTrue(StandInSession.until(() -> app.getListByIndex(0).size() == 8 && app.getListByIndex(2).size() == 8, 15000));

        // Pause, and the screen's saving thread writes lists 0 and 2; then the stand-ins go quiet.
        StockDao dao = new StockDao(app);
        home.pause();
        assertTrue(StandInSession.until(() -> dao.queryByType(0).size() == 8 && dao.queryByType(2).size() == 8, 5000));
        home.stop().destroy();
        QuoteApp.ended(home.get());
        home = null;
        StandIns.stop();
        Map<String, Double> saved0 = prices(dao.queryByType(0));
        Map<String, Double> saved2 = prices(dao.queryByType(2));
        assertEquals(new HashSet<>(QuoteApp.codes(0)), saved0.keySet());
        assertEquals(new HashSet<>(QuoteApp.codes(2)), saved2.keySet());

        // The next start (a new process has empty lists) shows the saved quotes.
        app.getListByIndex(0).clear();
        app.getListByIndex(2).clear();
        home = StandInSession.home();
        ListView mainList = QuoteApp.<MainActivity>tab(home.get(), "MAIN_ACTIVITY").findViewById(R.id.main_listview);
        assertEquals(Arrays.asList("Ag15", "AG1KG"), QuoteApp.codes(QuoteApp.rows(mainList)));
        // (List 2's prices may already move: ticks sent before the feed stopped wait in the app's socket.)
        assertEquals(saved0.get("Ag15"), QuoteApp.rows(mainList).get(0).getValue41(), 0);
        ((RadioButton) home.get().findViewById(R.id.home_tab_market)).performClick();
        ListView marketList = QuoteApp.<MarketActivity>tab(home.get(), "MARKET_ACTIVITY").findViewById(R.id.scroll_listview);
        assertEquals(saved0, prices(QuoteApp.rows(marketList)));
    }
}
