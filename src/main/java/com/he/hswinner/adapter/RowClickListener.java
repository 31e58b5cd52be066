/*
 * Handles a tap on a market row. If entry's text2, converted by ProductCodes.toLegacyCode, differs
 * from AppConfig.defaultProduct, it sets debugMode, stores the new code and selects its index. In
 * every non-null case it switches the parent HomeActivity to tab 2; a null entry does nothing.
 */
package com.he.hswinner.adapter;

import android.view.View;

import com.he.hswinner.activity.HomeActivity;
import com.he.hswinner.model.AppConfig;
import com.he.hswinner.model.IndicatorPoint;
import com.he.hswinner.until.ProductCodes;

class RowClickListener implements View.OnClickListener {

    final MarketDataAdapter adapter;
    private final IndicatorPoint entry;

    RowClickListener(MarketDataAdapter adapter, IndicatorPoint entry) {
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
