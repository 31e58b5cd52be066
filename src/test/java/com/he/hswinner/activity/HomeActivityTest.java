/*
 * Signs a new user in with funds set to 80000, opens Home, waits for its first requests to finish
 * and then presses the reset button. It then checks that the balance text, the toast, the server's
 * stored funds and reset count, and the app's step size all changed together.
 */
package com.he.hswinner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.he.hswinner.R;
import com.he.hswinner.until.MyApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    @Rule
    public final StandInSession session = new StandInSession();

    @Test
    public void fundResetRestoresTheBalanceAndUsesOneReset() throws Exception {
        String user = StandInSession.newUser("secret1");
        // 80000 differs from the 500000 that a reset gives, so a change in the balance text shows
        // that the reset happened.
        session.server.setFunds(user, 80000);
        StandInSession.signIn(user, "secret1");
        final HomeActivity home = StandInSession.home().get();
        final TextView balance = (TextView) home.findViewById(R.id.menu_balance_number);
        assertEquals("80000.00", balance.getText().toString());
        // Home first asks for the initial quotes and the avatar; the app takes one request at a time.
        assertTrue(StandInSession.until(() -> home.initDone, 10000));
        StandInSession.settle();

        home.findViewById(R.id.menu_btn_reset).performClick();
        // The reset reply arrives asynchronously, so the balance text is polled for up to 8000 ms.
        assertTrue(StandInSession.until(() -> "500000.00".equals(balance.getText().toString()), 8000));
        assertEquals("重置资金成功", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertEquals(500000.0, session.server.funds(user), 0.001);
        assertEquals(2, session.server.resets(user));
        // Both the server's reset count and the app's step size read 2 after the single reset.
        assertEquals(2, ((MyApplication) RuntimeEnvironment.getApplication()).getMarketData().getStepSize());
    }
}
