/*
 * Dialog button handler that reruns MainActivity's updateLoginState and then loadFavorites,
 * changing no other state.
 */
package com.he.hswinner.activity;

import android.content.DialogInterface;

class MainDialogRetryListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MainDialogRetryListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.activity.updateLoginState();
        this.activity.loadFavorites();
    }
}
