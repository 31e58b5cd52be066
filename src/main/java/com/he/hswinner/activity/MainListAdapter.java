/*
 * ListView adapter over MainActivity's stockList, rendering each IndicatorPoint as a row with
 * name, latest value and percentage, colored by the sign of getValue20(). It reads the activity's
 * list on every call, so changes to that list appear only after notifyDataSetChanged.
 */
package com.he.hswinner.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.he.hswinner.R;
import com.he.hswinner.model.IndicatorPoint;

class MainListAdapter extends BaseAdapter {
    final MainActivity activity;

    MainListAdapter(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is asked for rows only while stockList exists.
        return this.activity.stockList != null ? this.activity.stockList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return this.activity.stockList != null ? this.activity.stockList.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup viewGroup) {
        // Rows are recycled and a reused view keeps its old text and colors, so every field is set
        // again below.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_main_listview, null);
        }

        TextView t1 = (TextView) convertView.findViewById(R.id.item_main_name);
        TextView t2 = (TextView) convertView.findViewById(R.id.item_main_newprice);
        t2.setTypeface(activity.digitTypeface);
        TextView t3 = (TextView) convertView.findViewById(R.id.item_main_increase);
        t3.setTypeface(activity.digitTypeface);

        IndicatorPoint point = activity.stockList.get(index);
        t1.setText(point.getText1());
        t2.setText(point.getValue41() + "");
        t3.setText(point.getRatio() + "%");

        // Positive getValue20() colors both numbers red and negative green; the zero branch sets
        // black so that a recycled red or green row is reset.
        if (point.getValue20() > 0) {
            t2.setTextColor(activity.getResources().getColor(R.color.red));
            t3.setTextColor(activity.getResources().getColor(R.color.red));
        } else if (point.getValue20() < 0) {
            t2.setTextColor(activity.getResources().getColor(R.color.green));
            t3.setTextColor(activity.getResources().getColor(R.color.green));
        } else {
            t2.setTextColor(activity.getResources().getColor(R.color.black));
            t3.setTextColor(activity.getResources().getColor(R.color.black));
        }

        return convertView;
    }
}
