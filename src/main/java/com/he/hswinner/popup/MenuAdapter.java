/*
 * Backs a list with popup.labels: the count and the items are read from that array on every call,
 * and the position doubles as the id.
 */
package com.he.hswinner.popup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.he.hswinner.R;

/**
 * Lists the menu's labels, one text row each.
 */
class MenuAdapter extends BaseAdapter {

	final MenuPopupWindow popup;

	MenuAdapter(MenuPopupWindow popup) {
		this.popup = popup;
	}

	public int getCount() {
		return this.popup.labels.length;
	}

	public Object getItem(int position) {
		return this.popup.labels[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// Inflates only when no recycled row is passed in. A recycled row just gets its text
			// replaced.
			view = LayoutInflater.from(this.popup.context).inflate(R.layout.item_menu_dialog, null);
		}
		TextView textView = (TextView) view.findViewById(R.id.menu_item_text);
		textView.setText(this.popup.labels[position]);
		return view;
	}

}
