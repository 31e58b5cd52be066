/*
 * Shows toasts through one shared Toast, so a new message replaces the text of the one on screen
 * instead of queueing behind it.
 */
package com.he.hswinner.until;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    private static Toast toast = null;

    public static void showShort(Context context, CharSequence msg) {
        // The first call fixes the context and duration; later calls only change the text, so
        // showShort after showLong still uses the long duration.
        if (toast == null) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    public static void showLong(Context context, CharSequence msg) {
        if (toast == null) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

}
