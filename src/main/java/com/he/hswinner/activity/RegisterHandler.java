/*
 * Runs the registration screen's UI from message codes. Codes 1 and 2 report whether the
 * verification code was sent, and codes 3 and 4 report the registration result. Code 5 drives a
 * once-per-second countdown on the code button, with requestType holding the seconds left.
 */
package com.he.hswinner.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.he.hswinner.R;
import com.he.hswinner.until.ToastUtil;

class RegisterHandler extends Handler {
    final RegisterActivity activity;

    RegisterHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                ToastUtil.showShort(activity.context, "验证码已发送，请耐心等待");
                // Starts the countdown at 60. Message 5 then shows 60, 59 and so on down to 1, one
                // second apart, and re-enables the button once the count reaches 0.
                activity.requestType = 60;
                activity.identifyButton.setBackgroundResource(R.drawable.btn_shape_gray);
                // 开始计时
                activity.handler.sendEmptyMessage(5);
                break;
            case 2:
                ToastUtil.showShort(activity.context, "验证码发送失败");
                // On failure the activity is set as the click listener again, so the user can
                // request another code.
                activity.identifyButton.setOnClickListener(activity);
                break;
            case 3:
                activity.progressDialog.dismiss();
                ToastUtil.showShort(activity.context, "注册成功");
                Intent intent = new Intent();
                // The entered username goes back to the caller as the "account" extra, together
                // with RESULT_OK.
                intent.putExtra("account", activity.username);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                break;
            case 4:
                activity.progressDialog.dismiss();
                ToastUtil.showShort(activity.context, "注册失败");
                break;
            case 5:
                // Stops the chain once the activity is finishing, so no further delayed messages
                // are queued.
                if (activity.isFinishing()) {
                    break;
                }
                if (activity.requestType > 0) {
                    activity.identifyButton.setText(activity.getString(R.string.sendCodeAgainAfter, activity.requestType));
                    activity.requestType--;
                    Message mg = activity.handler.obtainMessage(5);
                    activity.handler.sendMessageDelayed(mg, 1000);
                } else {
                    activity.identifyButton.setOnClickListener(activity);
                    activity.identifyButton.setText("获取验证码");
                    activity.identifyButton.setBackgroundResource(R.drawable.btn_shape_green_large);
                }
                break;
        }
    }
}
