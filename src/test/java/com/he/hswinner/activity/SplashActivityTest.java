/*
 * Drives SplashActivity under Robolectric against the update files that HttpStub serves on port
 * 8080, covering an up-to-date start, an optional update accepted or declined, a forced update
 * declined, and a start with no network. Each activity is opened through open, which records its
 * controller so that closeAndStop can tear it down after the test. closeAndStop also points the
 * route back at the shipped directory. serveUpdate copies the shipped update.xml and APK into a
 * temporary folder with two version codes rewritten. Waiting is done by polling AppHost in 50 ms
 * steps rather than by fixed sleeps.
 */
package com.he.hswinner.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.he.hswinner.R;
import com.he.hswinner.host.AppHost;
import com.he.hswinner.view.ui.DragLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.HttpStub;

/**
 * The start: splash, the update check against the stand-in's update.xml, and each way on from
 * there (home, optional or forced update, download and install, no network).
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * The unmodified update directory: serveUpdate copies from it, and closeAndStop routes back to
     * it so that one test's rewritten versions never reach the next test.
     */
    private static final File SHIPPED = new File(HttpStub.dir(), "update");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Resets AppConfig and starts a fresh app session before each test, and ends that session
     * after it.
     */
    @Rule
    public final StandInSession session = new StandInSession();

    /**
     * Every controller that open created, so each screen a test opened is destroyed after it.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    @Before
    public void storage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void closeAndStop() {
        for (ActivityController<? extends Activity> controller : opened) {
            // Walks back through pause, stop and destroy in lifecycle order, since setup had taken
            // each activity to resumed.
            controller.pause().stop().destroy();
        }
        // Undoes any serveUpdate call this test made, so the next test sees the shipped
        // update.xml.
        HttpStub.route(8080, "/android_update/", HttpStub.files(SHIPPED));
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** The stand-in serves an update.xml listing these version codes, and the shipped APK. */
    private void serveUpdate(int latest, int force) throws IOException {
        // TemporaryFolder.newFolder throws if the folder already exists, so serveUpdate can run
        // only once per test.
        File dir = folder.newFolder("update");
        Files.copy(new File(SHIPPED, "HSWinner.apk").toPath(), dir.toPath().resolve("HSWinner.apk"));
        // Only the first match of each tag changes; serveUpdate(2, 1) sets the latestVersionCode
        // digits to 2 and the forceVersionCode digits to 1, and the rest of the XML stays as
        // shipped.
        String xml = new String(Files.readAllBytes(new File(SHIPPED, "update.xml").toPath()), StandardCharsets.UTF_8)
                .replaceFirst("<latestVersionCode>\\d+", "<latestVersionCode>" + latest)
                .replaceFirst("<forceVersionCode>\\d+", "<forceVersionCode>" + force);
        Files.write(dir.toPath().resolve("update.xml"), xml.getBytes(StandardCharsets.UTF_8));
        HttpStub.route(8080, "/android_update/", HttpStub.files(dir));
    }

    private static Intent awaitNextActivity() {
        // At most 100 rounds of 50 ms, about five seconds of app running, before the test fails.
        for (int i = 0; i < 100; i++) {
            Intent next = AppHost.nextStartedActivity();
            if (next != null) {
                return next;
            }
            AppHost.run(50);
        }
        throw new AssertionError("the app started no activity");
    }

    private static AlertDialog awaitUpgradeDialog() {
        // Stops early once an AlertDialog is the latest dialog shown.
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof AlertDialog); i++) {
            AppHost.run(50);
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("no upgrade dialog", dialog);
        assertTrue(dialog.isShowing());
        // The title and both button labels pin this down as the upgrade prompt, so any other
        // AlertDialog fails here.
        assertEquals("升级提示", shadowOf(dialog).getTitle().toString());
        assertEquals("升级", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        return dialog;
    }

    @Test
    public void upToDateStartOpensHomeWithItsTabsAndDrawer() {
        SplashActivity splash = open(SplashActivity.class, null);
        assertEquals("版本号：1.0", ((TextView) splash.findViewById(R.id.versionCode)).getText().toString());

        Intent next = awaitNextActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The splash must finish itself when it hands over to home, so Back cannot return to it.
        assertTrue(splash.isFinishing());

        // Opens home with the very intent the splash sent, as Android would.
        HomeActivity home = open(HomeActivity.class, next);
        AppHost.run(200);
        assertTrue(home.findViewById(R.id.dl) instanceof DragLayout);
        String[] tags = {"MAIN_ACTIVITY", "MARKET_ACTIVITY", "CHART_ACTIVITY", "TRADE_ACTIVITY"};
        for (int i = 0; i < tags.length; i++) {
            TextView label = home.getTabWidget().getChildTabViewAt(i).findViewById(android.R.id.title);
            assertEquals(tags[i], label.getText().toString());
        }
        assertEquals("MAIN_ACTIVITY", home.getTabHost().getCurrentTabTag());
        assertTrue(home.getLocalActivityManager().getCurrentActivity() instanceof MainActivity);
    }

    @Test
    public void newerVersionUpgradeDownloadsTheFileAndOpensIt() throws IOException {
        // Latest 2 with force 1 gives an update that can be declined, as
        // optionalUpdateCancelGoesHome shows.
        serveUpdate(2, 1);
        SplashActivity splash = open(SplashActivity.class, null);
        awaitUpgradeDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper's pending tasks so the progress dialog the click raised is showing
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("正在下载更新", shadowOf(progress).getMessage().toString());

        Intent install = awaitNextActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        byte[] shipped = Files.readAllBytes(new File(SHIPPED, "HSWinner.apk").toPath());
        // The file the install intent points at must hold exactly the shipped bytes, so the
        // download wrote the whole response.
        assertArrayEquals(shipped, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        // The progress bar's maximum is the download's length in bytes.
        assertEquals(shipped.length, progress.getMax());
        assertTrue(!progress.isShowing());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void optionalUpdateCancelGoesHome() throws IOException {
        serveUpdate(2, 1);
        SplashActivity splash = open(SplashActivity.class, null);
        awaitUpgradeDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        Intent next = awaitNextActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void forcedUpdateCancelExits() throws IOException {
        // Raising force to 2 makes the same update compulsory, so cancelling exits instead of
        // going home.
        serveUpdate(2, 2);
        SplashActivity splash = open(SplashActivity.class, null);
        awaitUpgradeDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Gives the app 300 ms to act on the cancel before checking that it started nothing.
        AppHost.run(300);

        assertTrue(splash.isFinishing());
        assertNull(AppHost.nextStartedActivity());
    }

    @Test
    public void withoutNetworkSplashOpensHomeAfterOneSecond() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the splash skips the update check.
        shadowOf(cm).setActiveNetworkInfo(null);

        SplashActivity splash = open(SplashActivity.class, null);
        // Advances the paused looper's clock 1100 ms, past the one-second delay, without waiting
        // in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
