/*
 * Fragment for the optional list: onCreateView inflates fragment_optional, builds optionalList,
 * attaches an OptionalAdapter, and then registers an OptionalItemClickListener. The order matters,
 * because bindListeners uses optionalListView, which initViews sets, and the adapter reads
 * optionalList once it is attached.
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

public class OptionalFragment extends Fragment implements OnClickListener{
	
	public final String TAG = OptionalFragment.class.getSimpleName();
	
	private ListView optionalListView;
	private OptionalAdapter optionalAdapter;
	
	/**
	 * Package-private raw List of StockInfo that OptionalAdapter reads directly.
	 */
	List optionalList;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_optional, null);
		loadOptionals();
		initViews(rootView);
		bindListeners();
		return rootView;
	}
	
	/**
	 * Creates 15 identical StockInfo entries, each holding a region, a title in code, a date in
	 * name, a time in market and a source in industry.
	 */
	private void loadOptionals() {
		optionalList = new ArrayList();
		for (int i = 0; i < 15; i ++) {
			StockInfo model = new StockInfo();
			model.setRegion("浦发");
			model.setCode("一带一路战略强势起航，重点关注八细分版块");
			model.setName("2015-05-27");
			model.setMarket("15:37:00");
			model.setIndustry("证券时报网");
			optionalList.add(model);
		}
	}
	
	 private void initViews(View view) {
		 optionalListView = (ListView)view.findViewById(R.id.option_listview);
		 optionalAdapter = new OptionalAdapter(this);
		 optionalListView.setAdapter(optionalAdapter);
	 }
	 
	 private void bindListeners() {
		 optionalListView.setOnItemClickListener(new OptionalItemClickListener(this));
	 }

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		
		}
	}
}
