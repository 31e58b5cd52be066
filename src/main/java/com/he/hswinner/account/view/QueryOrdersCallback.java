/*
 * Turns the reply to the order-list query sent by TradeHandler case 3 into a message back to that
 * handler: 4 on success, 5 on failure, ignoring value and data.
 */
package com.he.hswinner.account.view;

import com.he.hswinner.socket.ResponseCallback;

class QueryOrdersCallback implements ResponseCallback {
    final TradeHandler handler;
    
    QueryOrdersCallback(final TradeHandler tradeHandler) {
        this.handler = tradeHandler;
    }
    
    @Override
    public void onResponse(final boolean success, final float value, final byte[] data) {
        if (success) {
            this.handler.sendEmptyMessage(4);
        }
        else {
            this.handler.sendEmptyMessage(5);
        }
    }
}
