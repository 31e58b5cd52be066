/*
 * Item click listener for the MoreFragment list; it keeps the fragment but its onItemClick is
 * empty, so tapping a title does nothing.
 */
package com.he.hswinner.account.view;

import android.view.View;
import android.widget.AdapterView;

class MoreItemClickListener implements AdapterView.OnItemClickListener{

	final MoreFragment fragment;

	MoreItemClickListener(MoreFragment moreFragment) {
		fragment = moreFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
	
}
