/*
 * Holds one friend row's child views, looked up once per inflation.
 */
package com.he.hswinner.adapter;

import android.widget.TextView;

import com.he.hswinner.view.CircleImageView;

class FriendViewHolder {
    TextView username;
    TextView letterView;
    TextView attentionView;
    CircleImageView avatarView;
}
