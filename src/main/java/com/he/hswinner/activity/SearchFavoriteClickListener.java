/*
 * Toggles one search result in the search activity's favoriteSet, keyed by its text2, then
 * refreshes the activity's resultAdapter so the row's "+" or "-" label follows. Results that share
 * the same text2 share one favorite state.
 */
package com.he.hswinner.activity;

import android.view.View;

import com.he.hswinner.model.IndicatorPoint;

class SearchFavoriteClickListener implements View.OnClickListener {

    private final IndicatorPoint ip;

    final SearchResultAdapter adapter;

    SearchFavoriteClickListener(SearchResultAdapter adapter, IndicatorPoint ip) {
        this.adapter = adapter;
        this.ip = ip;
    }

    @Override
    public void onClick(View view) {
        String name = ip.getText2();
        if (adapter.activity.favoriteSet.contains(name)) {
            adapter.activity.favoriteSet.remove(name);
        } else {
            adapter.activity.favoriteSet.add(name);
        }
        adapter.activity.resultAdapter.notifyDataSetChanged();
    }
}
