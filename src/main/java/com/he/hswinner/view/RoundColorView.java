/*
 * Draws a filled circle in the current color, red by default, with a 2-pixel gray outline.
 * setColor triggers a redraw with the new color.
 */
package com.he.hswinner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a color round view
 *
 */
public class RoundColorView extends View {
	private int color =  android.graphics.Color.rgb(255, 0, 0);
	public RoundColorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public RoundColorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public RoundColorView(Context context) {
		super(context);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		int left=0,top=0,right=0,bottom=0;
		// The radius is half the shorter canvas side and the centre sits at (radius, radius). On a
		// 200 by 100 canvas, a circle of radius 50 touches the left, top and bottom edges.
		int min = Math.min(canvas.getWidth(), canvas.getHeight()) / 2;
		left = bottom = min;
		top = right = min;
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(color);
		canvas.drawCircle(left , top , min, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(android.graphics.Color.rgb(100, 100, 100));
		paint.setStrokeWidth(2);
		canvas.drawCircle(left,right,min-1,paint);
		super.onDraw(canvas);
	}
public void setColor(int color){
	this.color = color;
	invalidate();
}

}
