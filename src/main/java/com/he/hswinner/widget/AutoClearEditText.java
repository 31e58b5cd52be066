/*
 * Keeps the right compound drawable in step with focus and text. updateClearIcon puts the clear
 * icon there only while the field is focused and not empty, and it runs again on every text and
 * focus change. Releasing over that drawable's strip empties the text, which hides the icon again
 * through onTextChanged.
 */
package com.he.hswinner.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.he.hswinner.R;

/**
 * EditText showing a clear icon on its right while it has focus and text; tapping the icon
 * empties the text.
 */
public class AutoClearEditText extends EditText {
	private Drawable clearIcon;

	public AutoClearEditText(Context context) {
		this(context, null);
	}

	public AutoClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public AutoClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// A right drawable set in XML is used as the icon; otherwise auto_clear_selector is
		// loaded.
		clearIcon = getCompoundDrawables()[2];
		if (clearIcon == null) {
			clearIcon = getResources().getDrawable(R.drawable.auto_clear_selector);
		}
		// Bounds are needed because setCompoundDrawables uses the drawable's own bounds, and empty
		// bounds would draw nothing.
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
		updateClearIcon();
	}

	private void updateClearIcon() {
		// onTextChanged can run from the superclass constructor before clearIcon is assigned,
		// hence this guard.
		if (clearIcon == null) {
			return;
		}
		boolean show = isFocused() && getText().length() > 0;
		Drawable[] d = getCompoundDrawables();
		setCompoundDrawables(d[0], d[1], show ? clearIcon : null, d[3]);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		updateClearIcon();
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateClearIcon();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			// The strip between the total right padding, which includes the drawable, and the
			// plain right padding is the drawable's column.
			boolean onIcon = event.getX() > getWidth() - getTotalPaddingRight()
					&& event.getX() < getWidth() - getPaddingRight();
			if (onIcon) {
				setText("");
			}
		}
		// The superclass still handles every event, so cursor placement and focus keep working
		// after a clear.
		return super.onTouchEvent(event);
	}
}
