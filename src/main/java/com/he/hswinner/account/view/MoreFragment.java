/*
 * Shows a fixed list of news category titles in a ListView. onCreateView fills newsTitles first,
 * then attaches a MoreAdapter that reads that list from this fragment, then sets the item click
 * listener on the list view found by initViews. loadTitles builds a new list each time it runs,
 * holding 17 titles in array order, one of which appears twice.
 */
package com.he.hswinner.account.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.he.hswinner.R;

import java.util.ArrayList;
import java.util.List;

public class MoreFragment extends Fragment{

	private ListView newsListView;
	List newsTitles;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_more, null);
		loadTitles();
		initViews(view);
		bindListeners();
		return view;
	}
	
	private void initViews(View view) {
		newsListView = (ListView) view.findViewById(R.id.more_listview);
		MoreAdapter moreAdapter = new MoreAdapter(this);
		newsListView.setAdapter(moreAdapter);
	}
	
	private void bindListeners(){
		newsListView.setOnItemClickListener(new MoreItemClickListener(this));
	}
	
	private void loadTitles(){
		newsTitles = new ArrayList<>();
		String[] titles = {"资金日报","证券要闻","上市公司新闻","操盘必读","大盘分析","证券要闻","公司研究","新股资讯","全球股市","财经评论",
				"国际财经","产经快讯","财经要闻","基金新闻","基金品论","基金重仓股","搜牛风云榜"};
		for (int i = 0; i < titles.length; i++) {
			newsTitles.add(titles[i]);
		}
	}
	
}
