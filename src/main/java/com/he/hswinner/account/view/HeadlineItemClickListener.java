/*
 * Item-click listener that HeadlineFragment attaches to its headline list, keeping a reference to
 * that fragment for use when an item is clicked.
 */
package com.he.hswinner.account.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class HeadlineItemClickListener implements OnItemClickListener {
	final HeadlineFragment fragment;

	HeadlineItemClickListener(HeadlineFragment headlineFragment) {
		this.fragment = headlineFragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
	}
}
