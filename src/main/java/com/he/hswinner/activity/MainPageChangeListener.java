/*
 * Keeps MainActivity's tab radio group in step with its ViewPager and makes swipes wrap around the
 * ends; settling records whether the last drag was released into a settling scroll.
 */
package com.he.hswinner.activity;

import android.support.v4.view.ViewPager;

import com.he.hswinner.R;

class MainPageChangeListener implements ViewPager.OnPageChangeListener {
    final MainActivity activity;
    boolean settling = false;

    MainPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int arg0) {
        switch (arg0) {
        case 0:
            this.activity.tabGroup.check(R.id.main_radio1);
            break;
        case 1:
            this.activity.tabGroup.check(R.id.main_radio2);
            break;
        case 2:
            this.activity.tabGroup.check(R.id.main_radio3);
            break;
        default:
            break;
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {}

    @Override
    public void onPageScrollStateChanged(int status) {
        // States are the ViewPager values 0 idle, 1 dragging and 2 settling. A drag clears
        // settling and a settling scroll sets it, so at idle a false flag means the drag ended
        // without the pager moving, as when pushing past an end; the pager then jumps from last to
        // first or first to last.
        switch (status) {
        case 0:
            if (this.activity.viewPager.getCurrentItem() == this.activity.viewPager.getAdapter().getCount() - 1 && !settling)
                this.activity.viewPager.setCurrentItem(0);
            else if (this.activity.viewPager.getCurrentItem() == 0 && !settling) {
                this.activity.viewPager.setCurrentItem(this.activity.viewPager.getAdapter().getCount() - 1);
            }
            break;
        case 1:
            settling = false;
            break;
        case 2:
            settling = true;
            break;
        default:
            break;
        }
    }
}
