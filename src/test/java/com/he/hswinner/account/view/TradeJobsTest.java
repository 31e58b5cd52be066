package com.he.hswinner.account.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.he.hswinner.R;
import com.he.hswinner.activity.HomeActivity;
import com.he.hswinner.activity.OtherClient;
import com.he.hswinner.activity.StandInSession;
import com.he.hswinner.activity.TradeActivity;
import com.he.hswinner.model.AppConfig;
import com.he.hswinner.model.SeriesStyle;
import com.he.hswinner.model.Ticket;
import com.he.hswinner.until.MyApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

import kankan.wheel.widget.WheelView;
import stubs.Market;

/**
 * The Trade tab's jobs, each from a signed-in app against the trading
 * server's stand-in on loopback: orders placed on the order page, the account page's figures
 * and lists, closing, cancelling, the stop dialog, the history, and pushes from elsewhere.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeJobsTest {
    private static final DecimalFormat MONEY = new DecimalFormat("0.00");
    @Rule
    public final StandInSession session = new StandInSession();
    private String user;
    private HomeActivity home;
    private TradeActivity trade;

    /** Signs a new account in, opens the home screen and its Trade tab (the account page). */
    private void openTrade(double funds) throws Exception {
        user = StandInSession.newUser("secret1");
        session.server.setFunds(user, funds);
        StandInSession.signIn(user, "secret1");
        AppConfig.defaultProduct = "LSAG15";
        AppConfig.selectedIndex = 0;
        home = StandInSession.home().get();
        StandInSession.settle(home);
        ((RadioButton) home.findViewById(R.id.home_tab_trade)).performClick();
        trade = (TradeActivity) home.getLocalActivityManager().getActivity("TRADE_ACTIVITY");
        run(100);
    }

    private static void run(long millis) throws Exception {
        StandInSession.until(() -> false, millis);
    }

    private boolean accountInFront() {
        return trade.getFragmentManager().findFragmentById(R.id.trade_frame) instanceof AccountFragment
                && account().isResumed();
    }

    private AccountFragment account() {
        return (AccountFragment) trade.getFragmentManager().findFragmentById(R.id.trade_frame);
    }

    private OrderFragment orderPage() {
        return (OrderFragment) trade.getFragmentManager().findFragmentById(R.id.trade_frame);
    }

    private void tap(int id) throws Exception {
        trade.findViewById(id).performClick();
        run(40);
    }

    private void type(int id, Object text) {
        ((EditText) trade.findViewById(id)).setText(String.valueOf(text));
    }

    private String text(int id) {
        return ((TextView) trade.findViewById(id)).getText().toString();
    }

    private static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private static boolean toastIs(String text) throws Exception {
        if (!StandInSession.until(() -> text.equals(toast()), 10000)) {
            throw new AssertionError("toast " + toast() + ", not " + text);
        }
        return true;
    }

    private static MyApplication app() {
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    /** Row i of the account page's list, laid out as the screen shows it. */
    private View row(int i) {
        ListView list = account().listView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }

    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Waits for the order page's first quote of its product. */
    private OrderFragment orderPageWithQuote() throws Exception {
        tap(R.id.right_icon);
        OrderFragment order = orderPage();
        assertTrue(StandInSession.until(() -> order.buyPrice > 0 && order.sellPrice > 0, 10000));
        return order;
    }

    @Test
    public void marketOrderAccountStopsCloseAndHistory() throws Exception {
        openTrade(5000);
        OrderFragment order = orderPageWithQuote();
        // The arrows step through the products; the chart restarts on the one shown and ticks.
        assertEquals("Ag15", text(R.id.tv_code));
        tap(R.id.chart_right_arrow);
        assertEquals("Ag50", text(R.id.tv_code));
        assertEquals("齐鲁银50KG", text(R.id.tv_name));
        tap(R.id.chart_left_arrow);
        assertEquals("Ag15", text(R.id.tv_code));
        assertTrue(StandInSession.until(() -> order.priceHistory.size() > 0, 5000));
        float bid = order.priceHistory.get(0).getWeight2();
        assertTrue(StandInSession.until(() -> order.priceHistory.get(order.priceHistory.size() - 1).getWeight2() != bid
                && text(R.id.tv_sell_out).equals(order.sellPrice + ""), 10000));

        // The guards, then a good buy of 2 lots with both stops.
        tap(R.id.btn_buy_more);
        assertEquals("请设置挂单手数", toast());
        type(R.id.amount_text, 5);
        type(R.id.stop_lost_text, (int) order.sellPrice + 5);
        tap(R.id.btn_buy_more);
        assertEquals("止损价格须低于当前卖出价格", toast());
        type(R.id.stop_lost_text, (int) order.sellPrice - 300);
        type(R.id.stop_profit_text, (int) order.sellPrice + 300);
        tap(R.id.btn_buy_more);
        // 5 lots of 15 kg at ~3900 hold 5 × 15 × 3900 × 0.03 ≈ 8800 of margin: more than 5000.
        assertEquals("当前可用余额不足", toast());
        type(R.id.amount_text, 2);
        tap(R.id.btn_buy_more);
        assertTrue(toastIs("下单成功"));
        assertTrue(account() != null && account().isResumed());
        assertEquals(1, app().getPositions().size());
        Ticket position = (Ticket) app().getPositions().get(0);
        assertTrue(position.isTaxed());
        assertEquals(2, position.getCount());
        float entry = position.getPrice();
        Market.Quote q = Market.get().quote("Ag15");
        assertTrue("filled at the stand-in's ask " + entry, Math.abs(entry - q.ask) < 40);
        double balance = 5000 - 2 * 15 * entry * 0.0008f;
        assertEquals(balance, app().getBalance(), 0.01);

        // The account page: balance, the position's floating profit at the live bid, margin,
        // net, available and risk ratio; the figures follow the market.
        AccountFragment account = account();
        float first = position.getRate();
        assertTrue(StandInSession.until(() -> position.getRate() > 0 && position.getRate() != first, 10000));
        View summary = row(0);
        float rate = position.getRate();
        double profit = (rate - entry) * 2 * 15;
        double margin = 2 * 15 * entry * 0.03f;
        assertEquals(MONEY.format(balance), rowText(summary, R.id.trade_balance));
        assertEquals(MONEY.format(balance + profit), rowText(summary, R.id.trade_net));
        assertEquals(MONEY.format(margin), rowText(summary, R.id.trade_advance));
        assertEquals(MONEY.format(balance + profit - margin), rowText(summary, R.id.available_advance));
        assertEquals(MONEY.format((balance + profit) / margin * 100), rowText(summary, R.id.advance_rate));
        assertEquals("开仓单", rowText(row(1), R.id.text));
        View positionRow = row(2);
        assertEquals("买入", rowText(positionRow, R.id.item_sell_or_buy));
        assertEquals(entry + " → " + rate, rowText(positionRow, R.id.item_fragall_low_high));
        assertEquals(String.valueOf((float) profit), rowText(positionRow, R.id.item_fragall_curprice));

        // Take-profit / stop-loss through the dialog: out of range, then accepted.
        positionRow.findViewById(R.id.head_ll).performClick();
        row(2).findViewById(R.id.stop_setting_tv).performClick();
        com.he.hswinner.view.StopSettingDialog dialog = account.stopSettingDialog;
        assertTrue(dialog.isShowing());
        EditText profitInput = dialog.findViewById(R.id.item_fragall_stopprofit);
        EditText lossInput = dialog.findViewById(R.id.item_fragall_stoploss);
        int now = (int) position.getRate();
        profitInput.setText(String.valueOf(now - 20));
        lossInput.setText(String.valueOf(now - 200));
        dialog.findViewById(R.id.confirm_btn).performClick();
        run(40);
        assertEquals("止盈值设置超出范围", toast());
        profitInput.setText(String.valueOf(now + 200));
        lossInput.setText(String.valueOf(now + 20));
        dialog.findViewById(R.id.confirm_btn).performClick();
        run(40);
        assertEquals("止损值设置超出范围", toast());
        lossInput.setText(String.valueOf(now - 200));
        dialog.findViewById(R.id.confirm_btn).performClick();
        assertTrue(toastIs("止盈、止损值更改成功"));
        assertFalse(dialog.isShowing());
        assertEquals(String.valueOf((float) now - 200), rowText(row(2), R.id.item_fragall_stoploss));
        assertEquals(String.valueOf((float) now + 200), rowText(row(2), R.id.item_fragall_stopprofit));

        // Close one of the two lots with a slippage of 2: the position shrinks, the trade
        // shows in the history.
        row(2).findViewById(R.id.item_fragall_close_decrease).performClick();
        row(2).findViewById(R.id.item_fragall_deviation_increase).performClick();
        assertEquals("1", ((EditText) row(2).findViewById(R.id.item_fragall_close)).getText().toString());
        assertEquals("2", ((EditText) row(2).findViewById(R.id.item_fragall_deviation)).getText().toString());
        double before = app().getBalance();
        row(2).findViewById(R.id.item_fragall_btn_closeout).performClick();
        assertTrue(toastIs("平仓交易成功"));
        assertEquals(1, position.getCount());
        assertEquals(1, app().getClosedTrades().size());
        SeriesStyle firstClose = (SeriesStyle) app().getClosedTrades().get(0);
        // The balance takes the profit and pays the commission on the closing price.
        assertEquals(before + firstClose.getWidth() - 15 * firstClose.getMaxValue() * 0.0008f, app().getBalance(), 0.01);
        assertTrue(account.showHistory);
        assertEquals("实时", text(R.id.index_text_back));

        // Back to the live list (the title keeps the filter picked), then close the rest.
        tap(R.id.top_text);
        tap(R.id.menu_text_5);
        assertEquals("贵金属", text(R.id.top_text));
        tap(R.id.index_text_back);
        assertEquals("历史", text(R.id.index_text_back));
        assertEquals("贵金属", text(R.id.top_text));
        row(2).findViewById(R.id.item_fragall_btn_closeout).performClick();
        assertTrue(StandInSession.until(() -> app().getClosedTrades().size() == 2 && app().getPositions().isEmpty(), 10000));
        run(100);

        // The history: both closes with their profit, and the totals.
        List<SeriesStyle> closed = app().getClosedTrades();
        double won = 0, lost = 0;
        for (SeriesStyle s : closed) {
            assertEquals("Ag15", s.getLabel());
            assertEquals(1, s.getPrecision());
            assertEquals((s.getMaxValue() - s.getMinValue()) * 15, s.getWidth(), 0.01);
            won += Math.max(0, s.getWidth());
            lost += Math.min(0, s.getWidth());
        }
        View totals = row(0);
        assertEquals(MONEY.format(won), rowText(totals, R.id.history_profit));
        assertEquals(MONEY.format(lost), rowText(totals, R.id.history_loss));
        assertEquals(MONEY.format(won + lost), rowText(totals, R.id.history_sum_profit));
        assertEquals(String.valueOf(closed.get(0).getWidth()), rowText(row(1), R.id.item_fragall_history_profit));
        assertEquals(2, account.listView.getAdapter().getCount() - 1);
    }
    @Test
    public void theMarketCrossingAStopClosesThePosition() throws Exception {
        openTrade(500000);
        orderPageWithQuote();
        type(R.id.amount_text, 1);
        tap(R.id.btn_buy_more);
        assertTrue(toastIs("下单成功"));
        Ticket position = (Ticket) app().getPositions().get(0);
        assertTrue(StandInSession.until(() -> position.getRate() > 0, 10000));
        row(2).findViewById(R.id.head_ll).performClick();
        row(2).findViewById(R.id.stop_setting_tv).performClick();
        com.he.hswinner.view.StopSettingDialog dialog = account().stopSettingDialog;
        float rate = position.getRate();
        ((EditText) dialog.findViewById(R.id.item_fragall_stopprofit)).setText(String.valueOf(rate + 1));
        ((EditText) dialog.findViewById(R.id.item_fragall_stoploss)).setText(String.valueOf(rate - 1));
        dialog.findViewById(R.id.confirm_btn).performClick();

        // The stand-in closes it at the first bid past either stop and tells the app (68).
        assertTrue(StandInSession.until(() -> app().getPositions().isEmpty(), 30000));
        assertTrue(toastIs("平仓成功"));
        SeriesStyle closed = (SeriesStyle) app().getClosedTrades().get(0);
        assertTrue(closed.getMaxValue() + " past " + rate, Math.abs(closed.getMaxValue() - rate) >= 1);
        assertEquals((closed.getMaxValue() - position.getPrice()) * 15, closed.getWidth(), 0.01);
        assertEquals(1, account().listView.getAdapter().getCount());
        tap(R.id.index_text_back);
        assertEquals(String.valueOf(closed.getWidth()), rowText(row(1), R.id.item_fragall_history_profit));
    }

    private void pick(int mode) throws Exception {
        tap(R.id.top_text);
        tap(mode);
        assertEquals(View.VISIBLE, trade.findViewById(R.id.order_tv).getVisibility());
    }

    private void placed(String toast) throws Exception {
        tap(R.id.order_tv);
        assertTrue(toastIs(toast));
    }

    /** Placed one step from the price: the stand-in may fill it (挂单成交) at once. */
    private void placedNearTheMarket() throws Exception {
        tap(R.id.order_tv);
        assertTrue(StandInSession.until(() -> toast().equals("挂单成功") || toast().equals("挂单成交"), 10000));
    }

    @Test
    public void pendingOrdersFillExpireAndCancel() throws Exception {
        openTrade(500000);
        OrderFragment order = orderPageWithQuote();

        // 突破卖出 far below the bid, until cancelled: the guards, then placed and listed.
        pick(R.id.menu_text_4);
        assertEquals("突破卖出", text(R.id.top_text));
        type(R.id.amount_text, 1);
        int far = (int) order.sellPrice - 120;
        type(R.id.price_text, (int) order.sellPrice + 5);
        tap(R.id.order_tv);
        assertEquals("挂单价格须低于当前卖出价", toast());
        type(R.id.price_text, far);
        type(R.id.stop_profit_text, far + 10);
        tap(R.id.order_tv);
        assertEquals("止盈价格须低于挂单价格", toast());
        type(R.id.stop_profit_text, far - 50);
        type(R.id.stop_lost_text, far + 50);
        assertEquals("直到取消", text(R.id.deadline_text));
        placed("挂单成功");
        assertEquals(1, app().getRestingOrders().size());
        Ticket resting = (Ticket) app().getRestingOrders().get(0);
        assertEquals(3, resting.getStage());
        assertFalse(resting.isChecked());
        assertEquals("挂单", rowText(row(1), R.id.text));
        View restingRow = row(2);
        assertEquals("突破卖出", rowText(restingRow, R.id.item_sell_or_buy));
        assertEquals((float) far + "", rowText(restingRow, R.id.item_fragall_low_high));
        assertEquals("直到取消", rowText(restingRow, R.id.item_fragall_end_date_time));
        assertEquals((float) (far + 50) + "", rowText(restingRow, R.id.item_fragall_stoploss));

        // Cancelled from its row.
        restingRow.findViewById(R.id.head_ll).performClick();
        row(2).findViewById(R.id.item_resting_btn_delete).performClick();
        assertTrue(toastIs("删除挂单成功"));
        assertTrue(app().getRestingOrders().isEmpty());
        assertEquals(1, account().listView.getAdapter().getCount());

        // 突破买入 far above the ask with a time picked on the wheels (this minute, so already
        // due): placed, then removed by the stand-in at its deadline.
        tap(R.id.right_icon);
        pick(R.id.menu_text_3);
        type(R.id.amount_text, 1);
        type(R.id.price_text, (int) order.buyPrice + 120);
        tap(R.id.deadline_text);
        tap(R.id.deadline_pick_selected_tv);
        WheelView minute = (WheelView) trade.findViewById(R.id.id_min);
        Calendar now = Calendar.getInstance();
        int m = now.get(Calendar.MINUTE);
        minute.setCurrentItem((m + 1) % 60);
        minute.setCurrentItem(m);
        String label = String.format("%1$tY年%1$tm月%1$td日  %1$tH:%1$tM", now);
        assertEquals(label, text(R.id.deadline_text));
        tap(R.id.order_tv);
        // The account page tells of the removal (76) when it is in front; a push that comes
        // while the order page still is removes the order without a word.
        assertTrue(StandInSession.until(this::accountInFront, 10000));
        if (!app().getRestingOrders().isEmpty()) {
            assertTrue(toastIs("自动移除挂单成功"));
        }
        assertTrue(app().getRestingOrders().isEmpty());
        ShadowToast.reset(); // the next orders' toasts are waited for afresh

        // 低价买入 one below the ask (price from the ± buttons) until cancelled, and 高价卖出 one
        // above the bid for today: both fill as the market crosses them.
        tap(R.id.right_icon);
        pick(R.id.menu_text_1);
        type(R.id.amount_text, 1);
        float ask = order.buyPrice; // the quote the tap starts from (a later tick may move it)
        tap(R.id.price_plus);
        assertEquals((ask - 11) + "", text(R.id.price_text));
        for (int i = 0; i < 10; i++) {
            tap(R.id.price_plus);
        }
        float buyAt = order.buyPrice - 1;
        type(R.id.price_text, buyAt);
        placedNearTheMarket();
        tap(R.id.right_icon);
        pick(R.id.menu_text_2);
        type(R.id.amount_text, 1);
        tap(R.id.deadline_text);
        tap(R.id.deadline_pick_today_tv);
        assertEquals("今天", text(R.id.deadline_text));
        float sellAt = order.sellPrice + 1;
        type(R.id.price_text, sellAt);
        placedNearTheMarket();
        // Placed at a low (or high) of the market data, an order fills only when the data loops
        // round (18 minutes at one bar a second); ten bars a second take at most two minutes.
        // The account page tells of the fills (80) that come while it is in front.
        assertTrue(StandInSession.until(this::accountInFront, 10000));
        ShadowToast.reset();
        boolean waiting = app().getPositions().size() < 2;
        StandInSession.marketSpeed(10);
        assertTrue(StandInSession.until(() -> app().getPositions().size() == 2, 120000));
        if (waiting) {
            assertTrue(toastIs("挂单成交"));
        }
        assertTrue(app().getRestingOrders().isEmpty());
        for (Object o : app().getPositions()) {
            Ticket p = (Ticket) o;
            assertEquals(p.isTaxed() ? buyAt : sellAt, p.getPrice(), 0.001);
            assertEquals(1, p.getQuantity());
        }
        run(100);
        assertEquals("开仓单", rowText(row(1), R.id.text));
        assertEquals(4, account().listView.getAdapter().getCount());
    }

    /** A request body as the app's other connection of the same account sends it. */
    private static ByteBuffer body(int size) {
        return OtherClient.body(size);
    }

    @Test
    public void changesFromTheAccountsOtherConnection() throws Exception {
        openTrade(500000);
        try (OtherClient other = new OtherClient()) {
            assertTrue(other.login(user, "secret1", 1));
            // A position opened there (67): 4 code, 14 price, 18 lots, 22 buy, 23 TP, 27 SL, 31 id.
            ByteBuffer open = body(69);
            OtherClient.put(open, 4, "LSCU");
            open.putFloat(14, 0).putInt(18, 3).put(22, (byte) 0);
            OtherClient.put(open, 31, "other-position-1");
            other.send(67, open);
            assertEquals(0, other.read(67).getInt(0));
            assertTrue(toastIs("下单成功"));
            Ticket position = (Ticket) app().getPositions().get(0);
            assertEquals("other-position-1", position.getName());
            assertEquals("Cu", position.getProductType());
            assertEquals(3, position.getCount());
            assertFalse(position.isTaxed());
            assertEquals("卖出", rowText(row(2), R.id.item_sell_or_buy));

            // A pending order placed there (73), then deleted there (79).
            ByteBuffer place = body(84);
            OtherClient.put(place, 0, "other-order-1");
            OtherClient.put(place, 33, "LSAG15");
            OtherClient.put(place, 43, "2030-01-01 00:00:00");
            place.put(63, (byte) 1).putInt(64, 2).putFloat(68, 100).putInt(80, 0);
            other.send(73, place);
            assertEquals(0, other.read(73).getInt(0));
            assertTrue(toastIs("挂单成功"));
            assertEquals("other-order-1", ((Ticket) app().getRestingOrders().get(0)).getName());
            assertEquals("2030-01-01 00:00:00", rowText(row(4), R.id.item_fragall_end_date_time));
            ByteBuffer delete = body(33);
            OtherClient.put(delete, 0, "other-order-1");
            other.send(79, delete);
            other.read(79);
            assertTrue(toastIs("挂单被删除"));
            assertTrue(app().getRestingOrders().isEmpty());

            // The position closed there (68): 4 code, 34 entry, 38 price, 42 lots, 46 buy, 47 id.
            ByteBuffer close = body(84);
            OtherClient.put(close, 4, "LSCU");
            close.putFloat(34, position.getPrice()).putInt(42, 3).put(46, (byte) 0);
            OtherClient.put(close, 47, "other-position-1");
            other.send(68, close);
            assertEquals(0, other.read(68).getInt(0));
            assertTrue(toastIs("平仓成功"));
            assertTrue(app().getPositions().isEmpty());
            assertEquals(1, app().getClosedTrades().size());
            assertEquals(1, account().listView.getAdapter().getCount());
        }
    }
}
