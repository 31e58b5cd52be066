/*
 * Lists the fragment's closed-trade records under one summary row. Row 0 totals every record's
 * profit and loss, and rows 1 through n show fragment.accounts entries 0 through n-1. The summary
 * also pushes the net total to the app object and to the fragment's title text, so each rebind of
 * row 0 refreshes those too.
 */
package com.he.hswinner.account.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.he.hswinner.R;
import com.he.hswinner.model.SeriesStyle;

class HistoryAdapter extends BaseAdapter {
	
	final AccountFragment fragment;
	HistoryAdapter(AccountFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		// The extra 1 is the summary row, which is present even when the list is null.
		return fragment.accounts != null ? fragment.accounts.size() + 1 : 1;
	}

	@Override
	public Object getItem(int i) {
		// Shifts by one because row 0 has no backing record; it returns null for the summary.
		return fragment.accounts != null && i > 0 ? fragment.accounts.get(i - 1) : null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public int getViewTypeCount() {
		// There are two view types so that a recycled view is only reused for a row of its own
		// layout, header or record.
		return 2;
	}

	@Override
	public int getItemViewType(int i) {
		return i == 0 ? 0 : 1;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		if (i == 0) {
			if (view == null)
				view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.account_adapter_history, null);
			
			double totalProfit = 0.0;
			double totalLoss = 0.0;
			// Positive widths add to profit and negative ones to loss; zeros count in neither.
			// Example: widths 5, -2 and 0 give profit 5, loss -2 and net 3.
			for (SeriesStyle style : fragment.accounts) {
				if (style.getWidth() > 0.0F) {
					totalProfit += style.getWidth();
				} else if (style.getWidth() < 0.0F) {
					totalLoss += style.getWidth();
				}
			}
			double totalCurrent = totalProfit + totalLoss;
			
			TextView profitView = (TextView) view.findViewById(R.id.history_profit);
			TextView lossView = (TextView) view.findViewById(R.id.history_loss);
			TextView currentView = (TextView) view.findViewById(R.id.history_sum_profit);
			
			profitView.setText(fragment.priceFormat.format(totalProfit));
			lossView.setText(fragment.priceFormat.format(totalLoss));
			
			// A net of exactly zero changes no color, so the view keeps whatever color it already
			// had.
			if (totalCurrent > 0.0) {
				currentView.setTextColor(fragment.getResources().getColor(R.color.red));
			} else if (totalCurrent < 0.0) {
				currentView.setTextColor(fragment.getResources().getColor(R.color.green));
			}
			
			currentView.setText(fragment.priceFormat.format(totalCurrent));
			// The same formatted net goes to the app-wide total and to the fragment's name text as
			// well as this row.
			fragment.app.setTotalProfit(fragment.priceFormat.format(totalCurrent));
			fragment.nameText.setText(fragment.priceFormat.format(totalCurrent));
			
		} else {
			if (view == null)
				view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_fragall_history, null);
			
			LinearLayout hideLayout = (LinearLayout) view.findViewById(R.id.item_fragall_history_hide);
			TextView codeNameText = (TextView) view.findViewById(R.id.item_fragall_history_code_name);
			TextView codeCNameText = (TextView) view.findViewById(R.id.item_fragall_history_code_chinese_name);
			TextView lotText = (TextView) view.findViewById(R.id.item_fragall_history_lot);
			TextView profitText = (TextView) view.findViewById(R.id.item_fragall_history_profit);
			TextView inOutTimeText = (TextView) view.findViewById(R.id.item_fragall_history_entyry_out_time);
			TextView inOutPriceText = (TextView) view.findViewById(R.id.item_fragall_history_entyry_out_price);
			TextView volumeText = (TextView) view.findViewById(R.id.item_fragall_history_volume);
			
			View divider = view.findViewById(R.id.divider);
			// Record rows never show the divider.
			divider.setVisibility(View.GONE);
			
			SeriesStyle item = fragment.accounts.get(i - 1);
			// The record's visible flag decides whether the expandable detail block is open.
			if (item.isVisible()) {
				hideLayout.setVisibility(View.VISIBLE);
			} else {
				hideLayout.setVisibility(View.GONE);
			}
			
			codeNameText.setText(item.getLabel());
			codeCNameText.setText(item.getTitle());

			// An enabled record is labelled buy in red, otherwise sell in green.
			if (item.isEnabled()) {
				lotText.setText("买入");
				lotText.setTextColor(fragment.getResources().getColor(R.color.red));
			} else {
				lotText.setText("卖出");
				lotText.setTextColor(fragment.getResources().getColor(R.color.green));
			}
			
			// Profit is colored red when positive, green when negative and black at zero.
			profitText.setText(item.getWidth() + "");
			if (item.getWidth() > 0.0F) {
				profitText.setTextColor(fragment.getResources().getColor(R.color.red));
			} else if (item.getWidth() < 0.0F) {
				profitText.setTextColor(fragment.getResources().getColor(R.color.green));
			} else {
				profitText.setTextColor(fragment.getResources().getColor(R.color.black));
			}
			
			// The time pair uses symbol and unit, and the price pair uses min and max values, each
			// joined by an arrow.
			inOutTimeText.setText(item.getSymbol() + "→" + item.getUnit());
			inOutPriceText.setText(item.getMinValue() + "→" + item.getMaxValue());
			volumeText.setText(item.getPrecision() + "");
		}
		return view;
	}

}
