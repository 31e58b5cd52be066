/*
 * Draws the option popup's labels as rows, reusing the chart row layout and reading the labels and
 * context from the owning OptionPopupWindow.
 */
package com.he.hswinner.popup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.he.hswinner.R;
import com.he.hswinner.model.AppConfig;

/**
 * Highlights the row equal to AppConfig.periodCode in title blue. Unlike ChartAdapter, it
 * leaves the text size to the layout.
 */
class OptionAdapter extends BaseAdapter {

	final OptionPopupWindow popup;

	OptionAdapter(OptionPopupWindow popup) {
		this.popup = popup;
	}

	public int getCount() {
		return this.popup.items.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		// Rows are inflated once and then recycled by the list, so the color below is reset on
		// every call.
		if (view == null) {
			view = LayoutInflater.from(this.popup.context).inflate(R.layout.item_popupwindow_chart, null);
		}
		TextView textView = (TextView) view.findViewById(R.id.popupwindow_chart_text);
		// With periodCode 3, row 3 is title blue and rows 0 to 2 and 4 onward are white.
		if (position == AppConfig.periodCode) {
			textView.setTextColor(popup.context.getResources().getColor(R.color.title_blue));
		} else {
			textView.setTextColor(popup.context.getResources().getColor(R.color.white));
		}
		textView.setText((CharSequence) this.popup.items.get(position));
		return view;
	}

}
