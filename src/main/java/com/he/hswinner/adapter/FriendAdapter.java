/*
 * Binds a list of StringPair friends to item_user_friend rows, showing the second string as the
 * name and the first string as a letter header. Rows group by the first character of the first
 * string: getSectionForPosition reads it, and getPositionForSection finds the first row with that
 * character. Follow state lives in the followed set keyed by name. getView reads it on every bind
 * and AttentionClickListener changes it on click.
 */
package com.he.hswinner.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.he.hswinner.R;
import com.he.hswinner.model.StringPair;
import com.he.hswinner.view.CircleImageView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressLint("DefaultLocale")
public class FriendAdapter extends BaseAdapter implements SectionIndexer {

    private List friends;
    private Context context;
    // Names of the friends followed here; a reused row takes its label from this, not from the
    // view it was before.
    Set followed = new HashSet();

    public FriendAdapter(Context context, List friends) {
        super();
        this.context = context;
        this.friends = friends;
    }

    @Override
    public int getCount() {
        return friends.size();
    }

    @Override
    public Object getItem(int position) {
        return friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    @SuppressLint("DefaultLocale")
    public int getPositionForSection(int section) {
        // Linear scan from the top where the first match wins and the first character is
        // uppercased. With first strings a, Apple, b, section 'A' (65) maps to position 0. An
        // empty first string makes charAt(0) throw.
        for (int j = 0; j < getCount(); j++) {
            String substring = ((StringPair) friends.get(j)).getFirst();
            char firstChar = substring.toUpperCase().charAt(0);
            if (firstChar == section) {
                return j;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        StringPair mFriend = (StringPair) friends.get(position);
        // Returns the first character as-is, so 'b' gives 98; only getPositionForSection
        // uppercases before comparing.
        return mFriend.getFirst().charAt(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FriendViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_user_friend, null);
            holder = new FriendViewHolder();
            holder.letterView = (TextView) convertView.findViewById(R.id.alpha);
            holder.username = (TextView) convertView.findViewById(R.id.item_attention_name);
            holder.attentionView = (TextView) convertView.findViewById(R.id.item_isattention);
            holder.avatarView = (CircleImageView) convertView.findViewById(R.id.item_attention_avatar);
            // Caching the holder on the view lets recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (FriendViewHolder) convertView.getTag();
        }

        StringPair mFriend = (StringPair) friends.get(position);
        String name = mFriend.getSecond();
        holder.username.setText(name);

        // 分组的第一项显示首字母
        int section = getSectionForPosition(position);
        // The header shows only on the first row of its group: if positions 0 and 1 both start
        // with 'A', position 1 resolves back to 0 and hides its letter.
        if (position == getPositionForSection(section)) {

            holder.letterView.setVisibility(View.VISIBLE);
            holder.letterView.setText(mFriend.getFirst());
        } else {
            holder.letterView.setVisibility(View.GONE);
        }
        // 关注
        holder.attentionView.setText(followed.contains(name) ? "取消关注" : "关注");
        // A new listener on each bind carries this row's name, so a recycled view never toggles
        // its previous occupant's entry.
        holder.attentionView.setOnClickListener(new AttentionClickListener(this, name));
        return convertView;
    }

}
