/*
 * Stand-in for kankan.wheel.widget.OnWheelChangedListener of the android-wheel widget
 * (kankan.wheel, Apache-2.0), which no Maven registry serves. Same single callback.
 */
package kankan.wheel.widget;

/**
 * Told each time the current item of a wheel changes.
 */
public interface OnWheelChangedListener {

	/**
	 * @param wheel the wheel whose current item changed
	 * @param oldValue the index it had before
	 * @param newValue the index it has now
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
