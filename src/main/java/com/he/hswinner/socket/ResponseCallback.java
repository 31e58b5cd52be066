/*
 * Receives a request's outcome: success flag, id and reply bytes.
 */
package com.he.hswinner.socket;

public interface ResponseCallback {
	void onResponse(boolean result,float id,byte[] replyData);
}
