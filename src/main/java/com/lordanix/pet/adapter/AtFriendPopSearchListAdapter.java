/*
 * Shows friend search results as flat rows with a nickname, avatar and gender icon, using the same
 * at_friend_item layout as the grouped friend list but filling only those views. Each getView
 * reads the entry at its position and binds it to a holder cached in the row's tag.
 */
package com.lordanix.pet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordanix.pet.R;
import com.lordanix.pet.model.AtFriendFollowBean;
import com.lordanix.pet.util.Util;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * @好友搜索列表
 */
public class AtFriendPopSearchListAdapter extends BaseAdapter {
    private Context ctx;

    private List<AtFriendFollowBean> list;

    private FinalBitmap mFb;

    public AtFriendPopSearchListAdapter(Context context, List<AtFriendFollowBean> lists) {
        this.ctx = context;
        this.list = lists;
        mFb = FinalBitmap.create(context);

    }

    @Override
    public int getCount() {
        // The list is used as passed in; changes to it appear once notifyDataSetChanged is called.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AtFriendFollowBean model = list.get(position);
        LayoutInflater inflater = LayoutInflater.from(this.ctx);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // The pet info view in this shared layout is not bound here, so it keeps what the
            // layout defines.
            convertView = inflater.inflate(R.layout.at_friend_item, null);
            holder.text = (TextView) convertView.findViewById(R.id.nick_name);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // An empty nickname is replaced by the user id converted to text.
        if (Util.isEmpty(model.getNickName())) {
            holder.text.setText(String.valueOf(model.getUserId()));
        } else {
            holder.text.setText(model.getNickName());
        }
        mFb.displayWithCorner(holder.img, model.getImg(), R.drawable.noavatar_big);
        // Sex "1" picks the woman icon; any other value picks the man icon.
        if ("1".equals(model.getSex())) {
            holder.text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sex_woman_pet, 0);
        } else
            holder.text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sex_man_pet, 0);
        return convertView;
    }

    class ViewHolder {
        TextView text;
        ImageView img;
    }

}
