/*
 * Splits the height into 27 equal bands, one label each, and maps a touch's y to a band. chosen
 * holds the band under the finger, or -1 when none; it sets the highlight colour and decides when
 * the listener fires. The listener, which may be null, is told only when the band changes, not on
 * every move.
 */
package com.he.hswinner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical letter index (A to Z, then "#"). Touching or sliding over it reports each newly touched
 * letter through the listener.
 */
public class MyLetterView extends View {
	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y",
			"Z", "#" };
	private StringListener listener;
	private int chosen = -1;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MyLetterView(Context context) {
		super(context);
	}

	public MyLetterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyLetterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnTouchingLetterChangedListener(StringListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Example: a height of 540 gives 20 px per letter, and y 105 maps to 105/540*27 =
			// 5.25, index 5, "F". A touch above or below the view gives an out-of-range index,
			// which the next line clamps.
			int index = (int) (event.getY() / getHeight() * LETTERS.length);
			index = Math.max(0, Math.min(LETTERS.length - 1, index));
			if (index != chosen) {
				chosen = index;
				// Dims the background while a finger is down; ACTION_UP or ACTION_CANCEL clears it
				// again.
				setBackgroundColor(0x40000000);
				invalidate();
				if (listener != null) {
					listener.onResult(LETTERS[index]);
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			chosen = -1;
			setBackgroundColor(Color.TRANSPARENT);
			invalidate();
			return true;
		// Returning true for every action keeps the rest of the gesture coming to this view after
		// ACTION_DOWN.
		default:
			return true;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cell = (float) getHeight() / LETTERS.length;
		// The text size is capped by both the cell height and the view width, so labels fit a
		// short or narrow strip.
		paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == chosen ? Color.rgb(51, 153, 255) : Color.GRAY);
			// The baseline sits 80% of the way down each cell.
			canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 1) - cell * 0.2f, paint);
		}
	}
}
