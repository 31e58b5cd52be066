/*
 * Search screen over the application's indicator lists at indexes 0 and 2. Each text change
 * rebuilds the filtered list from the combined list and refreshes the adapter, and the clear icon
 * shows only while there is text. The favourites string set is read on resume from preferences
 * named after the session id and written back on pause.
 */
package com.he.hswinner.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.he.hswinner.R;
import com.he.hswinner.model.IndicatorPoint;
import com.he.hswinner.socket.SocketManager;
import com.he.hswinner.until.MyApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SearchActivity extends Activity implements TextWatcher, View.OnClickListener {

	EditText searchEdit;
	private ImageView backButton;
	private ListView resultList;
	/**
	 * The adapter holds this exact list, so it is cleared and refilled in place; swapping in a new
	 * list would leave the adapter showing the old one.
	 */
	private List filteredItems;
	private List allItems;
	SearchResultAdapter resultAdapter;
	private Drawable clearIcon;
	Set favoriteSet;
	private SharedPreferences prefs;

	/**
	 * Must run before initViews, which passes filteredItems to the adapter.
	 */
	private void loadItems() {
		filteredItems = new ArrayList<IndicatorPoint>();
		allItems = new ArrayList<IndicatorPoint>();
		allItems.addAll(((MyApplication) getApplication()).getListByIndex(0));
		allItems.addAll(((MyApplication) getApplication()).getListByIndex(2));

	}

	private void initViews() {

		clearIcon = getResources().getDrawable(R.drawable.auto_clear_selector);
		// setCompoundDrawables draws nothing without bounds, unlike the WithIntrinsicBounds
		// variant, so the bounds are set here once.
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(),
				clearIcon.getIntrinsicHeight());

		searchEdit = (EditText) findViewById(R.id.search_edit);
		backButton = (ImageView) findViewById(R.id.search_back);
		resultList = (ListView) findViewById(R.id.search_listview);
		resultAdapter = new SearchResultAdapter(this, filteredItems);
		resultList.setAdapter(resultAdapter);
		searchEdit.requestFocus();
		backButton.setOnClickListener(this);
		searchEdit.setOnTouchListener(new SearchClearTouchListener(this));
		searchEdit.addTextChangedListener(this);
		resultList.setOnItemClickListener(new SearchItemClickListener(this));

	}

	@Override
	public void afterTextChanged(Editable arg0) {
		String filterString = arg0.toString().trim();
		filteredItems.clear();
		if (filterString.length() > 0) {
			// Substring match: text2 ignores case, while text1 must match case exactly. A blank
			// query leaves the list empty rather than showing all items.
			for (IndicatorPoint item : (List<IndicatorPoint>) allItems) {
				if (item.getText2().toLowerCase()
						.contains(filterString.toLowerCase())
						|| item.getText1().contains(filterString)) {
					filteredItems.add(item);
				}
			}
		}

		resultAdapter.notifyDataSetChanged();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_back:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search);
		loadItems();
		initViews();
	}

	@Override
	protected void onPause() {
		// clear() removes every key in this preferences file before writing, so the file only ever
		// holds this one set.
		prefs.edit()
				.clear()
				.putStringSet(
						"favorite"
								+ SocketManager.getInstance().getSessionId(),
						favoriteSet).commit();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Both the file name and the key include the session id, so each session keeps its own
		// favourites. A missing key gives a new empty set.
		prefs = getSharedPreferences("favoriteSet"
				+ SocketManager.getInstance().getSessionId(), Context.MODE_PRIVATE);
		Set dSet = new HashSet<String>();
		favoriteSet = prefs.getStringSet("favorite"
				+ SocketManager.getInstance().getSessionId(), dSet);
		super.onResume();
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		// Shows the clear icon at the right edge while the field is non-empty and removes it when
		// the field is empty.
		if (arg0.length() > 0) {
			searchEdit.setCompoundDrawables(null, null, clearIcon, null);
		} else {
			searchEdit.setCompoundDrawables(null, null, null, null);
		}
	}

}
