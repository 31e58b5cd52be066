/*
 * Loads up to 100 K-line bars older than the first bar on the chart and prepends them to
 * ChartActivity.klineBars. onPreExecute sets AppConfig.offlineMode, clears needHistoryLoad and
 * shows the loading dialog. loadKLines then runs off the UI thread: it asks SocketManager for
 * products of category 1 or 2, and otherwise fetches XML over HTTP for QuoteParser. mergeKLines
 * runs back on the UI thread; it closes the dialog, merges the bars, redraws, and sets
 * needHistoryLoad again so a later load can start.
 */
package com.he.hswinner.activity;

import android.os.AsyncTask;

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

class ChartKLoadTask extends AsyncTask {
    final ChartActivity chartActivity;

    ChartKLoadTask(ChartActivity _pti)
    {
        chartActivity=_pti;
    }

    protected ArrayList loadKLines(String... params){
        ArrayList date=new ArrayList();
        String dates;
        // get(0) needs at least one bar on the chart. A remark shorter than 8 characters gets
        // seconds added, so "09:30" becomes "09:30:00".
        if(chartActivity.klineBars.get(0).getRemark().length()<8){
            dates= chartActivity.klineBars.get(0).getRemark()+":00";
        }else{
            dates= chartActivity.klineBars.get(0).getRemark();
        }

        // The same unit and time are built in two forms: one with %20 for the URL query, and one
        // with a plain space for the socket query.
        String   fromDate = chartActivity.klineBars.get(0).getUnit()+ "%20" + dates ;
        String   date2= chartActivity.klineBars.get(0).getUnit()+ " " +dates ;


        // The URL is built and stored on the activity even when the socket path is taken. It asks
        // for 100 bars before fromDate, with direction BACK.
        chartActivity.klineUrlTemplate= "http://" + AppConfig.marketHost + ":8080/wes/market/getCodeKLine.do?code="+ AppConfig.defaultProduct + "&type=" + chartActivity.currentPeriodName
                + "&count=100&time=" + fromDate + "&direction=BACK&wgid=156";

        int ip=  ProductCodes.getCategory(AppConfig.defaultProduct);
        if(ip==1||ip==2) {
            date = (ArrayList) SocketManager.getInstance().queryKLine((short)0, chartActivity.currentPeriodIndex, AppConfig.defaultProduct,100,date2);
        }else{
            HttpURLConnection conn = null;
            try {
                URL url = new URL(chartActivity.klineUrlTemplate);
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(20000);
                // On a non-200 status, a parse exception or any other exception, the returned list
                // stays empty. mergeKLines treats an empty list as no older history.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream in = conn.getInputStream();
                    QuoteParser qp = new QuoteParser();
                    try {
                        date = (ArrayList) qp.parseXmlKLines(in);
                    } finally {
                        in.close();
                    }
                } else {
                    ToastUtil.showShort(chartActivity, "网络连接失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
        return date;
    }

    /**
     * Null or empty results set roundPrices (no older history: no more loads) and skip the redraw;
     * offlineMode, which only drawKLine clears, is cleared there so the chart draws and scrolls
     * again. Loaded bars are prepended only when compareDateTimes of the first shown bar and the last
     * loaded bar returns -1.
     */
    protected void mergeKLines(List re) {
        super.onPostExecute(re);
        if(chartActivity.loadingDialog.isShowing()){
            chartActivity.loadingDialog.cancel();
        }
        if(re!=null&&re.size()!=0){
            String firstDate=chartActivity.klineBars.get(0).getUnit()+ " " +chartActivity.klineBars.get(0).getRemark();
            String lastDate=((GoodsItem)re.get(re.size()-1)).getUnit()+ " " +((GoodsItem)re.get(re.size()-1)).getRemark();
            if(chartActivity.timeHelper.compareDateTimes(firstDate,lastDate)==-1){
                chartActivity.klineBars.addAll(0,re);
            }
            // 30 draws even while a reload started meanwhile holds refreshing, which would drop 1.
            chartActivity.popupMessageHandler.sendEmptyMessage(30);
        }else{
            AppConfig.roundPrices=true;
            AppConfig.offlineMode=false;
        }
        // needHistoryLoad is restored on both paths. ChartUpdateThread polls it before calling
        // loadQuotes.
        chartActivity.needHistoryLoad=true;
        AppConfig.showTotal=true;
    }


    @Override
    protected Object doInBackground(Object[] objects) {
        return loadKLines((String[])objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        mergeKLines((List)o);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // needHistoryLoad is cleared here, on the UI thread and before the background work starts.
        // While it stays false, ChartUpdateThread will not call loadQuotes.
        AppConfig.offlineMode=true;
        chartActivity.needHistoryLoad=false;
        chartActivity.loadingDialog.show();
    }
}
