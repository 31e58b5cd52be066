/*
 * Moves the news pager to page 0 to 4 when the matching radio button is checked, the inverse of
 * NewsPageChangeListener's mapping. Both mappings must change together if tabs are added or
 * reordered. Any other checked id leaves the pager where it is.
 */
package com.he.hswinner.activity;

import android.widget.RadioGroup;

import com.he.hswinner.R;

class NewsRadioListener implements RadioGroup.OnCheckedChangeListener {
    final NewsActivity activity;

    NewsRadioListener(NewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.news_radio1:
                activity.pager.setCurrentItem(0);
                break;
            case R.id.news_radio2:
                activity.pager.setCurrentItem(1);
                break;
            case R.id.news_radio3:
                activity.pager.setCurrentItem(2);
                break;
            case R.id.news_radio4:
                activity.pager.setCurrentItem(3);
                break;
            case R.id.news_radio5:
                activity.pager.setCurrentItem(4);
                break;
        }
    }
}
