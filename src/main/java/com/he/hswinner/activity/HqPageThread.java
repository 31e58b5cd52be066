/*
 * Polls a quote page over HTTP every 500 ms while HomeActivity is running. It reads the GBK text
 * into non-blank lines and compares the last line with the previous round's. If it changed,
 * QuoteParser turns the lines into list 0 of the app, which is then posted as message 6 to
 * callbackHandler.
 */
package com.he.hswinner.activity;

import android.os.Message;

import com.he.hswinner.parser.QuoteParser;
import com.he.hswinner.until.NetworkUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

class HqPageThread extends Thread {
    final HomeActivity homeActivity;
    /**
     * Starts empty, so the first response with a non-empty last line is always parsed.
     */
    private String lastContent="";

    HqPageThread(HomeActivity _pti)
    {
        homeActivity =_pti;
    }

    public void run() {
        while (homeActivity.running) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // A round is skipped while there is no handler or no network.
            if (homeActivity.callbackHandler != null
                    && NetworkUtil.isNetworkAvailable(homeActivity)) {

                try {
                    URL url = new URL("http://" + com.he.hswinner.model.AppConfig.marketHost + ":16932/hqweb/hq/hqV_yt.jsp");
                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();
                    try {
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(20000);
                    if (conn.getResponseCode() == 200) {
                        InputStream inputStream = conn.getInputStream();
                        BufferedReader br = new BufferedReader(
                                new InputStreamReader(inputStream,"GBK"));
                        List lines = new ArrayList();
                        String line;
                        while ((line = br.readLine()) != null) {
                            // Only "" and a single space count as blank; lines of other whitespace
                            // are kept.
                            if(!line.equals("") && !line.equals(" ")){
                                lines.add(line);
                            }
                        }
                        br.close();
                        // If every line was blank, get(-1) throws. The outer catch takes it and
                        // nothing is updated that round.
                        String result = (String) lines.get(lines.size() - 1);
                         // Only the last line is compared. A response whose earlier lines changed
                         // but whose last line did not is not parsed.
                         if (!result.equals(lastContent)) {
                             lastContent=result;
                             QuoteParser qp = new QuoteParser();
                             List list = qp.parseCsvLines(lines);
                             if (list != null && list.size() > 0) {
                                homeActivity.app.setStockList(0, list);
                                if (homeActivity.callbackHandler != null) {
                                    Message msg = homeActivity.callbackHandler.obtainMessage();
                                    msg.what = 6;
                                    msg.obj = list;
                                    msg.sendToTarget();
                                }
                            }
                        }
                    }
                    } finally {
                        // Runs even when reading or parsing throws, so each round's connection is
                        // released.
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
