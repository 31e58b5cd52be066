/*
 * Tests OrderFragment's order page on its own: the fragment sits in a bare activity with one Ag15
 * quote seeded on MyApplication. Buttons are clicked, and the toast each click produces is read
 * back. The shared root field links the helpers: orderPage must run first so that tap fills and
 * clicks views of the fresh fragment. Checks cover the deadline wheels, the guards before a market
 * order and before a pending order in each of the four modes, and the price a plus tap seeds into
 * an empty field.
 */
package com.he.hswinner.account.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.he.hswinner.R;
import com.he.hswinner.model.AppConfig;
import com.he.hswinner.model.DrawOptions;
import com.he.hswinner.model.IndicatorPoint;
import com.he.hswinner.socket.SessionReset;
import com.he.hswinner.socket.SocketManager;
import com.he.hswinner.until.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import kankan.wheel.widget.WheelView;

@RunWith(RobolectricTestRunner.class)
public class OrderFragmentTest {

    @Test
    public void pendingOrderDeadlineFollowsTheWheels() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrderFragment fragment = new OrderFragment();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.getView();

        // 低价买入 → 截止时间 → 选择具体时间
        root.findViewById(R.id.menu_text_1).performClick();
        // Choosing a specific time brings up the five wheels the label then follows.
        root.findViewById(R.id.deadline_text).performClick();
        root.findViewById(R.id.deadline_pick_selected_tv).performClick();
        TextView label = (TextView) root.findViewById(R.id.deadline_text);
        WheelView year = (WheelView) root.findViewById(R.id.id_year);
        WheelView month = (WheelView) root.findViewById(R.id.id_month);
        WheelView day = (WheelView) root.findViewById(R.id.id_date);
        WheelView hour = (WheelView) root.findViewById(R.id.id_hour);
        WheelView minute = (WheelView) root.findViewById(R.id.id_min);
        // The year wheel counts from the current year, the month and day wheels from zero (index +
        // 1), and the hour and minute wheels are read as they stand.
        int base = Calendar.getInstance().get(Calendar.YEAR);
        // The label shows the time the wheels start at.
        assertEquals(String.format("%d年%02d月%02d日  %02d:%02d", base + year.getCurrentItem(),
                month.getCurrentItem() + 1, day.getCurrentItem() + 1, hour.getCurrentItem(),
                minute.getCurrentItem()), label.getText().toString());

        // 31 January, then April: the day drops to the 30th and the month stays April.
        month.setCurrentItem(0);
        // Index 30 is the 31st of January; moving the month to April (index 3) must pull the day
        // back to index 29, the 30th.
        day.setCurrentItem(30);
        hour.setCurrentItem(9);
        minute.setCurrentItem(5);
        month.setCurrentItem(3);
        assertEquals(base + "年04月30日  09:05", label.getText().toString());

        // February has a 29th only in a leap year.
        GregorianCalendar gregorian = new GregorianCalendar();
        // leap is the offset of the first leap year at or after base. common is 1 when base itself
        // is leap and 0 otherwise, so base + common is never a leap year.
        int leap = 0;
        while (!gregorian.isLeapYear(base + leap)) leap++;
        int common = leap == 0 ? 1 : 0;
        year.setCurrentItem(leap);
        month.setCurrentItem(1);
        // Index 28 is the 29th, valid in the leap year; switching to the common year must clamp it
        // to the 28th.
        day.setCurrentItem(28);
        assertEquals((base + leap) + "年02月29日  09:05", label.getText().toString());
        year.setCurrentItem(common);
        assertEquals((base + common) + "年02月28日  09:05", label.getText().toString());
    }

    /**
     * Set by orderPage and used by tap, so tap reads views from the most recently built fragment.
     */
    private View root;

    /** What the order page says when its button is tapped with these fields. */
    private String tap(int button, Object lots, Object price, Object takeProfit, Object stopLoss) {
        ((EditText) root.findViewById(R.id.amount_text)).setText(String.valueOf(lots));
        ((EditText) root.findViewById(R.id.price_text)).setText(String.valueOf(price));
        ((EditText) root.findViewById(R.id.stop_profit_text)).setText(String.valueOf(takeProfit));
        ((EditText) root.findViewById(R.id.stop_lost_text)).setText(String.valueOf(stopLoss));
        // Resetting first means the returned text belongs to this click only; if the click shows
        // no toast, String.valueOf gives "null".
        ShadowToast.reset();
        root.findViewById(button).performClick();
        // Idling runs any work the click posted to the main looper before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** 齐鲁银15KG (limit 50 lots, 15 kg, margin 3%) asked at 3900 and bid at 3892. */
    private OrderFragment orderPage(double balance) {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        app.setMarketData(new DrawOptions());
        app.setBalance(balance);
        IndicatorPoint quote = new IndicatorPoint();
        quote.setText2("Ag15");
        quote.setWeight1(3900f);
        quote.setWeight2(3892f);
        ArrayList<IndicatorPoint> list = new ArrayList<IndicatorPoint>();
        list.add(quote);
        app.setStockList(0, list);
        // The default product is a static value set before the fragment is created, and it stays
        // set for later tests in the same process.
        AppConfig.defaultProduct = "LSAG15";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrderFragment fragment = new OrderFragment();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        root = fragment.getView();
        return fragment;
    }

    @Test
    public void marketOrderGuards() {
        // The session is cleared before and in finally so that a session id set here does not
        // carry into other tests.
        SessionReset.clear();
        orderPage(1000);
        assertEquals("请先登录", tap(R.id.btn_buy_more, 1, "", "", ""));
        SocketManager.getInstance().setSessionId("13900000000");
        try {
            assertEquals("请设置挂单手数", tap(R.id.btn_sell_out, "", "", "", ""));
            // 51 is one lot over the limit of 50; 0 lots is refused after that by its own check.
            assertEquals("挂单手数超过最大单笔交易手数", tap(R.id.btn_sell_out, 51, "", "", ""));
            assertEquals("挂单手数须大于零", tap(R.id.btn_buy_more, 0, "", "", ""));
            // A sell is weighed against the ask, a buy against the bid.
            assertEquals("止盈价格须低于当前买入价格", tap(R.id.btn_sell_out, 1, "", 3900, ""));
            assertEquals("止损价格须高于当前买入价格", tap(R.id.btn_sell_out, 1, "", 3800, 3900));
            assertEquals("止盈价格须高于当前卖出价格", tap(R.id.btn_buy_more, 1, "", 3892, ""));
            assertEquals("止损价格须低于当前卖出价格", tap(R.id.btn_buy_more, 1, "", 4000, 3892));
            // One lot holds 15 × 3892 × 3% = 1751.4 of margin: more than the balance of 1000.
            assertEquals("当前可用余额不足", tap(R.id.btn_sell_out, 1, "", 3800, 4000));
            // A buy with no stops passes the price checks and still fails on the same margin
            // against the balance of 1000.
            assertEquals("当前可用余额不足", tap(R.id.btn_buy_more, 1, "", "", ""));
        } finally {
            SessionReset.clear();
        }
    }

    @Test
    public void pendingOrderGuardsFollowEachModesSide() {
        SessionReset.clear();
        orderPage(1000);
        SocketManager.getInstance().setSessionId("13900000000");
        try {
            // 低价买入 below the ask, 高价卖出 above the bid, 突破买入 above the ask, 突破卖出 below the bid.
            int[] modes = {R.id.menu_text_1, R.id.menu_text_2, R.id.menu_text_3, R.id.menu_text_4};
            // Each wrong price equals the quote itself (ask 3900, bid 3892), so a price equal to
            // the quote counts as being on the wrong side.
            String[] wrongSide = {"挂单价格须低于当前买入价", "挂单价格须高于当前卖出价", "挂单价格须高于当前买入价",
                    "挂单价格须低于当前卖出价"};
            int[] wrongPrice = {3900, 3892, 3900, 3892};
            // Each good price lies 50 from the quote on the side its mode needs.
            int[] goodPrice = {3850, 3950, 3950, 3850};
            for (int mode = 0; mode < 4; mode++) {
                root.findViewById(R.id.top_text).performClick();
                root.findViewById(modes[mode]).performClick();
                int price = goodPrice[mode];
                // Modes 0 and 2 are the buys.
                boolean buy = mode % 2 == 0;
                // With no price typed, the page asks for one before any side check.
                assertEquals("请设置挂单价格", tap(R.id.order_tv, 1, "", "", ""));
                assertEquals(wrongSide[mode], tap(R.id.order_tv, 1, wrongPrice[mode], "", ""));
                // A buy takes profit above its price and stops loss below it; a sell the reverse.
                assertEquals(buy ? "止盈价格须高于挂单价格" : "止盈价格须低于挂单价格",
                        tap(R.id.order_tv, 1, price, price, ""));
                assertEquals(buy ? "止损价格须低于挂单价格" : "止损价格须高于挂单价格",
                        tap(R.id.order_tv, 1, price, "", price));
                // The margin is taken at the order's price.
                assertEquals("当前可用余额不足",
                        tap(R.id.order_tv, 1, price, price + (buy ? 10 : -10), price - (buy ? 10 : -10)));
            }
        } finally {
            SessionReset.clear();
        }
    }

    @Test
    public void emptyPriceStartsElevenFromTheQuoteOnTheModesSide() {
        // No session is set here; the plus tap works without one.
        orderPage(1000);
        int[] modes = {R.id.menu_text_1, R.id.menu_text_2, R.id.menu_text_3, R.id.menu_text_4};
        // From the ask 3900 and the bid 3892: 3900 − 11, 3892 + 11, 3900 + 11 and 3892 − 11, one
        // per mode.
        String[] seeds = {"3889.0", "3903.0", "3911.0", "3881.0"};
        for (int mode = 0; mode < 4; mode++) {
            root.findViewById(R.id.top_text).performClick();
            root.findViewById(modes[mode]).performClick();
            // With the price field empty, the first plus tap seeds it from the quote instead of
            // adding to a number.
            root.findViewById(R.id.price_plus).performClick();
            assertEquals(seeds[mode], ((TextView) root.findViewById(R.id.price_text)).getText().toString());
        }
    }
}
