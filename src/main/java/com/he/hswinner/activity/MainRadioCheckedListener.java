/*
 * Turns a checked tab radio button into its ViewPager page, main_radio1 to 0, main_radio2 to 1 and
 * main_radio3 to 2, the reverse of the page listener's mapping, so the two agree; other ids are
 * ignored.
 */
package com.he.hswinner.activity;

import android.widget.RadioGroup;

import com.he.hswinner.R;

class MainRadioCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final MainActivity activity;

    MainRadioCheckedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
        case R.id.main_radio1:
            this.activity.viewPager.setCurrentItem(0);
            break;
        case R.id.main_radio2:
            this.activity.viewPager.setCurrentItem(1);
            break;
        case R.id.main_radio3:
            this.activity.viewPager.setCurrentItem(2);
            break;
        }
    }
}
