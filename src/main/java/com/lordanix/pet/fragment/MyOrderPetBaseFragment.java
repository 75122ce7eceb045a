/*
 * Base for order-list pages shown in a pull-to-refresh list that can be pulled at both ends.
 * onCreateView inflates the layout, captures the host activity, sets the pull labels and then
 * calls initData, which does nothing here and is the hook subclasses override to load data. The
 * request callbacks and the item click are empty here as well. pageNum, type, typeTab and
 * cancelStatus are held for subclasses to use.
 */
package com.lordanix.pet.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordanix.pet.BaseActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.adapter.MyOrderPetAdapter;
import com.lordanix.pet.model.OutputOrderListVo;
import com.lordanix.pet.util.HttpTaskListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class MyOrderPetBaseFragment extends BaseFragment implements HttpTaskListener, AdapterView.OnItemClickListener {
	private static final String LOG_TAG = "MyOrderPetBaseFragment";
	protected BaseActivity activity;
	protected PullToRefreshListView mListView;
	protected int pageNum =1;
	protected MyOrderPetAdapter mAdapter;
	protected ArrayList<OutputOrderListVo> mList;
	protected int typeTab;

	private LinearLayout emptyView;
	protected int cancelStatus;
	public int getCancelStatus() {
		return cancelStatus;
	}

	public void setCancelStatus(int cancelStatus) {
		this.cancelStatus = cancelStatus;
	}


	protected int type = 0;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	protected void initData() {

	}

	/**
	 * Root of the inflated layout, kept so showEmptyView can find the message text; it is null
	 * until onCreateView runs.
	 */
	private View view;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.my_order_list, null);
		if(getActivity()!=null){
			activity = (BaseActivity) getActivity();
		}
		emptyView = (LinearLayout) view.findViewById(R.id.empty_root_view);
		mListView = (PullToRefreshListView) view.findViewById(R.id.order_parsen_listview);
		// BOTH enables pull-down at the top and pull-up at the bottom.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.getFooterLayout().setPullLabel("上拉加载更多");
		mListView.getHeaderLayout().setPullLabel("下拉刷新数据");
		// Called last, once the list and the empty view have been looked up, so an override can
		// use them.
		initData();
		return view;
	}
	
	@Override
	public void onSuccess(int id, String result) {
		
	}

	@Override
	public void onException(int id) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}

	protected void showEmptyView(boolean isShow){
		if (isShow ) {
			// True shows the empty state with the no-records message and hides the list; false
			// brings the list back.
			emptyView.setVisibility(View.VISIBLE);
			((TextView)view.findViewById(R.id.show_msg)).setText(R.string.not_consuming_records);
			mListView.setVisibility(View.GONE);
		}else{
			emptyView.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Request code to pass when starting a screen whose OK result should reload this list.
	 */
	protected static final int REQUESTCODE_CANCLE = 5;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUESTCODE_CANCLE:
			// Only an OK result reloads, starting again from page 1 through initData.
			if(resultCode == Activity.RESULT_OK){
				pageNum=1;
				initData();
			}
			break;

		default:
			break;
		}
	}
}
