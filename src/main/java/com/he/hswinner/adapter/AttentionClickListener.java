package com.he.hswinner.adapter;

import android.view.View;
import android.widget.TextView;

import com.he.hswinner.R;

/**
 * Toggles the label between "关注" and "取消关注". The clicked view is item_isattention itself, and
 * findViewById on a view returns that view when its id matches.
 */
class AttentionClickListener implements View.OnClickListener {

    final FriendAdapter adapter;

    AttentionClickListener(FriendAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // 切换关注状态的文字
        FriendViewHolder holder = new FriendViewHolder();
        holder.attentionView = (TextView) v.findViewById(R.id.item_isattention);
        String my = holder.attentionView.getText().toString().trim();
        if (my.equals("取消关注")) {
            holder.attentionView.setText("关注");
        } else {
            holder.attentionView.setText("取消关注");
        }
    }

}
