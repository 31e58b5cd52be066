/*
 * Tests the login screen against the session's server. A right password signs in, loads the
 * positions, pending orders and closed trades the account already has, and fills the side menu. A
 * wrong password leaves the app signed out with a failure toast, the forgotten-password dialog
 * sends the account name, and an empty password is refused at once with no wait.
 */
package com.he.hswinner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.he.hswinner.R;
import com.he.hswinner.model.SeriesStyle;
import com.he.hswinner.model.Ticket;
import com.he.hswinner.socket.SocketManager;
import com.he.hswinner.until.MyApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public final StandInSession session = new StandInSession();

    @Test
    public void rightPasswordSignsInAndLoadsTheLists() throws Exception {
        String user = StandInSession.newUser("secret1");
        // The account already trades on another kind of client: one position, one closed trade, one pending order.
        try (OtherClient desktop = new OtherClient()) {
            assertTrue(desktop.login(user, "secret1", 1));
            // Each call returns 0 when the server accepts it; the ticket names are later matched
            // in the app's lists.
            assertEquals(0, desktop.open("LSAG15", 2, true, "held0000000000000000000000000001"));
            assertEquals(0, desktop.open("CU1T", 1, false, "done0000000000000000000000000001"));
            // Closing with the same code, count, side and ticket name as the open turns that trade
            // into the closed trade checked below.
            assertEquals(0, desktop.close("CU1T", 1, false, "done0000000000000000000000000001"));
            assertEquals(0, desktop.place("MOIL", 1, 1.0f, 0, "wait0000000000000000000000000001"));
        }
        final LoginActivity login = StandInSession.login(user, "secret1");

        // After the login reply the screen loads positions, pending orders and closed trades, then closes.
        assertTrue(StandInSession.until(login::isFinishing, 15000));
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertTrue(SocketManager.getInstance().isLoggedIn());
        assertEquals(user, app.getMarketData().getTitleText());
        // 500000 is the balance a new user starts with.
        assertEquals(500000.0, app.getBalance(), 0.001);
        assertEquals("held0000000000000000000000000001", ((Ticket) app.getPositions().get(0)).getName());
        assertEquals(2, ((Ticket) app.getPositions().get(0)).getCount());
        // The position opened under code LSAG15 is reported with product type Ag15.
        assertEquals("Ag15", ((Ticket) app.getPositions().get(0)).getProductType());
        assertEquals("done0000000000000000000000000001", ((SeriesStyle) app.getClosedTrades().get(0)).getName());
        assertEquals("wait0000000000000000000000000001", ((Ticket) app.getRestingOrders().get(0)).getName());
        // A successful login stores the account under "account" in the "data" preferences.
        assertEquals(user, login.getSharedPreferences("data", 0).getString("account", ""));

        // The home screen's side menu shows them.
        HomeActivity home = StandInSession.home().get();
        assertEquals(user, ((TextView) home.findViewById(R.id.menu_user_nickname)).getText().toString());
        // The balance shows with two decimals.
        assertEquals("500000.00", ((TextView) home.findViewById(R.id.menu_balance_number)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheFailure() throws Exception {
        String user = StandInSession.newUser("secret1");
        final LoginActivity login = StandInSession.login(user, "wrong99");

        // String.valueOf turns a missing toast into "null", so the poll keeps waiting instead of
        // throwing.
        assertTrue(StandInSession.until(() -> "登录失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 8000));
        // The screen stays open and the app stays signed out after a refused password.
        assertTrue(!login.isFinishing() && !SocketManager.getInstance().isLoggedIn());
    }

    @Test
    public void forgottenPasswordIsSent() throws Exception {
        String user = StandInSession.newUser("secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_tv_forget_password).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(user);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(StandInSession.until(() -> "密码发送成功，请查收！".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 8000));
    }

    @Test
    public void emptyPasswordIsAskedFor() throws Exception {
        StandInSession.login(StandInSession.newUser("secret1"), "");
        // Checked straight away, so the empty password is caught as soon as login is pressed,
        // before any reply arrives.
        assertEquals("密码不能为空", String.valueOf(ShadowToast.getTextOfLatestToast()));
    }
}
