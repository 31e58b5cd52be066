/*
 * Dialog button handler that calls updateLoginState and then loadFavorites on MainActivity,
 * leaving the kicked flag and HomeActivity's handler as they are.
 */
package com.he.hswinner.activity;

import android.content.DialogInterface;

class MainDialogReloadListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MainDialogReloadListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        this.activity.updateLoginState();
        this.activity.loadFavorites();
    }
}
