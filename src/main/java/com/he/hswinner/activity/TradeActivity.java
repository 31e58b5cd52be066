/*
 * Trade tab hosted inside HomeActivity. It swaps one frame between a positions fragment (page 1 or
 * any other value) and a pending-orders fragment (page 2). The shown fragment's handler is
 * registered as the parent's callback handler, cleared on pause and restored on resume. A new
 * intent with a different page switches pages, and a reusable loading dialog is also available.
 */
package com.he.hswinner.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.he.hswinner.R;
import com.he.hswinner.account.view.AccountFragment;
import com.he.hswinner.account.view.OrderFragment;

public class TradeActivity extends Activity {

	private AccountFragment positionFragment;
	private OrderFragment pendingFragment;
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	public Handler handler;
	private boolean active;

	private int currentPage;
	private Dialog loadingDialog;
	private long pageSwitchDelay = 200L;

	private void initFields() {
		// Page defaults to 1 when the intent carries no value.
		currentPage = getIntent().getIntExtra("page", 1);
		Log.e("TradeActivity", "page=" + currentPage);
		positionFragment = new AccountFragment();
		fragmentManager = getFragmentManager();
		pendingFragment = new OrderFragment();
		active = true;

	}

	private void setupPage() {
		showPage(currentPage);
		handler = new TradeHandler(this);

	}

	public void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	public void showPage(int page) {
		currentPage = page;
		transaction = fragmentManager.beginTransaction();
		// Any page other than 2 shows positions, calling resetShowHistory before the replace.
		if (page == 2) {
			transaction.replace(R.id.trade_frame, pendingFragment);
		} else {
			positionFragment.resetShowHistory();
			transaction.replace(R.id.trade_frame, positionFragment);
		}
		transaction.commit();// 提交改变
		// The parent must be a HomeActivity, or the cast throws.
		if (page == 2) {
			((HomeActivity) getParent()).setCallbackHandler(pendingFragment
					.getHandler());

		} else {

			((HomeActivity) getParent()).setCallbackHandler(positionFragment
					.getHandler());
		}
		pageSwitchDelay = 200;

	}

	/**
	 * Builds the dialog once and reuses it; each call sets the message with an ellipsis and shows
	 * the dialog.
	 */
	public void showLoading(String message) {
		if (loadingDialog == null) {
			loadingDialog = new Dialog(this);
			loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			loadingDialog.setContentView(R.layout.dialog_loading);
			((ImageView) loadingDialog.findViewById(R.id.customFrameLoadImg))
					.setImageDrawable(getResources().getDrawable(
							R.anim.loading_anim));

			loadingDialog.setCanceledOnTouchOutside(false);
		}

		((TextView) loadingDialog.findViewById(R.id.customFrameMsg))
				.setText(message + "...");
		loadingDialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trade);
		initFields();
		setupPage();

	}

	@Override
	protected void onDestroy() {
		active = false;
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		if (intent != null) {
			int pageTemp = intent.getIntExtra("page", 1);
			// If the page is the same, nothing is done, which avoids replacing the fragment again.
			if (pageTemp != currentPage) {
				currentPage = pageTemp;
				showPage(currentPage);
			}
		}
		Log.e("TradeActivity", "onNewIntent");
		super.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		((HomeActivity) getParent()).setCallbackHandler(null);
		Log.i("TradeActivity", "======onPause");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers again the handler of the page that is currently shown.
		if (currentPage == 2) {
			((HomeActivity) getParent()).setCallbackHandler(pendingFragment
					.getHandler());
		} else if (currentPage == 1) {
			((HomeActivity) getParent()).setCallbackHandler(positionFragment
					.getHandler());
		}
		Log.e("TradeActivity", "======onResume");

	}

}
