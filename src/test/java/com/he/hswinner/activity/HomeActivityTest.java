package com.he.hswinner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.he.hswinner.R;
import com.he.hswinner.until.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.TradeServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private TradeServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInSession.start();
    }

    @After
    public void tearDown() {
        StandInSession.end();
    }

    @Test
    public void fundResetRestoresTheBalanceAndUsesOneReset() throws Exception {
        String user = StandInSession.newUser("secret1");
        server.setFunds(user, 80000);
        StandInSession.signIn(user, "secret1");
        HomeActivity home = StandInSession.home().get();
        final TextView balance = (TextView) home.findViewById(R.id.menu_balance_number);
        assertEquals("80000.00", balance.getText().toString());
        StandInSession.settle();

        home.findViewById(R.id.menu_btn_reset).performClick();
        assertTrue(StandInSession.until(() -> "500000.00".equals(balance.getText().toString()), 8000));
        assertEquals("重置资金成功", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertEquals(500000.0, server.funds(user), 0.001);
        assertEquals(2, server.resets(user));
        assertEquals(2, ((MyApplication) RuntimeEnvironment.getApplication()).getMarketData().getStepSize());
    }
}
