package com.he.hswinner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.he.hswinner.R;
import com.he.hswinner.socket.SocketManager;
import com.he.hswinner.until.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        StandInSession.start();
    }

    @After
    public void tearDown() {
        StandInSession.end();
    }

    private static LoginActivity loginWith(String account, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_accountno)).setText(account);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_btn_submit).performClick();
        return login;
    }

    @Test
    public void rightPasswordSignsInAndLoadsTheLists() throws Exception {
        String user = StandInSession.newUser("secret1");
        final LoginActivity login = loginWith(user, "secret1");

        // After the login reply the screen loads positions, pending orders and closed trades, then closes.
        assertTrue(StandInSession.until(login::isFinishing, 15000));
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertTrue(SocketManager.getInstance().isLoggedIn());
        assertEquals(user, app.getMarketData().getTitleText());
        assertEquals(500000.0, app.getBalance(), 0.001);
        assertEquals(user, login.getSharedPreferences("data", 0).getString("account", ""));
    }

    @Test
    public void wrongPasswordShowsTheFailure() throws Exception {
        String user = StandInSession.newUser("secret1");
        final LoginActivity login = loginWith(user, "wrong99");

        assertTrue(StandInSession.until(() -> "登录失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 8000));
        assertTrue(!login.isFinishing() && !SocketManager.getInstance().isLoggedIn());
    }

    @Test
    public void emptyPasswordIsAskedFor() throws Exception {
        loginWith(StandInSession.newUser("secret1"), "");
        assertEquals("密码不能为空", String.valueOf(ShadowToast.getTextOfLatestToast()));
    }
}
