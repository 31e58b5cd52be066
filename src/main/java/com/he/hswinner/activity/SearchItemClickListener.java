/*
 * Selects a product from the search results. The tapped row's text2 is turned into a legacy
 * product code, which becomes the default product if it differs from the current one. The search
 * screen then finishes with RESULT_OK.
 */
package com.he.hswinner.activity;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.he.hswinner.model.AppConfig;
import com.he.hswinner.model.IndicatorPoint;
import com.he.hswinner.until.ProductCodes;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final SearchActivity activity;

    SearchItemClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        IndicatorPoint ip = (IndicatorPoint) parent.getItemAtPosition(position);
        // A null item does nothing and the screen stays open. Tapping the current product only
        // closes the screen; only a different product sets debugMode and reselects the product
        // index.
        if (ip != null) {
            //切换产品
            if (AppConfig.defaultProduct != ProductCodes.toLegacyCode(ip.getText2())) {
                AppConfig.debugMode = true;
                AppConfig.defaultProduct = ProductCodes.toLegacyCode(ip.getText2());
                ProductCodes.selectProductIndex(AppConfig.defaultProduct);
            }
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
