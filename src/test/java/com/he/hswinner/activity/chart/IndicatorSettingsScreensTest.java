/*
 * Drives the indicator and colour screens under Robolectric and checks two things after each step:
 * the values saved in AppConfig's static fields, and what a new KChartsView records on a canvas.
 * Before each test the static, non-final AppConfig fields are snapshotted and defaults are loaded
 * for a fresh session, and afterwards the snapshot is written back, so no test sees another's
 * settings. Screens are opened with start, each next screen is opened with follow (the intent the
 * last tap started), and picker results come back through deliver. chart() draws 400 synthetic
 * bars, and texts, lineWidth, rects and swatch read back what was drawn.
 */
package com.he.hswinner.activity.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.he.hswinner.R;
import com.he.hswinner.chart.view.KChartsView;
import com.he.hswinner.model.AppConfig;
import com.he.hswinner.model.GoodsItem;
import com.he.hswinner.socket.SocketManager;
import com.he.hswinner.until.MyApplication;
import com.he.hswinner.until.SettingsStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The indicator and chart-colour screens as a user goes through them (指标 picker, indicator list,
 * settings with 重置/完成, string, colour and width pickers, interface and drawn-line colours), each
 * ending on a K-line chart drawn from 400 bars whose close rises by 1 a bar (close 100 + i, high
 * close + 1, low close - 1, open close - 0.5; last close 499). On such a line an average over n
 * bars lags the close by (n - 1) / 2, which gives every legend value by hand.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class IndicatorSettingsScreensTest {

    /**
     * Names in the order of the main indicator list: position p is the row pick(true, p) taps, and
     * the settings screen must title it names[p].
     */
    private static final String[] MAIN = {"均线", "鳄鱼线", "多空线", "布林带", "瀑布线", "MIKE", "顾比均线"};
    /**
     * Index-aligned with MAIN. Legend checks skip a null entry, and each other string must match
     * exactly, because only the picked indicator's legend may appear among the drawn texts.
     */
    private static final String[] MAIN_LEGEND = {
            // lines 3 and 4 are switched off by default; MA5 499-2, MA14 499-6.5, MA120 499-59.5
            "MA(5, 14, 30, 60, 120) (497, 492.5, 0.000, 0.000, 439.5)",
            null,   // the Alligator draws no legend
            // MID = (3C+H+L+O)/6 = C-1/12; DKX weights 20..1 lag 1330/210; MADKX 9/2 more
            "DKX(20, 10) (492.583, 488.083)",
            // middle MA21 = 489; population deviation of 21 steps sqrt(440/12) = 6.0553
            "BLD(21, 2.0) (501.111, 489, 476.889)",
            // (EMA(n) with weight 1/n, lag n-1, + MA(2n) + MA(4n)) / 3 lags (4n-2)/3
            "PBX(4, 6, 9, 13, 18, 24) (494.333, 491.667, 487.667, 482.333, 475.667, 467.667)",
            // TYP 499, HH 500, LL 487
            "MIKE(12) (WR:511, MR:512, SR:513, WS:498, MS:486, SS:474)",
            "GUMA(3, 5, 8, 10, 12, 15, 30, 35, 40, 45, 50, 60)"};
    /**
     * Sub-chart indicator names, in the row order of IndexActivity's deputy list.
     */
    private static final String[] SUB = {"MACD", "DMI", "RSI", "KDJ", "WR", "CCI", "ATR", "BIAS", "PSY", "TRIX"};
    /**
     * Index-aligned with SUB. For KDJ the RSV is the same 90 on every recent bar, so K, D and J
     * all settle at 90. For MACD the EMA12 lags 5.5 and the EMA26 lags 12.5, giving a DIFF of 7.
     */
    private static final String[] SUB_LEGEND = {
            "MACD(12 , 26 , 9) (7 , 7 , 0)",                     // DIFF 12.5-5.5, DEA = DIFF
            "DMI(12) (+DI:  50 , -DI:  0 , ADX:  100)",            // +DM 1, -DM 0, TR 2
            "RSI(14) (100)",                                       // gains only
            "KDJ(9 , 3 , 3) (90.000 , 90.000 , 90.000)",           // RSV (499-490)/(500-490)
            "WR(10 , 6) (9.091 , 14.286)",                         // 100/11, 100/7
            "CCI(14) (123.810)",                                   // 6.5 / (0.015 * 3.5)
            "ATR(14) (2.000 , 2.000)",                             // TR = H - L = 2
            "BIAS(6 , 12 , 24) (bias1:0.504 , bias2:1.114 , bias3:2.359)", // 2.5/496.5 ...
            "PSY(12 , 6) (psy:100 , payMa:100)",
            "Trix(12 , 9) (TRIX:0.208 , MATRIX:0.209)"};           // 100/481.5, mean of 100/(481.5-k)
    /**
     * Expected colours for palette touches at two thirds and at one sixth of the width. They are
     * compared as exact ints with the swatch fields and AppConfig.
     */
    private static final int BLUE = Color.rgb(0, 0, 255);
    private static final int YELLOW = Color.rgb(255, 255, 0);

    /**
     * The AppConfig static values from before the test, keyed by field; restore sets them back.
     */
    private Map<Field, Object> kept;
    /**
     * Only serves as the Context for each KChartsView that chart() builds.
     */
    private Activity host;

    @Before
    public void startFromDefaults() throws Exception {
        kept = new HashMap<Field, Object>();
        for (Field f : AppConfig.class.getDeclaredFields()) {
            int m = f.getModifiers();
            // Only static non-final fields are kept; restore could not set a final field.
            if (Modifier.isStatic(m) && !Modifier.isFinal(m)) {
                f.setAccessible(true);
                Object v = f.get(null);
                // Arrays are copied, so writes into their elements during a test are undone as
                // well; keeping the same reference would preserve those writes.
                if (v != null && v.getClass().isArray()) {
                    Object copy = Array.newInstance(v.getClass().getComponentType(), Array.getLength(v));
                    System.arraycopy(v, 0, copy, 0, Array.getLength(v));
                    v = copy;
                }
                kept.put(f, v);
            }
        }
        // An account that saved nothing: every chart setting loads at its default.
        SocketManager.getInstance().setSessionId("indicators" + System.nanoTime());
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        new SettingsStore().loadAllSettings(app, app);
        SocketManager.getInstance().setSessionId(null);
        // Built after the settings are loaded, so the charts this activity hosts see the defaults.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void restore() throws Exception {
        // Writes each kept value back, including the array copies, so changes made through the
        // screens stay inside one test.
        for (Map.Entry<Field, Object> e : kept.entrySet()) {
            e.getKey().set(null, e.getValue());
        }
    }

    /** Each indicator picked through 指标 → list → settings → 完成 is the one drawn. */
    @Test
    public void eachPickedIndicatorIsDrawnWithItsLegend() {
        // main 0 walks SUB first, then MAIN. Each pick saves one indicator of its group, so during
        // the MAIN pass the last sub pick, TRIX, stays selected.
        for (int main = 0; main < 2; main++) {
            String[] names = main == 1 ? MAIN : SUB;
            String[] legends = main == 1 ? MAIN_LEGEND : SUB_LEGEND;
            for (int p = 0; p < names.length; p++) {
                SetIndexActivity set = pick(main == 1, p);
                assertEquals(names[p], text(set, R.id.attribute_main));
                tap(set, R.id.attribute_complete);
                List<String> drawn = texts(chart());
                // Presence must equal p == q: the picked legend is drawn and no other of its group
                // is. For example, picking DMI (p 1) asserts that the MACD legend is absent.
                for (int q = 0; q < legends.length; q++) {
                    if (legends[q] != null) {
                        assertEquals(names[p] + " picked, legend " + legends[q], p == q, drawn.contains(legends[q]));
                    }
                }
                // Reopening the 指标 picker checks that the saved choice also shows on the main or
                // sub row.
                IndexPickActivity picker = start(IndexPickActivity.class, null);
                assertEquals(names[p], text(picker, main == 1 ? R.id.main_index_tv : R.id.sub_index_tv));
            }
        }
        // The loop leaves the last MAIN entry picked. With the two flags set as here, every line
        // drawn in colorBlue must have the stroke width held in slotHeights[0].
        AppConfig.playSound = true;          // the Alligator, drawn in its jaw colour and width
        AppConfig.showLogo = false;
        assertEquals(AppConfig.slotHeights[0], lineWidth(chart(), AppConfig.colorBlue));
    }

    /** A long press on a picked row offers 编辑 (its settings) and 删除 (hides it). */
    @Test
    public void longPressEditsOrDeletesThePickedIndicator() {
        AppConfig.logToFile = true;
        AppConfig.useCompression = false;
        IndexPickActivity picker = start(IndexPickActivity.class, null);
        // The long press opens a dialog. dialog_item_1 (编辑) starts SetIndexActivity for the
        // selected main indicator, which is still the default 均线.
        picker.findViewById(R.id.main_index_rl).performLongClick();
        tap(ShadowDialog.getLatestDialog(), R.id.dialog_item_1);
        SetIndexActivity set = follow(SetIndexActivity.class);
        assertEquals("均线", text(set, R.id.attribute_main));

        picker = start(IndexPickActivity.class, null);
        picker.findViewById(R.id.sub_index_rl).performLongClick();
        // dialog_item_2 (删除) on the sub row hides that row and clears both flags asserted below.
        // The chart then no longer draws the default MACD legend.
        tap(ShadowDialog.getLatestDialog(), R.id.dialog_item_2);
        assertEquals(View.GONE, picker.findViewById(R.id.sub_index_rl).getVisibility());
        assertFalse(AppConfig.useCache);
        assertFalse(AppConfig.bottomIndexSelected);
        assertFalse(texts(chart()).contains(SUB_LEGEND[0]));
    }

    /** Periods, average type and price field through the pickers; the chart recomputes. */
    @Test
    public void changedParametersAreDrawnAndResetRestoresThem() {
        // Tapping the type row starts a StringPickActivity. choose taps its row 2, and the
        // assertion below shows that row as Smoothed.
        SetIndexActivity set = pick(true, 0);
        tap(set, R.id.layout_attribute_gettype);
        choose(set, 2);                                   // Smoothed
        tap(set, R.id.layout_attribute_getvalue);
        choose(set, 1);                                   // high
        assertEquals("Smoothed", text(set, R.id.attribute_type));
        assertEquals("high", text(set, R.id.attribute_value));
        // Rows 0 to 4 are the five MA periods. 1 lies under the lower bound and 5000 over the
        // upper, so they are saved as 2 and 1000.
        type(set, "1", "10", "20", "30", "5000");
        View line3 = row(set, 2).findViewById(R.id.item_swith);
        touch(line3, 1, 1);
        // For n = 10 the mean high is 500 - 4.5 = 495.5, and the smoothed value is (9 x 495.5 +
        // 500) / 10 = 495.95.
        tap(set, R.id.attribute_complete);
        assertEquals(2, AppConfig.maPeriod1);               // clamped to 2..1000
        assertEquals(1000, AppConfig.maPeriod5);
        // Smoothed: ((n - 1) x mean of the last n highs + last high) / n, the mean being
        // 500 - (n - 1) / 2: 499.75, 495.95, 490.975; line 4 is off, 1000 bars are more than 400.
        assertTrue(texts(chart()).contains("MA(2, 10, 20, 30, 1000) (499.75, 495.95, 490.975, 0.000, 0.000)"));

        set = pick(true, 0);
        tap(set, R.id.attribute_reset);
        assertEquals("Simple", text(set, R.id.attribute_type));
        assertEquals("close", text(set, R.id.attribute_value));
        tap(set, R.id.attribute_complete);
        assertTrue(texts(chart()).contains("MA(5, 14, 30, 60, 120) (497, 492.5, 484.5, 0.000, 439.5)"));

        set = pick(true, 3);
        // type fills only rows 0 and 1, the period and the deviation; any later rows keep what
        // they held.
        type(set, "21", "3");
        tap(set, R.id.attribute_complete);
        assertTrue(texts(chart()).contains("BLD(21, 3.0) (507.166, 489, 470.834)"));   // 489 ± 3 x 6.0553
        set = pick(false, 6);
        type(set, "20");
        tap(set, R.id.attribute_complete);
        // TR is always high - low = 2 on these bars, so the average stays 2.000 whatever the
        // period.
        assertTrue(texts(chart()).contains("ATR(20) (2.000 , 2.000)"));
        set = pick(false, 0);
        type(set, "6", "13", "5");
        tap(set, R.id.attribute_complete);
        // EMA6 lags 2.5 and EMA13 lags 6, giving a DIFF of 3.5. The DIFF is constant, so DEA
        // equals it and the histogram is 0.
        assertTrue(texts(chart()).contains("MACD(6 , 13 , 5) (3.5 , 3.5 , 0)"));      // 6 - 2.5
    }

    /** Each indicator's periods clamp to the bounds SetIndexActivity.clampPeriods() sets; 重置 gives the defaults. */
    @Test
    public void periodsAreClampedAndResetGivesTheDefaults() throws Exception {
        // Each row holds: main or sub, list position, the AppConfig field names in row order,
        // their upper bounds and their defaults. The lower bound is 2 for every field.
        Object[][] table = {
                {true, 0, new String[]{"maPeriod1", "maPeriod2", "maPeriod3", "maPeriod4", "maPeriod5"},
                        new int[]{1000, 1000, 1000, 1000, 1000}, new int[]{5, 14, 30, 60, 120}},
                {true, 1, new String[]{"jawPeriod", "teethPeriod", "lipsPeriod", "jawSpeed", "teethSpeed", "lipsSpeed"},
                        new int[]{1000, 1000, 1000, 100, 100, 100}, new int[]{13, 8, 5, 8, 5, 3}},
                {true, 2, new String[]{"dkxPeriod", "madkxPeriod"}, new int[]{250, 250}, new int[]{20, 10}},
                {true, 3, new String[]{"bollPeriod", "bollDeviation"}, new int[]{120, 10}, new int[]{21, 2}},
                {true, 4, new String[]{"pbxPeriod1", "pbxPeriod2", "pbxPeriod3", "pbxPeriod4", "pbxPeriod5", "pbxPeriod6"},
                        new int[]{100, 100, 100, 100, 1000, 1000}, new int[]{4, 6, 9, 13, 18, 24}},
                {true, 5, new String[]{"mikePeriod"}, new int[]{200}, new int[]{12}},
                {false, 0, new String[]{"macdFastPeriod", "macdSlowPeriod", "macdSignalPeriod"}, new int[]{200, 200, 200}, new int[]{12, 26, 9}},
                {false, 1, new String[]{"dmiPeriod"}, new int[]{90}, new int[]{12}},
                {false, 2, new String[]{"rsiPeriod"}, new int[]{250}, new int[]{14}},
                {false, 3, new String[]{"kdjPeriod", "kdjM1", "kdjM2"}, new int[]{100, 40, 40}, new int[]{9, 3, 3}},
                {false, 4, new String[]{"wrPeriod1", "wrPeriod2"}, new int[]{100, 100}, new int[]{10, 6}},
                {false, 5, new String[]{"cciPeriod"}, new int[]{100}, new int[]{14}},
                {false, 6, new String[]{"atrPeriod"}, new int[]{300}, new int[]{14}},
                {false, 7, new String[]{"biasPeriod1", "biasPeriod2", "biasPeriod3"}, new int[]{250, 250, 250}, new int[]{6, 12, 24}},
                {false, 8, new String[]{"psyPeriod", "psyMaPeriod"}, new int[]{100, 100}, new int[]{12, 6}},
                {false, 9, new String[]{"trixPeriod", "trixMaPeriod"}, new int[]{100, 100}, new int[]{12, 9}}};
        for (Object[] t : table) {
            String[] fields = (String[]) t[2];
            int[] max = (int[]) t[3];
            int[] defaults = (int[]) t[4];
            String[] low = new String[fields.length];
            String[] high = new String[fields.length];
            // 0 and 99999 lie outside every range, so each field must land exactly on 2 or on its
            // max.
            Arrays.fill(low, "0");
            Arrays.fill(high, "99999");
            SetIndexActivity set = open((Boolean) t[0], (Integer) t[1]);
            type(set, low);
            tap(set, R.id.attribute_complete);
            // Reopened after 完成 so that the rows show what was saved, not what was typed.
            set = open((Boolean) t[0], (Integer) t[1]);
            for (int i = 0; i < fields.length; i++) {
                // Both the saved field and the edit box redisplayed on reopening must read 2.
                assertEquals(fields[i] + " lower bound", 2, field(fields[i]));
                assertEquals(fields[i] + " shown", "2", ((EditText) row(set, i).findViewById(R.id.item_period_value)).getText().toString());
            }
            type(set, high);
            tap(set, R.id.attribute_complete);
            set = open((Boolean) t[0], (Integer) t[1]);
            for (int i = 0; i < fields.length; i++) {
                assertEquals(fields[i] + " upper bound", max[i], field(fields[i]));
            }
            // 重置 followed by 完成 must bring every field of this indicator back to its default.
            tap(set, R.id.attribute_reset);
            tap(set, R.id.attribute_complete);
            for (int i = 0; i < fields.length; i++) {
                assertEquals(fields[i] + " default", defaults[i], field(fields[i]));
            }
        }
    }

    /** A period past the int range is not taken; the settings stay as they were. */
    @Test
    public void aPeriodPastIntRangeKeepsTheSettings() {
        SetIndexActivity set = open(true, 3);
        // 99999999999 exceeds Integer.MAX_VALUE (2147483647). With that period typed, bollPeriod
        // must stay at its default 21, and it is the only value asserted.
        type(set, "99999999999", "3");
        tap(set, R.id.attribute_complete);
        assertEquals(21, AppConfig.bollPeriod);
        set = open(false, 6);
        type(set, "99999999999");
        tap(set, R.id.attribute_complete);
        assertEquals(14, AppConfig.atrPeriod);
    }

    /** A row the list has not laid out (short screen, list scrolled) still gives its value. */
    @Test
    public void rowsOutOfSightKeepWhatWasTyped() {
        // A 400x200dp screen leaves the list too short to lay out all six Alligator rows.
        RuntimeEnvironment.setQualifiers("w400dp-h200dp");
        SetIndexActivity set = pick(true, 1);
        ListView rows = set.findViewById(R.id.attribute_listview);
        assertTrue("all six rows laid out", rows.getChildCount() < 6);
        type(set, "20", "11");
        // Scrolling to row 5 and idling the looper lays out lipsSpeed as the last child, so its
        // box can be set. lipsPeriod is never typed into and must save its default 5.
        rows.setSelection(5);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.item_period_value)).setText("7");
        tap(set, R.id.attribute_complete);
        assertEquals(20, AppConfig.jawPeriod);
        assertEquals(11, AppConfig.teethPeriod);
        assertEquals(5, AppConfig.lipsPeriod);
        assertEquals(7, AppConfig.lipsSpeed);
    }

    /** A line's colour and width from ColorPickActivity; the chart draws it so. */
    @Test
    public void aLineIsRedrawnInThePickedColourAndWidth() {
        SetIndexActivity set = pick(false, 4);
        ListView styles = set.findViewById(R.id.attribute_style_listview);
        // Style row 1 is the WR2 line. Clicking it starts ColorPickActivity.
        styles.performItemClick(styles.getChildAt(1), 1, 1);            // WR2
        ColorPickActivity pick = follow(ColorPickActivity.class);
        View palette = ((ViewGroup) pick.findViewById(R.id.main_layout)).getChildAt(0);
        touch(palette, palette.getWidth() * 2 / 3f, palette.getHeight() / 2f);   // hue 240
        // Chooses width 4, which the chart must use as the line's stroke width.
        tap(pick, R.id.width_rl_4);
        tap(pick, R.id.attribute_complete);
        deliver(set, pick);
        assertEquals(BLUE, swatch(styles.getChildAt(1).findViewById(R.id.item_color)));
        tap(set, R.id.attribute_complete);
        Canvas chart = chart();
        // WR2 must be drawn in the picked blue at width 4, while WR1 keeps its own colour and
        // width 2.
        assertEquals(4, lineWidth(chart, BLUE));
        assertEquals(2, lineWidth(chart, AppConfig.colorCyanBlue));      // WR1 keeps its width
    }

    /** Interface colours through SingleColorPickActivity, and 恢复 to the defaults. */
    @Test
    public void interfaceColoursArePickedAndRestored() {
        InterfaceSetActivity screen = start(InterfaceSetActivity.class, null);
        // The yang-candle pick ends up in AppConfig.colorError, and rects then finds rectangles
        // drawn in that yellow.
        tap(screen, R.id.interface_yangcandle);
        SingleColorPickActivity pick = follow(SingleColorPickActivity.class);
        View palette = ((ViewGroup) pick.findViewById(R.id.main_layout)).getChildAt(0);
        touch(palette, palette.getWidth() / 6f, palette.getHeight() / 2f);       // hue 60
        tap(pick, R.id.attribute_complete);
        deliver(screen, pick);
        assertEquals(YELLOW, swatch(screen.findViewById(R.id.color_yangcandle)));
        tap(screen, R.id.interface_complete);
        assertEquals(YELLOW, AppConfig.colorError);
        assertTrue("rising candles drawn in the picked colour", rects(chart(), YELLOW) > 0);

        screen = start(InterfaceSetActivity.class, null);
        // 恢复 followed by 完成 must reset all seven interface colours. colours and defaults below are
        // index-aligned.
        tap(screen, R.id.interface_recoveer);
        tap(screen, R.id.interface_complete);
        int[] colours = {AppConfig.colorBorder, AppConfig.colorWhite, AppConfig.colorError, AppConfig.colorSuccess,
                AppConfig.colorBackground, AppConfig.colorText, AppConfig.colorAccent};
        int[] defaults = {Color.BLACK, Color.WHITE, Color.RED, Color.GREEN, Color.rgb(115, 137, 138), Color.BLACK,
                Color.rgb(1, 143, 231)};
        for (int i = 0; i < colours.length; i++) {
            assertEquals("interface colour " + i, defaults[i], colours[i]);
        }
    }

    /** The drawn-line colours show as saved and take a new pick. */
    @Test
    public void drawnLineColoursShowAndTakeAPick() {
        // A non-default value is preset, so the swatch must show the saved colour, not a default.
        AppConfig.colorNegative = BLUE;
        SubLineSetActivity screen = start(SubLineSetActivity.class, null);
        assertEquals(BLUE, swatch(screen.findViewById(R.id.color_verticalLine)));
        assertEquals(Color.RED, swatch(screen.findViewById(R.id.color_transLine)));
        // The golden-line pick is saved to colorDanger, and colorNegative must keep its preset
        // blue.
        tap(screen, R.id.subset_golden);
        SingleColorPickActivity pick = follow(SingleColorPickActivity.class);
        View palette = ((ViewGroup) pick.findViewById(R.id.main_layout)).getChildAt(0);
        touch(palette, palette.getWidth() / 6f, palette.getHeight() / 2f);
        tap(pick, R.id.attribute_complete);
        deliver(screen, pick);
        tap(screen, R.id.subset_complete);
        assertEquals(YELLOW, AppConfig.colorDanger);
        assertEquals(BLUE, AppConfig.colorNegative);
    }

    // ---- the user's hands ----

    /** 指标 → the main or sub title row → IndexActivity → the indicator's row → SetIndexActivity. */
    private SetIndexActivity pick(boolean main, int position) {
        // Each call starts a fresh picker, so every pick walks the full 指标 → list → settings path
        // from defaults or from the last save.
        IndexPickActivity picker = start(IndexPickActivity.class, null);
        tap(picker, main ? R.id.main_index_title_rl : R.id.sub_index_title_rl);
        IndexActivity list = follow(IndexActivity.class);
        ListView rows = list.findViewById(main ? R.id.main_listview : R.id.deputy_listview);
        rows.performItemClick(rows.getChildAt(position), position, position);
        return follow(SetIndexActivity.class);
    }

    /** The settings screen as the indicator list opens it (the list itself is walked in eachPickedIndicatorIsDrawnWithItsLegend). */
    private static SetIndexActivity open(boolean main, int type) {
        // SORT (TOP or BOTTOM) and TYPE (the list position) are the extras this test gives the
        // settings screen. IndexActivity is skipped.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetIndexActivity.class);
        intent.putExtra("SORT", main ? "TOP" : "BOTTOM");
        intent.putExtra("TYPE", type);
        return start(SetIndexActivity.class, intent);
    }

    /** Picks a row of the StringPickActivity the settings screen opened and hands the result back. */
    private void choose(SetIndexActivity set, int position) {
        // The picker must be the screen the last tap started. After the row click it finishes with
        // a result, which deliver hands to the settings screen.
        StringPickActivity strings = follow(StringPickActivity.class);
        ListView rows = strings.findViewById(R.id.main_listview);
        rows.performItemClick(rows.getChildAt(position), position, position);
        deliver(set, strings);
    }

    /**
     * Fills the edit boxes of rows 0, 1 and so on in order. A row the list has not laid out has no
     * child view, and getChildAt returns null for it.
     */
    private static void type(SetIndexActivity set, String... values) {
        for (int i = 0; i < values.length; i++) {
            ((EditText) row(set, i).findViewById(R.id.item_period_value)).setText(values[i]);
        }
    }

    private static View row(SetIndexActivity set, int i) {
        // Child index equals row position only while the list is scrolled to its top.
        return ((ListView) set.findViewById(R.id.attribute_listview)).getChildAt(i);
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs the work the click posted, such as starting or finishing an activity, before
        // the test looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Sends a down and an up at the same point 50 ms apart, straight to the view, so it
        // registers as a tap there.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs create, start and resume; idling then runs what those steps posted.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Opens the screen the last tap started. */
    private static <T extends Activity> T follow(Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next started
        // screen. The class check fails if the tap opened something else.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return start(type, next);
    }

    /** The result a finished picker set, delivered to the screen that started it. */
    private static void deliver(Activity caller, Activity picker) {
        // The picker must have called finish. Its result code and intent are delivered to the
        // caller as the result for the picker's own intent.
        assertTrue(picker.isFinishing());
        shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- what the chart and the swatches draw ----

    private Canvas chart() {
        // Measured and laid out at exactly 1080x1500 before drawing. Under LEGACY graphics mode
        // the canvas records each text, line and rect call for the readers below.
        KChartsView view = new KChartsView(host);
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1500);
        view.drawKLine(bars(), null);
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1500, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return canvas;
    }

    private static List<GoodsItem> bars() {
        List<GoodsItem> list = new ArrayList<GoodsItem>();
        for (int i = 0; i < 400; i++) {
            GoodsItem bar = new GoodsItem();
            // open close - 0.5, high close + 1, low close - 1; the last bar (i 399) closes at 499.
            // Every bar carries the same unit and remark strings.
            double close = 100 + i;
            bar.setWeight(close - 0.5);
            bar.setLength(close + 1);
            bar.setWidth(close - 1);
            bar.setGrossWeight(close);
            bar.setUnit("2026-12-01");
            bar.setRemark("10:00:00");
            list.add(bar);
        }
        return list;
    }

    private static List<String> texts(Canvas canvas) {
        ShadowCanvas shadow = shadowOf(canvas);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            // Every text drawn, in order. Tests look up full legend strings in it with contains.
            texts.add(shadow.getDrawnTextEvent(i).text);
        }
        return texts;
    }

    /** The stroke width of the lines drawn in a colour (0 when none is), all of one width. */
    private static int lineWidth(Canvas canvas, int color) {
        ShadowCanvas shadow = shadowOf(canvas);
        int width = 0;
        for (int i = 0; i < shadow.getLinePaintHistoryCount(); i++) {
            ShadowCanvas.LinePaintHistoryEvent line = shadow.getDrawnLine(i);
            if (line.paint.getColor() == color) {
                // Widths are truncated to int. A second, different width in the same colour fails
                // the test rather than being averaged.
                assertTrue("one width per colour", width == 0 || width == (int) line.paint.getStrokeWidth());
                width = (int) line.paint.getStrokeWidth();
            }
        }
        return width;
    }

    private static int rects(Canvas canvas, int color) {
        ShadowCanvas shadow = shadowOf(canvas);
        int n = 0;
        for (int i = 0; i < shadow.getRectPaintHistoryCount(); i++) {
            // Counts only rect calls whose paint has exactly this colour; other shapes are not
            // counted.
            n += shadow.getDrawnRect(i).paint.getColor() == color ? 1 : 0;
        }
        return n;
    }

    /** The colour a RoundColorView swatch fills its circle with. */
    private static int swatch(View view) {
        // Reads the swatch's private color field directly, since the test checks the swatch's
        // stored value.
        return ReflectionHelpers.getField(view, "color");
    }

    private static int field(String name) throws Exception {
        // getField finds public fields only. Any numeric type is read as an int.
        return ((Number) AppConfig.class.getField(name).get(null)).intValue();
    }
}
