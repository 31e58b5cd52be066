/*
 * Closes the market type popup and resets the type arrow to the right-pointing image, the same
 * image MarketHandler shows for a positive arg1.
 */
package com.he.hswinner.activity;

import android.view.View;

import com.he.hswinner.R;

class MarketDismissListener implements View.OnClickListener {
    final MarketActivity activity;

    MarketDismissListener(MarketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.popupWindow.dismiss();
        activity.typeArrow.setImageResource(R.drawable.market_right);
    }
}
