/*
 * Callback for a stop-setting request: on success it writes the two requested levels into the
 * stored DrawOptions, and on failure it changes nothing and posts no message.
 */
package com.he.hswinner.account.view;

import com.he.hswinner.model.DrawOptions;
import com.he.hswinner.socket.ResponseCallback;

class StopSettingCallback implements ResponseCallback {
    final AccountFragment fragment;
    private final DrawOptions orderForm;
    /**
     * Both levels are captured when the callback is built, so the values written are the ones that
     * were requested.
     */
    private final double stopLoss;
    private final double takeProfit;

    StopSettingCallback(final AccountFragment fragment, final DrawOptions drawOptions, final double takeProfit, final double stopLoss) {
        this.fragment = fragment;
        this.orderForm = drawOptions;
        this.takeProfit = takeProfit;
        this.stopLoss = stopLoss;
    }

    public void onResponse(final boolean success, final float value, final byte[] data) {
        if (success) {
            this.orderForm.setLowerLimit(this.takeProfit);
            this.orderForm.setUpperLimit(this.stopLoss);
        }
    }
}
