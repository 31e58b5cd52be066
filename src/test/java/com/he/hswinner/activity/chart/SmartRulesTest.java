package com.he.hswinner.activity.chart;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.he.hswinner.R;
import com.he.hswinner.model.DrawOptions;
import com.he.hswinner.until.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * How the smart screen decides between the VIP panel, the trial offer and the buy panel from what
 * the login reported (VIP type and expiry, server time, trial end).
 */
@RunWith(RobolectricTestRunner.class)
public class SmartRulesTest {
    private static final String NOW = "2026-12-16 04:00:00";

    /** The smart screen opened with this login report (null: not logged in). */
    private static SmartActivity screen(DrawOptions login) {
        ((MyApplication) RuntimeEnvironment.getApplication()).setMarketData(login);
        return Robolectric.buildActivity(SmartActivity.class).setup().get();
    }

    private static DrawOptions login(int vip, String expiry, String trialEnd) {
        DrawOptions login = new DrawOptions();
        login.setLineWidth(vip);
        login.setLabelText(expiry);
        login.setTooltipText(NOW);
        login.setHintText(trialEnd);
        return login;
    }

    private static String shown(SmartActivity smart) {
        String panels = "";
        if (smart.vipLayout.getVisibility() == View.VISIBLE) {
            panels += "vip:" + smart.timeText.getText();
        }
        if (smart.tryLayout.getVisibility() == View.VISIBLE) {
            panels += "try";
        }
        if (smart.buyLayout.getVisibility() == View.VISIBLE) {
            panels += "buy";
        }
        return panels;
    }

    @Test
    public void vipAndTrialDecideThePanel() {
        assertEquals("buy", shown(screen(null))); // logged out
        assertEquals("vip:到期时间：2027-01-15 00:00:00", shown(screen(login(1, "2027-01-15 00:00:00", ""))));
        assertEquals("try", shown(screen(login(1, "2026-12-01 00:00:00", "")))); // VIP expired, no trial taken
        assertEquals("vip:您还可以试用：3天", shown(screen(login(0, "NULL", "2026-12-19 04:00:00"))));
        assertEquals("buy", shown(screen(login(0, "NULL", "2026-12-13 04:00:00")))); // trial over
    }

    @Test
    public void aTrialReplyShowsTheDaysLeft() {
        SmartActivity smart = screen(login(0, "NULL", ""));
        smart.loadingDialog = new Dialog(smart);
        // the trial reply (69) set the trial end; SmartHandler 1 shows the days left
        smart.app.getMarketData().setHintText("2026-12-18 10:00:00");
        smart.handler.sendEmptyMessage(1);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("vip:您还可以试用：2天", shown(smart));
        // an end already past is no days left, not its count turned positive
        smart.app.getMarketData().setHintText("2026-12-13 04:00:00");
        smart.handler.sendEmptyMessage(1);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("vip:您还可以试用：0天", shown(smart));
    }
}
