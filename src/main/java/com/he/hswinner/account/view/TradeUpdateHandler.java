/*
 * Routes messages for the order screen's price chart and quotes to the fragment. Message 1 is a
 * self-repeating tick that extends the chart when no quote has arrived recently. Messages 6 and 7
 * carry quote lists for two market types, and message 8 triggers a quote refresh for a third.
 * Messages 2 and 3 show failure toasts. All chart messages trim the history to the view's visible
 * count minus 50 and redraw.
 */
package com.he.hswinner.account.view;

import android.os.Handler;
import android.os.Message;

import com.he.hswinner.model.IndicatorPoint;
import com.he.hswinner.until.ProductCodes;
import com.he.hswinner.until.ToastUtil;

import java.util.List;

class TradeUpdateHandler extends Handler {

	final OrderFragment fragment;
	
	TradeUpdateHandler(OrderFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		switch (msg.what) {
		
		case 1:
			
			// A tick adds a point only if no update happened in the last 200 ms. It repeats the
			// latest point so the line keeps advancing during gaps.
			if(System.currentTimeMillis() - fragment.lastUpdateTime > 200){
				if (fragment.priceHistory != null && fragment.priceHistory.size() > 0) {
					IndicatorPoint p = new IndicatorPoint(fragment.priceHistory.get(fragment.priceHistory.size()-1));
					fragment.priceHistory.add(p);
					
					fragment.lastUpdateTime = System.currentTimeMillis();
					
					int showNum = fragment.priceView.getShowNum();
					if (showNum != 0) {
						// At most one point is dropped per message. A history already over the
						// limit therefore shrinks by one each time, since each pass adds one and
						// removes one.
						if (fragment.priceHistory.size() > showNum - 50) {
							fragment.priceHistory.remove(0);
						}
					}
					
					fragment.priceView.setData(fragment.priceHistory);
					fragment.priceView.invalidate();
				} 
			}		
			// The message reschedules itself every 300 ms, whether or not a point was added, so
			// one send of what 1 keeps the loop running.
			sendEmptyMessageDelayed(1, 300);
			break;
		case 6:
			// Message 6 falls through into the shared code only for market type 0.
			if (fragment.marketType != 0) break;
			
		case 7:
			// message 6 is applied in market type 0, message 7 in market type 1
			if (msg.what == 7 && fragment.marketType != 1) {
				break;
			}
			
			@SuppressWarnings("unchecked")
			List<IndicatorPoint> points = (List<IndicatorPoint>) msg.obj;
			
			if (points != null && points.size() > 0) {
				for (IndicatorPoint point : points) {
					
					// Points for other products are ignored; codes are normalized before
					// comparing.
					if (ProductCodes.normalizeCode(point.getText2()).equals(fragment.productCode)) {
						
						fragment.sellPrice = point.getWeight2();
						fragment.sellOutText.setText(fragment.sellPrice + "");
						
						fragment.buyPrice = point.getWeight1();
						fragment.buyMoreText.setText(fragment.buyPrice + "");

						// The changed flag clears the history once, before the first matching
						// point is appended, and is then reset.
						if(fragment.changed){
							fragment.priceHistory.clear();
							fragment.changed = false;
						}
						
						fragment.priceHistory.add(point);
						fragment.lastUpdateTime = System.currentTimeMillis();
					}
				}
			}
			
			// Trimming and redrawing run even when no point matched.
			int showNum = fragment.priceView.getShowNum();
			if (showNum != 0) {
				if (fragment.priceHistory.size() > showNum - 50) {
					fragment.priceHistory.remove(0);
				}
			}
			
			fragment.priceView.setData(fragment.priceHistory);
			fragment.priceView.invalidate();
			break;
		
		case 8:
			if (fragment.marketType != 2) {
				break;
			}
			String productCode = (String) msg.obj;
			// A refresh for any product other than the one displayed is dropped.
			if (productCode == null || !productCode.equals(fragment.productCode)) {
				break;
			}
			fragment.updateQuote(fragment.productCode);
			break;
		
		case 2:
			
			// Reports that the order was not filled and asks the user to retry.
			ToastUtil.showShort(fragment.getActivity(), "下单未成交，请重试");
			break;
		
		case 3:
			
			// Reports that placing the pending order failed and asks the user to retry.
			ToastUtil.showShort(fragment.getActivity(), "挂单失败，请重试");
			break;
		
		default:
			break;
		}
			
	}
	
}
