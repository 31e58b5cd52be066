/*
 * Turns an intraday reply into GoodsItem points for SocketManager.queryTrend and then wakes the
 * thread blocked there. Each 37-byte record gives a code, a date string whose text from character
 * 11 on becomes the remark, and a price stored as gross weight with a running average stored as
 * rate. answered is set and the thread notified even when the reply failed.
 */
package com.he.hswinner.socket;

import android.util.Log;

import com.he.hswinner.model.GoodsItem;

class TrendCallback implements ResponseCallback {
	final SocketManager manager;
	private final String code;
	private final Thread thread;
	boolean answered;
	
	TrendCallback(SocketManager manager, String code,Thread thread) {
		this.manager = manager;
		this.code = code;
		this.thread = thread;
	}

	@Override
	public void onResponse(boolean success, float id, byte[] response) {
		if (success) {
			if (response != null) {
				int len = response.length;
				Log.e("分时图byte数组大小", len+"");
				int number=len/37;
				GoodsItem item = null;
				float avage=0;
				float amount=0;
				for (int i = 0; i < number; i++) {
					int startNum = 37 * i;
					item = new GoodsItem();
					item.setCode(manager.codec.readString(response, startNum + 2, startNum + 13).trim());
					String date = manager.codec.readString(response, startNum + 13, startNum + 33).trim();
					item.setUnit(date);
					String time = date.substring(11);
					item.setRemark(time);
					double p = manager.codec.readFloat(response, startNum + 33);
					if (code.equals("MOIL") || code.equals("OIL")) {
						// Truncated, then scaled, e.g. 123456.7 becomes 1234.56.
						p = (int) p;
						p = p / 100.0;
					}
					item.setGrossWeight(p);
					amount+=p;
					 // Mean of the prices so far, e.g. prices 10, 12 and 14 give 10, 11 and 12.
					 avage = (float) (amount/(i+1));
					 item.setRate(avage);
					manager.results.add(item);
					Log.e("收盘价：", item.getGrossWeight()+"");
					Log.e("均价：", item.getRate()+"");
					Log.e("日期：", item.getUnit()+"");
					Log.e("时间：", item.getRemark()+"");
					Log.e("代码：", item.getCode()+"");
				}
			}
		}
		synchronized (thread) {
			answered = true;
			thread.notify();
		}
	}
}
