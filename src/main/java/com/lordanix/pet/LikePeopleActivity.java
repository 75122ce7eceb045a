/*
 * Shows a paged list of the users who liked one blog post, refreshed by pull gestures. onCreate
 * reads blogId, builds the list and adapter, then calls doSearch. doSearch sends an HttpTask with
 * blogId, the page number begin and PAGE_SIZE. onSuccess converts each LikeItem into an
 * OutputUsersByAreaCodeVo so the nearby-member adapter can render it. It replaces the list on page
 * 1 and appends on later pages. Pulling down resets begin to 1 and pulling up advances it. An
 * empty or failed later page steps begin back, so the next pull asks for the same page again.
 * Tapping a row opens that user's detail screen.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.adapter.NearbyMemberAdapter;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.InputLikesVo;
import com.lordanix.pet.model.LikeItem;
import com.lordanix.pet.model.NearbyPeopleBean;
import com.lordanix.pet.model.OutputLikesVo;
import com.lordanix.pet.model.OutputUsersByAreaCodeVo;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.LogUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

@TargetApi(11)
public class LikePeopleActivity extends BaseActivity implements HttpTaskListener, AdapterView.OnItemClickListener {

	public static final String LOG_TAG = "LikePeopleActivity";

	public static final int TASK_GET_LIKERS = 1;
	private final int ACTIVE_FRIEND = 2;

	private HttpTask task;

	private View mEmptyView;
	private LinearLayout mEmptyLayout;
	private PullToRefreshListView listView;

	/**
	 * The adapter holds this same list, so it is changed in place and then followed by
	 * notifyDataSetChanged.
	 */
	private List<OutputUsersByAreaCodeVo> list;
	private NearbyMemberAdapter adapter;

	/**
	 * A page number starting at 1, not a row offset; it is sent as begin with PAGE_SIZE as the
	 * count.
	 */
	private int begin = 1;
	private int PAGE_SIZE = 10;

	private long blogId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_nearby_people);

		blogId = getIntent().getLongExtra("blogId", 0);
		
		initView();
		setHeadTitle("点赞的人");
		doSearch();
	}

	private void initView() {
		list = new ArrayList<OutputUsersByAreaCodeVo>();
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new MyOnRefreshListener());
		listView.getFooterLayout().setPullLabel("上拉加载更多");
		listView.getHeaderLayout().setPullLabel("下拉刷新数据");
		listView.setOnItemClickListener(this);
		adapter = new NearbyMemberAdapter(this, list);
		listView.setAdapter(adapter);
		mEmptyView = LayoutInflater.from(this).inflate(R.layout.exchange_empty,
				null);
		mEmptyLayout = (LinearLayout) mEmptyView.findViewById(R.id.empty_ll);
	}

	private void doSearch() {
		try {
			// The progress dialog appears only on the first load. A pull-down with rows already
			// shown relies on the refresh header instead.
			if (begin == 1 && list.size() == 0) {
				showInfoProgressDialog();
			}
			// A request still in flight is cancelled so that only the newest page reports back.
			if (task != null) {
				task.cancel(true);
			}
			task = new HttpTask(this, TASK_GET_LIKERS, this);
			InputLikesVo likesVo = new InputLikesVo();
			likesVo.setBlogId(blogId);
			likesVo.setBegin(begin);
			likesVo.setCount(PAGE_SIZE);
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				task.execute(Constants.LIKE_PEOPLE_LIST,
						likesVo.toString());
			} else {
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						Constants.LIKE_PEOPLE_LIST,
						likesVo.toString());
			}
		} catch (Exception e) {
			LogUtil.e(LOG_TAG ,"doSearch()" , e);
			onException(TASK_GET_LIKERS);
		}

	}

	/**
	 * Copies nine fields of each LikeItem into the type the adapter expects. The caller must first
	 * make sure getDatas() is not null.
	 */
	private List<OutputUsersByAreaCodeVo> transBeanList(OutputLikesVo lo) {
		List<OutputUsersByAreaCodeVo> tempList = new ArrayList<OutputUsersByAreaCodeVo>();
		for (int i = 0; i < lo.getDatas().size(); i++) {
			LikeItem item = lo.getDatas().get(i);
			OutputUsersByAreaCodeVo tempVo = new OutputUsersByAreaCodeVo();
			tempVo.setAreaCode(item.getAreaCode());
			tempVo.setFollowed(item.isFollowed());
			tempVo.setImg(item.getImg());
			tempVo.setNickName(item.getNickName());
			tempVo.setPetBreed(item.getPetBreed());
			tempVo.setPetNickName(item.getPetNickName());
			tempVo.setPetSex(item.getPetSex());
			tempVo.setSex(item.getSex());
			tempVo.setUserId(item.getUserId());
			tempList.add(tempVo);
		}
		return tempList;
	}
	
	@Override
	public void onSuccess(int id, String result) {
		// Once the activity is finishing, results are dropped so views are not touched.
		if (isFinishing())
			return;
		hideInfoProgressDialog();
		OutputLikesVo lo = null;
		try {
			
			switch (id) {
			case TASK_GET_LIKERS:
				lo = JSON.parseObject(result,OutputLikesVo.class);
				if (lo != null) {
					if (ErrorCode.SUCCESS.getCode().equals(lo.getFlag())) {
						NearbyPeopleBean bean = new NearbyPeopleBean();
						// A null datas list only stops the refresh indicator; the list and begin
						// stay as they are.
						if(lo.getDatas() == null) {
							listView.onRefreshComplete();
							break;
						}
						bean.setDatas(transBeanList(lo));
						// Clearing only on page 1 makes pull-down replace the rows while pull-up
						// appends.
						if (begin == 1) {
							list.clear();
						}
						if (bean.getDatas() != null && bean.getDatas().size() > 0) {
							showListLayout();
							list.addAll(bean.getDatas());
						} else {
							// For example, if page 3 is empty, a toast is shown and begin goes
							// back to 2, so the next pull-up asks for page 3 again. An empty page
							// 1 shows the empty view instead.
							if (begin > 1) {
								showToast("没有更多了");
								begin--;
							} else {
								showEmptyLayout();
							}
						}
					} else {
						showToast(lo.getMsg());
					}
					// Reached for both SUCCESS and non-SUCCESS flags, so the indicator always
					// stops and the adapter redraws.
					listView.onRefreshComplete();
					adapter.notifyDataSetChanged();
				} else {
					listView.onRefreshComplete();
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			LogUtil.e(LOG_TAG ,"onSuccess()" , e);
			onException(id);
		}

	}

	@Override
	public void onException(int id) {
		if (isFinishing())
			return;
		switch (id) {
		case TASK_GET_LIKERS:
			// begin is decremented only when it is above 1, so it never drops below the first
			// page.
			if (begin > 1) {
				begin--;
			}
			break;

		default:
			break;
		}
		listView.onRefreshComplete();
		hideInfoProgressDialog();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The pull-to-refresh list counts its header as position 0, so position 1 maps to list
		// index 0.
		OutputUsersByAreaCodeVo vo = list.get(position - 1);
		Intent intent = new Intent(this, PetFriendDetailActivity.class);
		intent.putExtra("userId", vo.getUserId());
		startActivity(intent);
	}

	protected void showListLayout() {
		listView.setVisibility(View.VISIBLE);
	}

	protected void showEmptyLayout() {
		// From here on, the list view shows mEmptyView when the adapter has no rows.
		listView.setEmptyView(mEmptyView);
		setEmptyMsg("抱歉，没有找到符合条件的宠友！");
		mEmptyLayout.setVisibility(View.VISIBLE);
	}

	private void setEmptyMsg(String msg) {
		((TextView) mEmptyView.findViewById(R.id.show_msg)).setText(msg);
	}

	class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			begin = 1;
			doSearch();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Advancing only when rows exist means a pull-up on an empty list asks for page 1
			// again.
			if (list.size() > 0) {
				begin++;
			}
			doSearch();
		}

	}
}
