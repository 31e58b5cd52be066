/*
 * Orders IndicatorPoint rows by ratio, largest first unless the activity's sortReversed flag is
 * set. A null first argument sorts after the other row, and otherwise a null second argument sorts
 * before it.
 */
package com.he.hswinner.activity;

import com.he.hswinner.model.IndicatorPoint;

import java.util.Comparator;

class MarketScoreComparator implements Comparator {

    final MarketActivity activity;

    MarketScoreComparator(MarketActivity activity) {
        this.activity = activity;
    }

    public int compareByScore(IndicatorPoint ip1, IndicatorPoint ip2) {
        if (ip1 == null) {
            return 1;
        } else if (ip2 == null) {
            return -1;
        }

        // XOR with sortReversed flips the sign. Ratios 0.8 and 0.2 give -1 (0.8 first) normally
        // and 1 (0.2 first) when reversed.
        if (ip1.getRatio() == ip2.getRatio()) {
            return 0;
        } else return (ip1.getRatio() > ip2.getRatio()) ^ activity.sortReversed ? -1 : 1;
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        return compareByScore((IndicatorPoint) obj1, (IndicatorPoint) obj2);
    }
}
