/*
 * Dialog button handler that refreshes MainActivity's login state and favorites, clears its kicked
 * flag, and points the parent HomeActivity's callbacks back at uiHandler.
 */
package com.he.hswinner.activity;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ConfirmDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.activity.updateLoginState();
        this.activity.loadFavorites();
        this.activity.kicked = false;

        // The cast requires MainActivity to run inside a HomeActivity.
        HomeActivity homeActivity = (HomeActivity) activity.getParent();
        homeActivity.setCallbackHandler(MainActivity.uiHandler);
    }
}
