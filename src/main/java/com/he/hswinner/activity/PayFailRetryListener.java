package com.he.hswinner.activity;

import android.content.DialogInterface;

/**
 * "再次支付" after an unsuccessful payment: asks for the order's status the same way as
 * PayRetryListener, so a paid order reports "无需再次支付" and an unpaid one reopens payUrl.
 */
class PayFailRetryListener implements DialogInterface.OnClickListener {
    final PayActivity activity;

    PayFailRetryListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new PayRetryListener((PayHandler) activity.handler).onClick(dialog, which);
    }
}
