/*
 * Checks the news screen in two ways. It is opened once through the home tab bar inside
 * HomeActivity, and otherwise built alone by open. open also stores the screen's decor view in the
 * static screen that Screen.frames, swipe and tap draw from, so it must run before those helpers.
 * Tabs are switched by radio buttons and by swipes, with the pager and the radio group checked to
 * stay in step. The headline banner's turns are timed frame by frame, and taps on list rows are
 * checked to have no visible effect.
 */
package com.he.hswinner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.he.hswinner.R;
import com.he.hswinner.host.AppHost;
import com.he.hswinner.host.Screen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The news screen: opened from the home tab bar, its five tabs switched, its lists tapped. */
@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {

    /**
     * RADIOS[i] and LISTS[i] are the button and the list of pager page i; the tests index both by
     * the pager position.
     */
    private static final int[] RADIOS = {R.id.news_radio1, R.id.news_radio2, R.id.news_radio3,
            R.id.news_radio4, R.id.news_radio5};
    private static final int[] LISTS = {R.id.headline_listview, R.id.newst_listview,
            R.id.option_listview, R.id.company_listview, R.id.more_listview};

    @Rule
    public final StandInSession session = new StandInSession();

    @Test
    public void newsTabOfHomeOpensTheNewsScreenOnHeadlines() {
        HomeActivity home = StandInSession.home().get();
        ((RadioButton) home.findViewById(R.id.home_tab_news)).performClick();
        // Runs 300 ms so the tab switch and the headlines list settle before they are read.
        AppHost.run(300);

        assertEquals("NEWS_ACTIVITY", home.getTabHost().getCurrentTabTag());
        NewsActivity news = (NewsActivity) home.getLocalActivityManager().getActivity("NEWS_ACTIVITY");
        assertTrue(news.findViewById(R.id.news_radiogroup).isShown());
        assertEquals(R.id.news_radio1, ((RadioGroup) news.findViewById(R.id.news_radiogroup)).getCheckedRadioButtonId());
        ViewPager pages = (ViewPager) news.findViewById(R.id.news_viewpager);
        assertEquals(5, pages.getAdapter().getCount());
        assertEquals(0, pages.getCurrentItem());
        assertEquals(20, ((ListView) news.findViewById(R.id.headline_listview)).getCount());
    }

    @Test
    public void radioButtonsAndSwipesSwitchTabsEachShowingItsList() {
        NewsActivity news = open();
        ViewPager pages = (ViewPager) news.findViewById(R.id.news_viewpager);
        RadioGroup tabs = (RadioGroup) news.findViewById(R.id.news_radiogroup);
        // For tab i, firstRows[i] holds texts its first row must show and rows[i] holds its row
        // count.
        String[][] firstRows = {
                {"一带一路战略将强势起航，重点关注八细分版块", "2015-5-27 14:08:00"},
                {"一带一路战略强势起航，重点关注八细分版块", "2015-05-27 14:49:00", "证券时报网"},
                {"[浦发]", "一带一路战略强势起航，重点关注八细分版块", "2015-05-27 15:37:00", "证券时报网"},
                {"[浦发]", "一带一路战略强势起航，重点关注八细分版块", "2015-05-27 15:37:00", "证券时报网"},
                {"1.资金日报"}};
        int[] rows = {20, 15, 15, 15, 17};
        // Goes from the last tab down to the first, so each click moves the pager off the page it
        // is on, starting from page 0.
        for (int i = 4; i >= 0; i--) {
            ((RadioButton) news.findViewById(RADIOS[i])).performClick();
            idle();
            assertEquals(i, pages.getCurrentItem());
            ListView list = (ListView) news.findViewById(LISTS[i]);
            assertEquals(rows[i], list.getCount());
            for (String text : firstRows[i]) {
                // shows searches the row's whole view tree, so each text may sit in any nested
                // TextView.
                assertTrue("tab " + i + " shows " + text, shows(list.getChildAt(0), text));
            }
        }

        // Judging by the asserted positions, a swipe of -1 moves one page forward and +1 moves one
        // page back. After each swipe the checked radio button must follow the pager, from page 0
        // to 4 and back to 0.
        for (int i = 1; i < 5; i++) {
            Screen.swipe(screen, pages, -1);
            assertEquals(i, pages.getCurrentItem());
            assertEquals(RADIOS[i], tabs.getCheckedRadioButtonId());
        }
        for (int i = 3; i >= 0; i--) {
            Screen.swipe(screen, pages, +1);
            assertEquals(i, pages.getCurrentItem());
            assertEquals(RADIOS[i], tabs.getCheckedRadioButtonId());
        }

        // Back on headlines (its view made anew): the banner turns one page each 5 s, its dots following.
        ViewPager banner = (ViewPager) news.findViewById(R.id.headline_viewpager);
        RadioGroup dots = (RadioGroup) news.findViewById(R.id.headline_radiogroup);
        int[] dot = {R.id.headline_radio1, R.id.headline_radio2, R.id.headline_radio3};
        // page is the banner item last seen. last is the time of the previous turn, or -1 before
        // the first.
        int page = banner.getCurrentItem(), turns = 0;
        long last = -1;
        // Steps 11 s of frames at 16 ms each. Turns must be at least 4900 ms apart, which allows
        // 100 ms for frame granularity, and the first turn has no gap to check. At least two turns
        // must occur in that span.
        for (long t = 0; t < 11000; t += 16) {
            Screen.frames(screen, 16);
            if (banner.getCurrentItem() != page) {
                page = banner.getCurrentItem();
                assertTrue("5 s between turns, was " + (t - last), last < 0 || t - last >= 4900);
                // The checked dot is the one at the banner's new page index.
                assertEquals(dot[page], dots.getCheckedRadioButtonId());
                last = t;
                turns++;
            }
        }
        assertTrue(turns >= 2);
    }

    @Test
    public void tapsOnTheListsLeaveTheScreenAsItIs() {
        NewsActivity news = open();
        ViewPager pages = (ViewPager) news.findViewById(R.id.news_viewpager);
        for (int i = 0; i < 5; i++) {
            // Taps through the window rather than with performClick, so the touch takes the same
            // path a finger would.
            Screen.tap(screen, news.findViewById(RADIOS[i]));
            assertEquals(i, pages.getCurrentItem());
            ListView list = (ListView) news.findViewById(LISTS[i]);
            // Taps the second row (child 1). Nothing may follow: no new activity, dialog or toast,
            // the same page, and the screen not finishing.
            Screen.tap(screen, list.getChildAt(1));
            assertNull(AppHost.nextStartedActivity());
            assertNull(ShadowDialog.getLatestDialog());
            assertNull(ShadowToast.getLatestToast());
            assertEquals(i, pages.getCurrentItem());
            assertFalse(news.isFinishing());
        }
    }

    /** The window the frames are drawn from. */
    private static View screen;

    private static NewsActivity open() {
        // Runs the activity through start-up. screen is set before idle because the frames are
        // drawn from it.
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        screen = news.getWindow().getDecorView();
        idle();
        return news;
    }

    private static void idle() {
        // 600 ms of frames lets the pager and the lists lay out and any page change finish.
        Screen.frames(screen, 600);
    }

    /** Whether the row, or a view in it, shows exactly this text. */
    private static boolean shows(View row, String text) {
        // A TextView must match exactly. A ViewGroup matches if any descendant does, and any other
        // view never matches.
        if (row instanceof TextView) {
            return text.equals(((TextView) row).getText().toString());
        }
        if (row instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
                if (shows(((ViewGroup) row).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
