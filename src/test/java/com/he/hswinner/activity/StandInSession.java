package com.he.hswinner.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.he.hswinner.R;

import com.he.hswinner.host.AppHost;
import com.he.hswinner.socket.SessionReset;
import com.he.hswinner.socket.SocketManager;
import com.he.hswinner.socket.SocketService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.StandIns;
import stubs.TradeServer;

/**
 * What the tests of the sign-in and account jobs share: the stand-in servers on loopback, the
 * app's SocketService as Android would bind it, a main looper run until something holds, and
 * the end of the session (SocketManager is one instance for the whole JVM).
 */
public final class StandInSession {
    private static final AtomicInteger users = new AtomicInteger();
    static SocketService service;
    private static final List<ActivityController<HomeActivity>> homes = new ArrayList<>();

    private StandInSession() {
    }

    public static TradeServer start() throws IOException {
        StandIns.start();
        SessionReset.clear();
        try {
            service = AppHost.bindServices();
        } catch (NullPointerException e) {
            // a bind an earlier test's thread asked for before this test's service was there
            service = AppHost.bindServices();
        }
        SessionReset.clear();
        return StandIns.trade();
    }

    /** A new account on the stand-in; the name is a phone number, as the app's register uses. */
    public static String newUser(String password) throws IOException {
        String name = "1390000" + String.format("%04d", users.incrementAndGet() + (int) (System.nanoTime() % 5000));
        StandIns.trade().addUser(name, password);
        return name;
    }

    /** Signs in through the app's login screen, which closes once the lists are loaded. */
    public static void signIn(String account, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_accountno)).setText(account);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_btn_submit).performClick();
        if (!until(login::isFinishing, 15000)) {
            throw new AssertionError("sign-in did not finish");
        }
    }

    /** Opens the home screen (with its tabs and the threads it starts); end() closes it. */
    public static ActivityController<HomeActivity> home() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        homes.add(home);
        return home;
    }

    /** Runs the main looper (paused mode) until the condition holds or millis pass. */
    public static boolean until(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
    }

    /**
     * Lets the request a screen sent on opening (e.g. the avatar download) end: the app takes one
     * request at a time and its reader polls at most once a second, so until then another request
     * is refused.
     */
    public static void settle() throws Exception {
        until(() -> false, 1500);
    }

    /** Ends the app's session and its service, as logging off and Android's unbind do. */
    public static void end() {
        for (ActivityController<HomeActivity> home : homes) {
            // Its thread asking for the initial quotes (81) stops, and so do the others on destroy.
            home.get().initDone = true;
            home.pause().stop().destroy();
        }
        homes.clear();
        SocketManager.getInstance().disconnect();
        if (service != null) {
            service.onDestroy();
            service = null;
        }
    }
}
