/*
 * Click handler that closes MarketActivity's popup and resets the price arrow to the market_right
 * image, the same reset the sort menu performs after a choice.
 */
package com.he.hswinner.activity;

import android.view.View;

import com.he.hswinner.R;

class MarketDialogDismissListener implements View.OnClickListener {
    final MarketActivity activity;

    MarketDialogDismissListener(MarketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.popupWindow.dismiss();
        this.activity.priceArrow.setImageResource(R.drawable.market_right);
    }
}
