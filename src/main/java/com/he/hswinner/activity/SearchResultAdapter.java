/*
 * Lists search results as rows showing each IndicatorPoint's text1 and text2, plus a toggle that
 * reads "-" when text2 is in the activity's favoriteSet and "+" when it is not. Each bound row
 * gets a new SearchFavoriteClickListener, which flips that membership and asks the activity's
 * resultAdapter to redraw.
 */
package com.he.hswinner.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.he.hswinner.R;
import com.he.hswinner.model.IndicatorPoint;

import java.util.List;

class SearchResultAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List searchList;

    final SearchActivity activity;

    SearchResultAdapter(SearchActivity activity, List searchList) {
        super();
        this.activity = activity;
        this.searchList = searchList;
        inflater = LayoutInflater.from(activity);
    }

    public int getCount() {
        // A null list is shown as an empty list.
        return searchList != null ? searchList.size() : 0;
    }

    public Object getItem(int position) {
        return searchList.get(position);
    }

    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when one is passed in, so views already inflated serve new
        // positions.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_variety_search, null);
        }
        TextView nameView = (TextView) convertView.findViewById(R.id.item_main_name);
        TextView contentView = (TextView) convertView.findViewById(R.id.item_main_newprice);
        TextView favoriteView = (TextView) convertView.findViewById(R.id.item_main_increase);

        IndicatorPoint ip = (IndicatorPoint) searchList.get(position);
        nameView.setText(ip.getText1());
        contentView.setText(ip.getText2());

        if (activity.favoriteSet.contains(ip.getText2())) {
            favoriteView.setText("-");
        } else {
            favoriteView.setText("+");
        }

        // The listener is set on every bind, so a recycled row's toggle acts on the item it now
        // shows and not the one it showed before.
        favoriteView.setOnClickListener(new SearchFavoriteClickListener(this, ip));

        return convertView;
    }
}
