/*
 * Two tests of the search screen. The first starts the app to its home screen, waits until lists 0
 * and 2 each hold 8 products, opens search from Main's search control and drives typing, the clear
 * control, the favourite buttons and a tap on a result, then returns the result to Main as Android
 * would and checks the chart tab and Main's favourite list. The second fills the application's
 * lists directly, so the matching rules are checked on four known points.
 */
package com.he.hswinner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.he.hswinner.R;
import com.he.hswinner.host.AppHost;
import com.he.hswinner.model.AppConfig;
import com.he.hswinner.model.IndicatorPoint;
import com.he.hswinner.until.MyApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * Search: typing part of a code or a name lists the matching products of
 * lists 0 and 2, the clear control empties the field, "+"/"-" add and remove favourites (which
 * Main then lists as 我的自选), and a result opens that product's chart.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * Held in a field, which lets the session rule reach the home screen and close it.
     */
    private ActivityController<HomeActivity> home;

    @Rule
    public final StandInSession session = new StandInSession();

    /**
     * The text is set and the results list is then read back, so callers see what the screen shows
     * after filtering.
     */
    private static ListView type(SearchActivity search, String text) {
        ((EditText) search.findViewById(R.id.search_edit)).setText(text);
        return search.findViewById(R.id.search_listview);
    }

    /**
     * Looks up the code's position among the adapter's rows; the code must be listed, since
     * indexOf gives -1 otherwise.
     */
    private static void toggleFavourite(ListView results, String code) {
        int i = QuoteApp.codes(QuoteApp.rows(results)).indexOf(code);
        QuoteApp.rowView(results, i).findViewById(R.id.item_main_increase).performClick();
    }

    @Test
    public void searchListsMatchesSetsFavouritesAndOpensAProduct() throws Exception {
        home = QuoteApp.start();
        MainActivity main = QuoteApp.tab(home.get(), "MAIN_ACTIVITY");
        MyApplication app = (MyApplication) main.getApplication();
        assertTrue(StandInSession.until(() -> app.getListByIndex(0).size() == 8 && app.getListByIndex(2).size() == 8, 15000));

        main.findViewById(R.id.main_search).performClick();
        // The click only records the intent; the test builds SearchActivity from it itself and
        // pauses home first, as it goes behind.
        Intent intent = AppHost.nextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        home.pause();
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class, intent).setup();
        SearchActivity search = controller.get();

        // Part of a code, any case, and part of a name.
        ListView results = type(search, "cu");
        // Matches from list 0 come before those of list 2, in list order: "Cu" then "CU1T" and
        // "CU5T".
        assertEquals(Arrays.asList("Cu", "CU1T", "CU5T"), QuoteApp.codes(QuoteApp.rows(results)));
        // Compared as a set, because only membership, not order, is checked for a name match.
        assertEquals(new HashSet<>(Arrays.asList("AG1KG", "AG15KG", "AG30KG", "AG100KG")),
                new HashSet<>(QuoteApp.codes(QuoteApp.rows(type(search, "白银")))));

        // The clear control at the right end of the field empties it.
        EditText edit = search.findViewById(R.id.search_edit);
        QuoteApp.rowView(results, 0); // lays the screen out
        edit.layout(0, 0, 600, 100);
        // One pixel inside the right padding edge, e.g. a width of 600 and a right padding p give
        // 599 − p, where the clear control is; y 50 is the middle of the 100-pixel height.
        float x = edit.getWidth() - edit.getPaddingRight() - 1;
        long now = SystemClock.uptimeMillis();
        edit.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 50, 0));
        edit.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 50, 0));
        assertEquals("", edit.getText().toString());
        // An empty field lists no results.
        assertEquals(0, results.getAdapter().getCount());

        // "+" adds, "-" removes.
        results = type(search, "cu");
        // "Cu" is toggled once (added), "CU1T" twice (added then removed), so row 0 shows "-" and
        // row 1 shows "+".
        toggleFavourite(results, "Cu");
        toggleFavourite(results, "CU1T");
        toggleFavourite(results, "CU1T");
        assertEquals("-", ((TextView) QuoteApp.rowView(results, 0).findViewById(R.id.item_main_increase)).getText().toString());
        assertEquals("+", ((TextView) QuoteApp.rowView(results, 1).findViewById(R.id.item_main_increase)).getText().toString());

        // A result opens its product: the search closes with OK, and Main selects the chart tab.
        results.performItemClick(QuoteApp.rowView(results, 2), 2, 2);
        assertTrue(search.isFinishing());
        assertEquals("CU5T", AppConfig.defaultProduct);
        // The search screen is closed before its result is delivered.
        controller.pause().stop().destroy();
        // As Android does: the result first, then the home screen resumes.
        shadowOf(main).receiveResult(intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        home.resume();
        AppHost.run(300);
        assertEquals("CHART_ACTIVITY", home.get().getTabHost().getCurrentTabTag());
        assertEquals("CU5T", ((TextView) QuoteApp.tab(home.get(), "CHART_ACTIVITY").findViewById(R.id.tv_code)).getText().toString());

        // Main lists the favourites.
        ((android.widget.RadioButton) home.get().findViewById(R.id.home_tab_main)).performClick();
        AppHost.run(300);
        assertEquals("我的自选", ((TextView) main.findViewById(R.id.recommend_tv)).getText().toString());
        // Only "Cu" remains a favourite after the toggles above.
        assertEquals(Arrays.asList("Cu"), QuoteApp.codes(QuoteApp.rows((ListView) main.findViewById(R.id.main_listview))));
    }

    @Test
    public void matchIsOnCodeIgnoringCaseOrOnName() {
        // setStockList replaces lists 0 and 2 with four points, so the results depend on them
        // alone.
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        app.setStockList(0, Arrays.asList(point("Ag15", "齐鲁银15KG"), point("Cu", "现货铜")));
        app.setStockList(2, Arrays.asList(point("AG1KG", "现货白银1KG"), point("CU1T", "现货铜1T")));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();

        // "aG" matches the codes "Ag15" and "AG1KG" regardless of case; list 0's match comes
        // first.
        assertEquals(Arrays.asList("Ag15", "AG1KG"), QuoteApp.codes(QuoteApp.rows(type(search, "aG"))));
        // The name "现货铜" matches "Cu" and "CU1T"; "现货白银1KG" shares only its first two characters
        // with it.
        assertEquals(Arrays.asList("Cu", "CU1T"), QuoteApp.codes(QuoteApp.rows(type(search, "现货铜"))));
        // Spaces around the text are ignored and the code matches regardless of case; "Ag15" and
        // "齐鲁银15KG" do not contain "1KG", so only "AG1KG" is listed.
        assertEquals(Arrays.asList("AG1KG"), QuoteApp.codes(QuoteApp.rows(type(search, " 1kg "))));
        assertEquals(0, QuoteApp.rows(type(search, "KG银")).size()); // a name part is matched as typed
        // Text of only spaces lists nothing, as an empty field does.
        assertEquals(0, QuoteApp.rows(type(search, "  ")).size());
    }

    /**
     * Only the code (text2) and name (text1) are set, the two fields the search matches on.
     */
    private static IndicatorPoint point(String code, String name) {
        IndicatorPoint p = new IndicatorPoint();
        p.setText2(code);
        p.setText1(name);
        return p;
    }
}
