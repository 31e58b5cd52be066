/*
 * Toggles the visibility flag of a tapped SeriesStyle row and, when showHistory is true, redraws
 * liveAdapter so the change shows. Taps on null items or on items of other types are ignored.
 */
package com.he.hswinner.account.view;

import android.view.View;
import android.widget.AdapterView;

import com.he.hswinner.model.SeriesStyle;

class TradeItemClickListener implements AdapterView.OnItemClickListener {
    final AccountFragment fragment;
    
    TradeItemClickListener(final AccountFragment accountFragment) {
        this.fragment = accountFragment;
    }
    
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        final Object itemAtPosition = adapterView.getItemAtPosition(position);
        if (itemAtPosition != null && itemAtPosition instanceof SeriesStyle) {
            final SeriesStyle seriesStyle = (SeriesStyle)itemAtPosition;
            if (seriesStyle.isVisible()) {
                seriesStyle.setVisible(false);
            }
            else {
                seriesStyle.setVisible(true);
            }
            // When showHistory is false, the flag still flips but nothing is redrawn here.
            if (this.fragment.showHistory) {
                this.fragment.liveAdapter.notifyDataSetChanged();
            }
        }
    }
}
