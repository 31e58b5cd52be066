/*
 * Turns numbered messages into actions on ChartActivity and AppConfig. These include reloads
 * through ChartDataLoader or ChartKLoadTask, minute or K-line redraws, period and line-style
 * switches, adding and removing four drawing views, quote panel text, settings screens, sound and
 * vibration alerts, and the menu button turn. Drawing depends on flags the loader sets:
 * onPreExecute raises refreshing for K-line loads, and a result with data sets needHistoryLoad. On
 * each K-line redraw the handler also checks the signals in AppConfig.saleList. It keeps
 * alertLabel and alertedLevels so that each bar and each price level alerts once, and code 45
 * hands the return half of its turn to MenuAnimationListener.
 */
package com.he.hswinner.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;

import com.he.hswinner.R;
import com.he.hswinner.activity.chart.InterfaceSetActivity;
import com.he.hswinner.activity.chart.SmartSetActivity;
import com.he.hswinner.activity.chart.SubLineSetActivity;
import com.he.hswinner.chart.analysis.SignalCodes;
import com.he.hswinner.chart.analysis.model.SignalResult;
import com.he.hswinner.model.AppConfig;
import com.he.hswinner.model.IndicatorPoint;
import com.he.hswinner.service.NotificationService;
import com.he.hswinner.until.ProductCodes;
import com.he.hswinner.until.VibratorUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * K线图 图表Handler
 */
class ChartHandler extends Handler {
    /**
     * Owning activity: every case reads or writes its views and fields, and MenuAnimationListener
     * reaches the menu button through it.
     */
    final ChartActivity activity;
    /** Label (product + bar time) of the last finished bar whose signal was checked. */
    private String alertLabel;
    /** Entry label and level (0 stop, 1 to 3 the targets) of each level that has alerted. */
    private final Set<String> alertedLevels = new HashSet<>();

    ChartHandler(ChartActivity activity) {
        this.activity = activity;
    }

    /**
     * A code with no case falls through the switch and does nothing.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Reloads with whatever period, zoom and history settings are current. The loader
            // takes them when it is created.
            case 0:
                new ChartDataLoader(activity).execute(new String[]{""});
                break;
            // Periodic redraw. Zoom mode draws the minute chart from klineBars and quoteList. In
            // K-line mode the tower or hn overlay is recomputed when its flag is set. Drawing then
            // waits until no K-line load is running and the last load returned data, so bars of a
            // period being replaced aren't drawn.
            case 1:
                if (AppConfig.enableZoom) {
                    activity.chartView.drawMinute(activity.klineBars, activity.quoteList, activity.popupMessageHandler);
                } else {
                    if (AppConfig.showBarcode) {
                        activity.chartStateHelper.setTowerLines(activity.klineBars);
                    }
                    if (AppConfig.showQrCode) {
                        activity.chartStateHelper.setHnLines(activity.klineBars);
                    }
                    if (!activity.refreshing && activity.needHistoryLoad) {
                        activity.chartView.drawKLine(activity.klineBars, activity.popupMessageHandler);
                        // 智能决策：每根K线完成时检查其信号，前台由33/34/35提示，后台由NotificationService推送；
                        // 前台每次重画检查防控位、目标价（36~43）
                        if (AppConfig.useFastPrint && AppConfig.saleList.size() > 1
                                && !AppConfig.saleList.get(AppConfig.saleList.size() - 2).getLabel().equals(alertLabel)) {
                            // Example: with five signals, the one at index 3 is checked. Its label
                            // is stored before anything is sent, so later redraws of the same bar
                            // skip it even when the code is 0 or no message goes out.
                            SignalResult signal = AppConfig.saleList.get(AppConfig.saleList.size() - 2);
                            alertLabel = signal.getLabel();
                            int type = signal.getIndex();
                            // A long entry or confirm gives 33 and a short entry or confirm gives
                            // 34. Any other valid signal gives 35, and anything else gives 0,
                            // which means no alert.
                            int code = type == SignalCodes.LONG_ENTRY || type == SignalCodes.LONG_CONFIRM ? 33
                                    : type == SignalCodes.SHORT_ENTRY || type == SignalCodes.SHORT_CONFIRM ? 34 : signal.getValid() ? 35 : 0;
                            // When realtimeStarted is true only nonzero codes alert. When it is
                            // false and enableSwipe is set, the bars go to AppConfig.historyList
                            // and NotificationService is started whatever the code.
                            if (AppConfig.realtimeStarted && code != 0) {
                                sendEmptyMessage(code);
                            } else if (!AppConfig.realtimeStarted && AppConfig.enableSwipe) {
                                // The new ArrayList copies the bars, so clearing klineBars later
                                // doesn't empty what the service reads.
                                AppConfig.historyList = new ArrayList(activity.klineBars);
                                activity.startService(new Intent(activity, NotificationService.class));
                            }
                        }
                        // Level checks run on every drawn redraw rather than once per bar, and
                        // alertedLevels keeps them from repeating.
                        if (AppConfig.useFastPrint && AppConfig.realtimeStarted) {
                            alertLevels();
                        }
                    }
                }
                break;
            // Codes 2 to 10 each select one period. The pattern is mode = what - 2, and
            // periodIndex and currentPeriodIndex take the same value. Example: code 5 gives mode
            // 3, index 3 and period name "30". All fields must be set before the loader is
            // created, because it takes them then. historyCount 1000 makes the loader replace the
            // bars wholesale and show the dialog. needHistoryLoad stays false until the load returns data, which
            // blocks code 1 from drawing the old period.
            case 2:
                AppConfig.enableZoom = false;
                AppConfig.mode = 0;
                AppConfig.printPreview = true;
                activity.needHistoryLoad = false;
                activity.periodIndex = 0;
                activity.currentPeriodName = "1";
                activity.currentPeriodIndex = 0;
                activity.historyCount = 1000;
                new ChartDataLoader(activity).execute(new String[]{""});
                activity.periodButton.setImageResource(R.drawable.chart_period1);
                activity.leftPeriodButton.setImageResource(R.drawable.chart_period_land1);
                break;
            case 3:
                AppConfig.enableZoom = false;
                AppConfig.mode = 1;
                AppConfig.printPreview = true;
                activity.needHistoryLoad = false;
                activity.periodIndex = 1;
                activity.currentPeriodName = "5";
                activity.currentPeriodIndex = 1;
                activity.historyCount = 1000;
                new ChartDataLoader(activity).execute(new String[]{""});
                activity.periodButton.setImageResource(R.drawable.chart_period5);
                activity.leftPeriodButton.setImageResource(R.drawable.chart_period_land5);
                break;
            case 4:
                AppConfig.enableZoom = false;
                AppConfig.mode = 2;
                AppConfig.printPreview = true;
                activity.needHistoryLoad = false;
                activity.periodIndex = 2;
                activity.currentPeriodName = "15";
                activity.currentPeriodIndex = 2;
                activity.historyCount = 1000;
                new ChartDataLoader(activity).execute(new String[]{""});
                activity.periodButton.setImageResource(R.drawable.chart_period15);
                activity.leftPeriodButton.setImageResource(R.drawable.chart_period_land15);
                break;
            case 5:
                AppConfig.enableZoom = false;
                AppConfig.mode = 3;
                AppConfig.printPreview = true;
                activity.needHistoryLoad = false;
                activity.periodIndex = 3;
                activity.currentPeriodName = "30";
                activity.currentPeriodIndex = 3;
                activity.historyCount = 1000;
                new ChartDataLoader(activity).execute(new String[]{""});
                activity.periodButton.setImageResource(R.drawable.chart_period30);
                activity.leftPeriodButton.setImageResource(R.drawable.chart_period_land30);
                break;
            case 6:
                AppConfig.enableZoom = false;
                AppConfig.mode = 4;
                AppConfig.printPreview = true;
                activity.needHistoryLoad = false;
                activity.periodIndex = 4;
                activity.currentPeriodName = "60";
                activity.currentPeriodIndex = 4;
                activity.historyCount = 1000;
                new ChartDataLoader(activity).execute(new String[]{""});
                activity.periodButton.setImageResource(R.drawable.chart_period_h1);
                activity.leftPeriodButton.setImageResource(R.drawable.chart_period_land_h1);
                break;
            case 7:
                AppConfig.enableZoom = false;
                AppConfig.mode = 5;
                AppConfig.printPreview = true;
                activity.needHistoryLoad = false;
                activity.periodIndex = 5;
                activity.currentPeriodName = "240";
                activity.currentPeriodIndex = 5;
                activity.historyCount = 1000;
                new ChartDataLoader(activity).execute(new String[]{""});
                activity.periodButton.setImageResource(R.drawable.chart_period_h4);
                activity.leftPeriodButton.setImageResource(R.drawable.chart_period_land_h4);
                break;
            case 8:
                AppConfig.enableZoom = false;
                AppConfig.mode = 6;
                AppConfig.printPreview = true;
                activity.needHistoryLoad = false;
                activity.periodIndex = 6;
                activity.currentPeriodName = "day";
                activity.currentPeriodIndex = 6;
                activity.historyCount = 1000;
                new ChartDataLoader(activity).execute(new String[]{""});
                activity.periodButton.setImageResource(R.drawable.chart_period_d1);
                activity.leftPeriodButton.setImageResource(R.drawable.chart_period_land_d1);
                break;
            case 9:
                AppConfig.enableZoom = false;
                AppConfig.mode = 7;
                AppConfig.printPreview = true;
                activity.needHistoryLoad = false;
                activity.periodIndex = 7;
                activity.currentPeriodName = "week";
                activity.currentPeriodIndex = 7;
                activity.historyCount = 1000;
                new ChartDataLoader(activity).execute(new String[]{""});
                activity.periodButton.setImageResource(R.drawable.chart_period_w1);
                activity.leftPeriodButton.setImageResource(R.drawable.chart_period_land_w1);
                break;
            case 10:
                AppConfig.enableZoom = false;
                AppConfig.mode = 8;
                AppConfig.printPreview = true;
                activity.needHistoryLoad = false;
                activity.periodIndex = 8;
                activity.currentPeriodName = "month";
                activity.currentPeriodIndex = 8;
                activity.historyCount = 1000;
                new ChartDataLoader(activity).execute(new String[]{""});
                activity.periodButton.setImageResource(R.drawable.chart_period_mn);
                activity.leftPeriodButton.setImageResource(R.drawable.chart_period_land_mn);
                break;
            // Codes 11 to 13 pick the line style and leave exactly one of showDate, showBarcode
            // and showQrCode true. The chart is redrawn only while showClock is false, but the
            // button images change in every case.
            case 11:
                AppConfig.showDate = true;
                AppConfig.showBarcode = false;
                AppConfig.showQrCode = false;
                if (!AppConfig.showClock) {
                    activity.chartView.invalidate();
                }
                activity.towerLineButton.setImageResource(R.drawable.chart_candle_line);
                activity.leftTowerLineButton.setImageResource(R.drawable.chart_candle_line1);
                break;
            case 12:
                AppConfig.showDate = false;
                AppConfig.showBarcode = true;
                AppConfig.showQrCode = false;
                if (!AppConfig.showClock) {
                    // Codes 12 and 13 compute their overlay from the data the chart view currently
                    // holds, not from klineBars.
                    activity.chartStateHelper.setTowerLines(activity.chartView.getOHLCData());
                    activity.chartView.invalidate();
                }
                activity.towerLineButton.setImageResource(R.drawable.chart_tower_line);
                activity.leftTowerLineButton.setImageResource(R.drawable.chart_tower_line1);
                break;
            case 13:
                AppConfig.showDate = false;
                AppConfig.showBarcode = false;
                AppConfig.showQrCode = true;
                if (!AppConfig.showClock) {
                    activity.chartStateHelper.setHnLines(activity.chartView.getOHLCData());
                    activity.chartView.invalidate();
                }
                activity.towerLineButton.setImageResource(R.drawable.chart_hn_line);
                activity.leftTowerLineButton.setImageResource(R.drawable.chart_hn_line1);
                break;
            // Codes 14 to 17 each toggle one drawing view. Code 14 uses horizontalLineView with
            // useWifi and removeChartViews(0), 15 uses verticalLineView with useUsb and 1, 16 uses
            // obliqueLineView with nightMode and 2, and 17 uses goldenLineView with testMode and
            // 3. useBluetooth acts as a lock: adding a view sets it, and while it is true none of
            // the four codes does anything.
            case 14:
                if (!AppConfig.useBluetooth) {
                    if (!AppConfig.useWifi) {
                        activity.removeChartViews(0);
                        AppConfig.useWifi = true;
                        AppConfig.useBluetooth = true;
                        activity.drawLayout.addView(activity.horizontalLineView);
                    } else {
                        AppConfig.useWifi = false;
                        AppConfig.useBluetooth = false;
                        activity.drawLayout.removeView(activity.horizontalLineView);
                    }
                }
                break;
            case 15:
                if (!AppConfig.useBluetooth) {
                    if (!AppConfig.useUsb) {
                        activity.removeChartViews(1);
                        AppConfig.useUsb = true;
                        AppConfig.useBluetooth = true;
                        activity.drawLayout.addView(activity.verticalLineView);
                    } else {
                        AppConfig.useUsb = false;
                        AppConfig.useBluetooth = false;
                        activity.drawLayout.removeView(activity.verticalLineView);
                    }
                }
                break;
            case 16:
                if (!AppConfig.useBluetooth) {
                    if (!AppConfig.nightMode) {
                        activity.removeChartViews(2);
                        AppConfig.nightMode = true;
                        AppConfig.useBluetooth = true;
                        activity.drawLayout.addView(activity.obliqueLineView);
                    } else {
                        AppConfig.nightMode = false;
                        AppConfig.useBluetooth = false;
                        activity.drawLayout.removeView(activity.obliqueLineView);
                    }
                }
                break;
            case 17:
                if (!AppConfig.useBluetooth) {
                    if (!AppConfig.testMode) {
                        activity.removeChartViews(3);
                        AppConfig.testMode = true;
                        AppConfig.useBluetooth = true;
                        activity.drawLayout.addView(activity.goldenLineView);
                    } else {
                        AppConfig.testMode = false;
                        AppConfig.useBluetooth = false;
                        activity.drawLayout.removeView(activity.goldenLineView);
                    }
                }
                break;
            // Codes 18 to 21 close the horizontal, vertical, oblique and golden views in that
            // order. Each clears its flag, redraws and releases the useBluetooth lock, so that one
            // of codes 14 to 17 can add a view again.
            case 18:
                AppConfig.useWifi = false;
                activity.drawLayout.removeView(activity.horizontalLineView);
                activity.chartView.invalidate();
                AppConfig.useBluetooth = false;
                break;
            case 19:
                AppConfig.useUsb = false;
                activity.drawLayout.removeView(activity.verticalLineView);
                activity.chartView.invalidate();
                AppConfig.useBluetooth = false;
                break;
            case 20:
                AppConfig.nightMode = false;
                activity.drawLayout.removeView(activity.obliqueLineView);
                activity.chartView.invalidate();
                AppConfig.useBluetooth = false;
                break;
            case 21:
                AppConfig.testMode = false;
                activity.drawLayout.removeView(activity.goldenLineView);
                activity.chartView.invalidate();
                AppConfig.useBluetooth = false;
                break;
            // Passes the recorded touchedIndex and touchedLine to touchHelper, then redraws with
            // the result.
            case 22:
                activity.touchHelper.handleTouch(activity.touchedIndex, activity.touchedLine);
                activity.chartView.invalidate();
                break;
            // The four lists are cleared in place, so anything holding the same list objects sees
            // them empty.
            case 23:
                AppConfig.returnList.clear();
                AppConfig.customerList.clear();
                AppConfig.productList.clear();
                AppConfig.printQueue.clear();
                activity.chartView.invalidate();
                break;
            // Reloads with 1000 bars: in K-line mode the loader replaces the bars of the current
            // period wholesale and shows the dialog. needHistoryLoad is left unchanged here,
            // unlike the period codes.
            case 24:
                activity.historyCount = 1000;
                new ChartDataLoader(activity).execute(new String[]{""});
                break;
            case 25:
                new ChartKLoadTask(activity).execute(new String[]{""});
                break;
            // Codes 26, 27 and 44 open the sub-line, interface and smart settings screens.
            case 26:
                Intent intent = new Intent();
                intent.setClass(activity, SubLineSetActivity.class);
                activity.startActivity(intent);
                break;
            case 27:
                Intent intent2 = new Intent();
                intent2.setClass(activity, InterfaceSetActivity.class);
                activity.startActivity(intent2);
                break;
            // Fills the quote panel from the first IndicatorPoint whose getText2 equals the
            // normalized code of the default product, skipping null points and null text2. If
            // nothing matches, or the list is null or empty, the views keep their old text. The
            // ratio is shown with a % suffix.
            case 28: {
                String targetCode = ProductCodes.normalizeCode(AppConfig.defaultProduct);
                List indicatorData = (List) msg.obj;
                if (indicatorData != null && indicatorData.size() > 0) {
                    Iterator it = indicatorData.iterator();
                    while (it.hasNext()) {
                        IndicatorPoint indicatorPoint = (IndicatorPoint) it.next();
                        if (indicatorPoint != null && indicatorPoint.getText2() != null && indicatorPoint.getText2().equals(targetCode)) {
                            activity.profitText.setText(new StringBuilder(String.valueOf(indicatorPoint.getValue41())).toString());
                            activity.curPriceText.setText(new StringBuilder(String.valueOf(indicatorPoint.getValue20())).toString());
                            activity.percentText.setText(new StringBuilder(String.valueOf(indicatorPoint.getRatio())).append("%").toString());
                            activity.volumeText.setText("成交量：" + indicatorPoint.getValue24());
                            activity.switchText.setText("换手率：" + indicatorPoint.getValue30());
                            activity.highText.setText("最高：" + indicatorPoint.getValue26());
                            activity.lowText.setText("最低：" + indicatorPoint.getValue27());
                            return;
                        }
                    }
                    return;
                }
                break;
            }
            case 29:
                // assistMode is set before updateOrientation is called.
                activity.assistMode = msg.arg1;
                activity.updateOrientation();
                Log.i("", "已经接收消息：" + msg.arg1);
                break;
            // Sent by ChartDataLoader after it fills klineBars and by ChartKLoadTask after it
            // prepends older bars. Unlike code 1 it always draws the K-line, because refreshing is
            // still true while a load is running.
            case 30:
                if (AppConfig.enableZoom) {
                    activity.chartView.drawMinute(activity.klineBars, activity.quoteList, activity.popupMessageHandler);
                } else {
                    if (AppConfig.showBarcode) {
                        activity.chartStateHelper.setTowerLines(activity.klineBars);
                    }
                    if (AppConfig.showQrCode) {
                        activity.chartStateHelper.setHnLines(activity.klineBars);
                    }
                    activity.chartView.drawKLine(activity.klineBars, activity.popupMessageHandler);
                }
                break;
            // Switches to the minute view. The cross cursor view is removed first if it is shown,
            // and mode becomes -1. enableZoom is set before the loader is created because the
            // loader copies it then, which sends it down the zoom path with the dialog.
            // currentPeriodName and currentPeriodIndex keep the last K-line period.
            case 31:
                if (!activity.crossLineHidden) {
                    activity.drawLayout.removeView(activity.crossCursorView);
                    activity.crossLineHidden = true;
                }
                AppConfig.mode = -1;
                activity.needHistoryLoad = false;
                activity.periodIndex = 0;
                AppConfig.enableZoom = true;
                AppConfig.printPreview = true;
                new ChartDataLoader(activity).execute(new String[]{""});
                activity.periodButton.setImageResource(R.drawable.chart_fenshi1);
                activity.leftPeriodButton.setImageResource(R.drawable.chart_fenshi_land);
                break;
            // Same matching as code 28, but it fills the top panel, including the time text from
            // getText3.
            case 32: {
                String targetCode = ProductCodes.normalizeCode(AppConfig.defaultProduct);
                List indicatorData = (List) msg.obj;
                if (indicatorData != null && indicatorData.size() > 0) {
                    Iterator it = indicatorData.iterator();
                    while (it.hasNext()) {
                        IndicatorPoint indicatorPoint = (IndicatorPoint) it.next();
                        if (indicatorPoint != null && indicatorPoint.getText2() != null && indicatorPoint.getText2().equals(targetCode)) {
                            activity.newestText.setText(new StringBuilder(String.valueOf(indicatorPoint.getValue41())).toString());
                            activity.increaseText.setText(new StringBuilder(String.valueOf(indicatorPoint.getValue20())).toString());
                            activity.topPercentText.setText(new StringBuilder(String.valueOf(indicatorPoint.getRatio())).append("%").toString());
                            activity.openText.setText("今开：" + indicatorPoint.getValue7());
                            activity.lastCloseText.setText("昨收：" + indicatorPoint.getValue22());
                            activity.timeText.setText(indicatorPoint.getText3());
                            activity.topHighText.setText("最高：" + indicatorPoint.getValue26());
                            activity.topLowText.setText("最低：" + indicatorPoint.getValue27());
                            return;
                        }
                    }
                    return;
                }
                break;
            }
            // Codes 33 to 35 are signal alerts from code 1. enableHaptics gates the sound, clip 0
            // for long and short signals and 1 for code 35, and enableAnimation gates a one-second
            // vibration. Both, one or neither may run.
            case 33:
                if (AppConfig.enableHaptics) {
                    activity.playSound(0);
                }
                if (AppConfig.enableAnimation) {
                    VibratorUtil.vibrate(activity, 1000L);
                    break;
                }
                break;
            case 34:
                if (AppConfig.enableHaptics) {
                    activity.playSound(0);
                }
                if (AppConfig.enableAnimation) {
                    VibratorUtil.vibrate(activity, 1000L);
                    break;
                }
                break;
            case 35:
                if (AppConfig.enableHaptics) {
                    activity.playSound(1);
                }
                if (AppConfig.enableAnimation) {
                    VibratorUtil.vibrate(activity, 1000L);
                    break;
                }
                break;
            // alertLevels sends 36 and 40 when a stop is reached, which play clip 2. It sends 37
            // to 39 and 41 to 43 for targets, which play clip 3.
            case 36:
            case 40:
                if (AppConfig.enableHaptics) {
                    activity.playSound(2);
                }
                if (AppConfig.enableAnimation) {
                    VibratorUtil.vibrate(activity, 1000L);
                    break;
                }
                break;
            case 37:
            case 38:
            case 39:
            case 41:
            case 42:
            case 43:
                if (AppConfig.enableHaptics) {
                    activity.playSound(3);
                }
                if (AppConfig.enableAnimation) {
                    VibratorUtil.vibrate(activity, 1000L);
                    break;
                }
                break;
            case 44:
                Intent intent3 = new Intent();
                intent3.setClass(activity, SmartSetActivity.class);
                activity.startActivity(intent3);
                break;
            // Turns the menu button from 0 to 90 degrees about its own centre over 200 ms, since
            // type 1 is relative to the view and 0.5 is its middle. MenuAnimationListener finishes
            // the move when this ends.
            case 45: {
                AnimationSet animationSet = new AnimationSet(true);
                RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 90.0f, 1, 0.5f, 1, 0.5f);
                rotateAnimation.setDuration(200L);
                animationSet.addAnimation(rotateAnimation);
                animationSet.setAnimationListener(new MenuAnimationListener(this));
                activity.menuButton.startAnimation(animationSet);
                break;
            }
        }
    }

    /**
     * 防控位、目标价提示, by NotificationService's rule: the last entry up to the second-to-last
     * bar (none once a reversal follows it), its stop and its three targets against the newest
     * price, each level once per entry: 36 to 39 a long's stop and targets one to three, 40 to 43
     * a short's.
     */
    private void alertLevels() {
        List<SignalResult> signals = AppConfig.saleList;
        // Walks back from the second-to-last signal. Index 0 is never examined, so fewer than
        // three signals means no check. The first valid signal met ends the search with no alert,
        // and only the first long or short entry met is checked.
        for (int i = signals.size() - 2; i > 0; i--) {
            SignalResult entry = signals.get(i);
            int type = entry.getIndex();
            if (entry.getValid()) {
                return;
            }
            boolean isLong = type == SignalCodes.LONG_ENTRY || type == SignalCodes.LONG_CONFIRM;
            if (isLong || type == SignalCodes.SHORT_ENTRY || type == SignalCodes.SHORT_CONFIRM) {
                // targets 0.618, 1.618 and 3.236 ranges beyond the range's start, as drawSignals draws them
                double start = entry.getRange().getStartPrice(), range = start - entry.getRange().getEndPrice();
                // Level 0 is the stop, taken from the entry's value. Example for a long with start
                // 100 and end 90: the range is 10, and the targets are 106.18, 116.18 and 132.36.
                double[] levels = {entry.getValue(), start + range * 0.618, start + range * 1.618, start + range * 3.236};
                // The price compared is getGrossWeight of the newest bar in klineBars.
                double price = activity.klineBars.get(activity.klineBars.size() - 1).getGrossWeight();
                for (int level = 0; level < levels.length; level++) {
                    // a long reaches its stop from above and its targets from below, a short the other way
                    boolean reached = isLong == (level == 0) ? price <= levels[level] : price >= levels[level];
                    // add returns false for a key already present, and nothing here removes keys,
                    // so each entry and level alerts at most once for this handler. Example: the
                    // long above with price 117 and stop 95 sends 37 and 38 once. The stop isn't
                    // reached because 117 is above 95.
                    if (reached && alertedLevels.add(entry.getLabel() + "/" + level)) {
                        sendEmptyMessage((isLong ? 36 : 40) + level);
                    }
                }
                return;
            }
        }
    }
}
