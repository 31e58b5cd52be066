/*
 * Dialog button handler that refreshes MainActivity's login state and favorites, clears its kicked
 * flag, then has the parent HomeActivity send callbacks to the shared uiHandler.
 */
package com.he.hswinner.activity;

import android.content.DialogInterface;

class ApplyDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ApplyDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.activity.updateLoginState();
        this.activity.loadFavorites();
        this.activity.kicked = false;

        // The cast requires MainActivity to be hosted inside a HomeActivity.
        HomeActivity homeActivity = (HomeActivity) activity.getParent();
        homeActivity.setCallbackHandler(MainActivity.uiHandler);
    }
}
