/*
 * Numbers and shows MoreFragment.newsTitles, reporting zero rows while the list is null. Each row
 * text is the one-based position, a dot and the title, so position 0 shows "1." followed by the
 * first title. The list is read live from the fragment, and recycled rows are reused instead of
 * inflated again.
 */
package com.he.hswinner.account.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.he.hswinner.R;

class MoreAdapter extends BaseAdapter{

	final MoreFragment fragment;

	MoreAdapter(MoreFragment moreFragment) {
		fragment = moreFragment;
	}

	@Override
	public int getCount() {
		return fragment.newsTitles != null?fragment.newsTitles.size():0;
	}

	@Override
	public Object getItem(int position) {
		return fragment.newsTitles != null?fragment.newsTitles.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_more, null);
		}
		TextView title = (TextView) convertView.findViewById(R.id.more_title);
		title.setText((position+1)+"."+(String)fragment.newsTitles.get(position));
		return convertView;
	}

}
