package com.he.hswinner.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Host quirk: lets the framework's own TabSpec run (intent tabs start their activities). */
@Implements(TabHost.TabSpec.class)
public class RealTabSpec {
}
