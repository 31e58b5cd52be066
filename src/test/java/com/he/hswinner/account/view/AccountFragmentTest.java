/*
 * Checks AccountFragment's figures against state seeded straight onto MyApplication: balance, open
 * positions, quote lists and closed trades. Each test then adds the fragment to a bare activity
 * and builds list rows through the adapter's getView to read their text. Quotes go in as one-point
 * lists whose weight1 is the ask and weight2 the bid. A position's direction goes in through
 * setTaxed.
 */
package com.he.hswinner.account.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.he.hswinner.R;
import com.he.hswinner.model.DrawOptions;
import com.he.hswinner.model.IndicatorPoint;
import com.he.hswinner.model.SeriesStyle;
import com.he.hswinner.model.Ticket;
import com.he.hswinner.until.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountFragmentTest {

    /**
     * Builds the one-element list that setStockList takes. The code goes in text2 and matches the
     * position's product type, with the ask in weight1 and the bid in weight2, as the tests'
     * worked figures read them.
     */
    private static List<IndicatorPoint> quote(String code, float ask, float bid) {
        IndicatorPoint point = new IndicatorPoint();
        point.setText2(code);
        point.setWeight1(ask);
        point.setWeight2(bid);
        List<IndicatorPoint> list = new ArrayList<IndicatorPoint>();
        list.add(point);
        return list;
    }

    @Test
    public void qianhaiQuoteUpdatesOpenPositionProfit() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        app.setMarketData(new DrawOptions());
        app.setBalance(10000);
        // Bought 2 lots of 前海油20 (contract 20) at 500.
        Ticket position = new Ticket(true);
        position.setName("p1");
        position.setProductType("QHO20S");
        position.setTaxed(true);
        position.setPrice(500f);
        position.setCount(2);
        position.setQuantity(2);
        app.getPositions().add(position);
        app.setStockList(1, quote("QHO20S", 501f, 499f));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AccountFragment fragment = new AccountFragment();
        // commitNow adds the fragment synchronously, so getView, its text views and listView exist
        // for the assertions that follow at once.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TextView total = (TextView) fragment.getView().findViewById(R.id.tv_name);
        // A buy is valued at the bid: (499 − 500) × 2 × 20.
        assertEquals("-40.00", total.getText().toString());

        // A 前海 quote (message 7) revalues it: (510 − 500) × 2 × 20.
        fragment.getHandler().obtainMessage(7, quote("QHO20S", 512f, 510f)).sendToTarget();
        // Idling the main looper delivers message 7 to the fragment's handler before the text is
        // read; without it the total would still show -40.00.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("400.00", total.getText().toString());
        // Row 0 is the summary row; its net is the 10000 balance plus the new floating profit of
        // 400.
        TextView net = (TextView) fragment.listView.getAdapter().getView(0, null, fragment.listView)
                .findViewById(R.id.trade_net);
        assertEquals("10400.00", net.getText().toString());
    }

    /**
     * The buy flag goes to setTaxed, and count and quantity both get the lot count, so the stored
     * close quantity starts at the whole position.
     */
    private static Ticket position(String name, String code, boolean buy, float price, int lots) {
        Ticket position = new Ticket(true);
        position.setName(name);
        position.setProductType(code);
        position.setTaxed(buy);
        position.setPrice(price);
        position.setCount(lots);
        position.setQuantity(lots);
        return position;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void summaryRowAddsProfitMarginAvailableAndRiskRatio() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        app.setMarketData(new DrawOptions());
        app.setBalance(10000);
        // A buy of 2 齐鲁银15KG at 3900, valued at the bid 3910: +300, margin 2 × 15 × 3900 × 3%.
        app.getPositions().add(position("p1", "Ag15", true, 3900f, 2));
        app.setStockList(0, quote("Ag15", 3918f, 3910f));
        // A sell of 1 现货原油100 at 65.25, valued at the ask 65.437 in whole hundredths:
        // −(6543 − 6525) × 100 / 100 = −18, margin 100 × 65.25 × 3%.
        app.getPositions().add(position("p2", "MOIL", false, 65.25f, 1));
        app.setStockList(2, quote("MOIL", 65.437f, 65.1f));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AccountFragment fragment = new AccountFragment();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View summary = fragment.listView.getAdapter().getView(0, null, fragment.listView);
        assertEquals("10000.00", text(summary, R.id.trade_balance));
        // Net is the balance plus both floating profits: 10000 + 300 − 18 = 10282.
        assertEquals("10282.00", text(summary, R.id.trade_net));
        // Margin is 2 × 15 × 3900 × 3% = 3510 plus 100 × 65.25 × 3% = 195.75, which is 3705.75.
        // Available is the 10282 net less that margin, and the risk ratio is 10282 / 3705.75 × 100
        // = 277.46.
        assertEquals("3705.75", text(summary, R.id.trade_advance));
        assertEquals("6576.25", text(summary, R.id.available_advance));
        assertEquals("277.46", text(summary, R.id.advance_rate));
        // The header total is the floating profit alone, 300 − 18, without the balance.
        assertEquals("282.00", text(fragment.getView(), R.id.tv_name));
        // Row 3 is the second position added, the sell of MOIL, shown unrounded as -18.0 and with
        // the sell label.
        View moil = fragment.listView.getAdapter().getView(3, null, fragment.listView);
        assertEquals("-18.0", text(moil, R.id.item_fragall_curprice));
        assertEquals("卖出", text(moil, R.id.item_sell_or_buy));
    }

    @Test
    public void typingZeroInPositionFieldsKeepsFieldAndTicketInStep() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        app.setMarketData(new DrawOptions());
        Ticket ticket = position("p1", "Ag15", true, 3900f, 2);
        app.getPositions().add(ticket);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AccountFragment fragment = new AccountFragment();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Row 2 is the one position's row; its edit fields write back into the same Ticket object
        // the test holds.
        View row = fragment.listView.getAdapter().getView(2, null, fragment.listView);
        // A close quantity of 0 is put back to the stored 2 lots that closing would send.
        ((TextView) row.findViewById(R.id.item_fragall_close)).setText("0");
        assertEquals("2", text(row, R.id.item_fragall_close));
        assertEquals(2, ticket.getQuantity());
        // A deviation of 0 is taken as 0, not as the stored 1.
        ((TextView) row.findViewById(R.id.item_fragall_deviation)).setText("0");
        assertEquals("0", text(row, R.id.item_fragall_deviation));
        // The deviation typed into the row is stored as the ticket's status, so 0 here shows the
        // typed value reached the ticket.
        assertEquals(0, ticket.getStatus());
    }

    /**
     * A closed trade as the history list reads it: the label is the product code and the width the
     * realised profit.
     */
    private static SeriesStyle closed(float profit) {
        SeriesStyle record = new SeriesStyle();
        record.setLabel("Ag15");
        record.setWidth(profit);
        return record;
    }

    @Test
    public void historyTotalsProfitsLossesAndNet() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        app.setMarketData(new DrawOptions());
        // The profits 50 and 12.25 make 62.25, the loss is −20.5, the zero trade adds to neither,
        // and the net is 41.75.
        app.getClosedTrades().add(closed(50f));
        app.getClosedTrades().add(closed(-20.5f));
        app.getClosedTrades().add(closed(0f));
        app.getClosedTrades().add(closed(12.25f));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AccountFragment fragment = new AccountFragment();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TextView title = (TextView) fragment.getView().findViewById(R.id.top_text);
        fragment.getView().findViewById(R.id.top_text).performClick();
        fragment.getView().findViewById(R.id.menu_text_6).performClick();
        // 历史 shows the closed trades and leaves the filter's title as it is.
        fragment.getView().findViewById(R.id.index_text_back).performClick();
        assertEquals("现货", title.getText().toString());
        // Five rows: one totals row plus one per closed trade.
        assertEquals(5, fragment.listView.getAdapter().getCount());
        View totals = fragment.listView.getAdapter().getView(0, null, fragment.listView);
        assertEquals("62.25", text(totals, R.id.history_profit));
        assertEquals("-20.50", text(totals, R.id.history_loss));
        assertEquals("41.75", text(totals, R.id.history_sum_profit));
        // getSumProfit returns the net as formatted text, the same string as the totals row.
        assertEquals("41.75", app.getSumProfit());
    }
}
