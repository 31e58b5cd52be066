/*
 * Sets the refresh flag on the application's shared market data when the dialog button is pressed;
 * the dialog and button index are not read.
 */
package com.he.hswinner.activity;

import android.content.DialogInterface;

import com.he.hswinner.until.MyApplication;

class PayRefreshRetryListener implements DialogInterface.OnClickListener {
    final PayActivity activity;

    PayRefreshRetryListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((MyApplication) activity.getApplication()).getMarketData().setNeedRefresh(true);
    }
}
