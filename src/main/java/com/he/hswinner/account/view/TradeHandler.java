/*
 * Main-thread message hub for the account screen: response callbacks post numbered messages here,
 * and each case shows a toast and updates the fragment's lists, balance and adapters. Codes 1 and
 * 11 to 14 report stop-setting outcomes, 9 and 10 report order cancellation, and 6 to 8 carry
 * price pushes for three code groups. Codes 2 to 5 drive the close flow: 3 requests the order
 * list, 4 reconciles it, 2 switches to history, and 5 reports failure. Unknown codes do nothing.
 */
package com.he.hswinner.account.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.he.hswinner.model.SeriesStyle;
import com.he.hswinner.model.Ticket;
import com.he.hswinner.socket.SocketManager;
import com.he.hswinner.until.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class TradeHandler extends Handler {
    final AccountFragment fragment;
    
    TradeHandler(final AccountFragment accountFragment) {
        this.fragment = accountFragment;
    }
    
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 14: {
                // Codes 13 and 14 report a take-profit or stop-loss value out of range, and
                // neither code touches any list.
                ToastUtil.showShort((Context)this.fragment.getActivity(), "止损值设置超出范围");
                return;
            }
            case 12: {
                ToastUtil.showShort((Context)this.fragment.getActivity(), "止盈、止损值更改失败");
                return;
            }
            case 11: {
                ToastUtil.showShort((Context)this.fragment.getActivity(), "止盈、止损值更改成功");
                // The history adapter is redrawn only while showHistory is false; otherwise the
                // toast is the only effect.
                if (!this.fragment.showHistory) {
                    this.fragment.historyAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            }
            case 10: {
                ToastUtil.showLong((Context)this.fragment.getActivity(), "删除挂单失败");
                return;
            }
            case 9: {
                ToastUtil.showLong((Context)this.fragment.getActivity(), "删除挂单成功");
                // msg.obj must be the Ticket that CancelOrderCallback attached.
                final Ticket ticket = (Ticket)msg.obj;
                this.fragment.orders.remove(ticket);
                this.fragment.historyAdapter.notifyDataSetChanged();
                final List restingOrders = this.fragment.app.getRestingOrders();
                // The shared list is scanned backwards while holding its own lock, and only the
                // last entry with the ticket's name is removed; the break right after removing by
                // index keeps the loop from running on.
                synchronized (restingOrders) {
                    for (int size = restingOrders.size(), i = size - 1; i >= 0; --i) {
                        if (((Ticket)restingOrders.get(i)).getName().equals(ticket.getName())) {
                            restingOrders.remove(i);
                            break;
                        }
                    }
                }
                return;
            }
            case 8: {
                // Case 8 runs only without focus. msg.obj must be a code String, and the prices
                // themselves come from app.getListByIndex(2), not from the message.
                if (this.fragment.group2Codes.size() > 0 && !this.fragment.hasFocus) {
                    final String code = (String)msg.obj;
                    // The code must belong to group2Codes, and showHistory must be false.
                    if (code != null && this.fragment.group2Codes.contains(code) && !this.fragment.showHistory) {
                        // The app's list is copied into a new ArrayList, so refreshPrices works on
                        // a snapshot.
                        final ArrayList prices = new ArrayList(this.fragment.app.getListByIndex(2));
                        // Totals and the list are redrawn only when refreshPrices reports a change.
                        if (this.fragment.refreshPrices(this.fragment.priceMap, prices)) {
                            Log.e("Price改变", "刷新中经价格");
                            this.fragment.updateTotals();
                            this.fragment.historyAdapter.notifyDataSetChanged();
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            case 7: {
                // Like cases 6 and 8, case 7 runs only without focus. msg.obj must be a non-null
                // List.
                if (this.fragment.group1Codes.size() > 0 && !this.fragment.hasFocus && !this.fragment.showHistory && this.fragment.historyAdapter != null) {
                    // The pushed list is copied, so refreshPrices never holds the sender's list
                    // object.
                    final ArrayList prices = new ArrayList((List)msg.obj);
                    if (this.fragment.refreshPrices(this.fragment.priceMap, prices)) {
                        Log.e("Price改变", "刷新前海价格");
                        this.fragment.updateTotals();
                        this.fragment.historyAdapter.notifyDataSetChanged();
                    }
                    return;
                }
                return;
            }
            case 6: {
                // Case 6 mirrors case 7 but is gated on group0Codes and logs its own message.
                if (this.fragment.group0Codes.size() > 0 && !this.fragment.hasFocus && !this.fragment.showHistory && this.fragment.historyAdapter != null) {
                    final ArrayList prices = new ArrayList((List)msg.obj);
                    if (this.fragment.refreshPrices(this.fragment.priceMap, prices)) {
                        Log.e("Price改变", "刷新齐鲁价格");
                        this.fragment.updateTotals();
                        this.fragment.historyAdapter.notifyDataSetChanged();
                    }
                    return;
                }
                return;
            }
            case 5: {
                // Message 5 comes from failures in both QueryOrdersCallback and
                // ClosePositionCallback, so the toast asks the user to retry the close.
                Log.e("handler收到消息", "获取开仓单列表失败");
                ToastUtil.showShort((Context)this.fragment.getActivity(), "平仓失败，请重试");
                return;
            }
            case 4: {
                Log.e("handler收到消息", "获取开仓单列表成功");
                if (!this.fragment.showHistory) {
                    final List<Ticket> serverPositions = this.fragment.app.getPositions();
                    final List<Ticket> closedPositions = new ArrayList<Ticket>();
                    boolean changed = false;
                    // 对比本地持仓和服务器返回的持仓，找出已平仓的数量
                    for (int i = this.fragment.positions.size() - 1; i >= 0; --i) {
                        final Ticket proxyOrder = (Ticket)this.fragment.positions.get(i);
                        final Iterator<Ticket> iterator = serverPositions.iterator();
                        boolean found = false;
                        while (true) {
                            if (iterator.hasNext()) {
                                final Ticket serverOrder = iterator.next();
                                if (!serverOrder.getName().equals(proxyOrder.getName())) {
                                    continue;
                                }
                                found = true;
                                if (serverOrder.getCount() < proxyOrder.getCount()) {
                                    proxyOrder.setQuantity(proxyOrder.getCount() - serverOrder.getCount());
                                    closedPositions.add(proxyOrder);
                                    changed = true;
                                    break;
                                }
                                break;
                            }
                            else {
                                break;
                            }
                        }
                        if (!found) {
                            proxyOrder.setQuantity(proxyOrder.getCount());
                            closedPositions.add(proxyOrder);
                            changed = true;
                        }
                    }
                    Log.e("handler对比", "有变化=" + changed);
                    if (changed) {
                        // When anything changed, the service is notified with code 72 before the
                        // closed records are built.
                        SocketManager.getInstance().notifyService(72);
                        ToastUtil.showShort((Context)this.fragment.getActivity(), "平仓交易成功");
                        for (final Ticket closedOrder : closedPositions) {
                            // Only closed orders with a positive rate produce a record. The
                            // balance grows by the record's width alone, and the record is put at
                            // the front of accounts.
                            if (closedOrder != null && closedOrder.getRate() > 0.0f) {
                                final SeriesStyle seriesStyle = closedOrder.buildRecord(closedOrder.getRate());
                                if (seriesStyle == null) {
                                    continue;
                                }
                                this.fragment.accountBalance += seriesStyle.getWidth();
                                this.fragment.app.setBalance(this.fragment.accountBalance);
                                this.fragment.accounts.add(0, seriesStyle);
                            }
                        }
                        if (!this.fragment.showHistory) {
                            this.fragment.historyAdapter.notifyDataSetChanged();
                        }
                        // Message 2 then updates the totals and switches the view, and the ratio
                        // request carries the new balance and accounts.
                        this.fragment.tradeHandler.sendEmptyMessage(2);
                        this.fragment.sendRatioRequest(this.fragment.accountBalance, this.fragment.accounts);
                        return;
                    }
                    // A server list that shows no reduced or missing position is reported as a
                    // failed close.
                    ToastUtil.showShort((Context)this.fragment.getActivity(), "平仓交易失败，请重试");
                    return;
                }
                return;
            }
            case 3: {
                // Starts the close flow: request code 71 fetches the order list, and
                // QueryOrdersCallback answers with message 4 or 5.
                SocketManager.getInstance().requestByCode(71, new QueryOrdersCallback(this));
                return;
            }
            case 2: {
                ToastUtil.showShort((Context)this.fragment.getActivity(), "平仓交易成功");
                this.fragment.updateTotals();
                // When showHistory is already true, only liveAdapter is redrawn; otherwise the
                // flag is set and switchMode(true) changes the view.
                if (this.fragment.showHistory) {
                    this.fragment.liveAdapter.notifyDataSetChanged();
                    return;
                }
                this.fragment.showHistory = true;
                this.fragment.switchMode(true);
                return;
            }
            case 13: {
                ToastUtil.showShort((Context)this.fragment.getActivity(), "止盈值设置超出范围");
                return;
            }
            case 1: {
                ToastUtil.showShort((Context)this.fragment.getActivity(), "止盈、止损值更改成功");
                // Same behaviour as code 11.
                if (!this.fragment.showHistory) {
                    this.fragment.historyAdapter.notifyDataSetChanged();
                    return;
                }
                break;
            }
        }
    }
}
