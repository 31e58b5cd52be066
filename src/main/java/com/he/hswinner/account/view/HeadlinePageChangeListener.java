/*
 * Keeps the headline radio group in step with the banner page and, when the pager comes to rest,
 * can wrap between the first and last pages.
 */
package com.he.hswinner.account.view;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.he.hswinner.R;

class HeadlinePageChangeListener implements OnPageChangeListener {
	final HeadlineFragment fragment;
	/**
	 * Set on settling (state 2) and cleared on a new drag (state 1), so the idle-state wrap runs
	 * only when idle follows a drag with no settling in between, or before any settling has
	 * happened.
	 */
	boolean dragging;

	HeadlinePageChangeListener(HeadlineFragment headlineFragment) {
		this.fragment = headlineFragment;
		dragging = false;
	}

	@Override
	public void onPageSelected(int position) {
		// Positions beyond 2 leave the radios unchanged.
		switch (position) {
		case 0:
			fragment.radioGroup.check(R.id.headline_radio1);
			break;
		case 1:
			fragment.radioGroup.check(R.id.headline_radio2);
			break;
		case 2:
			fragment.radioGroup.check(R.id.headline_radio3);
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {
		switch (state) {
//		 0 = SCROLL_STATE_IDLE
		case 0:
			if (fragment.viewPager.getCurrentItem() == fragment.viewPager
					.getAdapter().getCount() - 1 && !dragging) {
				fragment.viewPager.setCurrentItem(0);
			} else if (fragment.viewPager.getCurrentItem() == 0 && !dragging) {
				fragment.viewPager.setCurrentItem(fragment.viewPager.getAdapter()
						.getCount() - 1);
			}
			break;
//		1 = SCROLL_STATE_DRAGGING
		case 1:
			dragging = false;
			break;
//		2 = SCROLL_STATE_SETTLING
		case 2:
			dragging = true;
			break;
		default:
			break;
		}
	}
}
