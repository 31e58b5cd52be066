/*
 * Feeds the account list: one summary row, then an optional block of open positions and an
 * optional block of pending orders, each block led by a title row. Every index calculation here
 * depends on the same layout. The positions block, when non-empty, takes rows 1 to P+1 (title,
 * then P positions); the orders block starts right after and takes O+1 rows. Item rows tag their
 * views with the Ticket and route clicks and focus changes to the fragment. The quantity and
 * status fields get watchers that edit the Ticket directly.
 */
package com.he.hswinner.account.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.he.hswinner.R;
import com.he.hswinner.model.Ticket;

class TradeAdapter extends BaseAdapter {
	
	final AccountFragment fragment;
	TradeAdapter(AccountFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		// Example: 2 positions and 3 orders give 1 + 3 + 4 = 8 rows. Row 0 is the summary, row 1 a
		// title, rows 2–3 positions, row 4 a title and rows 5–7 orders.
		int count = 1;
		if (fragment.positions != null && fragment.positions.size() > 0) {
			count += fragment.positions.size() + 1;
		}
		if (fragment.orders != null && fragment.orders.size() > 0) {
			count += fragment.orders.size() + 1;
		}
		return count;
	}

	@Override
	public Object getItem(int i) {
		if (i == 0)
			return null;

		if (fragment.positions != null) {
			// When positions is empty the range 2..1 is empty, so this check needs no size test.
			if (i >= 2 && i <= fragment.positions.size() + 1)
				return fragment.positions.get(i - 2);
		}

		if (fragment.orders != null && fragment.orders.size() > 0) {
			// The offset is the row index of the orders title. In the example it is 1 + 3 = 4, so
			// row 5 maps to orders.get(0) and row 7 to orders.get(2).
			int offset = 1;
			if (fragment.positions != null && fragment.positions.size() > 0) {
				offset += fragment.positions.size() + 1;
			}
			if (i > offset) {
				return fragment.orders.get(i - offset - 1);
			}
		}
		return null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public int getViewTypeCount() {
		return 4;
	}

	@Override
	public int getItemViewType(int i) {
		int index1 = 0;
		if (fragment.positions != null && fragment.positions.size() > 0) {
			index1 = fragment.positions.size() + 1;
		}
		int index2 = 0;
		if (fragment.orders != null && fragment.orders.size() > 0) {
			index2 = fragment.orders.size() + 1;
		}
		
		// Types are 0 for the summary, 1 for either title row, 2 for position rows and 3 for order
		// rows. The orders title sits at index1 + 1, which is row 1 when there are no positions.
		// In the example, row 4 is a title (index1 = 3) and row 5 falls past index1, so it is type
		// 3.
		return i == 0 ? 0 : (index1 > 0 && i == 1) ? 1 : (index2 > 0 && i == index1 + 1) ? 1 : (i <= index1) ? 2 : 3;
		
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		
		if (i == 0) {
			if (view == null)
				view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.account_adapter_realtime, null);
			TextView balanceText = (TextView) view.findViewById(R.id.trade_balance);
			TextView curText = (TextView) view.findViewById(R.id.trade_net);
			TextView occupyText = (TextView) view.findViewById(R.id.trade_advance);
			TextView availableText = (TextView) view.findViewById(R.id.available_advance);
			TextView rateText = (TextView) view.findViewById(R.id.advance_rate);
			
			// The name text shows totalValue alone, and the net figure adds it to the balance.
			balanceText.setText(fragment.priceFormat.format(fragment.accountBalance));
			fragment.nameText.setText(fragment.priceFormat.format(fragment.totalValue));
			curText.setText(fragment.priceFormat.format(fragment.accountBalance + fragment.totalValue));
			occupyText.setText(fragment.priceFormat.format(fragment.totalProfit));
			// Available equals net minus totalProfit. Example: balance 1000, value 50 and
			// totalProfit 210 give net 1050 and available 840.
			availableText.setText(fragment.priceFormat.format(fragment.accountBalance + fragment.totalValue - fragment.totalProfit));
			
			// The zero test avoids dividing by zero. With the figures above, the rate is 1050 /
			// 210 × 100 = 500.
			if (fragment.totalProfit != 0.0) {
				rateText.setText(fragment.priceFormat.format((fragment.accountBalance + fragment.totalValue) / fragment.totalProfit * 100.0));
			} else {
				rateText.setText("0.00");
			}
		} else if (getItemViewType(i) == 1) {
			
			if (view == null)
				view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.account_adapter_text, null);
			TextView titleText = (TextView) view.findViewById(R.id.text);
			// Row 1 is the positions title only when positions exist; any other title row is the
			// orders title.
			if (i == 1 && fragment.positions != null && fragment.positions.size() > 0) {
				titleText.setText("开仓单");
			} else {
				titleText.setText("挂单");
			}
		} else if (getItemViewType(i) == 2) {
			
			// A new row is inflated on each call instead of reusing the recycled view. The
			// watchers added below therefore land on a fresh EditText rather than adding to one
			// already bound to another ticket.
			view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_fragall_trade, null);
			if (fragment.positions != null && fragment.positions.size() > 0) {
				
				LinearLayout headLayout = (LinearLayout) view.findViewById(R.id.head_ll);
				LinearLayout hideLayout = (LinearLayout) view.findViewById(R.id.item_fragall_hide);
				// The head layout carries its detail block under the hide id, so the fragment's
				// click handler can toggle it without a lookup.
				headLayout.setTag(R.id.item_fragall_hide, hideLayout);
				
				TextView codeNameText = (TextView) view.findViewById(R.id.item_fragall_code_name);
				TextView codeCNameText = (TextView) view.findViewById(R.id.item_fragall_chinese_name);
				TextView lotText = (TextView) view.findViewById(R.id.item_fragall_lot);
				TextView lotTypeText = (TextView) view.findViewById(R.id.item_sell_or_buy);
				TextView curPriceText = (TextView) view.findViewById(R.id.item_fragall_curprice);
				TextView lowPriceText = (TextView) view.findViewById(R.id.item_fragall_low_high);
				TextView dateTimeText = (TextView) view.findViewById(R.id.item_fragall_date_time);
				TextView stopLossText = (TextView) view.findViewById(R.id.item_fragall_stoploss);
				TextView stopProfitText = (TextView) view.findViewById(R.id.item_fragall_stopprofit);
				TextView stopSettingText = (TextView) view.findViewById(R.id.stop_setting_tv);
				EditText closeText = (EditText) view.findViewById(R.id.item_fragall_close);
				EditText deviationText = (EditText) view.findViewById(R.id.item_fragall_deviation);
				TextView closeOutText = (TextView) view.findViewById(R.id.item_fragall_btn_closeout);
				ImageView closeMinusButton = (ImageView) view.findViewById(R.id.item_fragall_close_decrease);
				ImageView closePlusButton = (ImageView) view.findViewById(R.id.item_fragall_close_increase);
				ImageView deviationMinusButton = (ImageView) view.findViewById(R.id.item_fragall_deviation_decrease);
				ImageView deviationPlusButton = (ImageView) view.findViewById(R.id.item_fragall_deviation_increase);

				View divider = view.findViewById(R.id.divider);

				// Position rows start at 2, after the summary and the title.
				Ticket item = fragment.positions.get(i - 2);
				
				// Tagging each control with its Ticket, and each plus/minus button with its
				// EditText, lets the single fragment listener find what to act on.
				closeOutText.setTag(item);
				stopSettingText.setTag(item);
				
				closeText.setTag(item);
				deviationText.setTag(item);
				
				closeMinusButton.setTag(R.id.item_fragall_close, closeText);
				closePlusButton.setTag(R.id.item_fragall_close, closeText);
				deviationMinusButton.setTag(R.id.item_fragall_deviation, deviationText);
				deviationPlusButton.setTag(R.id.item_fragall_deviation, deviationText);
				
				headLayout.setTag(item);
				
				// The ticket's settled flag records whether the detail block is expanded, so the
				// state survives rebinding.
				if (item.isSettled()) {
					hideLayout.setVisibility(View.VISIBLE);
				} else {
					hideLayout.setVisibility(View.GONE);
				}

				// Only the last position row, P+1, shows the divider.
				if (i == fragment.positions.size() + 1) {
					divider.setVisibility(View.VISIBLE);
				} else {
					divider.setVisibility(View.GONE);
				}
				
				codeNameText.setText(item.getProductType());
				codeCNameText.setText(item.getUnit());
				lotText.setText(item.getCount() + "");

				if (item.isTaxed()) {
					lotTypeText.setText("买入");
					lotTypeText.setTextColor(fragment.getResources().getColor(R.color.red));
				} else {
					lotTypeText.setText("卖出");
					lotTypeText.setTextColor(fragment.getResources().getColor(R.color.green));
				}
				
				
				// With a positive rate, the row shows open price → rate and a colored weight.
				// Otherwise it shows only the open price and leaves the weight blank.
				if (item.getRate() > 0.0F) {
					lowPriceText.setText(item.getPrice() + " → " + item.getRate());
					curPriceText.setText(item.getWeight() + "");
					if (item.getWeight() > 0.0F) {
						curPriceText.setTextColor(fragment.getResources().getColor(R.color.red));
					} else if (item.getWeight() < 0.0F) {
						curPriceText.setTextColor(fragment.getResources().getColor(R.color.green));
					} else {
						curPriceText.setTextColor(fragment.getResources().getColor(R.color.black));
					}
				} else {
					lowPriceText.setText(item.getPrice() + " → ");
					curPriceText.setText("");
				}

				dateTimeText.setText(item.getSpec());
				stopLossText.setText(item.getAmount() + "");
				stopProfitText.setText(item.getDiscount() + "");
				// These texts are set before the watchers are attached, so filling a fresh row
				// does not trigger them.
				closeText.setText(item.getQuantity() + "");
				deviationText.setText(item.getStatus() + "");
				
				closeText.setOnFocusChangeListener(fragment);
				deviationText.setOnFocusChangeListener(fragment);
				
				closeText.addTextChangedListener(new CloseQuantityWatcher(this, item, closeText));
				deviationText.addTextChangedListener(new DeviationWatcher(this, item, deviationText));
				
				closeOutText.setOnClickListener(fragment);
				stopSettingText.setOnClickListener(fragment);
				closeMinusButton.setOnClickListener(fragment);
				closePlusButton.setOnClickListener(fragment);
				deviationMinusButton.setOnClickListener(fragment);
				deviationPlusButton.setOnClickListener(fragment);
				headLayout.setOnClickListener(fragment);
				
			}
			
		} else if (getItemViewType(i) == 3) {
			if (view == null)
				view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_fragall_resting_new, null);
			// Unlike position rows, order rows reuse the recycled view.
			if (fragment.orders.size() > 0) {
				LinearLayout headLayout = (LinearLayout) view.findViewById(R.id.head_ll);
				LinearLayout hideLayout = (LinearLayout) view.findViewById(R.id.item_fragall_hide);

				TextView codeNameText = (TextView) view.findViewById(R.id.item_fragall_code_name);
				TextView codeCNameText = (TextView) view.findViewById(R.id.item_fragall_chinese_name);
				TextView lotText = (TextView) view.findViewById(R.id.item_fragall_lot);
				TextView lotTypeText = (TextView) view.findViewById(R.id.item_sell_or_buy);
				TextView curPriceText = (TextView) view.findViewById(R.id.item_fragall_curprice);
				TextView lowPriceText = (TextView) view.findViewById(R.id.item_fragall_low_high);
				TextView dateTimeText = (TextView) view.findViewById(R.id.item_fragall_end_date_time);
				TextView stopLossText = (TextView) view.findViewById(R.id.item_fragall_stoploss);
				TextView stopProfitText = (TextView) view.findViewById(R.id.item_fragall_stopprofit);
				TextView deleteOrderText = (TextView) view.findViewById(R.id.item_resting_btn_delete);
				
				View divider = view.findViewById(R.id.divider);

				int offset = 1;
				if (fragment.positions != null && fragment.positions.size() > 0) {
					offset += fragment.positions.size() + 1;
				}

				// Example: offset 4, so row 5 binds orders.get(0).
				Ticket item = fragment.orders.get(i - offset - 1);
				
				if (item.isSettled()) {
					hideLayout.setVisibility(View.VISIBLE);
				} else {
					hideLayout.setVisibility(View.GONE);
				}

				// The last order row, offset + O, is the final row of the list and the only one
				// showing the divider.
				if (i == offset + fragment.orders.size())
					divider.setVisibility(View.VISIBLE);
				else
					divider.setVisibility(View.GONE);

				codeNameText.setText(item.getProductType());
				codeCNameText.setText(item.getUnit());
				lotText.setText(item.getCount() + "");
				// The stage indexes metalNames directly and must stay within its bounds. Even
				// stages are shown in red and odd ones in green.
				lotTypeText.setText(fragment.metalNames[item.getStage()]);
				
				if (item.getStage() % 2 == 0)
					lotTypeText.setTextColor(fragment.getResources().getColor(R.color.red));
				else
					lotTypeText.setTextColor(fragment.getResources().getColor(R.color.green));
				
				curPriceText.setText("placed");
				lowPriceText.setText(item.getPrice() + "");
				
				// A checked order shows its memo as the expiry; otherwise it reads "until
				// cancelled".
				if (item.isChecked()) {
					dateTimeText.setText(item.getMemo());
				} else {
					dateTimeText.setText("直到取消");
				}
				
				stopLossText.setText(item.getAmount() + "");
				stopProfitText.setText(item.getDiscount() + "");
				
				headLayout.setTag(item);
				headLayout.setTag(R.id.item_fragall_hide, hideLayout);
				headLayout.setOnClickListener(fragment);
				
				deleteOrderText.setTag(item);
				deleteOrderText.setOnClickListener(fragment);
				
			}
			
		}
		return view;

	}
	
}
