/*
 * Builds a focusable popup that lists the given labels in the same layout as the chart popup. An
 * OptionAdapter draws the rows and an OptionItemClickListener reports taps. Both helpers use
 * package access to reach this window's context, items, adapter and messageCodes, and the listener
 * refreshes the rows through adapter after each tap.
 */
package com.he.hswinner.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.he.hswinner.R;
import com.he.hswinner.widget.SListView;

import java.util.ArrayList;
import java.util.List;

public class OptionPopupWindow extends PopupWindow {
    Context context;
    List items = new ArrayList();
    private Handler handler;
    OptionAdapter adapter;
    /**
     * Ten codes, one per row position: row 0 posts 31, row 1 posts 2, and so on until row 9 posts
     * 10.
     */
    int[] messageCodes = new int[]{31, 2, 3, 4, 5, 6, 7, 8, 9, 10};

    public OptionPopupWindow(Context context, int w, int h, Handler handler, String[] items) {
        this.context = context;
        this.handler = handler;
        for (int i = 0; i < items.length; i++) {
            this.items.add(items[i]);
        }

        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(false);

        this.setWidth(w);
        this.setHeight(h);
        this.setBackgroundDrawable(new BitmapDrawable());
        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_chart, null);
        this.setContentView(view);
        SListView listView = (SListView) this.getContentView().findViewById(R.id.popupwindow_chart_listview);
        this.adapter = new OptionAdapter(OptionPopupWindow.this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new OptionItemClickListener(OptionPopupWindow.this, handler));
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
