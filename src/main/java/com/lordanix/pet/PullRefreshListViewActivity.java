/*
 * Abstract base for paged list screens that use a pull-to-refresh list in both directions. Pulling
 * down clears noMore and asks for page 1 with STATE_REFRESH; pulling up asks for pageNum with
 * STATE_MORE unless noMore is set. Subclasses implement requestServiceList and supply adapter.
 * Ending the refresh animation goes through mHandler's REFRESHCOMPLETE message, which also
 * notifies the adapter, so adapter must be set before any load finishes.
 */
package com.lordanix.pet;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.Util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Pull Refresh ListView Activity
 *
 */
public abstract class PullRefreshListViewActivity extends  BaseActivity implements HttpTaskListener{
	
	protected static final int BLOG_LIST = 10;
	protected static final int REFRESHCOMPLETE = 10;
	/**
	 * Which kind of load is running; this class only reads it, in showNoData, so subclasses must
	 * set it.
	 */
	protected int actionType = -1;
	protected static final int STATE_REFRESH = 0;
	protected static final int STATE_MORE = 1;
	protected static final int STATE_DISPLAY = -1;
	protected PullToRefreshListView mPullToRefreshListView;
	/**
	 * Next page for pull-up; starts at 1, and this class never advances it.
	 */
	protected int pageNum=1;
	protected int PAGE_SIZE=10;
	protected long totalPage;
	/**
	 * While true, pull-up only shows a toast and ends the refresh; only pull-down clears it.
	 */
	protected boolean	noMore;
	protected BaseAdapter adapter ;
	protected HttpTask task;
	protected static final int REQUEST_ID = 0x001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pullrefresh_listview);
		initView();
	}
	
	private void initView() {
		findViewById(R.id.btn_return).setOnClickListener(this);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
		// BOTH enables pull-down and pull-up, and both are routed to MyOnRefreshListener.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
	}
	
	/**
	 * 上拉加载更多数据
	 * @param refreshView
	 */
	public void onPullUpToRefreshListener(PullToRefreshBase<ListView> refreshView){
		if (noMore) {
			showToast("没有更多数据了");
			// The refresh still has to be ended, or the pull-up indicator would stay spinning.
			mHandler.sendEmptyMessage(REFRESHCOMPLETE);
		} else {
			requestServiceList(pageNum , STATE_MORE);
		}
	}
	
	class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			noMore =false;
			requestServiceList(1, STATE_REFRESH);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			onPullUpToRefreshListener(refreshView);
		}
	}
	
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESHCOMPLETE: // 刷新完成
				mPullToRefreshListView.onRefreshComplete();
				// Throws if adapter is still null when a load completes.
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		};
	};
	
	protected abstract void requestServiceList(int pageNum,int actionType);
	
	/**
	 * Both branches set noMore, so an empty first page also blocks pull-up until the next
	 * pull-down; other actionType values, such as STATE_DISPLAY, do nothing.
	 */
	protected void showNoData() {
		if (actionType == STATE_MORE) {
			showToast("没有更多数据了");
			noMore = true;
		} else if (actionType == STATE_REFRESH) {
			showToast("没有数据");
			noMore = true;
		}
	}
	@Override
	public void onException(int requestId) {
		// 接口请求异常
		if (isFinishing()) {
			return;
		}
		hideInfoProgressDialog() ;
		mHandler.sendEmptyMessage(REFRESHCOMPLETE);
		// Separates having no network from reaching a server that failed, so the user sees the
		// matching message.
		boolean yesWifi = Util.isNetworkAvailable(getApplicationContext());
		if (!yesWifi) {
			showToast(R.string.connect_server_failed);
		} else {
			showToast(R.string.error_msg_26);
		}
	}
}
