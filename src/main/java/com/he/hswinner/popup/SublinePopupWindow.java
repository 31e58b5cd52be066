/*
 * Builds a focusable popup over the subline_window layout and keeps the caller's values array in a
 * package field. Taps go to SublineItemClickListener, which reads messageCodes by row position and
 * closes the window.
 */
package com.he.hswinner.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.he.hswinner.R;

/**
 * 随车线设置
 */
public class SublinePopupWindow extends PopupWindow {
	Context context;
	private Handler handler;
	private SublineAdapter adapter;
	int values[];
	/**
	 * Row codes by position: row 0 sends 14, row 1 sends 15, row 2 sends 16 and row 3 sends 17.
	 */
	int messageCodes[] = new int[] { 14, 15, 16, 17 };
	public SublinePopupWindow(Context context, int w, int h, Handler handler,int values[]) {
		this.context = context;
		this.handler = handler;
		// The array reference is stored as given, so later changes the caller makes to it are
		// visible here.
		this.values = values;
		this.setFocusable(true);
		this.setTouchable(true);
		this.setOutsideTouchable(false);

		this.setWidth(w);
		this.setHeight(h);
		this.setBackgroundDrawable(new BitmapDrawable());
		View view = LayoutInflater.from(context).inflate(R.layout.subline_window, null);
		this.setContentView(view);
		ListView listView = (ListView) this.getContentView().findViewById(R.id.bus_list);
		this.adapter = new SublineAdapter(SublinePopupWindow.this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SublineItemClickListener(
				SublinePopupWindow.this,handler));
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}
}
