package com.he.hswinner.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.he.hswinner.host.AppHost;
import com.he.hswinner.model.AppConfig;
import com.he.hswinner.model.IndicatorPoint;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stubs.Market;

/**
 * What the quote tests share: the app started the way Android starts it (splash, then the home
 * screen it opens) against the stand-ins (trading server, quote page, quote feed), its tab
 * screens, and the rows a list shows.
 */
final class QuoteApp {
    private QuoteApp() {
    }

    /**
     * The app started up to the home screen the splash opens, in the test's session (which
     * starts the stand-ins and closes the screen at its end).
     */
    static ActivityController<HomeActivity> start() throws Exception {
        AppConfig.defaultProduct = "LSAG15";
        AppConfig.selectedIndex = 0;
        Robolectric.buildActivity(SplashActivity.class).setup();
        final Intent[] next = new Intent[1];
        StandInSession.until(() -> (next[0] = AppHost.nextStartedActivity()) != null, 10000);
        if (next[0] == null || !HomeActivity.class.getName().equals(next[0].getComponent().getClassName())) {
            throw new AssertionError("the splash opened " + next[0]);
        }
        return StandInSession.home(next[0]);
    }

    /**
     * Waits (while the feed runs) until the destroyed screen's QuoteThread has read its last
     * message and ended: all screens share one static ZMQ socket, and a later screen's thread
     * must not wait on it beside this one.
     */
    static void ended(HomeActivity home) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            boolean alive = false;
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                alive |= t instanceof QuoteThread && ((QuoteThread) t).homeActivity == home;
            }
            if (!alive) {
                return;
            }
            Thread.sleep(20);
        }
    }

    static <T extends Activity> T tab(HomeActivity home, String tag) {
        return (T) home.getLocalActivityManager().getActivity(tag);
    }

    /** The items the list's adapter shows, in order. */
    static List<IndicatorPoint> rows(ListView list) {
        List<IndicatorPoint> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add((IndicatorPoint) list.getAdapter().getItem(i));
        }
        return rows;
    }

    static List<String> codes(List<IndicatorPoint> rows) {
        List<String> codes = new ArrayList<>();
        for (IndicatorPoint p : rows) {
            codes.add(p.getText2());
        }
        return codes;
    }

    static List<String> codes(int category) {
        List<String> codes = new ArrayList<>();
        for (Market.Product p : Market.get().products(category)) {
            codes.add(p.code);
        }
        return codes;
    }

    /** True when the row shows the product's live price as the stand-in's market has it now. */
    static boolean follows(IndicatorPoint row) {
        Market.Quote q = Market.get().quote(row.getText2());
        return Math.abs(row.getValue41() - q.last) < 1e-6;
    }

    /** The row view of position i, laid out by the list (for a tap). */
    static View rowView(ListView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.setSelection(i);
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }
}
