/*
 * Launch screen that shows the app version and picks the first step. If the application is not
 * ready it posts message 1; if there is no network it posts 2; otherwise it starts a
 * VersionCheckThread. showUpgradeDialog offers an upgrade, and the force flag it receives is
 * passed to the cancel button's listener.
 */
package com.he.hswinner.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.TextView;

import com.he.hswinner.R;
import com.he.hswinner.model.Range;
import com.he.hswinner.until.MyApplication;
import com.he.hswinner.until.NetworkUtil;

import java.io.File;

public class SplashActivity extends Activity {
	File apkFile;
	AlertDialog upgradeDialog;
	private TextView versionView;
	long startTime;
	ProgressDialog progressDialog;
	Context context;
	Range localCache;
	Handler handler = new SplashHandler(this);

	/**
	 * Returns the installed versionCode, or Integer.MAX_VALUE if the package lookup fails.
	 */
	final int getVersionCode() {
		int versionCode;
		PackageManager pm = context.getPackageManager();
		PackageInfo packageInfo;
		try {
			packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (NameNotFoundException e) {
			versionCode = Integer.MAX_VALUE;
			e.printStackTrace();

		}
		return versionCode;
	}

	final void showUpgradeDialog(boolean force) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("升级提示");
		builder.setMessage("系统检测到有新版本，是否要下载更新？");
		// The dialog cannot be cancelled, so back does not close it and the user must pick a
		// button.
		builder.setCancelable(false);
		builder.setPositiveButton("升级", new UpdatePromptClickListener(this));
		builder.setNegativeButton("取消",
				new ExitOrRetryClickListener(this, force));
		upgradeDialog = builder.create();
		upgradeDialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash);
		context = this;
		versionView = (TextView) findViewById(R.id.versionCode);
		PackageInfo info;
		try {
			info = getPackageManager().getPackageInfo(context.getPackageName(),
					0);
		} catch (NameNotFoundException e) {
			info = null;
			e.printStackTrace();
		}

		// If the version name is unavailable, the label keeps its layout text.
		if (info != null && info.versionName != null) {
			versionView.setText("版本号：" + info.versionName);
		}

		localCache = new Range();
		// startTime is recorded before any branch posts a message or starts the check thread.
		startTime = System.currentTimeMillis();

		if (((MyApplication) getApplication()).ready) {
			if (NetworkUtil.isNetworkAvailable(context)) {
				new VersionCheckThread(this).start();
			} else {
				handler.sendEmptyMessage(2);
			}
		} else {
			handler.sendEmptyMessage(1);
		}

	}

}
