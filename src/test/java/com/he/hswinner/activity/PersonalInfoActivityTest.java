package com.he.hswinner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.he.hswinner.R;
import com.he.hswinner.activity.image.CropImageActivity;
import com.he.hswinner.socket.SocketManager;
import com.he.hswinner.until.MyApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalInfoActivityTest {

    @Rule
    public final StandInSession session = new StandInSession();

    /** What the camera app does: writes a photo (noise, so it takes several upload slices). */
    private static String takePhoto(File file) throws Exception {
        // Random pixels from a fixed seed compress poorly, so the 320x240 JPEG at quality 95 is
        // large and identical on every run.
        Bitmap photo = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        Random random = new Random(7);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 320; x++) {
                photo.setPixel(x, y, 0xff000000 | random.nextInt(0xffffff));
            }
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file.getPath();
    }

    @Test
    public void avatarIsCroppedUploadedAndDownloadedAgain() throws Exception {
        String user = StandInSession.newUser("secret1");
        StandInSession.signIn(user, "secret1");
        final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        StandInSession.settle();

        // The camera step (picker dialog -> camera app) is the system's; here it returns a photo
        // at the path the screen chose (the host can't start the camera with a file:// output).
        info.imagePath = takePhoto(new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg"));
        // The result carries no intent data, so the photo reaches the screen only through
        // imagePath, which must be set first.
        info.onActivityResult(100, Activity.RESULT_OK, null);

        // The crop request is the screen's next started-for-result intent. Building
        // CropImageActivity from it and handing its result back plays the system's part.
        Intent cropIntent = shadowOf(info).getNextStartedActivityForResult().intent;
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        crop.findViewById(R.id.crop_ok).performClick();
        shadowOf(info).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());

        // The reply sets the picture on the reader thread, then the main thread closes the dialog.
        assertTrue(StandInSession.until(() -> app.getShareImage() != null && !info.loadingDialog.isShowing(), 20000));

        // A new screen without the kept picture asks the server for it.
        app.setShareImage(null);
        final PersonalInfoActivity again = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        assertTrue(StandInSession.until(() -> again.avatarBitmap != null, 10000));
        // The fetched avatar must be 200 pixels wide, not the photo's 320, so what came back is
        // the cropped image.
        assertEquals(200, again.avatarBitmap.getWidth());
        assertNotNull(app.getShareImage());
    }

    @Test
    public void logOffEndsTheSessionAndReturnsHome() throws Exception {
        String user = StandInSession.newUser("secret1");
        StandInSession.signIn(user, "secret1");
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();

        // The log-off checks run at once, without settling: the session is ended, autoLogin is
        // off, home is started with ISOPEN, and the screen is finishing.
        info.findViewById(R.id.layout_log_off).performClick();
        assertFalse(SocketManager.getInstance().isLoggedIn());
        // The default of true makes this fail if the key is absent, so autoLogin must actually be
        // written as false.
        assertFalse(info.getSharedPreferences("data", 0).getBoolean("autoLogin", true));
        Intent home = shadowOf(info).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("ISOPEN", false));
        assertTrue(info.isFinishing());
    }
}
