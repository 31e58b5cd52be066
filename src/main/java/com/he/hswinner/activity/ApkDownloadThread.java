/*
 * Downloads the update package from the URL held in the activity's local cache into a fixed file
 * on external storage, and reports to the activity's handler as it goes: message 6 carries the
 * total size, 7 the running byte count after each chunk, 8 completion and 5 failure. It stores the
 * written file in the activity's apkFile field, which the handler reads on message 8 to start the
 * installer, so that field must be set before 8 is sent.
 */
package com.he.hswinner.activity;

import android.os.Environment;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class ApkDownloadThread extends Thread {

    final SplashActivity activity;

    ApkDownloadThread(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            URL url = new URL(activity.localCache.getUrl());
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            try {
            // A reply other than 200, or one without a positive length, falls out of both ifs and
            // reaches message 5 below.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // getContentLength returns -1 when the length is unknown, so such replies count as
                // failures and the progress bar only ever gets a positive maximum.
                int total = connection.getContentLength();
                if (total > 0) {
                    Message msg = activity.handler.obtainMessage(6);
                    msg.arg1 = total;
                    msg.sendToTarget();
                    InputStream is = connection.getInputStream();
                    BufferedInputStream bis = new BufferedInputStream(is);
                    String dfName = Environment.getExternalStorageDirectory() + "/jrd/";
                    // apkFile first points at the directory so it can be created, then is replaced
                    // by the file inside it.
                    activity.apkFile = new File(dfName);
                    if (!activity.apkFile.exists()) {
                        activity.apkFile.mkdirs();
                    }
                    activity.apkFile = new File(dfName, "HSWinner.apk");
                    // An earlier download is deleted so that the new bytes start from an empty
                    // file.
                    if (activity.apkFile.exists()) {
                        activity.apkFile.delete();
                    }
                    FileOutputStream fos = new FileOutputStream(activity.apkFile);
                    try {
                    byte[] buffer = new byte[1024];
                    int length = 0;
                    int size = 0;
                    while ((length = bis.read(buffer)) != -1) {
                        fos.write(buffer, 0, length);
                        size += length;
                        Message msg1 = activity.handler.obtainMessage(7);
                        msg1.arg1 = size;
                        msg1.sendToTarget();
                        // Pauses when little is buffered and more than 1 KB remains: with total
                        // 10000, size 8000 and 200 bytes available it sleeps 30 ms, while at size
                        // 9500 only 500 remain, so it does not pause near the end.
                        if (bis.available() < 500 && total - size > 1024) {
                            sleep(30);
                        }
                    }
                    } finally {
                    fos.close();
                    }
                    bis.close();
                    is.close();
                    activity.handler.sendEmptyMessage(8);
                    // Returning here skips the failure message below, and the finally block still
                    // disconnects.
                    return;
                }
            }
            } finally {
                connection.disconnect();
            }
            activity.handler.sendEmptyMessage(5);
        } catch (Exception e) {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(5);
        }
    }
}
