/*
 * Fetches an XML update manifest, stores the latest version code, the forced-upgrade version code,
 * the download URL and the description in the activity's local cache, then compares the installed
 * version code with them and posts one message to the activity's handler: 2 for no update, 3 for a
 * suggested update, 4 for a forced one. A non-200 reply and any network or parse failure also post
 * 2, so startup goes on without the check.
 */
package com.he.hswinner.activity;

import android.util.Log;
import android.util.Xml;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;

class VersionCheckThread extends Thread {

    final SplashActivity activity;

    VersionCheckThread(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            URL url = new URL("http://www.app-update.example:8080/android_update/update.xml");
            HttpURLConnection hsUrlConnection = (HttpURLConnection) url.openConnection();
            try {
            // Both timeouts are 1.5 s, which limits how long the splash waits on a slow server.
            hsUrlConnection.setReadTimeout(1500);
            hsUrlConnection.setConnectTimeout(1500);
            if (hsUrlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = hsUrlConnection.getInputStream();
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(is, "utf-8");
                int type = parser.getEventType();//获取当前节点状态
                // Walks every parser event; only start tags with one of the four known names are
                // read and all others are skipped, and nextText consumes that element's text.
                while (type != XmlPullParser.END_DOCUMENT) {
                    if (type == XmlPullParser.START_TAG) {
                        String tag = parser.getName();
                        if (tag.equals("latestVersionCode")) {
                            // Integer.parseInt throws on text that is not a number, and the catch
                            // below turns that into message 2.
                            activity.localCache.setLatestVersionCode(Integer.parseInt(parser
                                    .nextText()));//获取最新版本号
                        } else if (tag.equals("forceVersionCode")) {
                            activity.localCache.setForceVersionCode(Integer.parseInt(parser
                                    .nextText()));//获取强制跟新时的版本号
                        } else if (tag.equals("url")) {
                            activity.localCache.setUrl(parser.nextText());//获取app下载地址
                            Log.e("url=", activity.localCache.getUrl());
                        } else if (tag.equals("description")) {
                            activity.localCache.setDescription(parser.nextText());//获取更新内容描述
                            Log.e("description=", activity.localCache.getDescription());
                        }
                    }
                    type = parser.next();
                }
                int versionCode = activity.getVersionCode();//获取本地版本号
                // Example: installed 5, latest 7, force 4 gives 5 < 7 and 5 >= 4, so message 3;
                // with force 6 it would be message 4, and installed 7 gives message 2.
                if (versionCode >= activity.localCache.getLatestVersionCode()) { //进入主页
                    activity.handler.sendEmptyMessage(2);
                } else if (versionCode >= activity.localCache.getForceVersionCode()) {//建议软件更新
                    activity.handler.sendEmptyMessage(3);
                } else {//需要网络更新
                    activity.handler.sendEmptyMessage(4);
                }
            } else {
                activity.handler.sendEmptyMessage(2);
            }
            } finally {
                hsUrlConnection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(2);
        }
    }
}
