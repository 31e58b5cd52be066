package com.he.hswinner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.he.hswinner.R;
import com.he.hswinner.activity.chart.SmartActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Buying smart mode (PayActivity) against the stand-ins: the order goes to the trading server (46),
 * the payment page opens in a browser, and the result dialog asks the server for the order's status
 * (47), which only a test's own call on the stand-in makes paid.
 */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
    @Rule
    public final StandInSession session = new StandInSession();

    /**
     * Polls up to 8 s, storing the match in a one-slot array because the lambda can't assign a
     * local. Only the latest dialog counts, and only while it is showing with exactly this
     * message.
     */
    private static AlertDialog dialog(String message) throws Exception {
        AlertDialog[] found = new AlertDialog[1];
        assertTrue(message, StandInSession.until(() -> {
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            if (latest != null && latest.isShowing() && message.equals(String.valueOf(shadowOf(latest).getMessage()))) {
                found[0] = latest;
            }
            return found[0] != null;
        }, 8000));
        return found[0];
    }

    private static void press(AlertDialog dialog, int which) throws Exception {
        // Settling after the click lets the server round trip started by the button finish before
        // the next check.
        dialog.getButton(which).performClick();
        StandInSession.settle();
    }

    /** The browser intent for the payment page of this price, or fails. */
    private static Uri payPage(int price) throws Exception {
        Intent[] found = new Intent[1];
        assertTrue("browser for " + price, StandInSession.until(() -> {
            // Each poll takes the next started activity off the queue, so intents that aren't
            // ACTION_VIEW are consumed and dropped.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                found[0] = next;
            }
            return found[0] != null;
        }, 8000));
        Uri page = found[0].getData();
        assertEquals("pay.example", page.getHost());
        // Each price has its own page path, e.g. 1888 gives /paydo/alipayapi1888.php.
        assertEquals("/paydo/alipayapi" + price + ".php", page.getPath());
        assertEquals(String.valueOf(price), page.getQueryParameter("price"));
        return page;
    }

    @Test
    public void aRefusedTrialLeadsToTheBuyPanelAtTheNextSignIn() throws Exception {
        String user = StandInSession.newUser("secret1");
        StandInSession.signIn(user, "secret1");
        StandInSession.settle();
        SmartActivity smart = Robolectric.buildActivity(SmartActivity.class).setup().get();
        smart.findViewById(R.id.smart_try).performClick(); // code 69: the stand-in refuses
        assertTrue(StandInSession.until(() -> "试用失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 8000));

        // Signing in again reloads the account after the refused trial. The new SmartActivity must
        // then show the buy panel and hide the trial panel.
        StandInSession.signIn(user, "secret1");
        smart = Robolectric.buildActivity(SmartActivity.class).setup().get();
        assertEquals(View.VISIBLE, smart.findViewById(R.id.smart_layout_buy).getVisibility());
        assertEquals(View.GONE, smart.findViewById(R.id.smart_layout_try).getVisibility());
        smart.findViewById(R.id.smart_purchase).performClick();
        // The purchase click only starts PayActivity; the test builds the activity from that
        // intent itself.
        Intent buy = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), buy.getComponent().getClassName());
        StandInSession.settle();
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, buy).setup().get();
        pay.findViewById(R.id.smart_purchase_1).performClick();
        payPage(1888);
        press(dialog("支付结果"), DialogInterface.BUTTON_NEGATIVE); // 支付成功 -> 47: unpaid
        dialog("支付未成功，您可以点击“再次支付”进行重新支付");
    }

    @Test
    public void eachPriceOrdersAndTheResultDialogAsksTheOrderStatus() throws Exception {
        // Without a session, a purchase click stops at a toast.
        PayActivity logout = Robolectric.buildActivity(PayActivity.class).setup().get();
        logout.findViewById(R.id.smart_purchase_1).performClick();
        assertEquals("请先登录", String.valueOf(ShadowToast.getTextOfLatestToast()));

        String user = StandInSession.newUser("secret1");
        StandInSession.signIn(user, "secret1");
        StandInSession.settle();
        PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
        int[] buttons = {R.id.smart_purchase_1, R.id.smart_purchase_2, R.id.smart_purchase_3, R.id.smart_purchase_4};
        int[] prices = {1888, 3888, 5888, 8888};
        for (int i = 0; i < 4; i++) {
            pay.findViewById(buttons[i]).performClick(); // code 46, then the browser
            Uri page = payPage(prices[i]);
            // The order number sent to the browser is the one kept in pay.orderNo, and it ends
            // with the user name.
            assertEquals(pay.orderNo, page.getQueryParameter("orderId"));
            assertTrue(pay.orderNo.endsWith(user));
            AlertDialog result = dialog("支付结果");
            // The first three result dialogs are dismissed so each price places its own order; the
            // last one stays open for the status checks below.
            if (i < 3) {
                result.dismiss();
                StandInSession.settle();
            }
        }

        // unpaid (the billing stand-in's answer): the app's unpaid answer, and 再次支付 reopens the page
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE); // 支付成功 -> 47
        AlertDialog unpaid = dialog("支付未成功，您可以点击“再次支付”进行重新支付");
        assertEquals("再次支付", unpaid.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        press(unpaid, DialogInterface.BUTTON_POSITIVE); // 47 again: still unpaid
        // Paying again reopens the page of the last price, 8888.
        payPage(8888);
        AlertDialog again = dialog("支付结果");

        // the test marks the order paid on the stand-in: 支付成功, and 再次支付 is not needed
        session.server.markPaid(pay.orderNo);
        press(again, DialogInterface.BUTTON_NEGATIVE);
        dialog("支付成功");
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // After this message the next line waits for the result dialog again, now for an order
        // that is already paid.
        pay.handler.sendEmptyMessage(2);
        press(dialog("支付结果"), DialogInterface.BUTTON_POSITIVE);
        dialog("支付已成功，无需再次支付");
        // No browser was started, so a paid order's page is not reopened.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
