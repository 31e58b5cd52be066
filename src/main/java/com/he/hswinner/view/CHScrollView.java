/*
 * Horizontal scroll view that hands its scroll offsets to the hosting MarketActivity. It reaches
 * that activity by casting the context, so it can only be created inside it. A touch down raises
 * the activity's suspended flag and this view's scrolling flag, and up or cancel lowers both. The
 * view being touched records itself as the activity's titleScrollView, so only that view forwards
 * scroll changes to syncScroll.
 */
package com.he.hswinner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.he.hswinner.activity.MarketActivity;

/**
 * Horizontal scroll view whose touch scrolling is passed on to MarketActivity
 * so that the other scroll views of the market list scroll along with it.
 */
public class CHScrollView extends HorizontalScrollView {
	MarketActivity marketActivity;
	private boolean scrolling = false;
	public CHScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		marketActivity=(MarketActivity)context;
	}
	public CHScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		marketActivity=(MarketActivity)context;
	}
	public CHScrollView(Context context) {
		super(context);
		marketActivity=(MarketActivity)context;
	}
	public boolean getScrolling(){
		return this.scrolling;
	}
	public void setScrolling(boolean scrolling) {
		this.scrolling = scrolling;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean isHandled = super.onInterceptTouchEvent(ev);
		if(ev.getAction()==MotionEvent.ACTION_DOWN){
			Log.e("CHScrollView", "onTouch.DOWN");
			scrolling = true;
			marketActivity.suspended=true;
			// Returning false on down lets child views still receive the press.
			return false;
		}
		return isHandled;
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		marketActivity.titleScrollView=this;
		boolean isHandled = super.onTouchEvent(ev);
		if(ev.getAction()!=MotionEvent.ACTION_DOWN){
			
			if(ev.getAction() == MotionEvent.ACTION_CANCEL ||ev.getAction() == MotionEvent.ACTION_UP){
				Log.e("CHScrollView", "收到onTouch.UPorCANCEL");
				scrolling = false;
				marketActivity.suspended=false;
			}
		} else {
			// Claiming the down event makes this view receive the rest of the gesture.
			isHandled = true;
		}
		return isHandled;
	}
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Only the view touched last forwards its offsets; any other instance runs the default
		// handling.
		if(marketActivity.titleScrollView==this){
			marketActivity.syncScroll(l,t,oldl, oldt);
		}else{
			super.onScrollChanged(l, t, oldl, oldt);
		}
		
	}
}
