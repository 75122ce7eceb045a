/*
 * Feeds an AnimatedExpandableListView with PetSquareGroup headers, and each header holds a child
 * list of TopicInfo. Group rows use group_topic_item and show the group name with more_tv hidden.
 * Child rows use topiclist_child_item and show a corner-rounded image loaded by FinalBitmap, the
 * topic name and its remark. Children are built and counted through getRealChildView and
 * getRealChildrenCount, the methods the animated base adapter declares. Both row kinds keep their
 * views in holder tags. Positions index straight into mList and each group's getChildList, so
 * neither may be null.
 */
package com.lordanix.pet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordanix.pet.R;
import com.lordanix.pet.model.PetSquareGroup;
import com.lordanix.pet.model.TopicInfo;
import com.lordanix.pet.widget.AnimatedExpandableListView;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 选择话题: groups (used, followed, recommended, hot) with their topics. A child shows the
 * topic's image, name and remark; the screen returns the tapped topic.
 */
public class NewTopicListAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

	private List<PetSquareGroup> mList;
	private Context context;
	private LayoutInflater inflater;
	private FinalBitmap finalBitmap;

	public NewTopicListAdapter(Context context, List<PetSquareGroup> lists) {
		this.mList = lists;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.finalBitmap = FinalBitmap.create(context);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Reads the same two lists as getRealChildView, so any position valid for a view is valid
		// here.
		return mList.get(groupPosition).getChildList().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are positions within one group, so the same id repeats across groups; hasStableIds
		// returns false so the list does not rely on them.
		return childPosition;
	}

	@Override
	public View getRealChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated against parent with attachToRoot false, so the XML root's layout params
			// apply while the list still adds the row itself.
			convertView = inflater.inflate(R.layout.topiclist_child_item,
					parent, false);
			holder.topic_image = (ImageView) convertView
					.findViewById(R.id.topic_image);
			holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
			holder.subjct_tv = (TextView) convertView
					.findViewById(R.id.subjct_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TopicInfo topicInfo = mList.get(groupPosition)
				.getChildList().get(childPosition);
		holder.name_tv.setText(topicInfo.getName());
		// Topics kept from earlier posts have only a name, so they get the default logo and no
		// remark.
		finalBitmap.displayWithCorner(holder.topic_image, topicInfo.getPics(),
				R.drawable.topic_logo);
		// Set on every bind, so a recycled row never keeps the previous topic's remark; a null
		// remark shows as empty text.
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
		// mList must be non-null before the list first asks for the group count.
		return mList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int position, boolean isExpanded,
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
		// No "more" link on this screen, as in the floating group title.
		holder.more_tv.setVisibility(View.GONE);
		// Only the group name is rebound; the header has no other per-group data.
		holder.text.setText(mList.get(position).getName());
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

	/**
	 * Child row views, found once per inflated row and stored as its tag.
	 */
	class ViewHolder {
		ImageView topic_image;
		TextView name_tv;
		TextView subjct_tv;
	}

	/**
	 * Header views; more_tv is held so getGroupView can hide it on each bind.
	 */
	class HeaderViewHolder {
		TextView text;
		TextView more_tv;
	}
}
