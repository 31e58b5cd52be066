/*
 * Completes a bind begun by SocketManager.sendRequest: on connect it clears connecting, stores the
 * service taken from the SocketBinder and sends the request held in pendingRequest, if any.
 */
package com.he.hswinner.socket;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class SocketServiceConnection implements ServiceConnection {
	final SocketManager manager;

	SocketServiceConnection(SocketManager manager) {
		this.manager = manager;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		SocketBinder binder = (SocketBinder) service;
		manager.connecting = false;
		manager.service = binder.getService();
		if (manager.pendingRequest != null) {
			manager.service.sendRequest(manager.pendingRequest);
		}
	}
}
