/*
 * Builds an option sheet from the dialog_select layout and wires its title, top item, two option
 * items and cancel item to one caller-supplied click listener.
 */
package com.he.hswinner.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.he.hswinner.R;

/**
 * Dialog with a title or a top item, up to two option items and a cancel item.
 */
public class SelectDialog extends Dialog {
    private TextView titleText;
    private TextView item1Text;
    private TextView item2Text;
    private TextView topItemText;
    private TextView cancelText;

    public SelectDialog(String message, Context context, String topText, String item1String, String item2Seting, android.view.View.OnClickListener onClickListener) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_select);

        titleText = (TextView) findViewById(R.id.dialog_title);
        topItemText = (TextView) findViewById(R.id.dialog_item_top);
        item1Text = (TextView) findViewById(R.id.dialog_item_1);
        item2Text = (TextView) findViewById(R.id.dialog_item_2);
        cancelText = (TextView) findViewById(R.id.cancel_btn);

        // A non-null message shows the title and hides the top item. With a null message, the top
        // item shows topText instead.
        if (message != null) {
        	topItemText.setVisibility(View.GONE);
        	titleText.setText(message);
        } else {
        	titleText.setVisibility(View.GONE);
        	topItemText.setText(topText);
        }

        // A null item string hides that item together with its divider.
        if (item1String != null) {
            item1Text.setText(item1String);
        } else {
            item1Text.setVisibility(View.GONE);
            findViewById(R.id.divider1).setVisibility(View.GONE);
        }

        if (item2Seting != null) {
            item2Text.setText(item2Seting);
        } else {
            item2Text.setVisibility(View.GONE);
            findViewById(R.id.divider2).setVisibility(View.GONE);
        }

        // All four clickable views share one listener, which receives the clicked view to tell
        // them apart. Nothing here dismisses the dialog on click.
        topItemText.setOnClickListener(onClickListener);
        item1Text.setOnClickListener(onClickListener);
        item2Text.setOnClickListener(onClickListener);
        cancelText.setOnClickListener(onClickListener);
    }
}
