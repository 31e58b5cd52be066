package com.he.hswinner.view.ui;

/**
 * Follows a DragLayout's drawer: onStart when it begins to move, onChange with the open ratio
 * (0 closed, 1 open) as it moves, onStop when it comes to rest.
 */
public interface ViewListener {
	public abstract void onStart();

	public abstract void onChange(float ratio);

	public abstract void onStop();
}
