/*
 * Tests the sign-in that Home starts on its own from saved preferences, and the sign-out that
 * follows when the same account signs in from another client. The Main tab lives inside Home's
 * LocalActivityManager under the id MAIN_ACTIVITY, so the test reaches its views through Home.
 */
package com.he.hswinner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.he.hswinner.R;
import com.he.hswinner.host.AppHost;
import com.he.hswinner.socket.SocketManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public final StandInSession session = new StandInSession();

    /**
     * Returns the Main tab as Home hosts it, not a separately built activity.
     */
    private static MainActivity main(HomeActivity home) {
        return (MainActivity) home.getLocalActivityManager().getActivity("MAIN_ACTIVITY");
    }

    @Test
    public void savedAccountSignsInAtStart() throws Exception {
        final String user = StandInSession.newUser("secret1");
        // A saved account and password with autoLogin true are what make Home sign in without the
        // login screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("data", 0).edit()
                .putString("account", user).putString("password", "secret1").putBoolean("autoLogin", true).commit();

        HomeActivity home = StandInSession.home().get();
        final TextView name = (TextView) main(home).findViewById(R.id.main_user);
        // Sign-in, then positions, pending orders and closed trades, then the nickname shows.
        assertTrue(StandInSession.until(() -> user.equals(name.getText().toString()), 15000));
        assertTrue(SocketManager.getInstance().isLoggedIn());
        // The server also records the sign-in, not only the app.
        assertTrue(session.server.signedIn(user));
    }

    @Test
    public void signingInElsewhereSignsThisDeviceOut() throws Exception {
        String user = StandInSession.newUser("secret1");
        StandInSession.signIn(user, "secret1");
        ActivityController<HomeActivity> home = StandInSession.home();
        // Clearing the record means the Home intent found below can only come from the sign-in on
        // the other client.
        AppHost.clearStartedActivities();

        try (OtherClient phone = new OtherClient()) {
            assertTrue(phone.login(user, "secret1", 2));
            // The stand-in pushes 55 to the first connection; the app reopens Home with "kick".
            final Intent[] kick = new Intent[1];
            // The one-element array carries the result out of the lambda, which can only capture
            // effectively final locals.
            assertTrue(StandInSession.until(() -> (kick[0] = AppHost.nextStartedActivity(HomeActivity.class)) != null, 8000));
            assertTrue(kick[0].getBooleanExtra("kick", false));
            // Delivers the kick intent to the existing Home, as the system would for an activity
            // that is already running.
            home.newIntent(kick[0]);
            // The condition is never true, so this only lets pending work run for 300 ms; its
            // result is ignored.
            StandInSession.until(() -> false, 300);
        }
        assertFalse(SocketManager.getInstance().isLoggedIn());
        // The default of true makes a missing key fail, so the kick must have stored autoLogin as
        // false.
        assertFalse(home.get().getSharedPreferences("data", 0).getBoolean("autoLogin", true));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您的账户已经在另一台设备上登录", shadowOf(dialog).getMessage().toString());
    }
}
