/*
 * Loads the signed-in user's orders with order type 60 into a pull-to-refresh list, ten per page,
 * and opens a detail screen when a row is tapped. initData sets typeTab and sends the first
 * request, then builds the list and adapter and hooks up the refresh gestures. Pulling down resets
 * pageNum to 1 and pulling up asks for the page pageNum points at. onSuccess replaces the rows on
 * page 1, appends them on later pages, and moves pageNum forward only when a page had rows.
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
 * <p>Title : MyOrderPetServiceFragment.java</p>
 * <p>Description : Pet服务订单</p>
 */
public class MyOrderPetServiceFragment extends MyOrderPetBaseFragment{

	private static final String LOG_TAG = "MyOrderPetServiceFragment";
	private static final int REQUEST_ORDER_LIST = 100;
	
	private HttpTask task;

	private long totalPage;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initData() {
		super.initData();
		// typeTab must be set before getData, because the request uses it as the order-type
		// filter, and the adapter and the TYPE extra also read it.
		typeTab = 60;
		getData();
		mList = new ArrayList<>();
		mAdapter = new MyOrderPetAdapter(activity, mList, R.layout.my_order_list_item, type, typeTab);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		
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
	}

	private void getData() {
		// A task still held from an earlier load is cancelled, so a new request takes its place.
		if (task != null) {
			task.cancel(true);
		}
		task = new HttpTask(activity, REQUEST_ORDER_LIST, this);
		InputOrderListVo vo = new InputOrderListVo();
		vo.setUserId(String.valueOf(Util.getUser().getUserId()));
		vo.setPageNo(pageNum);
		// The page size of 10 pairs with pageNum: page n covers rows 10(n-1)+1 to 10n.
		vo.setPageSize(10);
		vo.setFilterEqiDeleteStatus(String.valueOf(0));
		vo.setFilterEqlOrderType(String.valueOf(typeTab));
		// The delete-status filter is fixed at 0, and the close-status filter comes from the base
		// class's getCancelStatus().
		vo.setFilterEqiCloseStatus(String.valueOf(getCancelStatus()));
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
					// Page 1 means a first load or a pull-down, so the old rows are dropped before
					// the new ones are added.
					mList.clear();
				}
				if (vo.getDatas().size() > 0) {
					showEmptyView(false);
					mList.addAll(vo.getDatas());
					mAdapter.notifyDataSetChanged();
					// pageNum advances only after rows arrive. After pages 1 and 2 it is 3, and if
					// page 3 comes back empty it stays 3, so the next pull-up asks for page 3
					// again.
					pageNum++;
				} else {
					// An empty page after page 1 means the end was reached, so a toast is shown;
					// an empty page 1 shows the empty view instead.
					if (pageNum != 1) {
						showShortToast("数据加载完成");
					} else {
						showEmptyView(true);
					}
				}
			} else {
				showShortToast(msg);
			}
			// The refresh indicator is closed whatever the flag was.
			mListView.onRefreshComplete();
			break;
		default:
			break;
		}
	}

	@Override
	public void onException(int id) {
		// On a failed request pageNum is left unchanged, so the same page is asked for on the next
		// pull.
		activity.showToast(getString(R.string.error_msg_26));
		mListView.onRefreshComplete();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
		Intent intent = new Intent(activity, UserMallDetailActivity.class);
		// Positions run one ahead of mList indexes, so tapping the first order gives position 1
		// and reads mList.get(0). The detail screen's result comes back under REQUESTCODE_CANCLE.
		intent.putExtra("bean", mList.get(position-1));
		intent.putExtra("TYPE", String.valueOf(typeTab));
		startActivityForResult(intent, REQUESTCODE_CANCLE);
	}
}
