/*
 * Item click on MarketActivity's market-type popup: maps the menu row to a market code and, when
 * it differs from marketCode, stores it, relabels the type text and reloads stockList sorted by
 * sortComparator.
 */
package com.he.hswinner.activity;

import android.view.View;
import android.widget.AdapterView;

import com.he.hswinner.R;
import com.he.hswinner.model.IndicatorPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class MarketTypeMenuListener implements AdapterView.OnItemClickListener {
    final MarketActivity activity;

    MarketTypeMenuListener(MarketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.activity.popupWindow.dismiss();

        this.activity.typeArrow.setImageResource(R.drawable.market_right);

        // Row 1 selects market code 2 and row 0 keeps code 0; tapping the current market only
        // closes the popup.
        if (position == 1)
            position = 2;

        if (this.activity.marketCode != position) {
            this.activity.marketCode = position;
            // Maps code 2 back to row 1 so the label takes the text of the tapped row.
            if (position == 2) position = 1;
            this.activity.typeLabel.setText(this.activity.popupItems.get(position));

            List<IndicatorPoint> newList = new ArrayList<IndicatorPoint>();
            newList.addAll(this.activity.app.getListByIndex(this.activity.marketCode));
            if (newList != null && newList.size() > 0) {
                if (this.activity.sortComparator != null)
                    Collections.sort(newList, this.activity.sortComparator);

                this.activity.stockList.clear();
                this.activity.stockList.addAll(newList);
                // An empty list for the new market leaves the old rows displayed.
                this.activity.scrollAdapter.notifyDataSetChanged();
            }
        }
    }

}
