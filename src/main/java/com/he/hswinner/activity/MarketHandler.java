/*
 * Applies label, arrow and quote updates to MarketActivity, keyed by msg.what. Codes 0 to 3 set
 * the price and type labels and their arrow images. Code 1 also stores the chosen exchange in
 * marketCode, which later decides which data message may refresh the list. Codes 6, 7 and 8 carry
 * quote data for markets 0, 1 and 2. When statusCode is 0 and that market is the one selected, the
 * whole list is replaced; when statusCode is 1, the data is merged into the shown stockList
 * instead.
 */
package com.he.hswinner.activity;

import android.os.Handler;
import android.os.Message;

import com.he.hswinner.R;
import com.he.hswinner.model.IndicatorPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class MarketHandler extends Handler {
    final MarketActivity activity;

    MarketHandler(MarketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // arg1 indexes tabTitles, so it must lie within that array's bounds.
            case 0:
                //设置价格label
                activity.priceLabel.setText(activity.tabTitles[msg.arg1]);
                break;
            case 1:
                //设置板块label,设置交易所标识
                activity.typeLabel.setText(activity.exchangeNames[msg.arg1]);
                // Later data messages compare against this value; for example, after arg1 = 2 only
                // code 8 can do a full refresh.
                activity.marketCode = msg.arg1;
                break;
            // A positive arg1 shows the right-pointing arrow; zero or a negative value shows the
            // down arrow.
            case 2:
                //箭头
                if (msg.arg1 > 0) {
                    activity.priceArrow.setImageResource(R.drawable.market_right);
                } else {
                    activity.priceArrow.setImageResource(R.drawable.market_down);
                }
                break;
            case 3:
                //箭头
                if (msg.arg1 > 0) {
                    activity.typeArrow.setImageResource(R.drawable.market_right);
                } else {
                    activity.typeArrow.setImageResource(R.drawable.market_down);
                }
                break;
            case 6:
                // msg.obj is expected to be a List<IndicatorPoint>, and a null payload is ignored.
                // With statusCode 0 but another market selected, or with a statusCode other than 0
                // or 1, the list is left untouched.
                if (msg.obj != null) {
                    if ((activity.statusCode == 0) && (activity.marketCode == 0)) {
                        //全部刷新
                        activity.refreshList((List<IndicatorPoint>) msg.obj);
                    } else {
                        //合并刷新
                        if (activity.statusCode == 1) {
                            activity.mergeQuotes((List<IndicatorPoint>) msg.obj);
                        }
                    }
                }
                break;
            case 7:
                if (msg.obj != null) {
                    if ((activity.statusCode == 0) && (activity.marketCode == 1)) {
                        //全部刷新
                        activity.refreshList((List<IndicatorPoint>) msg.obj);
                    } else {
                        //合并刷新
                        if (activity.statusCode == 1) {
                            activity.mergeQuotes((List<IndicatorPoint>) msg.obj);
                        }
                    }
                }
                break;
            case 8:
                // Unlike codes 6 and 7, the full refresh reads market 2's list from the app
                // instead of msg.obj and passes a new ArrayList built from it.
                if ((activity.statusCode == 0) && (activity.marketCode == 2)) {
                    //全部刷新
                    activity.refreshList(new ArrayList<IndicatorPoint>(activity.app.getListByIndex(2)));
                } else {
                    //合并刷新
                    if (activity.statusCode == 1) {
                        // In merge mode msg.obj carries a single product code, and only codes
                        // found in favoriteCodes are merged.
                        String productCode = (String) msg.obj;
                        if ((productCode != null) && (productCode.length() > 0) && (activity.favoriteCodes.contains(productCode))) {
                            IndicatorPoint ip = null;
                            // Searches a snapshot copy of market 2's data for the first entry
                            // whose text2 equals the code, skipping null entries and null codes.
                            ArrayList<IndicatorPoint> tempList = new ArrayList<>(activity.app.getListByIndex(2));
                            for (IndicatorPoint temp : tempList) {
                                if ((temp != null) && (temp.getText2() != null) && (temp.getText2().equals(productCode))) {
                                    ip = temp;
                                    break;
                                }
                            }
                            if (ip != null) {
                                boolean found = false;
                                // A shown row with the same code is updated in place field by
                                // field, so the adapter keeps the same row object. If no row
                                // matches, the found entry itself is appended.
                                for (IndicatorPoint temp : activity.stockList) {
                                    if ((temp.getText2() != null) && (temp.getText2().equals(productCode))) {
                                        temp.setText1(ip.getText1());
                                        temp.setValue41(ip.getValue41());
                                        temp.setValue22(ip.getValue22());
                                        temp.setValue7(ip.getValue7());
                                        temp.setValue26(ip.getValue26());
                                        temp.setValue27(ip.getValue27());
                                        temp.setValue4(ip.getValue4());
                                        temp.setValue5(ip.getValue5());
                                        temp.setValue23(ip.getValue23());
                                        temp.setWeight1(ip.getWeight1());
                                        temp.setWeight2(ip.getWeight2());
                                        temp.setText3(ip.getText3());
                                        temp.setValue20(ip.getValue20());
                                        temp.setValue21(ip.getValue21());
                                        temp.setRatio(ip.getRatio());
                                        found = true;
                                        break;
                                    }
                                }
                                if (!found) {
                                    activity.stockList.add(ip);
                                }

                                // 更新排序数据
                                if (activity.sortComparator != null) {
                                    // Re-sorting after each merge keeps the list in the active
                                    // comparator's order, since updated fields can change the
                                    // row's position.
                                    Collections.sort(activity.stockList, activity.sortComparator);
                                }

                                // Reached only when a matching entry was found in market 2's data;
                                // otherwise the view is not refreshed.
                                activity.scrollAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
                break;
        }
    }
}
