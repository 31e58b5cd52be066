/*
 * Lists the strings passed in the "array" extra and marks the row given by "position" (default 0)
 * through StringPickAdapter; row clicks go to StringPickItemClickListener. Orientation follows
 * AppConfig.selectedCount in the same way as SingleColorPickActivity, and the back layout finishes
 * without setting a result.
 */
package com.he.hswinner.activity.chart;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.he.hswinner.R;
import com.he.hswinner.model.AppConfig;

public class StringPickActivity extends Activity implements View.OnClickListener {
    private LinearLayout backLayout;
    private ListView listView;
    private String[] items;
    private int selectedPosition;

    private void initIntentData() {
        if (AppConfig.selectedCount == 0) {
            setRequestedOrientation(1);
        } else {
            setRequestedOrientation(0);
        }
        // items is null when the caller omits the extra, and it is passed to the adapter
        // unchanged.
        items = getIntent().getStringArrayExtra("array");
        selectedPosition = getIntent().getIntExtra("position", 0);
    }

    private void initViews() {
        backLayout = (LinearLayout) findViewById(R.id.layout_index_back);
        listView = (ListView) findViewById(R.id.main_listview);
        StringPickAdapter adapter = new StringPickAdapter(this, items, selectedPosition);
        listView.setAdapter(adapter);
    }

    private void bindListeners() {
        backLayout.setOnClickListener(this);
        listView.setOnItemClickListener(new StringPickItemClickListener(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_index_back: {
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
        setContentView(R.layout.activity_string_pick);
        // Intent data is read before initViews, because the adapter is built from items and
        // selectedPosition.
        initIntentData();
        initViews();
        bindListeners();
    }
}
