/*
 * Feeds an animated expandable list with groups of topics. Each group row shows its name, plus a
 * "more" label for the RECOMMENT group only. Each child row shows a topic's name, remark, rounded
 * image and a follow button. The group list passed in is held by reference and edited in place. A
 * tap on the button sends a follow or unfollow request through TopicProvider, and the shared
 * isLoading flag blocks further taps until onSuccess or onException clears it; on success either
 * the RefreshListener reloads data or setChangeData rewrites the groups locally and the fragment
 * re-expands them.
 */
package com.lordanix.pet.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.LoginActivity;
import com.lordanix.pet.PetApplication;
import com.lordanix.pet.R;
import com.lordanix.pet.fragment.PetTopicFragment;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.GroupIdEnum;
import com.lordanix.pet.model.OutputBaseVo;
import com.lordanix.pet.model.PetSquareGroup;
import com.lordanix.pet.model.TopicInfo;
import com.lordanix.pet.provider.TopicProvider;
import com.lordanix.pet.task.RefreshListener;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.Util;
import com.lordanix.pet.widget.AnimatedExpandableListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

@SuppressLint("NewApi")
public class PetSquareListAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter implements SectionIndexer {

	/**
	 * Groups in display order. This is the caller's own list, so setChangeData's inserts and
	 * removals change it for the caller too.
	 */
	private List<PetSquareGroup> mList;
	private Context context;
	private LayoutInflater inflater;
	private FinalBitmap finalBitmap;
	private RefreshListener refreshListener;
	private PetTopicFragment petTopicFragment;

	/**
	 * Request ids handed to TopicProvider and passed back to onSuccess, where they choose the
	 * follow or unfollow branch.
	 */
	public final static int FOLLOW_ID = 1;
	public final static int UNFOLLOW_ID = 2;
	/**
	 * One flag for the whole adapter, so a single pending request blocks the follow button on
	 * every row, not just the row that was tapped.
	 */
	private boolean isLoading;

	public PetSquareListAdapter(PetTopicFragment petTopicFragment,
			Context context, List<PetSquareGroup> list) {
		this.mList = list;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.finalBitmap = FinalBitmap.create(context);
		this.petTopicFragment = petTopicFragment;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mList.get(groupPosition).getChildList().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are positions rather than topic ids, which matches hasStableIds returning false.
		return childPosition;
	}

	@Override
	public View getRealChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		// Views are inflated and looked up only for a new row; a recycled row already carries its
		// holder in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.pettopic_child_item,
					parent, false);
			holder.topic_image = (ImageView) convertView
					.findViewById(R.id.topic_image);
			holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
			holder.subjct_tv = (TextView) convertView
					.findViewById(R.id.subjct_tv);
			holder.weiguan_tv = (TextView) convertView
					.findViewById(R.id.weiguan_tv);
			holder.bottomline = (ImageView) convertView
					.findViewById(R.id.bottomline);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Hides the divider under a group's last child; for a group of 3 topics it is hidden only
		// at childPosition 2.
		if ((mList.get(groupPosition).getChildList().size() - 1) == childPosition) {
			holder.bottomline.setVisibility(View.GONE);
		} else {
			holder.bottomline.setVisibility(View.VISIBLE);
		}

		PetSquareGroup groupInfo = mList.get(groupPosition);
		TopicInfo topicInfo = mList.get(groupPosition)
				.getChildList().get(childPosition);
		holder.name_tv.setText(topicInfo.getName());
		// Set on every bind, because a recycled row may still show the other follow state.
		if (topicInfo.isFollowed()) {
			holder.weiguan_tv.setBackgroundResource(R.drawable.has_followtopic);
		} else {
			holder.weiguan_tv.setBackgroundResource(R.drawable.followedtopic);
		}
		finalBitmap.displayWithCorner(holder.topic_image, topicInfo.getPics(),
				R.drawable.noavatar_big);
		// A fresh listener is attached on each bind so a recycled button acts on this row's topic,
		// not on the one it showed before.
		holder.weiguan_tv.setOnClickListener(new FollowTopicOnclickListener(
				groupPosition, groupInfo, topicInfo));
		holder.subjct_tv.setText(topicInfo.getRemark());
		return convertView;
	}

	@Override
	public int getRealChildrenCount(int groupPosition) {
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
	public View getGroupView(final int position, boolean isExpanded,
			View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = inflater.inflate(R.layout.group_topic_item, parent,
					false);
			holder.text = (TextView) convertView.findViewById(R.id.text);
			holder.more_tv = (TextView) convertView.findViewById(R.id.more_tv);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}
		PetSquareGroup group = mList.get(position);
		// Enum compared by identity; only the RECOMMENT group shows the more label, and recycled
		// headers get it hidden again.
		if(GroupIdEnum.RECOMMENT == group.getId()){
			holder.more_tv.setVisibility(View.VISIBLE);
		}else{
			holder.more_tv.setVisibility(View.GONE);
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

	/*
	 * 重用的viewhonder
	 */

	class ViewHolder {
		ImageView topic_image;
		TextView name_tv;
		TextView subjct_tv;
		TextView weiguan_tv;
		ImageView bottomline;
	}

	class HeaderViewHolder {
		TextView text;
		TextView more_tv;
	}

	/**
	 * Section support is nominal: there is no section list, every position maps to section 0 and a
	 * section index maps to the same position number.
	 */
	@Override
	public int getPositionForSection(int sectionIndex) {
		return sectionIndex;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	public RefreshListener getRefreshListener() {
		return refreshListener;
	}

	/**
	 * When set, a successful follow or unfollow hands off to this listener instead of editing
	 * mList locally.
	 */
	public void setRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * Serves as both the button's click handler and the request callback, so the response updates
	 * the same topicInfo the row was bound to.
	 */
	class FollowTopicOnclickListener implements View.OnClickListener,
			HttpTaskListener {
		int groupPostion;
		PetSquareGroup groupInfo;
		TopicInfo topicInfo;

		public FollowTopicOnclickListener(int groupPostion,
				PetSquareGroup groupInfo, TopicInfo topicInfo) {
			this.groupPostion = groupPostion;
			this.groupInfo = groupInfo;
			this.topicInfo = topicInfo;
		}

		@Override
		public void onSuccess(int id, String result) {
			OutputBaseVo vo = null;
			String flag = null;
			switch (id) {
			case FOLLOW_ID:
				vo = JSON.parseObject(result, OutputBaseVo.class);
				flag = vo.getFlag();
				if (ErrorCode.SUCCESS.getCode().equals(flag)) {
					topicInfo.setFollowed(true);
					if (refreshListener != null) {
						refreshListener.refreshData();
					} else {
						setChangeData(FOLLOW_ID);
					}
				} else {
					Util.showToast(context, "围观失败");
				}
				break;
			case UNFOLLOW_ID:
				vo = JSON.parseObject(result, OutputBaseVo.class);
				flag = vo.getFlag();
				if (ErrorCode.SUCCESS.getCode().equals(flag)) {
					topicInfo.setFollowed(false);
					if (refreshListener != null) {
						refreshListener.refreshData();
					} else {
						setChangeData(UNFOLLOW_ID);
					}
				} else {
					Util.showToast(context, "取消围观失败");
				}
				break;
			default:
				break;
			}
			// Cleared after every id, success or failure, so the next tap can send a request.
			isLoading = false;
		}

		@Override
		public void onClick(View v) {
			// Without login, opens the login screen and sends no request.
			if (PetApplication.isLogon) {
				if (!isLoading) {
					isLoading = true;
					// The topic's current state picks the request: a followed topic is unfollowed,
					// otherwise it is followed.
					if (topicInfo.isFollowed()) {
						TopicProvider.getInstance().unFollowTopic(
								topicInfo.getId(), UNFOLLOW_ID, this);
					} else {
						TopicProvider.getInstance().followTopic(
								topicInfo.getId(), FOLLOW_ID, this);
					}
				}
			} else {
				Intent intent = new Intent(context, LoginActivity.class);
				context.startActivity(intent);
			}
		}

		@Override
		public void onException(int id) {
			// Clears the shared flag on failure so the buttons do not stay blocked.
			isLoading = false;
		}
		
		/**
		 * Used when no RefreshListener is set. The same topic can appear in several groups, so
		 * matches are made by topic id across all groups rather than by object.
		 */
		private void setChangeData(int flag){
			if(flag == FOLLOW_ID){
				// A follow made from within the MYTOPIC group changes nothing here beyond the flag
				// already set in onSuccess.
				if (groupInfo.getId() != GroupIdEnum.MYTOPIC) {
					for (PetSquareGroup group : mList) {
						for (TopicInfo info : group.getChildList()) {
							if (info.getId().equals(topicInfo.getId())) {
								info.setFollowed(true);
							}
						}
					}
					// MYTOPIC is kept at index 0. If it is there, a clone of the topic is appended
					// to it; otherwise a new MYTOPIC group holding topicInfo itself is inserted at
					// the front.
					if (mList.get(0).getId() == GroupIdEnum.MYTOPIC) {// 我的话题存在
						List<TopicInfo> myTopicList = mList.get(0).getChildList();
						try {
							// If clone throws, the error is only printed and the topic is not
							// added to the group.
							myTopicList.add(topicInfo.clone());
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {// 我的话题不存在，新增我的话题；
						List<TopicInfo> topicInfoList = new ArrayList<TopicInfo>();
						topicInfoList.add(topicInfo);
						PetSquareGroup group = new PetSquareGroup();
						group.setId(GroupIdEnum.MYTOPIC);
						group.setName(GroupIdEnum.MYTOPIC.getName());
						group.setChildList(topicInfoList);
						mList.add(0, group);
					}
					notifyDataSetChanged();
					petTopicFragment.expandAll();
				}
			}else{
				for (PetSquareGroup group : mList) {
					// An index loop is used because entries are removed while iterating; after
					// removing index 1 of [a, b, c], c moves to index 1 and i-- makes the loop
					// check it.
					for (int i = 0; i < group.getChildList().size(); i++) {
						TopicInfo info = group.getChildList().get(i);
						if (info.getId().equals(topicInfo.getId())) {
							info.setFollowed(false);
							if (group.getId() == GroupIdEnum.MYTOPIC) {// 我的话题数据取消
								// Removes from the group at index 0, which is the same group only
								// because MYTOPIC is always kept first.
								List<TopicInfo> myTopicList = mList.get(0).getChildList();
								myTopicList.remove(info);
								i--;
							}
						}
					}
				}
				// Drops the MYTOPIC header once its last topic is removed, so no empty group is
				// shown.
				if (mList.get(0).getId() == GroupIdEnum.MYTOPIC
						&& mList.get(0).getChildList().size() == 0) {// 判断是否显示"我的话题"title
					mList.remove(0);
				}
				notifyDataSetChanged();
				// Expands after notifying so the rebuilt groups, including a newly inserted
				// MYTOPIC, appear open.
				petTopicFragment.expandAll();
			}
		}

	}

}
