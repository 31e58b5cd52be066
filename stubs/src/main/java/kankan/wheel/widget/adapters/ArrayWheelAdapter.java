/*
 * Stand-in for kankan.wheel.widget.adapters.ArrayWheelAdapter of the android-wheel widget
 * (kankan.wheel, Apache-2.0), which no Maven registry serves. Only what the app uses: it is
 * built from a list (as the app's copy was) and gives the wheel the count and text of its items.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;

import java.util.List;

/**
 * Wheel items taken from a list; each item shows as its toString().
 */
public class ArrayWheelAdapter<T> {

	private final List<T> items;

	public ArrayWheelAdapter(Context context, List<T> items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.size();
	}

	public CharSequence getItemText(int index) {
		if (index >= 0 && index < items.size()) {
			T item = items.get(index);
			return item != null ? item.toString() : "";
		}
		return null;
	}
}
