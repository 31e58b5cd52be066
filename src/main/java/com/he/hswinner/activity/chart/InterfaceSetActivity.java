/*
 * Lets the user edit seven chart colors, held in a working array that is seeded from static
 * AppConfig fields when the activity is created. Tapping a row opens SingleColorPickActivity with
 * that slot's current color and a request code equal to the slot index. onActivityResult writes
 * the returned color back into the same slot and repaints the swatches through applyColors. The
 * reset row restores fixed defaults locally, and only the complete button copies the array back
 * into AppConfig, so leaving through back discards every edit. initViews must run before
 * bindListeners and onActivityResult, because both use the fields it fills.
 */
package com.he.hswinner.activity.chart;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.he.hswinner.R;
import com.he.hswinner.model.AppConfig;
import com.he.hswinner.view.RoundColorView;

public class InterfaceSetActivity extends Activity implements View.OnClickListener {
    private TextView backButton;
    private TextView completeButton;
    private RelativeLayout foregroundLayout;
    private RelativeLayout backgroundLayout;
    private RelativeLayout yangCandleLayout;
    private RelativeLayout yingCandleLayout;
    private RelativeLayout leadLayout;
    private RelativeLayout gridLayout;
    private RelativeLayout jumperLayout;
    private RelativeLayout recoverLayout;
    private RoundColorView foregroundColorView;
    private RoundColorView backgroundColorView;
    private RoundColorView yangCandleColorView;
    private RoundColorView yingCandleColorView;
    private RoundColorView leadColorView;
    private RoundColorView gridColorView;
    private RoundColorView jumperColorView;

    /**
     * Working copy of the seven colors. Index i is tied to swatch i in applyColors, to request
     * code i in onClick and onActivityResult, and to the AppConfig field that saveColors writes.
     * The initializer reads AppConfig once per activity instance, so values changed in AppConfig
     * after construction are not seen here.
     */
    private int[] colors = {
        AppConfig.colorBorder, AppConfig.colorWhite,
        AppConfig.colorError, AppConfig.colorSuccess,
        AppConfig.colorBackground, AppConfig.colorText,
        AppConfig.colorAccent
    };

    private void initState() {
    }

    /**
     * Looks up the ten clickable rows and seven swatches from activity_interfaceset, then paints
     * the swatches. It must run after setContentView; otherwise findViewById returns null and
     * applyColors fails on the first swatch.
     */
    private void initViews() {
        backButton = (TextView) findViewById(R.id.interface_back);
        completeButton = (TextView) findViewById(R.id.interface_complete);
        foregroundLayout = (RelativeLayout) findViewById(R.id.interface_foreground);
        backgroundLayout = (RelativeLayout) findViewById(R.id.interface_bacground);
        yangCandleLayout = (RelativeLayout) findViewById(R.id.interface_yangcandle);
        yingCandleLayout = (RelativeLayout) findViewById(R.id.interface_yingcandle);
        leadLayout = (RelativeLayout) findViewById(R.id.interface_lead);
        gridLayout = (RelativeLayout) findViewById(R.id.interface_grid);
        jumperLayout = (RelativeLayout) findViewById(R.id.interface_jumper);
        recoverLayout = (RelativeLayout) findViewById(R.id.interface_recoveer);

        foregroundColorView = (RoundColorView) findViewById(R.id.color_foreground);
        backgroundColorView = (RoundColorView) findViewById(R.id.color_bacground);
        yangCandleColorView = (RoundColorView) findViewById(R.id.color_yangcandle);
        yingCandleColorView = (RoundColorView) findViewById(R.id.color_yingcandle);
        leadColorView = (RoundColorView) findViewById(R.id.color_lead);
        gridColorView = (RoundColorView) findViewById(R.id.color_grid);
        jumperColorView = (RoundColorView) findViewById(R.id.color_jumper);

        applyColors();
    }

    /**
     * Pushes each array slot into its swatch by fixed index. It is called at startup, after every
     * accepted picker result and after a reset, so the swatches follow every change to the array.
     */
    private void applyColors() {
        foregroundColorView.setColor(colors[0]);
        backgroundColorView.setColor(colors[1]);
        yangCandleColorView.setColor(colors[2]);
        yingCandleColorView.setColor(colors[3]);
        leadColorView.setColor(colors[4]);
        gridColorView.setColor(colors[5]);
        jumperColorView.setColor(colors[6]);
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);
        foregroundLayout.setOnClickListener(this);
        backgroundLayout.setOnClickListener(this);
        yangCandleLayout.setOnClickListener(this);
        yingCandleLayout.setOnClickListener(this);
        leadLayout.setOnClickListener(this);
        gridLayout.setOnClickListener(this);
        jumperLayout.setOnClickListener(this);
        recoverLayout.setOnClickListener(this);
    }

    /**
     * Copies the working array back into the shared AppConfig fields, in the same index order the
     * field initializer read them. Other code then sees the edits through AppConfig; nothing is
     * written to storage here.
     */
    private void saveColors() {
        AppConfig.colorBorder = colors[0];
        AppConfig.colorWhite = colors[1];
        AppConfig.colorError = colors[2];
        AppConfig.colorSuccess = colors[3];
        AppConfig.colorBackground = colors[4];
        AppConfig.colorText = colors[5];
        AppConfig.colorAccent = colors[6];
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled or empty picks: any result code other than -1, or a null result
        // intent, leaves the array and swatches untouched.
        if (resultCode != -1 || data == null) {
            return;
        }
        // The request code is the slot index that onClick passed to the picker. Each case falls
        // back to that slot's reset default if the result has no "color" extra. For example,
        // request code 4 with no extra stores rgb(115, 137, 138), the same value the reset row
        // uses for slot 4. An unknown code changes nothing.
        switch (requestCode) {
            case 0: {
                int color = data.getIntExtra("color", Color.BLACK);
                colors[0] = color;
                break;
            }
            case 1: {
                int defaultColor = Color.WHITE;
                int color = data.getIntExtra("color", defaultColor);
                colors[1] = color;
                break;
            }
            case 2: {
                int defaultColor = Color.rgb(255, 0, 0);
                int color = data.getIntExtra("color", defaultColor);
                colors[2] = color;
                break;
            }
            case 3: {
                int defaultColor = Color.rgb(0, 255, 0);
                int color = data.getIntExtra("color", defaultColor);
                colors[3] = color;
                break;
            }
            case 4: {
                int defaultColor = Color.rgb(115, 137, 138);
                int color = data.getIntExtra("color", defaultColor);
                colors[4] = color;
                break;
            }
            case 5: {
                int defaultColor = Color.BLACK;
                int color = data.getIntExtra("color", defaultColor);
                colors[5] = color;
                break;
            }
            case 6: {
                int defaultColor = Color.rgb(1, 143, 231);
                int color = data.getIntExtra("color", defaultColor);
                colors[6] = color;
                break;
            }
            default:
                break;
        }
        // Refreshes the swatches so the returned color shows at once.
        applyColors();
    }

    @Override
    public void onClick(View view) {
        // Back finishes without saving, complete saves and then finishes, and each color row
        // starts the picker for its slot.
        switch (view.getId()) {
            case R.id.interface_back: {
                finish();
                break;
            }
            case R.id.interface_complete: {
                saveColors();
                finish();
                break;
            }
            case R.id.interface_foreground: {
                // Each color row passes the slot's current color under the "color" key, which
                // SingleColorPickActivity reads as its starting color. The slot index is used as
                // the request code, so onActivityResult knows which entry to overwrite.
                Intent intent = new Intent();
                intent.putExtra("color", colors[0]);
                intent.setClass(this, SingleColorPickActivity.class);
                startActivityForResult(intent, 0);
                break;
            }
            case R.id.interface_bacground: {
                Intent intent = new Intent();
                intent.putExtra("color", colors[1]);
                intent.setClass(this, SingleColorPickActivity.class);
                startActivityForResult(intent, 1);
                break;
            }
            case R.id.interface_yangcandle: {
                Intent intent = new Intent();
                intent.putExtra("color", colors[2]);
                intent.setClass(this, SingleColorPickActivity.class);
                startActivityForResult(intent, 2);
                break;
            }
            case R.id.interface_yingcandle: {
                Intent intent = new Intent();
                intent.putExtra("color", colors[3]);
                intent.setClass(this, SingleColorPickActivity.class);
                startActivityForResult(intent, 3);
                break;
            }
            case R.id.interface_lead: {
                Intent intent = new Intent();
                intent.putExtra("color", colors[4]);
                intent.setClass(this, SingleColorPickActivity.class);
                startActivityForResult(intent, 4);
                break;
            }
            case R.id.interface_grid: {
                Intent intent = new Intent();
                intent.putExtra("color", colors[5]);
                intent.setClass(this, SingleColorPickActivity.class);
                startActivityForResult(intent, 5);
                break;
            }
            case R.id.interface_jumper: {
                Intent intent = new Intent();
                intent.putExtra("color", colors[6]);
                intent.setClass(this, SingleColorPickActivity.class);
                startActivityForResult(intent, 6);
                break;
            }
            // Resets only the working array and swatches, using the same per-slot defaults as
            // onActivityResult. The defaults reach AppConfig only if the user then taps complete.
            case R.id.interface_recoveer: {
                colors[0] = Color.BLACK;
                colors[1] = Color.WHITE;
                colors[2] = Color.rgb(255, 0, 0);
                colors[3] = Color.rgb(0, 255, 0);
                colors[4] = Color.rgb(115, 137, 138);
                colors[5] = Color.BLACK;
                colors[6] = Color.rgb(1, 143, 231);
                applyColors();
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature request has to precede setContentView, as the platform requires.
        // Views are looked up before listeners are bound, because bindListeners dereferences the
        // fields that initViews fills.
        requestWindowFeature(1);
        setContentView(R.layout.activity_interfaceset);
        initState();
        initViews();
        bindListeners();
    }
}
