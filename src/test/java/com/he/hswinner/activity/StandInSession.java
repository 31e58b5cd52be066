package com.he.hswinner.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.he.hswinner.R;

import com.he.hswinner.host.AppHost;
import com.he.hswinner.model.AppConfig;
import com.he.hswinner.socket.SessionReset;
import com.he.hswinner.socket.SocketManager;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.Market;
import stubs.StandIns;
import stubs.TradeServer;

/**
 * One test's session of the app against the stand-in servers on loopback, as a rule
 * ({@code @Rule public final StandInSession session = new StandInSession();}): before the test the
 * stand-ins run, the app's SocketService is there to bind as Android would bind it, and nothing an
 * earlier test left is going on; after it, the screens it opened are closed and the session ends.
 * Robolectric keeps one JVM (and one sandbox per configuration) for all test classes, so what
 * would end with the app's process here outlives a test: the screens' threads (HomeActivity's
 * request for the initial quotes (81), which would take the app's one request slot in a later
 * test, its quote feed and quote page readers, the chart's refreshers), SocketManager (one
 * instance), the services, AppConfig's statics and the market's pace. All of it is ended or put
 * back here. The static helpers (sign-in, the home screen, running the main looper) serve the
 * tests.
 */
public final class StandInSession extends ExternalResource {
    private static final AtomicInteger users = new AtomicInteger();
    private static final List<ActivityController<HomeActivity>> homes = new ArrayList<>();
    private static double normalSpeed = -1;

    /** The trading server's stand-in, for the test's own calls. */
    public TradeServer server;

    @Override
    protected void before() throws IOException {
        resetAppConfig();
        server = start();
    }

    @Override
    protected void after() {
        end();
    }

    /**
     * Starts the stand-ins (if not running) and a fresh app session, as a new process of the app
     * would have it (AppConfig as the test left it); what earlier sessions left is ended.
     */
    public static TradeServer start() throws IOException {
        StandIns.start();
        stopAppThreads();
        SessionReset.clear();
        AppHost.endServices();
        AppHost.bindServices();
        // The app binds anew (SocketManager is one instance for the JVM) and is handed this service.
        SessionReset.clear();
        return StandIns.trade();
    }

    /** A new account on the stand-in; the name is a phone number, as the app's register uses. */
    public static String newUser(String password) throws IOException {
        String name = "1390000" + String.format("%04d", users.incrementAndGet() + (int) (System.nanoTime() % 5000));
        StandIns.trade().addUser(name, password);
        return name;
    }

    /** The app's login screen, the account and password typed in and submitted. */
    public static LoginActivity login(String account, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_accountno)).setText(account);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_btn_submit).performClick();
        return login;
    }

    /** Signs in through the app's login screen, which closes once the lists are loaded. */
    public static void signIn(String account, String password) throws Exception {
        settle();
        LoginActivity login = login(account, password);
        if (!until(login::isFinishing, 15000)) {
            throw new AssertionError("sign-in did not finish");
        }
    }

    /** Opens the home screen (with its tabs and the threads it starts); the session's end closes it. */
    public static ActivityController<HomeActivity> home() {
        return home(null);
    }

    /** Opens the home screen with the intent the app started it with. */
    public static ActivityController<HomeActivity> home(Intent intent) {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, intent).setup();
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
     * Lets the requests a screen sent on opening (e.g. the avatar download) end: the app takes one
     * request at a time (its reader polls at most once a second), and refuses another meanwhile.
     */
    public static void settle() throws Exception {
        until(SessionReset::idle, 8000);
    }

    /**
     * Also waits for the home screen's first quotes (81), which its thread asks for until they
     * come: an order or stop sent meanwhile would be refused.
     */
    public static void settle(HomeActivity home) throws Exception {
        if (!until(() -> home.initDone, 10000)) {
            throw new AssertionError("no first quotes");
        }
        settle();
    }

    /**
     * The stand-in's market walks barsPerSecond bars a second (one by default) until the session
     * ends, for a test that waits on the market to move (e.g. for a new signal).
     */
    public static void marketSpeed(double barsPerSecond) {
        if (normalSpeed < 0) {
            normalSpeed = Market.get().speed();
        }
        Market.get().speed(barsPerSecond);
    }

    /** Ends the app's session: its screens, their threads, the service, as logging off and the end of the process do. */
    public static void end() {
        for (ActivityController<HomeActivity> home : homes) {
            if (!home.get().isDestroyed()) {
                // Its thread asking for the initial quotes (81) stops, and so do the others on destroy.
                home.get().initDone = true;
                home.pause().stop().destroy();
            }
        }
        homes.clear();
        stopAppThreads();
        SessionReset.clear();
        AppHost.endServices();
        if (normalSpeed >= 0) {
            Market.get().speed(normalSpeed);
            normalSpeed = -1;
        }
        resetAppConfig();
    }

    /**
     * Ends the threads the app's screens and service started (in this sandbox or an earlier one):
     * each loops on its owner's flag, which is set as the owner's end would set it, and the thread
     * is waited for. A thread blocked on the quote feed ends with the feed's next message. A chart
     * loader left waiting for bars would hold up every later loader (AsyncTask's one queue).
     */
    static void stopAppThreads() {
        long end = System.currentTimeMillis() + 10000;
        List<Thread> left;
        do {
            left = new ArrayList<>();
            for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
                Thread t = e.getKey();
                if (t.isAlive() && waitsForBars(e.getValue())) {
                    t.interrupt(); // a chart's loader (AsyncTask) waiting for bars (75, 78) that will not come
                    left.add(t);
                }
                if (!t.isAlive() || !t.getClass().getName().startsWith("com.he.hswinner.")) {
                    continue;
                }
                switch (t.getClass().getSimpleName()) {
                    case "InitRequestThread":
                        set(get(t, "homeActivity"), "initDone", true);
                        t.interrupt(); // waiting for a reply that will not come
                        break;
                    case "QuoteThread":
                    case "HqPageThread":
                        set(get(t, "homeActivity"), "initDone", true);
                        set(get(t, "homeActivity"), "running", false);
                        break;
                    case "ChartUpdateThread":
                    case "ChartRefreshThread":
                        set(get(t, "chartActivity"), "active", false);
                        break;
                    case "SocketReadThread":
                        set(get(t, "service"), "running", false);
                        break;
                    default:
                        break; // short-lived (a write, a save): waited for
                }
                left.add(t);
            }
            if (left.isEmpty()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
        System.err.println("StandInSession: app threads still running: " + left);
    }

    private static boolean waitsForBars(StackTraceElement[] stack) {
        for (StackTraceElement frame : stack) {
            if (frame.getClassName().equals(SocketManager.class.getName()) && frame.getMethodName().startsWith("query")) {
                return true;
            }
        }
        return false;
    }

    private static Object get(Object o, String field) {
        try {
            Field f = o.getClass().getDeclaredField(field);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Object o, String field, boolean value) {
        try {
            Class<?> c = o.getClass();
            while (true) {
                try {
                    Field f = c.getDeclaredField(field);
                    f.setAccessible(true);
                    f.setBoolean(o, value);
                    return;
                } catch (NoSuchFieldException e) {
                    c = c.getSuperclass();
                    if (c == null) {
                        throw e;
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Puts AppConfig's statics back to what a new process starts with: its class is loaded once
     * more on its own (its initialisers run again) and each field's fresh value is copied over.
     */
    static void resetAppConfig() {
        final String name = AppConfig.class.getName();
        final ClassLoader sandbox = AppConfig.class.getClassLoader();
        try {
            final byte[] bytes;
            try (InputStream in = sandbox.getResourceAsStream(name.replace('.', '/') + ".class")) {
                bytes = in.readAllBytes();
            }
            Class<?> fresh = new ClassLoader(sandbox) {
                @Override
                protected Class<?> loadClass(String n, boolean resolve) throws ClassNotFoundException {
                    if (!n.equals(name)) {
                        return super.loadClass(n, resolve);
                    }
                    synchronized (getClassLoadingLock(n)) {
                        Class<?> c = findLoadedClass(n);
                        return c != null ? c : defineClass(n, bytes, 0, bytes.length);
                    }
                }
            }.loadClass(name);
            for (Field f : AppConfig.class.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) && !Modifier.isFinal(m)) {
                    Field g = fresh.getDeclaredField(f.getName());
                    f.setAccessible(true);
                    g.setAccessible(true);
                    f.set(null, g.get(null));
                }
            }
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("AppConfig not reset", e);
        }
    }
}
