package com.he.hswinner.host;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** Host quirk: Robolectric's getParent() ignores the parent the framework set (a tab's TabActivity). */
@Implements(Activity.class)
public class RealActivityParent extends ShadowActivity {
    @Implementation
    protected Activity getParent() {
        Activity parent = super.getParent();
        return parent != null ? parent : (Activity) ReflectionHelpers.getField(realActivity, "mParent");
    }
}
