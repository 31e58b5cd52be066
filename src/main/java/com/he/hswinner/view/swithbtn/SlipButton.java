/*
 * Draws a rounded track and a round knob from one boolean, checked. Each release after a press
 * flips it and tells the listener. setCheck changes it from code and only redraws, so the listener
 * is not called.
 */
package com.he.hswinner.view.swithbtn;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * On/off slide switch. A tap flips it and tells the listener; setCheck only sets the state shown
 * and tells no one.
 */
public class SlipButton extends View {
	private boolean checked = false;
	private SwitchListener listener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();

	public SlipButton(Context context) {
		super(context);
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlipButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setCheck(boolean checked) {
		this.checked = checked;
		invalidate();
	}

	public boolean isChecked() {
		return checked;
	}

	public void setOnSwitchListener(SwitchListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for 52x28 dp by default, for example 104x56 px at density 2. resolveSize still lets
		// an exact or smaller parent size win.
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (28 * density), heightMeasureSpec));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			// A disabled switch consumes nothing, so its touches pass on and the state cannot
			// change.
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Returning true on ACTION_DOWN is what makes the later ACTION_UP arrive here.
			return true;
		case MotionEvent.ACTION_UP:
			// Flips on any release after a press, wherever the finger ends up; there is no hit
			// test.
			checked = !checked;
			invalidate();
			if (listener != null) {
				listener.onChanged(checked);
			}
			return true;
		default:
			return true;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		// The radius is half the height, so the track's ends are semicircles and the knob fits its
		// height.
		float radius = h / 2f;
		// Track: green when on, grey when off.
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(checked ? Color.rgb(76, 217, 100) : Color.rgb(200, 200, 200));
		rect.set(0, 0, w, h);
		canvas.drawRoundRect(rect, radius, radius, paint);
		// Knob: on the right when on, on the left when off.
		paint.setColor(Color.WHITE);
		float cx = checked ? w - radius : radius;
		// The knob's centre is one radius from the chosen edge. Drawing it at radius - 2 leaves a
		// 2 px ring of track colour around it.
		canvas.drawCircle(cx, radius, radius - 2, paint);
	}
}
