/*
 * Adapts a list of FindFriendsGroup entries, each holding a list of OutputUsersByAreaCodeVo users,
 * to an AnimatedExpandableListView: every group becomes a header row and every user becomes a
 * child row. A group whose id is SearchTypeEnum.SEARCH shows a search box instead of a user card.
 * The last card of every other group also gets a "more" strip that opens NearbyPeopleActivity.
 * Each card's follow button gets a FollowFriendOnclickListener, which sends a follow or unfollow
 * request through HttpTask. On success it flips the followed flag on every matching user across
 * all groups and redraws. The outer isLoading flag is shared by all listeners, so only one such
 * request runs at a time.
 */
package com.lordanix.pet.adapter;

import com.lordanix.pet.util.Constants;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.AddFriendSearchActivity;
import com.lordanix.pet.AddFriendsPetTypeSelectActivity;
import com.lordanix.pet.BaseActivity;
import com.lordanix.pet.NearbyPeopleActivity;
import com.lordanix.pet.PetApplication;
import com.lordanix.pet.R;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.FindFriendsGroup;
import com.lordanix.pet.model.InputFollowVo;
import com.lordanix.pet.model.OutputBaseVo;
import com.lordanix.pet.model.OutputUsersByAreaCodeVo;
import com.lordanix.pet.model.SearchTypeEnum;
import com.lordanix.pet.util.CityDbAdapter;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.Util;
import com.lordanix.pet.widget.AnimatedExpandableListView;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * The adapter reads from the caller's list by reference and never copies it, so the caller must
 * call notifyDataSetChanged after changing it; the SectionIndexer part at the end is only a fixed
 * stub.
 */
@SuppressLint("NewApi")
public class FindFriendsExpandListAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter implements SectionIndexer {

    /**
     * This flag is set when any follow button starts a request and cleared in onSuccess or
     * onException, so further taps anywhere in the list are ignored while it is true.
     */
    private boolean isLoading;
    private Context context;
    private List<FindFriendsGroup> mList;
    private LayoutInflater inflater;
    private FinalBitmap finalBitmap;

    public FindFriendsExpandListAdapter(Context context, List<FindFriendsGroup> list) {
        this.mList = list;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        // One FinalBitmap instance is created per adapter and shared by all rows to load avatars.
        finalBitmap = FinalBitmap.create(this.context);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Goes straight into the nested lists with no bounds check, so positions must come from
        // the counts this adapter reports.
        return mList.get(groupPosition).getChildList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are just positions, so they change when the list changes; hasStableIds returns false
        // to match.
        return childPosition;
    }

    @Override
    public View getRealChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows are recycled, so every visibility and listener below is set on every bind, not only
        // when the view is first inflated.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.addfriends_item, parent, false);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.img);
            viewHolder.bottomline = (ImageView) convertView.findViewById(R.id.bottomline);
            viewHolder.name = (TextView) convertView.findViewById(R.id.nick_name);
            viewHolder.petbreed = (TextView) convertView.findViewById(R.id.petbreed);
            viewHolder.petName = (TextView) convertView.findViewById(R.id.pet_name);
            viewHolder.distance = (TextView) convertView.findViewById(R.id.city_distance_lbl);
            viewHolder.attentionBtn = (Button) convertView.findViewById(R.id.is_attention);
            viewHolder.searcmore_ll = (LinearLayout) convertView.findViewById(R.id.searcmore_ll);

            viewHolder.search_head_title = (TextView) convertView.findViewById(R.id.search_head_title);
            viewHolder.normal_ll = (LinearLayout) convertView.findViewById(R.id.normal_ll);
            viewHolder.search_ll = (LinearLayout) convertView.findViewById(R.id.search_ll);
            viewHolder.mSearchContent = (EditText) convertView.findViewById(R.id.search_input);
            viewHolder.btn_search = (Button) convertView.findViewById(R.id.btn_search);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Any exception while binding is printed, and the row is returned in whatever state
        // binding had reached.
        try {
            // The user is looked up even for the search group, so that group needs at least one
            // child entry for its search box row to appear at all.
            final OutputUsersByAreaCodeVo bean = mList.get(groupPosition).getChildList().get(childPosition);
            final FindFriendsGroup group = mList.get(groupPosition);

            // The search group shows only the search input; the normal user card is hidden.
            if (group.getId() == SearchTypeEnum.SEARCH) {
                viewHolder.search_ll.setVisibility(View.VISIBLE);
                viewHolder.normal_ll.setVisibility(View.GONE);

                viewHolder.search_head_title.setVisibility(View.GONE);

                // The anonymous listener needs a final reference to read the EditText of this
                // particular row when it is clicked.
                final ViewHolder holder1 = viewHolder;
                viewHolder.btn_search.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String searchContent = holder1.mSearchContent.getText().toString();
                        // Only non-empty text starts AddFriendSearchActivity with the "searchKey"
                        // extra; otherwise a toast asks for input.
                        if (Util.isNotEmpty(searchContent)) {
                            Intent intent = new Intent(context, AddFriendSearchActivity.class);
                            intent.putExtra("searchKey", searchContent);
                            context.startActivity(intent);
                        }
                        else {
                            Util.showToast(context, "请输入搜索内容");
                        }
                    }
                });
            }
            else {
                viewHolder.search_ll.setVisibility(View.GONE);
                viewHolder.normal_ll.setVisibility(View.VISIBLE);
                viewHolder.search_head_title.setVisibility(View.GONE);
                // A missing nickname falls back to the numeric user id, so the name field is never
                // left blank.
                String nick = bean.getNickName();
                if (Util.isEmpty(nick)) {
                    nick = String.valueOf(bean.getUserId());
                }
                viewHolder.name.setText(nick);
                if (Util.isEmpty(bean.getPetNickName())) {
                    viewHolder.petName.setVisibility(View.GONE);
                }
                else {
                    viewHolder.petName.setVisibility(View.VISIBLE);
                    viewHolder.petName.setText(bean.getPetNickName());
                }
                if (Util.isEmpty(bean.getPetBreed())) {
                    viewHolder.petbreed.setVisibility(View.GONE);
                }
                else {
                    viewHolder.petbreed.setVisibility(View.VISIBLE);
                    viewHolder.petbreed.setText(bean.getPetBreed());
                }
                // 显示宠物性别
                if (1 == bean.getPetSex()) {
                    // A pet sex of exactly 1 selects the female icon; any other value, including
                    // 0, selects the male one.
                    viewHolder.petbreed.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sexwoman_pet, 0);
                }
                else {
                    viewHolder.petbreed.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sexman_pet, 0);
                }
                finalBitmap.displayWithCorner(viewHolder.image, bean.getImg(), R.drawable.noavatar_big);
                // 当距离为0时，显示城市
                if (bean.getDistance() == 0) {
                    // A distance of 0 means the city name is shown instead. The area code is
                    // resolved through CityDbAdapter, and the field is hidden if either the code
                    // or the looked-up name is empty.
                    if (Util.isEmpty(bean.getAreaCode())) {
                        viewHolder.distance.setVisibility(View.GONE);
                    }
                    else {
                        CityDbAdapter dbAdapter = new CityDbAdapter(context);
                        String cityName = dbAdapter.getCityNameByCode(bean.getAreaCode());
                        if (Util.isEmpty(cityName)) {
                            viewHolder.distance.setVisibility(View.GONE);
                        }
                        else {
                            viewHolder.distance.setVisibility(View.VISIBLE);
                            viewHolder.distance.setText(cityName);
                        }
                    }

                }
                else {
                    viewHolder.distance.setVisibility(View.VISIBLE);
                    // A non-zero distance is shown as formatted by Util.getDistance.
                    viewHolder.distance.setText(Util.getDistance(bean.getDistance()));
                }

                // The owner's sex is a String here and is compared with "1", unlike the int petSex
                // above.
                if ("1".equals(bean.getSex())) {
                    viewHolder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sex_woman_pet, 0);
                }
                else {
                    viewHolder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sex_man_pet, 0);
                }
                // 好友关注菜单配置
                if (bean.isFollowed()) {
                    viewHolder.attentionBtn.setBackgroundResource(R.drawable.has_followed_icon);
                }
                else {
                    viewHolder.attentionBtn.setBackgroundResource(R.drawable.followed_icon);
                }
                // The follow button is hidden on the current user's own card.
                if (Util.getUser().getUserId() == bean.getUserId()) {
                    viewHolder.attentionBtn.setVisibility(View.GONE);
                }
                else {
                    viewHolder.attentionBtn.setVisibility(View.VISIBLE);
                }
                // A new listener is attached on every bind, so it always holds the user and group
                // now shown in this recycled row.
                viewHolder.attentionBtn.setOnClickListener(new FollowFriendOnclickListener(groupPosition, group, bean));
                // 当关注朋友为本组最后一人或本组只有1人时，显示查看更多朋友菜单项
                if (childPosition == (mList.get(groupPosition).getChildList().size() - 1)) {
                    // Only the last child of a group shows the "more" strip instead of the
                    // divider. With three users, child 2 gets the strip and children 0 and 1 get
                    // the divider.
                    viewHolder.bottomline.setVisibility(View.GONE);
                    viewHolder.searcmore_ll.setVisibility(View.VISIBLE);
                }
                else {
                    viewHolder.bottomline.setVisibility(View.VISIBLE);
                    viewHolder.searcmore_ll.setVisibility(View.GONE);
                }

                viewHolder.searcmore_ll.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The intent is built first but only started for the NEARBY and SAMETYPE
                        // groups; for any other group id the click does nothing.
                        Intent intent = new Intent(context, NearbyPeopleActivity.class);

                        if (group.getId() == SearchTypeEnum.NEARBY) {
                            intent.putExtra("from", 1);
                            context.startActivity(intent);
                        }
                        else if (group.getId() == SearchTypeEnum.SAMETYPE) {
                            // The same-type page gets the breed of the user in this row, plus from
                            // = 3; the nearby page gets only from = 1.
                            intent.putExtra("breedId", bean.getBreedId());
                            intent.putExtra("breedName", bean.getPetBreed());
                            intent.putExtra("from", 3);
                            context.startActivity(intent);
                        }

                    }
                });
            }

        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Handles both the button click and the HTTP callbacks, so the response comes back to the same
     * object that sent the request.
     */
    class FollowFriendOnclickListener implements android.view.View.OnClickListener, HttpTaskListener {

        /**
         * These ids are passed to HttpTask and come back as the id in onSuccess, which uses them
         * to tell a follow reply from an unfollow reply.
         */
        private static final int FOLLOW_ID = 3;
        private static final int UNFOLLOW_ID = 4;

        int groupPostion;
        FindFriendsGroup groupInfo;
        OutputUsersByAreaCodeVo friendInfo;

        public FollowFriendOnclickListener(int groupPostion, FindFriendsGroup groupInfo, OutputUsersByAreaCodeVo friendInfo) {
            this.groupPostion = groupPostion;
            this.groupInfo = groupInfo;
            this.friendInfo = friendInfo;
        }

        @Override
        public void onClick(View v) {
            // Users who are not logged in are sent to login instead; this path casts context to
            // BaseActivity, so the adapter must be built with such an activity.
            if (PetApplication.isLogon) {
                if (!isLoading) {
                    isLoading = true;
                    // The current followed flag decides the action, so each tap toggles the state.
                    if (friendInfo.isFollowed()) {
                        requestUnFollow(friendInfo.getUserId());
                    }
                    else {
                        requestFollow(friendInfo.getUserId());
                    }
                }
            }
            else {
                ((BaseActivity) context).doLogin();
            }
        }

        /**
         * Each listener keeps its own task reference. A repeat request from the same listener
         * cancels its earlier task first.
         */
        private HttpTask followTask;

        private void requestFollow(long userId) {
            InputFollowVo vo = new InputFollowVo();
            vo.setTargetUserId(userId);

            if (followTask != null) {
                followTask.cancel(true);
            }
            followTask = new HttpTask(context, FOLLOW_ID, this);
            // The request body is the InputFollowVo rendered with toString, posted to the
            // Constants.FOLLOW endpoint.
            followTask.execute(Constants.FOLLOW, vo.toString());
        }

        private HttpTask unFollowTask;

        private void requestUnFollow(long userId) {
            InputFollowVo vo = new InputFollowVo();
            vo.setTargetUserId(userId);

            if (unFollowTask != null) {
                unFollowTask.cancel(true);
            }
            unFollowTask = new HttpTask(context, UNFOLLOW_ID, this);
            unFollowTask.execute(Constants.UNFOLLOW, vo.toString());
        }

        @Override
        public void onSuccess(int id, String result) {
            OutputBaseVo resultString = null;
            try {
                // Parse failures are printed, and the reply is then dropped.
                resultString = JSON.parseObject(result, OutputBaseVo.class);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            // An unparseable reply only releases the isLoading lock; no state or UI changes.
            if (resultString == null) {
                isLoading = false;
                return;
            }
            switch (id) {
            case FOLLOW_ID:
                // A request counts as successful only when the reply flag equals
                // ErrorCode.SUCCESS's code; any other flag shows the server's message as a toast.
                if (ErrorCode.SUCCESS.getCode().equals(resultString.getFlag())) {
                    setFollowStatus(true);
                }
                else {
                    Toast.makeText(context, resultString.getMsg(), Toast.LENGTH_SHORT).show();
                }
                break;
            case UNFOLLOW_ID:
                if (ErrorCode.SUCCESS.getCode().equals(resultString.getFlag())) {
                    setFollowStatus(false);
                }
                else {
                    Toast.makeText(context, resultString.getMsg(), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
            }
            // The lock is released on every parsed reply, whether it succeeded or not.
            isLoading = false;
        }

        /**
         * Updates every entry with the same user id, not only the tapped one. A user who appears
         * in both the nearby and same-type groups therefore changes in both.
         */
        private void setFollowStatus(boolean followed) {
            for (FindFriendsGroup group : mList) {
                for (OutputUsersByAreaCodeVo bean : group.getChildList()) {
                    if (bean.getUserId() == friendInfo.getUserId()) {
                        bean.setFollowed(followed);
                    }
                }
            }
            // Redraws the list so the button icons are rebuilt from the updated flags.
            notifyDataSetChanged();
        }

        @Override
        public void onException(int id) {
            // Network failures only release the lock; the button keeps its previous state.
            isLoading = false;
        }
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // The group's child list must not be null; its size is the number of child rows.
        return mList.get(groupPosition).getChildList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.addfriends_group, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.title_tv);
            holder.more_tv = (TextView) convertView.findViewById(R.id.more_tv);
            convertView.setTag(holder);
        }
        else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        FindFriendsGroup group = mList.get(groupPosition);
        // Only the same-type group header shows the "more" link, which opens pet type selection.
        if (SearchTypeEnum.SAMETYPE == group.getId()) {
            holder.more_tv.setVisibility(View.VISIBLE);
            holder.more_tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AddFriendsPetTypeSelectActivity.class);
                    context.startActivity(intent);
                }
            });
        }
        else {
            holder.more_tv.setVisibility(View.GONE);
            // The listener is cleared as well as hidden, so a recycled header cannot keep the
            // same-type action.
            holder.more_tv.setOnClickListener(null);
        }
        holder.text.setText(group.getName());

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class HeaderViewHolder {

        TextView more_tv;
        TextView text;
    }

    class ViewHolder {

        ImageView image;
        ImageView bottomline;
        TextView name;
        TextView distance;
        TextView petbreed;
        TextView petName;
        Button attentionBtn;
        LinearLayout searcmore_ll;

        LinearLayout search_ll;
        LinearLayout normal_ll;
        TextView search_head_title;
        EditText mSearchContent;
        Button btn_search;
    }

    @Override
    public int getPositionForSection(int section) {
        // Sections map one-to-one onto positions, every position reports section 0, and no section
        // labels are provided.
        return section;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

}
