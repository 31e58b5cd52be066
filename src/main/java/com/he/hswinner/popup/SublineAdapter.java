/*
 * Backs a list with the drawable ids in popup.values, read from that array on each call. getItem
 * returns the position itself, not the id, so a caller that wants the drawable indexes values with
 * it.
 */
package com.he.hswinner.popup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.he.hswinner.R;

/**
 * Lists the line tools, one icon row for each drawable id in popup.values.
 */
class SublineAdapter extends BaseAdapter {

	final SublinePopupWindow popup;

	SublineAdapter(SublinePopupWindow popup) {
		this.popup = popup;
	}

	public int getCount() {
		return this.popup.values.length;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// Inflates only when no recycled row is passed in. A recycled row just gets a new
			// image resource.
			view = LayoutInflater.from(this.popup.context).inflate(R.layout.item_subline_window, null);
		}
		ImageView imageView = (ImageView) view.findViewById(R.id.subline_item_image);
		imageView.setImageResource(this.popup.values[position]);
		return view;
	}

}
