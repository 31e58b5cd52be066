/*
 * Drives every drawer entry of the home screen in one Robolectric test, following each started
 * intent through opened, which checks the target class and builds that screen from the same
 * intent. The helpers keep no state of their own: lettered checks a contact list's order, letter
 * headers and names; index lays out the letter bar and the list at fixed sizes, touches one letter
 * and checks where the list lands; backHome checks that the back control finishes the screen and
 * restarts Home with TAG 0. Each screen is entered from the Home instance that QuoteApp.start
 * built, so the test keeps using home.get() rather than building the restart intents.
 */
package com.he.hswinner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.he.hswinner.R;
import com.he.hswinner.host.AppHost;
import com.he.hswinner.model.StringPair;
import com.he.hswinner.view.MyLetterView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The drawer's screens: my attention, my fans and my collect list what
 * the code holds (contacts under a letter index), their controls work; about opens the clause,
 * help and feedback; feedback checks the text, sends it (code 38) and shows the server's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest {
    /**
     * Kept so every later drawer click goes to the same Home instance; the Home intents that
     * backHome checks are never built into new activities.
     */
    private ActivityController<HomeActivity> home;

    /**
     * JUnit applies this rule around each test method, and it must be a public field for JUnit to
     * find it.
     */
    @Rule
    public final StandInSession session = new StandInSession();

    /** The next screen the app opened: asserts its class and builds it. */
    private static <T extends Activity> T opened(Class<T> type) {
        // Reads the next intent recorded by AppHost, so each opened call has to follow the click
        // that started that screen, in the same order.
        Intent intent = AppHost.nextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the screen through create, start and resume, so its lists and texts are
        // filled before the caller reads them.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Names under their index letters in order, a letter header on each letter's first row. */
    private static void lettered(ListView list, Set<String> names) {
        Set<String> shown = new HashSet<>();
        // Starting from the empty string means the first row's letter always compares at or after
        // it and, being different, must show its header.
        String last = "";
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            StringPair pair = (StringPair) list.getAdapter().getItem(i);
            shown.add(pair.getSecond());
            // Letters may repeat but never go back: rows A, A, C pass, while C followed by A fails
            // with the message "A after C".
            assertTrue(pair.getFirst() + " after " + last, pair.getFirst().compareTo(last) >= 0);
            TextView letter = QuoteApp.rowView(list, i).findViewById(R.id.alpha);
            // Rows with letters A, A, B must give VISIBLE, GONE, VISIBLE, because only a change of
            // letter shows the header.
            assertEquals(pair.getFirst().equals(last) ? View.GONE : View.VISIBLE, letter.getVisibility());
            last = pair.getFirst();
        }
        // Compared as sets, so order and duplicate names do not count, but any missing or extra
        // name fails.
        assertEquals(names, shown);
    }

    /** Touches the index at a letter: the list scrolls to that letter's first row. */
    private static void index(Activity screen, ListView list, int letter, String name) {
        MyLetterView index = screen.findViewById(R.id.attention_right_letter);
        // With 270 px over 27 letters each band is 10 px, so y = letter * 10 + 5 touches the
        // middle of a band; letter 7 gives y 75, and x 12 is the middle of the 24 px width.
        index.layout(0, 0, 24, 270); // 27 letters, 10 px each
        // The list needs a size before the touch so that the scroll the index asks for has
        // somewhere to go.
        small(list);
        long now = SystemClock.uptimeMillis();
        index.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 12, letter * 10 + 5, 0));
        index.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 12, letter * 10 + 5, 0));
        // Laying out again makes getFirstVisiblePosition reflect the scroll the touch requested.
        small(list);
        String first = ((StringPair) list.getAdapter().getItem(list.getFirstVisiblePosition())).getFirst();
        assertEquals(name, first);
        // The row above the first visible one, if there is one, must carry another letter, so the
        // list stopped on the letter's first row and not partway through it.
        assertTrue(list.getFirstVisiblePosition() == 0
                || !first.equals(((StringPair) list.getAdapter().getItem(list.getFirstVisiblePosition() - 1)).getFirst()));
    }

    /** Lays the list out 300 px high, so that it scrolls. */
    private static void small(ListView list) {
        // measure has to run before layout; the EXACTLY specs fix the size whatever the rows hold,
        // so only part of the list fits.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 300);
    }

    /**
     * back is the id of the screen's own back control, which differs between screens.
     */
    private static void backHome(Activity screen, int back) {
        screen.findViewById(back).performClick();
        assertTrue(screen.isFinishing());
        Intent intent = AppHost.nextStartedActivity();
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        // The default of -1 makes a missing TAG extra fail instead of passing as 0.
        assertEquals(0, intent.getIntExtra("TAG", -1));
    }

    @Test
    public void drawerScreensShowTheirListsAndAct() throws Exception {
        home = QuoteApp.start();

        home.get().findViewById(R.id.layout_myattention).performClick();
        // Home finishes as soon as a drawer entry opens its screen.
        assertTrue(home.get().isFinishing());
        MyAttentionActivity attention = opened(MyAttentionActivity.class);
        ListView friends = attention.findViewById(R.id.attention_list_friends);
        lettered(friends, new HashSet<>(Arrays.asList("卡哇伊", "xiaoyu", "吴戊", "chat", "hit", "wechat",
                "好小子", "ala", "阿强", "赵甲", "钱乙", "孙丙", "周丁")));
        // Band 7 lands on H and band 11 on L, so the bands count from A at 0.
        index(attention, friends, 7, "H");
        TextView follow = QuoteApp.rowView(friends, 0).findViewById(R.id.item_isattention);
        follow.performClick();
        // Each click flips the row's label between the followed and the unfollowed text.
        assertEquals("取消关注", follow.getText().toString());
        follow.performClick();
        assertEquals("关注", follow.getText().toString());
        // A row view reused for another friend shows that friend's state; the followed one keeps its own.
        follow.performClick();
        // Hands row 0's view to row 1 as the recycled view, as a scrolling list would; after the
        // third click row 0 is followed, so the reused view must show row 1's own unfollowed
        // label.
        View reused = friends.getAdapter().getView(1, QuoteApp.rowView(friends, 0), friends);
        assertEquals("关注", ((TextView) reused.findViewById(R.id.item_isattention)).getText().toString());
        reused = friends.getAdapter().getView(0, reused, friends);
        assertEquals("取消关注", ((TextView) reused.findViewById(R.id.item_isattention)).getText().toString());
        backHome(attention, R.id.layout_attention_back);

        home.get().findViewById(R.id.layout_myfans).performClick();
        MyFansActivity fans = opened(MyFansActivity.class);
        ListView fanList = fans.findViewById(R.id.attention_list_friends);
        lettered(fanList, new HashSet<>(Arrays.asList("卡哇伊", "liming", "张里", "chat", "hit", "wechat",
                "好小子", "ala", "潘仔", "王树超", "徐传栋", "戴霖", "李涛")));
        index(fans, fanList, 11, "L");
        backHome(fans, R.id.layout_attention_back);

        home.get().findViewById(R.id.layout_mycollect).performClick();
        MyCollectActivity collect = opened(MyCollectActivity.class);
        ListView news = collect.findViewById(R.id.mycollect_listview);
        // The collect list holds 15 news rows; the first row's title, time and source are checked
        // as text.
        assertEquals(15, news.getAdapter().getCount());
        View row = QuoteApp.rowView(news, 0);
        assertEquals("一带一路战略强势起航，重点关注八细分版块",
                ((TextView) row.findViewById(R.id.item_collect_news_title)).getText().toString());
        assertEquals("2015-05-26 14:02:00", ((TextView) row.findViewById(R.id.item_collect_news_data)).getText().toString());
        assertEquals("纽约时报网", ((TextView) row.findViewById(R.id.item_collect_news_source)).getText().toString());
        backHome(collect, R.id.layout_mycollect_back);

        home.get().findViewById(R.id.layout_about).performClick();
        AboutActivity about = opened(AboutActivity.class);
        assertTrue(((TextView) about.findViewById(R.id.version_code)).getText().toString().startsWith("版本号："));
        about.findViewById(R.id.clause_rl).performClick();
        opened(ClauseActivity.class);
        about.findViewById(R.id.help_rl).performClick();
        opened(HelpActivity.class);
        about.findViewById(R.id.update_rl).performClick();
        // Checking for updates shows a toast and opens no screen.
        assertEquals("当前已经是最新版本", ShadowToast.getTextOfLatestToast());
        about.findViewById(R.id.feedback_rl).performClick();
        FeedbackActivity feedback = opened(FeedbackActivity.class);

        EditText text = feedback.findViewById(R.id.feedback_et);
        feedback.findViewById(R.id.btn_submit).performClick();
        // An empty text is refused first, before the length check.
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        text.setText("很好");
        feedback.findViewById(R.id.btn_submit).performClick();
        // Two characters fall below the five-character minimum, so nothing is sent.
        assertEquals("反馈内容不得少于5个字符", ShadowToast.getTextOfLatestToast());
        text.setText("行情刷新很快，谢谢！");
        feedback.findViewById(R.id.btn_submit).performClick();
        // The reply comes back asynchronously, so the test polls up to 8000 ms for the success
        // toast and then up to 3000 ms for the screen to close.
        assertTrue(StandInSession.until(() -> "反馈提交成功".equals(ShadowToast.getTextOfLatestToast()), 8000));
        assertTrue(StandInSession.until(feedback::isFinishing, 3000));
    }
}
