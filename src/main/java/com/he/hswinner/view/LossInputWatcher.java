/*
 * Cleans the stop-loss text of StopSettingDialog after each edit and keeps lossToggle in step with
 * it: a zero value unchecks the toggle and drops focus, and any positive value checks it. When the
 * cleaned text differs it is written back with setText, which runs this watcher again. That second
 * pass sees text that is already clean, so it changes nothing.
 */
package com.he.hswinner.view;

import android.text.Editable;
import android.text.TextWatcher;

import com.he.hswinner.model.Ticket;

class LossInputWatcher implements TextWatcher {
	final StopSettingDialog dialog;
	private final Ticket order;
	LossInputWatcher(StopSettingDialog stopSettingDialog, Ticket order) {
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
				
				// For MOIL and OIL, more than two digits after the point are cut to one, so
				// "12.345" becomes "12.3" while "12.34" stays. Other products drop the fraction,
				// so "12.5" becomes "12".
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
			dialog.lossToggle.setChecked(false);
			dialog.lossInput.clearFocus();

		} else {
			dialog.lossToggle.setChecked(true);
			while (str.startsWith("0") && value > 0) {
				str = str.substring(1);
			}
			if(dialog.lossInput.isFocused()){
				int selectionStart = dialog.lossInput.getSelectionEnd();
				selectionStart = selectionStart>0?selectionStart:1;
				dialog.lossInput.setSelection(selectionStart>str.length()?str.length():selectionStart);
			}

		}

		if (!str.equals(s.toString())) {
			dialog.lossInput.setText(str);
		}
	}
}
