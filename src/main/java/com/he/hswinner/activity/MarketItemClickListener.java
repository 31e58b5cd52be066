/*
 * Item click on MarketActivity's list: makes the clicked row's product the app default and
 * switches the parent HomeActivity to tab 2, which requires the activity to be hosted in a
 * HomeActivity.
 */
package com.he.hswinner.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.he.hswinner.model.AppConfig;
import com.he.hswinner.model.IndicatorPoint;
import com.he.hswinner.until.ProductCodes;

class MarketItemClickListener implements AdapterView.OnItemClickListener {
    final MarketActivity activity;

    MarketItemClickListener(MarketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
        Log.e("MarketActivity", "onItemClick");

        IndicatorPoint point = (IndicatorPoint) adapterView.getItemAtPosition(position);
        if (point != null) {
            // The code comes from getText2() via ProductCodes.toLegacyCode; only a different code
            // sets debugMode, replaces defaultProduct and selects its product index, so clicking
            // the current product just changes tab.
            if (AppConfig.defaultProduct != ProductCodes.toLegacyCode(point.getText2())) {
                AppConfig.debugMode = true;

                AppConfig.defaultProduct = ProductCodes.toLegacyCode(point.getText2());
                ProductCodes.selectProductIndex(AppConfig.defaultProduct);
            }

            HomeActivity homeActivity = (HomeActivity) this.activity.getParent();
            homeActivity.selectTab(2);
        }
    }

}
