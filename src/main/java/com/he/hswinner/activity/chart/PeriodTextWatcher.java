package com.he.hswinner.activity.chart;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class PeriodTextWatcher implements TextWatcher {
	final PeriodAdapter adapter;
	private final EditText value;

	PeriodTextWatcher(PeriodAdapter adapter, EditText value) {
		this.adapter = adapter;
		this.value = value;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The tag holds the position the row is bound to now, so a recycled row writes to its
		// current period.
		adapter.texts[(Integer) value.getTag()] = s.toString();
	}
}
