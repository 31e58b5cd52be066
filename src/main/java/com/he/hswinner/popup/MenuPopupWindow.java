/*
 * Builds a full-width bottom menu whose rows are drawn by MenuAdapter and whose taps go to
 * MenuItemClickListener. A touch listener on the content closes the menu when the user releases
 * above the menu body.
 */
package com.he.hswinner.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.he.hswinner.R;

public class MenuPopupWindow extends PopupWindow {
	Context context;
	Handler handler;
	String[] labels;
	View contentView;
	private ListView listView;
	/**
	 * Indexed by row position: rows 1 and 2 post 22 and 23, while rows 0 and 3 carry -1.
	 */
	int[] messageCodes = {-1,22,23,-1};

	@SuppressWarnings("deprecation")
	public MenuPopupWindow(Context context, int width, int height,
			Handler handler, String[] labels) {
		super(context);
		this.handler = handler;
		this.context = context;
		this.labels = labels;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.menu_dialog, null);
		listView = (ListView) contentView.findViewById(R.id.menu_listview);
		listView.setAdapter(new MenuAdapter(MenuPopupWindow.this));
		listView.setOnItemClickListener(new MenuItemClickListener(MenuPopupWindow.this));
		setContentView(contentView);

		// Spans the full parent width and takes only its content's height, sliding in with the
		// AnimBottom style.
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		contentView.setOnTouchListener(new MenuTouchListener(MenuPopupWindow.this));
	}
}
