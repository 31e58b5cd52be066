/*
 * Takes free-text feedback, checks its length and passes it to SocketManager.sendFeedback. The
 * result goes to a FeedbackResultCallback that wraps a FeedbackHandler created for this activity.
 * initViews, run from onCreate after the layout is set, wires the back bar and submit button to
 * onClick.
 */
package com.he.hswinner.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.he.hswinner.R;
import com.he.hswinner.socket.SocketManager;
import com.he.hswinner.until.ToastUtil;

public class FeedbackActivity extends Activity implements OnClickListener {

	private LinearLayout backLayout;
	
	private EditText feedbackEdit; // 反馈内容
	private Button submitButton; // 提交
	
	/**
	 * Built at construction and wrapped in each new callback, so every submission reports through
	 * this same handler.
	 */
	private Handler handler = new FeedbackHandler(this);

	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.layout_index_back);
		feedbackEdit = (EditText) findViewById(R.id.feedback_et);
		submitButton =(Button) findViewById(R.id.btn_submit);
		
		backLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_index_back:
			finish();
			break;
		case R.id.btn_submit:
			String content = feedbackEdit.getText().toString().trim();
			if(content==null || content.length()==0){
				ToastUtil.showShort(FeedbackActivity.this, "反馈内容不能为空");
			}else if(content.length() < 5 ){
				ToastUtil.showShort(FeedbackActivity.this, "反馈内容不得少于5个字符");
			}else {
				//提交
				SocketManager.getInstance().sendFeedback(content, new FeedbackResultCallback(handler));
			}
			break;
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_feedback);
		initViews();
	}

}
