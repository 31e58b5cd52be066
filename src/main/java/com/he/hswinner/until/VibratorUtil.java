package com.he.hswinner.until;

import android.app.Activity;
import android.app.Service;
import android.os.Vibrator;

/**
 * Apply the vibration provider, simple encapsulation.
 */
public class VibratorUtil {
	/**
	 * Vibrates for the given number of milliseconds.
	 */
      public static void vibrate(final Activity activity, long milliseconds) { 
          // The app needs the VIBRATE permission, otherwise vibrate throws a SecurityException.
          Vibrator vib = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
          vib.vibrate(milliseconds); 
      }
}
