/*
 * Scrolls the friend list to the letter picked on the side index. The first character of the key
 * is mapped to an adapter position, and -1 (no such section) leaves the list where it is.
 */
package com.he.hswinner.activity;

import com.he.hswinner.view.StringListener;

class MyAttentionIndexListener implements StringListener {
    final MyAttentionActivity activity;

    MyAttentionIndexListener(MyAttentionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(final String key) {
        int section = activity.friendAdapter.getPositionForSection(key.charAt(0));
        if (section != -1) {
            activity.friendList.setSelection(section);
        }
    }
}
