/*
 * Handles the server reply to an order placed from the order screen. On success it records the
 * fill as a new open position at the head of the app's position list. It then deducts the
 * commission from the balance, switches the activity to page 1 and sends the new balance with the
 * current market data's range settings. On failure it only signals the fragment's handler.
 */
package com.he.hswinner.account.view;

import com.he.hswinner.activity.TradeActivity;
import com.he.hswinner.model.DrawOptions;
import com.he.hswinner.model.Ticket;
import com.he.hswinner.socket.ResponseCallback;
import com.he.hswinner.socket.SocketManager;
import com.he.hswinner.until.ProductCodes;
import com.he.hswinner.until.ProductSpecs;

import java.util.Date;

class OrderSubmitCallback implements ResponseCallback {
	
	final OrderFragment fragment;
	
	/**
	 * These hold the order as it was submitted, because the reply carries only the success flag,
	 * the fill price and raw bytes.
	 */
	private final boolean isBuy;
	private final String code;
	private final String remark;
	private final int quantity;
	private final float stopLoss;
	private final float stopProfit;
	
	OrderSubmitCallback(OrderFragment fragment, boolean isBuy, String code, String remark, 
			int quantity, float stopLoss, float stopProfit) {
		this.fragment = fragment;
		this.isBuy = isBuy;
		this.code = code;
		this.remark = remark;
		this.quantity = quantity;
		this.stopLoss = stopLoss;
		this.stopProfit = stopProfit;
	}
	
	/**
	 * Loading is dismissed before the branch, so the dialog closes on both success and failure.
	 */
	@Override
	public void onResponse(boolean success, float fillPrice, byte[] values) {
		
		((TradeActivity) fragment.getActivity()).dismissLoading();
		
		if (success) {
			
			Ticket ticket = new Ticket(true);
			ticket.setTaxed(isBuy);
			ticket.setPrice(fillPrice);
			ticket.setProductType(code);
			ticket.setUnit(ProductCodes.toDisplayName(code));
			ticket.setName(remark);
			// Count and quantity both start at the full lot, so the close-quantity field later
			// starts at the maximum that CloseQuantityWatcher allows.
			ticket.setCount(quantity);
			ticket.setQuantity(quantity);
			ticket.setAmount(stopLoss);
			ticket.setDiscount(stopProfit);
			ticket.setSpec(fragment.timeFormat.format(new Date()));
			
			// Example: 2 lots, contract size 100, fill price 1.5 and rate 0.001 give 2 × 100 × 1.5
			// × 0.001 = 0.3 deducted.
			double commission = ticket.getCount() * ProductSpecs.getContractSize(code) 
					* fillPrice * ProductSpecs.getCommissionRate(code);
			double newBalance = fragment.app.getBalance() - commission;
			
			// Inserting at index 0 keeps the newest position first.
			fragment.app.getPositions().add(0, ticket);
			fragment.app.setBalance(newBalance);
			
			((TradeActivity) fragment.getActivity()).showPage(1);
			((TradeActivity) fragment.getActivity()).handler.sendEmptyMessage(1);
			
			DrawOptions options = fragment.app.getMarketData();
			// Without market data, the balance update is not sent to the socket.
			if (options != null) {
				SocketManager.getInstance().sendPriceRange(newBalance, 
						options.getLowerLimit(), options.getStepSize(), null);
			}
			
		} else
			fragment.handler.sendEmptyMessage(2);
	}
	
}
