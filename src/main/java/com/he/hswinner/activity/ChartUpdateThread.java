/*
 * Checks every 200 ms while the chart is active and calls loadQuotes whenever needHistoryLoad is
 * set and bars exist. ChartKLoadTask clears that flag in onPreExecute and sets it back after
 * merging.
 */
package com.he.hswinner.activity;

class ChartUpdateThread extends Thread {
    final ChartActivity chartActivity;

    ChartUpdateThread(ChartActivity _pti)
    {
        chartActivity=_pti;
    }

    public void run()
    {
        while (chartActivity.active)
        {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if(chartActivity.needHistoryLoad){
                if (chartActivity.klineBars.size() != 0 && chartActivity.active)
                {
                    chartActivity.loadQuotes();
                }
            }
        }
    }
}
