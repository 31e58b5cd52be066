/*
 * Keeps the news tab bar in step with the pager: when page 0 to 4 becomes selected, the matching
 * one of five radio buttons is checked. Together with NewsRadioListener, which moves the pager
 * when a radio is checked, this keeps both controls on the same tab. Scroll callbacks do nothing,
 * and a page above 4 changes no radio.
 */
package com.he.hswinner.activity;

import android.support.v4.view.ViewPager;

import com.he.hswinner.R;

class NewsPageChangeListener implements ViewPager.OnPageChangeListener {
    final NewsActivity activity;

    NewsPageChangeListener(NewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                activity.tabGroup.check(R.id.news_radio1);
                break;
            case 1:
                activity.tabGroup.check(R.id.news_radio2);
                break;
            case 2:
                activity.tabGroup.check(R.id.news_radio3);
                break;
            case 3:
                activity.tabGroup.check(R.id.news_radio4);
                break;
            case 4:
                activity.tabGroup.check(R.id.news_radio5);
                break;
        }
    }
}
