/*
 * Reads quote messages from ZmqSocket while HomeActivity is running, and waits a second at a time
 * when there is no network. Each message is decoded as GBK. Text longer than 200 characters is a
 * full snapshot: if it differs from the previous one, it is parsed into list 1 of the app and
 * posted as message 7. Shorter text starting "ZJ-" is a single-product tick: it updates that
 * product's position in the app and is posted as message 8.
 */
package com.he.hswinner.activity;

import android.os.Message;
import android.util.Log;

import com.he.hswinner.model.IndicatorPoint;
import com.he.hswinner.socket.ZmqSocket;
import com.he.hswinner.until.NetworkUtil;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.List;

class QuoteThread extends Thread {

    /**
     * The previous full snapshot; an identical snapshot is skipped without parsing.
     */
    private String lastText="";
    private List quotes;

    final HomeActivity homeActivity;

    QuoteThread(HomeActivity _pti)
    {
        homeActivity =_pti;
    }

    public void run() {
        while (homeActivity.running) {
            if (!NetworkUtil.isNetworkAvailable(homeActivity)) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                continue;
            }
            // A result of 200 means the socket is ready; any other result sleeps 100 ms and tries
            // again.
            if (ZmqSocket.connect(homeActivity) == 200) {
                String text = null;
                byte[] readAll = ZmqSocket.socket.recv(0);
                try {
                    text = new String(readAll, 0, readAll.length, "GBK");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // text is null only when GBK decoding is unsupported, and the loop then moves on
                // to the next receive.
                if (text == null) {
                    continue;
                } else if (text.length() > 200) {
                    if (!text.equals(lastText)) {
                        this.lastText=text;
                        quotes = homeActivity.quoteParser.parseCsvText(text);
                        if (quotes != null && quotes.size() > 0) {
                            homeActivity.app.setStockList(1, quotes);
                            if (homeActivity.callbackHandler != null && homeActivity.running) {
                                Message msg = homeActivity.callbackHandler.obtainMessage();
                                msg.what = 7;
                                msg.obj = quotes;
                                msg.sendToTarget();

                                // Items are logged only when the snapshot holds fewer than 7 of
                                // them.
                                if (quotes.size() < 7) {
                                    for (Iterator iter = quotes.iterator(); iter.hasNext();) {
                                        IndicatorPoint element = (IndicatorPoint) iter.next();
                                        Log.e(element.getText2(),""+element.getValue41());
                                    }
                                }
                            }
                        }
                    }
                } else {
                    if (text.startsWith("ZJ-"))
                    {
                        // Fields after "ZJ-" are read by position: 0 code, 1 buy, 2 time in
                        // seconds, 3 sell, 4 and 5 further prices. All of them must parse as
                        // numbers.
                        String policeQut = text.substring(3);
                        String[] split = policeQut.split(",");
                        if (split[0] != null) {
                            try {
                                double buyPrice = Double.parseDouble(split[1]);
                                float buyPriceOld = Float.parseFloat(split[1]);
                                double sellPrice = Double.parseDouble(split[3]);
                                float sellPriceOld = Float.parseFloat(split[4]);
                                float lastClosePrice = Float.parseFloat(split[5]);
                                float highPrice;
                                // Oil prices come in hundredths. For example, buy 6500 and sell
                                // 6510 become 65.0 and 65.1, and highPrice is the sum of fields 1
                                // and 4 divided by 100.
                                if (split[0].equals("MOIL") || split[0].equals("OIL"))
                                {
                                    highPrice = (sellPriceOld + buyPriceOld) / 100;
                                    sellPrice = sellPrice / 100;
                                    buyPriceOld = buyPriceOld / 100f;
                                    buyPrice = buyPrice / 100;
                                } else if (split[0].equals("CU1T") || split[0].equals("CU5T"))
                                {
                                    // For copper and silver, highPrice is the unscaled sum of
                                    // fields 1 and 4, and the other prices are kept as sent.
                                    highPrice =(sellPriceOld + buyPriceOld);
                                }else if (split[0].equals("AG100KG"))
                                {
                                    highPrice =(sellPriceOld + buyPriceOld);
                                } else if (split[0].equals("AG1KG")  || split[0].equals("AG15KG") ||split[0].equals("AG30KG")) {
                                    highPrice =(sellPriceOld + buyPriceOld);
                                } else {
                                    // An unlisted code skips to the next receive without any
                                    // update or message.
                                    continue;
                                }
                                // Field 2 is in seconds, so it is multiplied by 1000 to get the
                                // milliseconds that the date formatter takes.
                                String date =homeActivity.dateFormat.format(Long.parseLong(split[2]) * 1000);
                                homeActivity.app.updatePosition(split[0], sellPrice, buyPrice, buyPriceOld, highPrice, date);
                                if (homeActivity.callbackHandler != null) {
                                    // Message 8 carries only the product code; the prices are
                                    // written to app before it is sent.
                                    Message msg = homeActivity.callbackHandler.obtainMessage(8);
                                    msg.obj = split[0];
                                    msg.sendToTarget();
                                }

                            } catch (Exception e) {
                                // A tick with missing or non-numeric fields is dropped, and the
                                // loop goes on.
                                e.printStackTrace();
                            }
                        }
                    }
                }

            } else {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }
}
