/*
 * Orders MarketActivity's IndicatorPoint rows by getText2() with String.compareTo, putting null
 * points first and then rows with a null getText2() before rows with text.
 */
package com.he.hswinner.activity;

import com.he.hswinner.model.IndicatorPoint;

import java.util.Comparator;

class MarketNameComparator implements Comparator<IndicatorPoint> {
    final MarketActivity activity;

    MarketNameComparator(MarketActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(IndicatorPoint point1, IndicatorPoint point2) {
        // The -1 default puts a null first point, or a null first text against a non-null one,
        // ahead; two nulls at the same level give 0.
        int result = -1;

        if (point1 != null) {
            if (point2 == null) {
                result = 1;
            } else if (point1.getText2() != null) {
                if (point2.getText2() == null) {
                    result = 1;
                } else {
                    result = point1.getText2().compareTo(point2.getText2());
                }
            } else if (point2.getText2() == null) {
                result = 0;
            }
        } else if (point2 == null) {
            result = 0;
        }
        return result;
    }
}
