/*
 * Main-thread Handler that MainActivity's callbacks post to by message code. After a login success
 * (3) it chains SocketManager requests 71, then 74, then 72; each callback posts the next code
 * (10, 9, 5) whatever the outcome, and step 5 closes the loading dialog, loads settings, and shows
 * the title text and head image. Other codes refresh the stock list (6, 7, 8), report login
 * failure (4) or show the decoded head bitmap (1).
 */
package com.he.hswinner.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.he.hswinner.R;
import com.he.hswinner.model.IndicatorPoint;
import com.he.hswinner.socket.SocketManager;
import com.he.hswinner.until.ToastUtil;

import java.util.ArrayList;
import java.util.List;

class MainMessageHandler extends Handler {
    final MainActivity activity;

    MainMessageHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 6: {
                // A null or empty list is ignored and the rows on screen stay; a non-empty one is
                // copied so the activity does not share the sender's list object.
                List<IndicatorPoint> newList = (List<IndicatorPoint>) message.obj;
                if (newList != null && newList.size() > 0)
                    activity.updateStockList(new ArrayList(newList));
                break;
            }
            case 4:
                activity.loadingDialog.dismiss();
                ToastUtil.showShort(activity, "自动登录失败");
                break;
            case 5:
                activity.loadingDialog.dismiss();
                activity.navigator.loadAllSettings(activity, activity.app);
                if (activity.app.getMarketData() != null && activity.app.getMarketData().getTitleText()!=null) {
                    activity.userText.setText(activity.app.getMarketData().getTitleText());
                }
                activity.headImage.setVisibility(View.VISIBLE);

                // With no cached share image, the head image is requested from SocketManager with
                // connectionCallback instead.
                if (activity.app.getShareImage() != null)
                    activity.headImage.setImageBitmap(activity.app.getShareImage());
                else //加载头像
                    SocketManager.getInstance().requestAssets(activity.connectionCallback);
                break;
            case 8: {
                if (message.obj != null) {
                    String code = (String) message.obj;
                    // Only an update to a favorite code reloads the stock list, from the app's
                    // list at index 2.
                    if (activity.favoriteCodes.contains(code)) {
                        List<IndicatorPoint> newList = activity.app.getListByIndex(2);
                        activity.updateStockList(new ArrayList(newList));
                    }
                }
                break;
            }
            case 9:
                SocketManager.getInstance().requestByCode(72, new ProfileLoadedCallback(this));
                // The progress text changes only while the loading dialog is showing.
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing())
                    ((TextView) activity.loadingDialog.findViewById(R.id.customFrameMsg)).setText("加载平仓单数据...");
                break;
            case 10:
                SocketManager.getInstance().requestByCode(74, new PendingOrdersLoadedCallback(this));
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing())
                    ((TextView) activity.loadingDialog.findViewById(R.id.customFrameMsg)).setText("加载挂单数据...");
                break;
            case 3:
                SocketManager.getInstance().requestByCode(71, new MarketOrdersLoadedCallback(this));
                // The login dialog is replaced by one with order-loading text, which steps 10 and
                // 9 update and step 5 dismisses.
                activity.loadingDialog.dismiss();
                activity.showLoading("加载开仓单数据");
                activity.loadFavorites();
                break;
            case 1:
                // A null headBitmap falls back to the default head drawable.
                if (activity.headBitmap != null)
                    activity.headImage.setImageBitmap(activity.headBitmap);
                else
                    activity.headImage.setImageResource(R.drawable.home_head);
                break;
            case 7: {
                List<IndicatorPoint> newList = (List<IndicatorPoint>) message.obj;
                if (newList != null && newList.size() > 0)
                    activity.updateStockList(new ArrayList(newList));
                break;
            }
            default:
                break;
        }
    }
}
