/*
 * Does the same work as RowClickListener for taps on a row's scroll area. A changed product code
 * from text2 sets debugMode, becomes AppConfig.defaultProduct and has its index selected, and the
 * parent HomeActivity then shows tab 2. The cast throws ClassCastException if the parent is
 * another type.
 */
package com.he.hswinner.adapter;

import android.view.View;

import com.he.hswinner.activity.HomeActivity;
import com.he.hswinner.model.AppConfig;
import com.he.hswinner.model.IndicatorPoint;
import com.he.hswinner.until.ProductCodes;

class ScrollLayoutClickListener implements View.OnClickListener {

    final MarketDataAdapter adapter;
    private final IndicatorPoint entry;

    ScrollLayoutClickListener(MarketDataAdapter adapter, IndicatorPoint entry) {
        this.adapter = adapter;
        this.entry = entry;
    }

    @Override
    public void onClick(View v) {
        if (null != entry) {
            // 选中的品种变化时记录新品种
            if (AppConfig.defaultProduct != ProductCodes.toLegacyCode(entry.getText2())) {
                AppConfig.debugMode = true;
                AppConfig.defaultProduct = ProductCodes.toLegacyCode(entry.getText2());
                ProductCodes.selectProductIndex(AppConfig.defaultProduct);
            }
            HomeActivity act = (HomeActivity) adapter.activity.getParent();
            act.selectTab(2);
        }
    }

}
