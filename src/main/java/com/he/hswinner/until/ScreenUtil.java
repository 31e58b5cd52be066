/*
 * Returns the width in pixels from the resources' current display metrics.
 */
package com.he.hswinner.until;

import android.content.Context;

/**
 * Screen size in pixels.
 */
public class ScreenUtil {
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
