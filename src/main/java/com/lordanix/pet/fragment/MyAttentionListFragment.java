/*
 * Shows a pull-to-refresh list of the users the current user follows, loading them in pages of 10
 * from the follow-list endpoint. initData creates the backing list and adapter, sends the first
 * request and wires the pull gestures; each gesture sets TOUCH_TYPE and pageNum before calling
 * getData. Results come back through onSuccess or onException, which clear isLoading and stop the
 * refresh animation, then either merge rows into beans or restore pageNum.
 */
package com.lordanix.pet.fragment;

import com.lordanix.pet.util.Constants;

import android.content.Intent;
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
import com.lordanix.pet.PetFriendDetailActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.adapter.NearbyMemberAdapter;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.InputFollowsVo;
import com.lordanix.pet.model.MyAttentionModel;
import com.lordanix.pet.model.OutputUsersByAreaCodeVo;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.LogUtil;
import com.lordanix.pet.util.Util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注列表 Fragment
 */
public class MyAttentionListFragment extends PetFriendBaseFragment {

	private static final int MY_ATTENTION_TASK = 200;// 我的关注列表
	private static final String LOG_TAG = "MyAttentionListFragment";
	private int pageNum = 1;
	private long totalPage;
	protected List<OutputUsersByAreaCodeVo> beans;
	private NearbyMemberAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initView() {
	}

	/** 是否正在加载数据 */
	private boolean isLoading = false;
	/** 下拉刷新 */
	private int DOWN_REFRESH = 1;
	/** 上拉加载更多(自动) */
	private int UP_LOAD = 2;
	/**
	 * Gesture that started the current request; it is 0 until the first gesture, so the first load
	 * is recognised only by pageNum == 1.
	 */
	private int TOUCH_TYPE;
	private HttpTask task;
	
	protected void getData() {
		// Set before sending so the pull handlers ignore new gestures until onSuccess or
		// onException clears it.
		this.isLoading = true;
		if(task!=null)
			task.cancel(true);
		task = new HttpTask(activity, MY_ATTENTION_TASK, this);

		InputFollowsVo vo =new InputFollowsVo();
		vo.setCount(10);
		// The begin field gets pageNum, which works as a row offset here: 1, then 11 and 21 after
		// two pull-ups, matching the count of 10.
		vo.setBegin(pageNum);
		task.execute(Constants.ATTENTION_LIST,vo.toString());
		LogUtil.e(LOG_TAG, "initData");
	}
	
	@Override
	protected void initData() {
		LogUtil.e(LOG_TAG, "initData");
		beans = new ArrayList<OutputUsersByAreaCodeVo>();
		getData();
		// 设置adapter
		mAdapter = new NearbyMemberAdapter(activity, beans);
		mListView.setAdapter(mAdapter);
		
		// 设置监听器
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

				if (isLoading) {
					return;
				} else {
					TOUCH_TYPE = DOWN_REFRESH;
					// A pull-down restarts from offset 1, and onSuccess then clears beans before
					// adding the new rows.
					pageNum = 1;
					getData();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

				if (isLoading) {
					return;
				} else {
					TOUCH_TYPE = UP_LOAD;
					// A pull-up moves on by one page of 10 rows; onException subtracts the same 10
					// if the request fails.
					pageNum = pageNum + 10;
					getData();
				}
			}
		});
		
	}

	/**
	 * Message 10 ends the refresh animation and redraws the list; any other message code is
	 * ignored.
	 */
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				mListView.onRefreshComplete();
				mAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onSuccess(int id, String result) {
		// The dialog is hidden and isLoading cleared before the result is examined, so gestures
		// are accepted again whatever the outcome.
		activity.hideInfoProgressDialog();
		this.isLoading = false;
		switch (id) {
		case MY_ATTENTION_TASK:// 我的关注列表
			MyAttentionModel vo = JSON.parseObject(result, MyAttentionModel.class);
			String flag = vo.getFlag();
			String msg = vo.getMsg();
			if (ErrorCode.SUCCESS.getCode().equals(flag)) {
				// 有数据时
				if(vo.getDatas().size()>0)
				{
					view.findViewById(R.id.pet_parsen_listview).setVisibility(View.VISIBLE);
					view.findViewById(R.id.exchange_empty).setVisibility(View.GONE);
					// 更新数据
					if (TOUCH_TYPE == DOWN_REFRESH || pageNum == 1) {
						// Rows are replaced on a pull-down or the first page, otherwise appended;
						// a pull-up from offset 1 to 11 keeps the first 10 rows.
						beans.clear();
					}
					beans.addAll(vo.getDatas());
					// Removes the signed-in user's own entry from the merged list, comparing by
					// user id.
					for (int i = 0; i < beans.size(); i++) {
						if (beans.get(i).getUserId()==Util.getUser().getUserId()) {
							beans.remove(i);
						}
					}
					mAdapter.notifyDataSetChanged();
					// 刷新完毕（停止刷新）
					mListView.onRefreshComplete();
					// 加载完数据(提示)
					
					if (vo.getDatas().size() != 10 && pageNum != 1) {
						// A short page after the first means there are no more rows: for example 7
						// rows at offset 21 shows this toast.
						showShortToast("数据加载完成");	
					}
				}else{
					mListView.onRefreshComplete();
					// An empty first page swaps the list for the empty-state view; an empty later
					// page only tells the user the end was reached.
					if (pageNum == 1) {
						// 显示无数据提示界面
						view.findViewById(R.id.pet_parsen_listview).setVisibility(View.GONE);
						view.findViewById(R.id.exchange_empty).setVisibility(View.VISIBLE);
						((TextView) view.findViewById(R.id.showmsg_warning)).setText("您还没有关注的好友");
					}else{	
						showShortToast("已经到底了！");
					}
				}
			} else {  
				mListView.onRefreshComplete();
				activity.showToast(msg);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void refreshData(int code) {
		super.refreshData(code);
		
		// Only code 1 reloads, in the same way as a pull-down.
		if (code == 1) {
			TOUCH_TYPE = DOWN_REFRESH;
			pageNum = 1;
			getData();
		}
	}

	public void onException(int id) {
		activity.hideInfoProgressDialog();
		// Stops the refresh animation and clears isLoading so the user can pull again after a
		// failure.
		mListView.onRefreshComplete();
		isLoading = false;
		activity.showToast(getString(R.string.error_msg_26));
		// 上拉加载失败时恢复起始位置
		if(TOUCH_TYPE==UP_LOAD)
			pageNum = pageNum - 10;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Intent intent = new Intent(activity, PetFriendDetailActivity.class);
		// Position counts one leading row that is not in beans, so it is shifted down by one
		// before indexing.
		intent.putExtra("userId", beans.get(position-1).getUserId());
		startActivity(intent);
	}

}
