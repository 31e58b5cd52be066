package com.he.hswinner.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.he.hswinner.host.AppHost;
import com.he.hswinner.socket.SocketManager;
import com.he.hswinner.socket.SocketService;

import java.io.IOException;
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
final class StandInSession {
    private static final AtomicInteger users = new AtomicInteger();
    static SocketService service;

    private StandInSession() {
    }

    static TradeServer start() throws IOException {
        StandIns.start();
        service = AppHost.bindServices();
        return StandIns.trade();
    }

    /** A new account on the stand-in; the name is a phone number, as the app's register uses. */
    static String newUser(String password) throws IOException {
        String name = "1390000" + String.format("%04d", users.incrementAndGet() + (int) (System.nanoTime() % 5000));
        StandIns.trade().addUser(name, password);
        return name;
    }

    /** Runs the main looper (paused mode) until the condition holds or millis pass. */
    static boolean until(Callable<Boolean> condition, long millis) throws Exception {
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

    /** Ends the app's session and its service, as logging off and Android's unbind do. */
    static void end() {
        SocketManager.getInstance().disconnect();
        if (service != null) {
            service.onDestroy();
            service = null;
        }
    }
}
