/*
 * Shows an about screen with the installed version name, four tappable rows and a back bar.
 * onCreate sets a title-less window, inflates the layout and calls initViews. initViews reads the
 * version from the PackageManager and registers this activity as the click listener for every row.
 * onClick then dispatches by view id: back finishes, three rows open other activities with an
 * explicit Intent, and the update row only shows a fixed toast.
 */
package com.he.hswinner.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.he.hswinner.R;
import com.he.hswinner.until.ToastUtil;

public class AboutActivity extends Activity implements OnClickListener {

	private LinearLayout backLayout;
	
	private RelativeLayout clauseLayout; // 条款
	private RelativeLayout helpLayout; // 帮助中心
	private RelativeLayout feedbackLayout; // 意见反馈
	private RelativeLayout updateLayout; // 版本更新
	
	private TextView versionText; // 当前版本号

	/**
	 * Must run after setContentView, because every findViewById here resolves against the inflated
	 * activity_about layout; a null view would fail at the setOnClickListener calls.
	 */
	private void initViews() {
		versionText = (TextView) findViewById(R.id.version_code);
		PackageManager pm = this.getPackageManager();
		// Stays null when the lookup fails, so the label keeps its layout default instead of the
		// method throwing.
		PackageInfo pinfo = null;
		try {
			pinfo = pm.getPackageInfo(this.getPackageName(), 0);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		// Both checks guard the label, since versionName can be absent even when the package
		// lookup succeeds.
		if (pinfo != null && pinfo.versionName != null) {
			versionText.setText("版本号：" + pinfo.versionName);
		}
		backLayout = (LinearLayout) findViewById(R.id.layout_index_back);
		
		clauseLayout = (RelativeLayout) findViewById(R.id.clause_rl);
		helpLayout = (RelativeLayout) findViewById(R.id.help_rl);
		feedbackLayout = (RelativeLayout) findViewById(R.id.feedback_rl);
		updateLayout = (RelativeLayout) findViewById(R.id.update_rl);
		
		backLayout.setOnClickListener(this);
		
		clauseLayout.setOnClickListener(this);
		helpLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		updateLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// One Intent is built up front and reused by the three navigation cases; the back and
		// update cases ignore it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.layout_index_back:
			this.finish();
			break;
		case R.id.clause_rl:
			intent.setClass(AboutActivity.this, ClauseActivity.class);
			startActivity(intent);
			break;
		case R.id.help_rl:
			intent.setClass(AboutActivity.this, HelpActivity.class);
			startActivity(intent);
			break;
		case R.id.feedback_rl:
			intent.setClass(AboutActivity.this, FeedbackActivity.class);
			startActivity(intent);
			break;
		case R.id.update_rl:
			// No version lookup or request happens here; the toast text is constant.
			ToastUtil.showShort(AboutActivity.this, "当前已经是最新版本");
			break;
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, which the platform enforces.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about);
		initViews();
	}

}
