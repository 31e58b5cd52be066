package com.he.hswinner.activity;

import com.he.hswinner.R;

/**
 * 帮助中心: shows the help text; the same screen as ClauseActivity with its own layout.
 */
public class HelpActivity extends ClauseActivity {

	public HelpActivity() {
		layoutId = R.layout.activity_help;
	}
}
