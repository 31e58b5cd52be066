/*
 * Handles the reply to request 81, which carries initial product prices. After the first 4 bytes,
 * it strips "ZHONGJING=" and a trailing comma and splits the text on commas. Each listed product
 * code takes the next four fields, from which it builds an IndicatorPoint with its change and
 * ratio. It stores the result as list 2 and sets initDone. In every case it then marks itself
 * answered and wakes the waiting InitRequestThread.
 */
package com.he.hswinner.activity;

import android.util.Log;

import com.he.hswinner.model.IndicatorPoint;
import com.he.hswinner.socket.ResponseCallback;
import com.he.hswinner.until.ByteUtil;
import com.he.hswinner.until.ProductCodes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

class InitResponseCallback implements ResponseCallback
{
    private final Thread waitingThread;
    final InitRequestThread requestThread;
    /**
     * Set only inside a block synchronized on waitingThread, where InitRequestThread waits for it.
     */
    boolean answered;

    InitResponseCallback(InitRequestThread _pti,Thread wt)
    {
        requestThread =_pti;
        waitingThread=wt;
    }

    @Override
    public void onResponse(boolean isSuccess, float code, byte[] data){
        Log.e("HomeActivity",isSuccess+"onCallback调用");

        // Counts every reply, successful or not, toward the cap checked in the finally block.
        requestThread.retryCount++;
        try {
        if(isSuccess)
        {
            // A reply of 88 bytes or fewer counts as a retry without being parsed.
            if (data != null && data.length > 88) {

                String initRet = new ByteUtil().readString(data, 4, data.length - 4).trim();
                Log.e("收到初始化返回值",initRet);

                initRet=initRet.replaceAll("ZHONGJING=","");
                if(initRet.endsWith(","))
                    initRet = initRet.substring(0,initRet.length()-1);
                Log.e("收到中经初始化返回值",initRet);
                List productRange = Arrays.asList("AG1KG", "AG15KG", "AG100KG", "CU1T", "CU5T", "MOIL", "OIL");
                List indicatorPoints = new ArrayList();
                String[] split = initRet.split(",");
                String date = requestThread.homeActivity.dateFormat.format(new Date());
                // With fewer than 5 fields, initDone stays false and the request thread sends 81
                // again.
                if (split.length >= 5) {
                    for (int i = 0; i < split.length; i++) {
                        // A matched code reads the next four fields through ++i, so the loop goes
                        // on after them. For example, "AG1KG,5000,1,2,4900" gives value41 5000,
                        // weights 1 and 2, and value22 4900. With too few fields left, the
                        // exception leaves onResponse after the finally block has run.
                        if (productRange.contains(split[i])) {
                            IndicatorPoint ip = new IndicatorPoint();
                            ip.setText2(split[i]);
                            ip.setIndex2(2);
                            ip.setText1(ProductCodes.toDisplayName(split[i]));
                            ip.setText3(date);
                            ip.setValue41(Double.parseDouble(split[++i]));
                            ip.setWeight1(Float.parseFloat(split[++i]));
                            ip.setWeight2(Float.parseFloat(split[++i]));
                            ip.setValue22(Double.parseDouble(split[++i]));
                            if(ip.getText2().equals("MOIL")||ip.getText2().equals("OIL")){
                                // Each price is cut to whole hundredths before subtracting. For
                                // example, 65.5 and 64.25 give 6550 - 6425 = 125, which is stored
                                // as 1.25.
                                double zhang=(int)(ip.getValue41()*100)-(int)(ip.getValue22()*100);
                                ip.setValue20(zhang/100);
                            }else{
                                ip.setValue20(ip.getValue41()-ip.getValue22());
                            }

                            // The ratio is a percentage truncated to two decimals. For example,
                            // 1.25 * 10000 / 64.25 = 194.55, which becomes 194 and then 1.94.
                            if(ip.getValue22()>0.5){
                                ip.setRatio(((int)(ip.getValue20()*10000/ip.getValue22()))/100.0f);
                            }

                            indicatorPoints.add(ip);
                        }
                    }
                    requestThread.homeActivity.app.setStockList(2, indicatorPoints);
                    requestThread.homeActivity.initDone = true;
                }
            }
        }
        } finally {
        // More than 5 replies end the request loop even when none could be parsed.
        if(requestThread.retryCount>5)
            requestThread.homeActivity.initDone=true;
        // answered is set before notify, under the same monitor, so a waiter that has not started
        // waiting yet still sees it.
        synchronized (waitingThread) {
            answered = true;
            waitingThread.notify();
        }
        }
    }
}
