/*
 * Item click on MarketActivity's sort popup: records the chosen row in statusCode, shows its text
 * in the price label and rebuilds stockList. Row 0 shows the whole list for the current
 * marketCode; other rows hide the type selector and show only favorites drawn from lists 0 and 2.
 * Both paths sort with sortComparator when one is set.
 */
package com.he.hswinner.activity;

import android.view.View;
import android.widget.AdapterView;

import com.he.hswinner.R;
import com.he.hswinner.model.IndicatorPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class MarketSortMenuListener implements AdapterView.OnItemClickListener {
    final MarketActivity activity;

    MarketSortMenuListener(MarketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.activity.popupWindow.dismiss();

        this.activity.statusCode = position;
        this.activity.priceArrow.setImageResource(R.drawable.market_right);
        this.activity.priceLabel.setText(this.activity.popupItems.get(position));

        if (position == 0) {
            this.activity.typeLabel.setVisibility(View.VISIBLE);
            this.activity.typeArrow.setVisibility(View.VISIBLE);

            List<IndicatorPoint> newList = new ArrayList<IndicatorPoint>();
            newList.addAll(this.activity.app.getListByIndex(this.activity.marketCode));
            // An empty market list leaves stockList and the adapter untouched, so the previous
            // rows stay on screen.
            if (newList != null && newList.size() > 0) {
                if (this.activity.sortComparator != null)
                    Collections.sort(newList, this.activity.sortComparator);

                this.activity.stockList.clear();
                this.activity.stockList.addAll(newList);
                this.activity.scrollAdapter.notifyDataSetChanged();
            }
        } else {
            this.activity.typeLabel.setVisibility(View.GONE);
            this.activity.typeArrow.setVisibility(View.GONE);

            if (this.activity.favoriteCodes != null && this.activity.favoriteCodes.size() != 0) {
                List<IndicatorPoint> newList = new ArrayList<IndicatorPoint>();
                newList.addAll(this.activity.app.getListByIndex(0));
                newList.addAll(this.activity.app.getListByIndex(2));
                // Walks backwards so each removal only shifts items already checked: for [A, B, C]
                // with favorites {B}, C goes at 2, B stays at 1 and A goes at 0, leaving [B].
                int i = newList.size() - 1;
                while (i >= 0) {
                    if (!this.activity.favoriteCodes.contains(newList.get(i).getText2()))
                        newList.remove(i);
                    i--;
                }
                if (this.activity.sortComparator != null)
                    Collections.sort(newList, this.activity.sortComparator);

                this.activity.stockList.clear();
                this.activity.stockList.addAll(newList);
            } else {
                // With no favorites the list is emptied; the adapter is notified in both cases.
                this.activity.stockList.clear();
            }
            this.activity.scrollAdapter.notifyDataSetChanged();
        }
    }

}
