package com.he.hswinner.view.swithbtn;

/**
 * Told the new state when the user flips a SlipButton.
 */
public interface SwitchListener {
	public abstract void onChanged(boolean checkState);
}
