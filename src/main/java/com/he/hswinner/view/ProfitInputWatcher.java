/*
 * Cleans the stop-profit text of StopSettingDialog after each edit and ties profitToggle to it:
 * zero unchecks the toggle and drops focus, and a positive value checks it. Changed text is
 * written back, which runs this watcher once more on the cleaned string.
 */
package com.he.hswinner.view;

import android.text.Editable;
import android.text.TextWatcher;

import com.he.hswinner.model.Ticket;

class ProfitInputWatcher implements TextWatcher {
	final StopSettingDialog dialog;
	private final Ticket order;
	ProfitInputWatcher(StopSettingDialog stopSettingDialog, Ticket order) {
		this.dialog=stopSettingDialog;
		this.order=order;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String str = s.toString();
		if (str.contains(".")) {
			
			if(order.getProductType()!=null&&(order.getProductType().equals("MOIL")||order.getProductType().equals("OIL"))){
				
				if(str.indexOf(".")<str.length()-3){
					str = str.substring(0,str.indexOf(".")+2);
				}
				
			}else{
				str = str.substring(0,str.indexOf("."));
			}
		}
		if (str.equals("") || str.equals(".")) {
			str = "0";
		}
		float value = Float.parseFloat(str);
		if (value == 0) {
			str = "0";
			dialog.profitToggle.setChecked(false);
			dialog.profitInput.clearFocus();
		} else {
			dialog.profitToggle.setChecked(true);
			// Strips leading zeros only while the value is positive: "007" becomes "7", and for an
			// oil product "0.5" becomes ".5".
			while (str.startsWith("0") && value > 0) {
				str = str.substring(1);
			}
			if(dialog.profitInput.isFocused()){
				// The caret goes to the old selection end, kept at least 1 and at most the new
				// length.
				int selectionStart = dialog.profitInput.getSelectionEnd();
				selectionStart = selectionStart>0?selectionStart:1;
				dialog.profitInput.setSelection(selectionStart>str.length()?str.length():selectionStart);
			}
		}
		
		if (!s.toString().equals(str)) {
			dialog.profitInput.setText(str);
		}
		if(str.equals("0")){
			dialog.profitInput.clearFocus();
		}

	}
}
