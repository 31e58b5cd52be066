/*
 * Writes one prepared frame to the socket that service.connect() returns, on a thread of its own.
 * When the write throws, it clears service.socket, replaces the input stream with one from a new
 * connect, and starts the read thread unless one was already started. It then sends the login
 * frame when logged in, removing pending 108 timeouts, or else resends this frame. If that
 * recovery throws too, the queue is cleared and the current request is finished as failed.
 */
package com.he.hswinner.socket;

import android.util.Log;

public class SocketWriteThread extends Thread{

	final SocketService service;
	private byte[] data;
	
	public SocketWriteThread(SocketService service,byte[] data) {
		this.service = service;
		this.data=data;
	}

	@Override
	public void run() {
		try {
			service.connect().getOutputStream().write(data);
			service.connect().getOutputStream().flush();
			Log.e("socket线程", "发送数据包成功");
		} catch (Exception e) {
			e.printStackTrace();
			try {
				service.socket = null;
				Log.e("重连Socket", "重连Socket");
				try {
					service.inputStream.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				service.inputStream = service.connect().getInputStream();
				if (!service.readerStarted) {
					new SocketReadThread(service).start();
					service.readerStarted = true;
				}
				if (service.socket != null) {
					if (SocketManager.getInstance().isLoggedIn()
							&& service.loginBytes != null) {
						service.socket.getOutputStream().write(
								service.loginBytes);
						service.socket.getOutputStream().flush();
						Log.e("重连Socket", "发送重新登陆数据包");
						service.handler.removeMessages(108);
					} else {
						service.socket.getOutputStream().write(data);
						service.socket.getOutputStream().flush();
						Log.e("重连Socket", "发送数据包");
					}
				}
			} catch (Exception e2) {
				e2.printStackTrace();
				Log.e("重连Socket", "失败");
				service.activeCallback = null;
				service.waitingRequests.clear();
				if (service.currentRequest != null) {
					service.finishRequest(false, service.currentRequest);
				}
			}
		}
	}
	
}
