/*
 * Handles the server reply to a trade order. The order's fields are captured at construction, and
 * onResponse first dismisses the activity's loading indicator. On success it turns them into a
 * Ticket, adds it to the application's resting orders, calls showPage(1) and sends message 2 to
 * the activity's handler; on failure it sends message 3 to the fragment's handler.
 */
package com.he.hswinner.account.view;

import com.he.hswinner.activity.TradeActivity;
import com.he.hswinner.model.Ticket;
import com.he.hswinner.socket.ResponseCallback;
import com.he.hswinner.until.MyApplication;
import com.he.hswinner.until.ProductCodes;

class TradeCallback implements ResponseCallback {
	
	private final int quantity;
	private final OrderFragment fragment;
	private final String code;
	private final String name;
	private final float price;
	private final float stopPrice;
	private final String date;
	private final int volume;
	private final boolean buy;

	TradeCallback(OrderFragment fragment, boolean buy, String code, String name,
				   int quantity, float price, float stopPrice, String date, int volume) {
		this.fragment = fragment;
		this.buy = buy;
		this.code = code;
		this.name = name;
		this.quantity = quantity;
		this.price = price;
		this.stopPrice = stopPrice;
		this.date = date;
		this.volume = volume;
	}

	@Override
	public void onResponse(boolean isSuccess, float code, byte[] result) {
		((TradeActivity) fragment.getActivity()).dismissLoading();
		if (isSuccess) {
			// Field mapping: buy becomes checked, the reply's float code becomes the price, and
			// the product code fills both the product type and, through ProductCodes, the display
			// unit.
			Ticket ticket = new Ticket(false);
			ticket.setChecked(this.buy);
			ticket.setPrice(code);
			ticket.setProductType(this.code);
			ticket.setUnit(ProductCodes.toDisplayName(this.code));
			ticket.setName(this.name);
			ticket.setCount(this.quantity);
			ticket.setAmount(this.price);
			ticket.setDiscount(this.stopPrice);
			ticket.setMemo(this.date);
			ticket.setStage(this.volume);
			((MyApplication) fragment.getActivity().getApplication()).getRestingOrders().add(ticket);
			((TradeActivity) fragment.getActivity()).showPage(1);
			((TradeActivity) fragment.getActivity()).handler.sendEmptyMessage(2);
		} else {
			fragment.handler.sendEmptyMessage(3);
		}
	}
}
