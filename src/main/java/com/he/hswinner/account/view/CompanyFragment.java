/*
 * Hosts a list of company news: onCreateView builds 15 identical placeholder StockInfo rows, binds
 * them to a ListView through CompanyAdapter, then attaches the item-click listener.
 */
package com.he.hswinner.account.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;

import com.he.hswinner.R;
import com.he.hswinner.model.StockInfo;

import java.util.ArrayList;
import java.util.List;

public class CompanyFragment extends Fragment implements OnClickListener{
	private ListView companyList;

	private CompanyAdapter adapter;
	
	/**
	 * Read directly by CompanyAdapter on every getCount and getView call, and replaced as a whole
	 * by loadNews.
	 */
	List newsList;
	
	private void bindListeners() {
		this.companyList.setOnItemClickListener(new CompanyItemClickListener(this));
	}

	private void findViews(View rootView) {
		this.companyList = (ListView)rootView.findViewById(R.id.company_listview);
		this.adapter = new CompanyAdapter(this);
		this.companyList.setAdapter(adapter);
	}

	private void loadNews() {
		newsList = new ArrayList();
		for(int i=0;i<15;i++){
			StockInfo news = new StockInfo();
			news.setRegion("浦发");
			news.setCode("一带一路战略强势起航，重点关注八细分版块");
			news.setName("2015-05-27");
			news.setMarket("15:37:00");
			news.setIndustry("证券时报网");
			newsList.add(news);
		}
	}	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_company, null);
		// Data is loaded before findViews installs the adapter because the adapter's getView casts
		// and reads newsList entries; bindListeners must follow findViews because it uses the
		// companyList set there.
		loadNews();
		findViews(rootView);
		bindListeners();
		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}
}
