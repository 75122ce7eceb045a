/*
 * Builds the find-people screen as an expandable list whose groups live in list and are shown by
 * mAdapter. The list starts with a fixed search group at index 0. onCreate then starts a
 * nearby-users request, plus a same-breed request or a hot-pet request depending on login and pet
 * data. onSuccess routes each reply by action code: the nearby group is inserted at index 1, and a
 * same-breed or hot group is appended. An empty or failed same-breed reply falls back to the hot
 * request, which is made at most once.
 */
package com.lordanix.pet;

import com.lordanix.pet.util.Constants;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.lordanix.pet.adapter.FindFriendsExpandListAdapter;
import com.lordanix.pet.location.BaiduLocationService;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.FindFriendsGroup;
import com.lordanix.pet.model.InputFindNearByUsersVo;
import com.lordanix.pet.model.InputSearchUserByMultiBreed;
import com.lordanix.pet.model.NearbyPeopleBean;
import com.lordanix.pet.model.OutputUsersByAreaCodeVo;
import com.lordanix.pet.model.PetInfo;
import com.lordanix.pet.model.SearchTypeEnum;
import com.lordanix.pet.model.UserInfo;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.Util;
import com.lordanix.pet.widget.AnimatedExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class FindFriendsActivity extends BaseActivity implements
		ExpandableListView.OnGroupClickListener,
		ExpandableListView.OnChildClickListener, View.OnClickListener,
		HttpTaskListener {
	/**
	 * Action codes are passed to each HttpTask and come back in onSuccess to select the handler.
	 */
	private static final int TASK_NEARBY_CODE = 1;
	private static final int TASK_SAMEPET_CODE = 2;
	private static final int TASK_HOT_CODE = 3;
	
	private AnimatedExpandableListView friendsExpandListView;
	private List<FindFriendsGroup> list;
	private FindFriendsExpandListAdapter mAdapter;

	/**
	 * One task is kept per kind of request; hotPetTask also marks that the hot request has already
	 * been made.
	 */
	private HttpTask nearByTask, samePetTask, hotPetTask;
	protected BDLocation bdLocation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findfriends);
		bdLocation = BaiduLocationService.bdLocation;
		initView();
		initData();
	}

	private void initView() {
		setHeadTitle("找人");
		friendsExpandListView = (AnimatedExpandableListView) findViewById(R.id.expandablelistview);
		// Groups are drawn without the default expand indicator and without dividers.
		friendsExpandListView.setGroupIndicator(null);
		friendsExpandListView.setOnGroupClickListener(this);
		friendsExpandListView.setOnChildClickListener(this);
		friendsExpandListView.setDivider(null);
		
		list = new ArrayList<FindFriendsGroup>();
		FindFriendsGroup group = new FindFriendsGroup();
		group.setId(SearchTypeEnum.SEARCH);
		group.setName(SearchTypeEnum.SEARCH.getName());
		ArrayList<OutputUsersByAreaCodeVo> childList = new ArrayList<OutputUsersByAreaCodeVo>();
		// The search group gets one empty child so that it has a single row to display.
		childList.add(new OutputUsersByAreaCodeVo());
		group.setChildList(childList);
		list.add(0, group);
		
		mAdapter = new FindFriendsExpandListAdapter(this, list);
		friendsExpandListView.setAdapter(mAdapter);
		expandAll();
	}

	/**
	 * 获取数据：附近的人，以及同种或热门宠物的人
	 */
	private void initData() {
		// One progress dialog covers both requests, and the first reply of either kind hides it.
		showInfoProgressDialog();
		requestNeaybyFriends();
		UserInfo info = Util.getUser();
		// Falls back to hot pets when the user is not logged in or has no pets recorded.
		if (!PetApplication.isLogon || info == null || info.getDatas() == null
				|| info.getDatas().size() == 0) {
			requestHotFriends();
		} else {
			requestSameFriends(info.getDatas());
		}
	}

	/**
	 * 找人，附近的人
	 */
	private void requestNeaybyFriends() {
		if (nearByTask != null) {
			nearByTask.cancel(true);
		}
		nearByTask = new HttpTask(this, TASK_NEARBY_CODE, this);
		InputFindNearByUsersVo vo = new InputFindNearByUsersVo();
		// A null location, or a coordinate equal to Double.MIN_VALUE, is treated as unknown, and
		// 0,0 is sent instead.
		if (bdLocation != null && bdLocation.getLongitude() != Double.MIN_VALUE
				&& bdLocation.getLatitude() != Double.MIN_VALUE) {
			vo.setLongitude(bdLocation.getLongitude());
			vo.setLatitude(bdLocation.getLatitude());
		} else {
			vo.setLatitude(0);
			vo.setLongitude(0);
		}
		// Only the first page of 5 nearby users is requested.
		vo.setPage(1);
		vo.setPageSize(5);

		if (PetApplication.isLogon) {
			vo.setUserId(Util.getUser().getUserId());
		}
		// Before Honeycomb, execute already runs tasks in parallel. From Honeycomb on, execute is
		// serial, so the thread-pool executor lets the nearby request and the same-breed or hot
		// request run at the same time.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			nearByTask.execute(Constants.GET_FRIEND_NEARY_BY, vo.toString());
		} else {
			nearByTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					Constants.GET_FRIEND_NEARY_BY, vo.toString());
		}
	}

	/**
	 * 找人，与我同种
	 */
	private void requestSameFriends(List<PetInfo> list) {
		if (list != null && list.size() > 0) {
			List<Long> petId = new ArrayList<Long>();
			// Only the first pet's breed id is sent, converted to Long through its string form.
			petId.add(Long.parseLong(String
					.valueOf(list.get(0).getBreedId())));
			if (samePetTask != null) {
				samePetTask.cancel(true);
			}
			samePetTask = new HttpTask(this, TASK_SAMEPET_CODE, this);
			InputSearchUserByMultiBreed vo = new InputSearchUserByMultiBreed();
			vo.setCount(5);
			vo.setBegin(1);
			vo.setDay(365);
			vo.setBreedId(petId.toArray(new Long[0]));
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				samePetTask.execute(Constants.GET_SAME_TYPE_FRIENDS, vo.toString());
			} else {
				samePetTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						Constants.GET_SAME_TYPE_FRIENDS, vo.toString());
			}
		}
	}

	/**
	 * 找人，热门宠物
	 */
	private void requestHotFriends() {
		if (hotPetTask != null) {
			return; // 热门只请求一次：热门也没有人时，setHotPetData 不再反复请求
		}
		hotPetTask = new HttpTask(this, TASK_HOT_CODE, this);
		InputSearchUserByMultiBreed vo = new InputSearchUserByMultiBreed();
		// The hot request sets only a count of 5, with no breed or paging.
		vo.setCount(5);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			hotPetTask.execute(Constants.GET_HOT_TYPE_FRIENDS, vo.toString());
		} else {
			hotPetTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					Constants.GET_HOT_TYPE_FRIENDS, vo.toString());
		}
	}

	@Override
	public void onSuccess(int action, String result) {
		hideInfoProgressDialog();
		switch (action) {
		case TASK_NEARBY_CODE:
			setNearByData(result);
			break;
		case TASK_SAMEPET_CODE:
			setSamePetData(result);
			break;
		case TASK_HOT_CODE:
			setHotPetData(result);
			break;
		default:
			break;
		}
	}

	@Override
	public void onException(int action) {
		if (!isFinishing()) {// 如果activity结束了，就不考虑在主线程里showToast了
			hideInfoProgressDialog();
			// The same network-or-server toast is shown whichever of the three requests failed.
			boolean isNetwork = Util
					.isNetworkAvailable(getApplicationContext());
			if (!isNetwork) {
				showToast(R.string.connect_server_failed);
			} else {
				showToast(R.string.error_msg_26);
			}
		}
	}

	/**
	 * 设置附近的人数据
	 * 
	 * @param result
	 *            String
	 */
	private void setNearByData(String result) {
		// A server error flag shows the server's message, and nearby has no fallback request.
		NearbyPeopleBean vo = JSON.parseObject(result,
				NearbyPeopleBean.class);
		String flag = vo.getFlag();
		if (ErrorCode.SUCCESS.getCode().equals(flag)) {
			List<OutputUsersByAreaCodeVo> topicInfoList = vo
					.getDatas();
			if (null != topicInfoList && topicInfoList.size() > 0) {
				FindFriendsGroup group = new FindFriendsGroup();
				group.setId(SearchTypeEnum.NEARBY);
				group.setName(SearchTypeEnum.NEARBY.getName());
				group.setChildList(topicInfoList);
				// Index 1 keeps nearby directly after the search group even if a same-breed or hot
				// reply came first. For example, [search, same] becomes [search, nearby, same].
				list.add(1, group);
				mAdapter.notifyDataSetChanged();
				expandAll();
			}
		} else {
			String msg = vo.getMsg();
			showToast(msg);
		}
	}

	/**
	 * 设置同种或者热门数据
	 * 
	 * @param result
	 *            String
	 */
	private void setSamePetData(String result) {
		NearbyPeopleBean vo = JSON.parseObject(result,
				NearbyPeopleBean.class);
		String flag = vo.getFlag();
		if (ErrorCode.SUCCESS.getCode().equals(flag)) {
			List<OutputUsersByAreaCodeVo> topicInfoList = vo
					.getDatas();
			if (null != topicInfoList && topicInfoList.size() > 0) {
				FindFriendsGroup group = new FindFriendsGroup();
				group.setId(SearchTypeEnum.SAMETYPE);
				// The group title uses the first user's breed, so a breed "泰迪" gives "有泰迪的人".
				group.setName("有"+topicInfoList.get(0).getPetBreed()+"的人");
				group.setChildList(topicInfoList);
				// The same-breed or hot group always goes to the end of the list.
				list.add(group);
				mAdapter.notifyDataSetChanged();
				expandAll();
			} else {
				// Hot replies also arrive here through setHotPetData. If hot is empty as well,
				// requestHotFriends returns at once because hotPetTask is already set, which ends
				// the fallback.
				requestHotFriends();
			}
		} else {
			requestHotFriends();
		}
	}

	/**
	 * 设置热门数据
	 * 
	 * @param result
	 *            String
	 */
	private void setHotPetData(String result) {
		// Hot replies are parsed and shown exactly like same-breed ones, so their group also gets
		// id SAMETYPE and a title built from the first user's breed.
		setSamePetData(result);
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// groupPosition and childPosition index straight into list, the same list the adapter was
		// built on.
		OutputUsersByAreaCodeVo bean = list
				.get(groupPosition).getChildList().get(childPosition);
		Intent intent = new Intent(this,PetFriendDetailActivity.class);
		intent.putExtra("userId", bean.getUserId());
		startActivity(intent);
		return true;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Returning true consumes the tap, so groups cannot be collapsed and stay expanded.
		return true;
	}

	public void expandAll() {
		// Each group is expanded by the id the adapter reports, cast to int. This is called after
		// every change to list, so newly added groups open too.
		for (int i = mAdapter.getGroupCount() - 1; i >= 0; i--) {
			friendsExpandListView.expandGroup((int) mAdapter.getGroupId(i));
		}
	}

	@Override
	public void onClick(View v) {
		// No view has its own case, so every click goes to BaseActivity.
		switch (v.getId()) {
		
		default:
			break;
		}
		super.onClick(v);
	}

}
