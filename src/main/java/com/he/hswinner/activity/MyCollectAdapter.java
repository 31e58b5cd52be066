/*
 * Feeds the collect activity's items to a list. Each row shows a StockInfo's name, its code and
 * market joined by a space, and its industry, in an item_mycollect row.
 */
package com.he.hswinner.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.he.hswinner.R;
import com.he.hswinner.model.StockInfo;

class MyCollectAdapter extends BaseAdapter {
    final MyCollectActivity activity;

    MyCollectAdapter(MyCollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null items list counts as empty, so the list shows no rows.
        return activity.items != null ? activity.items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return activity.items != null ? activity.items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when one is given. New rows are inflated without a parent, so
        // the layout's root layout parameters are not applied.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_mycollect, null);
        }
        TextView title = (TextView) convertView.findViewById(R.id.item_collect_news_title);
        TextView data = (TextView) convertView.findViewById(R.id.item_collect_news_data);
        TextView openSource = (TextView) convertView.findViewById(R.id.item_collect_news_source);

        // Every entry in items must be a StockInfo; for example, code "123" in market "X" is shown
        // as "123 X".
        StockInfo news = (StockInfo) activity.items.get(position);
        title.setText(news.getName());
        data.setText(news.getCode() + " " + news.getMarket());
        openSource.setText(news.getIndustry());
        return convertView;
    }
}
