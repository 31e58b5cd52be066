/*
 * Checks registration by mobile against the session's server: the code button must bring the
 * sent-code toast, a submit with any other code must bring "注册失败" and leave the screen open, and a
 * submit with the code the server issued must bring "注册成功", finish the screen with RESULT_OK and
 * the phone as "account", and leave the new password on the server.
 */
package com.he.hswinner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.he.hswinner.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    @Rule
    public final StandInSession session = new StandInSession();

    /**
     * Polls for up to 8 s, because the server answers off the main thread; String.valueOf turns a
     * missing toast into "null", so equals never meets null.
     */
    private static boolean toast(String text) throws Exception {
        return StandInSession.until(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 8000);
    }

    @Test
    public void registersWithTheCodeSentAndNotWithAnother() throws Exception {
        // The last four digits of nanoTime, zero-padded, make the number, e.g. 1234567 % 10000 =
        // 4567 gives "18700004567", so separate runs rarely reuse a phone.
        String phone = "1870000" + String.format("%04d", (int) (System.nanoTime() % 10000));
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                new Intent().putExtra("byMobile", true)).setup().get();
        ((EditText) register.findViewById(R.id.login_accountno)).setText(phone);
        register.findViewById(R.id.identify_btn).performClick();
        assertTrue(toast("验证码已发送，请耐心等待"));
        // Read only after the sent-code toast, so the server has already issued the code for this
        // phone.
        String code = session.server.verificationCode(phone);

        ((EditText) register.findViewById(R.id.login_password)).setText("abc123");
        ((EditText) register.findViewById(R.id.password_confirm)).setText("abc123");
        ((CheckBox) register.findViewById(R.id.checkBox)).setChecked(true);
        ((EditText) register.findViewById(R.id.identify_code)).setText(code.equals("000000") ? "111111" : "000000");
        // The code typed above is "111111" when the sent one is "000000" and "000000" otherwise,
        // so it can never equal the sent code.
        register.findViewById(R.id.login_btn_submit).performClick();
        assertTrue(toast("注册失败"));
        // The screen must stay open so the second submit reaches the same form.
        assertFalse(register.isFinishing());

        ((EditText) register.findViewById(R.id.identify_code)).setText(code);
        register.findViewById(R.id.login_btn_submit).performClick();
        assertTrue(toast("注册成功"));
        assertTrue(register.isFinishing());
        // The result is checked through the shadow because nothing here receives it.
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertEquals(phone, shadowOf(register).getResultIntent().getStringExtra("account"));
        assertEquals("abc123", session.server.password(phone));
    }
}
