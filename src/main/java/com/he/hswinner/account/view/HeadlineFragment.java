/*
 * Builds the headline screen: a three-page banner ViewPager with matching radio buttons, and a
 * list of 20 placeholder headlines. onCreateView fills the data, looks up views and creates the
 * shared handler, wires the click, page and radio listeners, then installs the banner adapter and
 * posts AutoScrollTask, which reposts itself every 5000 ms through the static handler.
 * onDestroyView removes that task so it stops once the view is gone.
 */
package com.he.hswinner.account.view;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.he.hswinner.R;
import com.he.hswinner.adapter.ViewListPagerAdapter;
import com.he.hswinner.model.StockInfo;

import java.util.ArrayList;
import java.util.List;

public class HeadlineFragment extends Fragment {

	private int[] bannerImages = { R.drawable.img_viewpager1,
			R.drawable.img_viewpager2,
			R.drawable.img_viewpager3 };
	/**
	 * Static, so AutoScrollTask and every instance see the same handler; each new view replaces it
	 * in findViews, which is why ownHandler keeps this fragment's own handler.
	 */
	static Handler handler;

	ViewPager viewPager;
	RadioGroup radioGroup;
	private ListView headlineListView;

	private HeadlineAdapter headlineAdapter;
	Runnable autoScrollTask;
	private Handler ownHandler;
	
	List headlineList;
	private void loadHeadlines() {
		headlineList = new ArrayList();
		for(int i=0;i<20;i++){
			StockInfo optional = new StockInfo();
			optional.setCode("一带一路战略将强势起航，重点关注八细分版块");
			optional.setName("2015-5-27");
			optional.setMarket("14:08:00");
			headlineList.add(optional);
		}
	}
	
	private void bindListeners() {
		// Every listener here reads fields set in findViews, so this must run after it.
		headlineListView
				.setOnItemClickListener(new HeadlineItemClickListener(this));
		viewPager.setOnPageChangeListener(new HeadlinePageChangeListener(this));
		radioGroup
				.setOnCheckedChangeListener(new HeadlineCheckedChangeListener(
						this));
	}

	private void setupBanner() {
		int len = bannerImages.length;
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		List<View> views = new ArrayList<View>();
		
		View view1 = inflater.inflate(R.layout.viewpage1,null);
		View view2 = inflater.inflate(R.layout.viewpage2,null);
		View view3 = inflater.inflate(R.layout.viewpage3,null);
		views.add(view1);
		views.add(view2);
		views.add(view3);
		
		// The pager always gets exactly these three pages, matching the 0 to 2 indices used by the
		// radio and page listeners.
		viewPager.setAdapter(new ViewListPagerAdapter(views));
		scheduleAutoScroll();
	}

	private void scheduleAutoScroll() {
		autoScrollTask = new AutoScrollTask(this);
		handler.postDelayed(autoScrollTask, 5000);
	}

	private void findViews(View rootView) {
		// Created here because setupBanner posts to this handler, and setupBanner runs later in
		// onCreateView. A view made anew (the pager drops this page and brings it back) first stops
		// the old view's task, so the banner keeps one turn each 5000 ms.
		if (handler != null) handler.removeCallbacks(autoScrollTask);
		handler = new HeadlineHandler(this);
		ownHandler = handler;
		viewPager = (ViewPager) rootView.findViewById(R.id.headline_viewpager);
		radioGroup = (RadioGroup) rootView
				.findViewById(R.id.headline_radiogroup);
		headlineListView = (ListView) rootView
				.findViewById(R.id.headline_listview);
		viewPager.setCurrentItem(0);
		headlineAdapter = new HeadlineAdapter(this);
		headlineListView.setAdapter(headlineAdapter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_headline, null);
		loadHeadlines();
		findViews(rootView);
		bindListeners();
		setupBanner();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removes the task from both handlers because the static one may already belong to a newer
		// instance, while ownHandler still holds the handler this view posted to.
		if (ownHandler != null) ownHandler.removeCallbacks(autoScrollTask);
		if (handler != null) handler.removeCallbacks(autoScrollTask);
	}
}
