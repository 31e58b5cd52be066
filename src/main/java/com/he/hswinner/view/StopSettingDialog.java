/*
 * Edits the stop-loss and stop-profit prices of a Ticket and submits them through SocketManager.
 * Two text watchers clean the input fields and keep each toggle in step. The toggle listener fills
 * in a default price when a side is switched on, and the plus and minus buttons move a value by
 * one. RefreshHandler keeps the price line current while the dialog shows. On confirm the values
 * are checked against the current rate, failures go to the activity's handler as messages 13 and
 * 14, and OrderCallback stores the result.
 */
package com.he.hswinner.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.he.hswinner.R;
import com.he.hswinner.model.Ticket;
import com.he.hswinner.socket.SocketManager;

/**
 * Under plate "stop-win" command
 *
 */
public class StopSettingDialog extends Dialog implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	/**
	 * Profit and loss step, take 1% of the deal
	 */
    private float step = 0.01f;
    /**
     * The user submits an order
     */
    Ticket order;
    /**
     * Activity's handler
     */
    Handler handler;

    /**
     * Name of deal
     */
    private TextView chineseNameText;
    /**
     * Latest quotation
     */
    TextView rangeText;
    /**
     * The trade date
     */
    private TextView dateTimeText;
    /**
     * Profit and loss toggle
     */
    ToggleButton profitToggle, lossToggle;
    /**
     * Buttons that decrease the stop-loss and stop-profit values
     */
    private ImageView lossDecreaseButton, profitDecreaseButton;
    /**
     * Buttons that increase the stop-loss and stop-profit values
     */
    private ImageView lossIncreaseButton, profitIncreaseButton;
    /**
     * Damage and profit on input field
     */
    EditText lossInput, profitInput;

    /**
     * Shows the order direction, with text and colour chosen from isTaxed.
     */
    private TextView directionText;
    private Button cancelButton, confirmButton;

    /**
     * Drives the repeated refresh of rangeText and is created last in the constructor.
     */
    private Handler refreshHandler;
    /**
     * Current quotation
     */
    float currentPrice;
    /**
     * Damage and profit
     */
    float lossValue, profitValue;
    /**
     * The original losses and profits
     */
    private float originalLoss, originalProfit;

    public StopSettingDialog(Context context, Ticket order, Handler handler) {
        super(context, R.style.dialog);

        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        setContentView(R.layout.dialog_stop_setting);
        // The window takes 85% of the screen width, capped at 400dp. A 1080 px screen at density 3
        // gives 918 px, while 1440 px at density 2 is capped to 800 px.
        int minDimension = outMetrics.widthPixels * 85 / 100;//决定最大也只有400dp
        if (minDimension > 400 * outMetrics.density) {
            minDimension = (int) (400 * outMetrics.density);
        }
        getWindow().setLayout(minDimension, WindowManager.LayoutParams.WRAP_CONTENT);//用width和height决定宽度和高度,
        this.order = order;
        this.handler = handler;


        setCanceledOnTouchOutside(false);

        // These are the values read at opening. Confirm compares against them to skip an unchanged
        // submission, and the toggles reuse them as defaults.
        originalLoss = order.getAmount();
        originalProfit = order.getDiscount();

        chineseNameText = (TextView) findViewById(R.id.stop_chinese_name);
        rangeText = (TextView) findViewById(R.id.stop_low_high);
        dateTimeText = (TextView) findViewById(R.id.stop__date_time);
        lossDecreaseButton = (ImageView) findViewById(R.id.item_fragall_stoploss_decrease);
        lossIncreaseButton = (ImageView) findViewById(R.id.item_fragall_stoploss_increase);
        profitDecreaseButton = (ImageView) findViewById(R.id.item_fragall_stopprofit_decrease);
        profitIncreaseButton = (ImageView) findViewById(R.id.item_fragall_stopprofit_increase);
        lossInput = (EditText) findViewById(R.id.item_fragall_stoploss);
        profitInput = (EditText) findViewById(R.id.item_fragall_stopprofit);
        directionText = (TextView) findViewById(R.id.is_buy_tv);
        profitToggle = (ToggleButton) findViewById(R.id.toggle_profit);
        lossToggle = (ToggleButton) findViewById(R.id.toggle_lost);
        cancelButton = (Button) findViewById(R.id.cancel_btn);
        confirmButton = (Button) findViewById(R.id.confirm_btn);

        if (order.isTaxed()) {
            directionText.setText("多单");
            directionText.setTextColor(Color.RED);
        } else {
            directionText.setText("空单");
            directionText.setTextColor(Color.GREEN);
        }

        chineseNameText.setText(order.getUnit());//设置当前的标示

        currentPrice = order.getRate();//设置当前的价格
        rangeText.setText(order.getPrice() + " → " + (currentPrice > 0 ? currentPrice
                + "" : "")
        );
        dateTimeText.setText(order.getSpec());

        lossDecreaseButton.setOnClickListener(this);
        lossIncreaseButton.setOnClickListener(this);
        profitDecreaseButton.setOnClickListener(this);
        profitIncreaseButton.setOnClickListener(this);

        lossValue = order.getAmount();
        profitValue = order.getDiscount();
        lossToggle.setChecked(lossValue > 0);
        profitToggle.setChecked(profitValue > 0);
        cancelButton.setOnClickListener(this);//重要的两个键
        confirmButton.setOnClickListener(this);

        // Watchers are added before the initial setText so the starting values are cleaned at
        // once; for example, a loss of 1980.0 on a non-oil product shows as "1980".
        lossInput.addTextChangedListener(new LossInputWatcher(this,order));


        profitInput.addTextChangedListener(new ProfitInputWatcher(this,order));

        lossInput.setText(lossValue + "");
        profitInput.setText(profitValue + "");

        // The toggle listener is registered only after the initial text is set, so the watchers'
        // setChecked calls during setup do not run onCheckedChanged.
        lossToggle.setOnCheckedChangeListener(this);
        profitToggle.setOnCheckedChangeListener(this);

        refreshHandler = new RefreshHandler(this, order);
        // The first refresh comes after 300 ms; RefreshHandler then reposts itself every 500 ms
        // while the dialog is showing.
        refreshHandler.sendEmptyMessageDelayed(1, 300);
    }

    public String getOrderId() {
        // The order name serves as its id; this returns null when no order is set.
        return order != null ? order.getName() : null;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.toggle_lost:
                // Switching a side on while its field is empty or "0" restores the original value,
                // or derives one from the rate when there was none.
                if (isChecked) {
                    String lossStr = lossInput.getText().toString();
                    if (lossStr == null || lossStr.equals("") || lossStr.equals("0")) {
                        if (originalLoss > 0) {
                            lossValue = originalLoss;
                        } else {
                            // The default loss lies 1% of the rate below it when isTaxed and above
                            // it otherwise, truncated to whole units. A rate of 2000 gives 1980
                            // with isTaxed and 2020 without.
                            lossValue = order.getRate()
                                    + (int) (order.getRate() * step
                                    * ((order.isTaxed() ? -1 : 1)));
                        }
                        lossInput.setText(lossValue + "");
                    }
                } else {
                    // Switching off resets the field to "0", and the watcher then clears its
                    // focus.
                    lossInput.setText("0");
                }
                break;
            case R.id.toggle_profit:
                if (isChecked) {
                    String profitStr = profitInput.getText().toString();
                    if (profitStr == null || profitStr.equals("")
                            || profitStr.equals("0")) {
                        if (originalProfit > 0) {
                            profitValue = originalProfit;
                        } else {
                            // The profit default mirrors the loss one: a rate of 2000 gives 2020
                            // with isTaxed and 1980 without. A rate of 150 moves by only 1,
                            // because 1.5 is truncated.
                            profitValue = order.getRate()
                                    + (int) (order.getRate() * step
                                    * ((order.isTaxed() ? 1 : -1)));
                        }
                        profitInput.setText(profitValue + "");
                    }
                } else {
                    profitInput.setText("0");
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {


        switch (v.getId()) {
            case R.id.item_fragall_stopprofit_decrease:
                // Parsing relies on the watchers replacing empty text with "0".
                profitValue = Float.parseFloat(profitInput.getText().toString());
                // Values above 1 step down by one. Exactly 0 switches the toggle on, which fills
                // in a default. Any other value switches it off and resets the field to "0".
                if (profitValue > 1) {
                    profitValue -= 1;
                    profitInput.setText(profitValue + "");
                } else if (profitValue == 0) {
                    profitToggle.setChecked(true);
                } else {
                    profitToggle.setChecked(false);
                }
                break;
            case R.id.item_fragall_stopprofit_increase:
                profitValue = Float.parseFloat(profitInput.getText().toString());
                // A positive value steps up by one, zero switches the toggle on to get a default,
                // and a negative value is left alone.
                if (profitValue > 0) {
                    profitValue += 1;
                    profitInput.setText(profitValue + "");
                } else if (profitValue == 0) {
                    profitToggle.setChecked(true);
                }
                break;
            case R.id.item_fragall_stoploss_decrease:
                lossValue = Float.parseFloat(lossInput.getText().toString());
                if (lossValue > 1) {
                    lossValue -= 1;
                    lossInput.setText(lossValue + "");
                } else if (lossValue == 0) {
                    lossToggle.setChecked(true);
                } else {
                    lossToggle.setChecked(false);
                }
                break;
            case R.id.item_fragall_stoploss_increase:
                lossValue = Float.parseFloat(lossInput.getText().toString());
                if (lossValue > 0) {
                    lossValue += 1;
                    lossInput.setText(lossValue + "");
                } else if (lossValue == 0) {
                    lossToggle.setChecked(true);
                }
                break;
            case R.id.cancel_btn:
                dismiss();
                break;
            case R.id.confirm_btn:
                profitValue = Float.parseFloat(profitInput.getText().toString());
                lossValue = Float.parseFloat(lossInput.getText().toString());
                // Unchanged values close the dialog without contacting the server.
                if (lossValue == originalLoss && profitValue == originalProfit) {//相等则直接退出
                    dismiss();
                } else {
                    if(profitValue>0){
                        // With isTaxed a profit must be above the current rate, otherwise below
                        // it. With isTaxed and rate 2000, a profit of 1990 gives 1 * (1990 - 2000)
                        // = -10 ≤ 0 and sends 13, and the break leaves the switch so nothing is
                        // submitted. A zero profit skips this check.
                        if((order.isTaxed()?1:-1)*(profitValue-order.getRate())<=0){
                        	handler.sendEmptyMessage(13);
                        	break;
                        }
                    }
                    if(lossValue>0){
                        // The loss must lie on the other side of the rate: with isTaxed, rate 2000
                        // and loss 2010, -1 * (2010 - 2000) = -10 ≤ 0, which sends 14.
                        if((order.isTaxed()?-1:1)*(lossValue-order.getRate())<=0){
                        	handler.sendEmptyMessage(14);
                        	break;
                        }
                    }
                    // OrderCallback writes the values into the order and dismisses the dialog only
                    // when the server reports success.
                    SocketManager.getInstance().placeOrder(order, profitValue, lossValue, new OrderCallback(this));
                }
                break;
        }
    }
}
