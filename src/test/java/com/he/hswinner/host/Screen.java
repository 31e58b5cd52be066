package com.he.hswinner.host;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

/**
 * The display's part, which Robolectric leaves out: frames drawn while the main looper runs
 * (scrolling views such as ViewPager move only in draw), and a finger drawn across a view.
 */
public final class Screen {
    private static Bitmap frame;

    private Screen() {
    }

    /** Runs the main looper for millis, drawing the window every 16 ms as a display would. */
    public static void frames(View window, long millis) {
        for (long t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (window.getWidth() > 0 && window.getHeight() > 0) {
                if (frame == null || frame.getWidth() != window.getWidth() || frame.getHeight() != window.getHeight()) {
                    frame = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
                }
                window.draw(new Canvas(frame));
            }
        }
    }

    /** A finger put down on the middle of the target and lifted, through the window. */
    public static void tap(View window, View target) {
        int[] at = new int[2];
        target.getLocationInWindow(at);
        float x = at[0] + target.getWidth() / 2f, y = at[1] + target.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        frames(window, 48);
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        frames(window, 600);
    }

    /**
     * A finger across 60% of the target's width, through the window as a touch screen delivers it:
     * direction -1 leftwards (to the next page), +1 rightwards. Then the frames let it settle.
     */
    public static void swipe(View window, View target, int direction) {
        int[] at = new int[2];
        target.getLocationInWindow(at);
        float w = target.getWidth(), y = at[1] + target.getHeight() / 2f;
        float from = at[0] + (direction < 0 ? w * 0.8f : w * 0.2f);
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int s = 1; s <= 6; s++) {
            frames(window, 16);
            window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    from + direction * w * 0.1f * s, y, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                from + direction * w * 0.6f, y, 0));
        frames(window, 600);
    }
}
