/*
 * Lets the user pick a topic from an expandable, grouped list and returns the chosen one to the
 * caller. The list is first filled from local data: up to five published topics from preferences,
 * then cached followed, recommended and hot topics from the database. It then asks the server for
 * recommended and hot topics, and on success replaces those groups and their database rows. A
 * floating header above the list shows the title of the group at the top while scrolling, using
 * the expanded-group set kept by the expand and collapse callbacks. Pull-to-refresh, refreshData
 * and a broadcast all repeat the server request.
 */
package com.lordanix.pet;

import com.lordanix.pet.util.Constants;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.adapter.NewTopicListAdapter;
import com.lordanix.pet.db.TopicListOperator;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 话题选择列表页面
 */
public class NewTopicListActivity extends BaseActivity implements
		ExpandableListView.OnGroupClickListener, ExpandableListView.OnGroupExpandListener,
		ExpandableListView.OnChildClickListener, AbsListView.OnScrollListener, View.OnClickListener,
		ExpandableListView.OnGroupCollapseListener, HttpTaskListener,
		SwipeRefreshLayout.OnRefreshListener, RefreshListener{
	private AnimatedExpandableListView topicExpandListView;
	private NewTopicListAdapter mAdapter;
	/**
	 * Shared with the adapter, so changing it and calling notifyDataSetChanged redraws the list;
	 * group positions in every callback index into it, and rebuilds keep the order published,
	 * followed, recommended, hot.
	 */
	private List<PetSquareGroup> list;
	protected SwipeRefreshLayout mSwipeRefreshLayout;
	/**
	 * Number of expanded groups, kept equal to ids.size() by the expand and collapse callbacks.
	 */
	private int count_expand = 0;
	private FrameLayout mFlotageLayout;
	/**
	 * Height of a group header row, measured in onScroll; while it is 0 the floating header is not
	 * positioned.
	 */
	private int indicatorGroupHeight;
	/**
	 * Group whose title the floating header shows; -1 means none yet, which skips the margin
	 * update in onScroll.
	 */
	private int the_group_expand_position = -1;
	/**
	 * Set of expanded group positions, each stored as both key and value; re-expanding a group
	 * does not raise the count.
	 */
	@SuppressLint("UseSparseArrays")
	private Map<Integer, Integer> ids = new HashMap<Integer, Integer>();

	/**悬浮在列表顶部的分组标题*/
	private View groupView;
	private HttpTask myFollowedTopicTask;
	private HttpTask hotTopicTask;
	/**
	 * Request codes passed to HttpTask and switched on in onSuccess and onException.
	 */
	private static final int TASK_MYFOLLOWED_CODE = 1;
	private static final int TASK_HOTTOPIC_CODE = 2;

	/**
	 * Created lazily in getDataFromDB; later users check for null before touching the database.
	 */
	private TopicListOperator topicListOperator = null;
	
	/**
	 * Last built groups, kept so a network result can rebuild the list with the other groups in
	 * fixed order; each stays null while its source is empty.
	 */
	private PetSquareGroup publishedGroup = null;
	private PetSquareGroup hotGroup = null;
	private PetSquareGroup recommendGroup = null;
	private PetSquareGroup myFollowGroup = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogUtil.i("msg","-------MainActivity----oncreate---------");  
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topiclist);
		// The action string must match the one sent by sendRefreshBroadcastReceiver; onDestroy
		// unregisters this receiver.
		refreshBroadcastReceiver = new RefreshBroadcastReceiver();
		registerReceiver(refreshBroadcastReceiver, new IntentFilter(
				"com.lordanix.pet.fragment.RefreshBroadcastReceiver"));
		// Views and adapter must exist before initData fills the list and expands the groups.
		initView();
		initData();
	}

	@SuppressLint("InflateParams")
	private void initView() {
		setHeadTitle("选择话题");
		mFlotageLayout = (FrameLayout) findViewById(R.id.topGroup);
		// Inflated without a parent and placed in the frame that overlays the top of the list, so
		// it can stand in for the group header scrolled out of view.
		groupView = LayoutInflater.from(this).inflate(R.layout.group_topic_item, null);
		mFlotageLayout.addView(groupView);
		
//		添加下拉刷新
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_post_list);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		
		topicExpandListView = (AnimatedExpandableListView) findViewById(R.id.expandablelistview);
		topicExpandListView.setGroupIndicator(null);
		topicExpandListView.setOnGroupExpandListener(this);
		topicExpandListView.setOnGroupClickListener(this);
		topicExpandListView.setOnChildClickListener(this);
		topicExpandListView.setOnScrollListener(this);
		topicExpandListView.setOnGroupCollapseListener(this);
		topicExpandListView.setDivider(null);

		// The adapter keeps this same list instance, which initData and the result handlers later
		// clear and refill.
		list = new ArrayList<PetSquareGroup>();
		mAdapter = new NewTopicListAdapter(this, list);
		
		topicExpandListView.setAdapter(mAdapter);
		
		findViewById(R.id.btn_return).setOnClickListener(this);
	}

	private void initData() {
		// Local data is shown first so the screen is not empty while the server request runs.
		list.clear();
		//发布过话题
		initPublishedTopic();

//		我关注的话题，推荐话题，热门话题
		getDataFromDB();
		mAdapter.notifyDataSetChanged();
		// Group clicks are consumed in onGroupClick, so groups expanded here stay expanded.
		expandAll();//展开所有的
		
		// The progress dialog appears only when no local group was found.
		requestHotTopic();
	}
	
	private void getDataFromDB(){
		if(topicListOperator == null){
			topicListOperator = new TopicListOperator(this);
		}
		// Each group is added only when the database returns rows for its type, and its field is
		// set only then.
		List<TopicInfo> followedList = topicListOperator.queryTopicDB(GroupIdEnum.MYTOPIC.getName());
		if(followedList.size() > 0){	
			myFollowGroup = new PetSquareGroup();
			myFollowGroup.setId(GroupIdEnum.MYTOPIC);
			myFollowGroup.setName(GroupIdEnum.MYTOPIC.getName());
			myFollowGroup.setChildList(followedList);
			list.add(myFollowGroup);
		}
		
		List<TopicInfo> recommendedList = topicListOperator.queryTopicDB(GroupIdEnum.RECOMMENT.getName());
		if(recommendedList.size() > 0){
			recommendGroup = new PetSquareGroup();
			recommendGroup.setId(GroupIdEnum.RECOMMENT);
			recommendGroup.setName(GroupIdEnum.RECOMMENT.getName());
			recommendGroup.setChildList(recommendedList);
			list.add(recommendGroup);
		}
		
		List<TopicInfo> hotList = topicListOperator.queryTopicDB(GroupIdEnum.HOTTPIC.getName());
		if(hotList.size() > 0){
			hotGroup = new PetSquareGroup();
			hotGroup.setId(GroupIdEnum.HOTTPIC);
			hotGroup.setName(GroupIdEnum.HOTTPIC.getName());
			hotGroup.setChildList(hotList);
			list.add(hotGroup);
		}
	}
	
	/*
	 * 发布过的话题
	 */
	private void initPublishedTopic(){
		// Reads keys "0" to "4" from the "topic" preferences; empty values are skipped, so keys 0
		// and 3 set give two children. Only the name is filled in.
		List<TopicInfo> publishedTopics = new ArrayList<TopicInfo>();
		for (int i = 0; i < 5; i++) {
			String useTopicString = PreferenceUtil.getValue(this, "topic",
					"" + i, "");
			TopicInfo topicInfo = new TopicInfo();
			if (!Util.isEmpty(useTopicString)) {
				topicInfo.setName(useTopicString);
				publishedTopics.add(topicInfo);
			}
		}
		if (publishedTopics.size() > 0) {
			publishedGroup = new PetSquareGroup();
			publishedGroup.setId(GroupIdEnum.PUBLISHED);
			publishedGroup.setName(GroupIdEnum.PUBLISHED.getName());
			publishedGroup.setChildList(publishedTopics);
			list.add(publishedGroup);
		}
	}
	
	/**
	 * 获取推荐话题和热门话题
	 */
	private void requestHotTopic() {
		if(list.size() == 0){
			showInfoProgressDialog();
		}
		InputRecommendAndHotTopicVo vo = new InputRecommendAndHotTopicVo();
		// Falls back to a fixed area code when none is stored.
		String regionCode = PreferenceUtil.getValue(this, Constants.PREFERENCES_NAME, "areacodeMall", "320500");
		vo.setAreaCode(regionCode);
		vo.setUpdateTime("");
		
		// Any earlier request is cancelled before the field is replaced, so only the newest task
		// is referenced.
		if (hotTopicTask != null) {
			hotTopicTask.cancel(true);
		}
		hotTopicTask = new HttpTask(this, TASK_HOTTOPIC_CODE, this);
		hotTopicTask.execute(new String[] {
				Constants.HOTTOPIC, vo.toString() });
	}
	
	/**
	 * 获取我关注的话题
	 */
	private void requestMyFollowdTopic(){
		// Only sent when the user is logged in.
		if(PetApplication.isLogon){
			InputRegisterVo vo = new InputRegisterVo();
			
			if (myFollowedTopicTask != null) {
				myFollowedTopicTask.cancel(true);
			}
			myFollowedTopicTask = new HttpTask(this, TASK_MYFOLLOWED_CODE , this);
			myFollowedTopicTask.execute(new String[] {
					Constants.TOPIC_FOLLOWED , vo.toString() });
		}
	}
	
	@Override
	public void onSuccess(int id, String result) {
		// Dialog and refresh spinner are stopped before dispatching by request code.
		hideInfoProgressDialog();
		mSwipeRefreshLayout.setRefreshing(false);
		switch (id) {
		case TASK_MYFOLLOWED_CODE:
			setMyFollowedData(result);
			break;
		case TASK_HOTTOPIC_CODE:
			setHotData(result);
			break;
		default:
			break;
		}
	}

	@Override
	public void onException(int id) {
		// The spinner is stopped in every case; the dialog and toast are touched only while the
		// activity is not finishing.
		mSwipeRefreshLayout.setRefreshing(false);
		if(!isFinishing()){
			hideInfoProgressDialog();
			// The toast tells a missing network apart from a server-side failure.
			boolean isNetwork = Util.isNetworkAvailable(getApplicationContext());
			if (!isNetwork) {
				showToast(R.string.connect_server_failed);
			} else {
				showToast(R.string.error_msg_26);
			}
		}
	}
	
	/*
	 * 设置我关注的话题的数据
	 */
	private void setMyFollowedData(String result){
		OutputRecommendTopVo vo = JSON.parseObject(result, OutputRecommendTopVo.class);
		String flag = vo.getFlag();
		if (ErrorCode.SUCCESS.getCode().equals(flag)) {
			List<TopicInfo> topicInfoList = vo.getData();
			// An empty or null list leaves the current groups untouched; otherwise the cached
			// followed rows are deleted and the list is rebuilt around the new group.
			if(topicInfoList != null && topicInfoList.size() > 0){
				if(topicListOperator != null){
					topicListOperator.deleteData(GroupIdEnum.MYTOPIC.getName());
				}
				list.clear();
				if(publishedGroup != null){
					list.add(publishedGroup);
				}
				myFollowGroup = new PetSquareGroup();
				myFollowGroup.setId(GroupIdEnum.MYTOPIC);
				myFollowGroup.setName(GroupIdEnum.MYTOPIC.getName());
				myFollowGroup.setChildList(topicInfoList);
				list.add(myFollowGroup);
				if(recommendGroup != null){
					list.add(recommendGroup);
				}
				if(hotGroup != null){
					list.add(hotGroup);
				}
				mAdapter.notifyDataSetChanged();
				expandAll();
			}
		} else {
			String msg = vo.getMsg();
			showToast(msg);
		}
	}
	
	/*
	 * 设置推荐话题和热门话题数据
	 */
	private void setHotData(String result){
		OutputRecommendAndHotTopicVo vo = JSON.parseObject(result, OutputRecommendAndHotTopicVo.class);
		String flag = vo.getFlag();
		if (ErrorCode.SUCCESS.getCode().equals(flag)) {
			// Cached recommended and hot rows are dropped before the fresh ones are saved, so the
			// database holds only the latest response.
			if(topicListOperator != null){
				topicListOperator.deleteData(GroupIdEnum.RECOMMENT.getName());
				topicListOperator.deleteData(GroupIdEnum.HOTTPIC.getName());
			}
			// Published and followed groups are re-added first; a recommended or hot group that
			// comes back empty disappears from the list.
			list.clear();
			if(publishedGroup != null){
				list.add(publishedGroup);
			}
			if(myFollowGroup != null){
				list.add(myFollowGroup);
			}
			// Every saved row gets an empty update time.
			String updateTime = "";
			List<TopicInfo> recommendTopics = vo.getRecommendTopics();
			if(recommendTopics != null && recommendTopics.size() > 0){
				PetSquareGroup group = new PetSquareGroup();
				group.setId(GroupIdEnum.RECOMMENT);
				group.setName(GroupIdEnum.RECOMMENT.getName());
				group.setChildList(recommendTopics);
				list.add(group);
				SaveTopicToDB(GroupIdEnum.RECOMMENT.getName(), updateTime, recommendTopics);
			}
			List<TopicInfo> hotTopics = vo.getHotTopics();
			if(hotTopics != null && hotTopics.size() > 0){
				PetSquareGroup group = new PetSquareGroup();
				group.setId(GroupIdEnum.HOTTPIC);
				group.setName(GroupIdEnum.HOTTPIC.getName());
				group.setChildList(hotTopics);
				list.add(group);
				SaveTopicToDB(GroupIdEnum.HOTTPIC.getName(), updateTime, hotTopics);
			}
			mAdapter.notifyDataSetChanged();
			expandAll();
		} else {
			String msg = vo.getMsg();
			showToast(msg);
		}
	}
	
	private void SaveTopicToDB(String type, String time, List<TopicInfo> topicList){
		if(topicListOperator != null){
			for(int i = 0; i < topicList.size(); i++){
				TopicInfo ti = topicList.get(i);
				// Stamps each topic with its group name so queryTopicDB finds it on the next
				// start; these are the same objects shown in the list.
				ti.setType(type);
				ti.setUpdateTime(time);
				topicListOperator.insertTopinfo(ti);
			}
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		TopicInfo bean = list.get(groupPosition).getChildList()
				.get(childPosition);
		Intent intent = new Intent();
		String topic = bean.getName();
		// Names not already starting with "#" are wrapped, so "cats" becomes "#cats#" while
		// "#cats#" is kept.
		if (!topic.startsWith("#")) {
			topic = "#" + bean.getName() + "#";
		}
		intent.putExtra("topicName", topic);
		intent.putExtra("topicId", bean.getId());
		setResult(RESULT_OK, intent);
		finish();
		return true;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Consuming the click stops the list from collapsing a group when its header is tapped.
		return true;
	}

	@Override
	public void onGroupCollapse(int groupPosition) {
		// Keeps count_expand in step with the set of expanded groups.
		ids.remove(groupPosition);
		count_expand = ids.size();
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		the_group_expand_position = groupPosition;
		ids.put(groupPosition, groupPosition);
		count_expand = ids.size();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// getChildAt takes a child index, and when firstVisibleItem is 0 this is the first visible
		// row.
		View firstView = topicExpandListView.getChildAt(firstVisibleItem);
		// Pull-to-refresh is enabled only when the list sits at its very top, so the gesture does
		// not take over scrolling further down.
		if (firstVisibleItem == 0 &&(firstView == null ||  firstView.getTop() == 0)) {
			mSwipeRefreshLayout.setEnabled(true);
		} else {
			mSwipeRefreshLayout.setEnabled(false);
		}
		
		if (view.equals(topicExpandListView)) {
			if (firstVisibleItem == 0) {
				// At the top the real group header is visible, so the floating copy is hidden.
				mFlotageLayout.setVisibility(View.GONE);
			}
			// Finds the row under the top edge of the list and unpacks its group and child
			// positions.
			int npos = view.pointToPosition(0, 0);
			if (npos != AdapterView.INVALID_POSITION) {
				long pos = topicExpandListView.getExpandableListPosition(npos);
				int childPos = ExpandableListView.getPackedPositionChild(pos);
				int groupPos = ExpandableListView.getPackedPositionGroup(pos);
				// A row with no child position is a group header, so its height is measured for
				// the floating header.
				if (childPos == AdapterView.INVALID_POSITION) {
					View groupView = topicExpandListView.getChildAt(npos
							- topicExpandListView.getFirstVisiblePosition());
					indicatorGroupHeight = groupView.getHeight();
				}
				if (indicatorGroupHeight == 0) {
					return;
				}
				// While any group is expanded, the floating header takes the title of the group at
				// the top and is shown when that group is expanded.
				if (count_expand > 0) {
					the_group_expand_position = groupPos;
					setGroupView(the_group_expand_position);
					if (the_group_expand_position == groupPos && topicExpandListView.isGroupExpanded(groupPos)) {
						mFlotageLayout.setVisibility(View.VISIBLE);
					} else {
						mFlotageLayout.setVisibility(View.GONE);
					}
				}
				if (count_expand == 0){
					mFlotageLayout.setVisibility(View.GONE);
				}
			}
			if (the_group_expand_position != -1) {
				int showHeight = getHeight();
				ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mFlotageLayout
						.getLayoutParams();
				// Shifts the header up by the part covered by the next group. With a height of 60
				// and showHeight 20, topMargin is -40 and 20 pixels stay visible.
				layoutParams.topMargin = -(indicatorGroupHeight - showHeight);
				mFlotageLayout.setLayoutParams(layoutParams);
			}
		}
	}
	
	/**
	 * 更改group样式
	 */
	private void setGroupView(int position) {
		// position must be a valid index into list; the "more" label is always hidden on the
		// floating header.
		TextView text = (TextView) groupView.findViewById(R.id.text);
		TextView more_tv = (TextView) groupView.findViewById(R.id.more_tv);
		PetSquareGroup group = list.get(position);
		
		more_tv.setVisibility(View.GONE);
		text.setText(group.getName());
		
	}

	private int getHeight() {
		int showHeight = indicatorGroupHeight;
		// Looks at the row just below the header's height; if it belongs to another group, its top
		// is the space left for the header, otherwise the full height is used.
		int nEndPos = topicExpandListView.pointToPosition(0, indicatorGroupHeight);
		if (nEndPos != AdapterView.INVALID_POSITION) {
			long pos = topicExpandListView.getExpandableListPosition(nEndPos);
			int groupPos = ExpandableListView.getPackedPositionGroup(pos);
			if (groupPos != the_group_expand_position) {
				View viewNext = topicExpandListView.getChildAt(nEndPos - topicExpandListView.getFirstVisiblePosition());
				showHeight = viewNext.getTop();
			}
		}
		return showHeight;
	}

	/**
	 * 展开全部
	 */
	public void expandAll() {
		// Expands from the last group to the first, passing the adapter's group id as the
		// position.
		int count = mAdapter.getGroupCount();
		for (int i = count - 1; i >= 0; i--) {
			topicExpandListView.expandGroup((int) mAdapter.getGroupId(i));
		}
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh reloads only recommended and hot topics.
		requestHotTopic();
	}
	
	private RefreshBroadcastReceiver refreshBroadcastReceiver = null;

	@Override
	public void refreshData() {
		requestHotTopic();
	}

	class RefreshBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.i("msg","RefreshBroadcastReceiver");
			refreshData();
		}
	}

	/**
	 * Lets other screens trigger refreshData on a running instance of this screen.
	 */
	public static void sendRefreshBroadcastReceiver(Context context) {
		context.sendBroadcast(new Intent(
				"com.lordanix.pet.fragment.RefreshBroadcastReceiver"));
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(refreshBroadcastReceiver);
	}
}
