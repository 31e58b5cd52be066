/*
 * Shows the strings passed in as rows for StringPickActivity, with a check mark on the row at
 * selectedIndex and a divider on the last row only. A null names array gives zero rows.
 */
package com.he.hswinner.activity.chart;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.he.hswinner.R;

class StringPickAdapter extends BaseAdapter {
	final StringPickActivity activity;
	private String[] names;
	/**
	 * This value is fixed when the adapter is built. An index outside 0 to length-1, such as -1,
	 * leaves every row unchecked.
	 */
	private int selectedIndex;

	public StringPickAdapter(StringPickActivity activity, String[] names,
			int selectedIndex) {
		super();
		this.activity = activity;
		this.names = names;
		this.selectedIndex = selectedIndex;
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
		if (convertView == null) {
			convertView = (ViewGroup) LayoutInflater.from(activity).inflate(
					R.layout.adapter_string_pick, null);
		}
		TextView nameView = (TextView) convertView.findViewById(R.id.text);
		ImageView imgView = (ImageView) convertView.findViewById(R.id.check_iv);
		View divider = (View) convertView.findViewById(R.id.divider);
		nameView.setText(names[position]);
		// Both visibility branches run on every call because rows are recycled, so a reused row
		// that showed the check must be cleared. INVISIBLE, unlike GONE, keeps the icon's space in
		// the layout.
		if (position == selectedIndex) {
			imgView.setVisibility(View.VISIBLE);
		} else {
			imgView.setVisibility(View.INVISIBLE);
		}
		// For example, with three names only position 2 shows its divider, while positions 0 and 1
		// hide theirs.
		if (position == names.length - 1) {
			divider.setVisibility(View.VISIBLE);
		} else {
			divider.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
}
