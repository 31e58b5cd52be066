/*
 * On a successful reply it stores the dialog's loss and profit as the order's amount and discount,
 * sends message 11 and dismisses the dialog. A failure sends message 12 and keeps the dialog open.
 */
package com.he.hswinner.view;

import com.he.hswinner.socket.ResponseCallback;

class OrderCallback implements ResponseCallback {
    final StopSettingDialog dialog;
    OrderCallback(StopSettingDialog stopSettingDialog) {
		this.dialog=stopSettingDialog;
	}

	@Override
    public void onResponse(boolean success, float value, byte[] returnData) {
        if (success) {
            dialog.order.setAmount(dialog.lossValue);
            dialog.order.setDiscount(dialog.profitValue);
            dialog.handler.sendEmptyMessage(11);
            dialog.dismiss();
        } else {
            dialog.handler.sendEmptyMessage(12);
        }
    }
}
