package com.he.hswinner.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * Side drawer. The first child is the menu, the second the main content. Opening slides the
 * content to the right by 60% of the width, uncovering the menu; closing slides it back. While
 * open, a tap on the content closes the drawer. Dragging the content by hand works only when
 * setChange(true) allows it.
 */
public class DragLayout extends FrameLayout {
	private static final int FRAME_MS = 16;
	private View menuView;
	private View mainView;
	private ViewListener dragListener;
	/** Whether the drawer follows a horizontal drag. */
	private boolean change = true;
	private Scroller scroller;
	private int range;
	/** Current left edge of the content. */
	private int offset;
	private float downX, downY, lastX;
	private boolean dragging;
	private int touchSlop;
	private Runnable stepper = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				moveTo(scroller.getCurrX());
				postDelayed(this, FRAME_MS);
			} else {
				moveTo(scroller.getFinalX());
				if (dragListener != null) {
					dragListener.onStop();
				}
			}
		}
	};

	public DragLayout(Context context) {
		this(context, null);
	}

	public DragLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DragLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setDragListener(ViewListener dragListener) {
		this.dragListener = dragListener;
	}

	public void setChange(boolean change) {
		this.change = change;
	}

	public void open() {
		slideTo(range);
	}

	public void close() {
		slideTo(0);
	}

	private void slideTo(int target) {
		removeCallbacks(stepper);
		if (range == 0) {
			// Not measured yet: a later layout puts the content at the target straight away.
			offset = target == 0 ? 0 : -1;
			return;
		}
		if (target == offset) {
			return;
		}
		if (dragListener != null) {
			dragListener.onStart();
		}
		animateTo(target);
	}

	private void animateTo(int target) {
		scroller.startScroll(offset, 0, target - offset, 0, 300);
		post(stepper);
	}

	private void moveTo(int x) {
		x = Math.max(0, Math.min(range, x));
		if (mainView != null) {
			mainView.offsetLeftAndRight(x - mainView.getLeft());
		}
		offset = x;
		if (dragListener != null && range > 0) {
			dragListener.onChange((float) offset / range);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		menuView = getChildAt(0);
		mainView = getChildAt(1);
		range = getMeasuredWidth() * 6 / 10;
		if (menuView != null) {
			menuView.measure(MeasureSpec.makeMeasureSpec(range, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (offset < 0) {
			// open() was called before the first measure.
			offset = range;
		}
		offset = Math.min(offset, range);
		int h = bottom - top;
		if (menuView != null) {
			menuView.layout(0, 0, range, h);
		}
		if (mainView != null) {
			mainView.layout(offset, 0, offset + (right - left), h);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			dragging = false;
			// While open, touches on the content belong to the drawer.
			return offset > 0 && ev.getX() >= offset;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			if (change && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				startDrag();
				return true;
			}
			return false;
		default:
			return false;
		}
	}

	private void startDrag() {
		dragging = true;
		removeCallbacks(stepper);
		scroller.forceFinished(true);
		if (dragListener != null) {
			dragListener.onStart();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			return offset > 0 || change;
		case MotionEvent.ACTION_MOVE:
			if (change) {
				if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
					startDrag();
				}
				if (dragging) {
					moveTo(offset + (int) (ev.getX() - lastX));
				}
			}
			lastX = ev.getX();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				// Released past half way it opens, otherwise it closes.
				int target = offset > range / 2 ? range : 0;
				if (target == offset) {
					if (dragListener != null) {
						dragListener.onStop();
					}
				} else {
					animateTo(target);
				}
			} else if (offset > 0) {
				close();
			}
			return true;
		default:
			return true;
		}
	}
}
