/*
 * Applies the result of a close-position request to the account screen's shared state, after
 * hiding the loading indicator. A failure posts message 5 to TradeHandler. On success, a
 * non-positive value reloads positions and closed trades from the app, then finds the newest
 * closed record for the product to adjust the balance. A positive value instead builds a record
 * from the order and patches the lists in place. Both success paths post message 2 and send a
 * ratio request with the new balance.
 */
package com.he.hswinner.account.view;

import android.util.Log;

import com.he.hswinner.activity.TradeActivity;
import com.he.hswinner.model.SeriesStyle;
import com.he.hswinner.model.Ticket;
import com.he.hswinner.socket.ResponseCallback;
import com.he.hswinner.until.ProductSpecs;

import java.util.Iterator;
import java.util.List;

class ClosePositionCallback implements ResponseCallback {
	final AccountFragment fragment;
	private final Ticket order;

	ClosePositionCallback(final AccountFragment fragment,
			final Ticket ticket) {
		this.fragment = fragment;
		this.order = ticket;
	}

	public void onResponse(final boolean success, final float value, final byte[] data) {
		((TradeActivity) this.fragment.getActivity()).dismissLoading();
		if (success) {
			// Zero, negative and NaN values all take this branch, because the test is written as
			// "not greater than zero".
			if (!(value > 0.0f)) {
				this.fragment.positions.clear();
				this.fragment.positions.addAll(this.fragment.app.getPositions());
				this.fragment.updateProfitLoss();
				this.fragment.accounts.clear();
				this.fragment.accounts.addAll(this.fragment.app.getClosedTrades());
				this.fragment.tradeHandler.sendEmptyMessage(2);
				// 查找该品种最新的一条平仓记录
				SeriesStyle latest = null;
				// The unit strings are compared lexicographically, so the record kept is the one
				// whose unit sorts highest; for example, units "a" and "c" keep "c".
				for (final SeriesStyle candidate : (List<SeriesStyle>) this.fragment.accounts) {
					if (candidate.getName().equals(this.order.getName())) {
						if (latest == null) {
							Log.e("查找cTrade", candidate.getUnit());
							latest = candidate;
							continue;
						}
						if (candidate.getUnit().compareTo(
								latest.getUnit()) > 0) {
							Log.e("查找cTrade", candidate.getUnit());
							latest = candidate;
						}
					}
				}
				if (latest != null) {
					// The balance grows by the record's width minus a commission of precision ×
					// contract size × max value × commission rate. For example, width 100,
					// precision 2, size 10, max value 1 and rate 0.5 add 100 − 10 = 90.
					this.fragment.accountBalance = this.fragment.accountBalance + latest.getWidth()
							- latest.getPrecision()
							* ProductSpecs.getContractSize(latest.getLabel())
							* latest.getMaxValue()
							* ProductSpecs.getCommissionRate(latest
									.getLabel());
					this.fragment.app.setBalance(this.fragment.accountBalance);
				}
				this.fragment.sendRatioRequest(this.fragment.accountBalance,
						this.fragment.accounts);
			} else {
				final SeriesStyle record = this.order.buildRecord(value);
				if (record != null) {
					// This is the same formula as the reload path, except that the callback's
					// value takes the place of the record's max value.
					this.fragment.accountBalance = this.fragment.accountBalance + record.getWidth()
							- record.getPrecision()
							* ProductSpecs.getContractSize(record.getLabel())
							* value
							* ProductSpecs.getCommissionRate(record
									.getLabel());
					this.fragment.app.setBalance(this.fragment.accountBalance);
					this.fragment.accounts.add(0, record);
					this.fragment.app.getClosedTrades().add(0, record);
					// Only the first local position with the order's name is changed: a remaining
					// count of 0 removes it, otherwise its count and quantity take the order's
					// count. The break straight after remove stops the iterator before it sees the
					// changed list.
					final Iterator<?> iterator = this.fragment.positions.iterator();
					while (iterator.hasNext()) {
						final Ticket obj = (Ticket) iterator.next();
						if (this.order.getName().equals(obj.getName())) {
							if (this.order.getCount() == 0) {
								this.fragment.positions.remove(obj);
								break;
							} else {
								obj.setCount(this.order.getCount());
								obj.setQuantity(this.order.getCount());
								break;
							}
						}
					}
					this.fragment.tradeHandler.sendEmptyMessage(2);
					this.fragment.sendRatioRequest(this.fragment.accountBalance,
							this.fragment.accounts);
					final List<Ticket> openPositions = this.fragment.app.getPositions();
					// The app's shared list is scanned from the end while holding its own lock,
					// and its last entry with the same name gets the same update, so both lists
					// agree.
					synchronized (openPositions) {
						for (int size = openPositions.size(), i = size - 1; i >= 0; --i) {
							if (openPositions.get(i).getName().equals(this.order.getName())) {
								if (this.order.getCount() == 0) {
									openPositions.remove(i);
									break;
								}
								openPositions.get(i).setCount(this.order.getCount());
								openPositions.get(i).setQuantity(this.order.getCount());
								break;
							}
						}
					}
				}
			}
		} else {
			this.fragment.tradeHandler.sendEmptyMessage(5);
		}
	}
}
