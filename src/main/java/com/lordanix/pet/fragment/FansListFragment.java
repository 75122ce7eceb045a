/*
 * Shows the users who follow the current user in a pull-to-refresh list supplied by
 * PetFriendBaseFragment, and passes the count of new fans to the host activity. initData starts
 * two HttpTasks, one for the count and one for the first page, and attaches the adapter and pull
 * listeners; onSuccess and onException tell replies apart by task id. pageNum is sent as a
 * one-based offset that moves by ten per pull up and goes back by ten when that load fails.
 * Returning from a fan's detail screen updates that fan's followed flag in place.
 */
package com.lordanix.pet.fragment;

import com.lordanix.pet.util.Constants;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lordanix.pet.PetFriendDetailActivity;
import com.lordanix.pet.PetFriendsActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.adapter.NearbyMemberAdapter;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.FansModel;
import com.lordanix.pet.model.InputFollowsVo;
import com.lordanix.pet.model.NewFansModel;
import com.lordanix.pet.model.OutputUsersByAreaCodeVo;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.LogUtil;
import com.lordanix.pet.util.Util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 粉丝列表
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class FansListFragment extends PetFriendBaseFragment {
	private static final String LOG_TAG = "FansListFragment";
	// 请求粉丝列表
	private static final int MY_FANS_TASK = 100;
	// 请求粉丝数量
	private static final int REQUEST_FANS = 101;
	// 列表数据
	private List<OutputUsersByAreaCodeVo> beans;
	// 适配器
	private NearbyMemberAdapter mAdapter;
	// 网络请求任务
	private HttpTask task;

	// 分页参数
	private final int FANS_COUNT = 101;
	/**
	 * Offset of the first fan to fetch, sent as begin with a count of ten: 1, 11, 21 for
	 * successive pages.
	 */
	private int pageNum = 1;
	// 是否正在加载
	private boolean isLoading = false;
	// 下啦刷新状态
	private int DOWN_REFRESH = 1;
	// 上拉加载状态
	private int UP_LOAD = 2;
	/**
	 * Whether the latest list request came from a pull down or a pull up; onSuccess uses it to
	 * decide whether to clear beans, and onException to roll back pageNum.
	 */
	private int TOUCH_TYPE;

		private long totalPage;
		private HttpTask fansCountTask;
		
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				mListView.onRefreshComplete();
				mAdapter.notifyDataSetChanged();
				break;
			}

		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initData() {
		LogUtil.e(LOG_TAG, "initData");
		// beans must exist before the adapter, which gets this same list, so later changes only
		// need notifyDataSetChanged.
		beans = new ArrayList<OutputUsersByAreaCodeVo>();
		// 获得粉丝数
		getFansCount();
		// 获得粉丝列表
		getData();
		mAdapter = new NearbyMemberAdapter(activity, beans);
		mListView.setAdapter(mAdapter);
		mListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// A pull is ignored while a list request is running.
						if (!isLoading) {
							TOUCH_TYPE = DOWN_REFRESH;
							pageNum = 1;
							getData();
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (!isLoading) {
							TOUCH_TYPE = UP_LOAD;
							// Advances by the page size of ten, so the second page starts at
							// offset 11.
							pageNum += 10;
							getData();
						}
					}

				});
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void refreshData(final int TYPE) {
		super.refreshData(TYPE);
		// 上啦页面刷新
		if (TYPE == 2) {
			TOUCH_TYPE = DOWN_REFRESH;
			pageNum=1;
			getData();
		}
	}

	protected void getData() {
		isLoading = true;
		if (task != null) {
			task.cancel(true);
		}
		task = new HttpTask(activity, MY_FANS_TASK, this);
		InputFollowsVo vo = new InputFollowsVo();
		vo.setCount(10);
		vo.setBegin(pageNum);
		task.execute(new String[] { Constants.FANS_LIST,
				vo.toString() });
		LogUtil.e(LOG_TAG, "initData");
	}


	/**
	 * 获得粉丝数量
	 */
	private void getFansCount() {
		if (fansCountTask != null) {
			fansCountTask.cancel(true);
		}
		fansCountTask = new HttpTask(activity, REQUEST_FANS, this);
		// From Honeycomb on, plain execute runs tasks one after another, so the count request uses
		// the thread pool to run alongside the list request.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			fansCountTask.execute(new String[] { Constants.GET_NEWEST_FANS_COUNT,"{}" });
		} else {
			fansCountTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					new String[] {Constants.GET_NEWEST_FANS_COUNT,"{}" });
		}
	}
	@Override
	public void onSuccess(int id, String result) {
		activity.hideInfoProgressDialog();
		// This is cleared only for the list response, not the fans-count response.
		if (id == MY_FANS_TASK) {
			isLoading = false;
		}
		switch (id) {
		case MY_FANS_TASK:
			FansModel vo = JSON.parseObject(result, FansModel.class);
			String flag = vo.getFlag();
			String msg = vo.getMsg();
			if(ErrorCode.SUCCESS.getCode().equals(flag)){
			if (vo.getDatas().size() > 0) {
				view.findViewById(R.id.pet_parsen_listview).setVisibility(View.VISIBLE);
				view.findViewById(R.id.exchange_empty).setVisibility(View.GONE);
				// A pull down or the first offset replaces the list; other replies are appended.
				if(TOUCH_TYPE == DOWN_REFRESH || pageNum == 1){
					beans.clear();
				}
				
				beans.addAll(vo.getDatas());
				for (int i = 0; i < beans.size(); i++) {
					// Drops rows whose userId equals the logged-in user's, so the user's own entry
					// is left out of their fans.
					if (beans.get(i).getUserId() == Util.getUser().getUserId()) {
						beans.remove(i);
					}
				}
				mAdapter.notifyDataSetChanged();
				mListView.onRefreshComplete();
				// A short page on a later load means the end was reached, e.g. offset 21 returning
				// 4 fans shows the finished toast.
				if (vo.getDatas().size()!=10&& pageNum != 1) {
					showShortToast("数据加载完成");
				}
			} else {
				mListView.onRefreshComplete();
				// An empty reply at the first offset shows the no-fans page; at later offsets it
				// only tells the user the end is reached.
				if (pageNum == 1) {
					// 没有粉丝
					view.findViewById(R.id.pet_parsen_listview).setVisibility(
							View.GONE);
					view.findViewById(R.id.exchange_empty).setVisibility(
							View.VISIBLE);
					((TextView) view.findViewById(R.id.showmsg_warning))
					.setText("您还没有粉丝");
					
				} else {
					showShortToast("已经到底了！");
				}
			}
			}else{
				mListView.onRefreshComplete();
				activity.showToast(msg);
			}
			break;
		case REQUEST_FANS:
			// Any exception from parsing the reply or casting the host activity is caught and
			// dropped; the raw reply is logged either way.
			try {
			NewFansModel model = JSONObject.parseObject(result, NewFansModel.class);
			// The count reply is checked against the literal flag "00-00" rather than ErrorCode.
			if("00-00".equals(model.getFlag())){
				((PetFriendsActivity)getActivity()).setCount(model.getNewFansCount());
			}else{
				Util.showToast(activity, model.getMsg());
			}
			}catch (Exception e) {
			}
			LogUtil.e("fans", result);
			break;
		}

	}

	@Override
	public void onException(int id) {
		activity.hideInfoProgressDialog();
		// A failure of either request closes the refresh indicator and shows the generic error
		// message.
		mListView.onRefreshComplete();
		if (id == MY_FANS_TASK) {
			isLoading = false;
		}
		activity.showToast(getString(R.string.error_msg_26));
		// 上拉加载失败时回退分页
		if (TOUCH_TYPE == UP_LOAD) {
			// A failed load at offset 21 goes back to 11, so the next pull up asks for 21 again.
			pageNum -= 10;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent=new Intent(activity,PetFriendDetailActivity.class);
		intent.putExtra("userId", beans.get(position-1).getUserId());
		// REQUEST_FANS doubles as the request code; onActivityResult matches it and also expects
		// the detail screen to return it as the result code.
		startActivityForResult(intent, REQUEST_FANS);

	}
	@Override
	  public void onActivityResult(int requestCode, int resultCode, Intent data){
	    switch (requestCode){
	      case REQUEST_FANS:
	       if(resultCode==REQUEST_FANS){ //接收修改信息返回信息
	    	   if(data!=null){
		    	// An ID of -1 is passed on unchanged; ISFOLLOW 1 marks the fan followed, 2
		    	// unfollowed, and other values leave the flag as it is.
		    	long id=data.getLongExtra("ID", -1);
		    	int isFollow=data.getIntExtra("ISFOLLOW", 0);
		    	refreshFanList(id, isFollow);
	    	   }
	       }
	       break;
	      default:
	    	  super.onActivityResult(requestCode, resultCode, data);
	        break;

	    }

	  }
	private void refreshFanList(long id,int isFollow) {
		if(beans != null) {
			int size = beans.size();
			for(int i=0;i<size;i++) {
				OutputUsersByAreaCodeVo outputFansVo = beans.get(i);
				// Stops at the first row with that userId; the adapter is notified even when no
				// row matched.
				if(outputFansVo.getUserId()==id){
					switch(isFollow)  {
					case 1://已经关注
						outputFansVo.setFollowed(true);
						break;
					case 2://未关注
						outputFansVo.setFollowed(false);
						break;
						default:
							break;
					}
					break;
				}

			}
			mAdapter.notifyDataSetChanged();
		}
	}
}
