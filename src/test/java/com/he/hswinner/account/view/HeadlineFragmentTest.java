package com.he.hswinner.account.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.he.hswinner.R;
import com.he.hswinner.activity.NewsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HeadlineFragmentTest {

    @Test
    public void newsOpensOnHeadlinesWithAThreePageBannerThatTurnsByItself() {
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pages = (ViewPager) news.findViewById(R.id.news_viewpager);
        assertEquals(5, pages.getAdapter().getCount());

        ViewPager banner = (ViewPager) news.findViewById(R.id.headline_viewpager);
        assertEquals(3, banner.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
        assertEquals(1, banner.getCurrentItem());
        assertEquals(R.id.headline_radio2,
                ((RadioGroup) news.findViewById(R.id.headline_radiogroup)).getCheckedRadioButtonId());

        ((RadioGroup) news.findViewById(R.id.news_radiogroup)).check(R.id.news_radio5);
        assertEquals(4, pages.getCurrentItem());
    }
}
