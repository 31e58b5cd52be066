/*
 * Feeds the company list: each row shows one StockInfo from the owning CompanyFragment's newsList,
 * read live through the fragment field, so the adapter holds no copy of the data and reflects
 * whatever list the fragment currently holds.
 */
package com.he.hswinner.account.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.he.hswinner.R;
import com.he.hswinner.model.StockInfo;

class CompanyAdapter extends BaseAdapter {
	final CompanyFragment fragment;

	CompanyAdapter(CompanyFragment companyFragment) {
		this.fragment = companyFragment;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the ListView can be bound before any data exists.
		return fragment.newsList != null ? fragment.newsList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return fragment.newsList != null ? fragment.newsList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(
					R.layout.item_optional, null);
		}
		// find items
		TextView companyInfoText = (TextView) convertView.findViewById(R.id.optional_news_company);
		TextView titleText = (TextView) convertView.findViewById(R.id.optional_news_title);
		TextView dateText = (TextView) convertView.findViewById(R.id.optional_news_data);
		TextView sourceText = (TextView) convertView.findViewById(R.id.optional_news_source);
		// set values
		StockInfo detail = (StockInfo)fragment.newsList.get(position);
		// Region is shown in brackets, so region X appears as [X]; name and market share one line,
		// separated by a space.
		companyInfoText.setText("["+detail.getRegion()+"]");
		titleText.setText(detail.getCode());
		dateText.setText(detail.getName()+" "+detail.getMarket());
		sourceText.setText(detail.getIndustry());
		return convertView;
	}
}
