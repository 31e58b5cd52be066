/*
 * Keeps the account fragment in step with trade events broadcast from elsewhere. Each known action
 * shows a toast and reloads the affected lists (resting orders, positions, closed trades) from the
 * app's shared copies by clearing and re-adding, which keeps the same list objects the adapters
 * hold. Actions that change positions also reload the balance and rerun the code, price, profit
 * and total refreshes. Every action, known or not, ends by refreshing one adapter.
 */
package com.he.hswinner.account.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.he.hswinner.until.ToastUtil;

class TradeBroadcastReceiver extends BroadcastReceiver {
    final AccountFragment fragment;
    
    TradeBroadcastReceiver(final AccountFragment accountFragment) {
        this.fragment = accountFragment;
    }
    
    public void onReceive(final Context context, final Intent intent) {
        // getAction() must be non-null, because equals is called on it directly in each branch.
        if (intent.getAction().equals("REMOVE_RESTING_ORDER")) {
            ToastUtil.showShort(context, "自动移除挂单成功");
            this.fragment.orders.clear();
            this.fragment.orders.addAll(this.fragment.app.getRestingOrders());
        }
        else if (intent.getAction().equals("RESTING_ORDER_DEALED")) {
            ToastUtil.showShort(context, "挂单成交");
            this.fragment.orders.clear();
            this.fragment.orders.addAll(this.fragment.app.getRestingOrders());
            this.fragment.positions.clear();
            this.fragment.positions.addAll(this.fragment.app.getPositions());
            this.fragment.accountBalance = this.fragment.app.getBalance();
            // Positions and balance are replaced first, and only then do classifyCodes,
            // fetchPrices, updateProfitLoss and updateTotals run, in that order.
            this.fragment.classifyCodes();
            this.fragment.fetchPrices();
            this.fragment.updateProfitLoss();
            this.fragment.updateTotals();
        }
        else if (intent.getAction().equals("OPEN_BY_OTHERS")) {
            ToastUtil.showShort(context, "下单成功");
            this.fragment.positions.clear();
            this.fragment.positions.addAll(this.fragment.app.getPositions());
            this.fragment.accountBalance = this.fragment.app.getBalance();
            this.fragment.classifyCodes();
            this.fragment.fetchPrices();
            this.fragment.updateProfitLoss();
            this.fragment.updateTotals();
        }
        else if (intent.getAction().equals("ORDER_CLOSE_BY_OTHERS")) {
            final String stringExtra = intent.getStringExtra("tradeId");
            // The stop-setting dialog is closed only when it is open for the very trade named by
            // the tradeId extra. Each null check lets a missing extra, dialog or order id skip
            // this step.
            if (stringExtra != null && this.fragment.stopSettingDialog != null && this.fragment.stopSettingDialog.getOrderId() != null && this.fragment.stopSettingDialog.getOrderId().equals(stringExtra)) {
                this.fragment.stopSettingDialog.dismiss();
                this.fragment.stopSettingDialog = null;
            }
            ToastUtil.showShort(context, "平仓成功");
            this.fragment.positions.clear();
            this.fragment.positions.addAll(this.fragment.app.getPositions());
            this.fragment.accounts.clear();
            this.fragment.accounts.addAll(this.fragment.app.getClosedTrades());
            this.fragment.accountBalance = this.fragment.app.getBalance();
            this.fragment.updateProfitLoss();
            this.fragment.updateTotals();
        }
        else if (intent.getAction().equals("RESTING_ORDER_PLACED_BY_OTHERS")) {
            ToastUtil.showShort(context, "挂单成功");
            this.fragment.orders.clear();
            this.fragment.orders.addAll(this.fragment.app.getRestingOrders());
        }
        else if (intent.getAction().equals("RESTING_ORDER_DELETE_BY_OTHERS")) {
            ToastUtil.showShort(context, "挂单被删除");
            this.fragment.orders.clear();
            this.fragment.orders.addAll(this.fragment.app.getRestingOrders());
        }
        // With showHistory true the liveAdapter is redrawn, otherwise the historyAdapter is
        // redrawn.
        if (this.fragment.showHistory) {
            this.fragment.liveAdapter.notifyDataSetChanged();
        }
        else {
            this.fragment.historyAdapter.notifyDataSetChanged();
        }
    }
}
