/*
 * Feeds a list of StockInfo items from HeadlineFragment.headlineList, reporting zero rows while
 * that list is null. getView reuses the recycled row when one is given, fills the title with the
 * item's code and the time line with its name and market joined by a space. The list is read live
 * from the fragment on each call, so changes to it show after a data-changed notice.
 */
package com.he.hswinner.account.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.he.hswinner.R;
import com.he.hswinner.model.StockInfo;

class HeadlineAdapter extends BaseAdapter{

	final HeadlineFragment fragment;
	
	HeadlineAdapter(HeadlineFragment headlineFragment) {
		fragment = headlineFragment;
	}
	
	@Override
	public int getCount() {
		return fragment.headlineList != null?fragment.headlineList.size():0;
	}

	@Override
	public Object getItem(int position) {
		return fragment.headlineList != null?fragment.headlineList.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_headline, null);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.item_headline_img);
		TextView title = (TextView) convertView.findViewById(R.id.item_headline_title);
		TextView time = (TextView) convertView.findViewById(R.id.item_headline_time);
		StockInfo stock = (StockInfo) fragment.headlineList.get(position);
		title.setText(stock.getCode());
		time.setText(stock.getName()+" "+stock.getMarket());
		return convertView;
	}

}
