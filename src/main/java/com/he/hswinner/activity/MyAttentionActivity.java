/*
 * Shows a letter-indexed list of friend names. onCreate fills friends with fixed StringPair
 * entries whose second value is the name. refreshAdapter round-trips them through the
 * application's extras map, and sortFriends gives each entry an index letter from its pinyin and
 * sorts with SymbolComparator before FriendAdapter shows them. The right letter bar reports
 * touches to MyAttentionIndexListener, and the back area returns to HomeActivity.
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
import com.he.hswinner.until.SymbolComparator;
import com.he.hswinner.until.MyApplication;
import com.he.hswinner.until.PinyinUtil;
import com.he.hswinner.view.MyLetterView;
import com.he.hswinner.widget.AutoClearEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class MyAttentionActivity extends Activity implements OnClickListener
{

	private LinearLayout backLayout;
	private AutoClearEditText searchBox;
	ListView friendList;
	private MyLetterView letterView;

	/**
	 * Same list instance the adapter holds; sortFriends clears and refills it so
	 * notifyDataSetChanged sees the new contents.
	 */
	private List friends;

	FriendAdapter friendAdapter;
	private SymbolComparator friendComparator;

	private PinyinUtil pinyinUtil;

	/**
	 * Sets only the name; sortFriends fills in the index letter later.
	 */
	private void initFriends()
	{
		friends = new ArrayList();

		StringPair e = new StringPair();
		e.setSecond("卡哇伊");
		friends.add(e);
		e = new StringPair();
		e.setSecond("xiaoyu");
		friends.add(e);
		e = new StringPair();
		e.setSecond("吴戊");
		friends.add(e);
		e = new StringPair();
		e.setSecond("chat");
		friends.add(e);
		e = new StringPair();
		e.setSecond("hit");
		friends.add(e);
		e = new StringPair();
		e.setSecond("wechat");
		friends.add(e);

		e = new StringPair();
		e.setSecond("好小子");
		friends.add(e);
		e = new StringPair();
		e.setSecond("ala");
		friends.add(e);
		e = new StringPair();
		e.setSecond("阿强");
		friends.add(e);
		e = new StringPair();
		e.setSecond("赵甲");
		friends.add(e);
		e = new StringPair();
		e.setSecond("钱乙");
		friends.add(e);

		e = new StringPair();
		e.setSecond("孙丙");
		friends.add(e);

		e = new StringPair();
		e.setSecond("周丁");
		friends.add(e);

	}

	/**
	 * list must be a different collection from friends, because friends is cleared before list is
	 * read.
	 */
	private void sortFriends(List list)
	{
		friends.clear();
		StringPair e;
		String first;
		for (Iterator localIter = list.iterator(); localIter.hasNext();)
		{
			e = (StringPair) localIter.next();
			first = e.getSecond();

			// Takes the first pinyin character uppercased; an empty pinyin string would throw
			// here.
			first = pinyinUtil.toPinyin(first).substring(0, 1).toUpperCase();
			if (first.matches("[A-Z]"))
			{
				e.setFirst(first.toUpperCase());
			}
			else
			{
				// A first character outside A to Z, such as a digit, is filed under "#".
				e.setFirst("#");
			}
			friends.add(e);
		}
		Collections.sort(friends, friendComparator);

	}

	private void initViews()
	{
		backLayout = (LinearLayout) findViewById(R.id.layout_attention_back);

		searchBox = (AutoClearEditText) findViewById(R.id.attention_search);
		friendList = (ListView) findViewById(R.id.attention_list_friends);
		letterView = (MyLetterView) findViewById(R.id.attention_right_letter);

		refreshAdapter();
	}

	private void bindListeners()
	{
		backLayout.setOnClickListener(this);
		letterView.setOnTouchingLetterChangedListener(new MyAttentionIndexListener(this));
	}

	private void refreshAdapter()
	{
		// Stores the entries in the application's extras and reads them back as the list to sort.
		MyApplication.getInstance().setExtras(CollectionUtil.listToMap(friends));
		sortFriends(CollectionUtil.mapToList(MyApplication.getInstance().getExtras()));
		// The adapter is created once; later calls only redraw it.
		if (friendAdapter == null)
		{

			friendAdapter = new FriendAdapter(MyAttentionActivity.this, friends);
			friendList.setAdapter(friendAdapter);
		}
		else
		{
			friendAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.layout_attention_back:
			// Returns to HomeActivity with TAG 0 and finishes this screen.
			Intent i = new Intent();
			i.setClass(this, HomeActivity.class);
			i.putExtra("TAG", 0);
			this.startActivity(i);
			this.finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_myattention);

		// Both helpers must exist before initViews, which sorts through refreshAdapter.
		friendComparator = new SymbolComparator();
		pinyinUtil = PinyinUtil.getInstance();
		initFriends();
		initViews();
		bindListeners();
	}

}
