/*
 * Serves fragments from a list the caller supplies, with zero pages when the list is null.
 * POSITION_NONE makes each notifyDataSetChanged drop and re-add every page. FragmentPagerAdapter
 * then re-attaches fragments it already holds by tag instead of calling getItem again.
 */
package com.he.hswinner.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pager adapter backed by a list of fragments.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

	private ArrayList fragments;

	public TabPagerAdapter(FragmentManager fm, ArrayList fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public int getItemPosition(Object object) { return POSITION_NONE; }

	@Override
	public Fragment getItem(int position) {
		return fragments != null ? (Fragment) fragments.get(position) : null;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}

	@Override
	public int getCount() {
		return fragments != null ? fragments.size() : 0;
	}

}
