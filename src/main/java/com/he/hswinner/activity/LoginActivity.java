/*
 * Login screen: it pre-fills the account and password saved in the "data" preferences, validates
 * the trimmed input, checks the network, then sends the credentials through the SocketManager
 * singleton with a LoginResultCallback while a loading dialog shows. The register link opens a
 * two-option SelectDialog, and the forgotten-password link opens an AlertDialog whose text field
 * is handed to ForgotPasswordClickListener. onCreate runs loadSavedData before bindViews because
 * bindViews copies the loaded fields into the edit boxes.
 */
package com.he.hswinner.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.he.hswinner.until.MyApplication;
import com.he.hswinner.until.NetworkUtil;
import com.he.hswinner.until.SettingsStore;
import com.he.hswinner.until.ToastUtil;
import com.he.hswinner.view.SelectDialog;

public class LoginActivity extends Activity implements OnClickListener{
	
	/**
	 * Set to this activity in onCreate and used as the Context for toasts and the register dialog.
	 */
	Context context;
    String account;
    String password;
    private EditText accountEdit;
	private EditText passwordEdit;
	private Button loginButton;
	private TextView registerText;
	private TextView forgetPasswordText;
	private LinearLayout backLayout;
	SettingsStore navigator;
	SharedPreferences preferences;
    Dialog loadingDialog;
    SelectDialog choiceDialog;
    MyApplication app;
    Handler handler = new LoginHandler(this);
    
    /**
     * Missing keys fall back to empty strings, so the fields hold text rather than null after this
     * call.
     */
    private void loadSavedData() {
        navigator=new SettingsStore();
        preferences = getSharedPreferences("data", MODE_PRIVATE);
        account = preferences.getString("account", "");
        password = preferences.getString("password", "");
    }
	
	/**
	 * The dialog is built once and reused, and each call only swaps the message with three dots
	 * appended, so "登录中" shows as "登录中...". Touches outside it do not close it.
	 */
	final void showLoading(String message){
        if (loadingDialog==null){
            loadingDialog = new Dialog(this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(R.layout.dialog_loading);
            ImageView imageView = (ImageView) loadingDialog.findViewById(R.id.customFrameLoadImg);
            imageView.setImageDrawable(getResources().getDrawable(R.anim.loading_anim));
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        TextView textView = (TextView) loadingDialog.findViewById(R.id.customFrameMsg);
        textView.setText(message + "...");
        loadingDialog.show();
    }
	
	private void bindViews() {
	    app = (MyApplication) getApplication();
		
		accountEdit = (EditText) findViewById(R.id.login_accountno);
		accountEdit.setText(account);
		// Places the cursor after the pre-filled account and is skipped for an empty account.
		if (account!=null&&account.length()>0) accountEdit.setSelection(account.length());
		passwordEdit = (EditText) findViewById(R.id.login_password);
		passwordEdit.setText(password);
		loginButton = (Button) findViewById(R.id.login_btn_submit);

		registerText = (TextView) findViewById(R.id.login_tv_register);
		forgetPasswordText = (TextView) findViewById(R.id.login_tv_forget_password);
		
		backLayout = (LinearLayout) findViewById(R.id.layout_index_back);
	}

	private void setListeners() {
		loginButton.setOnClickListener(this);
		registerText.setOnClickListener(this);
		forgetPasswordText.setOnClickListener(this);
		backLayout.setOnClickListener(this);
	}
	
	private void showRegisterChoice(){  
		// Built lazily on first use and reused afterwards, so its listener is created only once.
		if(choiceDialog==null){
			choiceDialog = new SelectDialog("请选择注册方式", context, null, "手机注册", "邮箱注册", new LoginDialogClickListener(this));
			choiceDialog.setCanceledOnTouchOutside(false);
		}
		choiceDialog.show();
    } 
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result for request code 1 that carries data updates the field, and a
		// missing "account" extra leaves the current text as it is.
		if(resultCode==RESULT_OK&&requestCode==1&&data!=null){
			account = data.getStringExtra("account");
			if(account!=null) accountEdit.setText(account);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn_submit: 
			// The checks run in the order account, password, network. The first failure shows a
			// toast and leaves the switch before anything is sent.
			account = accountEdit.getText().toString().trim();
			if(account==null||account.equals("")){
				ToastUtil.showShort(context, "用户名不能为空");
				break;
			}
			password = passwordEdit.getText().toString().trim();
			if(password==null||password.equals("")){
				ToastUtil.showShort(context, "密码不能为空");
				break;
			}
            if (!NetworkUtil.isNetworkAvailable(this)) {
                ToastUtil.showShort(context, getResources().getString(R.string.check_net));
                break;
            }
            // The loading dialog is shown before the request goes out, so it is already up by the
            // time LoginResultCallback runs.
            showLoading("登录中");
            SocketManager.getInstance().register(account, password, new LoginResultCallback(this));
			break;
		case R.id.login_tv_register:
			showRegisterChoice();
			break;
		case R.id.login_tv_forget_password:
			// A fresh EditText is built on each click, so every dialog starts empty, and the
			// positive button's listener receives it to read the entered name.
			final EditText editText = new EditText(this);
			editText.setBackgroundResource(R.drawable.shape_gray_stroke);
			AlertDialog dialog = new AlertDialog.Builder(this).setTitle("请输入用户名").setView(editText)
					.setPositiveButton("确定", new ForgotPasswordClickListener(this, editText))
					.setNegativeButton("取消", new DismissClickListener(this))
					.create();
			dialog.show();
			break;
		case R.id.layout_index_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Android requires the no-title feature to be requested before setContentView and throws
		// if it comes later.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		loadSavedData();
		bindViews();
		setListeners();
	}

    @Override
    protected void onDestroy() {
        // If no loading dialog was ever created, dismiss throws on null. The catch prints a
        // message, so onDestroy still reaches super.onDestroy.
        try{
            loadingDialog.dismiss();
        }catch(Exception e){
            System.out.println("myDialog取消，失败！");
        }
        super.onDestroy();
    }

}
