package com.he.hswinner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.he.hswinner.R;
import com.he.hswinner.chart.data.LabelRecord;
import com.he.hswinner.chart.data.PriceRecord;
import com.he.hswinner.chart.data.QuoteRecord;
import com.he.hswinner.chart.data.VolumeRecord;
import com.he.hswinner.chart.view.KChartsView;
import com.he.hswinner.host.AppHost;
import com.he.hswinner.model.AppConfig;
import com.he.hswinner.model.GoodsItem;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The drawing-line tools of the chart tab (horizontal, vertical, trend, golden-section), each used
 * as the user does: the assist-line button, a row of its popup, then touches on the chart fed by
 * the stand-in market data; the lines the base chart then draws are looked for in its pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartLinesTest {
    // Line colours as SubLineSetActivity would set them, chosen so nothing else on the chart has them.
    private static final int HORIZONTAL = Color.rgb(250, 0, 250);
    private static final int VERTICAL = Color.rgb(0, 250, 250);
    private static final int TREND = Color.rgb(10, 200, 90);
    private static final int GOLDEN = Color.rgb(123, 45, 210);

    private ActivityController<HomeActivity> app;
    private HomeActivity home;
    private ChartActivity chart;
    private KChartsView view;

    @Rule
    public final StandInSession session = new StandInSession();

    @Before
    public void openChart() throws Exception {
        app = StandInSession.home();
        home = app.get();
        chart = chartTab(home);
        AppConfig.colorAlert = HORIZONTAL;
        AppConfig.colorNegative = VERTICAL;
        AppConfig.colorWarning = TREND;
        AppConfig.colorDanger = GOLDEN;
    }

    /**
     * AppConfig's static flags as a new process starts with them (the ended app's last threads may
     * still have set them): no line tool open, product not yet loaded.
     */
    private static void newProcess() {
        AppConfig.useWifi = AppConfig.useUsb = AppConfig.nightMode = AppConfig.testMode = false;
        AppConfig.useBluetooth = false;
        AppConfig.debugMode = true;
        AppConfig.realtimeStarted = false;
    }

    /** The chart tab of the home screen, once its bars are loaded and drawn. */
    private ChartActivity chartTab(HomeActivity home) {
        ((RadioButton) home.findViewById(R.id.home_tab_chart)).performClick();
        ChartActivity chart = (ChartActivity) home.getLocalActivityManager().getActivity("CHART_ACTIVITY");
        view = chart.chartView;
        frame(home);
        waitForBars(chart);
        return chart;
    }

    /**
     * Runs the app until a load the chart started has put its bars in: its loading dialog gone and
     * the chart's reload flags, under which it draws nothing, cleared.
     */
    private void waitForBars(ChartActivity chart) {
        long end = System.currentTimeMillis() + 20000;
        do {
            AppHost.run(200);
            frame(home);
        } while ((view.getOHLCData().size() < 100 || chart.loadingDialog.isShowing() || chart.refreshing
                || AppConfig.debugMode || AppConfig.printPreview) && System.currentTimeMillis() < end);
        assertTrue("the chart's bars did not come", System.currentTimeMillis() < end);
        AppHost.run(500);
    }

    /** Android's draw pass of the window (Robolectric runs none by itself); the picture drawn. */
    private Bitmap frame(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The base chart alone, as drawn now. */
    private Bitmap chartPicture() {
        frame(home);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Picks a row of the assist-line popup (0 horizontal, 1 vertical, 2 trend, 3 golden). */
    private View tool(int row) {
        chart.findViewById(R.id.chart_assist_line).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ((ListView) popup.getContentView().findViewById(R.id.bus_list)).performItemClick(null, row, row);
        AppHost.run(100);
        assertFalse(popup.isShowing());
        View[] tools = {chart.horizontalLineView, chart.verticalLineView, chart.obliqueLineView, chart.goldenLineView};
        assertTrue(tools[row].getParent() == chart.drawLayout);
        frame(home);
        return tools[row];
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Finger down at (x1, y1), moved to (x2, y2) and lifted there. */
    private void drag(View v, float x1, float y1, float x2, float y2) {
        touch(v, MotionEvent.ACTION_DOWN, x1, y1);
        touch(v, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2);
        touch(v, MotionEvent.ACTION_MOVE, x2, y2);
        touch(v, MotionEvent.ACTION_UP, x2, y2);
    }

    /** Price at y in the upper pane, as the chart scales it now. */
    private double upperPrice(float y) {
        double perPixel = (view.getMaxPrice() - view.getMinPrice()) / view.getUPChartHeight();
        return view.getMinPrice() + (view.getMarginTop() + view.getUPChartHeight() - y) * perPixel;
    }

    /** Y of a price in the upper pane. */
    private float upperY(double price) {
        double perPixel = (view.getMaxPrice() - view.getMinPrice()) / view.getUPChartHeight();
        return (float) (view.getMarginTop() + view.getUPChartHeight() - (price - view.getMinPrice()) / perPixel);
    }

    /** "date time" of the bar in the 1-based visible slot under x. */
    private String barAt(float x) {
        int slot = (int) Math.ceil((x - view.getMarginLeft()) / view.getCandleWidth());
        GoodsItem bar = view.getOHLCData().get(view.getmDataStartIndext() + slot - 1);
        return bar.getUnit() + " " + bar.getRemark();
    }

    /** Right edge of the visible slot whose bar has this "date time", as the chart places lines. */
    private float slotX(String time) {
        for (int i = view.getmDataStartIndext(); i < view.getmDataStartIndext() + view.getmShowDataNum(); i++) {
            GoodsItem bar = view.getOHLCData().get(i);
            if (time.equals(bar.getUnit() + " " + bar.getRemark())) {
                return (float) ((i - view.getmDataStartIndext() + 1) * view.getCandleWidth());
            }
        }
        throw new AssertionError(time + " not shown");
    }

    private static int inRow(Bitmap b, int y, int x1, int x2, int color) {
        int n = 0;
        for (int x = Math.max(0, x1); x < Math.min(b.getWidth(), x2); x++) {
            for (int dy = -1; dy <= 1; dy++) {
                if (b.getPixel(x, y + dy) == color) {
                    n++;
                    break;
                }
            }
        }
        return n;
    }

    private static int inColumn(Bitmap b, int x, int y1, int y2, int color) {
        int n = 0;
        for (int y = y1; y < y2; y++) {
            for (int dx = -1; dx <= 1; dx++) {
                if (b.getPixel(x + dx, y) == color) {
                    n++;
                    break;
                }
            }
        }
        return n;
    }

    /** Share of the points along a segment that have the colour (within a pixel). */
    private static double along(Bitmap b, float x1, float y1, float x2, float y2, int color) {
        int hits = 0;
        int steps = 40;
        for (int i = 1; i < steps; i++) {
            int x = Math.round(x1 + (x2 - x1) * i / steps);
            int y = Math.round(y1 + (y2 - y1) * i / steps);
            search:
            for (int dx = -1; dx <= 1; dx++) {
                for (int dy = -1; dy <= 1; dy++) {
                    if (b.getPixel(x + dx, y + dy) == color) {
                        hits++;
                        break search;
                    }
                }
            }
        }
        return hits / (double) (steps - 1);
    }

    @Test
    public void horizontalLineGoesOnThePaneTappedWithItsPriceTagAndFollowsTheFinger() {
        View tool = tool(0);
        int chartWidth = (int) view.getChartWidth();
        touch(tool, MotionEvent.ACTION_DOWN, 150, 60);
        assertEquals(1, AppConfig.returnList.size());
        VolumeRecord line = AppConfig.returnList.get(0);
        assertEquals(upperPrice(60), line.getVolume(), 1e-6);
        touch(tool, MotionEvent.ACTION_MOVE, 150, 100);
        touch(tool, MotionEvent.ACTION_UP, 150, 100);
        assertEquals(AppConfig.defaultProduct, line.getCode());
        assertEquals(0, line.getCount());
        assertEquals(upperPrice(100), line.getVolume(), 1e-6);
        AppHost.run(100);
        assertNull(tool.getParent());
        assertFalse(AppConfig.useWifi || AppConfig.useBluetooth);

        Bitmap picture = chartPicture();
        int y = Math.round(upperY(line.getVolume()));
        assertTrue(inRow(picture, y, 10, chartWidth - 80, HORIZONTAL) > 0.6 * (chartWidth - 90));
        // The price tag: a box of the line's colour at the right end of the line.
        assertEquals(HORIZONTAL, picture.getPixel(chartWidth - 1, y - 6));

        // On the lower pane the line is kept for that pane.
        View again = tool(0);
        float lowerY = view.getHeight() - view.getMarginBottom() - 20;
        drag(again, 100, lowerY, 100, lowerY);
        assertEquals(2, AppConfig.returnList.size());
        VolumeRecord lower = AppConfig.returnList.get(1);
        assertTrue(lower.getCount() == 1 || lower.getCount() == 2);
        double perPixel = (view.getLowMaxPrice() - view.getLowMinPrice()) / view.getDownChartHeight();
        assertEquals(view.getLowMinPrice() + 20 * perPixel, lower.getVolume(), 1e-6);
        picture = chartPicture();
        assertTrue(inRow(picture, Math.round(lowerY), 10, chartWidth - 80, HORIZONTAL) > 0.6 * (chartWidth - 90));
    }

    @Test
    public void verticalLineGoesOnTheBarTappedWithItsTimeTagAndFollowsTheFinger() {
        View tool = tool(1);
        touch(tool, MotionEvent.ACTION_DOWN, 100, 80);
        assertEquals(1, AppConfig.customerList.size());
        LabelRecord line = AppConfig.customerList.get(0);
        assertEquals(barAt(100), line.getTitle());
        touch(tool, MotionEvent.ACTION_MOVE, 170, 80);
        touch(tool, MotionEvent.ACTION_UP, 170, 80);
        assertEquals(AppConfig.defaultProduct, line.getName());
        assertEquals(barAt(170), line.getTitle());
        AppHost.run(100);
        assertNull(tool.getParent());

        Bitmap picture = chartPicture();
        int x = Math.round(slotX(line.getTitle()) + view.getMarginLeft());
        int bottom = view.getHeight() - view.getMarginBottom();
        assertTrue(inColumn(picture, x, 10, bottom - 10, VERTICAL) > 0.6 * (bottom - 20));
        // The time tag: a box of the line's colour under the chart.
        assertEquals(VERTICAL, picture.getPixel(x, bottom + 2));
    }

    @Test
    public void trendLineRunsFromStartToEndAndIsDraggedByEitherEndOrTheMiddle() {
        View tool = tool(2);
        drag(tool, 120, 40, 260, 120);
        assertEquals(1, AppConfig.productList.size());
        QuoteRecord line = AppConfig.productList.get(0);
        assertEquals(AppConfig.defaultProduct, line.getLabel());
        assertEquals(barAt(120), line.getTag());
        assertEquals(barAt(260), line.getNote());
        assertEquals(upperPrice(40), line.getHigh(), 1e-6);
        assertEquals(upperPrice(120), line.getLow(), 1e-6);
        AppHost.run(100);
        assertNull(tool.getParent());
        Bitmap picture = chartPicture();
        assertTrue(along(picture, slotX(line.getTag()), upperY(line.getHigh()), slotX(line.getNote()),
                upperY(line.getLow()), TREND) > 0.6);

        // Middle: a tap on the line opens it for editing; the drag moves both ends alike.
        // (Positions are taken just before each touch: live bars move the lines left as they come.)
        tapChart(midX(line), midY(line));
        assertTrue(chart.obliqueLineView.getParent() == chart.drawLayout);
        int tag = barIndex(line.getTag());
        int note = barIndex(line.getNote());
        double high = line.getHigh();
        double low = line.getLow();
        float midX = midX(line);
        float midY = midY(line);
        double shift = upperPrice(midY + 20) - upperPrice(midY);
        drag(chart.obliqueLineView, midX, midY, midX - 3.5f * (float) view.getCandleWidth(), midY + 20);
        assertEquals(high + shift, line.getHigh(), 0.01);
        assertEquals(low + shift, line.getLow(), 0.01);
        assertEquals(tag - 3, barIndex(line.getTag()));
        assertEquals(note - 3, barIndex(line.getNote()));
        AppHost.run(100);
        assertNull(chart.obliqueLineView.getParent());

        // Either end: only that end moves.
        tapChart(slotX(line.getNote()) - 4, upperY(line.getLow()) - 1);
        String start = line.getTag();
        float endX = slotX(line.getNote());
        drag(chart.obliqueLineView, endX, upperY(line.getLow()), endX + 30, 150);
        assertEquals(start, line.getTag());
        assertEquals(barAt(endX + 30), line.getNote());
        assertEquals(upperPrice(150), line.getLow(), 1e-6);
        AppHost.run(100);
        tapChart(slotX(line.getTag()) + 3, upperY(line.getHigh()) + 1);
        String end = line.getNote();
        float startX = slotX(line.getTag());
        drag(chart.obliqueLineView, startX, upperY(line.getHigh()), startX + 20, 20);
        assertEquals(end, line.getNote());
        assertEquals(barAt(startX + 20), line.getTag());
        assertEquals(upperPrice(20), line.getHigh(), 1e-6);
        AppHost.run(100);
        assertNull(chart.obliqueLineView.getParent());
    }

    private float midX(QuoteRecord line) {
        return (slotX(line.getTag()) + slotX(line.getNote())) / 2;
    }

    private float midY(QuoteRecord line) {
        return (upperY(line.getHigh()) + upperY(line.getLow())) / 2;
    }

    /** Index in the chart's bars of the bar with this "date time". */
    private int barIndex(String time) {
        for (int i = 0; i < view.getOHLCData().size(); i++) {
            GoodsItem bar = view.getOHLCData().get(i);
            if (time.equals(bar.getUnit() + " " + bar.getRemark())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void goldenSectionLineShowsItsFibonacciLevelsOnTheUpperPaneOnly() {
        View tool = tool(3);
        drag(tool, 80, 130, 140, 40);
        assertEquals(1, AppConfig.printQueue.size());
        PriceRecord line = AppConfig.printQueue.get(0);
        assertEquals(AppConfig.defaultProduct, line.getLabel());
        assertEquals(0, line.getIndex());
        assertEquals(barAt(80), line.getTag());
        assertEquals(barAt(140), line.getNote());
        assertEquals(upperPrice(130), line.getHigh(), 1e-6);
        assertEquals(upperPrice(40), line.getLow(), 1e-6);
        AppHost.run(100);
        assertNull(tool.getParent());

        Bitmap picture = chartPicture();
        float startX = slotX(line.getTag()) + view.getMarginLeft();
        float length = 3 * (slotX(line.getNote()) - slotX(line.getTag()));
        double range = line.getHigh() - line.getLow();
        for (double ratio : new double[] {0, 0.236, 0.382, 0.5, 0.618, 1}) {
            int y = Math.round(upperY(line.getLow() + range * ratio));
            assertTrue("level " + ratio, inRow(picture, y, (int) startX + 2, (int) (startX + length) - 2, GOLDEN)
                    > 0.6 * length);
        }

        // Below the upper pane the tool makes no line and closes.
        View again = tool(3);
        drag(again, 100, view.getHeight() - view.getMarginBottom() - 20, 150, view.getHeight() - 50);
        AppHost.run(100);
        assertEquals(1, AppConfig.printQueue.size());
        assertNull(again.getParent());
    }

    @Test
    public void linesBeingDrawnOnAProductWithFewerBarsThanTheChartShows() {
        // The newest 5 bars, drawn as a load that replaces the bars draws them (every indicator
        // rebuilt): the chart still shows its minimum number of slots, past the last bar.
        chart.klineBars.subList(0, chart.klineBars.size() - 5).clear();
        AppConfig.offlineMode = true;
        view.drawKLine(chart.klineBars, chart.popupMessageHandler);
        assertTrue(view.getmShowDataNum() > view.getOHLCData().size());
        float x = view.getMarginLeft() + 1.5f * (float) view.getCandleWidth();
        float past = view.getMarginLeft() + 8.5f * (float) view.getCandleWidth(); // past the last bar
        for (int row : new int[] {3, 2}) { // golden-section, trend
            View tool = tool(row);
            touch(tool, MotionEvent.ACTION_DOWN, x, 60);
            touch(tool, MotionEvent.ACTION_MOVE, past, 60);
            frame(home); // the line being drawn
            touch(tool, MotionEvent.ACTION_UP, past, 60);
            AppHost.run(100);
        }
        assertEquals(1, AppConfig.printQueue.size());
        assertEquals(1, AppConfig.productList.size());
    }

    /** Taps the base chart (where a line is chosen for editing). */
    private void tapChart(float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        AppHost.run(100);
        frame(home);
    }

    /** Taps an opened line on its tool view; returns the menu it shows (or null). */
    private PopupWindow tapLine(View tool, float x, float y) {
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        touch(tool, MotionEvent.ACTION_DOWN, x, y);
        touch(tool, MotionEvent.ACTION_UP, x, y);
        AppHost.run(100);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return menu != before && menu.isShowing() ? menu : null;
    }

    private static String[] rows(PopupWindow menu) {
        ListView list = (ListView) menu.getContentView().findViewById(R.id.menu_listview);
        String[] rows = new String[list.getAdapter().getCount()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = (String) list.getAdapter().getItem(i);
        }
        return rows;
    }

    private void choose(PopupWindow menu, int row) {
        ((ListView) menu.getContentView().findViewById(R.id.menu_listview)).performItemClick(null, row, row);
        AppHost.run(100);
        assertFalse(menu.isShowing());
    }

    private static int count(Bitmap b, int color) {
        int n = 0;
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                if (b.getPixel(x, y) == color) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    public void aLineTappedIsSelectedAndItsMenuDeletesItOrAllLines() {
        drag(tool(0), 150, 50, 150, 50);
        AppHost.run(100);
        drag(tool(0), 150, 110, 150, 110);
        AppHost.run(100);
        drag(tool(1), 200, 80, 200, 80);
        AppHost.run(100);
        VolumeRecord upper = AppConfig.returnList.get(0);
        VolumeRecord lower = AppConfig.returnList.get(1);

        // A tap far from every line opens nothing.
        frame(home);
        tapChart(60, 80);
        assertFalse(AppConfig.useBluetooth);
        assertFalse(upper.getValid() || lower.getValid() || AppConfig.customerList.get(0).getSelected());

        // A tap a few pixels off the second line opens that line, not the first.
        tapChart(60, upperY(lower.getVolume()) + 3);
        assertTrue(chart.horizontalLineView.getParent() == chart.drawLayout);
        assertTrue(lower.getValid());
        assertFalse(upper.getValid());
        // On the opened line's view, a tap away from it shows no menu; the lift closes the view.
        assertNull(tapLine(chart.horizontalLineView, 60, upperY(lower.getVolume()) + 30));
        assertNull(chart.horizontalLineView.getParent());
        tapChart(60, upperY(lower.getVolume()) + 3);
        PopupWindow menu = tapLine(chart.horizontalLineView, 60, upperY(lower.getVolume()) - 2);
        assertEquals("[横线1, 删除, 删除所有, 取消]", java.util.Arrays.toString(rows(menu)));
        assertNull(chart.horizontalLineView.getParent());
        choose(menu, 1);
        assertEquals(1, AppConfig.returnList.size());
        assertTrue(AppConfig.returnList.get(0) == upper);
        Bitmap picture = chartPicture();
        assertTrue(inRow(picture, Math.round(upperY(upper.getVolume())), 10, 200, HORIZONTAL) > 100);
        assertEquals(0, inRow(picture, Math.round(upperY(lower.getVolume())), 10, 200, HORIZONTAL));

        // The vertical line's menu deletes every line. (Live bars move the lines left as they come.)
        float verticalX = slotX(AppConfig.customerList.get(0).getTitle()) + view.getMarginLeft();
        tapChart(verticalX + 4, 140);
        assertTrue(chart.verticalLineView.getParent() == chart.drawLayout);
        verticalX = slotX(AppConfig.customerList.get(0).getTitle()) + view.getMarginLeft();
        menu = tapLine(chart.verticalLineView, verticalX - 3, 140);
        assertEquals("竖线0", rows(menu)[0]);
        choose(menu, 2);
        assertTrue(AppConfig.returnList.isEmpty() && AppConfig.customerList.isEmpty());
        picture = chartPicture();
        assertEquals(0, count(picture, HORIZONTAL) + count(picture, VERTICAL));
    }

    /**
     * Whether the chart now shows this horizontal line: a row of its colour at its price. (The live
     * price walks a bar a second here, so a line can leave the shown price range: then it is not
     * drawn, and nothing is looked for.)
     */
    private boolean shows(Bitmap picture, VolumeRecord line) {
        if (!chart.touchHelper.isLineInRange(line, view)) {
            return false;
        }
        return inRow(picture, Math.round(chart.touchHelper.lineToY(line, view)), 10, 200, HORIZONTAL) > 100;
    }

    private boolean inRange(VolumeRecord line) {
        return chart.touchHelper.isLineInRange(line, view);
    }

    @Test
    public void linesAreSavedPerProductAndDrawnAgainAfterReopeningAndRestart() throws Exception {
        String first = AppConfig.defaultProduct;
        drag(tool(0), 150, 84, 150, 84);
        AppHost.run(100);
        VolumeRecord firstLine = AppConfig.returnList.get(0);

        // Another tab and back: the chart reopens with the line.
        ((RadioButton) home.findViewById(R.id.home_tab_market)).performClick();
        AppHost.run(300);
        chartTab(home);
        Bitmap picture = chartPicture();
        assertEquals(inRange(firstLine), shows(picture, firstLine));

        // The next product shows none of the first one's lines, then its own.
        chart.findViewById(R.id.chart_right_arrow).performClick();
        waitForBars(chart);
        String second = AppConfig.defaultProduct;
        assertFalse(second.equals(first));
        assertEquals(0, count(chartPicture(), HORIZONTAL));
        drag(tool(0), 150, 120, 150, 120);
        AppHost.run(100);
        VolumeRecord secondLine = AppConfig.returnList.get(1);
        assertEquals(second, secondLine.getCode());

        // The app ends and starts again.
        app.pause().stop().destroy();
        AppHost.run(700);
        AppConfig.returnList.clear();
        app = StandInSession.home();
        home = app.get();
        AppHost.run(300);
        assertEquals(2, AppConfig.returnList.size());
        firstLine = AppConfig.returnList.get(0);
        secondLine = AppConfig.returnList.get(1);
        assertEquals(first, firstLine.getCode());
        assertEquals(second, secondLine.getCode());
        newProcess();
        chart = chartTab(home);
        assertEquals(second, AppConfig.defaultProduct);
        picture = chartPicture();
        assertEquals(inRange(secondLine), shows(picture, secondLine));
        assertFalse(shows(picture, firstLine));
        chart.findViewById(R.id.chart_left_arrow).performClick();
        waitForBars(chart);
        assertEquals(first, AppConfig.defaultProduct);
        picture = chartPicture();
        assertEquals(inRange(firstLine), shows(picture, firstLine));
        assertFalse(shows(picture, secondLine));
    }
}
