package com.he.hswinner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.he.hswinner.R;
import com.he.hswinner.host.AppHost;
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
import java.util.function.ToDoubleFunction;

/**
 * The Market tab: the 现货/自选股 and 鲁交所/中经所 menus switch lists, each
 * column header sorts the rows by its value (first tap descending, second ascending), and the
 * choices stay for the session.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketListTest {
    /**
     * The started home screen, whose tab host holds the Market activity under test.
     */
    private ActivityController<HomeActivity> home;

    @Rule
    public final StandInSession session = new StandInSession();

    /**
     * The header click must come first: it shows the popup whose list is then read through
     * market.popupWindow and clicked at the given row.
     */
    private static void pick(MarketActivity market, int header, int row) {
        market.findViewById(header).performClick();
        ((ListView) market.popupWindow.getContentView().findViewById(R.id.listview)).performItemClick(null, row, row);
    }

    /**
     * Checks adjacent pairs. In descending mode any rise (d < 0) fails, and in ascending mode any
     * fall (d > 0) fails. Equal neighbours pass either way, so values 3, 3, 1 pass as descending
     * but not as ascending.
     */
    private static boolean ordered(ListView list, ToDoubleFunction<IndicatorPoint> value, boolean descending) {
        List<IndicatorPoint> rows = QuoteApp.rows(list);
        for (int i = 1; i < rows.size(); i++) {
            double d = value.applyAsDouble(rows.get(i - 1)) - value.applyAsDouble(rows.get(i));
            if (descending ? d < 0 : d > 0) {
                return false;
            }
        }
        // Zero or one row counts as not ordered, so the check can't pass on a list that never
        // loaded.
        return rows.size() > 1;
    }

    @Test
    public void menusSwitchListsAndHeadersSortTheRows() throws Exception {
        // Favourites are written under keys ending with the session id before the app starts, so
        // 自选股 later shows exactly Cu and CU1T.
        RuntimeEnvironment.getApplication()
                .getSharedPreferences("favoriteSet" + SocketManager.getInstance().getSessionId(), 0).edit()
                .putStringSet("favorite" + SocketManager.getInstance().getSessionId(),
                        new HashSet<>(Arrays.asList("Cu", "CU1T"))).commit();
        home = QuoteApp.start();
        ((RadioButton) home.get().findViewById(R.id.home_tab_market)).performClick();
        MarketActivity market = QuoteApp.tab(home.get(), "MARKET_ACTIVITY");
        ListView list = market.findViewById(R.id.scroll_listview);
        List<String> list0 = QuoteApp.codes(0);
        // Waits up to 15 s for the row count to reach the size of list 0 before any sorting.
        assertTrue(StandInSession.until(() -> QuoteApp.rows(list).size() == list0.size(), 15000));

        // Each column: first tap largest first, second tap smallest first; later updates keep it.
        int[] headers = {R.id.text_newst, R.id.text_increase, R.id.text_updown, R.id.text_lastentry,
                R.id.text_highest, R.id.text_lowest, R.id.text_amplitude};
        // values.get(i) reads the column that headers[i] sorts; the two must stay in the same
        // order.
        List<ToDoubleFunction<IndicatorPoint>> values = Arrays.asList(IndicatorPoint::getValue41,
                IndicatorPoint::getRatio, IndicatorPoint::getValue20, IndicatorPoint::getValue22,
                IndicatorPoint::getValue26, IndicatorPoint::getValue27, IndicatorPoint::getValue28);
        for (int i = 0; i < headers.length; i++) {
            market.findViewById(headers[i]).performClick();
            assertTrue("column " + i + " descending", ordered(list, values.get(i), true));
            market.findViewById(headers[i]).performClick();
            assertTrue("column " + i + " ascending", ordered(list, values.get(i), false));
        }
        market.findViewById(R.id.text_increase).performClick(); // 涨幅, largest first
        // Lets 700 ms of updates arrive; the descending 涨幅 order must still hold afterwards, and
        // no code of list 0 may be lost.
        AppHost.run(700);
        assertTrue(ordered(list, IndicatorPoint::getRatio, true));
        assertTrue(QuoteApp.codes(QuoteApp.rows(list)).containsAll(list0));

        // 中经所, then away to Main and back: the list and the sort are kept.
        pick(market, R.id.text_type, 1);
        assertEquals("中经所", ((TextView) market.findViewById(R.id.text_type)).getText().toString());
        market.findViewById(R.id.text_newst).performClick(); // 最新, largest first: never the file's order
        ((RadioButton) home.get().findViewById(R.id.home_tab_main)).performClick();
        AppHost.run(300);
        ((RadioButton) home.get().findViewById(R.id.home_tab_market)).performClick();
        assertTrue(ordered(list, IndicatorPoint::getValue41, true)); // on return, before any update re-sorts
        assertEquals("中经所", ((TextView) market.findViewById(R.id.text_type)).getText().toString());
        // Row 1 of the exchange menu shows list 2, so its codes must all be present.
        assertTrue(QuoteApp.codes(QuoteApp.rows(list)).containsAll(QuoteApp.codes(2)));
        market.findViewById(R.id.text_increase).performClick(); // 涨幅 again, largest first
        // Switching back to 鲁交所 must keep the 涨幅 descending sort chosen just before.
        pick(market, R.id.text_type, 0);
        assertEquals("鲁交所", ((TextView) market.findViewById(R.id.text_type)).getText().toString());
        assertTrue(ordered(list, IndicatorPoint::getRatio, true));
        assertTrue(QuoteApp.codes(QuoteApp.rows(list)).containsAll(list0));

        // 自选股: the favourites of lists 0 and 2, without the exchange menu; 现货 brings the list back.
        pick(market, R.id.text_price, 1);
        assertEquals("自选股", ((TextView) market.findViewById(R.id.text_price)).getText().toString());
        // In 自选股 mode the exchange menu is hidden, not just disabled.
        assertEquals(View.GONE, market.findViewById(R.id.text_type).getVisibility());
        assertEquals(new HashSet<>(Arrays.asList("Cu", "CU1T")), new HashSet<>(QuoteApp.codes(QuoteApp.rows(list))));
        pick(market, R.id.text_price, 0);
        // Back on 现货, the row count matches list 0 again.
        assertEquals(list0.size(), QuoteApp.rows(list).size());
    }
}
