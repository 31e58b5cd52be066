/*
 * Scrolls the friends list to the letter picked on the side index. The first character of the key
 * is mapped to an adapter position, and -1 (no such section) leaves the list in place.
 */
package com.he.hswinner.activity;

import com.he.hswinner.view.StringListener;

class MyFansIndexListener implements StringListener {
    final MyFansActivity activity;

    MyFansIndexListener(MyFansActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(final String key) {
        int section = activity.adapter.getPositionForSection(key.charAt(0));
        if (section != -1) {
            activity.friendsList.setSelection(section);
        }
    }
}
