package com.he.hswinner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.SoundPool;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.he.hswinner.R;
import com.he.hswinner.activity.chart.SmartActivity;
import com.he.hswinner.activity.chart.SmartSetActivity;
import com.he.hswinner.chart.analysis.SignalCodes;
import com.he.hswinner.chart.analysis.model.SignalResult;
import com.he.hswinner.host.AppHost;
import com.he.hswinner.model.AppConfig;
import com.he.hswinner.model.GoodsItem;
import com.he.hswinner.socket.SocketManager;
import com.he.hswinner.until.MyApplication;
import com.he.hswinner.view.swithbtn.SlipButton;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import java.util.ArrayList;
import java.util.List;

/**
 * Smart (signal) mode from the app's start against the stand-ins: the smart screen behind its
 * login/VIP/trial check, the chart in smart mode (HN bars, waterfall averages, signals), its alerts,
 * its settings screen and the background notifications. Smart mode is only ever turned on through
 * the smart screen of an account the test made VIP on the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SmartModeTest.Pools.class)
public class SmartModeTest {
    @Rule
    public final StandInSession session = new StandInSession();
    private ActivityController<HomeActivity> home;

    /** The sound system's part: the pools the app makes, and the sound each loads. */
    @Implements(SoundPool.class)
    public static class Pools extends ShadowSoundPool {
        static final List<SoundPool> made = new ArrayList<>();
        static final List<Integer> sounds = new ArrayList<>();
        @RealObject
        SoundPool pool;

        @Implementation
        @Override
        protected int load(Context context, int resId, int priority) {
            made.add(pool);
            sounds.add(resId);
            return super.load(context, resId, priority);
        }
    }

    /** What a chart draws as text (signal markers, line labels). */
    static class Texts extends Canvas {
        final List<String> texts = new ArrayList<>();

        Texts(Bitmap bitmap) {
            super(bitmap);
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
            super.drawText(text, x, y, paint);
        }
    }

    @Before
    public void setUp() {
        Pools.made.clear();
        Pools.sounds.clear();
        ShadowVibrator.reset();
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private static int visibility(android.app.Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private ChartActivity chart() {
        return (ChartActivity) home.get().getLocalActivityManager().getActivity("CHART_ACTIVITY");
    }

    private static boolean drawn(ChartActivity chart) {
        return chart.needHistoryLoad && !chart.refreshing && chart.klineBars.size() > 0
                && chart.chartView.getOHLCData().size() > 0 && !AppConfig.debugMode && !AppConfig.printPreview;
    }

    /** Home with the chart tab on M1 (a new bar each market minute, one second here), bars drawn. */
    private ChartActivity openChart() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("int", 0).edit()
                .putInt("Time_period" + SocketManager.getInstance().getSessionId(), 0).commit();
        AppConfig.mode = 0;
        home = StandInSession.home();
        StandInSession.settle(home.get());
        home.get().selectTab(2);
        ChartActivity chart = chart();
        assertTrue("bars drawn", StandInSession.until(() -> drawn(chart), 20000));
        return chart;
    }

    /** The chart's 智能 button opens the smart screen; the chart goes behind it. */
    private ActivityController<SmartActivity> openSmart(ChartActivity chart) {
        AppHost.clearStartedActivities();
        chart.findViewById(R.id.chart_smart).performClick();
        Intent intent = AppHost.nextStartedActivity(SmartActivity.class);
        assertNotNull(intent);
        home.pause();
        return Robolectric.buildActivity(SmartActivity.class, intent).setup();
    }

    /** A VIP account (made so on the stand-in) signs in, opens the chart and turns smart mode on. */
    private ChartActivity vipChartInSmartMode() throws Exception {
        String user = StandInSession.newUser("secret1");
        session.server.makeVip(user, 30);
        StandInSession.signIn(user, "secret1");
        ChartActivity chart = openChart();
        ActivityController<SmartActivity> smart = openSmart(chart);
        tap(smart.get().findViewById(R.id.smart_swith));
        smart.get().findViewById(R.id.smart_complete).performClick();
        smart.pause().stop().destroy();
        home.resume();
        assertTrue("signals computed", StandInSession.until(() -> AppConfig.saleList.size() > 0
                && AppConfig.saleList.size() == chart.chartView.getOHLCData().size(), 20000));
        return chart;
    }

    private static boolean levelAlerted() {
        return Pools.sounds.contains(R.raw.stop) || Pools.sounds.contains(R.raw.target);
    }

    /** The chart's ▶ or ◀: that product's bars load, its signals are computed, its redraws run on 2 s. */
    private static void step(ChartActivity chart, int arrow) throws Exception {
        chart.findViewById(arrow).performClick();
        assertTrue("signals computed", StandInSession.until(() -> drawn(chart)
                && AppConfig.saleList.size() == chart.chartView.getOHLCData().size(), 20000));
        StandInSession.until(() -> false, 2000);
    }

    @Test
    public void smartScreenAsksForLoginOffersTheTrialAndTurnsSmartModeOnForVip() throws Exception {
        ChartActivity chart = openChart();
        chart.findViewById(R.id.chart_smart).performClick();
        assertEquals("请登录后使用", toast());
        assertNull(AppHost.nextStartedActivity(SmartActivity.class));

        // signed in, no VIP and no trial yet (login reports VIP 0, trial end ""): the trial offer
        String user = StandInSession.newUser("secret1");
        StandInSession.signIn(user, "secret1");
        ActivityController<SmartActivity> smart = openSmart(chart);
        assertEquals(View.VISIBLE, visibility(smart.get(), R.id.smart_layout_try));
        assertEquals(View.GONE, visibility(smart.get(), R.id.smart_layout_vip));
        assertEquals(View.GONE, visibility(smart.get(), R.id.smart_layout_buy));
        StandInSession.settle();
        smart.get().findViewById(R.id.smart_try).performClick(); // code 69: the stand-in refuses
        assertTrue(StandInSession.until(() -> "试用失败".equals(toast()), 8000));
        assertEquals(View.GONE, visibility(smart.get(), R.id.smart_layout_vip));
        smart.pause().stop().destroy();
        home.resume();
        assertFalse(AppConfig.useFastPrint);

        // the stand-in makes the account VIP; the next login reports it
        session.server.makeVip(user, 30);
        StandInSession.signIn(user, "secret1");
        String expiry = ((MyApplication) RuntimeEnvironment.getApplication()).getMarketData().getLabelText();
        smart = openSmart(chart);
        assertEquals(View.VISIBLE, visibility(smart.get(), R.id.smart_layout_vip));
        assertEquals(View.GONE, visibility(smart.get(), R.id.smart_layout_try));
        assertEquals("到期时间：" + expiry, ((TextView) smart.get().findViewById(R.id.smart_time)).getText().toString());
        tap(smart.get().findViewById(R.id.smart_swith));
        smart.get().findViewById(R.id.smart_complete).performClick();
        assertTrue(smart.get().isFinishing());
        // smart mode: HN bars and waterfall lines on, candles off
        assertTrue(AppConfig.useFastPrint && AppConfig.showQrCode && AppConfig.vibrateOnScan && !AppConfig.showDate);
    }

    @Test
    public void smartChartShowsSignalsBlocksTypeAndIndexAndAlertsANewSignal() throws Exception {
        ChartActivity chart = vipChartInSmartMode();
        assertEquals(chart.chartView.getOHLCData().size(), AppConfig.itemList.size()); // HN bars
        // a signal inside the window on screen, drawn with its marker and its stop/target lines
        assertTrue(StandInSession.until(() -> {
            int start = chart.chartView.getmDataStartIndext();
            for (int i = start; i < start + chart.chartView.getmShowDataNum() - 1 && i < AppConfig.saleList.size(); i++) {
                if (AppConfig.saleList.get(i).getIndex() != -1) {
                    return true;
                }
            }
            return false;
        }, 90000));
        View view = chart.chartView;
        Texts canvas = new Texts(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        assertTrue(canvas.texts.toString(), canvas.texts.contains("多") || canvas.texts.contains("空"));
        boolean line = false;
        for (String text : canvas.texts) {
            line |= text.matches("\\d+\\.(防控位|目标一|目标二|目标三)");
        }
        assertTrue(canvas.texts.toString(), line);

        // chart type and indicator are fixed in smart mode
        AppHost.clearStartedActivities();
        chart.findViewById(R.id.chart_tower_line).performClick();
        assertEquals("智能决策系统下，不能切换蜡烛图形态", toast());
        chart.findViewById(R.id.chart_index).performClick();
        assertEquals("智能决策系统下，不能切换指标", toast());
        assertNull(AppHost.nextStartedActivity(com.he.hswinner.activity.chart.IndexPickActivity.class));

        // the next new signal (or reversal) on a finished bar: its sound and a 1 s vibration
        int before = AppConfig.saleList.size();
        Pools.made.clear();
        Pools.sounds.clear();
        ShadowVibrator.reset();
        assertTrue("alert", StandInSession.until(() -> Pools.sounds.contains(R.raw.entry_pt)
                || Pools.sounds.contains(R.raw.turn_pt), 120000)); // not a stop's or target's
        assertTrue(AppConfig.saleList.size() > before);
        SignalResult signal = AppConfig.saleList.get(AppConfig.saleList.size() - 2);
        int i = 0;
        while (Pools.sounds.get(i) != R.raw.entry_pt && Pools.sounds.get(i) != R.raw.turn_pt) {
            i++;
        }
        int sound = Pools.sounds.get(i);
        assertEquals(signal.getIndex() != -1 ? R.raw.entry_pt : R.raw.turn_pt, sound);
        ShadowSoundPool pool = Shadow.extract(Pools.made.get(i));
        pool.notifyResourceLoaded(sound, true);
        assertTrue(pool.wasResourcePlayed(sound));
        Vibrator vibrator = (Vibrator) chart.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(1000L, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void thePriceReachingTheLastEntrysStopOrTargetAlertsOnce() throws Exception {
        ChartActivity chart = vipChartInSmartMode();
        StandInSession.marketSpeed(5);
        Pools.sounds.clear();
        double[] seen = new double[3]; // the newest price, and the entry's stop and first target then
        boolean[] isLong = new boolean[1];
        assertTrue("stop or target alert", StandInSession.until(() -> {
            if (!levelAlerted()) {
                return false;
            }
            // the last entry up to the second-to-last bar, as NotificationService finds it
            for (int i = AppConfig.saleList.size() - 2; i > 0; i--) {
                SignalResult entry = AppConfig.saleList.get(i);
                int type = entry.getIndex();
                assertFalse("no alert once a reversal follows the entry", entry.getValid());
                if (type == SignalCodes.LONG_ENTRY || type == SignalCodes.LONG_CONFIRM
                        || type == SignalCodes.SHORT_ENTRY || type == SignalCodes.SHORT_CONFIRM) {
                    isLong[0] = type == SignalCodes.LONG_ENTRY || type == SignalCodes.LONG_CONFIRM;
                    double start = entry.getRange().getStartPrice();
                    seen[0] = chart.klineBars.get(chart.klineBars.size() - 1).getGrossWeight();
                    seen[1] = entry.getValue();
                    seen[2] = start + (start - entry.getRange().getEndPrice()) * 0.618;
                    return true;
                }
            }
            throw new AssertionError("alert without an entry");
        }, 120000));
        int sign = isLong[0] ? 1 : -1;
        assertEquals(Pools.sounds.contains(R.raw.stop), sign * seen[0] <= sign * seen[1]);
        assertEquals(Pools.sounds.contains(R.raw.target), sign * seen[0] >= sign * seen[2]);
        // the market stands still past the level: the redraws alert it no more
        StandInSession.marketSpeed(0);
        StandInSession.until(() -> false, 1000);
        Pools.sounds.clear();
        StandInSession.until(() -> false, 3000);
        assertTrue(Pools.sounds.toString(), Pools.sounds.isEmpty());
        // Fresh loads of this product and the next (one silver series, the market held still) show
        // the same entry; a live chart's own bars differ. Once a fresh entry has reached a level,
        // the other product's entry alerts it too, and the way back alerts nothing.
        int[] arrows = {R.id.chart_right_arrow, R.id.chart_left_arrow};
        int tries = 0;
        while (true) {
            Pools.sounds.clear();
            step(chart, arrows[tries % 2]);
            if (levelAlerted()) {
                break;
            }
            assertTrue("a fresh entry reaching a level", ++tries < 20);
            StandInSession.marketSpeed(5);
            StandInSession.until(SmartModeTest::levelAlerted, 60000);
            StandInSession.marketSpeed(0);
            StandInSession.until(() -> false, 1000);
        }
        step(chart, arrows[(tries + 1) % 2]);
        Pools.sounds.clear();
        step(chart, arrows[tries % 2]);
        assertFalse(Pools.sounds.toString(), levelAlerted());
    }

    @Test
    public void smartSettingsAreKeptAndObeyed() throws Exception {
        ChartActivity chart = openChart();
        AppHost.clearStartedActivities();
        chart.findViewById(R.id.chart_menu).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.smart_set).performClick(); // ChartHandler 44
        StandInSession.until(() -> false, 100);
        Intent intent = AppHost.nextStartedActivity(SmartSetActivity.class);
        assertNotNull(intent);
        ActivityController<SmartSetActivity> set = Robolectric.buildActivity(SmartSetActivity.class, intent).setup();
        tap(set.get().findViewById(R.id.smart_voice)); // sound off
        set.pause().stop().destroy();
        set = Robolectric.buildActivity(SmartSetActivity.class, intent).setup();
        assertFalse(((SlipButton) set.get().findViewById(R.id.smart_voice)).isChecked());
        assertTrue(((SlipButton) set.get().findViewById(R.id.smart_vibirate)).isChecked());
        assertTrue(((SlipButton) set.get().findViewById(R.id.smart_propell)).isChecked());

        // an entry alert (ChartHandler 33) vibrates without sound
        chart.popupMessageHandler.sendEmptyMessage(33);
        StandInSession.until(() -> false, 100);
        Vibrator vibrator = (Vibrator) chart.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(Pools.sounds.isEmpty());
        assertEquals(1000L, shadowOf(vibrator).getMilliseconds());

        // the master switch turns every alert off, and on again
        ShadowVibrator.reset();
        tap(set.get().findViewById(R.id.smart_propell));
        assertFalse(((SlipButton) set.get().findViewById(R.id.smart_vibirate)).isChecked());
        chart.popupMessageHandler.sendEmptyMessage(33);
        StandInSession.until(() -> false, 100);
        assertTrue(Pools.sounds.isEmpty());
        assertEquals(0L, shadowOf(vibrator).getMilliseconds());
        tap(set.get().findViewById(R.id.smart_propell));
        assertTrue(((SlipButton) set.get().findViewById(R.id.smart_voice)).isChecked());
        chart.popupMessageHandler.sendEmptyMessage(35);
        StandInSession.until(() -> false, 100);
        assertEquals(R.raw.turn_pt, (int) Pools.sounds.get(0));
        assertEquals(1000L, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void afterASwitchToAnAccountWithoutVipTheChartDrawsOn() throws Exception {
        ChartActivity chart = vipChartInSmartMode();
        home.pause(); // the login screen is in front
        StandInSession.signIn(StandInSession.newUser("secret1"), "secret1");
        home.resume();
        assertFalse(AppConfig.useFastPrint);
        assertTrue(AppConfig.useCompression); // the Bollinger band back on
        String last = stamp(chart.chartView.getOHLCData());
        assertTrue("new bars drawn", StandInSession.until(() -> {
            List<GoodsItem> bars = chart.chartView.getOHLCData();
            return stamp(bars.subList(0, bars.size() - 1)).compareTo(last) > 0;
        }, 20000));
    }

    /** The time of the last of the bars. */
    private static String stamp(List<GoodsItem> bars) {
        GoodsItem bar = bars.get(bars.size() - 1);
        return bar.getUnit() + " " + bar.getRemark();
    }

    @Test
    public void inTheBackgroundANewSignalIsNotifiedAndItsNotificationOpensTheChartTab() throws Exception {
        ChartActivity chart = vipChartInSmartMode();
        home.pause(); // the app goes to the background; the chart keeps following the market
        StandInSession.marketSpeed(5); // new bars (and so signals) sooner: the chart takes one a poll
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue("notified", StandInSession.until(() -> {
            AppHost.startServices(); // NotificationService, started by the chart with its bars
            return !shadowOf(manager).getAllNotifications().isEmpty();
        }, 120000));
        assertEquals(chart.klineBars.size(), AppConfig.historyList.size(), 3);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        String title = String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE));
        String text = String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        assertTrue(title, title.equals("多单") || title.equals("空单"));
        assertTrue(text, text.contains(title + "："));
        AppHost.clearStartedActivities();
        notification.contentIntent.send();
        Intent open = AppHost.nextStartedActivity(HomeActivity.class);
        assertNotNull(open);
        assertEquals(2, open.getIntExtra("TAG", -1));
    }
}
