/*
 * Loads the signed-in user's orders with order type 0 into a pull-to-refresh list, ten per page,
 * and opens a detail screen when a row is tapped. initData sets typeTab, keeps any list the base
 * class already built, wires the adapter and refresh gestures, and only then sends the first
 * request. Each request shows the activity's progress dialog, and both onSuccess and onException
 * hide it again. pageNum is shared with the base class: pull-down resets it to 1, and onSuccess
 * moves it forward only when a page had rows.
 */
package com.lordanix.pet.fragment;

import com.lordanix.pet.util.Constants;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.R;
import com.lordanix.pet.UserMallDetailActivity;
import com.lordanix.pet.adapter.MyOrderPetAdapter;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.InputOrderListVo;
import com.lordanix.pet.model.OrderListModel;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.Util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

/**
 * 
 * <p>Title : MyOrderPetShopFragment.java</p>
 * <p>Description : Pet商品订单</p>
 */
public class MyOrderPetShopFragment extends MyOrderPetBaseFragment {

	private static final String LOG_TAG = "MyOrderPetShopFragment";
	private static final int REQUEST_ORDER_LIST = 100;

	private HttpTask task;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initData() {
		super.initData();
		typeTab = 0;
		// A list left over from the base class is reused, so rows already held are not lost when
		// initData runs again.
		if (mList == null) {
			mList = new ArrayList<>();
		}
		mAdapter = new MyOrderPetAdapter(activity, mList, R.layout.my_order_list_item, type, typeTab);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mAdapter.notifyDataSetChanged();
		mListView.setOnRefreshListener(
				new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				pageNum = 1;
				getData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				getData();
			}
		});
		// The first request goes out after the adapter and refresh listener are in place.
		getData();
	}

	private void getData() {
		InputOrderListVo vo = new InputOrderListVo();
		vo.setUserId(String.valueOf(Util.getUser().getUserId()));
		vo.setPageNo(pageNum);
		vo.setPageSize(10);
		vo.setFilterEqiDeleteStatus(String.valueOf(0));
		vo.setFilterEqlOrderType(String.valueOf(typeTab));
		vo.setFilterEqiCloseStatus(String.valueOf(getCancelStatus()));
		// The request object is built first, then any task still held is cancelled and replaced.
		if (task != null) {
			task.cancel(true);
		}
		task = new HttpTask(activity, REQUEST_ORDER_LIST, this);
		// The dialog shown here is hidden in onSuccess and onException.
		activity.showInfoProgressDialog();
		task.execute(Constants.MALL_ORDERLIST_NEW, vo.toString());
	}

	@Override
	public void onSuccess(int id, String result) {
		switch (id) {

		case REQUEST_ORDER_LIST:
			OrderListModel vo = JSON.parseObject(result, OrderListModel.class);
			String flag = vo.getFlag();
			String msg = vo.getMsg();
			if(ErrorCode.SUCCESS.getCode().equals(flag)) {
				//重新分页加载数据
				if(pageNum == 1) {
					// On page 1 the held rows are cleared, so a pull-down replaces the list.
					mList.clear();
				}
				if (vo.getDatas().size() > 0) {
					showEmptyView(false);
					mList.addAll(vo.getDatas());
					mAdapter.notifyDataSetChanged();
					// Only a page with rows advances pageNum. If page 3 comes back empty, pageNum
					// stays 3 and the next pull-up asks for page 3 again.
					pageNum++;
				} else {
					// An empty page after page 1 shows a completion toast; an empty first page
					// shows the empty view.
					if (pageNum != 1) {
						showShortToast("数据加载完成");
					} else {
						showEmptyView(true);
					}
				}
				mListView.onRefreshComplete();
			} else {
				activity.showShortToast(msg);
				mListView.onRefreshComplete();
			}
			// The dialog is hidden for every flag, after the refresh indicator is closed.
			activity.hideInfoProgressDialog();
			break;
		default:
			break;
		}
	}

	@Override
	public void onException(int id) {
		activity.showToast(getString(R.string.error_msg_26));
		mListView.onRefreshComplete();
		activity.hideInfoProgressDialog();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(activity, UserMallDetailActivity.class);
		// mList.get(position-1) maps list position 1 to the first order. Unlike the service
		// fragment, this method does not call super.onItemClick.
		intent.putExtra("bean", mList.get(position-1));
		intent.putExtra("TYPE", String.valueOf(typeTab));
		startActivityForResult(intent, REQUESTCODE_CANCLE);
	}
}
