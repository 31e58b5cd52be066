package com.he.hswinner.socket;

/**
 * One request on its way to the server: its code, the whole packet and the callback that gets the
 * reply. tradeCode is the trade id of a 67/68/73/79 request; price is the lot count a 68 close
 * started from, compared with the position after a reconnect.
 */
class PendingRequest {
	int code;
	byte[] data;
	ResponseCallback callback;
	String tradeCode;
	int price;

	PendingRequest(int code, byte[] data, ResponseCallback callback) {
		this.code = code;
		this.data = data;
		this.callback = callback;
	}

	PendingRequest(int code, byte[] data, ResponseCallback callback,
			String tradeCode, int price) {
		this(code, data, callback);
		this.tradeCode = tradeCode;
		this.price = price;
	}
}
