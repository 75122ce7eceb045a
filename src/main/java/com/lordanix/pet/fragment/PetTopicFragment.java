/*
 * Shows a topic screen: a horizontal strip of the topics the user follows sits above an expandable
 * list of recommended and hot topic groups, and both are filled by two HTTP requests. initData
 * clears the groups, then requestMyFollowdTopic (only when logged in) and requestHotTopic each
 * cancel their earlier task and start a new one. onSuccess routes each result by task code to
 * setMyFollowedData or setHotData. followListData is shared by the strip adapter, the strip's item
 * clicks, the recommend-group click and transDataListener, which keeps the strip in step after a
 * follow or unfollow in the big list. Pull-to-refresh, refreshData and the refresh broadcast all
 * reload through initData.
 */
package com.lordanix.pet.fragment;

import com.lordanix.pet.util.Constants;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.PetApplication;
import com.lordanix.pet.R;
import com.lordanix.pet.RecommendTopicActivity;
import com.lordanix.pet.TopicMainListActivity;
import com.lordanix.pet.adapter.PetTopicExpandListAdapter;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.GroupIdEnum;
import com.lordanix.pet.model.InputRecommendAndHotTopicVo;
import com.lordanix.pet.model.InputRegisterVo;
import com.lordanix.pet.model.OutputRecommendAndHotTopicVo;
import com.lordanix.pet.model.OutputRecommendTopVo;
import com.lordanix.pet.model.PetSquareGroup;
import com.lordanix.pet.model.TopicInfo;
import com.lordanix.pet.task.RefreshListener;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.LogUtil;
import com.lordanix.pet.util.PreferenceUtil;
import com.lordanix.pet.util.Util;
import com.lordanix.pet.widget.AnimatedExpandableListView;
import com.lordanix.pet.widget.HorizontalListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

/**
 * @desc 话题
 * 
 */
@SuppressLint("InflateParams")
public class PetTopicFragment extends BaseFragment implements
		ExpandableListView.OnGroupClickListener, ExpandableListView.OnGroupExpandListener,
		ExpandableListView.OnChildClickListener, AbsListView.OnScrollListener,
		View.OnClickListener, ExpandableListView.OnGroupCollapseListener,
		HttpTaskListener, SwipeRefreshLayout.OnRefreshListener, RefreshListener,
		AdapterView.OnItemClickListener {

	/**
	 * Request codes handed to HttpTask and returned as the id argument of onSuccess and
	 * onException, where they choose the result handler.
	 */
	private static final int TASK_MYFOLLOWED_CODE = 1;// 我关注的话题
	private static final int TASK_HOTTOPIC_CODE = 2;// 热门话题、推荐话题

	private AnimatedExpandableListView topicExpandListView; // 话题列表
	private PetTopicExpandListAdapter mAdapter; // 适配器
	private FrameLayout mFlotageLayout; // 悬浮去布局
	private FinalBitmap mFb;
	private View groupView; // 悬浮去第一条

	private View currentView;

	ViewGroup parent;

	// 数据源
	private List<PetSquareGroup> list;
	private List<TopicInfo> followListData; // 我关注的话题
	// 关注话题列表
	private HorizontalListView followListView;
	private FollowTopicAdapter followAdapter;
	private View viewFollow; // 关注列表背景

	private HttpTask myFollowedTopicTask;// 获取我关注的话题
	private HttpTask hotTopicTask;// 获取热门话题、推荐话题

	private RefreshBroadcastReceiver refreshBroadcastReceiver;

	// 在话题列表中关注或取消关注后，同步更新我关注的话题列表
	PetTopicExpandListAdapter.TransFollowedListener transDataListener = new PetTopicExpandListAdapter.TransFollowedListener() {
		@Override
		public void transData(TopicInfo top, boolean isAdd) {
			// The followed-topics response may not have arrived yet, or may have carried no data,
			// so the list is created on first use here.
			if (followListData == null) {
				followListData = new ArrayList<TopicInfo>();
			}
			//如果是取消关注，则删除已关注列表，进行刷新
			if (!isAdd) {
				// Matches by name, not by id, and removes only the first match; when nothing
				// matches, the list is left unchanged.
				for (int i = 0; i < followListData.size(); i++) {
					TopicInfo ti = followListData.get(i);
					if (ti.getName().equals(top.getName())) {
						followListData.remove(i);
						break;
					}
				}
				// Visibility follows emptiness: the background hides when the last followed topic
				// goes and shows again when the first one is added below.
				if (followListData.size() == 0) {
					viewFollow.setVisibility(View.GONE);
				}
			} else {
				//如果是新增关注，则添加到已关注列表，进行刷新
				followListData.add(top);
				if (followListData.size() == 1) {
					viewFollow.setVisibility(View.VISIBLE);
				}
			}
			// The strip adapter reads followListData directly, so notifying it is enough to redraw
			// in both branches.
			followAdapter.notifyDataSetChanged();
		}
	};
	
	/**
	 * Holds each currently expanded group position mapped to itself; onGroupExpand adds an entry
	 * and onGroupCollapse removes it.
	 */
	@SuppressLint("UseSparseArrays")
	private Map<Integer, Integer> ids = new HashMap<Integer, Integer>();
	protected SwipeRefreshLayout mSwipeRefreshLayout;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		currentView = inflater.inflate(R.layout.petsquare, null);
		// 刷新
		// Paired with the unregister in onDestroy; registered once even when the view is recreated.
		if (refreshBroadcastReceiver == null) {
			refreshBroadcastReceiver = new RefreshBroadcastReceiver();
			activity.registerReceiver(refreshBroadcastReceiver, new IntentFilter(
					RefreshBroadcastReceiver.BROADCAST_ACTION));
		}
		// initView must run before initData, because initData uses list and mAdapter, which
		// initView creates.
		initView();
		initData();
		return currentView;
	}

	/**
	 * Must be called before onCreateView to take effect, since initView passes this field to
	 * followListView only once.
	 */
	public void SetParent(ViewGroup parent) {
		this.parent = parent;
	}

	private void initView() {
		// 初始化组的第0个样式
		mFlotageLayout = (FrameLayout) currentView.findViewById(R.id.topGroup);
		// The header row is inflated with no root and added to the fixed top layout above the
		// list.
		groupView = LayoutInflater.from(activity).inflate(
				R.layout.group_topic_item, null);
		mFlotageLayout.addView(groupView);

		// 关注
		followListView = (HorizontalListView) currentView
				.findViewById(R.id.list_myfollow);
		followAdapter = new FollowTopicAdapter();
		followListView.setAdapter(followAdapter);
		followListView.setOnItemClickListener(this);

		viewFollow = currentView.findViewById(R.id.view_follow);
		followListView.setParent(parent);

		mSwipeRefreshLayout = (SwipeRefreshLayout) currentView
				.findViewById(R.id.swipe_refresh_post_list);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		topicExpandListView = (AnimatedExpandableListView) currentView
				.findViewById(R.id.expandablelistview);
		// A null indicator removes the default expand and collapse arrow from the groups.
		topicExpandListView.setGroupIndicator(null);
		topicExpandListView.setOnGroupExpandListener(this);
		topicExpandListView.setOnGroupClickListener(this);
		topicExpandListView.setOnChildClickListener(this);
		topicExpandListView.setOnScrollListener(this);
		topicExpandListView.setOnGroupCollapseListener(this);
		topicExpandListView.setDivider(null);

		// The adapter keeps this same list instance, so later code clears and appends to it in
		// place and then notifies instead of replacing it.
		list = new ArrayList<PetSquareGroup>();
		mAdapter = new PetTopicExpandListAdapter(this, activity, list);
		mAdapter.setTransFollowedLitener(transDataListener);
		topicExpandListView.setAdapter(mAdapter);
		// The list is still empty at this point, so nothing expands yet; expandAll runs again once
		// hot data arrives.
		expandAll();
	}

	public void expandAll() {
		// Walks from the last group to the first and expands each one by the id the adapter
		// reports for it.
		for (int i = mAdapter.getGroupCount() - 1; i >= 0; i--) {
			topicExpandListView.expandGroup((int) mAdapter.getGroupId(i));
		}
	}

	private void initData() {
		mFb = FinalBitmap.create(activity);
		// On a reload the old groups are cleared and shown empty at once. Only a load that starts
		// with an empty list shows the progress dialog, which onSuccess or onException hides
		// later.
		if (list.size() > 0) {
			list.clear();
			mAdapter.notifyDataSetChanged();
		} else {
			activity.showInfoProgressDialog();
		}
		requestMyFollowdTopic();
		requestHotTopic();
	}

	// 请求我关注的话题service
	private void requestMyFollowdTopic() {
		// Skipped when not logged in, so the strip keeps whatever data it already holds.
		if (PetApplication.isLogon) {
			InputRegisterVo vo = new InputRegisterVo();
			// A task still held from an earlier call is cancelled before a new one replaces it, so
			// only the latest request is tracked.
			if (myFollowedTopicTask != null) {
				myFollowedTopicTask.cancel(true);
			}
			myFollowedTopicTask = new HttpTask(activity, TASK_MYFOLLOWED_CODE,
					this);
			myFollowedTopicTask.execute(new String[] {
					Constants.TOPIC_FOLLOWED, vo.toString() });
		}
	}

	// 请求 热门话题和推荐话题 service
	private void requestHotTopic() {
		InputRecommendAndHotTopicVo vo = new InputRecommendAndHotTopicVo();
		// Reads the stored area code and falls back to the given default when none is stored.
		String regionCode = PreferenceUtil.getValue(activity,
				Constants.PREFERENCES_NAME, "areacodeMall",
				"320500");
		vo.setAreaCode(regionCode);
		vo.setUpdateTime("");
		if (hotTopicTask != null) {
			hotTopicTask.cancel(true);
		}
		hotTopicTask = new HttpTask(activity, TASK_HOTTOPIC_CODE, this);
		hotTopicTask.execute(new String[] {
				Constants.HOTTOPIC, vo.toString() });
	}

	@Override
	public void onSuccess(int id, String result) {
		// The dialog and the swipe spinner are stopped by whichever of the two responses arrives
		// first.
		activity.hideInfoProgressDialog();
		// 绑定刷新
		mSwipeRefreshLayout.setRefreshing(false);

		switch (id) {
		case TASK_MYFOLLOWED_CODE:
			//获取我关注的话题
			setMyFollowedData(result);
			break;
		case TASK_HOTTOPIC_CODE:
			//获取热门话题、推荐话题
			setHotData(result);
			break;

		default:
			break;
		}
	}

	@Override
	public void onException(int id) {
		// 绑定刷新
		mSwipeRefreshLayout.setRefreshing(false);
		// The spinner is stopped even when the activity is finishing; in that case the dialog and
		// the toast are skipped. The toast is connect_server_failed when no network is available
		// and error_msg_26 otherwise.
		if (activity.isFinishing()) {
			return;
		}
		activity.hideInfoProgressDialog();
		boolean isNetwork = Util.isNetworkAvailable(activity
				.getApplicationContext());
		if (!isNetwork) {
			showToast(R.string.connect_server_failed);
		} else {
			showToast(R.string.error_msg_26);
		}

	}

	// 获取我关注的话题 返回处理
	private void setMyFollowedData(String result) {
		OutputRecommendTopVo vo = JSON.parseObject(result,
				OutputRecommendTopVo.class);
		String flag = vo.getFlag();
		if (ErrorCode.SUCCESS.getCode().equals(flag)) {
			// Replaces the reference with the server list, which may be null; the background shows
			// only when that list is non-null and non-empty.
			followListData = vo.getData();

			followAdapter.notifyDataSetChanged();
			if (followListData != null && followListData.size() > 0) {
				viewFollow.setVisibility(View.VISIBLE);
			} else {
				viewFollow.setVisibility(View.GONE);
			}
		} else {
			// When the flag is not success, the server message is shown and the current strip data
			// is kept.
			String msg = vo.getMsg();
			showToast(msg);
		}
	}

	// 获取热门话题、推荐话题 返回处理
	private void setHotData(String result) {
		OutputRecommendAndHotTopicVo vo = JSON.parseObject(result,
				OutputRecommendAndHotTopicVo.class);
		String flag = vo.getFlag();
		if (ErrorCode.SUCCESS.getCode().equals(flag)) {
			// 推荐话题组
			List<TopicInfo> recommendTopics = vo.getRecommendTopics();
			if (recommendTopics != null && recommendTopics.size() > 0) {
				PetSquareGroup pl = new PetSquareGroup();
				pl.setId(GroupIdEnum.RECOMMENT);
				pl.setName(GroupIdEnum.RECOMMENT.getName());
				pl.setChildList(recommendTopics);
				list.add(pl);
			}

			// 热门话题组
			List<TopicInfo> hotTopics = vo.getHotTopics();
			if (hotTopics != null && hotTopics.size() > 0) {
				PetSquareGroup pl = new PetSquareGroup();
				pl.setId(GroupIdEnum.HOTTPIC);
				pl.setName(GroupIdEnum.HOTTPIC.getName());
				pl.setChildList(hotTopics);
				list.add(pl);
			}

			mAdapter.notifyDataSetChanged();
			// Expands again so the newly added groups open.
			expandAll();
		} else {
			String msg = vo.getMsg();
			showToast(msg);
		}
	}

	// 跳转到二级菜单
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// The group and child positions index straight into list and into that group's child list.
		TopicInfo bean = list.get(groupPosition).getChildList()
				.get(childPosition);
		Intent intent = new Intent(activity, TopicMainListActivity.class);
		intent.putExtra("topicName", bean.getName());
		intent.putExtra("topicId", bean.getId());
		startActivity(intent);
		return true;
	}

	// 默认不能收缩组的点击事件（屏蔽收缩事件）
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Only the recommended group reacts: it opens RecommendTopicActivity and passes the
		// current followed topics as MYTOPICLIST when there are any.
		if (list.get(groupPosition).getId() == GroupIdEnum.RECOMMENT) {
			Intent intent = new Intent(activity, RecommendTopicActivity.class);
			// 如果存在我关注的话题，则传入话题列表进去
			if (followListData != null && followListData.size() > 0) {
				// Copied into an ArrayList, which the extra requires.
				ArrayList<TopicInfo> myTopicList = new ArrayList<TopicInfo>(
						followListData);
				intent.putParcelableArrayListExtra("MYTOPICLIST", myTopicList);
			}
			startActivity(intent);
		}

		// Returning true for every group consumes the click, so tapping a header never collapses
		// or expands it.
		return true;
	}

	@Override
	public void onGroupCollapse(int groupPosition) {
		ids.remove(groupPosition);
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		ids.put(groupPosition, groupPosition);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// Swipe refresh is enabled only while the list sits at its top, meaning the first visible
		// item is 0 and its view is absent or has its top at 0. Anywhere else a downward drag
		// scrolls the list instead of starting a refresh.
		View firstView = topicExpandListView.getChildAt(firstVisibleItem);
		if (firstVisibleItem == 0
				&& (firstView == null || firstView.getTop() == 0)) {
			mSwipeRefreshLayout.setEnabled(true);
		} else {
			mSwipeRefreshLayout.setEnabled(false);
		}
	}

	/**
	 * 关注话题Adapter
	 */
	class FollowTopicAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reads followListData live, so the count is 0 while it is null.
			return followListData != null ? followListData.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View itemView = null;
			ViewHolder holder = null;
			// A row is inflated and its views cached in a ViewHolder tag only when there is no
			// recycled view; otherwise the recycled view and its holder are reused.
			if (convertView == null) {
				itemView = LayoutInflater.from(activity).inflate(
						R.layout.item_follow_topic, parent, false);
				holder = new ViewHolder();
				holder.img = (ImageView) itemView.findViewById(R.id.img);
				holder.tvTitle = (TextView) itemView
						.findViewById(R.id.tv_title);
				itemView.setTag(holder);
			} else {
				itemView = convertView;
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tvTitle.setText(followListData.get(position).getName());
			// Loads the topic's picture through mFb and passes R.drawable.topic_logo as the
			// default image resource.
			mFb.displayWithCorner(holder.img, followListData.get(position)
					.getPics(), R.drawable.topic_logo);

			return itemView;
		}
	}

	public class ViewHolder {
		public ImageView img;
		public TextView tvTitle;
	}

	/**
	 * The swipe gesture reloads this way, and refreshData does the same for RefreshListener and
	 * for the broadcast.
	 */
	public void onRefresh() {
		initData();
	}

	@Override
	public void refreshData() {
		initData();
	}

	/**
	 * Lets any component with a Context request a reload; the broadcast reaches the receiver
	 * registered in onCreateView while this fragment exists.
	 */
	public static void sendRefreshBroadcastReceiver(Context context) {
		Intent broadcast = new Intent(
				RefreshBroadcastReceiver.BROADCAST_ACTION);
		context.sendBroadcast(broadcast);
	}

	// 接收刷新话题列表广播内部类
	class RefreshBroadcastReceiver extends BroadcastReceiver {
		/**
		 * The same action string is used by the IntentFilter and by sendRefreshBroadcastReceiver,
		 * so the two must stay identical.
		 */
		public static final String BROADCAST_ACTION = "com.lordanix.pet.fragment.RefreshBroadcastReceiver";

		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.i("msg", "RefreshBroadcastReceiver");

			refreshData();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the single receiver that onCreateView registered.
		activity.unregisterReceiver(refreshBroadcastReceiver);
	}

	//点击话题进入该话题下面
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes followListData, the same list the strip adapter draws from.
		TopicInfo bean = followListData
				.get(position);
		Intent intent = new Intent(activity, TopicMainListActivity.class);
		intent.putExtra("topicName", bean.getName());
		intent.putExtra("topicId", bean.getId());
		startActivity(intent);
	}
}
