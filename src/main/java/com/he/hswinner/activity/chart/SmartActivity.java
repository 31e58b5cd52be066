/*
 * Shows the subscription status of a feature, plus a switch that toggles a preset of drawing flags
 * in AppConfig. initViews derives the status from the application's market data through readStatus
 * and shows one of three panels: vip, buy or try. On complete, a changed switch either snapshots
 * the current flags to SharedPreferences and applies a fixed preset (when vipSaveMode is true) or
 * restores that snapshot. The fee and purchase controls open PayActivity, and try shows a loading
 * dialog while SocketManager requests account info through SmartDataCallback. userToggled and
 * vipSaveMode are only read in this class's own methods.
 */
package com.he.hswinner.activity.chart;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.he.hswinner.R;
import com.he.hswinner.activity.PayActivity;
import com.he.hswinner.model.AppConfig;
import com.he.hswinner.model.DrawOptions;
import com.he.hswinner.socket.SocketManager;
import com.he.hswinner.until.DateTimeUtil;
import com.he.hswinner.until.MyApplication;
import com.he.hswinner.view.swithbtn.SlipButton;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SmartActivity extends Activity implements View.OnClickListener {
    private LinearLayout layoutBack;
    private SlipButton switchButton;
    private TextView completeButton;
    private Button purchaseButton;
    private Button tryButton;
    private TextView feeText;
    LinearLayout vipLayout;
    LinearLayout buyLayout;
    LinearLayout tryLayout;
    TextView timeText;
    private DateTimeUtil dataHelper = new DateTimeUtil();
    boolean vipSaveMode = false;
    MyApplication app;
    Handler handler;
    boolean userToggled = false;
    /**
     * Switch state recorded at startup. Complete compares against it, so toggling the switch back
     * to its starting position changes nothing.
     */
    private boolean initialSwitchState = false;
    Dialog loadingDialog;

    private void applyOrientation() {
        // Orientation comes from the caller's "orientationFlag" extra: a missing or zero value
        // requests 1, and any other value requests 0.
        if (!(getIntent().getIntExtra("orientationFlag", 0) != 0)) {
            setRequestedOrientation(1);
        } else {
            setRequestedOrientation(0);
        }
    }

    /**
     * Builds the dialog once and reuses it; later calls only replace the message, with "..."
     * appended, and show it again. String.valueOf turns a null message into "null".
     */
    private void showLoading(String message) {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.requestWindowFeature(1);
            loadingDialog.setContentView(R.layout.dialog_loading);
            ImageView imgView = (ImageView) loadingDialog.findViewById(R.id.customFrameLoadImg);
            imgView.setImageDrawable(getResources().getDrawable(R.anim.loading_anim));
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        TextView msgView = (TextView) loadingDialog.findViewById(R.id.customFrameMsg);
        msgView.setText(new StringBuilder(String.valueOf(message)).append("...").toString());
        loadingDialog.show();
    }

    private void initViews() {
        app = (MyApplication) getApplication();
        handler = new SmartHandler(this);
        layoutBack = (LinearLayout) findViewById(R.id.layout_smart_back);
        vipLayout = (LinearLayout) findViewById(R.id.smart_layout_vip);
        buyLayout = (LinearLayout) findViewById(R.id.smart_layout_buy);
        tryLayout = (LinearLayout) findViewById(R.id.smart_layout_try);
        completeButton = (TextView) findViewById(R.id.smart_complete);
        timeText = (TextView) findViewById(R.id.smart_time);
        feeText = (TextView) findViewById(R.id.smart_fee);
        switchButton = (SlipButton) findViewById(R.id.smart_swith);
        purchaseButton = (Button) findViewById(R.id.smart_purchase);
        tryButton = (Button) findViewById(R.id.smart_try);

        // readStatus always puts "0" or "1" under "active", so the equals calls below cannot meet
        // null; "time" may be null.
        HashMap status = readStatus();
        String state = (String) status.get("active");
        String date = (String) status.get("time");
        DrawOptions drawInfo = app.getMarketData();
        String endDate = null;
        String startDate = null;
        // Stays 1 when there is no market data, in which case endDate is also null, or when a date
        // fails to parse.
        int diffDays = 1;
        if (drawInfo != null) {
            endDate = drawInfo.getHintText();
            startDate = drawInfo.getTooltipText();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                // Parsing uses the device's default time zone, and whole-day division truncates
                // each instant. For example, end 259200000 ms and start 86400000 ms give 3 - 1 = 2
                // days. A null or malformed string throws, and the exception is only printed.
                long endMillis = format.parse(endDate).getTime();
                long startMillis = format.parse(startDate).getTime();
                // Difference in whole days counted from the epoch
                diffDays = (int) (endMillis / 86400000 - startMillis / 86400000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Active state shows only the vip panel, with the expiry text taken from readStatus's
        // "time" value.
        if (state.equals("1")) {
            tryLayout.setVisibility(View.GONE);
            buyLayout.setVisibility(View.GONE);
            vipLayout.setVisibility(View.VISIBLE);
            timeText.setText("\u5230\u671f\u65f6\u95f4\uff1a" + date);
        } else {
            boolean isTrial = state.equals("0");
            if (isTrial) {
                // Trial state: with endDate present and diffDays positive, a real end date shows
                // the remaining days on the vip panel, while an empty or "NULL" end date shows the
                // try panel. A null endDate or a diffDays of zero or less shows the buy panel,
                // which is the path taken when there is no market data.
                if (!(endDate == null || diffDays <= 0)) {
                    if (!endDate.equals("") && !endDate.equals("NULL")) {
                        if (diffDays > 0) {
                            tryLayout.setVisibility(View.GONE);
                            buyLayout.setVisibility(View.GONE);
                            vipLayout.setVisibility(View.VISIBLE);
                            int days = Math.abs(diffDays);
                            timeText.setText("\u60a8\u8fd8\u53ef\u4ee5\u8bd5\u7528\uff1a" + days + "\u5929");
                        }
                    } else {
                        tryLayout.setVisibility(View.VISIBLE);
                        buyLayout.setVisibility(View.GONE);
                        vipLayout.setVisibility(View.GONE);
                    }
                } else {
                    buyLayout.setVisibility(View.VISIBLE);
                    vipLayout.setVisibility(View.GONE);
                    tryLayout.setVisibility(View.GONE);
                }
            }
        }

        // The switch mirrors AppConfig.useFastPrint, which saveDrawSettings sets to true and
        // loadDrawSettings sets to false.
        if (AppConfig.useFastPrint) {
            switchButton.setCheck(true);
            initialSwitchState = switchButton.isChecked();
        } else {
            switchButton.setCheck(false);
            initialSwitchState = switchButton.isChecked();
        }
    }

    /**
     * Derives "active" from market data: a positive getLineWidth gives "1". A label that is
     * non-null, non-empty and not "NULL", and that compares lexicographically at or before
     * getTooltipText, then drops it back to "0"; for example, a label equal to the tooltip text
     * yields "0". The label is returned as "time" whatever the state, and with no market data the
     * result is "0" and null.
     */
    private HashMap readStatus() {
        HashMap result = new HashMap();
        String state = "0";
        String date = null;
        DrawOptions drawInfo = app.getMarketData();
        if (drawInfo != null) {
            int day = drawInfo.getLineWidth();
            if (day > 0) {
                state = "1";
            }
            date = drawInfo.getLabelText();
            if (!state.equals("0")) {
                boolean hasBrokerCode = date != null && !date.equals("") && !date.equals("NULL");
                if (hasBrokerCode) {
                    if (date.compareTo(drawInfo.getTooltipText()) <= 0) {
                        state = "0";
                    }
                }
            }
        } else {
            state = "0";
        }
        result.put("active", state);
        result.put("time", date);
        return result;
    }

    private void bindListeners() {
        layoutBack.setOnClickListener(this);
        completeButton.setOnClickListener(this);
        feeText.setOnClickListener(this);
        purchaseButton.setOnClickListener(this);
        tryButton.setOnClickListener(this);
        switchButton.setOnSwitchListener(new SmartSwitchListener(this));
    }

    /**
     * Snapshots the ten flags into the "smartBollean" preferences before overwriting them, so
     * loadDrawSettings can restore them later; reversing the order would save the preset instead.
     * The preset turns on useFastPrint, showQrCode and vibrateOnScan and turns off the other
     * eight.
     */
    private void saveDrawSettings() {
        HashMap map = new HashMap();
        map.put("isDrawHN", AppConfig.showQrCode);
        map.put("isDrawFall", AppConfig.vibrateOnScan);
        map.put("isDrawCandle", AppConfig.showDate);
        map.put("isDrawTower", AppConfig.showBarcode);
        map.put("isDrawBollinger", AppConfig.useCompression);
        map.put("isDrawCost", AppConfig.logToFile);
        map.put("isDrawAlligator", AppConfig.playSound);
        map.put("isDrawDKX", AppConfig.verboseLog);
        map.put("isDrawMIKE", AppConfig.showWatermark);
        map.put("isDrawGUBI", AppConfig.showLogo);
        saveBooleans("smartBollean", map, this);
        AppConfig.useFastPrint = true;
        AppConfig.showQrCode = true;
        AppConfig.vibrateOnScan = true;
        AppConfig.showDate = false;
        AppConfig.showBarcode = false;
        AppConfig.useCompression = false;
        AppConfig.logToFile = false;
        AppConfig.playSound = false;
        AppConfig.verboseLog = false;
        AppConfig.showWatermark = false;
        AppConfig.showLogo = false;
    }

    /**
     * Restores the snapshot. Keys never saved fall back to the defaults given here, so before any
     * save showDate and useCompression come back true and the rest false; useFastPrint is always
     * cleared.
     */
    private void loadDrawSettings() {
        AppConfig.useFastPrint = false;
        AppConfig.showQrCode = loadBoolean("smartBollean", "isDrawHN", false, this);
        AppConfig.vibrateOnScan = loadBoolean("smartBollean", "isDrawFall", false, this);
        AppConfig.showDate = loadBoolean("smartBollean", "isDrawCandle", true, this);
        AppConfig.showBarcode = loadBoolean("smartBollean", "isDrawTower", false, this);
        AppConfig.useCompression = loadBoolean("smartBollean", "isDrawBollinger", true, this);
        AppConfig.logToFile = loadBoolean("smartBollean", "isDrawCost", false, this);
        AppConfig.playSound = loadBoolean("smartBollean", "isDrawAlligator", false, this);
        AppConfig.verboseLog = loadBoolean("smartBollean", "isDrawDKX", false, this);
        AppConfig.showWatermark = loadBoolean("smartBollean", "isDrawMIKE", false, this);
        AppConfig.showLogo = loadBoolean("smartBollean", "isDrawGUBI", false, this);
    }

    /**
     * Writes every entry as a boolean in one editor and commits once, synchronously. Each value is
     * unboxed, so the map must hold Boolean values; the AppConfig flags passed by saveDrawSettings
     * are autoboxed and never null.
     */
    public void saveBooleans(String fileName, HashMap booleans, Context context) {
        int mode = 0;
        SharedPreferences prefs = context.getSharedPreferences(fileName, mode);
        SharedPreferences.Editor editor = prefs.edit();
        Set<Map.Entry<String, Boolean>> entries = booleans.entrySet();
        for (Map.Entry<String, Boolean> entry : entries) {
            String key = entry.getKey();
            boolean value = entry.getValue().booleanValue();
            editor.putBoolean(key, value);
        }
        editor.commit();
    }

    /**
     * Returns defaultValue when the key is absent from the named preferences file.
     */
    public boolean loadBoolean(String fileName, String key, boolean defaultValue, Context context) {
        int mode = 0;
        SharedPreferences prefs = context.getSharedPreferences(fileName, mode);
        boolean value = prefs.getBoolean(key, defaultValue);
        return value;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_smart_back: {
                finish();
                break;
            }
            case R.id.smart_complete: {
                // Changes apply only if the switch was touched and now differs from its startup
                // state. vipSaveMode then chooses between applying the preset (also setting
                // showPreviewPane) and restoring the saved flags. The screen closes either way.
                if (userToggled && initialSwitchState != switchButton.isChecked()) {
                    if (vipSaveMode) {
                        saveDrawSettings();
                        AppConfig.showPreviewPane = true;
                    } else {
                        loadDrawSettings();
                    }
                }
                finish();
                break;
            }
            // The fee text and the purchase button both open PayActivity without finishing this
            // screen. Because initViews runs only from onCreate, the panels are not recomputed
            // when the user comes back.
            case R.id.smart_fee: {
                Intent intent = new Intent();
                intent.setClass(this, PayActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.smart_purchase: {
                Intent intent = new Intent();
                intent.setClass(this, PayActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.smart_try: {
                // The loading dialog stays up after the request is sent, since nothing in this
                // class dismisses it; SmartDataCallback receives the reply.
                showLoading("\u6b63\u5728\u8bf7\u6c42");
                SocketManager.getInstance().requestAccountInfo(new SmartDataCallback(this));
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(1);
        setContentView(R.layout.activity_smart);
        // Orientation is requested before the views are built; initViews must precede
        // bindListeners, which uses the views it finds.
        applyOrientation();
        initViews();
        bindListeners();
    }
}
