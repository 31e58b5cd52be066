/*
 * Keeps a position's close-quantity field and its Ticket quantity in step. Typed values are
 * clamped to the range 1 through the ticket's count, and the corrected number is written back into
 * the field. Writing the field re-enters afterTextChanged, and that nested call makes no further
 * change once the text already equals the stored quantity.
 */
package com.he.hswinner.account.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.he.hswinner.model.Ticket;

class CloseQuantityWatcher implements TextWatcher {
	
	final TradeAdapter adapter;
	private final Ticket item;
	private final EditText editText;
	
	CloseQuantityWatcher(TradeAdapter adapter, Ticket item, EditText editText) {
		this.adapter = adapter;
		this.item = item;
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		String newText = s.toString();
		// Leading zeros are stripped, and an empty remainder keeps the current quantity. Example:
		// with count 5 and quantity 3, input "007" becomes 7, is clamped to 5, stored, and shown
		// as "5". The nested call then finds 5 equal and unclamped, so it writes nothing.
		while (newText.startsWith("0")) {
			newText = newText.substring(1);
		}
		if (newText.equals(""))
			newText = item.getQuantity() + "";
		
		int value;
		try {
			// Input that is not an integer, or that overflows int, falls back to the stored
			// quantity.
			value = Integer.parseInt(newText);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			value = item.getQuantity();
		}
			
		boolean isChange;
		if (value > item.getCount()) {
			value = item.getCount();
			isChange = true;
		} else if (value < 1) {
			value = 1;
			isChange = true;
		} else {
			isChange = false;
		}

		if (value != item.getQuantity()) {
			item.setQuantity(value);
			editText.setText(value + "");
		} else {
			// "0*" also matches the empty string, so a cleared or all-zero field is refilled even
			// when the value is unchanged.
			if (s.toString().matches("0*")) {
				editText.setText(value + "");
			} else {
				if (isChange) {
					editText.setText(value + "");
				}
			}
		}
		
		// setText can leave the cursor at position 0; this moves it to the end so the user can
		// keep typing.
		if (editText.isFocused() && editText.getSelectionEnd() == 0) {
			editText.setSelection(s.toString().length());
		}
	}
	
}
