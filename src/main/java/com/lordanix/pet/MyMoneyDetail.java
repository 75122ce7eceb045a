/*
 * Shows a paged list of money records in a pull-to-refresh view, with an empty-state layout. init
 * builds the list and adapter and asks for page 1. requestServiceList stores actionType and starts
 * an HttpTask against MYMONEYDETAIL. onSuccess parses the page and replaces or appends according
 * to actionType. A response whose flag is not success closes the screen.
 */
package com.lordanix.pet;

import com.lordanix.pet.util.Constants;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.adapter.MyMoneyDetailAdapter;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.InputAcceptRewardVo;
import com.lordanix.pet.model.MoneyDetailBean;
import com.lordanix.pet.model.OutputMoneyDetailListVo;
import com.lordanix.pet.util.HttpTask;

import java.util.ArrayList;
import java.util.List;

public class MyMoneyDetail extends PullRefreshListViewActivity {

	private final String LOG_TAG = "MyMoneyDetail";

	/**
	 * Request id for HttpTask; onSuccess ignores responses carrying any other id.
	 */
	protected static final int REQUEST_ID = 1;


	protected List<MoneyDetailBean> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	protected void init() {
		setHeadTitle("收支明细");
		list = new ArrayList<MoneyDetailBean>();
		adapter = new MyMoneyDetailAdapter(this, list, R.layout.mymoneydetail_item);
		mPullToRefreshListView.setAdapter(adapter);
		// Inflated with no parent and handed to the list view, which shows it while the adapter
		// has no rows.
		View emptyView = LayoutInflater.from(this).inflate(R.layout.myredbag_empty, null);
		mPullToRefreshListView.setEmptyView(emptyView);
		requestServiceList(1, -1);
	}

	@Override
	protected void requestServiceList(int pageNo, int paremActionType) {
		if (pageNo == 1 && paremActionType == -1) {
			showInfoProgressDialog();
		}
		actionType = paremActionType;
		InputAcceptRewardVo vo = new InputAcceptRewardVo();
		// Paging here sends the page number and page size, not a start offset as the blog list
		// does.
		vo.setPage(pageNo);
		vo.setPageSize(PAGE_SIZE);
		if (task != null)
			task.cancel(true);
		task = new HttpTask(this, REQUEST_ID, this);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			task.execute(Constants.MYMONEYDETAIL , vo.toString());
		} else {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Constants.MYMONEYDETAIL, vo.toString()); 
		}
		//成功后再加1
	}


	@Override
	public void onSuccess(int reqId, String result) {
		if(reqId==REQUEST_ID) {
			hideInfoProgressDialog();
			OutputMoneyDetailListVo vo = JSON.parseObject(result,OutputMoneyDetailListVo.class);
			String flag = vo.getFlag();
			vo.getMsg();
			if (ErrorCode.SUCCESS.getCode().equals(flag)) {
				if (vo.getDatas() != null && vo.getDatas().size() > 0) {
					// Action types 0 and -1 (refresh or first load) reset pageNum to 1 and clear
					// the list before adding; other types append to what is shown.
					if (actionType == 0 || actionType == -1) {
						pageNum = 1;
						list.clear();
					}
					list.addAll(vo.getDatas());
					pageNum++;
				}else{
					showNoData();
				}
			}else{
				// Any flag other than success ends the activity instead of showing the message.
				finish();
			}
			mHandler.sendEmptyMessage(REFRESHCOMPLETE);
		}
	}

}
