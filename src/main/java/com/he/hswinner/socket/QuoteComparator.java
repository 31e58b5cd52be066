/*
 * Sorts SeriesStyle values by unit in descending order with nulls last: a null element follows any
 * non-null one, and a null unit follows any non-null unit.
 */
package com.he.hswinner.socket;

import java.util.Comparator;

import com.he.hswinner.model.SeriesStyle;

class QuoteComparator implements Comparator {
	final SocketService service;

	QuoteComparator(SocketService service) {
		this.service = service;
	}

	@Override
	public int compare(Object a2, Object b2) {
		return compareQuotes((SeriesStyle) a2, (SeriesStyle) b2);
	}

	public int compareQuotes(SeriesStyle a, SeriesStyle b) {
		if (b == null) {
			return a == null ? 0 : -1;
		} else if (a == null) {
			return 1;
		} else if (b.getUnit() != null) {
			return a.getUnit() == null ? 1 : b.getUnit()
					.compareTo(a.getUnit());
		}
		return a.getUnit() == null ? 0 : -1;
	}
}
