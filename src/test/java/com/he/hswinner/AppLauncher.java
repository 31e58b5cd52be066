package com.he.hswinner;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.he.hswinner.activity.SplashActivity;
import com.he.hswinner.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import stubs.HttpStub;

/**
 * Starts the app on Robolectric the way Android does, against the stand-ins on loopback:
 * MyApplication, then the launcher SplashActivity, then each activity the app itself starts.
 * The main looper runs for launch.seconds (default 60) while the app works; each screen reached
 * (and each dialog it shows) is drawn to launch.screens (default target/screens) as a PNG.
 * Not a test: surefire runs only *Test classes unless -Dtest=AppLauncher names it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        File screens = new File(System.getProperty("launch.screens", "target/screens"));
        long end = System.currentTimeMillis() + Long.getLong("launch.seconds", 60L) * 1000;
        HttpStub.start(8080);
        AppHost.bindServices();
        try {
            Activity current = Robolectric.buildActivity(SplashActivity.class).setup().get();
            int n = 1;
            AppHost.picture(current, new File(screens, n + "-SplashActivity.png"));
            Dialog shown = null;
            while (System.currentTimeMillis() < end) {
                AppHost.run(200);
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog != shown && dialog.isShowing()) {
                    shown = dialog;
                    AppHost.picture(dialog, new File(screens, ++n + "-dialog.png"));
                }
                Intent next = AppHost.nextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
                            .asSubclass(Activity.class);
                    current = Robolectric.buildActivity(type, next).setup().get();
                    AppHost.run(1000);
                    AppHost.picture(current, new File(screens, ++n + "-" + type.getSimpleName() + ".png"));
                    System.out.println("launch: " + type.getName());
                }
            }
            AppHost.picture(current, new File(screens, "last-" + current.getClass().getSimpleName() + ".png"));
        } finally {
            HttpStub.stop();
        }
    }
}
