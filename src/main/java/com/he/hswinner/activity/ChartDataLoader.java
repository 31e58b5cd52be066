/*
 * Loads chart bars for ChartActivity as an AsyncTask. onPreExecute sets the refreshing flag and
 * may show the loading dialog. doInBackground fetches bars on a worker thread and writes them into
 * the activity. onPostExecute closes the dialog and records whether data arrived. Products in
 * categories 1 and 2 are read through SocketManager and all others over HTTP from the market host.
 * The constructor copies the settings, so callers must update the activity and AppConfig before
 * creating the loader, and an AsyncTask instance can run only once.
 */
package com.he.hswinner.activity;

import android.os.AsyncTask;
import android.util.Log;

import com.he.hswinner.model.AppConfig;
import com.he.hswinner.model.GoodsItem;
import com.he.hswinner.parser.QuoteParser;
import com.he.hswinner.socket.SocketManager;
import com.he.hswinner.until.ProductCodes;
import com.he.hswinner.until.ToastUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * K线图 数据加载任务
 */
class ChartDataLoader extends AsyncTask {
    /**
     * Owning activity: the loader writes klineBars, quoteList and quoteUrl into it and uses its
     * dialog, message handler and flags.
     */
    final ChartActivity activity;
    /** The period, bar count and zoom setting of this load, taken on the main thread. */
    private final String periodName;
    private final short periodIndex;
    private final int historyCount;
    private final boolean enableZoom;

    /**
     * Runs one load for the activity's current product, period and zoom setting, as they are when
     * the loader is created; later changes on other threads don't reach it. The String parameters
     * are never read.
     */
    ChartDataLoader(ChartActivity activity) {
        this.activity = activity;
        periodName = activity.currentPeriodName;
        periodIndex = activity.currentPeriodIndex;
        historyCount = activity.historyCount;
        enableZoom = AppConfig.enableZoom;
    }

    /**
     * Runs on the worker thread through doInBackground. A failed HTTP request is printed or
     * toasted, not thrown, so quoteData stays the empty list it starts as and the caller gets an
     * empty result.
     */
    protected ArrayList loadChartData(String... params) {
        int searchCount;
        List<GoodsItem> quoteData = new ArrayList();
        HttpURLConnection conn = null;
        InputStream is = null;
        QuoteParser qp;
        // The category picks the transport: 1 and 2 use the socket, and every other value uses
        // HTTP.
        int category = ProductCodes.getCategory(AppConfig.defaultProduct);
        if (enableZoom) {
            if (category == 1 || category == 2) {
                quoteData = SocketManager.getInstance().queryTrend((short) 0, AppConfig.defaultProduct, "");
                // Zoom mode also fills quoteList with 300 bars of index 6, the index that code 8
                // in ChartHandler pairs with "day", and the HTTP branch asks for type=day.
                activity.quoteList = SocketManager.getInstance().queryKLine((short) 0, (short) 6, AppConfig.defaultProduct, 300, "");
            } else {
                try {
                    // The two requests run one after the other with 10 s connect and 20 s read
                    // timeouts, and a failure in the first doesn't stop the second.
                    conn = (HttpURLConnection) new URL("http://" + AppConfig.marketHost + ":16780/wes/market/getCodeTodayMinMarket.do?code=" + AppConfig.defaultProduct + "&days=1&type=1&wgid=").openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(20000);
                    if (conn.getResponseCode() == 200) {
                        is = conn.getInputStream();
                        quoteData = new QuoteParser().parseRealtime(is);
                    } else {
                        ToastUtil.showShort(activity, "网络连接失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    release(conn, is);
                }
                try {
                    conn = (HttpURLConnection) new URL("http://" + AppConfig.marketHost + ":16780/wes/market/getCodeKLine.do?code=" + AppConfig.defaultProduct + "&type=day&count=300&wid=").openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(20000);
                    if (conn.getResponseCode() == 200) {
                        is = conn.getInputStream();
                        qp = new QuoteParser();
                        activity.quoteList = qp.parseXmlKLines(is);
                    } else {
                        ToastUtil.showShort(activity, "网络连接失败");
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                } finally {
                    release(conn, is);
                }
            }
            // klineBars is refilled in place rather than reassigned, so the list object the
            // activity holds stays the same.
            activity.klineBars.clear();
            activity.klineBars.addAll(quoteData);
            // Message 30 draws the new data, and setting showClock makes later zoom loads skip
            // this send.
            if (!AppConfig.showClock) {
                activity.popupMessageHandler.sendEmptyMessage(30);
                AppConfig.showClock = true;
            }
        } else {
            activity.quoteUrl = "http://" + AppConfig.marketHost + ":16780/wes/market/getCodeKLine.do?code=" + AppConfig.defaultProduct + "&type=" + periodName + "&count=" + historyCount + "&wid=";
            if (category == 1 || category == 2) {
                quoteData = SocketManager.getInstance().queryKLine((short) 0, periodIndex, AppConfig.defaultProduct, historyCount, "");
            } else {
                try {
                    conn = (HttpURLConnection) new URL(activity.quoteUrl).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(20000);
                    if (conn.getResponseCode() == 200) {
                        is = conn.getInputStream();
                        quoteData = new QuoteParser().parseXmlKLines(is);
                    } else {
                        ToastUtil.showShort(activity, "网络连接失败");
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                } finally {
                    release(conn, is);
                }
            }
            // Fewer than 100 bars counts as a tail update, and removing the newest held bar needs
            // klineBars to hold at least one. Each fetched bar is appended only if
            // timeHelper.compareDateTimes(last held key, fetched key) returns 1, where a key is
            // unit and remark joined by a space. The current last bar is the reference each time,
            // so a bar appended in one pass is compared against in the next.
            if (historyCount < 100) {
                if (quoteData.size() != 0) {
                    activity.klineBars.remove(activity.klineBars.size() - 1);
                }
                for (searchCount = 0; searchCount < quoteData.size(); searchCount++) {
                    String p1d = quoteData.get(searchCount).getUnit();
                    String p1t = quoteData.get(searchCount).getRemark();
                    String p2d = activity.klineBars.get(activity.klineBars.size() - 1).getUnit();
                    String p2t = activity.klineBars.get(activity.klineBars.size() - 1).getRemark();
                    String key1 = new StringBuilder(String.valueOf(p2d)).append(" ").append(p2t).toString();
                    String key2 = new StringBuilder(String.valueOf(p1d)).append(" ").append(p1t).toString();
                    if (activity.timeHelper.compareDateTimes(key1, key2) == 1) {
                        activity.klineBars.add(quoteData.get(searchCount));
                    }
                }
            } else {
                // From 100 bars up, the old list is emptied and the fetched list becomes
                // klineBars, so the activity and the returned result share one list object. The
                // period codes set 1000 and take this path.
                activity.klineBars.clear();
                activity.klineBars = quoteData;
                if (!AppConfig.showClock && (AppConfig.printPreview || AppConfig.debugMode)) {
                    activity.popupMessageHandler.sendEmptyMessage(30);
                }
            }
        }
        // The cast throws ClassCastException unless the list is an ArrayList at runtime.
        return (ArrayList) quoteData;
    }

    /**
     * Runs on the main thread. The toast condition reduces to periodChanged or debugMode, and any
     * other empty result stays silent. needHistoryLoad is one of the two flags ChartHandler code 1
     * needs before it draws.
     */
    protected void showResult(List<GoodsItem> result) {
        super.onPostExecute(result);
        if (activity.loadingDialog.isShowing()) {
            activity.loadingDialog.cancel();
        }
        if (result == null || result.size() == 0) {
            if ((activity.periodChanged && !AppConfig.debugMode) || AppConfig.debugMode) {
                Log.e("", "没有请求到数据");
                ToastUtil.showShort(activity, "请求数据失败");
                return;
            }
            return;
        }
        activity.needHistoryLoad = true;
        activity.forceReload = false;
    }

    /**
     * Closes the stream and ignores close errors so that the connection is still disconnected;
     * either argument may be null.
     */
    private static void release(HttpURLConnection conn, InputStream is) {
        try {
            if (is != null) {
                is.close();
            }
        } catch (Exception ignored) {
        }
        if (conn != null) {
            conn.disconnect();
        }
    }

    /**
     * The cast to String[] holds when execute is given a String[] as the whole varargs array, as
     * ChartHandler does.
     */
    @Override
    protected Object doInBackground(Object... params) {
        return loadChartData((String[]) params);
    }

    @Override
    protected void onPostExecute(Object paramObject) {
        showResult((List<GoodsItem>) paramObject);
    }

    /**
     * Runs on the main thread before the load. While refreshing is true, which happens only for
     * K-line loads, ChartHandler code 1 skips drawing. The dialog shows for zoom loads and for
     * more than 100 bars. Exactly 100 bars replaces the bars without a dialog, because the load's
     * cut is below 100.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.refreshing = !enableZoom;
        if (historyCount > 100) {
            activity.loadingDialog.show();
        }
        if (enableZoom) {
            activity.loadingDialog.show();
        }
    }
}
