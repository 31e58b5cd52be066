/*
 * Handles the order-creation reply. On success it opens the payment page with an ACTION_VIEW
 * intent and, 300 ms later, asks PayHandler for the result dialog. On failure it sends the
 * payment-failed message.
 */
package com.he.hswinner.activity;

import android.content.Intent;
import android.net.Uri;

import com.he.hswinner.socket.ResponseCallback;

class PayOrderCallback implements ResponseCallback {
    final PayActivity activity;
    private final int price;

    PayOrderCallback(PayActivity activity, int price) {
        this.activity = activity;
        this.price = price;
    }

    @Override
    public void onResponse(boolean ok, float progress, byte[] msg) {
        if (ok) {
            // The sign is the MD5 hex of merchant email, order number, merchant name, price and
            // merchant key concatenated in that order. The price also forms part of the script
            // name in the URL, so different prices open different pages.
            String md5Str = activity.merchantEmail + activity.orderNo + activity.merchantName + price
                    + activity.merchantKey;
            String md5Final = activity.md5Hex(md5Str);
            activity.payUrl = "http://pay.example/paydo/alipayapi" + price + ".php?orderId=" + activity.orderNo
                    + "&orderName=" + activity.merchantName + "&price=" + price + "&sign=" + md5Final;
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(activity.payUrl));
            activity.startActivity(intent);
            activity.handler.sendEmptyMessageDelayed(2, 300);
        } else {
            activity.handler.sendEmptyMessage(1);
        }
    }
}
