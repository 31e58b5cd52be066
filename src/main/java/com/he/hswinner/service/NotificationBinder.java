/*
 * Binder that hands bound clients a reference to NotificationService.
 */
package com.he.hswinner.service;

import android.os.Binder;

public class NotificationBinder extends Binder {
	
	final NotificationService service;
	
	public NotificationBinder(NotificationService service) {
		this.service = service;
	}

}
