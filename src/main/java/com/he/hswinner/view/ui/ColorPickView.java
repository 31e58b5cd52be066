package com.he.hswinner.view.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

/**
 * Colour palette: hue runs left to right; the upper half goes from white down to the full colour,
 * the lower half from the full colour down to black. Touching or dragging picks the colour under
 * the finger.
 */
public class ColorPickView extends View {
	private static final int[] HUES = { Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
			Color.BLUE, Color.MAGENTA, Color.RED };
	private int viewHeight;
	private int viewWidth;
	private int setedColor;
	/** Marker position, or -1 until laid out. */
	private float markX = -1, markY = -1;
	private Paint huePaint = new Paint();
	private Paint whitePaint = new Paint();
	private Paint blackPaint = new Paint();
	private Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * The first size is the height and the second the width: callers pass the longer side first
	 * in portrait (1.2 × screen width), which only fits the screen as a height.
	 */
	public ColorPickView(Context context, int height, int width, int initColor) {
		super(context);
		this.viewHeight = height;
		this.viewWidth = width;
		this.setedColor = initColor;
		markPaint.setStyle(Paint.Style.STROKE);
		markPaint.setStrokeWidth(3);
	}

	public int getSetedColor() {
		return setedColor;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(viewWidth, widthMeasureSpec),
				resolveSize(viewHeight, heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		huePaint.setShader(new LinearGradient(0, 0, w, 0, HUES, null, Shader.TileMode.CLAMP));
		whitePaint.setShader(new LinearGradient(0, 0, 0, h / 2f, Color.WHITE, 0x00FFFFFF,
				Shader.TileMode.CLAMP));
		blackPaint.setShader(new LinearGradient(0, h / 2f, 0, h, 0x00000000, Color.BLACK,
				Shader.TileMode.CLAMP));
		// Places the marker where the current colour lies on the palette.
		float[] hsv = new float[3];
		Color.colorToHSV(setedColor, hsv);
		markX = hsv[0] / 360f * w;
		markY = hsv[2] >= 1f ? hsv[1] * h / 2f : h / 2f + (1f - hsv[2]) * h / 2f;
	}

	/**
	 * Colour of the palette at (x, y), the same rule the gradients draw.
	 */
	private int colorAt(float x, float y) {
		int w = getWidth(), h = getHeight();
		float hue = Math.max(0f, Math.min(359.9f, x / w * 360f));
		float half = h / 2f;
		float sat = y < half ? y / half : 1f;
		float val = y < half ? 1f : 1f - (y - half) / half;
		return Color.HSVToColor(new float[] { hue, Math.max(0f, Math.min(1f, sat)),
				Math.max(0f, Math.min(1f, val)) });
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			markX = Math.max(0, Math.min(getWidth() - 1, event.getX()));
			markY = Math.max(0, Math.min(getHeight() - 1, event.getY()));
			setedColor = colorAt(markX, markY);
			invalidate();
			return true;
		default:
			return true;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawRect(0, 0, getWidth(), getHeight(), huePaint);
		canvas.drawRect(0, 0, getWidth(), getHeight() / 2f, whitePaint);
		canvas.drawRect(0, getHeight() / 2f, getWidth(), getHeight(), blackPaint);
		if (markX >= 0) {
			markPaint.setColor(Color.WHITE);
			canvas.drawCircle(markX, markY, 14, markPaint);
			markPaint.setColor(Color.BLACK);
			canvas.drawCircle(markX, markY, 17, markPaint);
		}
	}
}
