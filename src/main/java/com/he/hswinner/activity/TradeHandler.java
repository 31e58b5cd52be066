/*
 * Shows a long toast on the trade screen for message 1 (order placed) and message 2 (pending order
 * placed); other codes are ignored.
 */
package com.he.hswinner.activity;

import android.os.Handler;
import android.os.Message;

import com.he.hswinner.until.ToastUtil;

class TradeHandler extends Handler {

    final TradeActivity activity;

    TradeHandler(TradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                ToastUtil.showLong(activity, "下单成功");
                break;
            case 2:
                ToastUtil.showLong(activity, "挂单成功");
                break;
            default:
                break;
        }
    }
}
