/*
 * On a click of its dialog button, sets the application's market data to need a refresh, without
 * using the dialog or which.
 */
package com.he.hswinner.activity;

import android.content.DialogInterface;

import com.he.hswinner.until.MyApplication;

class PayRefreshListener implements DialogInterface.OnClickListener {
    final PayActivity activity;

    PayRefreshListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        ((MyApplication) activity.getApplication()).getMarketData().setNeedRefresh(true);
    }
}
