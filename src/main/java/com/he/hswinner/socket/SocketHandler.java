/*
 * Handles SocketService timeouts and its keep-alive on the handler's thread. A message whose what
 * equals the current request's code is a first timeout: the request is retried and message 108 is
 * scheduled as a second deadline. If 108 fires while the same request is still current and a
 * callback is active, the request is failed, the queue cleared and the socket closed, and login is
 * resent when the user is logged in. Message 121 reschedules itself every connectTimeout.
 */
package com.he.hswinner.socket;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class SocketHandler extends Handler {
	final SocketService service;

	SocketHandler(SocketService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		Log.e("handler收到消息", msg.what+"请求超时");
		if (service.currentRequest != null
				&& msg.what == service.currentRequest.code) {
			// These codes reconnect instead of resending, and they allow 15 s rather than 3 s
			// before 108 fires.
			if (msg.what == 67 || msg.what == SocketService.CODE_ADDORDER || msg.what == SocketService.CLOSE_DEAL
					|| msg.what == 79) {
				service.reconnect();
				Message newMsg = obtainMessage(108);
				newMsg.arg1 = msg.what;
				newMsg.obj = service.currentRequest.data;
				sendMessageDelayed(newMsg, 15000);
			} else {
				Log.e("判断请求失败", "重发请求");
				byte[] buffer = (byte[]) msg.obj;
				new SocketWriteThread(service, buffer).start();
				Message newMsg = obtainMessage(108);
				newMsg.arg1 = msg.what;
				sendMessageDelayed(newMsg, 3000);
			}
		} else if (msg.what == 108) {// 阻塞超时
			Log.e("handler收到消息108", "code=" + msg.arg1);
			if (service.currentRequest != null
					&& msg.arg1 == service.currentRequest.code) {
				if (service.activeCallback != null) {
					Log.e("重发未收到回复", msg.arg1+"");
					service.finishRequest(false, service.currentRequest);
					service.waitingRequests.clear();
					try {
						service.socket.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (SocketManager.getInstance().isLoggedIn()
							&& service.loginBytes != null) {
						Log.e("socket", "重发登录请求");
						new SocketWriteThread(service, service.loginBytes)
								.start();
					}
				}
			}
		} else if (msg.what == 121) {
			if(!service.requestPending){
				if (service.currentRequest != null && System.currentTimeMillis()
						- service.lastTime > service.connectTimeout) {
					service.sendCode(70);
				}
			}
			sendEmptyMessageDelayed(121, service.connectTimeout);
		}
	}
}
