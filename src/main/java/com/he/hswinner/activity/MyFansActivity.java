/*
 * Shows a fans list sorted by the index letter of each name, with a letter bar on the right.
 * onCreate first creates the SymbolComparator and the PinyinUtil instance, then loads 13 sample
 * StringPair entries that only have their second value set. initViews calls refreshList, which
 * stores contacts in MyApplication as a map and reads them back as a list. refreshContacts then
 * labels each entry with an index letter and sorts. The contacts list is handed to FriendAdapter
 * once and is afterwards refilled in place.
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
import com.he.hswinner.adapter.FriendAdapter;
import com.he.hswinner.model.StringPair;
import com.he.hswinner.until.CollectionUtil;
import com.he.hswinner.until.MyApplication;
import com.he.hswinner.until.PinyinUtil;
import com.he.hswinner.until.SymbolComparator;
import com.he.hswinner.view.MyLetterView;
import com.he.hswinner.widget.AutoClearEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 联系人界面
 * 
 */
public class MyFansActivity extends Activity implements OnClickListener {

	/** 返回键按钮 */
	private LinearLayout backLayout;

	/** 右侧按字母排序滑动条 */
	private MyLetterView letterView;

	/** 联系人列表 */
	private List contacts;

	/** 汉字转拼音工具类 */
	private PinyinUtil dataStore;

	/** 联系人字母排序接口 */
	private SymbolComparator contactComparator;

	/** 搜索框 */
	private AutoClearEditText searchBox;

	/** 联系人列表视图 */
	ListView friendsList;

	/** 数据适配器 */
	FriendAdapter adapter;

	/**
	 * 加载联系人原始数据
	 * 
	 */
	private void loadSampleContacts() {
		contacts = new ArrayList();
		StringPair pair = null;
		pair = new StringPair();
		pair.setSecond("卡哇伊");
		contacts.add(pair);
		pair = new StringPair();
		pair.setSecond("liming");
		contacts.add(pair);
		pair = new StringPair();
		pair.setSecond("张里");
		contacts.add(pair);
		pair = new StringPair();
		pair.setSecond("chat");
		contacts.add(pair);
		pair = new StringPair();
		pair.setSecond("hit");
		contacts.add(pair);
		pair = new StringPair();
		pair.setSecond("wechat");
		contacts.add(pair);
		pair = new StringPair();
		pair.setSecond("好小子");
		contacts.add(pair);
		pair = new StringPair();
		pair.setSecond("ala");
		contacts.add(pair);
		pair = new StringPair();
		pair.setSecond("潘仔");
		contacts.add(pair);
		pair = new StringPair();
		pair.setSecond("王树超");
		contacts.add(pair);
		pair = new StringPair();
		pair.setSecond("徐传栋");
		contacts.add(pair);
		pair = new StringPair();
		pair.setSecond("戴霖");
		contacts.add(pair);
		pair = new StringPair();
		pair.setSecond("李涛");
		contacts.add(pair);
	}

	/**
	 * 刷新联系人列表
	 */
	private void refreshContacts(List contacts2) {
		// contacts is cleared before contacts2 is read, so contacts2 must be a different list
		// object; passing contacts itself would leave the list empty.
		contacts.clear();
		// The cast is unchecked, so each element must be a StringPair or the loop throws
		// ClassCastException.
		for (StringPair p : (List<StringPair>) contacts2) {
			// The first character of the pinyin, uppercased, becomes the index letter. A pinyin
			// starting with "w" yields "W", while one starting with anything else, such as a
			// digit, yields "#". An empty pinyin makes substring(0, 1) throw.
			String s = dataStore.toPinyin(p.getSecond()).substring(0, 1)
					.toUpperCase();
			// 开头字母分类的索引字母处理
			if (s.matches("[A-Z]")) {
				p.setFirst(s.toUpperCase());
			} else {
				p.setFirst("#");
			}
			contacts.add(p);
		}
		// Collections.sort is stable, so names the comparator treats as equal keep their insertion
		// order.
		Collections.sort(contacts, contactComparator);
	}

	/**
	 * 初始化控件
	 * 
	 */
	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.layout_attention_back);
		searchBox = (AutoClearEditText) findViewById(R.id.attention_search);
		friendsList = (ListView) findViewById(R.id.attention_list_friends);
		letterView = (MyLetterView) findViewById(R.id.attention_right_letter);
		refreshList();
	}

	/**
	 * 初始化监听
	 * 
	 */
	private void initListeners() {
		backLayout.setOnClickListener(this);
		letterView
				.setOnTouchingLetterChangedListener(new MyFansIndexListener(this));
	}

	/**
	 * 刷新联系人数据
	 * 
	 */
	private void refreshList() {
		MyApplication.getInstance().setExtras(
				CollectionUtil.listToMap(contacts));
		refreshContacts(CollectionUtil.mapToList(MyApplication.getInstance()
				.getExtras()));
		// The adapter is built once and later calls only notify it, since refreshContacts refills
		// the same contacts list object rather than replacing it.
		if (adapter == null) {
			adapter = new FriendAdapter(this, contacts);
			friendsList.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_attention_back:
			Intent intent = new Intent();
			intent.setClass(this, HomeActivity.class);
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
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_myfans);
		// dataStore and contactComparator must exist before initViews, because initViews reaches
		// refreshContacts, which uses both.
		contactComparator = new SymbolComparator();
		dataStore = PinyinUtil.getInstance();
		loadSampleContacts();
		initViews();
		initListeners();
	}
}
