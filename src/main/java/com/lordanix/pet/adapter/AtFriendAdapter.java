/*
 * Backs an expandable list of followed friends arranged in groups, where a group row shows a title
 * and a child row shows a friend's nickname, pet info, avatar and gender icon. It extends
 * AnimatedExpandableListAdapter, so children are supplied through getRealChildView and
 * getRealChildrenCount, and each group's children come from that AtFriendBean's child list. As a
 * SectionIndexer it maps a letter to the index of the first child whose sort letter starts with
 * it, searching group 1 when there are two or more groups and group 0 otherwise. Group and child
 * rows each reuse views through their own holder stored in the view tag.
 */
package com.lordanix.pet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lordanix.pet.R;
import com.lordanix.pet.model.AtFriendBean;
import com.lordanix.pet.model.AtFriendFollowBean;
import com.lordanix.pet.util.Util;
import com.lordanix.pet.widget.AnimatedExpandableListView;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 关注宠友分组列表适配器
 */
public class AtFriendAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter implements SectionIndexer {
    /**
     * Held by reference; when null, getGroupCount reports zero groups.
     */
    private List<AtFriendBean> mList; //关注宠友列表数据
    private Context context;
    private FinalBitmap mFb;

    private LayoutInflater inflater;

    public AtFriendAdapter(Context c, List<AtFriendBean> groupDataList) {
        context = c;
        mList = groupDataList;
        inflater = LayoutInflater.from(context);
        mFb = FinalBitmap.create(context);
    }

    @Override
    public int getGroupCount() {
        if (mList != null) {
            return mList.size();
        } else {
            return 0;
        }
    }

    @Override
    public AtFriendBean getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mList.get(groupPosition).getChildList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is only the position within its group, so children of different groups
        // share ids, and hasStableIds returns false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        HeaderViewHolder holder = null;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            // Inflated against the parent without attaching, so the layout's params apply and the
            // list adds the row itself.
            convertView = inflater.inflate(R.layout.at_friend_group_item, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.text);
            holder.ll = (LinearLayout) convertView.findViewById(R.id.divder);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        // The divider is hidden on the first group so no line sits above the top header.
        if (groupPosition == 0) {
            holder.ll.setVisibility(View.GONE);
        } else {
            holder.ll.setVisibility(View.VISIBLE);
        }
        holder.text.setText(mList.get(groupPosition).getGroupName());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        ViewHolder holder = null;
        AtFriendFollowBean model = mList.get(groupPosition).getChildList().get(childPosition);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.at_friend_item, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.nick_name);
            holder.txtPetInfo = (TextView) convertView.findViewById(R.id.pet_info);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Falls back to the numeric user id when the nickname is empty.
        if (Util.isEmpty(model.getNickName())) {
            holder.text.setText(String.valueOf(model.getUserId()));
        } else {
            holder.text.setText(model.getNickName());
        }
        // Builds the second line from pet nickname and breed: with both it is the nickname, three
        // spaces, then the breed; with one it is just that value; with neither it is empty.
        String strPetInfo = "";
        if (!Util.isEmpty(model.getPetNickName())) {
            strPetInfo = model.getPetNickName();
        }
        if(!Util.isEmpty(model.getPetBreed())){
            if(!Util.isEmpty(strPetInfo)){
                strPetInfo += "   " + model.getPetBreed();
            }else{
                strPetInfo = model.getPetBreed();
            }
        }
        holder.txtPetInfo.setText(strPetInfo);
        // Loads the avatar with rounded corners through FinalBitmap, with noavatar_big as the
        // default image.
        mFb.displayWithCorner(holder.img, model.getImg(), R.drawable.noavatar_big);
        // Sex "1" gets the woman icon; every other value, including null, gets the man icon.
        if ("1".equals(model.getSex())) {
            holder.text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sex_woman_pet, 0);
        } else
            holder.text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sex_man_pet, 0);

        return convertView;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        return mList.get(groupPosition).getChildList().size();
    }

    class ViewHolder {
        TextView text;
        TextView txtPetInfo;
        ImageView img;
    }

    class HeaderViewHolder {
        TextView text;
        LinearLayout ll;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Compares the uppercased first character of each sort letter with section as a char code,
     * e.g. section 66 matches a sort letter starting with "B", and returns the index inside that
     * group's child list, or -1 when none match. With two or more groups, group 1 is searched and
     * group 0 is not.
     */
    @Override
    public int getPositionForSection(int section) {
        int groupPosition = 0;
        if(getGroupCount()>1){
            groupPosition = 1;
        }
        List<AtFriendFollowBean> list = getGroup(groupPosition).getChildList();
        for (int i = 0; i < list.size(); i++) {
            String sortString = list.get(i).getSortLetter().toUpperCase();
            char firstChar = sortString.charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Reports section 0 for every position.
        return 0;
    }

}
