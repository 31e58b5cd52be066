/*
 * Sorts IndicatorPoint rows by getValue22(), largest first, or smallest first when
 * MarketActivity.sortReversed is set.
 */
package com.he.hswinner.activity;

import com.he.hswinner.model.IndicatorPoint;

import java.util.Comparator;

class MarketAmountComparator implements Comparator<IndicatorPoint> {
    final MarketActivity activity;

    MarketAmountComparator(MarketActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(IndicatorPoint point1, IndicatorPoint point2) {
        int result = 1;
        if (point1 != null) {
            if (point2 == null) {
                result = -1;
            } else if (point1.getValue22() == point2.getValue22()) {
                result = 0;
            } else if (point1.getValue22() > point2.getValue22() ^ this.activity.sortReversed) {
                result = -1;
            }
        }

        return result;
    }
}
