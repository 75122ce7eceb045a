/*
 * Lists other users in a pull-to-refresh list, in one of three modes chosen by the "from" extra:
 * nearby users, active users, or users who own a given breed. Each mode has a request method that
 * builds a request object, cancels its previous task and starts an HttpTask. Results arrive in
 * onSuccess, keyed by task id, which replaces or appends to the shared list and refreshes the
 * adapter. The paging field begin is a page number in nearby mode but a start offset in the other
 * two modes. Pull-up therefore advances it by 1 or by PAGE_SIZE, and empty or failed responses
 * roll it back by the same step. Pull-down resets begin to 1 before reloading.
 */
package com.lordanix.pet;

import com.lordanix.pet.util.Constants;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.lordanix.pet.adapter.NearbyMemberAdapter;
import com.lordanix.pet.location.BaiduLocationService;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.InputFindNearByUsersVo;
import com.lordanix.pet.model.InputSearchUserByMultiBreed;
import com.lordanix.pet.model.InputUserByActiveVo;
import com.lordanix.pet.model.NearbyPeopleBean;
import com.lordanix.pet.model.OutputUsersByAreaCodeVo;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.LogUtil;
import com.lordanix.pet.util.Util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**  
 * 附近的人和活跃好友
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class NearbyPeopleActivity extends BaseActivity implements HttpTaskListener, OnItemClickListener {

	public static final String LOG_TAG = "NearbyPeopleActivity";
	/**
	 * These three ids serve as fromType values and as the HttpTask ids that onSuccess and
	 * onException switch on.
	 */
	public static final int TASK_GET_NEARBY = 1; // 附近的人
	private final int ACTIVE_FRIEND = 2; // 获取活跃好友
	public static final int RECOMMAND_FRIEND = 3; // 品种推荐
	private HttpTask task;

	/**
	 * Read once in onCreate from the static BaiduLocationService.bdLocation; doSearch uses this
	 * captured reference.
	 */
	protected BDLocation bdLocation;
	
	private PullToRefreshListView listView;
	/**
	 * Backing list shared with the adapter. It is changed in place, and each change is followed by
	 * notifyDataSetChanged.
	 */
	private List<OutputUsersByAreaCodeVo> list;
	private NearbyMemberAdapter adapter;
	
	private int fromType; // 1附近的人，2活跃好友，3品种推荐
	private long breedId;
	private String breedName;

	private LinearLayout mEmptyLayout;
	private View mEmptyView;
	/**
	 * Used by both the active-user and the breed requests, so starting one cancels a pending
	 * request of the other kind.
	 */
	private HttpTask activeFriendTask;
	/**
	 * In nearby mode this is a page number starting at 1. In active and breed modes it is a start
	 * offset, for example 1, 11, 21 with PAGE_SIZE 10.
	 */
	private int begin = 1;
	private int PAGE_SIZE = 10;
	private final int MAX_SIZE = 200;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearby_people);
		
		bdLocation = BaiduLocationService.bdLocation;
		// A missing extra defaults to nearby mode. An unknown value sets no title and starts no
		// request.
		fromType = getIntent().getIntExtra("from", TASK_GET_NEARBY);

		initView();
		if (fromType == TASK_GET_NEARBY) {
			setHeadTitle("附近的人");
			doSearch();
		}else if(fromType == ACTIVE_FRIEND){
			setHeadTitle("活跃宠友");
			getActiveList();//获取活跃好友的数据
		}else if(fromType == RECOMMAND_FRIEND){
			breedId = getIntent().getLongExtra("breedId", 0);
			breedName= getIntent().getStringExtra("breedName");
			
			setHeadTitle("有"+ breedName + "的人");

			TextView head_edit = (TextView) findViewById(R.id.head_edit);
			head_edit.setText("更多品种");
			head_edit.setTextColor(getResources().getColor(R.color.red_ff4400));
			head_edit.setOnClickListener(this);
			head_edit.setVisibility(View.VISIBLE);
			
			getRecommand(); //获取品种推荐的好友数据
		}
	}

	/**
	 * 初始化UI
	 */
	private void initView() {
		list = new ArrayList<OutputUsersByAreaCodeVo>();
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		listView.setMode(Mode.BOTH); //上拉加载更多，下拉刷新数据
		listView.setOnRefreshListener(new MyOnRefreshListener());
		listView.getFooterLayout().setPullLabel("上拉加载更多");
		listView.getHeaderLayout().setPullLabel("下拉刷新数据");
		listView.setOnItemClickListener(this);
		adapter = new NearbyMemberAdapter(this, list);
		listView.setAdapter(adapter);

		mEmptyView = LayoutInflater.from(this).inflate(R.layout.exchange_empty, null);
		mEmptyLayout = (LinearLayout) mEmptyView.findViewById(R.id.empty_ll);
	}
	
	/**
	 * 查找好友
	 */
	private void doSearch() {
		try {
			// The progress dialog appears only for the first load into an empty list; later loads
			// rely on the list's own refresh indicator.
			if (begin == 1 && list.size() == 0) {
				showInfoProgressDialog();
			}
			if (task != null) {
				task.cancel(true);
			}
			task = new HttpTask(NearbyPeopleActivity.this, TASK_GET_NEARBY, NearbyPeopleActivity.this);
			InputFindNearByUsersVo vo = new InputFindNearByUsersVo();
			// A coordinate equal to Double.MIN_VALUE counts as no fix, and 0.0, 0.0 is sent
			// instead, as it is when no location exists.
			if (bdLocation != null && bdLocation.getLongitude() != Double.MIN_VALUE && bdLocation.getLatitude() != Double.MIN_VALUE) {
				vo.setLongitude(bdLocation.getLongitude());
				vo.setLatitude(bdLocation.getLatitude());
			} else {
				vo.setLatitude(0.0);
				vo.setLongitude(0.0);
			}
			vo.setPage(begin);
			vo.setPageSize(PAGE_SIZE);
			// The user id is added to the request only while logged in.
			if (PetApplication.isLogon) {
				vo.setUserId(Util.getUser().getUserId());
			}
			// On newer platforms executeOnExecutor with the thread pool lets this request run in
			// parallel with other AsyncTasks; older platforms use execute.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { Constants.GET_FRIEND_NEARY_BY, vo.toString() });
			} else {
				task.execute(Constants.GET_FRIEND_NEARY_BY, vo.toString());
			}
		} catch (Exception e) {
			LogUtil.e(LOG_TAG, "doSearch()", e);
			onException(TASK_GET_NEARBY);
		}
	}
	//获取活跃宠友列表
	private void getActiveList(){
		//如果是第一次网络请求，显示加载状态
		if (begin == 1 && list.size() == 0) {
			showInfoProgressDialog();
		}
		if(activeFriendTask != null){
			activeFriendTask.cancel(true);
		}
		activeFriendTask = new HttpTask(NearbyPeopleActivity.this, ACTIVE_FRIEND, NearbyPeopleActivity.this);
		InputUserByActiveVo activeFriendVo = new InputUserByActiveVo();
		activeFriendVo.setBegin(begin);
		activeFriendVo.setCount(PAGE_SIZE);
		activeFriendVo.setDay(365);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			activeFriendTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { Constants.GET_ACTIVE_FRIEND, activeFriendVo.toString() });
		} else {
			activeFriendTask.execute(Constants.GET_ACTIVE_FRIEND, activeFriendVo.toString());
		}
	}
	
	//品种推荐好友数据
	private void getRecommand() {
		// The one breedId from the intent becomes a one-element array, so the size check below
		// always passes.
		List<Long> breedIds = new ArrayList<Long>();
		breedIds.add(breedId);
	
		if(breedIds != null && breedIds.size()>0){
			if (activeFriendTask != null) {
				activeFriendTask.cancel(true);
			}
			activeFriendTask = new HttpTask(this, RECOMMAND_FRIEND, this);
			InputSearchUserByMultiBreed rvo = new InputSearchUserByMultiBreed();

			rvo.setBegin(begin);
			rvo.setCount(PAGE_SIZE);
			rvo.setDay(365);
			Long[] arrays = new Long[0];
			rvo.setBreedId(breedIds.toArray(arrays));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				activeFriendTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						new String[] { Constants.GET_SAME_TYPE_FRIENDS, rvo.toString() });
			} else {
				activeFriendTask.execute(Constants.GET_SAME_TYPE_FRIENDS, rvo.toString());
			}
		}
	}

	@Override
	public void onSuccess(int id, String content) {
		// Once the activity is finishing, responses are ignored and the dialog and list stay
		// untouched.
		if (!isFinishing()) {
			hideInfoProgressDialog();
			switch (id) {
			case TASK_GET_NEARBY: // 附近的人请求结果
				try {
					NearbyPeopleBean vo = JSON.parseObject(content, NearbyPeopleBean.class);
					if (ErrorCode.SUCCESS.getCode().equals(vo.getFlag())) { // 请求成功
						// A response for begin 1 replaces the list; later pages are appended.
						if (begin == 1) { // 清空列表
							list.clear();
						}
						if (vo.getDatas() != null && vo.getDatas().size() > 0) {
							showListLayout();
							list.addAll(vo.getDatas());
						} else { // 请求到0条数据
							// An empty later page undoes the pull-up increment. For example, begin
							// 3 drops back to 2, so the next pull-up asks for page 3 again.
							if (begin > 1) { // 请求结果为0时，页数要减一
								showToast("没有更多的好友了");
								begin--;
							} else { // 请求的是第一页数据，则显示空数据提示
								showEmptyLayout();
							}
						}
					} else { // 若有问题，提示失败原因。page值不做更改
						// A server-side failure also undoes the pull-up step; on page 1 begin
						// stays unchanged.
						if (begin > 1) {
							begin--;
						}
						showToast(vo.getMsg());
					}
					listView.onRefreshComplete();
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					LogUtil.e(LOG_TAG, "onSuccess()", e);
					onException(id);
				}
				break;
			case ACTIVE_FRIEND: // 活跃宠友页面请求结果
				try {
					// Same flow as nearby mode, but begin is an offset, so a rollback subtracts
					// PAGE_SIZE: 21 drops back to 11. This path shows no "no more" toast and does
					// not call showListLayout.
					NearbyPeopleBean vo = JSON.parseObject(content, NearbyPeopleBean.class);
					if (ErrorCode.SUCCESS.getCode().equals(vo.getFlag())) { // 请求成功
						if (begin == 1) { // 清空列表
							list.clear();
						}
						if (vo.getDatas() != null && vo.getDatas().size() > 0) {
							list.addAll(vo.getDatas());
						} else { // 请求到0条数据
							if (begin > 1) { // 请求结果为0时，起始位置回退一页
								begin -= PAGE_SIZE;
							} else { // 请求的是第一页数据，则显示空数据提示
								showEmptyLayout();
							}
						}
					} else { // 若有问题，提示失败原因。page值不做更改
						if (begin > 1) {
							begin -= PAGE_SIZE;
						}
						showToast(vo.getMsg());
					}
					listView.onRefreshComplete();
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					LogUtil.e(LOG_TAG, "onSuccess()", e);
					onException(id);
				}
				LogUtil.e(LOG_TAG, content);
				break;
			case RECOMMAND_FRIEND:  //品种推荐请求结果
				try {
					NearbyPeopleBean vo = JSON.parseObject(content,NearbyPeopleBean.class);
					if(ErrorCode.SUCCESS.getCode().equals(vo.getFlag())){
						if(begin == 1){
							list.clear();
						}
						// Unlike the other modes, the empty layout here depends on the merged list
						// being empty, not on begin being 1.
						if (vo.getDatas() != null && vo.getDatas().size() != 0) {
							list.addAll(vo.getDatas());
						} else if (begin > 1) {
							begin -= PAGE_SIZE;
						}
						if(list.size() == 0){
							showEmptyLayout();
						}
					}else{
						if (begin > 1) {
							begin -= PAGE_SIZE;
						}
						showToast(vo.getMsg());
					}
					listView.onRefreshComplete();
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					LogUtil.e(LOG_TAG, "onSuccess()", e);
					onException(id);
				}
				
				
			}
		}
	}

	@Override
	public void onException(int id) {
		if (!isFinishing()) {
			// RECOMMAND_FRIEND rolls begin back the same way as ACTIVE_FRIEND. The refresh
			// spinner and the dialog are still cleared for every id.
			switch (id) {
			// Nearby mode steps back one page, and the offset modes step back by PAGE_SIZE, so a
			// failed pull-up can be retried at the same position.
			case TASK_GET_NEARBY:
				if (begin > 1) {
					begin--;
				}
				break;
			case ACTIVE_FRIEND:
			case RECOMMAND_FRIEND:
				if (begin > 1) {
					begin -= PAGE_SIZE;
				}
				break;
			}

			listView.onRefreshComplete();
			hideInfoProgressDialog();
		}
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list view counts one row ahead of the data, so position 1 maps to index 0 of list.
		OutputUsersByAreaCodeVo vo = list.get(position - 1);
		Intent intent = new Intent(this, PetFriendDetailActivity.class);
		intent.putExtra("userId", vo.getUserId()); // 用户Id
		startActivity(intent);
	}

	class MyOnRefreshListener implements OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			if (fromType == 1) { // 附近的人
				begin = 1;
				doSearch();
			}else if(fromType == 2){ //活跃好友
				begin = 1;
				getActiveList(); //获取推荐的活跃好友
			}else if(fromType == 3){ //品种推荐
				begin = 1;
				getRecommand(); 
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-up advances begin only when the list already has rows; with an empty list it
			// requests the same page or offset again.
			if(fromType == 2) { //活跃宠友的加载更多
				if(list.size()>0){
					begin += PAGE_SIZE;
				}
				getActiveList();
			}else if(fromType == 1 ){//附近的人的加载更多
				if(list.size()>0){
					begin += 1;
				}
				doSearch();
			}
			// In breed mode the step is PAGE_SIZE, matching the offset rollback in onSuccess and
			// onException.
			if(fromType == 3){ //品种推荐的加载更多
				if(list.size()>0){
					begin += PAGE_SIZE;
				}
				getRecommand();
			}
		}

	}

	protected void showListLayout() {
		listView.setVisibility(View.VISIBLE);
	}

	protected void showEmptyLayout() {
		// setEmptyView attaches the empty layout, so it shows only while the adapter has no rows.
		listView.setEmptyView(mEmptyView);
		setEmptyMsg("抱歉，没有找到符合条件的宠友！");
		mEmptyLayout.setVisibility(View.VISIBLE);
	}

	private void setEmptyMsg(String message) {
		TextView textView = (TextView) mEmptyView.findViewById(R.id.show_msg);
		textView.setText(message);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_edit: //品种推荐中的更多品种
			Intent intent = new Intent(NearbyPeopleActivity.this,AddFriendsPetTypeSelectActivity.class);
			// CLEAR_TOP brings an existing breed selection screen in the back stack to the front
			// and finishes the activities above it, including this one, instead of stacking a new
			// instance.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
			startActivity(intent);
			break;
		default:
	 // Ids not handled here, such as the head views, fall through to BaseActivity's handler.
	 super.onClick(v);
			break;
		}
	}
}
