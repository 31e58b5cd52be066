package com.he.hswinner.view;

import android.os.Handler;
import android.os.Message;

import com.he.hswinner.model.Ticket;

/**
 * Refreshes the latest price shown in the dialog every 500 ms.
 */
class RefreshHandler extends Handler {
    final StopSettingDialog dialog;
    private final Ticket order;

    RefreshHandler(StopSettingDialog stopSettingDialog, Ticket order) {
        this.dialog=stopSettingDialog;
        this.order=order;
    }

    @Override
    public void handleMessage(Message msg) {
        // Rates of 0 or less are not shown, and the label is redrawn only when the rate changed.
        if (order.getRate() > 0) {
            if (order.getRate() != dialog.currentPrice) {
                dialog.currentPrice = order.getRate();
                dialog.rangeText
                        .setText(order.getPrice() + " → " + (dialog.currentPrice));
            }

        }
        // Reposts only while the dialog is showing, so refreshing stops once it is dismissed.
        if (dialog.isShowing()) {
            sendEmptyMessageDelayed(1, 500);
        }
    }
}
