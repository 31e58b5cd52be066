/*
 * Binder from which SocketServiceConnection obtains the running SocketService through getService.
 */
package com.he.hswinner.socket;

import android.os.Binder;

public class SocketBinder extends Binder {

	final SocketService service;

	public SocketBinder(SocketService service) {
		this.service = service;
	}

	SocketService getService() {
		return service;
	}
}
