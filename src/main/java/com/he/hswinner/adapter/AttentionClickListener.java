package com.he.hswinner.adapter;

import android.view.View;
import android.widget.TextView;

import com.he.hswinner.R;

/**
 * Toggles the row friend's follow state in the adapter and the label between "关注" and "取消关注".
 * The clicked view is item_isattention itself, and findViewById on a view returns that view when
 * its id matches.
 */
class AttentionClickListener implements View.OnClickListener {

    final FriendAdapter adapter;
    private final String name;

    AttentionClickListener(FriendAdapter adapter, String name) {
        this.adapter = adapter;
        this.name = name;
    }

    @Override
    public void onClick(View v) {
        // 切换关注状态的文字
        FriendViewHolder holder = new FriendViewHolder();
        holder.attentionView = (TextView) v.findViewById(R.id.item_isattention);
        String my = holder.attentionView.getText().toString().trim();
        if (my.equals("取消关注")) {
            adapter.followed.remove(name);
            holder.attentionView.setText("关注");
        } else {
            adapter.followed.add(name);
            holder.attentionView.setText("取消关注");
        }
    }

}
