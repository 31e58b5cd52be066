package com.he.hswinner.activity.chart;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.he.hswinner.R;
import com.he.hswinner.view.swithbtn.SlipButton;

/**
 * Each row shows a name, an optional numeric value and a switch that appears only in one mode.
 */
class PeriodAdapter extends BaseAdapter {
	final SetIndexActivity activity;
	private String[] names;
	private int[] values;
	/**
	 * What each row's field shows, by position, as typed. A row that leaves the list and comes
	 * back shows it again, and getRow gives it to SetIndexActivity.applySettings().
	 */
	String[] texts;

	public PeriodAdapter(SetIndexActivity activity, String[] names,int[] values) {
		super();
		this.activity = activity;
		this.names = names;
		this.values = values;
		this.texts = new String[getCount()];
	}

	@Override
	public int getCount() {
		return names != null ? names.length : 0;
	}

	@Override
	public Object getItem(int position) {
		return names != null ? names[position] : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = (ViewGroup) LayoutInflater.from(activity).inflate(
					R.layout.item_setindex_period, null);
			EditText field = (EditText) convertView.findViewById(R.id.item_period_value);
			field.addTextChangedListener(new PeriodTextWatcher(this, field));
		}
		TextView nameView = (TextView) convertView
				.findViewById(R.id.item_period_name);
		EditText value = (EditText) convertView
				.findViewById(R.id.item_period_value);
		SlipButton swicth = (SlipButton) convertView.findViewById(R.id.item_swith);
		nameView.setText(names[position]);
		value.setTag(position);
		// With null values the text field is not written, so a recycled row keeps whatever text it
		// had.
		if(values != null){
			// The empty-string concatenation turns the int into text, e.g. 12 becomes "12".
			value.setText(texts[position] != null ? texts[position] : ""+values[position]);
		}
		// The switch appears only for indicatorType 0 in "TOP" mode. sortMode must be non-null,
		// and isEnableStyle needs an entry for each row.
		if(activity.indicatorType == 0 && activity.sortMode.equals("TOP")){
			swicth.setVisibility(View.VISIBLE);
			swicth.setCheck(activity.isEnableStyle[position]);
			// A new listener is made on every bind, so a recycled row writes to its current
			// position, not an earlier one.
			swicth.setOnSwitchListener(new PeriodSwitchListener(this, position));
		}else{
			swicth.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * 重置 wrote new periods into values, so the rows show them instead of what was typed.
	 */
	@Override
	public void notifyDataSetChanged() {
		texts = new String[getCount()];
		super.notifyDataSetChanged();
	}

	/**
	 * The row of a period with what its field shows now, laid out in the list or not.
	 */
	View getRow(int position) {
		return getView(position, null, null);
	}
}
