/*
 * Fragment that shows a fixed news list: onCreateView inflates the layout, fills newsList, and
 * then attaches a NewsAdapter to the ListView. The list is filled before initViews because the
 * adapter reads newsList as soon as it is attached.
 */
package com.he.hswinner.account.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.he.hswinner.R;
import com.he.hswinner.model.StockInfo;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends Fragment {
	//资讯列表
	private ListView newsListView;
	private NewsAdapter newsAdapter;
	//资讯数据列表
	List newsList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_newst, null);
		loadNews();
		initViews(rootView);
		bindListeners();
		return rootView;
	}

	/**
	 * Builds 15 identical StockInfo rows, placing the title in code, the date in name, the time in
	 * market and the source in industry.
	 */
	private void loadNews() {
		newsList = new ArrayList();
		for (int i = 0; i < 15; i++) {
			StockInfo model = new StockInfo();
			model.setCode("一带一路战略强势起航，重点关注八细分版块");
			model.setName("2015-05-27");
			model.setMarket("14:49:00");
			model.setIndustry("证券时报网");
			newsList.add(model);
		}
	}
	
	 private void initViews(View view) {
		 newsListView = (ListView)view.findViewById(R.id.newst_listview);
		 newsAdapter = new NewsAdapter(this);
		 newsListView.setAdapter(newsAdapter);
	 }
	 
	 private void bindListeners() {
	 }
}
