/*
 * Turns feedback results posted to this handler into toasts. Code 1 reports success and queues
 * code 3 for one second later, which finishes the activity. Code 2 reports failure and leaves the
 * activity open. Any other code is ignored.
 */
package com.he.hswinner.activity;

import android.os.Handler;
import android.os.Message;

import com.he.hswinner.until.ToastUtil;

class FeedbackHandler extends Handler{
    final FeedbackActivity feedbackActivity;

    FeedbackHandler(FeedbackActivity _pti)
    {
        feedbackActivity=_pti;
    }

    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 1:
                ToastUtil.showShort(feedbackActivity, "反馈提交成功");
                this.sendEmptyMessageDelayed(3, 1000);
                break;
            case 2:
                ToastUtil.showShort(feedbackActivity, "反馈提交失败");
                break;
            case 3:
                feedbackActivity.finish();
                break;

            default:
                break;
        }
    }

}
