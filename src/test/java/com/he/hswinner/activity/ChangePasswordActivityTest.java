/*
 * Checks password changes reached from the personal-info screen. After signing a new user in, it
 * opens ChangePasswordActivity from the info screen's change-password row and submits twice on
 * that one screen. A wrong old password must keep the screen open, show the failure toast and
 * leave the server's password unchanged. The right one must finish the screen and store the new
 * password on the server and in the "data" preferences. Once the result is passed back, the info
 * screen shows the success toast.
 */
package com.he.hswinner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.he.hswinner.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {
    @Rule
    public final StandInSession session = new StandInSession();

    /**
     * Types the old password into the field with the account-number id and the new one into both
     * new and confirm fields, so they always match, then submits. It returns the screen for
     * chaining.
     */
    private static ChangePasswordActivity change(ChangePasswordActivity screen, String old, String now) {
        ((EditText) screen.findViewById(R.id.login_accountno)).setText(old);
        ((EditText) screen.findViewById(R.id.login_password)).setText(now);
        ((EditText) screen.findViewById(R.id.password_confirm)).setText(now);
        screen.findViewById(R.id.login_btn_submit).performClick();
        return screen;
    }

    @Test
    public void rightOldPasswordChangesItAndAWrongOneIsRefused() throws Exception {
        String user = StandInSession.newUser("secret1");
        StandInSession.signIn(user, "secret1");
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        StandInSession.settle();
        info.findViewById(R.id.layout_change_password).performClick();
        Intent open = shadowOf(info).getNextStartedActivityForResult().intent;
        final ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class, open).setup().get();

        change(screen, "notmine1", "newpass2");
        // The refused attempt leaves the screen open, so the only sign of it is the latest toast
        // text.
        assertTrue(StandInSession.until(() -> "修改密码失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 8000));
        assertFalse(screen.isFinishing());
        assertEquals("secret1", session.server.password(user));

        // The same screen instance is reused, so this submission comes after the refused one on
        // unchanged views.
        change(screen, "secret1", "newpass2");
        assertTrue(StandInSession.until(screen::isFinishing, 8000));
        assertEquals("newpass2", session.server.password(user));
        // Mode 0 opens the private "data" preferences; the default "" would show if nothing was
        // saved.
        assertEquals("newpass2", screen.getSharedPreferences("data", 0).getString("password", ""));
        // Only the result code is handed back; the result intent is passed as null.
        shadowOf(info).receiveResult(open, shadowOf(screen).getResultCode(), null);
        assertEquals("修改密码成功", String.valueOf(ShadowToast.getTextOfLatestToast()));
    }
}
