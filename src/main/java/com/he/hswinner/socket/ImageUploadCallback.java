/*
 * Callback for the final avatar chunk: it passes the success flag and id to the delegate,
 * replacing the server reply with the uploaded file's raw bytes.
 */
package com.he.hswinner.socket;

class ImageUploadCallback implements ResponseCallback {
	final SocketManager manager;
	private final ResponseCallback delegate;
	private final byte[] avatarData;
	ImageUploadCallback(SocketManager manager,
			ResponseCallback delegate, byte[] avatarData) {
		this.manager = manager;
		this.delegate = delegate;
		this.avatarData = avatarData;
	}

	@Override
	public void onResponse(boolean success, float id, byte[] response) {
		delegate.onResponse(success, id, avatarData);
	}
}
