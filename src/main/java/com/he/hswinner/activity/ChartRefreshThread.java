/*
 * Polls every 600 ms while the chart activity is active. When showClock is on, it posts message 1
 * to the chart's handler, unless Bluetooth is in use, a refresh or forced reload is pending, or no
 * bars are loaded.
 */
package com.he.hswinner.activity;

import com.he.hswinner.model.AppConfig;

class ChartRefreshThread extends Thread {
    final ChartActivity chartActivity;

    ChartRefreshThread(ChartActivity _pti)
    {
        chartActivity=_pti;
    }

    public void run()
    {
        while (chartActivity.active)
        {
            try {
                Thread.sleep(600);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if(AppConfig.showClock){
                if (!AppConfig.useBluetooth&&!chartActivity.refreshing&&!chartActivity.forceReload&&chartActivity.klineBars.size()!=0 && chartActivity.active) {
                    chartActivity.popupMessageHandler.sendEmptyMessage(1);
                }
            }
        }
    }
}
