/*
 * Robolectric tests of the chart tab's indicator settings, read from what the chart draws and what
 * it saves. The first test clicks through the picker screens, following each started intent to the
 * next activity, and sets KDJ's period to 5. It then pauses and resumes the home screen, checks
 * the chart's drawn text and the "boolean" and "int" shared preferences, and restarts the session
 * to see the values loaded back into AppConfig's static fields. The second test writes RSI
 * preferences before the chart opens, then compares the RSI points drawn on the chart with an
 * RsiIndicator computed from the same bars. Both tests read drawings from the ShadowCanvas history
 * that the LEGACY graphics mode keeps.
 */
package com.he.hswinner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.EditText;
import android.widget.ListView;

import com.he.hswinner.R;
import com.he.hswinner.activity.chart.IndexActivity;
import com.he.hswinner.activity.chart.IndexPickActivity;
import com.he.hswinner.activity.chart.SetIndexActivity;
import com.he.hswinner.chart.indicator.RsiIndicator;
import com.he.hswinner.model.AppConfig;
import com.he.hswinner.model.GoodsItem;
import com.he.hswinner.model.ParamKeys;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;

import java.util.ArrayList;
import java.util.List;

/**
 * From the chart fed by the stand-ins: 指标 → pick KDJ with period 5 → 完成; back on the chart it is
 * the sub-chart drawn, it is saved when the chart pauses, and a new start of the app loads it back.
 * An RSI saved on the highs is drawn on the highs after a new start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ChartIndicatorsTest {
    @Rule
    public final StandInSession session = new StandInSession();

    @Before
    public void setUp() {
        AppConfig.mode = 6;
    }

    @Test
    public void aSubIndicatorPickedOnTheChartIsDrawnSavedAndLoadedAgain() throws Exception {
        ActivityController<HomeActivity> home = StandInSession.home();
        home.get().selectTab(2);
        ChartActivity chart = (ChartActivity) home.get().getLocalActivityManager().getActivity("CHART_ACTIVITY");
        // The chart is usable once it holds bars and AppConfig.debugMode is cleared; the wait is
        // given 20000 ms.
        assertTrue("bars drawn", StandInSession.until(() -> chart.chartView.getOHLCData().size() > 0
                && !AppConfig.debugMode, 20000));

        chart.findViewById(R.id.chart_index).performClick();
        // Each follow takes the next started intent, so the clicks and the follows must stay in
        // this order.
        IndexPickActivity picker = follow(IndexPickActivity.class);
        picker.findViewById(R.id.sub_index_title_rl).performClick();
        IndexActivity list = follow(IndexActivity.class);
        ListView subs = list.findViewById(R.id.deputy_listview);
        // Row 3 of the sub-indicator list is passed as both position and id.
        subs.performItemClick(subs.getChildAt(3), 3, 3);                       // KDJ
        SetIndexActivity set = follow(SetIndexActivity.class);
        ListView rows = set.findViewById(R.id.attribute_listview);
        ((EditText) rows.getChildAt(0).findViewById(R.id.item_period_value)).setText("5");
        set.findViewById(R.id.attribute_complete).performClick();

        // Android pauses the home screen and its chart tab under the settings screens, then
        // resumes them.
        home.pause();
        home.resume();
        assertTrue("redrawn", StandInSession.until(() -> !AppConfig.allowCredit && !AppConfig.allowDiscount, 10000));
        boolean kdj = false;
        for (String text : texts(chart)) {
            // The legend begins with the period set above, so a default period would not match.
            kdj |= text.startsWith("KDJ(5 , 3 , 3) (");
            // No drawn text may still begin with the MACD legend.
            assertFalse("the sub-chart it replaced", text.startsWith("MACD("));
        }
        assertTrue("KDJ legend drawn", kdj);

        Context context = RuntimeEnvironment.getApplication();
        // Each preference key is the ParamKeys name with the string "null" appended, in both
        // files.
        assertTrue(context.getSharedPreferences("boolean", Context.MODE_PRIVATE)
                .getBoolean(ParamKeys.kdjDraw + "null", false));
        assertEquals(5, context.getSharedPreferences("int", Context.MODE_PRIVATE)
                .getInt(ParamKeys.kdjPeroid + "null", 0));

        StandInSession.end();                   // the app closes; at its next start the settings load
        // Other values are set first, so the checks below can only pass if the restart loaded
        // them; useCache is set true so that the false read back counts.
        AppConfig.showKdj = false;
        AppConfig.kdjPeriod = 9;
        AppConfig.useCache = true;
        StandInSession.start();
        StandInSession.home();
        assertTrue(AppConfig.showKdj);
        assertFalse(AppConfig.useCache);
        assertEquals(5, AppConfig.kdjPeriod);
    }

    @Test
    public void anRsiSavedOnTheHighsIsDrawnOnTheHighsAtTheNextStart() throws Exception {
        StandInSession.marketSpeed(0);          // no new bars while the chart draws
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("boolean", Context.MODE_PRIVATE).edit()
                .putBoolean(ParamKeys.macdDraw + "null", false).putBoolean(ParamKeys.rsiDraw + "null", true).commit();
        context.getSharedPreferences("int", Context.MODE_PRIVATE).edit()
                .putInt(ParamKeys.rsiPriceType + "null", 1).commit();          // 1: high
        ActivityController<HomeActivity> home = StandInSession.home();
        home.get().selectTab(2);
        ChartActivity chart = (ChartActivity) home.get().getLocalActivityManager().getActivity("CHART_ACTIVITY");
        assertTrue("bars drawn", StandInSession.until(() -> chart.chartView.getOHLCData().size() > 0
                && !AppConfig.debugMode, 20000));

        Canvas drawn = new Canvas(Bitmap.createBitmap(chart.chartView.getWidth(), chart.chartView.getHeight(),
                Bitmap.Config.ARGB_8888));
        chart.chartView.draw(drawn);
        // The canvas is sized to the view, so only the bars the chart shows give points.
        List<Double> shown = rsiDrawn(shadowOf(drawn));
        RsiIndicator highs = new RsiIndicator();
        List<GoodsItem> bars = chart.chartView.getOHLCData();
        highs.calculate(bars, AppConfig.rsiPeriod, 1);
        Canvas expected = new Canvas(Bitmap.createBitmap(bars.size() + 10, 1000, Bitmap.Config.ARGB_8888));
        // This full series is drawn on a canvas one pixel wide per bar plus 10 and 1000 high, so
        // every bar yields a point.
        highs.drawChart(expected, 1000, bars.size() + 10, 0, bars.size(), 1.0, 0, 0, 0, 0f, 0f);
        List<Double> series = rsiDrawn(shadowOf(expected));
        // More than 10 points must be read back for the comparison to mean anything.
        assertTrue(shown.toString(), shown.size() > 10);
        // every point but the newest, which each quote recomputes (TechnicalIndicators.relativeStrength)
        for (int i = 0; i < shown.size() - 1; i++) {
            // The shown points are the newest part of the series, so they are aligned from the
            // end: with 200 series points and 50 shown, shown[0] is compared with series[150].
            assertEquals("point " + i, series.get(series.size() - shown.size() + i), shown.get(i), 0.01);
        }
    }

    /** The RSI values a drawing shows: where each RSI line starts, read against the 30 and 70 labels. */
    private static List<Double> rsiDrawn(ShadowCanvas canvas) {
        // The last drawn 30.00 and 70.00 labels give the scale; if either is missing its y stays
        // 0.
        float y30 = 0, y70 = 0;
        for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
            ShadowCanvas.TextHistoryEvent text = canvas.getDrawnTextEvent(i);
            y30 = "30.00".equals(text.text) ? text.y : y30;
            y70 = "70.00".equals(text.text) ? text.y : y70;
        }
        // The labels are 40 RSI points apart. Example: y30 = 300 and y70 = 100 give 5 pixels per
        // point and RSI 0 at y = 450, so a line starting at y = 200 reads (450 − 200) / 5 = 50.
        double unit = (y30 - y70) / 40.0, zero = y30 + 30 * unit;
        List<Double> values = new ArrayList<Double>();
        for (int i = 0; i < canvas.getLinePaintHistoryCount(); i++) {
            ShadowCanvas.LinePaintHistoryEvent line = canvas.getDrawnLine(i);
            double value = (zero - line.startY) / unit;
            // Only yellow-orange lines whose value falls within 0 to 100, with 0.01 of slack,
            // count as RSI points.
            if (line.paint.getColor() == AppConfig.colorYellowOrange && value > -0.01 && value < 100.01) {
                values.add(value);
            }
        }
        return values;
    }

    private static <T extends Activity> T follow(Class<T> type) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The next started intent must target the expected screen; the activity is then built from
        // that same intent.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static List<String> texts(ChartActivity chart) {
        // Math.max keeps the bitmap at least 1×1, since Bitmap.createBitmap rejects a zero width
        // or height.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, chart.chartView.getWidth()),
                Math.max(1, chart.chartView.getHeight()), Bitmap.Config.ARGB_8888));
        chart.chartView.draw(canvas);
        ShadowCanvas shadow = shadowOf(canvas);
        List<String> texts = new ArrayList<String>();
        // The text history is returned in drawing order.
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            texts.add(shadow.getDrawnTextEvent(i).text);
        }
        return texts;
    }
}
