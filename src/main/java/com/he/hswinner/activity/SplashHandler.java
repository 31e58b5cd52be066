/*
 * Runs the splash screen's flow on the main thread by message code: 1 opens HomeActivity and
 * finishes the splash, 2 schedules 1 after a minimum display time, 3 and 4 show the upgrade dialog
 * as optional or forced, 5 reports a failed download and moves on, 6 and 7 set the progress
 * dialog's maximum and position, and 8 starts the package installer on the downloaded file and
 * finishes the splash.
 */
package com.he.hswinner.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.he.hswinner.until.ToastUtil;

class SplashHandler extends Handler {

    final SplashActivity activity;

    SplashHandler(SplashActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2: //不需要更新
                // Keeps the splash visible for at least one second after startTime: after 400 ms
                // the 1 is delayed by 600 ms, and after 1200 ms it is sent at once.
                long time = System.currentTimeMillis() - activity.startTime;
                if (time >= 1000L) {
                    sendEmptyMessage(1);
                } else {
                    sendEmptyMessageDelayed(1, 1000L - time);
                }
                break;
            case 3: //建议更新
                Log.e("handler", "收到消息3");
                activity.showUpgradeDialog(false);
                break;
            case 4://强制更新
                Log.e("handler", "收到消息4");
                activity.showUpgradeDialog(true);
                break;
            case 5: //下载失败
                ToastUtil.showShort(activity.context, "下载新版本失败");
                sendEmptyMessage(1);
                break;
            case 6: //设置进度最大值
                // progressDialog stays null unless a download was started, and progress messages
                // are ignored in that case.
                if (activity.progressDialog != null) {
                    activity.progressDialog.setMax(msg.arg1);
                }
                break;
            case 7: //更新进度
                if (activity.progressDialog != null) {
                    activity.progressDialog.setProgress(msg.arg1);
                }
                break;
            case 8: //下载完成
                if (activity.progressDialog != null) {
                    activity.progressDialog.dismiss();
                }
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                // The package-archive MIME type makes the system open its installer on the file
                // ApkDownloadThread wrote.
                intent.setDataAndType(Uri.fromFile(activity.apkFile), "application/vnd.android.package-archive");
                activity.startActivity(intent);

                activity.finish();
                break;
            case 1: //进入主页
                Intent intent1 = new Intent();
                intent1.setClass(activity, HomeActivity.class);
                activity.startActivity(intent1);
                activity.finish();
                break;
            default:
                break;
        }
    }
}
