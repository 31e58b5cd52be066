/*
 * Runnable that logs in automatically with MainActivity's saved account and password while the
 * network is available and no session is logged in, sending the request through
 * SocketManager.register with an AutoLoginResultCallback that reports the outcome to uiHandler.
 */
package com.he.hswinner.activity;

import com.he.hswinner.socket.SocketManager;
import com.he.hswinner.until.NetworkUtil;

class AutoLoginTask implements Runnable {
    final MainActivity activity;

    AutoLoginTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        boolean networkAllow = NetworkUtil.isNetworkAvailable(activity);
        // If the network is down, a session is already logged in, or either credential is null or
        // empty, the task ends without rescheduling itself.
        if (networkAllow && !SocketManager.getInstance().isLoggedIn()) {
            if (this.activity.savedAccount != null && this.activity.savedAccount.length() > 0
                    && this.activity.savedPassword != null && this.activity.savedPassword.length() > 0) {
                // register returns false when the request could not be sent; then the task runs again
                // after 1000 ms.
                if (SocketManager.getInstance().register
                        (
                                this.activity.savedAccount,
                                this.activity.savedPassword,
                                new AutoLoginResultCallback(this)
                        )
                        ) {
                    activity.showLoading("登录中");
                } else {
                    MainActivity.uiHandler.postDelayed(this, 1000);
                }
            }
        }
    }

}
