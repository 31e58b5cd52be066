/*
 * Runnable that advances MainActivity's ViewPager one page and posts autoScrollRunnable again
 * after 7000 ms, so the pages keep cycling.
 */
package com.he.hswinner.activity;

class AutoScrollTask implements Runnable {
    final MainActivity activity;

    AutoScrollTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int index = this.activity.viewPager.getCurrentItem();
        // Wraps from the last page to the first: with 3 pages, index 2 gives 3 >= 3 and goes to
        // page 0.
        if (index + 1 >= this.activity.viewPager.getAdapter().getCount()) {
            this.activity.viewPager.setCurrentItem(0);
        } else {
            this.activity.viewPager.setCurrentItem(index + 1);
        }

        MainActivity.uiHandler.postDelayed(this.activity.autoScrollRunnable, 7000);
    }
}
