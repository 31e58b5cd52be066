/*
 * Exercises the chart tab of HomeActivity under Robolectric on a fixed 360x640 dp xhdpi screen.
 * Each test saves a period in the "int" preferences keyed by the socket session id, builds home
 * through StandInSession, selects tab 2 and waits until the ChartActivity held by the local
 * activity manager has drawn bars. Helpers then act as a user would, through popup rows, clicks,
 * raw MotionEvents for crosshair, drag and pinch, and simulated rotations. They read state back
 * through public fields, static AppConfig flags, ReflectionHelpers and the Market quotes the bars
 * are compared with. tearDown calls KLinePage.route() after each test, since one test reroutes the
 * K-line page to an empty reply.
 */
package com.he.hswinner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.he.hswinner.R;
import com.he.hswinner.host.AppHost;
import com.he.hswinner.activity.chart.IndexPickActivity;
import com.he.hswinner.activity.chart.InterfaceSetActivity;
import com.he.hswinner.chart.drawing.CrosshairView;
import com.he.hswinner.model.AppConfig;
import com.he.hswinner.model.GoodsItem;
import com.he.hswinner.model.IndicatorPoint;
import com.he.hswinner.socket.SocketManager;
import com.he.hswinner.until.DateTimeUtil;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import stubs.HttpStub;
import stubs.KLinePage;
import stubs.Market;

/**
 * The chart tab (ChartActivity inside HomeActivity) against the stand-ins on loopback: category-0
 * products, whose bars, minutes and live quotes come over HTTP (KLinePage, QuotePage).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChartActivityTest {
    /**
     * Shared formatter that turns a bar's date and time strings into epoch millis and formats the
     * market's date.
     */
    private static final DateTimeUtil TIME = new DateTimeUtil();
    @Rule
    public final StandInSession session = new StandInSession();
    /**
     * Set by openChart or by the first test; chart(), rotate and drawScreen read it, so one of
     * those must run first.
     */
    private ActivityController<HomeActivity> home;

    @After
    public void tearDown() {
        KLinePage.route();
    }

    private ChartActivity chart() {
        // LocalActivityManager gives null for a tag it has not started, which the first test
        // asserts against.
        return (ChartActivity) home.get().getLocalActivityManager().getActivity("CHART_ACTIVITY");
    }

    /** Home with the chart tab open on the saved period (AppConfig.mode), its bars drawn. */
    private ChartActivity openChart(int mode) throws Exception {
        // The period is saved before home is built, so the value is in place when it is read.
        savePeriod(mode);
        home = StandInSession.home();
        home.get().selectTab(2);
        ChartActivity chart = chart();
        // The first load is given 20000 as its limit; until reports whether drawn became true in
        // time.
        assertTrue("bars drawn", StandInSession.until(() -> drawn(chart), 20000));
        return chart;
    }

    /** The period the chart saved last (SettingsStore, read back by MainActivity at start): 0..8 = M1..MN. */
    private static void savePeriod(int mode) {
        // commit writes synchronously, unlike apply, so the value is stored before home is
        // created. With a session id of 7 the key is Time_period7.
        RuntimeEnvironment.getApplication().getSharedPreferences("int", 0).edit()
                .putInt("Time_period" + SocketManager.getInstance().getSessionId(), mode).commit();
    }

    /** A load has finished and the chart holds its bars (ChartHandler 1 or 30 drew them). */
    private static boolean drawn(ChartActivity chart) {
        // needHistoryLoad true and refreshing false mark a finished load. Both klineBars and the
        // view's OHLC list must be non-empty, and AppConfig.debugMode and printPreview must both
        // be false.
        return chart.needHistoryLoad && !chart.refreshing && chart.klineBars.size() > 0
                && chart.chartView.getOHLCData().size() > 0 && !AppConfig.debugMode && !AppConfig.printPreview;
    }

    private static long millis(GoodsItem bar) {
        // Joins unit (the date) and remark (the time) with a space before parsing; a bar with
        // remark 06:00:00 parses to 06:00 on its date.
        return TIME.parseToMillis(bar.getUnit() + " " + bar.getRemark());
    }

    private static int drawable(ImageView view) {
        // The resource id the view's drawable was created from, so button icons can be compared
        // with R.drawable ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Clicks row of the popup the button opened (period or chart type). */
    private static void pickRow(ChartActivity chart, int button, int row) {
        chart.findViewById(button).performClick();
        // The latest popup the application shadow saw, so this must come straight after the click
        // that opened it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView().findViewById(R.id.popupwindow_chart_listview);
        // A null view still runs the list's item-click listener with this position and id.
        list.performItemClick(null, row, row);
        // Dismissed so the popup does not stay showing into the next pick or check.
        popup.dismiss();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; this is a single-pointer event at (x, y) with no
        // meta state.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        // Dispatching on the view runs its touch handling directly, without the window; recycle
        // then returns the event to the pool.
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void listRowOpensChartAndEachPeriodShowsItsBars() throws Exception {
        savePeriod(1); // M5
        home = StandInSession.home();
        MainActivity main = (MainActivity) home.get().getLocalActivityManager().getActivity("MAIN_ACTIVITY");
        ListView rows = (ListView) main.findViewById(R.id.main_listview);
        // A one-element array lets the lambda store the found row, and -1 means not found yet. The
        // scan repeats until the list holds the product, keeping the last matching index.
        int[] row = {-1};
        assertTrue(StandInSession.until(() -> {
            for (int i = 0; i < rows.getCount(); i++) {
                if ("Oil50".equals(((IndicatorPoint) rows.getItemAtPosition(i)).getText2())) {
                    row[0] = i;
                }
            }
            return row[0] >= 0;
        }, 15000));
        // The chart tab is looked up only after this click, which the test expects to bring the
        // chart up for that row.
        rows.performItemClick(null, row[0], row[0]);

        ChartActivity chart = chart();
        assertNotNull(chart);
        assertTrue(StandInSession.until(() -> drawn(chart), 20000));
        assertEquals("齐鲁油50T", ((TextView) chart.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Oil50", ((TextView) chart.findViewById(R.id.tv_code)).getText().toString());
        assertEquals(R.drawable.chart_period5, drawable(chart.periodButton));
        List<GoodsItem> bars = chart.chartView.getOHLCData();
        // The last bar is live, so the gap is taken between the two before it: for M5, 5 × 60000 =
        // 300000 ms.
        assertEquals(5 * 60000L, millis(bars.get(bars.size() - 2)) - millis(bars.get(bars.size() - 3)));
        // prices of the stand-in's Oil50, and the saved overlay (BOLL) and sub-chart (MACD) computed
        Market.Quote quote = Market.get().quote("Oil50");
        // The allowed drift is 2% of the quote's last price, so a last of 3000 allows ±60.
        assertEquals(quote.last, bars.get(bars.size() - 1).getGrossWeight(), quote.last * 0.02);
        // Private fields read by reflection; non-null shows the overlay and sub-chart indicators
        // were computed.
        assertNotNull(ReflectionHelpers.getField(chart.chartView, "bollIndicator"));
        assertNotNull(ReflectionHelpers.getField(chart.chartView, "macdIndicator"));

        // Period popup rows 1..9 = M1 .. MN (ChartHandler 2..10)
        long[] minutes = {1, 5, 15, 30, 60, 240};
        // icons[i] belongs to popup row i + 1 and to AppConfig.mode i; minutes covers only the six
        // intraday periods M1 to H4.
        int[] icons = {R.drawable.chart_period1, R.drawable.chart_period5, R.drawable.chart_period15,
                R.drawable.chart_period30, R.drawable.chart_period_h1, R.drawable.chart_period_h4,
                R.drawable.chart_period_d1, R.drawable.chart_period_w1, R.drawable.chart_period_mn};
        for (int i = 0; i < 9; i++) {
            // The list reference before the pick; a reload installs a new list object, so !=
            // before detects it.
            List<GoodsItem> before = chart.klineBars;
            pickRow(chart, R.id.chart_period, i + 1);
            // Each pick must bring a new list and a finished draw within 20000.
            assertTrue("period " + i, StandInSession.until(() -> chart.klineBars != before && drawn(chart), 20000));
            assertEquals(i, AppConfig.mode);
            assertEquals(icons[i], drawable(chart.periodButton));
            // Copied so that live updates to the view's list cannot shift indexes during the
            // checks.
            bars = new ArrayList<>(chart.chartView.getOHLCData());
            // a and b are the third- and second-last bars, both closed, since the last one is
            // live.
            GoodsItem a = bars.get(bars.size() - 3), b = bars.get(bars.size() - 2);
            if (i == 5) {
                // H4 bars are the sessions 02-10, 10-14, 14-18, 18-22, 22-02, stamped with their start;
                // the live bar stays the session of the market's time
                assertTrue(b.getRemark(), b.getRemark().matches("(02|10|14|18|22):00:00"));
                // Waits until the live bar's start equals Market's H4 session start for the
                // market's current time.
                assertTrue(StandInSession.until(() -> millis(last(chart.chartView.getOHLCData()))
                        == Market.Period.H4.start(Market.get().now()), 5000));
            } else if (i < 6) {
                // Gap in ms between the two closed bars; for M15 a gap of 900000 passes.
                long gap = millis(b) - millis(a);
                // consecutive bars of one trading day are one period apart
                assertTrue("M" + minutes[i] + " gap " + gap, gap == minutes[i] * 60000L || !a.getUnit().equals(b.getUnit()));
            } else if (i == 6) {
                // D1: neighbouring bars carry different dates.
                assertNotEquals(a.getUnit(), b.getUnit());
            } else if (i == 7) {
                // W1: bars 7 × 86400000 = 604800000 ms apart, within an hour either way.
                assertEquals(7 * 86400000L, millis(b) - millis(a), 3600000L);
            } else {
                // MN: the first seven characters of neighbouring bars' dates differ.
                assertNotEquals(a.getUnit().substring(0, 7), b.getUnit().substring(0, 7));
            }
        }
    }

    /**
     * What Android does on a rotation: every activity's resources (the tab's too) take the new
     * configuration before the window takes the rotated display's size, and each activity hears of it.
     */
    private void rotate(ChartActivity chart, int orientation) {
        // A copy of the current configuration with only the orientation changed, applied to the
        // chart's resources before the qualifiers change.
        Configuration config = new Configuration(chart.getResources().getConfiguration());
        config.orientation = orientation;
        chart.getResources().updateConfiguration(config, chart.getResources().getDisplayMetrics());
        // The + prefix adds to the current qualifiers rather than replacing them, so size and
        // density stay as set on the class.
        RuntimeEnvironment.setQualifiers(orientation == Configuration.ORIENTATION_LANDSCAPE ? "+land" : "+port");
        // Read back from the application so the configuration passed on carries the new
        // qualifiers.
        config = RuntimeEnvironment.getApplication().getResources().getConfiguration();
        // The chart is told directly, then the home controller applies the change to the host
        // activity.
        chart.onConfigurationChanged(config);
        home.configurationChange(config);
    }

    /** Draws the window, as the screen does after each change. */
    private void drawScreen() {
        View decor = home.get().getWindow().getDecorView();
        // Drawing into an ARGB_8888 bitmap the size of the decor view runs the views' draw code; a
        // zero width or height would make createBitmap throw.
        decor.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888)));
    }

    private static GoodsItem last(List<GoodsItem> bars) {
        // Throws on an empty list, so callers use it only once bars have been drawn.
        return bars.get(bars.size() - 1);
    }

    @Test
    public void liveLastBarAndTimeShareFollowTheMarket() throws Exception {
        ChartActivity chart = openChart(0); // M1: a new bar each market minute (one second here)
        // Start of the current last bar; a later last bar means a new minute has opened.
        long first = millis(last(chart.klineBars));
        assertTrue("new M1 bar", StandInSession.until(() -> millis(last(chart.chartView.getOHLCData())) > first, 10000));
        assertTrue("last candle at the live price", StandInSession.until(() -> {
            GoodsItem bar = last(chart.chartView.getOHLCData());
            // The live close from getGrossWeight must be within 1 of the quote. getLength must not
            // be below it and getWidth not above it.
            return Math.abs(bar.getGrossWeight() - Market.get().quote("Ag15").last) <= 1
                    && bar.getLength() >= bar.getGrossWeight() && bar.getWidth() <= bar.getGrossWeight();
        }, 10000));

        // Time-share (period row 0, ChartHandler 31): today's minutes from 06:00, average line, daily MACD below
        pickRow(chart, R.id.chart_period, 0);
        // Time-share is in place once enableZoom is set, printPreview is clear, the view holds
        // more than 10 minutes and quoteList has 300 entries.
        assertTrue("minutes drawn", StandInSession.until(() -> AppConfig.enableZoom && !AppConfig.printPreview
                && chart.chartView.getOHLCData().size() > 10 && chart.quoteList.size() == 300, 20000));
        assertEquals(R.drawable.chart_fenshi1, drawable(chart.periodButton));
        List<GoodsItem> minutes = new ArrayList<>(chart.chartView.getOHLCData());
        assertEquals("06:00:00", minutes.get(0).getRemark());
        // Market time is in ms while formatDate takes seconds, hence the division by 1000.
        assertEquals(TIME.formatDate(Market.get().now() / 1000), minutes.get(0).getUnit());
        double sum = 0;
        for (int i = 1; i <= 10; i++) { // minute 0 is the parser's copy of 06:01, back to 06:00
            sum += minutes.get(i).getGrossWeight();
        }
        // Minute 10's rate must equal the mean of the closes of minutes 1 to 10; ten closes
        // summing 200 expect a rate of 20.
        assertEquals(sum / 10, minutes.get(10).getRate(), 0.01);
        // the percent axis is centred on the previous close (from the quote page)
        assertTrue(StandInSession.until(() -> AppConfig.zeroRate == Market.get().quote("Ag15").prevClose, 5000));
        long lastMinute = millis(last(minutes));
        assertTrue("new minute", StandInSession.until(() -> millis(last(chart.chartView.getOHLCData())) > lastMinute, 10000));
        // the K-line tools are blocked in time-share
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        chart.findViewById(R.id.chart_tower_line).performClick();
        assertEquals("请切换至K线形态下使用", ShadowToast.getTextOfLatestToast());
        assertFalse(before.isShowing());
        chart.findViewById(R.id.chart_cross_line).performClick();
        // The cross-line button still responds in time-share, leaving crossLineHidden true.
        assertTrue(chart.crossLineHidden);
    }

    @Test
    public void chartTypesCrosshairScrollAndZoom() throws Exception {
        ChartActivity chart = openChart(1); // M5
        // Chart types (ChartHandler 11..13): tower blocks, HN (Heikin-Ashi) bars, candles again
        pickRow(chart, R.id.chart_tower_line, 1);
        // Tower mode is done when AppConfig.pendingItems has one entry per bar.
        assertTrue(StandInSession.until(() -> AppConfig.pendingItems.size() == chart.klineBars.size(), 5000));
        assertEquals(R.drawable.chart_tower_line, drawable(chart.towerLineButton));
        pickRow(chart, R.id.chart_tower_line, 2);
        // HN mode is done when AppConfig.itemList has one entry per bar.
        assertTrue(StandInSession.until(() -> AppConfig.itemList.size() == chart.klineBars.size(), 5000));
        assertEquals(R.drawable.chart_hn_line, drawable(chart.towerLineButton));
        GoodsItem bar = chart.klineBars.get(5);
        // The HN close of a bar is the mean of its four prices; 10, 14, 8 and 12 give 11.
        assertEquals((bar.getWeight() + bar.getLength() + bar.getWidth() + bar.getGrossWeight()) / 4,
                AppConfig.itemList.get(5).getClose(), 1e-6);
        pickRow(chart, R.id.chart_tower_line, 0);
        // Candles are back when these three AppConfig flags read true, false, false.
        assertTrue(StandInSession.until(() -> AppConfig.showDate && !AppConfig.showBarcode && !AppConfig.showQrCode, 3000));
        assertEquals(R.drawable.chart_candle_line, drawable(chart.towerLineButton));
        AppConfig.useFastPrint = true; // smart mode keeps its HN bars
        chart.findViewById(R.id.chart_tower_line).performClick();
        assertEquals("智能决策系统下，不能切换蜡烛图形态", ShadowToast.getTextOfLatestToast());
        // Reset because AppConfig fields are static and would carry over into the later steps.
        AppConfig.useFastPrint = false;

        // Crosshair: its time box names the bar under the touch, its price box the price at that height
        chart.findViewById(R.id.chart_cross_line).performClick();
        CrosshairView cross = chart.crossCursorView;
        // The crosshair view is attached by the click; a width above 0 shows it has been laid out.
        assertTrue(StandInSession.until(() -> cross.getParent() != null && cross.getWidth() > 0, 3000));
        drawScreen(); // the chart lays out its panes when drawn
        // Candle width in px before any zoom; touches are placed in whole candle steps.
        double w = chart.chartView.getCandleWidth();
        // Points 30% and 60% down the upper chart, so y1 sits higher on screen and should map to a
        // higher price.
        float y1 = chart.chartView.getMarginTop() + chart.chartView.getUPChartHeight() * 0.3f;
        float y2 = chart.chartView.getMarginTop() + chart.chartView.getUPChartHeight() * 0.6f;
        touch(cross, MotionEvent.ACTION_DOWN, 100, y1);
        // Moves the touch ten candles to the right at the same height.
        touch(cross, MotionEvent.ACTION_MOVE, 100 + (float) (10 * w), y1);
        drawScreen();
        String time10 = ReflectionHelpers.getField(cross, "timeLabel");
        double priceHigh = ReflectionHelpers.getField(cross, "price");
        // Column under the crosshair is (crossX − marginLeft) / w rounded up, counted from 1. The
        // epsilon keeps an exact boundary from rounding one column too far: crossX 130, margin 10
        // and w 12 give 10.
        int col = (int) Math.ceil((((Number) ReflectionHelpers.getField(cross, "crossX")).floatValue()
                - chart.chartView.getMarginLeft()) / w - 1e-6);
        // Column 1 is the first bar in view, so the bar is at mDataStartIndext + col − 1.
        GoodsItem under = chart.chartView.getOHLCData().get(chart.chartView.getmDataStartIndext() + col - 1);
        assertEquals(under.getUnit() + " " + under.getRemark(), time10);
        touch(cross, MotionEvent.ACTION_DOWN, 100, y1);
        touch(cross, MotionEvent.ACTION_MOVE, 100, y2);
        drawScreen();
        // Moving the touch down must lower the price read from the crosshair.
        assertTrue((double) ReflectionHelpers.getField(cross, "price") < priceHigh);
        chart.findViewById(R.id.chart_cross_line).performClick();
        // A second click takes the crosshair view off the screen.
        assertNull(cross.getParent());

        // Pinch zoom: candle width between 3 px and a twelfth of the chart width
        pinch(chart.chartView, 100, 110);
        // Spreading the fingers from 100 to 110 px must widen the candles.
        assertTrue(chart.chartView.getCandleWidth() > w);
        pinch(chart.chartView, 10, 1000);
        // A large spread caps the width at KChartWidth / 12, so a 960 px chart caps at 80 px.
        assertEquals(chart.chartView.getKChartWidth() / 12, chart.chartView.getCandleWidth(), 1e-3);
        pinch(chart.chartView, 1000, 10);
        // Pinching in to 10 px stops at the 3 px floor.
        assertEquals(3, chart.chartView.getCandleWidth(), 1e-9);

        // Dragging to the left edge loads 100 older bars in front and keeps the same first bar in view
        GoodsItem oldest = chart.klineBars.get(0);
        // A 20000 px drag to the right reaches the left edge at any zoom, which starts the load of
        // older history.
        drag(chart.chartView, 20000);
        // With 100 older bars put in front, the earlier first bar sits at index 100 in both the
        // activity's list and the view's list.
        assertTrue("older bars", StandInSession.until(() -> chart.klineBars.indexOf(oldest) == 100
                && chart.chartView.getOHLCData().indexOf(oldest) == 100 && !AppConfig.offlineMode, 15000));
        // The newest of the added bars lies one M5 period, 300000 ms, before the earlier first
        // bar.
        assertEquals(5 * 60000L, millis(oldest) - millis(chart.klineBars.get(99)));
        // Start index 100 keeps the same first bar in view after the list grew.
        assertEquals(100, chart.chartView.getmDataStartIndext());
        // An empty answer (no older history) leaves the chart drawing and scrolling
        HttpStub.route(8080, KLinePage.KLINE, exchange -> HttpStub.send(exchange, 200, "text/xml",
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?><kProductMarkets></kProductMarkets>".getBytes()));
        drag(chart.chartView, 20000);
        // roundPrices and showTotal both true is the test's sign that the empty reply was handled.
        assertTrue("empty answer", StandInSession.until(() -> AppConfig.roundPrices && AppConfig.showTotal, 15000));
        assertFalse(AppConfig.offlineMode);
        int start = chart.chartView.getmDataStartIndext();
        // A negative dx drags left by 50 candles, toward newer bars, so the start index must grow.
        drag(chart.chartView, (float) (-50 * chart.chartView.getCandleWidth()));
        assertTrue(chart.chartView.getmDataStartIndext() > start);
        // The empty answer added no bars in front.
        assertEquals(100, chart.klineBars.indexOf(oldest));
    }

    private static void drag(View view, float dx) {
        long now = SystemClock.uptimeMillis();
        // Down at x 300, a 20 px move to 320, then a move by dx, all at y 300; events are 20 ms
        // apart and no ACTION_UP is sent.
        float[] xs = {300, 320, 320 + dx};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE};
        for (int i = 0; i < 3; i++) {
            MotionEvent e = MotionEvent.obtain(now, now + i * 20, actions[i], xs[i], 300, 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** Two fingers from `from` px apart to `to` px apart, then lifted. */
    private static void pinch(View view, float from, float to) {
        long now = SystemClock.uptimeMillis();
        // Pointer ids 0 and 1 stay fixed so the view tracks the same two fingers through all four
        // events.
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[0].id = 0;
        props[1].id = 1;
        // The second finger's offset from the first for each event: from for down and
        // pointer-down, to for the move and pointer-up.
        float[][] steps = {{from}, {from}, {to}, {to}};
        // Index 1 is shifted into the action's pointer-index bits, so pointer-down and pointer-up
        // refer to the second finger.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent.PointerCoords a = new MotionEvent.PointerCoords(), b = new MotionEvent.PointerCoords();
            // The first finger stays at (200, 300) and only the second moves, so the spacing
            // equals the step's offset.
            a.x = 200;
            a.y = 300;
            b.x = 200 + steps[i][0];
            b.y = 300;
            // ACTION_DOWN carries only the first pointer; every later event carries both.
            int n = i == 0 ? 1 : 2;
            // After the coords come metaState 0, buttonState 0, x and y precision 1, then
            // deviceId, edgeFlags, source and flags all 0.
            MotionEvent e = MotionEvent.obtain(now, now + i * 20, actions[i], n, props,
                    new MotionEvent.PointerCoords[] {a, b}, 0, 0, 1, 1, 0, 0, 0, 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    @Test
    public void productsFavouriteOrientationAndButtons() throws Exception {
        ChartActivity chart = openChart(6); // D1
        // ▶ goes to the next product of the list and loads its bars
        List<GoodsItem> before = chart.klineBars;
        // The arrow changes defaultProduct and the name label at once; the bars follow after a
        // load.
        chart.findViewById(R.id.chart_right_arrow).performClick();
        assertEquals("LSAG50", AppConfig.defaultProduct);
        assertEquals("齐鲁银50KG", ((TextView) chart.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(StandInSession.until(() -> chart.klineBars != before && drawn(chart), 20000));
        assertEquals(Market.get().quote("Ag50").last, last(chart.klineBars).getGrossWeight(), 60);
        // ◀ twice wraps round to the list's last product, OIL, whose bars come over the trading socket (75)
        chart.findViewById(R.id.chart_left_arrow).performClick();
        chart.findViewById(R.id.chart_left_arrow).performClick();
        assertEquals("OIL", AppConfig.defaultProduct);
        List<GoodsItem> ag50 = chart.klineBars;
        // The reload counts as done once the list object is new, the chart is drawn and the last
        // price is within 5 of the quote.
        assertTrue(StandInSession.until(() -> chart.klineBars != ag50 && drawn(chart)
                && Math.abs(last(chart.chartView.getOHLCData()).getGrossWeight() - Market.get().quote("OIL").last) < 5, 20000));
        // Right from the last product wraps back to the first.
        chart.findViewById(R.id.chart_right_arrow).performClick();
        assertEquals("LSAG15", AppConfig.defaultProduct);
        assertEquals("Ag15", ((TextView) chart.findViewById(R.id.tv_code)).getText().toString());
        assertTrue(StandInSession.until(() -> drawn(chart)
                && Math.abs(last(chart.klineBars).getGrossWeight() - Market.get().quote("Ag15").last) < 60, 20000));

        // Favourite: the icon toggles and the home list shows the favourites
        ImageView favourite = (ImageView) chart.findViewById(R.id.chart_add_option);
        assertEquals(R.drawable.chart_add_option, drawable(favourite));
        // Each click flips the icon between add and delete.
        favourite.performClick();
        assertEquals(R.drawable.chart_delete_option, drawable(favourite));
        home.get().selectTab(0);
        MainActivity main = (MainActivity) home.get().getLocalActivityManager().getActivity("MAIN_ACTIVITY");
        ListView rows = (ListView) main.findViewById(R.id.main_listview);
        // With one favourite saved, the home list shows only that row.
        assertTrue(StandInSession.until(() -> rows.getCount() == 1
                && "Ag15".equals(((IndicatorPoint) rows.getItemAtPosition(0)).getText2()), 10000));
        assertEquals("我的自选", ((TextView) main.findViewById(R.id.recommend_tv)).getText().toString());
        home.get().selectTab(2);
        favourite.performClick();
        assertEquals(R.drawable.chart_add_option, drawable(favourite));
        // Favourites are a string set in a preferences file, with both file and key suffixed by
        // the session id. After the only one is removed, the set must be present and empty; a null
        // would fail the next line.
        Set<String> saved = RuntimeEnvironment.getApplication().getSharedPreferences(
                "favoriteSet" + SocketManager.getInstance().getSessionId(), 0).getStringSet(
                "favorite" + SocketManager.getInstance().getSessionId(), null);
        assertTrue(saved.isEmpty());

        // Landscape: left toolbar, no title or tab bar; a settings screen opens in landscape too
        rotate(chart, Configuration.ORIENTATION_LANDSCAPE);
        // Landscape counts as applied when AppConfig.sortOrder becomes 1; portrait brings it back
        // to 0.
        assertTrue(StandInSession.until(() -> AppConfig.sortOrder == 1, 5000));
        assertEquals(View.VISIBLE, chart.findViewById(R.id.layout_fragment_chart_leftbutton).getVisibility());
        assertEquals(View.GONE, chart.findViewById(R.id.layout_fragment_chart_topbutton).getVisibility());
        assertEquals(View.GONE, home.get().findViewById(R.id.home_radio_button_group).getVisibility());
        // Cleared so the lookup below finds only the intent started by this click.
        AppHost.clearStartedActivities();
        chart.findViewById(R.id.left_chart_index).performClick();
        Intent pick = AppHost.nextStartedActivity(IndexPickActivity.class);
        assertNotNull(pick);
        IndexPickActivity picker = org.robolectric.Robolectric.buildActivity(IndexPickActivity.class, pick).setup().get();
        // The picker built from that intent must ask for landscape.
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, picker.getRequestedOrientation());
        rotate(chart, Configuration.ORIENTATION_PORTRAIT);
        assertTrue(StandInSession.until(() -> AppConfig.sortOrder == 0, 5000));
        assertEquals(View.VISIBLE, chart.findViewById(R.id.layout_fragment_chart_topbutton).getVisibility());
        assertEquals(View.VISIBLE, home.get().findViewById(R.id.home_radio_button_group).getVisibility());

        // Quick-order panel, the menu's chart-colour screen, the trade page
        View panel = chart.findViewById(R.id.chart_page2_right_slide);
        // The panel's starting visibility; the first click must change it and the second restore
        // it.
        int shown = panel.getVisibility();
        chart.findViewById(R.id.chart_buy_sell_pop).performClick();
        assertNotEquals(shown, panel.getVisibility());
        chart.findViewById(R.id.chart_buy_sell_pop).performClick();
        assertEquals(shown, panel.getVisibility());
        chart.findViewById(R.id.chart_menu).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.interface_set).performClick();
        // The settings screen's start is found by polling AppHost within 3000.
        assertTrue(StandInSession.until(() -> AppHost.nextStartedActivity(InterfaceSetActivity.class) != null, 3000));
        chart.findViewById(R.id.chart_search).performClick();
        // Search switches home to the TRADE_ACTIVITY tab rather than starting a new activity.
        assertEquals("TRADE_ACTIVITY", home.get().getTabHost().getCurrentTabTag());
    }
}
