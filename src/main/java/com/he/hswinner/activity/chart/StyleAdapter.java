/*
 * Builds one row per style name for SetIndexActivity. Each row pairs the name with a round colour
 * swatch taken from colors at the same position. The names array sets the row count, so colors
 * needs at least as many entries.
 */
package com.he.hswinner.activity.chart;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.he.hswinner.R;
import com.he.hswinner.view.RoundColorView;

class StyleAdapter extends BaseAdapter {
	final SetIndexActivity activity;
	private String[] names;
	private Integer[] colors;

	public StyleAdapter(SetIndexActivity activity, String[] names,
			Integer[] colors) {
		super();
		this.activity = activity;
		this.names = names;
		this.colors = colors;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its layout, and both the swatch and the text are set on every call,
		// so a reused row shows nothing from its old position.
		if (convertView == null) {
			convertView = (ViewGroup) LayoutInflater.from(activity).inflate(
					R.layout.item_setindex_style, null);
		}

		TextView nameView = (TextView) convertView
				.findViewById(R.id.item_style_name);
		RoundColorView RoundColorView = (RoundColorView) convertView
				.findViewById(R.id.item_color);
		// The entries are Integer objects unboxed to int here, so each one must be non-null.
		RoundColorView.setColor(colors[position]);
		nameView.setText(names[position]);
		return convertView;
	}
}
