/*
 * Turns a history reply into GoodsItem records for SocketManager.queryKLine and then wakes the
 * thread blocked in that call. The reply is read as fixed 51-byte records, and each record is
 * appended to the manager's results list, which queryKLine replaced just before sending. answered
 * is set and the thread notified under its monitor even when the reply failed or was empty, and
 * that is what ends queryKLine's wait loop.
 */
package com.he.hswinner.socket;

import android.util.Log;

import com.he.hswinner.model.GoodsItem;

class HistoryCallback implements ResponseCallback {
	final SocketManager manager;
	private final String code;
	private final Thread thread;
	boolean answered;
	private final short type;

	HistoryCallback(SocketManager manager, String code,
			short type, Thread thread) {
		this.manager = manager;
		this.code = code;
		this.type = type;
		this.thread = thread;
	}

	@Override
	public void onResponse(boolean success, float id, byte[] response) {
		if(success){
			if(response!=null){
				int bufferlen = response.length;
				Log.e("byte数组大小", bufferlen+"");
				GoodsItem item = null;
				// Leftover bytes short of a full record are ignored, e.g. 130 bytes yield two
				// records, at offsets 0 and 51.
				for (int i = 0, count = bufferlen / 51; i < count; i++) {
					int startNum = 51 * i;
					item = new GoodsItem();
					double weight;
					// For these two codes each float is divided by 100, so a stored 1234.0 becomes
					// 12.34.
					if (code.equals("MOIL") || code.equals("OIL")) {
						weight = manager.codec.readFloat(response, startNum + 4) / 100;
						item.setWeight(weight);
						double gross = manager.codec.readFloat(response, startNum + 8) / 100;
						item.setGrossWeight(gross);
						double net = manager.codec.readFloat(response, startNum + 12) / 100;
						item.setLength(net);
						double waist = manager.codec.readFloat(response, startNum + 16) / 100;
						item.setWidth(waist);
					} else {
						weight = manager.codec.readFloat(response, startNum + 4);
						item.setWeight(weight);
						double gross = manager.codec.readFloat(response, startNum + 8);
						item.setGrossWeight(gross);
						double net = manager.codec.readFloat(response, startNum + 12);
						item.setLength(net);
						double waist = manager.codec.readFloat(response, startNum + 16);
						item.setWidth(waist);
					}
					item.setCode(manager.codec.readString(response, startNum + 20, startNum + 31));
					item.setUnit(manager.codec.readString(response, startNum + 31, startNum + 41));
					if(type>5){
						item.setRemark("06:00");
					}else{
						item.setRemark(manager.codec.readString(response, startNum + 42, startNum + 50));
					}
					manager.results.add(item);
				}
			}
			
		}
		synchronized (thread) {
			answered = true;
			thread.notify();
		}
	}
}
