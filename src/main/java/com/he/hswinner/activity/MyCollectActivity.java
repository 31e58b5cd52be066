/*
 * Shows a screen with a search box and a list bound to a MyCollectAdapter, plus a back control
 * that returns to HomeActivity. onCreate removes the title bar and inflates the layout. It then
 * builds 15 StockInfo entries into items, looks up the views, and finally registers the click
 * listener.
 */
package com.he.hswinner.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.he.hswinner.R;
import com.he.hswinner.model.StockInfo;
import com.he.hswinner.widget.AutoClearEditText;

import java.util.ArrayList;
import java.util.List;

public class MyCollectActivity extends Activity implements OnClickListener {

	private LinearLayout backLayout;

	private AutoClearEditText searchBox;

	private ListView listView;

	List items;

	private MyCollectAdapter adapter;

	/**
	 * Each of the 15 entries receives the same four fixed strings, so the list holds identical
	 * records.
	 */
	private void initData() {
		items = new ArrayList();
		for (int i = 0; i < 15; i++) {
			StockInfo info = new StockInfo();
			info.setName("一带一路战略强势起航，重点关注八细分版块");
			info.setCode("2015-05-26");
			info.setMarket("14:02:00");
			info.setIndustry("纽约时报网");
			items.add(info);
		}
	}

	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.layout_mycollect_back);
		searchBox = (AutoClearEditText) findViewById(R.id.mycollect_search);
		listView = (ListView) findViewById(R.id.mycollect_listview);
		adapter = new MyCollectAdapter(this);
		listView.setAdapter(adapter);
	}

	private void initListeners() {
		backLayout.setOnClickListener(this);
	}

	/**
	 * Back sends HomeActivity an extra "TAG" of 0 and then finishes, so this screen is not left on
	 * the back stack.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_mycollect_back:
			Intent intent = new Intent();
			intent.setClass(MyCollectActivity.this, HomeActivity.class);
			intent.putExtra("TAG", 0);
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView or Android throws, and
		// initListeners must follow initViews because it uses backLayout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mycollect);
		initData();
		initViews();
		initListeners();
	}
}
