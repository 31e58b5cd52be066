/*
 * Item click on MainActivity's list: makes the clicked row's product the app default and switches
 * the parent HomeActivity to tab 2.
 */
package com.he.hswinner.activity;

import android.view.View;
import android.widget.AdapterView;

import com.he.hswinner.model.AppConfig;
import com.he.hswinner.model.IndicatorPoint;
import com.he.hswinner.until.ProductCodes;

class HomeItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    HomeItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
        IndicatorPoint point = (IndicatorPoint) adapterView.getItemAtPosition(position);
        if (point != null) {
            // The code comes from getText2() through ProductCodes.toLegacyCode; only when it
            // differs from the current default are debugMode set, the default replaced and the
            // product index selected, so clicking the current product just switches tabs.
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
