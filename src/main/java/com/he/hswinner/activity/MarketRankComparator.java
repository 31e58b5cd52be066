/*
 * Orders IndicatorPoint rows by value41, highest first unless the activity's sortReversed flag is
 * set. A null first argument sorts after the other row, and otherwise a null second argument sorts
 * before it.
 */
package com.he.hswinner.activity;

import com.he.hswinner.model.IndicatorPoint;

import java.util.Comparator;

class MarketRankComparator implements Comparator {
    final MarketActivity activity;

    MarketRankComparator(MarketActivity activity) {
        this.activity = activity;
    }

    public int compareByRank(IndicatorPoint ip1, IndicatorPoint ip2) {
        if (ip1 == null) {
            return 1;
        } else if (ip2 == null) {
            return -1;
        }

        // XOR with sortReversed flips the sign. Values 5 and 3 give -1 (5 first) normally and 1 (3
        // first) when reversed; equal values give 0.
        if (ip1.getValue41() == ip2.getValue41()) {
            return 0;
        } else return (ip1.getValue41() > ip2.getValue41()) ^ activity.sortReversed ? -1 : 1;
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        return compareByRank((IndicatorPoint) obj1, (IndicatorPoint) obj2);
    }
}
