/*
 * Does the same job as the close-quantity watcher, but for the ticket's status value. Values are
 * clamped to the range 0 through the ticket price, truncated to int, and the corrected number is
 * written back into the field.
 */
package com.he.hswinner.account.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.he.hswinner.model.Ticket;

class DeviationWatcher implements TextWatcher {
	
	final TradeAdapter adapter;
	private final Ticket item;
	private final EditText editText;
	
	DeviationWatcher(TradeAdapter adapter, Ticket item, EditText editText) {
		this.adapter = adapter;
		this.item = item;
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
		
	}

	@Override
	public void onTextChanged(CharSequence charsequence, int i, int j, int k) {

	}

	@Override
	public void afterTextChanged(Editable editable) {
		String newText = editable.toString();
		while (newText.startsWith("0")) {
			newText = newText.substring(1);
		}
		
		// All-zero input such as "00" maps to 0, while a fully cleared field falls back to the
		// current status.
		if (newText.equals(""))
			newText = editable.length() > 0 ? "0" : item.getStatus() + "";
		
		int value;
		try {
			value = Integer.parseInt(newText);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			value = item.getStatus();
		}
		
		boolean isChange;
		if (value > item.getPrice()) {
			// The cast truncates the price: with price 12.7 and input 15, the stored value is 12.
			value = (int) item.getPrice();
			isChange = true;
		} else if (value < 0) {
			value = 0;
			isChange = true;
		} else {
			isChange = false;
		}
		
		if (value != item.getStatus()) {
			item.setStatus(value);
			editText.setText(value + "");
		} else {
			// An all-zero entry is not rewritten when 0 is already stored, so "00" stays as typed.
			// Only an emptied field or a clamped value is refilled.
			if (editable.toString().length() == 0) {
				editText.setText(value + "");
			} else {
				if (isChange) {
					editText.setText(value + "");
				}
			}
		}
		
		if (editText.isFocused() && editText.getSelectionEnd() == 0) {
			editText.setSelection(editable.toString().length());
		}
	}
}
