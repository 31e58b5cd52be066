/*
 * Builds a focusable popup that lists the given labels and connects a ChartAdapter and a
 * ChartItemClickListener. Both helpers use package access to read this window's context, items,
 * adapter and messageCodes. The adapter draws each label, and the listener turns a tap into a
 * handler message. The labels are copied into items before the list gets its adapter, which counts
 * them.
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

/**
 * 走势图弹框
 *
 */
public class ChartPopupWindow extends PopupWindow {
    Context context;
    List items = new ArrayList();
    private Handler handler;
    ChartAdapter adapter;
    /**
     * Code sent for each row by position: row 0 posts 11, row 1 posts 12 and row 2 posts 13.
     */
    int[] messageCodes = new int[]{11, 12, 13};

    public ChartPopupWindow(Context context, int w, int h, Handler handler, String[] items) {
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
        this.adapter = new ChartAdapter(ChartPopupWindow.this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ChartItemClickListener(ChartPopupWindow.this, handler));
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
