/*
 * Lets the user edit a nickname passed in through the "nickName" extra, validate it and submit it
 * over the shared SocketManager connection. onCreate stores the original name before initViews, so
 * the field can be prefilled, and then bindListeners wires the submit button and back bar to
 * onClick. A valid change shows a loading dialog and hands the new name to
 * SocketManager.requestQuote with a NicknameResultCallback holding this activity. onDestroy
 * dismisses a still-visible dialog.
 */
package com.he.hswinner.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.he.hswinner.R;
import com.he.hswinner.socket.SocketManager;
import com.he.hswinner.until.NetworkUtil;
import com.he.hswinner.until.ToastUtil;

public class ChangeNicknameActivity extends Activity implements OnClickListener {

	private EditText nickNameEdit;
	private Button submitButton;
	
	private LinearLayout backLayout;
	
	private String originalNickName;
	
	Context context;
	/** 加载数据对话框 */
	Dialog loadingDialog;
	
	String newNickName;

	/**
	 * Created as a field initializer, so it exists before onCreate runs.
	 */
	Handler handler = new ChangeNicknameHandler(this);
	
	private void initViews() {
		nickNameEdit = (EditText) findViewById(R.id.login_accountno);

		// Without the extra the field keeps its layout text; setSelection puts the cursor after
		// the last character, e.g. index 4 for a four-letter name.
		if(originalNickName != null) {
			nickNameEdit.setText(originalNickName);
			nickNameEdit.setSelection(originalNickName.length());
		}
		
		submitButton = (Button) findViewById(R.id.login_btn_submit);
		backLayout = (LinearLayout) findViewById(R.id.layout_index_back);
	}
	
	/**
	 * Builds the dialog lazily on the first call and reuses it afterwards; only the animation
	 * drawable and the message, with "..." appended, are reset on each call.
	 */
	private void showLoading(String msg) {
		if (loadingDialog == null) {
			loadingDialog = new Dialog(this);
			loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			loadingDialog.setContentView(R.layout.dialog_loading);
			loadingDialog.setCanceledOnTouchOutside(false);
		}
		ImageView imageView = (ImageView) loadingDialog
				.findViewById(R.id.customFrameLoadImg);
		imageView.setImageDrawable(getResources()
				.getDrawable(R.anim.loading_anim));
		TextView textView = (TextView) loadingDialog
				.findViewById(R.id.customFrameMsg);
		textView.setText(msg + "...");
		loadingDialog.show();
	}

	private void bindListeners() {
		submitButton.setOnClickListener(this);
		backLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn_submit:
			// After trim(), a name made only of spaces counts as empty, and " a" becomes "a" with
			// length 1, which fails the two-character rule.
			newNickName = nickNameEdit.getText().toString().trim();
			if(newNickName == null || newNickName.length() ==0 ) {
				ToastUtil.showShort(context, "昵称不能为空");
			}else if(newNickName.length() < 2) {
				ToastUtil.showShort(context, "昵称不得少于两个字符");
			}else if(originalNickName!=null && newNickName.equals(originalNickName)) {
				finish();
			}else if(!NetworkUtil.isNetworkAvailable(this)){
				 ToastUtil.showShort(context, getResources().getString(R.string.check_net));
			}else{
				// 昵称修改请求
				showLoading("修改昵称中");
				// The dialog is shown before the request is sent; the callback receives this
				// activity itself, not the handler field.
				SocketManager.getInstance().requestQuote(newNickName , new NicknameResultCallback(ChangeNicknameActivity.this));
			}
			break;
		case R.id.layout_index_back:
			finish();
			break;
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_change_nickname);
		originalNickName = this.getIntent().getStringExtra("nickName");
		initViews();
		bindListeners();
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps the dialog window from outliving the activity when it is destroyed
		// while a request is still pending.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		super.onDestroy();
	}

}
