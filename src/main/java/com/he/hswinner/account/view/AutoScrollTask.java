package com.he.hswinner.account.view;

/**
 * Moves the banner forward one page and wraps to 0 once the next index reaches the adapter's getCount().
 */
class AutoScrollTask implements Runnable {
	final HeadlineFragment fragment;

	AutoScrollTask(HeadlineFragment headlineFragment) {
		this.fragment = headlineFragment;
	}

	@Override
	public void run() {
		int currentItem = fragment.viewPager.getCurrentItem();
		if (currentItem + 1 >= fragment.viewPager.getAdapter().getCount()) {
			fragment.viewPager.setCurrentItem(0);
		} else {
			fragment.viewPager.setCurrentItem(currentItem + 1);
		}
		// Reposts through the static handler, so it keeps repeating every 5000 ms until removed
		// from that handler.
		HeadlineFragment.handler.postDelayed(fragment.autoScrollTask, 5000);
	}
}
