/*
 * Drives a nickname change end to end under Robolectric. It signs a new user in through
 * StandInSession, then opens PersonalInfoActivity. Clicking the nickname label starts
 * ChangeNicknameActivity for a result, the test submits a new name, and it hands the result back
 * to the info screen by hand. The checks read the session server's stored nickname, the label, the
 * latest toast and the title text held in MyApplication's market data.
 */
package com.he.hswinner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.he.hswinner.R;
import com.he.hswinner.until.MyApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangeNicknameActivityTest {
    /**
     * The rule's server field is where the test reads the saved nickname back after the submit.
     */
    @Rule
    public final StandInSession session = new StandInSession();

    @Test
    public void newNicknameIsSavedAndShown() throws Exception {
        String user = StandInSession.newUser("secret1");
        StandInSession.signIn(user, "secret1");
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        TextView nickname = (TextView) info.findViewById(R.id.info_nick_name);
        // A new user's nickname starts as its account name, so the label shows the user id before
        // any change.
        assertEquals(user, nickname.getText().toString());
        StandInSession.settle();

        nickname.performClick();
        // The click starts the editor for a result; this same intent builds the editor and is
        // later matched by receiveResult.
        Intent open = shadowOf(info).getNextStartedActivityForResult().intent;
        final ChangeNicknameActivity change = Robolectric.buildActivity(ChangeNicknameActivity.class, open).setup().get();
        ((EditText) change.findViewById(R.id.login_accountno)).setText("银河交易员");
        change.findViewById(R.id.login_btn_submit).performClick();
        // The editor finishes after submitting, so the test waits for that before it reads the
        // server's value.
        assertTrue(StandInSession.until(change::isFinishing, 8000));
        assertEquals("银河交易员", session.server.nickname(user));

        // Robolectric does not carry a result between separately built activities, so the editor's
        // result code and intent are passed in here; that is what updates the label.
        shadowOf(info).receiveResult(open, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        assertEquals("银河交易员", nickname.getText().toString());
        assertEquals("昵称修改成功", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertEquals("银河交易员", ((MyApplication) RuntimeEnvironment.getApplication()).getMarketData().getTitleText());
    }
}
