/*
 * Profile screen showing the avatar, the nickname and the session id as the account, with taps
 * that change the avatar, nickname or password, or log off. onCreate runs initData first, which
 * caches MyApplication, its DrawOptions market data and an AvatarDownloadCallback; initViews needs
 * all three. The avatar comes from the app's cached share image or, if that is absent, from
 * requestAssets with that callback. Avatar changes go through request code 100 or 101 into
 * CropImageActivity as 102, whose result is uploaded through SocketManager behind a loading
 * dialog. Codes 103 and 105 return from the nickname and password screens.
 */
package com.he.hswinner.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore.Images.Media;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.he.hswinner.R;
import com.he.hswinner.activity.image.CropImageActivity;
import com.he.hswinner.model.DrawOptions;
import com.he.hswinner.socket.ResponseCallback;
import com.he.hswinner.socket.SocketManager;
import com.he.hswinner.until.MyApplication;
import com.he.hswinner.until.ToastUtil;
import com.he.hswinner.until.NetworkUtil;
import com.he.hswinner.view.CircleImageView;
import com.he.hswinner.view.SelectDialog;

/**
 * 设置管理
 * 
 */
public class PersonalInfoActivity extends Activity implements OnClickListener {
    /** 关闭键 */
	private LinearLayout backLayout;

    /** 头像图片 */
	CircleImageView avatarView;

    /** 昵称 */
	private TextView nickNameView;

    /** 登录账号 */
	private TextView accountView;

    /** 修改登录密码 */
	private RelativeLayout changePasswordLayout;

    /** 注销账号 */
	private RelativeLayout logOffLayout;

    /** 上下文 */
	private Context context;

    /** 个人信息 */
	private DrawOptions user;

    /** 图片对话框 */
	SelectDialog avatarDialog;

    /** 系统应用工具类 */
	MyApplication app;

    /** 加载中对话框 */
	Dialog loadingDialog;

    /** 图片路径 */
	String imagePath;

    /** 截取图片 */
	Bitmap avatarBitmap;

    /** 网络回调类 */
	private ResponseCallback uploadCallback;

    /** 个人信息回调 */
	Handler handler = new PersonalInfoHandler(this);

    /**
     * 初始化数据
     *
     */
	private void initData() {
		context = this;
		app = (MyApplication) getApplication();
		user = ((MyApplication) getApplication()).getMarketData();
		// The same callback object serves both requestAssets and uploadAvatar.
		uploadCallback = new AvatarDownloadCallback(this);
	}

    /**
     * 加载中进度界面
     *
     * @param message
     */
	private void showLoading(String message) {
		// The dialog is built once and reused, and each call only swaps the text: "图片上传中" is shown
		// as "图片上传中...".
		if (loadingDialog == null ) {
			loadingDialog = new Dialog(this);
			loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			loadingDialog.setContentView(R.layout.dialog_loading);
			ImageView img = (ImageView) loadingDialog
					.findViewById(R.id.customFrameLoadImg);
			img.setImageDrawable(getResources()
					.getDrawable(R.anim.loading_anim));
			loadingDialog.setCanceledOnTouchOutside(false);
		}
		TextView loadimg = (TextView) loadingDialog.findViewById(R.id.customFrameMsg);
		loadimg.setText(message + "...");
		loadingDialog.show();
	}

    /**
     * 初始化界面
     *
     */
	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.layout_info_back);
		avatarView = (CircleImageView) findViewById(R.id.info_avator);
		nickNameView = (TextView) findViewById(R.id.info_nick_name);
		accountView = (TextView) findViewById(R.id.info_account);
		changePasswordLayout = (RelativeLayout) findViewById(R.id.layout_change_password);
		logOffLayout = (RelativeLayout) findViewById(R.id.layout_log_off);
		// With no market data, the nickname and account keep the layout's text.
		if (user != null) {
			nickNameView.setText(user.getTitleText());
			accountView.setText(SocketManager.getInstance().getSessionId());
		}

		Bitmap b = app.getShareImage();
		if (b != null) {
			avatarView.setImageBitmap(b);
		} else {
			SocketManager.getInstance().requestAssets(uploadCallback);
		}
	}

    /**
     * 初始化监听
     *
     */
	private void initListeners() {
		backLayout.setOnClickListener(this);
		avatarView.setOnClickListener(this);
		nickNameView.setOnClickListener(this);
		changePasswordLayout.setOnClickListener(this);
		logOffLayout.setOnClickListener(this);
	}

    /**
     * 图片选择显示框
     *
     */
	private void showAvatarDialog() {
		// Created on the first tap and then reused, and touches outside do not close it.
		if (avatarDialog == null) {
			avatarDialog = new SelectDialog(null, context, "使用相机拍照",
					"从相册中选取", null, new AvatarPickListener(this));
			avatarDialog.setCanceledOnTouchOutside(false);
		}
		avatarDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored for every request code.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// imagePath must already hold the file path when code 100 returns, since it is passed
			// to the cropper as it is.
			case 100:
				Intent iCuts = new Intent(context, CropImageActivity.class);                         // 调用剪切图片的Activity界面
				iCuts.putExtra("path", imagePath);
				startActivityForResult(iCuts, 102);
				break;
			case 101:
				// A code-101 result must carry an Intent, and its Uri is resolved to a file path
				// through the MediaStore DATA column.
				Uri uri = data.getData();
				if (uri != null) {
					// A Uri with a null or empty authority is ignored here without any toast.
					if (uri.getAuthority() != null
							&& uri.getAuthority().length() > 0) {
						ContentResolver cr = context.getContentResolver();
						Cursor cursor = cr.query(uri, new String[] { Media.DATA }, null, null, null);
						if (cursor == null) {
							ToastUtil.showShort(context, "图片未找到");
							break;
						}
						// An empty cursor is closed before the not-found toast, so the cursor is
						// closed on each path.
						if (!cursor.moveToFirst()) {
							cursor.close();
							ToastUtil.showShort(context, "图片未找到");
							break;
						}
						String path = cursor.getString(cursor.getColumnIndex(Media.DATA)); // 对应的路径
						cursor.close();
						Log.i("iamge path", "path=" + path);
						Intent iCut = new Intent(context, CropImageActivity.class);// 由于要调用剪切图片的Activity界面，所以new一个Intent
						iCut.putExtra("path", path);
						startActivityForResult(iCut, 102);
					}
				} else {
					ToastUtil.showShort(context, "图片未找到");
				}
				break;
			case 102:
				String cutPath = data.getStringExtra("path");
				Log.i("PersonalInfo", "截取到的图片路径是 = " + cutPath);
				// The cropped file is uploaded only when the network is available, and the loading
				// dialog is shown first.
				if (NetworkUtil.isNetworkAvailable(this)) {
					showLoading("图片上传中");
					SocketManager.getInstance().uploadAvatar(cutPath, uploadCallback);
				}else{
					ToastUtil.showShort(context, getResources().getString(R.string.check_net));
				}
				break;
			case 103:
				if (data != null) {
					String nickName = data.getStringExtra("nickName");
					if (nickName != null) {
						nickNameView.setText(nickName);
						// The new nickname also goes into the app's DrawOptions when present, so
						// getMarketData callers read the updated title.
						if (((MyApplication) this.getApplication()).getMarketData() != null)
							((MyApplication) this.getApplication())
									.getMarketData().setTitleText(nickName);
						ToastUtil.showShort(context, "昵称修改成功");
					}
				}
				break;
			case 105:
				ToastUtil.showShort(context, "修改密码成功");
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// One Intent is created for each click and configured only by the branches that launch a
		// screen.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.layout_info_back:
			finish();
			break;
		case R.id.info_avator:
			showAvatarDialog();
			break;
		case R.id.info_nick_name:
			intent.setClass(context, ChangeNicknameActivity.class);
			if (user != null)
				intent.putExtra("nickName", user.getTitleText());
			// Request code 103 lets onActivityResult pick up the edited nickname from the
			// "nickName" extra.
			startActivityForResult(intent, 103);
			break;
		case R.id.layout_change_password:
			intent.setClass(context, ChangePasswordActivity.class);
			// Code 105 returns to onActivityResult, where the only reaction is a success toast.
			startActivityForResult(intent, 105);
			break;
		case R.id.layout_log_off:
			// Auto-login is turned off and written synchronously with commit. The socket is then
			// disconnected, and HomeActivity opens with TAG 0 and ISOPEN true, while finish
			// removes this screen.
			getSharedPreferences("data", MODE_PRIVATE).edit().putBoolean("autoLogin", false).commit();
			SocketManager.getInstance().disconnect();
			intent.setClass(context, HomeActivity.class);
			intent.putExtra("TAG", 0);
			intent.putExtra("ISOPEN", true);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must precede setContentView, and initData must precede initViews.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_myinformation);
		initData();
		initViews();
		initListeners();
	}
}
