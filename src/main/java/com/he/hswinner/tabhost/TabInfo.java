package com.he.hswinner.tabhost;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 *  Maintains extrinsic info of a tab’s construct
 */
final class TabInfo {
    /**
     * Plain holder with package-private fields that callers read and write directly.
     */
    Bundle args;
    Fragment fragment;
    Class clss;
    String tag;

}
