/*
 * Builds a full-height side panel with three settings entries (subline_set, interface_set,
 * smart_set), each with its own SettingsClickListener instance that posts a code and closes the
 * panel. A SettingsTouchListener closes the panel on a release below the top of mennu_layout.
 * SettingsDismissListener posts 45 on every close, so the handler sees a settings code followed by
 * 45.
 */
package com.he.hswinner.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.he.hswinner.R;

public class SettingsPopupWindow extends PopupWindow {
	Context context;
	Handler handler;
	View contentView;
	private TextView sublineButton;
	private TextView interfaceButton;

	@SuppressWarnings("deprecation")
	public SettingsPopupWindow(Context context, int width, int height,
			Handler handler) {
		super(context);
		this.handler = handler;
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.menuset_dialog, null);
		sublineButton = (TextView) contentView.findViewById(R.id.subline_set);
		interfaceButton = (TextView) contentView
				.findViewById(R.id.interface_set);

		sublineButton.setOnClickListener(new SettingsClickListener(
				SettingsPopupWindow.this));
		interfaceButton.setOnClickListener(new SettingsClickListener(
				SettingsPopupWindow.this));
		// smart_set gets no field; it is looked up here only to attach its listener.
		contentView.findViewById(R.id.smart_set).setOnClickListener(new SettingsClickListener(
				SettingsPopupWindow.this));

		this.setContentView(contentView);
		this.setWidth(width);
		// The width comes from the caller while the height fills the parent; the panel animates
		// with LeftAnimBottom.
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.LeftAnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		contentView.setOnTouchListener(new SettingsTouchListener(
				SettingsPopupWindow.this));
		this.setOnDismissListener(new SettingsDismissListener(
				SettingsPopupWindow.this));
	}
}
