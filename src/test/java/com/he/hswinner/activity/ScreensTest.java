/*
 * Opens every activity the manifest declares and asserts that each has put a view into its content
 * frame without finishing itself. The tab screens are reached by clicking HomeActivity's radio
 * buttons and fetched by tag from its LocalActivityManager; the rest are built from intents
 * carrying the extras their callers give. Each failure is recorded and printed instead of thrown,
 * so one run lists every broken screen, and the single assertion comes after all screens are
 * tried. Last, the class names opened are compared with the package's activity list, so a newly
 * declared activity fails the test until it is added here.
 */
package com.he.hswinner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.he.hswinner.R;
import com.he.hswinner.activity.chart.ColorPickActivity;
import com.he.hswinner.activity.chart.IndexActivity;
import com.he.hswinner.activity.chart.IndexPickActivity;
import com.he.hswinner.activity.chart.InterfaceSetActivity;
import com.he.hswinner.activity.chart.SetIndexActivity;
import com.he.hswinner.activity.chart.SingleColorPickActivity;
import com.he.hswinner.activity.chart.SmartActivity;
import com.he.hswinner.activity.chart.SmartSetActivity;
import com.he.hswinner.activity.chart.StringPickActivity;
import com.he.hswinner.activity.chart.SubLineSetActivity;
import com.he.hswinner.activity.image.CropImageActivity;
import com.he.hswinner.host.AppHost;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every activity of the manifest opens with the extras its caller in the app gives it and shows
 * its layout: the tab screens through HomeActivity's own tab bar, the others as their callers
 * start them.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * An explicit intent for the class, bound to the test application.
     */
    private static Intent to(Class<? extends Activity> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    @Rule
    public final StandInSession session = new StandInSession();

    /**
     * Newest first, since open inserts at index 0; HomeActivity, opened first, thus ends at the
     * tail and is destroyed last.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    /** Every screen opened is closed again (as Android ends the task), the home screen last. */
    @After
    public void closeAndStop() {
        // Only controllers whose setup succeeded are here, so a screen that threw on creation is
        // not closed again.
        for (ActivityController<? extends Activity> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * setup drives the activity through create, start and resume; if it throws, the controller is
     * never recorded and the exception reaches the caller's catch.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(0, controller);
        return controller.get();
    }

    @Test
    public void everyScreenOpensWithItsLayout() throws Exception {
        // Each entry is "label: throwable", joined into the final assertion message.
        List<String> failed = new ArrayList<>();

        // The tab screens, as the user reaches them from the tab bar of the home screen.
        HomeActivity home = open(HomeActivity.class, to(HomeActivity.class));
        // Parallel to tags: clicking tabs[i] must make tags[i] the current tab, e.g. index 2 is
        // the trade button and "TRADE_ACTIVITY".
        int[] tabs = {R.id.home_tab_market, R.id.home_tab_chart, R.id.home_tab_trade, R.id.home_tab_news,
                R.id.home_tab_main};
        String[] tags = {"MARKET_ACTIVITY", "CHART_ACTIVITY", "TRADE_ACTIVITY", "NEWS_ACTIVITY", "MAIN_ACTIVITY"};
        // A throw on one tab is caught per iteration, so the remaining tabs are still tried.
        for (int i = 0; i < tabs.length; i++) {
            try {
                ((RadioButton) home.findViewById(tabs[i])).performClick();
                AppHost.run(100);
                // The tab host must really have switched before its screen is checked.
                assertEquals(tags[i], home.getTabHost().getCurrentTabTag());
                shows(home.getLocalActivityManager().getActivity(tags[i]));
            } catch (Throwable e) {
                failed.add(tags[i] + ": " + e);
                e.printStackTrace();
            }
        }

        // The other screens, with the extras their callers give.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img_1.jpg");
        // A 64×48 JPEG written to the cache directory gives CropImage an existing image file for
        // its "path" extra.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Insertion order is kept, so screens open in the order listed; each key names the screen
        // and, in brackets, the screen that starts it, and appears only in failure messages.
        Map<String, Intent> screens = new LinkedHashMap<>();
        screens.put("Login (Main)", to(LoginActivity.class));
        screens.put("Register (Login dialog)", to(RegisterActivity.class).putExtra("byMobile", true));
        screens.put("Search (Main, Market)", to(SearchActivity.class));
        screens.put("PersonalInfo (drawer)", to(PersonalInfoActivity.class));
        screens.put("ChangeNickname (PersonalInfo)", to(ChangeNicknameActivity.class).putExtra("nickName", "Tester"));
        screens.put("ChangePassword (PersonalInfo)", to(ChangePasswordActivity.class));
        screens.put("CropImage (PersonalInfo)", to(CropImageActivity.class).putExtra("path", picture.getPath()));
        screens.put("MyAttention (drawer)", to(MyAttentionActivity.class));
        screens.put("MyFans (drawer)", to(MyFansActivity.class));
        screens.put("MyCollect (drawer)", to(MyCollectActivity.class));
        screens.put("About (drawer)", to(AboutActivity.class));
        screens.put("Clause (About)", to(ClauseActivity.class));
        screens.put("Help (About)", to(HelpActivity.class));
        screens.put("Feedback (About)", to(FeedbackActivity.class));
        screens.put("IndexPick (Chart)", to(IndexPickActivity.class));
        screens.put("Index (IndexPick)", to(IndexActivity.class));
        screens.put("SetIndex (IndexPick)", to(SetIndexActivity.class).putExtra("SORT", "TOP").putExtra("TYPE", 0));
        // Integer.valueOf makes Java pick putExtra(String, Serializable) in the first overload
        // phase, so "position" is stored as a Serializable Integer rather than an int.
        screens.put("StringPick (SetIndex)", to(StringPickActivity.class)
                .putExtra("array", new String[] {"open", "high", "close", "low"}).putExtra("position", Integer.valueOf(2)));
        screens.put("ColorPick (SetIndex)", to(ColorPickActivity.class).putExtra("position", 0)
                .putExtra("color", Color.RED).putExtra("TYPE", 0).putExtra("SORT", "TOP"));
        screens.put("SubLineSet (Chart menu)", to(SubLineSetActivity.class));
        screens.put("InterfaceSet (Chart menu)", to(InterfaceSetActivity.class));
        screens.put("SingleColorPick (InterfaceSet)", to(SingleColorPickActivity.class).putExtra("color", Color.BLUE));
        screens.put("SmartSet (Chart menu)", to(SmartSetActivity.class));
        screens.put("Smart (Chart)", to(SmartActivity.class).putExtra("orientationFlag", 0));
        screens.put("Pay (Smart)", to(PayActivity.class));
        // The class comes from each intent's component; asSubclass throws ClassCastException for a
        // non-Activity, which is caught and recorded like any other failure.
        for (Map.Entry<String, Intent> e : screens.entrySet()) {
            try {
                shows(open(Class.forName(e.getValue().getComponent().getClassName()).asSubclass(Activity.class),
                        e.getValue()));
                AppHost.run(50);
            } catch (Throwable t) {
                failed.add(e.getKey() + ": " + t);
                t.printStackTrace();
            }
        }
        // Fails here, after all screens were tried, with every recorded failure on its own line.
        assertTrue(String.join("\n", failed), failed.isEmpty());

        // No screen of the manifest is left out here (Splash and Home: SplashActivityTest).
        Set<String> opened = new HashSet<>();
        // The tab screens count by the class actually created under each tag, not by an expected
        // class.
        for (String tag : tags) {
            opened.add(home.getLocalActivityManager().getActivity(tag).getClass().getName());
        }
        for (Intent intent : screens.values()) {
            opened.add(intent.getComponent().getClassName());
        }
        // Splash and Home are added without being opened here.
        opened.add(SplashActivity.class.getName());
        opened.add(HomeActivity.class.getName());
        // GET_ACTIVITIES is needed, or info.activities is not filled in.
        PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES);
        // Only one direction is checked: every declared activity must have been opened, while
        // extra names in the set go unnoticed.
        for (ActivityInfo activity : info.activities) {
            assertTrue(activity.name + " not opened", opened.contains(activity.name));
        }
    }

    /**
     * android.R.id.content is the frame setContentView fills, so no children means no layout was
     * set; isFinishing being true means the screen called finish while starting.
     */
    private static void shows(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(activity.getClass().getSimpleName() + " shows no layout", content.getChildCount() > 0);
        assertTrue(activity.getClass().getSimpleName() + " closed itself", !activity.isFinishing());
    }
}
