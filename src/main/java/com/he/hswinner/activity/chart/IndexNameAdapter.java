/*
 * Supplies a list with one row per indicator name, each inflated from item_index and showing the
 * name at its position. A null names array gives a count of zero, so the list requests no rows.
 */
package com.he.hswinner.activity.chart;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.he.hswinner.R;

class IndexNameAdapter extends BaseAdapter {
	final IndexActivity activity;
	private String[] names;
	
	public IndexNameAdapter(IndexActivity activity, String[] names) {
		super();
		this.activity = activity;
		this.names = names;
	}

	@Override
	public int getCount() {
		return names != null ? names.length : 0;
	}

	@Override
	public Object getItem(int position) {
		return names != null ? names[position] : null;
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, so a click handler's position and id carry the same
		// number.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when the list has no recycled view to hand back. A reused row
		// keeps its layout and only gets new text, so the text must be set on every call.
		if(convertView == null){
			convertView = (ViewGroup) LayoutInflater.from(activity)
					.inflate(R.layout.item_index, null);
		}
		TextView nameText = (TextView) convertView.findViewById(R.id.item_index_name);
		nameText.setText(names[position]);
		return convertView;
	}
	
}
