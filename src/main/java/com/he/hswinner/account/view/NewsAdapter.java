/*
 * Feeds the news list view from NewsFragment's newsList, reading the fragment's field on every
 * call rather than keeping a copy. A null list gives a count of 0 and null items, and row ids are
 * just positions.
 */
package com.he.hswinner.account.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.he.hswinner.R;
import com.he.hswinner.model.StockInfo;

class NewsAdapter extends BaseAdapter {
    final NewsFragment fragment;
    
    NewsAdapter(final NewsFragment fragment) {
        this.fragment = fragment;
    }
    
    public int getCount() {
        return (fragment.newsList != null) ? fragment.newsList.size() : 0;
    }
    
    public Object getItem(final int i) {
        return (fragment.newsList != null) ? fragment.newsList.get(i) : null;
    }
    
    public long getItemId(final int i) {
        return (long)i;
    }
    
    /**
     * Reuses the recycled row if one is passed, otherwise inflates item_mycollect without a
     * parent. StockInfo fields map to views as follows: code is the title, name and market joined
     * by a space form the date line, and industry is the source. The method expects newsList to be
     * non-null.
     */
    public View getView(final int position, final View view, final ViewGroup viewGroup) {
        View view2;
        if (view == null) {
            view2 = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_mycollect, (ViewGroup)null);
        }
        else {
            view2 = view;
        }
        final TextView textView = (TextView)view2.findViewById(R.id.item_collect_news_title);
        final TextView textView2 = (TextView)view2.findViewById(R.id.item_collect_news_data);
        final TextView textView3 = (TextView)view2.findViewById(R.id.item_collect_news_source);
        final StockInfo stockInfo = (StockInfo)fragment.newsList.get(position);
        textView.setText((CharSequence)stockInfo.getCode());
        textView2.setText((CharSequence)(String.valueOf(stockInfo.getName()) + " " + stockInfo.getMarket()));
        textView3.setText((CharSequence)stockInfo.getIndustry());
        return view2;
    }
}
