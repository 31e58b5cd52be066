/*
 * Handles a splash-screen dialog button: with exitOnClick set it finishes the activity, otherwise
 * it posts message 1 to the activity's handler, the code SplashHandler uses to open the home
 * screen.
 */
package com.he.hswinner.activity;

import android.content.DialogInterface;

class ExitOrRetryClickListener implements DialogInterface.OnClickListener {

    private final boolean exitOnClick;//是否退出

    final SplashActivity activity;

    ExitOrRetryClickListener(SplashActivity activity, boolean exitOnClick) {
        this.activity = activity;
        this.exitOnClick = exitOnClick;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (exitOnClick) {
            activity.finish();
        } else {
            activity.handler.sendEmptyMessage(1);
        }
    }
}
