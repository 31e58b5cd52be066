/*
 * Drives NewsActivity's headline banner through the Screen helpers on its decor view. After each
 * step it reads the ViewPager's current page and the RadioGroup's checked dot, so the two are seen
 * to move together through three pages and round again.
 */
package com.he.hswinner.account.view;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.he.hswinner.R;
import com.he.hswinner.activity.NewsActivity;
import com.he.hswinner.host.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The headline tab's banner: three pages that turn by themselves or by its dots, the dots following. */
@RunWith(RobolectricTestRunner.class)
public class HeadlineFragmentTest {

    @Test
    public void bannerTurnsEachFiveSecondsAndByDotWithItsDotsFollowing() {
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        View screen = news.getWindow().getDecorView();
        Screen.frames(screen, 300);
        ViewPager banner = (ViewPager) news.findViewById(R.id.headline_viewpager);
        RadioGroup dots = (RadioGroup) news.findViewById(R.id.headline_radiogroup);
        assertEquals(3, banner.getAdapter().getCount());
        assertEquals(R.id.headline_radio1, dots.getCheckedRadioButtonId());

        // With the earlier 300 this makes 5200, so one five-second turn has passed and the banner
        // is on page 1 with the second dot checked.
        Screen.frames(screen, 4900);
        assertEquals(1, banner.getCurrentItem());
        assertEquals(R.id.headline_radio2, dots.getCheckedRadioButtonId());

        // Tapping the third dot moves the pager straight to page 2 without waiting for a turn.
        Screen.tap(screen, news.findViewById(R.id.headline_radio3));
        assertEquals(2, banner.getCurrentItem());
        assertEquals(R.id.headline_radio3, dots.getCheckedRadioButtonId());

        // From the last page the next turn goes round to the first.
        Screen.frames(screen, 5000);
        assertEquals(0, banner.getCurrentItem());
        assertEquals(R.id.headline_radio1, dots.getCheckedRadioButtonId());
    }
}
