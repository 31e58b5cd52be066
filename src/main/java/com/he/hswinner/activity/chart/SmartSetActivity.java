/*
 * Shows three switches initialised from AppConfig.enableSwipe, enableHaptics and enableAnimation,
 * in that order, for the propell, voice and vibrate switches. Each switch gets its own listener
 * class, constructed with this activity, and the back text only finishes. Nothing in this class
 * writes AppConfig, so recording changes is left to those listeners.
 */
package com.he.hswinner.activity.chart;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.he.hswinner.R;
import com.he.hswinner.model.AppConfig;
import com.he.hswinner.view.swithbtn.SlipButton;

public class SmartSetActivity extends Activity implements View.OnClickListener {
    SlipButton voiceSwitch;
    SlipButton vibrateSwitch;
    private SlipButton propellSwitch;
    private TextView backButton;

    private void initViews() {
        propellSwitch = (SlipButton) findViewById(R.id.smart_propell);
        voiceSwitch = (SlipButton) findViewById(R.id.smart_voice);
        vibrateSwitch = (SlipButton) findViewById(R.id.smart_vibirate);
        backButton = (TextView) findViewById(R.id.smart_back);

        // Switch states are set before bindListeners runs, so the listeners start from the current
        // AppConfig values.
        boolean propell = AppConfig.enableSwipe;
        propellSwitch.setCheck(propell);
        boolean voice = AppConfig.enableHaptics;
        voiceSwitch.setCheck(voice);
        boolean vibrate = AppConfig.enableAnimation;
        vibrateSwitch.setCheck(vibrate);
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        propellSwitch.setOnSwitchListener(new SmartSetSwitchListener(this));
        voiceSwitch.setOnSwitchListener(new SmartSetUpListener(this));
        vibrateSwitch.setOnSwitchListener(new SmartSetDownListener(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.smart_back: {
                finish();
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
        setContentView(R.layout.activity_smartset);
        initViews();
        bindListeners();
    }
}
