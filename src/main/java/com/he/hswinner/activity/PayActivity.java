/*
 * Payment screen with a full-width poster inside a scroll view and four purchase buttons. Each
 * button calls startPayment with its own value. After network and session checks, startPayment
 * builds an order number from the current time plus the session id and sends it through
 * SocketManager.submitFeedback, with a PayOrderCallback that carries the value. showPayResult and
 * handlePayCallback show dialogs whose buttons use listener classes given this activity. The
 * unpaid branch of handlePayCallback opens payUrl and later posts to PayHandler, and md5Hex turns
 * a string into lowercase hex.
 */
package com.he.hswinner.activity;

import android.app.Activity;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.he.hswinner.R;
import com.he.hswinner.socket.SocketManager;
import com.he.hswinner.until.DateFormats;
import com.he.hswinner.until.NetworkUtil;
import com.he.hswinner.until.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

/**
 * 支付界面
 * 
 */
public class PayActivity extends Activity implements OnClickListener {

	/** 返回键按钮 */
	private LinearLayout backLayout;

	/** 海报图 */
	private ImageView posterImage;

	/** 滚动控件 */
	private ScrollView scrollView;

	/** 购买选项一 */
	private Button purchaseButton1;

	/** 购买选项二 */
	private Button purchaseButton2;

	/** 购买选项三 */
	private Button purchaseButton3;

	/** 购买选项四 */
	private Button purchaseButton4;

	/** 支付跳转链接 */
	String payUrl;

	/** 订单号 */
	String orderNo;

	/** 商户邮箱 */
	String merchantEmail = "merchant@pay.example";

	/** 商户名称 */
	String merchantName = "示例商户";

	/** 商户秘钥 */
	String merchantKey = "YOUR_MERCHANT_KEY";

	/** 上下文 */
	Context context;

	/** 支付结果回调 */
	Handler handler = new PayHandler(this);

	/**
	 * md5加密
	 * 
	 * @param info
	 * @return
	 */
	String md5Hex(String info) {
		// Returns the 32-character lowercase hex MD5 of the UTF-8 bytes, or an empty string if
		// either exception is thrown.
		String md5Str = "";
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			byte[] bInfo = (info).getBytes("UTF-8");
			byte[] md = md5.digest(bInfo);

			StringBuffer md5Buffer = new StringBuffer();
			for (int i = 0; i < md.length; i++) {
				// Masking with 0xFF turns a negative byte into 0 to 255, so toHexString gives at
				// most two digits. A one-digit value is padded, so 0x0A becomes "0a".
				int v = md[i] & 0xFF;
				if (Integer.toHexString(v).length() == 1) {
					md5Buffer.append("0").append(Integer.toHexString(v));
				} else {
					md5Buffer.append(Integer.toHexString(v));
				}
			}
			md5Str = md5Buffer.toString();

		} catch (NoSuchAlgorithmException e) {
		} catch (UnsupportedEncodingException e) {
		}
		return md5Str;
	}

	/**
	 * 初始化界面
	 * 
	 */
	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.layout_smart_back);
		posterImage = new ImageView(this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		Log.e("屏幕宽度" + dm.widthPixels, "屏幕高度" + dm.heightPixels);
		// ScrollView extends FrameLayout, so FrameLayout params fit it. Height is width * 1693 /
		// 720 in int arithmetic, multiplied first: 720 px wide gives 1693, and 1080 gives 2539.
		android.widget.FrameLayout.LayoutParams layoutParams = new android.widget.FrameLayout.LayoutParams(
				dm.widthPixels, dm.widthPixels * 1693 / 720);
		Log.e("图片宽度" + dm.widthPixels, "图片高度" + dm.widthPixels * 1693 / 720);
		posterImage.setLayoutParams(layoutParams);
		posterImage.setImageResource(R.drawable.three_body);
		posterImage.setAdjustViewBounds(true);
		scrollView = (ScrollView) findViewById(R.id.scroll);
		scrollView.addView(posterImage);

		purchaseButton1 = (Button) findViewById(R.id.smart_purchase_1);
		purchaseButton2 = (Button) findViewById(R.id.smart_purchase_2);
		purchaseButton3 = (Button) findViewById(R.id.smart_purchase_3);
		purchaseButton4 = (Button) findViewById(R.id.smart_purchase_4);
	}

	/**
	 * 开始支付
	 * 
	 * @param value
	 */
	private void startPayment(int value) {
		// context is set in onCreate before any click can reach here.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			ToastUtil.showShort(this, getResources().getString(R.string.check_net));
		} else {
			String sessionId = SocketManager.getInstance().getSessionId();
			// A null or empty session id stops the payment here with a login prompt, before any
			// order number is built.
			if (sessionId == null || sessionId.length() == 0) {
				ToastUtil.showShort(this, "请先登录");
				return;
			}
			// Only the first 18 characters are kept, so a 30-character id becomes 18.
			if (sessionId.length() > 18) {
				sessionId = sessionId.substring(0, 18);
			}
			// orderNo is stored on the activity as well as being passed to submitFeedback.
			orderNo = DateFormats.formatCompact(new Date()) + sessionId;
			SocketManager.getInstance().submitFeedback(orderNo, new PayOrderCallback(this,value));
		}
	}

	/**
	 * 初始化监听
	 * 
	 */
	private void initListeners() {
		backLayout.setOnClickListener(this);
		purchaseButton1.setOnClickListener(this);
		purchaseButton2.setOnClickListener(this);
		purchaseButton3.setOnClickListener(this);
		purchaseButton4.setOnClickListener(this);
	}

	/**
	 * 显示支付回调信息
	 * 
	 * @param succ
	 */
	public void showPayResult(boolean succ) {
		if (succ) {
			new Builder(PayActivity.this).setTitle("温馨提示")
					.setMessage("支付成功")
					.setPositiveButton("确定", new PayRefreshListener(this))
					.setNegativeButton("取消", new PayRefreshAltListener(this))
					.create().show();
		} else {
			new Builder(PayActivity.this)
					.setTitle("温馨提示")
					.setMessage("支付未成功，您可以点击“再次支付”进行重新支付")
					.setPositiveButton("再次支付", new PayFailRetryListener(this))
					.setNegativeButton("取消", new PayDismissListener(this))
					.create().show();
		}
	}

	/**
	 * 支付回调
	 * 
	 * @param status
	 */
	public void handlePayCallback(boolean status) {
		// true shows an already-paid dialog. false opens payUrl in whatever app handles
		// ACTION_VIEW and, 300 ms later, sends message 2 to handler.
		if (status) {
			new Builder(PayActivity.this).setTitle("温馨提示").setMessage("支付已成功，无需再次支付")
					.setPositiveButton("确定", new PayRefreshRetryListener(this))
					.setNegativeButton("取消", new PayRefreshLaterListener(this)).create().show();
		} else {
			Intent scanIntent = new Intent();
			scanIntent.setAction(Intent.ACTION_VIEW);
			// payUrl must hold a URL before this branch runs.
			Uri uri = Uri.parse(payUrl);
			scanIntent.setData(uri);
			startActivity(scanIntent);
			handler.sendEmptyMessageDelayed(2, 300);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_smart_back:
			finish();
			break;
		// Each purchase button passes its own fixed value to startPayment, which hands it on to
		// PayOrderCallback.
		case R.id.smart_purchase_1:
			startPayment(1888);
			break;
		case R.id.smart_purchase_2:
			startPayment(3888);
			break;
		case R.id.smart_purchase_3:
			startPayment(5888);
			break;
		case R.id.smart_purchase_4:
			startPayment(8888);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pay);
		// context is assigned before initViews and initListeners so that startPayment can use it.
		context = this;
		initViews();
		initListeners();
	}

}
