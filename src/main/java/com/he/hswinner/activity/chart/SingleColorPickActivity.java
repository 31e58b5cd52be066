/*
 * Shows a ColorPickView seeded with a color and returns the user's choice to the caller. The
 * starting color comes from the "color" intent extra, or from saved instance state after
 * recreation, and the view is sized from the shorter screen side. Complete sets a -1 result
 * carrying the picked color under "color", the key InterfaceSetActivity reads; back finishes
 * without setting a result. onSaveInstanceState stores the view's current color, so a recreated
 * activity resumes from it.
 */
package com.he.hswinner.activity.chart;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.he.hswinner.R;
import com.he.hswinner.model.AppConfig;
import com.he.hswinner.view.ui.ColorPickView;

public class SingleColorPickActivity extends Activity implements View.OnClickListener {
    private ColorPickView colorPickView;
    private TextView completeButton;
    private LinearLayout backLayout;
    private LinearLayout mainLayout;

    private int screenSize;
    private int selectedColor;

    /**
     * Orientation follows the shared AppConfig.selectedCount: zero requests orientation 1, and any
     * other value requests 0.
     */
    private void applyOrientation() {
        if (AppConfig.selectedCount == 0) {
            setRequestedOrientation(1);
        } else {
            setRequestedOrientation(0);
        }
    }

    private void readIntent() {
        String tag = "ColorPickActivity";
        Log.e(tag, "initData\u8c03\u7528");
        // The green default applies only when the caller supplies no color extra.
        selectedColor = getIntent().getIntExtra("color", Color.rgb(0, 255, 0));
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Uses the shorter side, so the same size fits portrait and landscape; for example, a 1080
        // x 1920 display gives screenSize 1080.
        screenSize = Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    private void initViews() {
        backLayout = (LinearLayout) findViewById(R.id.layout_index_back);
        mainLayout = (LinearLayout) findViewById(R.id.main_layout);
        // The view is built in code with screenSize * 1.2 truncated to int and screenSize, so a
        // 1080 short side gives 1296 and 1080, plus the start color. Index 0 places it before the
        // layout's existing children.
        colorPickView = new ColorPickView(this, (int) (screenSize * 1.2), screenSize, selectedColor);
        mainLayout.addView(colorPickView, 0);
        completeButton = (TextView) findViewById(R.id.attribute_complete);
    }

    private void bindListeners() {
        backLayout.setOnClickListener(this);
        completeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_index_back: {
                finish();
                break;
            }
            case R.id.attribute_complete: {
                Intent intent = new Intent();
                int color = colorPickView.getSetedColor();
                intent.putExtra("color", color);
                setResult(-1, intent);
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
        setContentView(R.layout.activity_single_color_pick);
        applyOrientation();
        readIntent();
        // Saved state overrides the intent color. This must happen before initViews, which builds
        // the picker from selectedColor.
        if (savedInstanceState != null) {
            String tag = "ColorPickActivity";
            Log.e(tag, "savedInstanceState\u5b58\u5728");
            int restored = savedInstanceState.getInt("color", selectedColor);
            selectedColor = restored;
        }
        initViews();
        bindListeners();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves only when the picker exists; onCreate reads the value back under the same "color"
        // key.
        if (colorPickView != null) {
            String tag = "ColorPickActivity";
            Log.e(tag, "colorPickView\u5b58\u5728");
            int color = colorPickView.getSetedColor();
            outState.putInt("color", color);
        }
    }
}
