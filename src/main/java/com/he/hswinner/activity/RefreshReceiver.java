/*
 * On any broadcast received, opens the home drag layout and then refreshes the user info; the
 * intent's action and extras are never checked.
 */
package com.he.hswinner.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RefreshReceiver extends BroadcastReceiver {
    final HomeActivity homeActivity;

    RefreshReceiver(HomeActivity _pti)
    {
        homeActivity =_pti;
    }

    public void onReceive(Context context, Intent intent) {
        homeActivity.dragLayout.open();
        homeActivity.refreshUserInfo();
    }
}
