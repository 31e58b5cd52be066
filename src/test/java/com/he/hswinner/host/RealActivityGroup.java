package com.he.hswinner.host;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Host quirk: lets the framework's own ActivityGroup (LocalActivityManager) run. */
@Implements(ActivityGroup.class)
public class RealActivityGroup extends ShadowActivity {
}
