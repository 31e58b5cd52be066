/*
 * Holds an x/y offset pair belonging to one AccountFragment.
 */
package com.he.hswinner.account.view;

class TouchPoint {
	
	final AccountFragment fragment;
	float offsetX;
	float offsetY;
	
	TouchPoint(AccountFragment fragment) {
		this.fragment = fragment;
	}
}
