/*
 * Stand-in for kankan.wheel.widget.WheelView of the android-wheel widget (kankan.wheel,
 * Apache-2.0), which no Maven registry serves. Only what the app uses: built from XML, given an
 * ArrayWheelAdapter, a number of visible items, a current item and changing listeners. It draws
 * the visible items with the current one in the middle band, and a vertical drag scrolls it item
 * by item (a tap above or below the band selects that item); each change of the current item is
 * told to the changing listeners, as in the original.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * A vertical wheel picker.
 */
public class WheelView extends View {

	private static final int DEF_VISIBLE_ITEMS = 5;

	private ArrayWheelAdapter<?> viewAdapter;
	private int currentItem = 0;
	private int visibleItems = DEF_VISIBLE_ITEMS;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint bandPaint = new Paint();
	private final int itemHeight;
	private final int touchSlop;

	/** Pixels the items are dragged down (positive) or up (negative) from their rest place. */
	private float scrollingOffset;
	private float lastTouchY;
	private float downY;
	private boolean dragged;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
				context.getResources().getDisplayMetrics());
		itemPaint.setTextSize(textSize);
		itemPaint.setColor(Color.GRAY);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		currentPaint.setTextSize(textSize);
		currentPaint.setColor(Color.BLACK);
		currentPaint.setTextAlign(Paint.Align.CENTER);
		bandPaint.setColor(Color.LTGRAY);
		bandPaint.setStrokeWidth(2);
		itemHeight = (int) (textSize * 2);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setViewAdapter(ArrayWheelAdapter<?> viewAdapter) {
		this.viewAdapter = viewAdapter;
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Makes index the current item; an index outside the items is ignored. Listeners are told
	 * when the index changes.
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0 || index < 0 || index >= count) {
			return;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int getItemsCount() {
		return viewAdapter != null ? viewAdapter.getItemsCount() : 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float maxWidth = 0;
		for (int i = 0; i < getItemsCount(); i++) {
			CharSequence text = viewAdapter.getItemText(i);
			if (text != null) {
				maxWidth = Math.max(maxWidth, currentPaint.measureText(text.toString()));
			}
		}
		int width = (int) maxWidth + itemHeight + getPaddingLeft() + getPaddingRight();
		int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, bandPaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, bandPaint);
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= getItemsCount()) {
				continue;
			}
			CharSequence text = viewAdapter.getItemText(index);
			if (text == null) {
				continue;
			}
			Paint paint = i == 0 ? currentPaint : itemPaint;
			float y = centerY + i * itemHeight + scrollingOffset;
			float baseline = y - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(text.toString(), centerX, baseline, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			downY = lastTouchY = event.getY();
			dragged = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(event.getY() - downY) > touchSlop) {
				dragged = true;
			}
			if (dragged) {
				scrollBy(event.getY() - lastTouchY);
				lastTouchY = event.getY();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (!dragged) {
				// A tap on an item above or below the band makes it current.
				int steps = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
				setCurrentItem(Math.max(0, Math.min(getItemsCount() - 1, currentItem + steps)));
				performClick();
			}
			scrollingOffset = 0;
			invalidate();
			return true;
		case MotionEvent.ACTION_CANCEL:
			scrollingOffset = 0;
			invalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Moves the items by dy pixels; each half item passed makes the neighbour current.
	 */
	private void scrollBy(float dy) {
		scrollingOffset += dy;
		while (scrollingOffset > itemHeight / 2f && currentItem > 0) {
			scrollingOffset -= itemHeight;
			setCurrentItem(currentItem - 1);
		}
		while (scrollingOffset < -itemHeight / 2f && currentItem < getItemsCount() - 1) {
			scrollingOffset += itemHeight;
			setCurrentItem(currentItem + 1);
		}
		// At either end the items move no further than half an item.
		if (currentItem == 0 && scrollingOffset > itemHeight / 2f) {
			scrollingOffset = itemHeight / 2f;
		}
		if (currentItem == getItemsCount() - 1 && scrollingOffset < -itemHeight / 2f) {
			scrollingOffset = -itemHeight / 2f;
		}
		invalidate();
	}
}
