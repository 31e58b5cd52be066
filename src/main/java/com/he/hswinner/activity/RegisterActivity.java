/*
 * Registration screen that works in mobile or email mode, chosen by the byMobile extra (mobile by
 * default). The submit button checks each field in a fixed order and stops with a toast at the
 * first failure. If all checks pass and a network is available, it shows a spinner and sends the
 * registration through the socket manager. The verification button validates only the account and
 * asks for a code. Replies arrive on RegisterCallback and SendCodeCallback.
 */
package com.he.hswinner.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.he.hswinner.R;
import com.he.hswinner.socket.SocketManager;
import com.he.hswinner.until.NetworkUtil;
import com.he.hswinner.until.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends Activity implements View.OnClickListener {

	public final String REGEX_EMAIL = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}";
	/**
	 * Mobile pattern: exactly 11 digits starting with 13, 15 (third digit not 4), 18 or 176 to
	 * 178. For example, 13812345678 matches, while 15412345678 and 17912345678 do not.
	 */
	public final String REGEX_MOBILE = "^((13[0-9])|(15[^4,\\D])|(18[0-9])|(17[6-8]))\\d{8}$";
	/**
	 * Password must be 6 to 16 ASCII letters or digits, so abc12 (too short) and abc_123
	 * (underscore) both fail.
	 */
	public final String REGEX_PASSWORD = "^[a-zA-Z0-9]{6,16}$";
	private boolean registerByMobile;
	private TextView titleView;
	private TextView accountHintView;
	private EditText accountInput;
	private EditText passwordInput;
	private EditText confirmPasswordInput;
	private EditText recommendInput;
	private EditText identifyCodeInput;
	/**
	 * Its click listener is cleared once a code request is sent.
	 */
	Button identifyButton;
	private CheckBox agreementBox;
	private TextView readDetailView;
	private Button submitButton;
	private LinearLayout backLayout;
	/**
	 * Created the first time showProgress runs and reused after that, so it is null until the
	 * first submission.
	 */
	ProgressDialog progressDialog;
	Context context;

	String username;
	private String password;
	private String confirmPassword;
	private String recommendCode;
	private String identifyCode;
	int requestType;
	Handler handler = new RegisterHandler(this);

	/**
	 * Finds the views, starts with the agreement box unchecked, and sets the title, label and hint
	 * for the chosen mode.
	 */
	private void initViews() {
		titleView = (TextView) findViewById(R.id.index_pagram);
		accountHintView = (TextView) findViewById(R.id.account_hint);
		accountInput = (EditText) findViewById(R.id.login_accountno);
		passwordInput = (EditText) findViewById(R.id.login_password);
		confirmPasswordInput = (EditText) findViewById(R.id.password_confirm);
		recommendInput = (EditText) findViewById(R.id.recommend_et);
		identifyCodeInput = (EditText) findViewById(R.id.identify_code);
		identifyButton = (Button) findViewById(R.id.identify_btn);
		agreementBox = (CheckBox) findViewById(R.id.checkBox);
		agreementBox.setChecked(false);
		readDetailView = (TextView) findViewById(R.id.read_detail);
		submitButton = (Button) findViewById(R.id.login_btn_submit);
		backLayout = (LinearLayout) findViewById(R.id.layout_index_back);
		// If the extra is missing, the screen falls back to mobile mode.
		registerByMobile = getIntent().getBooleanExtra("byMobile", true);
		if (registerByMobile) {
			titleView.setText("手机注册");
			accountHintView.setText("手机号码：");
			accountInput.setHint("请输入11位手机号");
		} else {
			titleView.setText("邮箱注册");
			accountHintView.setText("邮箱地址");
			accountInput.setHint("请输入邮箱地址");
		}

	}

	/**
	 * Builds the spinner dialog only once and then just updates the message, adding an ellipsis (X
	 * becomes X...). Touching outside the dialog does not cancel it.
	 */
	private void showProgress(String message) {

		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog
					.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setIndeterminate(true);
			progressDialog.setIndeterminateDrawable(getResources()
					.getDrawable(R.anim.loading_anim));

			progressDialog.setCanceledOnTouchOutside(false);
		}
		progressDialog.setMessage(message + "...");

		progressDialog.show();
	}

	private void bindListeners() {
		submitButton.setOnClickListener(this);
		identifyButton.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		readDetailView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_index_back: {
			finish();
			break;
		}
		case R.id.login_btn_submit: {
			// Checks run in this order and return at the first failure, so only one toast shows:
			// account format, password, confirmation, code, match, password rule, agreement.
			username = accountInput.getText().toString().trim();
			if (username == null || username.equals("")) {
				ToastUtil.showShort(context, "用户名不能为空");
				return;
			}
			if (registerByMobile) {
				Pattern mobile_pat = Pattern.compile(REGEX_MOBILE);
				Matcher mobile_mat = mobile_pat.matcher(username);
				if (!mobile_mat.matches()) {
					ToastUtil.showShort(context, "请输入真实的手机号");
					return;
				}

			} else {
				Pattern mobile_pat = Pattern.compile(REGEX_EMAIL);
				Matcher mobile_mat = mobile_pat.matcher(username);
				if (!mobile_mat.matches()) {
					ToastUtil.showShort(context, "请输入合法的邮箱地址");
					return;
				}

			}

			password = passwordInput.getText().toString().trim();
			if (password == null || password.equals("")) {
				ToastUtil.showShort(context, "密码不能为空");
				return;
			}
			confirmPassword = confirmPasswordInput.getText().toString().trim();
			if (confirmPassword == null || confirmPassword.equals("")) {
				ToastUtil.showShort(context, "确认密码不能为空");
				return;
			}
			identifyCode = identifyCodeInput.getText().toString().trim();
			if (identifyCode == null || identifyCode.equals("")) {
				ToastUtil.showShort(context, "验证码不能为空");
				return;
			}

			// The match is checked before the format rule, so a short password that differs from
			// its confirmation reports the mismatch.
			if (!confirmPassword.equals(password)) {
				ToastUtil.showShort(context, "两次输入密码不一致，请重新输入");
				return;
			}

			Pattern pass_pat = Pattern.compile(REGEX_PASSWORD);
			Matcher pass_mat = pass_pat.matcher(password);
			if (!pass_mat.matches()) {
				ToastUtil.showShort(context, "密码须设置为6~16个字母或数字");
				return;
			}

			if (!agreementBox.isChecked()) {
				ToastUtil.showShort(context, "请阅读并同意相关条款");
				return;
			}
			// The recommendation code is optional and may be sent empty.
			recommendCode = recommendInput.getText().toString().trim();

			// Without a network, nothing is sent and no spinner appears.
			if (NetworkUtil.isNetworkAvailable(this)) {
				showProgress("注册中");
				SocketManager.getInstance().login(username, password,
						recommendCode, identifyCode, new RegisterCallback(this));
			} else {
				ToastUtil.showShort(context,
						getResources().getString(R.string.check_net));
			}

			break;
		}
		case R.id.identify_btn: {
			// Uses the same account checks as submit, but no other field is needed to request a
			// code.
			username = accountInput.getText().toString().trim();
			if (username == null || username.equals("")) {
				ToastUtil.showShort(context, "用户名不能为空");
				return;
			}
			if (registerByMobile) {
				Pattern mobile_pat = Pattern.compile(REGEX_MOBILE);
				Matcher mobile_mat = mobile_pat.matcher(username);
				if (!mobile_mat.matches()) {
					ToastUtil.showShort(context, "请输入真实的手机号");
					return;
				}

			} else {
				Pattern mobile_pat = Pattern.compile(REGEX_EMAIL);
				Matcher mobile_mat = mobile_pat.matcher(username);
				if (!mobile_mat.matches()) {
					ToastUtil.showShort(context, "请输入合法的邮箱地址");
					return;
				}

			}
			if (NetworkUtil.isNetworkAvailable(this)) {
				// Taps on the button do nothing after this, so repeated taps cannot send more code
				// requests.
				identifyButton.setOnClickListener(null);
				SocketManager.getInstance().requestSettings(username,
						new SendCodeCallback(this));
			} else {
				ToastUtil.showShort(context,
						getResources().getString(R.string.check_net));
			}
			break;
		}
		case R.id.read_detail: {
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_terms);
			dialog.show();
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Window features must be requested before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);
		// initViews has to run first, because bindListeners uses the views it finds.
		initViews();
		bindListeners();

	}

	@Override
	protected void onDestroy() {
		// progressDialog is still null if the user never submitted; the catch absorbs that and any
		// dismiss error so super.onDestroy still runs.
		try {
			progressDialog.dismiss();
		} catch (Exception e) {
			System.out.println("myDialog取消，失败！");
		}

		super.onDestroy();
	}

}
