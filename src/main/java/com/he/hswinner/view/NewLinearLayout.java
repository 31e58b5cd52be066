/*
 * Row layout that pads children narrower than minChildWidth, which is read from the first
 * attribute of the newLinearLayout styleable with 300 pixels as the default. Measuring fixes the
 * row width at that minimum times the child count. Layout then centres each narrower child by
 * giving it equal side margins before the normal LinearLayout pass.
 */
package com.he.hswinner.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.he.hswinner.R;

public class NewLinearLayout  extends LinearLayout{

	private int minChildWidth;

	public NewLinearLayout(Context context) {
		this(context,null);
	}

	public NewLinearLayout(Context context, AttributeSet attrs) { 
		super(context, attrs);
	        TypedArray attributes = context.obtainStyledAttributes(attrs,
	        		R.styleable.newLinearLayout);
	        try {
	            minChildWidth = attributes.getDimensionPixelSize(0, 300);
			} finally {
	            attributes.recycle();
	        }
	}


	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		for(int i=0;i<count;i++){
			View v = getChildAt(i);
			  
			if(v!=null&&v.getMeasuredWidth()<minChildWidth){
				// Example: a minimum of 300 and a child measured at 200 give a margin of 50 on
				// each side.
				int margin = (minChildWidth-v.getMeasuredWidth())/2;
				LayoutParams layoutParams = (LayoutParams)(v.getLayoutParams());
				layoutParams.setMargins(margin, 0, margin, 0);
				v.setLayoutParams(layoutParams);
			}
		} 
	super.onLayout(changed, l, t, r, b);
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getChildCount();
		int width = minChildWidth*count;
		widthMeasureSpec= MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	 
	
	
}
