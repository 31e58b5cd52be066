package com.he.hswinner;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;

import com.he.hswinner.activity.SplashActivity;
import com.he.hswinner.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import stubs.StandIns;

/**
 * Starts the app on Robolectric the way Android does, against the stand-ins on loopback:
 * MyApplication (the manifest's application), the launcher SplashActivity, then each activity the
 * app itself starts, pausing, stopping and destroying the one it leaves or finishes. The main
 * looper runs for launch.seconds (default 60) while the app works; each screen reached and each
 * dialog shown is drawn to launch.screens (default target/screens) as a PNG, the last screen
 * again at the end. Not a test: surefire runs only *Test classes unless -Dtest=AppLauncher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        File screens = new File(System.getProperty("launch.screens", "target/screens"));
        long end = System.currentTimeMillis() + Long.getLong("launch.seconds", 60L) * 1000;
        StandIns.start();
        AppHost.bindServices();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<? extends Activity> current = Robolectric.buildActivity(SplashActivity.class).setup();
        int n = 1;
        AppHost.picture(current.get(), new File(screens, n + "-SplashActivity.png"));
        try {
            Dialog shown = null;
            while (System.currentTimeMillis() < end) {
                AppHost.run(200);
                AppHost.startServices();
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog != shown && dialog.isShowing()) {
                    shown = dialog;
                    AppHost.picture(dialog, new File(screens, ++n + "-dialog.png"));
                }
                Intent next = AppHost.nextStartedActivity();
                if (next != null && next.getComponent() == null) {
                    System.out.println("launch: the app asks the system for " + next);
                } else if (next != null) {
                    Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
                            .asSubclass(Activity.class);
                    ActivityController<? extends Activity> left = current.pause();
                    current = Robolectric.buildActivity(type, next).setup();
                    left.stop();
                    if (left.get().isFinishing()) {
                        left.destroy();
                    }
                    AppHost.run(1000);
                    AppHost.picture(current.get(), new File(screens, ++n + "-" + type.getSimpleName() + ".png"));
                    System.out.println("launch: " + type.getName());
                }
                if (current.get().isFinishing()) {
                    System.out.println("launch: the app finished " + current.get().getClass().getName());
                    break;
                }
            }
            AppHost.picture(current.get(), new File(screens, "last-" + current.get().getClass().getSimpleName() + ".png"));
            System.out.println("launch: screens in " + screens.getAbsolutePath());
        } finally {
            current.pause().stop().destroy();
            StandIns.stop();
        }
    }
}
