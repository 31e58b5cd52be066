/*
 * Drives the payment screen's follow-up UI from two message codes sent by PayOrderCallback: 1
 * shows a payment-failed toast, and 2 opens a result dialog.
 */
package com.he.hswinner.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.he.hswinner.until.ToastUtil;

class PayHandler extends Handler {
    final PayActivity activity;

    PayHandler(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                ToastUtil.showShort(activity.context, "支付失败");
                break;
            case 2:
                AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
                builder.setTitle("示例应用");
                builder.setMessage("支付结果");
                // Both buttons first request cancellation of the current order. The positive
                // button's chain ends in handlePayCallback, and the negative button's chain ends
                // in showPayResult.
                builder.setPositiveButton("再次支付", new PayRetryListener(PayHandler.this));
                builder.setNegativeButton("支付成功", new PayExitListener(PayHandler.this));
                builder.create().show();
                break;
        }
    }
}
