package com.he.hswinner.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Host quirk: replaces Robolectric's fake TabHost shadow so the framework's own tabs run. */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
}
