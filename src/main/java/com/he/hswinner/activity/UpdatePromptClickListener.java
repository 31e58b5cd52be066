/*
 * Handles the confirm button of the upgrade dialog: with external storage mounted it shows a
 * non-cancelable horizontal progress dialog, starts ApkDownloadThread, whose messages fill that
 * dialog, and closes the upgrade dialog; otherwise it shows a toast and posts message 1 to
 * continue without updating.
 */
package com.he.hswinner.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Environment;

import com.he.hswinner.until.ToastUtil;

class UpdatePromptClickListener implements DialogInterface.OnClickListener {

    final SplashActivity activity;

    UpdatePromptClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            // progressDialog must be assigned before the thread starts, because the handler skips
            // progress messages while it is null.
            activity.progressDialog = new ProgressDialog(activity.context);
            activity.progressDialog.setMessage("正在下载更新");
            activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            activity.progressDialog.setCancelable(false);
            activity.progressDialog.show();
            new ApkDownloadThread(activity).start();
            activity.upgradeDialog.dismiss();
        } else {
            ToastUtil.showShort(activity.context, "sd卡不可用");
            activity.handler.sendEmptyMessage(1);
        }
    }
}
