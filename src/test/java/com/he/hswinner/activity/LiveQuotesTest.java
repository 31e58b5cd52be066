package com.he.hswinner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.RadioButton;

import com.he.hswinner.R;
import com.he.hswinner.model.IndicatorPoint;
import com.he.hswinner.socket.SocketManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * Live quotes: the home screen's Main and Market tabs show the
 * products of each list - list 0 from the quote page, list 1 from the feed's snapshot, list 2
 * from the trading server's code 81 and the feed's ZJ- ticks - and their prices follow the
 * stand-ins' market.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveQuotesTest {
    private ActivityController<HomeActivity> home;

    @Rule
    public final StandInSession session = new StandInSession();

    private static IndicatorPoint row(ListView list, String code) {
        for (IndicatorPoint p : QuoteApp.rows(list)) {
            if (code.equals(p.getText2())) {
                return p;
            }
        }
        return null;
    }

    /** The row shows the market's price now, and again after the price has moved. */
    private static void follows(ListView list, String code) throws Exception {
        assertTrue(code + " shows the market's price", StandInSession.until(() -> QuoteApp.follows(row(list, code)), 8000));
        double first = row(list, code).getValue41();
        assertTrue(code + " follows the market", StandInSession.until(
                () -> row(list, code).getValue41() != first && QuoteApp.follows(row(list, code)), 8000));
    }

    @Test
    public void mainAndMarketShowEachListAndFollowTheMarket() throws Exception {
        // Main shows the favourites (one product of each list); Market shows a whole list.
        RuntimeEnvironment.getApplication()
                .getSharedPreferences("favoriteSet" + SocketManager.getInstance().getSessionId(), 0).edit()
                .putStringSet("favorite" + SocketManager.getInstance().getSessionId(),
                        new HashSet<>(Arrays.asList("Ag15", "JGTZJ", "AG1KG"))).commit();
        home = QuoteApp.start();

        ListView mainList = QuoteApp.<MainActivity>tab(home.get(), "MAIN_ACTIVITY").findViewById(R.id.main_listview);
        assertTrue(StandInSession.until(() -> QuoteApp.rows(mainList).size() == 3, 15000));
        assertEquals(Arrays.asList("AG1KG", "Ag15", "JGTZJ"), QuoteApp.codes(QuoteApp.rows(mainList)));
        follows(mainList, "Ag15");
        follows(mainList, "JGTZJ");
        follows(mainList, "AG1KG");

        ((RadioButton) home.get().findViewById(R.id.home_tab_market)).performClick();
        MarketActivity market = QuoteApp.tab(home.get(), "MARKET_ACTIVITY");
        ListView marketList = market.findViewById(R.id.scroll_listview);
        List<String> list0 = QuoteApp.codes(0);
        assertTrue(StandInSession.until(() -> QuoteApp.codes(QuoteApp.rows(marketList)).containsAll(list0)
                && QuoteApp.rows(marketList).size() == list0.size(), 5000));
        follows(marketList, "Oil50");

        market.findViewById(R.id.text_type).performClick();
        ListView menu = market.popupWindow.getContentView().findViewById(R.id.listview);
        menu.performItemClick(null, 1, 1); // 中经所
        List<String> list2 = QuoteApp.codes(2);
        assertTrue(StandInSession.until(() -> QuoteApp.codes(QuoteApp.rows(marketList)).containsAll(list2)
                && QuoteApp.rows(marketList).size() == list2.size(), 5000));
        follows(marketList, "MOIL");
    }
}
