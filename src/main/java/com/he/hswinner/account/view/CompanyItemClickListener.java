/*
 * Item-click listener that CompanyFragment attaches to its company list, keeping a reference to
 * that fragment for use on click.
 */
package com.he.hswinner.account.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class CompanyItemClickListener implements OnItemClickListener {
	final CompanyFragment fragment;

	CompanyItemClickListener(CompanyFragment companyFragment) {
		this.fragment = companyFragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
	}
}
