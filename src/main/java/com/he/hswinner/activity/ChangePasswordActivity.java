/*
 * Collects an old password, a new one and its confirmation, validates them in a fixed order, and
 * sends the change through SocketManager.requestStatement with a ChangePasswordCallback bound to
 * this activity. onCreate inflates the layout, then initViews finds the three fields, the submit
 * button and the back bar, and bindListeners routes both clicks to onClick. A loading dialog is
 * created lazily by showLoading and shown before the request goes out. onDestroy tries to dismiss
 * it.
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

import java.util.regex.Pattern;

/**
 * 修改密码页面
 * 
 */
public class ChangePasswordActivity extends Activity implements OnClickListener {

	private EditText oldPasswordEdit;
	private EditText newPasswordEdit;
	private EditText confirmEdit;
	private Button submitButton;
	
	private String oldPassword;
	String newPassword;
	private String confirmPassword;
	private LinearLayout backLayout;
	
	Context context;
	
	/** 加载数据对话框 */
	Dialog loadingDialog;
	
	/**
	 * Anchored at both ends, so the whole new password must be 6 to 16 ASCII letters or digits:
	 * "abc123" passes, while "abc12" (5 characters) and "abc 123" fail.
	 */
	public final String passwordPattern = "^[a-zA-Z0-9]{6,16}$";// 密码格式
	
	/**
	 * Field initializer, so the handler is constructed before onCreate.
	 */
	Handler handler = new ChangePasswordHandler(this);

	private void initViews() {
		
		// The old password is read from the view with id login_accountno and the new one from
		// login_password.
		oldPasswordEdit = (EditText) findViewById(R.id.login_accountno);
		newPasswordEdit = (EditText) findViewById(R.id.login_password);
		confirmEdit = (EditText) findViewById(R.id.password_confirm);
		submitButton = (Button) findViewById(R.id.login_btn_submit);
		backLayout = (LinearLayout) findViewById(R.id.layout_index_back);
	}
	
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
			
			// Each field is trimmed and checked for empty in turn, returning early, so only the
			// first missing field is reported.
			oldPassword = oldPasswordEdit.getText().toString().trim();
			if(oldPassword == null || oldPassword.equals("")){
				ToastUtil.showShort(context, "旧密码不能为空");
				return;
			}
			
			newPassword = newPasswordEdit.getText().toString().trim();
			if(newPassword == null || newPassword.equals("")){
				ToastUtil.showShort(context, "密码不能为空");
				return;
			}
			
			confirmPassword = confirmEdit.getText().toString().trim();
			if(confirmPassword == null || confirmPassword.equals("")){
				ToastUtil.showShort(context, "确认密码不能为空");
				return;
			}
			// Mismatch is tested before format, so a badly formed password with a different
			// confirmation shows the mismatch toast, not the format one.
			if(!confirmPassword.equals(newPassword)){
				ToastUtil.showShort(context, "两次输入密码不一致，请重新输入");
			}else if(!Pattern.compile(passwordPattern).matcher(newPassword).matches()){
				ToastUtil.showShort(context, "密码须设置为6~16个字母或数字");
			}else if(!NetworkUtil.isNetworkAvailable(this)){
				 ToastUtil.showShort(context, getResources().getString(R.string.check_net));
			}else{
				// 密码修改请求 
				showLoading("修改密码中");
				// Both passwords go to requestStatement in old-then-new order.
				SocketManager.getInstance().requestStatement(oldPassword,newPassword ,new ChangePasswordCallback(ChangePasswordActivity.this));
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
		setContentView(R.layout.activity_change_password);
		initViews();
		bindListeners();
	}
	
	@Override
	protected void onDestroy() {

		// loadingDialog is still null if showLoading never ran; the catch absorbs that
		// NullPointerException, along with any dismiss failure, so super.onDestroy is always
		// reached.
		try {
			loadingDialog.dismiss();
		} catch (Exception e) {
			System.out.println("myDialog取消，失败！");
		}

		super.onDestroy();
	}

}
