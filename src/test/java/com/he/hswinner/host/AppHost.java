package com.he.hswinner.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.he.hswinner.socket.SocketService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * The host's part that Android does and Robolectric leaves to the test: creating the app's bound
 * and started services, running the main looper while background threads work, and drawing a screen.
 */
public final class AppHost {
    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private static int startId;

    private AppHost() {
    }

    /**
     * Android creates SocketService when SocketManager binds it (BIND_AUTO_CREATE); Robolectric
     * creates nothing, so the service is created here and handed to every bind.
     */
    public static SocketService bindServices() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<SocketService> controller = Robolectric.buildService(SocketService.class).create();
        endServices();
        services.put(SocketService.class.getName(), controller);
        SocketService service = controller.get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, SocketService.class), service.onBind(new Intent()));
        return service;
    }

    /**
     * Android creates a service the app starts (once) and calls its onStartCommand; Robolectric
     * only records the intent. Done here for each service started since the last call.
     */
    public static void startServices() throws ClassNotFoundException {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> controller = services.get(name);
            if (controller == null) {
                controller = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                services.put(name, controller);
            }
            controller.withIntent(intent).startCommand(0, ++startId);
        }
    }

    /** Android ends the app's services with its process: each one made here is destroyed. */
    public static void endServices() {
        for (ServiceController<? extends Service> controller : services.values()) {
            controller.destroy();
        }
        services.clear();
    }

    /** Runs the main looper for about millis of real time, in steps, as background threads post. */
    public static void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        } while (System.currentTimeMillis() < end);
    }

    /** The next activity the app started (through any of its activities), or null. */
    public static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The next activity of this class the app started, or null; others started before it are dropped. */
    public static Intent nextStartedActivity(Class<?> activity) {
        Intent intent;
        while ((intent = nextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(activity.getName())) {
                return intent;
            }
        }
        return null;
    }

    /** Drops the activities the app started so far. */
    public static void clearStartedActivities() {
        while (nextStartedActivity() != null) {
        }
    }

    /** Draws the activity's window into a PNG (needs @GraphicsMode(NATIVE) to show anything). */
    public static void picture(Activity activity, File file) throws IOException {
        picture(activity.getWindow().getDecorView(), file);
    }

    public static void picture(Dialog dialog, File file) throws IOException {
        picture(dialog.getWindow().getDecorView(), file);
    }

    public static void picture(View view, File file) throws IOException {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
