/*
 * Builds StopSettingDialog directly on the application context with a Ticket and a main-looper
 * Handler, then sets the stop inputs. The dialog's reaction is read from the handler's message
 * queue or from the input text. The confirm check looks only at which message code the handler
 * holds, without running the looper.
 */
package com.he.hswinner.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.he.hswinner.R;
import com.he.hswinner.model.Ticket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StopSettingDialogTest {

    /** A long position at rate 2500: take-profit must lie above the rate, stop-loss below. */
    @Test
    public void confirmRejectsStopsOnTheWrongSideOfTheRate() {
        Ticket order = new Ticket(true);
        order.setTaxed(true);
        order.setRate(2500f);
        order.setPrice(2490f);
        order.setProductType("AG");
        Handler handler = new Handler(Looper.getMainLooper());
        // The dialog reports through this handler, and the messages stay queued because the looper
        // is not advanced. That lets hasMessages observe them.
        StopSettingDialog dialog = new StopSettingDialog(RuntimeEnvironment.getApplication(), order, handler);

        // Take-profit 2400 is below the rate 2500, and the click queues message 13.
        dialog.profitInput.setText("2400");
        dialog.findViewById(R.id.confirm_btn).performClick();
        assertTrue(handler.hasMessages(13));

        // Cleared so that the next check sees only what the second click posts.
        handler.removeMessages(13);
        // Take-profit 2600 is above the rate, so message 13 is no longer posted. Stop-loss 2550 is
        // also above the rate, and the dialog posts 14.
        dialog.profitInput.setText("2600");
        dialog.lossInput.setText("2550");
        dialog.findViewById(R.id.confirm_btn).performClick();
        assertFalse(handler.hasMessages(13));
        assertTrue(handler.hasMessages(14));
    }

    /** For oil a lone "." in either stop field reads as 0 instead of failing to parse. */
    @Test
    public void oilStopFieldsReadALoneDotAsZero() {
        Ticket order = new Ticket(true);
        order.setProductType("MOIL");
        StopSettingDialog dialog = new StopSettingDialog(RuntimeEnvironment.getApplication(), order,
                new Handler(Looper.getMainLooper()));

        // For MOIL the input rewrites a lone dot to 0 as soon as it is set, visible straight away
        // through getText.
        dialog.lossInput.setText(".");
        dialog.profitInput.setText(".");
        assertEquals("0", dialog.lossInput.getText().toString());
        assertEquals("0", dialog.profitInput.getText().toString());
    }
}
