/*
 * Adapter that renders OptionalFragment's optionalList, reading the fragment's field on every call
 * so a replaced list is seen at once. A null list yields zero rows and null items, and ids equal
 * positions.
 */
package com.he.hswinner.account.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.he.hswinner.R;
import com.he.hswinner.model.StockInfo;

class OptionalAdapter extends BaseAdapter {
    final OptionalFragment fragment;
    
    OptionalAdapter(final OptionalFragment fragment) {
        this.fragment = fragment;
    }
    
    public int getCount() {
        return (fragment.optionalList != null) ? fragment.optionalList.size() : 0;
    }
    
    public Object getItem(final int i) {
        return (fragment.optionalList != null) ? fragment.optionalList.get(i) : null;
    }
    
    public long getItemId(final int i) {
        return (long)i;
    }
    
    /**
     * Reuses the passed row or inflates item_optional. Each StockInfo fills four views: the region
     * wrapped in brackets as the company (region "A" shows "[A]"), code as the title, name plus a
     * space plus market as the date line, and industry as the source.
     */
    public View getView(final int position, final View view, final ViewGroup viewGroup) {
        View view2;
        if (view == null) {
            view2 = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_optional, (ViewGroup)null);
        }
        else {
            view2 = view;
        }
        final TextView textView = (TextView)view2.findViewById(R.id.optional_news_company);
        final TextView textView2 = (TextView)view2.findViewById(R.id.optional_news_title);
        final TextView textView3 = (TextView)view2.findViewById(R.id.optional_news_data);
        final TextView textView4 = (TextView)view2.findViewById(R.id.optional_news_source);
        final StockInfo stockInfo = (StockInfo)fragment.optionalList.get(position);
        textView.setText((CharSequence)("[" + stockInfo.getRegion() + "]"));
        textView2.setText((CharSequence)stockInfo.getCode());
        textView3.setText((CharSequence)(String.valueOf(stockInfo.getName()) + " " + stockInfo.getMarket()));
        textView4.setText((CharSequence)stockInfo.getIndustry());
        return view2;
    }
}
