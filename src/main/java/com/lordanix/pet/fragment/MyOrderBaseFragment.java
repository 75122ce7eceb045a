/*
 * Base for order-list tabs built on an XListView with pull-to-refresh and auto load-more, leaving
 * the request, the item click and the buy action to subclasses. onCreate makes the order list and
 * adapter before onCreateView inflates the layout and binds them. The refresh, load-more and retry
 * callbacks set currentRequestType and pageNum and then call requsetOrderList; when that request
 * fails, onException reads those same fields to decide between rolling back a page and showing the
 * error screen. The show methods switch between the list, empty, error and loading states.
 */
package com.lordanix.pet.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordanix.pet.BaseActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.adapter.MyOrderListAdapter;
import com.lordanix.pet.model.MyOrderBean;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.Util;
import com.lordanix.pet.widget.XListView;
import com.nineoldandroids.util.CacheInFileUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class MyOrderBaseFragment extends Fragment implements View.OnClickListener, XListView.IXListViewListener, HttpTaskListener {

	protected List<MyOrderBean> myOrderList;
	protected BaseAdapter adapter;
	protected BaseActivity activity;
	protected LayoutInflater inflater;
	protected int pageNum = 1;
	/**
	 * The two status groups share values: STATUS_USED and STATUS_UNPAYED are both "1", STATUS_GONE
	 * and STATUS_PAYED both "2", so a check by value cannot tell them apart.
	 */
	public static final String STATUS_UNUSE = "0";// 未使用
	public static final String STATUS_USED = "1";// 已使用
	public static final String STATUS_GONE = "2";// 已过期
	public static final String STATUS_CANCLE = "3";// 取消
	public static final String STATUS_UNPAYED = "1";// 待付款
	public static final String STATUS_PAYED = "2";// 已付款
	protected String currentStatus = STATUS_GONE;
	/**
	 * Read by onException and setAutoLoadView to decide whether a failure undoes a load-more page.
	 */
	protected int currentRequestType = REQUEST_TYPE_NORMAL;// 当前请求的方式
	protected static final int REQUEST_TYPE_NORMAL = 0;// 第一次请求数据
	protected static final int REQUEST_TYPE_REFRESH = 1;// 下拉刷新请求
	protected static final int REQUEST_TYPE_AUTOLOAD = 2;// 加载更多
	private LinearLayout mErrorLayout;// 网络异常布局
	private Button mRetryBtn;// 重试
	protected XListView mOrderListView;
	protected LinearLayout mOrderEmptyLayout;// 订单为空布局
	protected Button mGoBuyBtn;
	private TextView mShowMsgText;
	protected TextView mShowMsgWaringText;
	protected boolean hasNextPage;// 是否还有下一页
	protected MyOrderBean.OrderType orderType = MyOrderBean.OrderType.MALL;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		activity = (BaseActivity) getActivity();
		myOrderList = new ArrayList<MyOrderBean>();
		adapter = new MyOrderListAdapter(activity, myOrderList);
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.myorder_list, null);
		initView(view);
		return view;
	}
	
	protected void setCacheDir(String cacheDir){
		// Only takes effect while the adapter is a MyOrderListAdapter; the field is protected, so
		// a subclass can replace it.
		if (adapter instanceof MyOrderListAdapter) {
			((MyOrderListAdapter)adapter).setCacheDir(CacheInFileUtils.getCachePath(activity,cacheDir));
		}
	}

	private void initView(View view) {

		initXListView(view);

		// 空订单布局
		mOrderEmptyLayout = (LinearLayout) view.findViewById(R.id.order_none_ll);
		// The empty and error layouts start hidden, as does the list in initXListView, until a
		// show method picks one.
		mOrderEmptyLayout.setVisibility(View.GONE);
		mGoBuyBtn = (Button) view.findViewById(R.id.btn_orderbuy);
		mShowMsgText = (TextView) view.findViewById(R.id.showmsg);
		mShowMsgWaringText = (TextView) view.findViewById(R.id.showmsg_warning);
		mGoBuyBtn.setOnClickListener(this);

		mErrorLayout = (LinearLayout) view.findViewById(R.id.llLoading);
		mErrorLayout.setVisibility(View.GONE);
		mRetryBtn = (Button) view.findViewById(R.id.btn_retry);
		mRetryBtn.setOnClickListener(this);

	}

	/** 初始化XListView */
	private void initXListView(View view) {

		mOrderListView = (XListView) view.findViewById(R.id.orderlist);
		// 设置xListView的属性
		mOrderListView.setAutoLoadEnable(true);
		mOrderListView.setPullRefreshEnable(true);
		mOrderListView.setXListViewListener(this);
		mOrderListView.setAdapter(adapter);
		// listview的 item 点击事件
		mOrderListView.setOnItemClickListener(new XListOnItemClickListener());
		mOrderListView.setVisibility(View.GONE);
		mOrderListView.setBackgroundColor(activity.getResources().getColor(R.color.gray_light));
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_retry:// 点击重试按钮
			retryLoad();
			break;
		case R.id.btn_orderbuy:
			goToBuy();
			break;
		}
	}

	protected void showListLayout() {
		mOrderListView.setVisibility(View.VISIBLE);
		mErrorLayout.setVisibility(View.GONE);
		mOrderEmptyLayout.setVisibility(View.GONE);
		showLoading(false);
	}

	/** 显示网络异常布局 */
	protected void showErrorLaout() {

		// Acts only while no orders are held, so a failed refresh leaves rows already on screen
		// visible.
		if (myOrderList.size() == 0) {
			mErrorLayout.setVisibility(View.VISIBLE);
			mOrderListView.setVisibility(View.GONE);
			mOrderEmptyLayout.setVisibility(View.GONE);
			showLoading(false);
		}
	}

	/** 显示空订单布局 */
	protected void showEmptyLayout() {
		if (myOrderList.size() == 0) {
			setEmptyLayout();
			mOrderEmptyLayout.setVisibility(View.VISIBLE);
			mOrderListView.setVisibility(View.GONE);
			mErrorLayout.setVisibility(View.GONE);
			showLoading(false);
		}
	}

	protected void showLoadingLayout() {
		showLoading(true);
		mOrderListView.setVisibility(View.GONE);
		mErrorLayout.setVisibility(View.GONE);
		mOrderEmptyLayout.setVisibility(View.GONE);
	}

	private void showLoading(boolean showBol) {
		if (showBol) {
			activity.showInfoProgressDialog();
		} else {
			activity.hideInfoProgressDialog();
		}
	}

	protected void setEmptyLayout() {
		// Branches compare the status string, so "2" takes the expired branch and "1" the
		// pending-payment branch; any other value, such as "0", leaves the texts as they were.
		if(STATUS_GONE.equals(currentStatus)){
			//已过期
			mGoBuyBtn.setText(activity.getString(R.string.orderlist_empty_btn_msg1));
			if (orderType == MyOrderBean.OrderType.LOTTERY){
				mShowMsgText.setText(activity.getString(R.string.orderlist_empty_msg5));				
			}
			else{
				mShowMsgText.setText(activity.getString(R.string.orderlist_empty_msg1));				
			}
		}
		else if (STATUS_UNPAYED.equals(currentStatus)){
			//待付款
			mGoBuyBtn.setText(activity.getString(R.string.orderlist_empty_btn_msg1));
			if (orderType == MyOrderBean.OrderType.LOTTERY){
				mShowMsgText.setText(activity.getString(R.string.orderlist_empty_msg6));				
			}
			else{
			// Only the non-lottery pending-payment case also sets the warning line.
			mShowMsgText.setText(activity.getString(R.string.orderlist_empty_msg2));				
			mShowMsgWaringText.setText(activity.getString(R.string.orderlist_empty_msg4));				
			}
			}
		else if (STATUS_CANCLE.equals(currentStatus)){
			//已取消
			mGoBuyBtn.setText(activity.getString(R.string.orderlist_empty_btn_msg1));
			mShowMsgText.setText(activity.getString(R.string.orderlist_empty_msg3));				
		}
	}

	protected void setAutoLoadView() {
		// Same rollback as the load-more branch of onException: a load-more that moved from page 2
		// to 3 and failed puts pageNum back to 2 and shows the footer again.
		if (currentRequestType == REQUEST_TYPE_AUTOLOAD) {// 如果加载更多失败，把页码进行-1，显示加载更多失败按钮
			pageNum--;
			showLoadingFootView();
		}
	}

	public void onException(int id) {

		// A callback can arrive after the host activity is gone, and then no view or toast is
		// touched.
		if (activity == null || activity.isFinishing()) {
			return;
		}

		boolean isNetwork = Util.isNetworkAvailable(activity);
		// 如果网络不可用 ，提示用户网络连接异常
		if (!isNetwork) {
			activity.showToast(R.string.connect_server_failed);
		}

		// The header and footer are stopped on every failure so the list leaves its refreshing
		// state.
		resetListViewStyle();

		if (currentRequestType == REQUEST_TYPE_AUTOLOAD) {// 如果加载更多失败，把页码进行-1，显示加载更多失败按钮
			pageNum--;
			showLoadingFootView();
		} else {
			// A failed first load or refresh shows the error layout, but only when the list is
			// empty, and sets auto-load from hasNextPage.
			showErrorLaout();
			setAutoLoad(hasNextPage);
		}
	}

	/** 重新设置listview的header 和 footer */
	protected void resetListViewStyle() {

		mOrderListView.stopRefresh();
		mOrderListView.stopLoadMore();
	}

	protected void stopLoadMore() {
		mOrderListView.stopLoadMore();
	}

	protected void showLoadingFootView() {

		mOrderListView.showLoadingFootView();
	}

	/**
	 * xlistview 加载更多模式
	 * 
	 * @param mEnableAutoLoad
	 */
	protected void setAutoLoad(boolean mEnableAutoLoad) {

		mOrderListView.setAutoLoadEnable(mEnableAutoLoad);
	}

	// xlistview 下拉刷新监听回调
	@Override
	public void onRefresh() {

		// Restarts at page 1 without clearing myOrderList, so existing rows stay until the new
		// result is handled.
		currentRequestType = REQUEST_TYPE_REFRESH;
		pageNum = 1;
		requsetOrderList();
	}

	// 加载更多监听回调
	@Override
	public void onLoadMore() {

		// pageNum is a page index here, stepped by one; onException or setAutoLoadView decrements
		// it if the request fails.
		currentRequestType = REQUEST_TYPE_AUTOLOAD;
		pageNum++;
		requsetOrderList();
	}

	// 重试按钮回调
	public void retryLoad() {

		// The held orders are cleared first, so the empty and error layouts can appear for the
		// next result.
		currentRequestType = REQUEST_TYPE_NORMAL;
		pageNum = 1;
		myOrderList.clear();
		requsetOrderList();
	}

	public String getStatus() {
		return currentStatus;
	}

	public void setStatus(String status) {
		currentStatus = status;
	}

	public class XListOnItemClickListener implements AdapterView.OnItemClickListener {

		public XListOnItemClickListener() {
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// 减1是由于xlistview 有headerview
			int index = position - 1;
			// A tap on the header gives index -1 here; any exception thrown by onXItemClick is
			// caught and not reported.
			try {
				onXItemClick(parent, view, index, id);
			} catch (Exception e) {
			}
		}
	}

	/** 订单请求方法 */
	public abstract void requsetOrderList();

	/** 列表OnItemClick回调 */
	public abstract void onXItemClick(AdapterView<?> parent, View view, int position, long id);

	/** 去购买按钮点击 */
	public abstract void goToBuy();

}
