/*
 * Maps the three headline radio buttons to banner pages 0, 1 and 2, and ignores any other id;
 * HeadlinePageChangeListener does the reverse mapping, so radios and pages stay in step.
 */
package com.he.hswinner.account.view;

import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.he.hswinner.R;

class HeadlineCheckedChangeListener implements OnCheckedChangeListener {
	final HeadlineFragment fragment;

	HeadlineCheckedChangeListener(HeadlineFragment headlineFragment) {
		this.fragment = headlineFragment;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.headline_radio1:
			fragment.viewPager.setCurrentItem(0);
			break;
		case R.id.headline_radio2:
			fragment.viewPager.setCurrentItem(1);
			break;
		case R.id.headline_radio3:
			fragment.viewPager.setCurrentItem(2);
			break;
		}
	}
}
