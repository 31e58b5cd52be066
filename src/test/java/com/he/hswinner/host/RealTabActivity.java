package com.he.hswinner.host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Host quirk: lets the framework's own TabActivity run. */
@Implements(TabActivity.class)
public class RealTabActivity extends ShadowActivity {
}
