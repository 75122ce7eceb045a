/*
 * Base for list fragments with pull-down refresh and pull-up load more. Subclasses implement
 * requestServiceList(page, action), fill adapter, and call showNoData when a page comes back
 * empty. Pull-down clears noMore and requests page 1 as STATE_REFRESH. Pull-up requests pageNum as
 * STATE_MORE unless noMore is set, in which case it only shows a toast and ends the animation.
 * Every REFRESHCOMPLETE message posted to mHandler stops the pull animation and redraws the
 * adapter.
 */
package com.lordanix.pet.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.lordanix.pet.BaseActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.Util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 *  下拉刷新模板代码
 */
public abstract class PullRefreshListViewFragment extends BaseFragment implements
		HttpTaskListener {
	protected View currentView;
	protected BaseActivity activity;

	/** Adapter */
	protected BaseAdapter adapter;

	/** 网络请求 */
	protected HttpTask task;

	/** 页面参数 */
	protected PullToRefreshListView mPullToRefreshListView; // 下拉刷新的对象

	/**
	 * showNoData compares this with the STATE_ constants; while it holds STATE_DISPLAY, neither
	 * branch runs and noMore is not set.
	 */
	protected int actionType = -1;// 用于判断当前是刷新 还是 加载更多
	protected static final int STATE_DISPLAY = -1;// 初始显示
	protected static final int STATE_REFRESH = 0;// 下拉刷新
	protected static final int STATE_MORE = 1; // 加载更多
	/**
	 * Passed as-is on load more; this class reads pageNum but never advances it.
	 */
	protected int pageNum = 1; // 当前的页号
	protected int PAGE_SIZE = 10; // 每页显示的数目

	protected boolean noMore; // 没有更多消息
	/** request id **/
	protected static final int REQUEST_ID = 1;
	protected static final int REFRESHCOMPLETE = 10;
	protected long totalPage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set in onCreate, before onCreateView, and read by onException.
		activity = (BaseActivity) getActivity(); // 获取父activity
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		currentView = inflater.inflate(R.layout.pullrefresh_listview_fragment,
				null);
		initView(currentView);
		return currentView;
	}

	private void initView(View view) {
		// 初始化 pulllistview 及设定监听
		mPullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.listview);
		// BOTH enables pull-down and pull-up, which MyOnRefreshListener routes to its two
		// callbacks.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH); // 设定下拉和上拉同时可用
		mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
	}

	class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			noMore = false;
			requestServiceList(1, STATE_REFRESH);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			onPullUpToRefreshListener(refreshView);
		}

	}

	// 上拉加载更多
	public void onPullUpToRefreshListener(PullToRefreshBase<ListView> refreshView) {
		if (noMore) {
			showToast("没有更多数据了");
			// Ends the pull-up animation even though no request is sent.
			mHandler.sendEmptyMessage(REFRESHCOMPLETE);
		} else {
			requestServiceList(pageNum, STATE_MORE);
		}
	}

	// 没有数据时的处理
	protected void showNoData() {
		if (actionType == STATE_MORE) {
			showToast("没有更多数据了");
			noMore = true;
		} else if (actionType == STATE_REFRESH) {
			showToast("没有数据");
			noMore = true;
		}
	} // handler 处理

	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESHCOMPLETE:
				mPullToRefreshListView.onRefreshComplete();
				// adapter must already be assigned when this message is handled.
				adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}
	};

	// 异常处理
	@Override
	public void onException(int id) {
		if (activity.isFinishing()) {
			return;
		}
		activity.hideInfoProgressDialog();
		// Stops the pull animation on failure, then shows connect_server_failed without a network
		// and error_msg_26 otherwise.
		mHandler.sendEmptyMessage(REFRESHCOMPLETE);
		
		boolean isNetwork = Util.isNetworkAvailable(activity
				.getApplicationContext());
		if (!isNetwork) {
			showToast(R.string.connect_server_failed);
		} else {
			showToast(R.string.error_msg_26);
		}
	}

	protected abstract void requestServiceList(int num, int action);
}
