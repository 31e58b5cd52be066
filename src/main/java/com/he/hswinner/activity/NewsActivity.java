/*
 * Hosts five tab pages in a ViewPager with a RadioGroup as the tab bar. initFragments builds the
 * page list, and initViews hands it, together with the support FragmentManager, to
 * TabPagerAdapter. initListeners then attaches a page-change listener and a radio-group listener,
 * each given this activity. initFragments must run before initViews, or the adapter receives a
 * null list.
 */
package com.he.hswinner.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.he.hswinner.R;
import com.he.hswinner.adapter.TabPagerAdapter;
import com.he.hswinner.account.view.CompanyFragment;
import com.he.hswinner.account.view.HeadlineFragment;
import com.he.hswinner.account.view.MoreFragment;
import com.he.hswinner.account.view.NewsFragment;
import com.he.hswinner.account.view.OptionalFragment;

import java.util.ArrayList;

/**
 * 资讯界面
 * 
 */
public class NewsActivity extends FragmentActivity {

	/** 布局滑动控件 */
	ViewPager pager;

	/** 栏目切换按钮组 */
	RadioGroup tabGroup;

	/** 各栏目对应的fragment */
	private ArrayList fragments;

	/**
	 * 初始化fragment界面
	 * 
	 */
	private void initFragments() {
		// Pages are added in this order, so HeadlineFragment is first and MoreFragment is fifth.
		fragments = new ArrayList();
		fragments.add(new HeadlineFragment());
		fragments.add(new NewsFragment());
		fragments.add(new OptionalFragment());
		fragments.add(new CompanyFragment());
		fragments.add(new MoreFragment());
	}

	/**
	 * 初始化控件
	 * 
	 */
	private void initViews() {
		pager = (ViewPager) this.findViewById(R.id.news_viewpager);
		tabGroup = (RadioGroup) this.findViewById(R.id.news_radiogroup);
		FragmentManager fm = getSupportFragmentManager();
		TabPagerAdapter adapter = new TabPagerAdapter(fm, fragments);
		pager.setAdapter(adapter);
	}

	/**
	 * 初始化监听
	 * 
	 */
	private void initListeners() {
		pager.setOnPageChangeListener(new NewsPageChangeListener(this));
		tabGroup.setOnCheckedChangeListener(new NewsRadioListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unlike the other screens, no title-bar feature is requested before setContentView.
		setContentView(R.layout.activity_news);
		initFragments();
		initViews();
		initListeners();
	}
}
