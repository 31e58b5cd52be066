/*
 * Converts sp to whole pixels using the scaled density of the application's resources, or of the
 * system resources when no application instance exists yet.
 */
package com.he.hswinner.until;

import android.content.Context;
import android.content.res.Resources;

public class DisplayUtil {
    /**
     * Read once when the class loads, so it stays null if DisplayUtil is first used before
     * MyApplication.onCreate.
     */
    private static Context context = MyApplication.getInstance();

    public static int spToPx(float spValue) {
        Resources res = (context == null) ? Resources.getSystem() : context.getResources();
        // Adding 0.5 before truncating rounds to the nearest pixel: 15 sp at a scaled density of
        // 1.5 is 22.5, which becomes 23.
        int pixels = (int) (spValue * res.getDisplayMetrics().scaledDensity + 0.5F);
        return pixels;
    }
}
