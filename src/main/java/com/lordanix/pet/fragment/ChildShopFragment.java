/*
 * Shows a paginated list of shops in a pull-to-refresh list that can be pulled from either end.
 * onCreateView restarts the location service, builds the shared empty and error view, shows the
 * progress dialog and asks for the first page. requestServiceList sends an area code from
 * settings, the offset in begin, a page size of ten, an optional search key and any known
 * coordinates through an HttpTask. onSuccess replaces or extends mListData and computes totalPage,
 * then requestOver advances begin and switches the visible layout, while isLoading stops pulls
 * from overlapping requests.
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.lordanix.pet.R;
import com.lordanix.pet.SearchResultNewActivity;
import com.lordanix.pet.ShopDetailActivity;
import com.lordanix.pet.adapter.ShopListAdapter;
import com.lordanix.pet.location.BaiduLocationBackListener;
import com.lordanix.pet.location.BaiduLocationService;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.FilterSortInfo;
import com.lordanix.pet.model.InputShopListVo;
import com.lordanix.pet.model.OutputShopListVo;
import com.lordanix.pet.model.ShopListBean;
import com.lordanix.pet.util.FilterDataUtil;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.LogUtil;
import com.lordanix.pet.util.Util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 宠店商户列表
 */
public class ChildShopFragment extends BaseFragment implements
		HttpTaskListener, AdapterView.OnItemClickListener, BaiduLocationBackListener {

	/**
	 * Request id given to HttpTask and checked in onSuccess and onException, so replies carrying
	 * any other id are ignored.
	 */
	private static final int SERVICE_LIST = 60;
	private PullToRefreshListView mPullToRefreshListView;
	private ArrayList<ShopListBean> mListData;
	/**
	 * Set when a request starts and cleared in requestOver; onRefresh returns early while it is
	 * true.
	 */
	private boolean isLoading;
	// 滚动到顶部按钮
	private ImageView mToTopBtn;
	private ShopListAdapter adapter;
	private LinearLayout mEmptyLayout, mErrorLaoyut;
	private View mEmptyView;

	/**
	 * One-based offset of the first item to fetch, not a page number: requestOver sets it to the
	 * loaded count plus one, so after two full pages it is 21, and a reset to 1 marks a full
	 * reload.
	 */
	private int begin = 1;
	private int PAGE_SIZE = 10;

	private String regionId = "-1", cateCode = "-1";
	// 地址
	private String areaCode;
	// 定位
	protected BDLocation bdLocation;
	private String areaName = null;
	// 定位service
	private BaiduLocationService bdLocationService;
	private HttpTask task;
	private String sortOrder = "1";
	private LocationClient mClient;
	/**
	 * Page count on the server, rounded up from the last reply's total; compared with the pages
	 * already loaded before loading more.
	 */
	private long totalPage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View fragView = inflater.inflate(R.layout.fragment_child_shop, null);
		// 定位
		bdLocationService = new BaiduLocationService(activity, this);
		mClient = BaiduLocationService.mLocClient;
		bdLocationService.reStartBDLocationService(mClient);

		areaCode = activity.setting.getString("areacode",
				"0512");
		areaName = activity.setting.getString("city", "苏州");
		// 空页面
		mEmptyView = inflater.inflate(R.layout.exchange_empty, null);
		mEmptyLayout = (LinearLayout) mEmptyView.findViewById(R.id.empty_ll);
		mErrorLaoyut = (LinearLayout) mEmptyView.findViewById(R.id.error_ll);
		// Retry goes through onClick, which resets the offset and asks for the first page again.
		mErrorLaoyut.findViewById(R.id.btn_retry).setOnClickListener(this);

		// Every request uses the location the service holds at this moment; baiduLocationBack does
		// not update this field.
		bdLocation = BaiduLocationService.bdLocation;

		mListData = new ArrayList<ShopListBean>();

		initPopupWindow(fragView);
		// initView must run before showLoadingLayout and requestServiceList, because both use
		// mPullToRefreshListView, which initView assigns.
		initView(fragView);
		showLoadingLayout();
		// 获取列表
		requestServiceList();
		return fragView;
	}

	/**
	 * 初始化筛选数据
	 */
	private void initPopupWindow(View fragView) {
		// Only obtains both singletons for the activity; the returned instances are not kept here.
		FilterSortInfo.getInstance(activity);
		FilterDataUtil.getInstance(activity);
	}

	/**
	 * 请求列表信息
	 */
	private void requestServiceList() {
		InputShopListVo vo = new InputShopListVo();
		// The request uses the areacodeMall setting, not the areaCode read in onCreateView.
		String areaCodeMall = setting.getString("areacodeMall", "320500");
		vo.setAreaCode(areaCodeMall);
		vo.setBegin(begin);
		vo.setCount(PAGE_SIZE);
		vo.setSort("1");
		// When hosted by the search results screen, its keyWord filters the shops; otherwise an
		// empty key is sent.
		if (activity instanceof SearchResultNewActivity) {
			vo.setSearchKey(((SearchResultNewActivity) activity).keyWord);
		} else {
			vo.setSearchKey("");
		}
		// 如果有定位信息
		if (bdLocation != null && bdLocation.getLongitude() != Double.MIN_VALUE
				&& bdLocation.getLatitude() != Double.MIN_VALUE) {
			// Coordinates are added only when a location is held and neither value equals
			// Double.MIN_VALUE, which the check treats as no fix.
			vo.setMapLong(bdLocation.getLongitude());
			vo.setMapDim(bdLocation.getLatitude());
		}
		// A request still running is cancelled before task is replaced by the new one.
		if (task != null) {
			task.cancel(true);
		}
		isLoading = true;
		task = new HttpTask(activity, SERVICE_LIST, this);
		task.execute(new String[] { Constants.GET_SHOP_LIST, vo.toString() });
	}

	/**
	 * 显示loading状态页面
	 */
	protected void showLoadingLayout() {
		showLoading(true);
		// The list stays hidden while the progress dialog shows; showListLayout makes it visible
		// again.
		mPullToRefreshListView.setVisibility(View.GONE);
	}

	private void initView(View view) {

		mPullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.list);
		// BOTH allows a pull from the top to reload and from the bottom to load more;
		// MyOnRefreshListener tells them apart by the current mode.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
		mPullToRefreshListView.setOnScrollListener(new MyOnScrollListener());
		// The adapter holds the same mListData list that onSuccess clears and fills, so
		// notifyDataSetChanged is enough to redraw it.
		adapter = new ShopListAdapter(activity, mListData);
		mPullToRefreshListView.setOnItemClickListener(this);
		mPullToRefreshListView.setAdapter(adapter);
		mToTopBtn = (ImageView) view.findViewById(R.id.iv_scrolltotop);
		mToTopBtn.setOnClickListener(this);
	}

	private void showLoading(boolean showBol) {
		if (showBol) {
			activity.showInfoProgressDialog();
		} else {
			activity.hideInfoProgressDialog();
		}
	}

	/**
	 * 显示list页面
	 */
	protected void showListLayout() {
		mPullToRefreshListView.setVisibility(View.VISIBLE);
		showLoading(false);
	}

	/**
	 * 显示错误页
	 */
	protected void showErrorEmptyLayout() {
		// The list shows its empty view only while the adapter has no rows, so after a failed
		// later page the shops already loaded stay visible.
		mPullToRefreshListView.setVisibility(View.VISIBLE);
		mPullToRefreshListView.setEmptyView(mEmptyView);
		mEmptyLayout.setVisibility(View.GONE);
		mErrorLaoyut.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示空
	 */
	protected void showEmptyLayout() {
		// Uses the same view as the error page; the two inner blocks are toggled so only the
		// no-results message shows.
		mPullToRefreshListView.setEmptyView(mEmptyView);
		setEmptyMsg("抱歉，没有找到符合条件的商户！");
		mErrorLaoyut.setVisibility(View.GONE);
		mEmptyLayout.setVisibility(View.VISIBLE);
	}

	private void setEmptyMsg(String msg) {
		((TextView) mEmptyView.findViewById(R.id.show_msg)).setText(msg);
	}

	/**
	 * 隐藏空页面
	 */
	private void hideEmptyAndErrorLayout() {
		mEmptyView.setVisibility(View.GONE);
	}

	/**
	 * 请求结束
	 */
	protected void requestOver() {
		isLoading = false;
		mPullToRefreshListView.onRefreshComplete();
		// An empty list counts as no results only on a first-page load; otherwise begin moves past
		// the last item held, e.g. 23 items give begin 24.
		if (mListData != null && mListData.size() == 0 && begin == 1) {
			showEmptyLayout();
		} else {
			begin = mListData.size() + 1;
		}
		showListLayout();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position counts the list's header row as 0, so the data index is one less.
		ShopListBean bean = mListData.get(position - 1);
		if (bean != null) {
			Intent intent = new Intent(activity, ShopDetailActivity.class);
			intent.putExtra("shopId", bean.getId());
			intent.putExtra("distance", bean.getDintance());
			startActivity(intent);
		}
	}

	@Override
	public void onSuccess(int id, String result) {
		activity.hideInfoProgressDialog();
		if (id == SERVICE_LIST) {
			OutputShopListVo goodListResult = JSON.parseObject(result,
					OutputShopListVo.class);
			if (goodListResult != null) {

				// Only a success flag updates the data; any other flag shows the error page with
				// the server's message.
				if (ErrorCode.SUCCESS.getCode().equals(goodListResult.getFlag())) {
					LogUtil.e("ChildShop onSuccess ", result);
					if (begin == 1) {
						mListData.clear();
					}
					long totalCount = goodListResult.getTotalCount();
					// Ceiling division: a total of 23 gives 23 % 10 = 3, so 23 / 10 + 1 = 3 pages,
					// while a total of 20 gives exactly 2.
					totalPage = totalCount%PAGE_SIZE==0?totalCount/PAGE_SIZE:totalCount/PAGE_SIZE+1;
					mListData.addAll(goodListResult.getData());
					// Called after addAll so begin is computed from the new size.
					requestOver();
					adapter.notifyDataSetChanged();
				} else {
					// requestOver may first show the no-results message; showErrorEmptyLayout
					// afterwards switches the same view to the error block with its retry button.
					requestOver();
					showErrorEmptyLayout();
					showShortToast(goodListResult.getMsg());
				}
			} else {
				// A body that parses to null is handled like a failed request.
				onException(id);
			}
		}
	}

	public void setSelectTitle(TextView textView) {
		textView.setTextColor(getResources()
				.getColor(R.color.filter_title_selected));
	}

	public void setUnSelectTitle(TextView textView) {
		textView.setTextColor(getResources().getColor(
				R.color.filter_title_unselect));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_scrolltotop:
			mToTopBtn.startAnimation(Util.getFadeOutAnimation());
			mToTopBtn.setVisibility(View.GONE);
			mPullToRefreshListView.getRefreshableView().setSelection(0);
			break;
		case R.id.btn_retry:
			showLoadingLayout();
			// Reset to offset 1 so the retry reply replaces the list.
			begin = 1;
			requestServiceList();
			break;
		default:
			super.onClick(v);
			break;
		}

	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				mPullToRefreshListView.onRefreshComplete();
				break;
			}
		}
	};

	@Override
	public void onException(int id) {
		if (id == SERVICE_LIST) {
			requestOver();
			showErrorEmptyLayout();
		}
	}

	/**
	 * 百度定位回调
	 */
	@Override
	public void baiduLocationBack(BDLocation bdLocation) {
	}

	class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {

			LogUtil.i("msg", "onRefresh:"
					+ mPullToRefreshListView.getMode()
					+ "");
			// 避免同时两个请求
			if (isLoading) {
				// A pull made during a request is dropped without onRefreshComplete; the running
				// request closes the indicator through requestOver.
				return;
			}
			// 上拉加载 或者 下拉刷新
			switch (refreshView.getCurrentMode()) {

			case PULL_FROM_START:
				// Reload from the first item; onSuccess clears the old rows when the reply
				// arrives.
				begin = 1;
				requestServiceList();
				break;
			case PULL_FROM_END:
				// More is requested only while fewer than totalPage pages are loaded. Otherwise the refresh
				// indicator is closed through mHandler 100 ms later rather than inline from
				// onRefresh.
				if((begin + PAGE_SIZE - 2) / PAGE_SIZE < totalPage){
					requestServiceList();
				}else{
					showShortToast("数据加载完成");
				mHandler.sendEmptyMessageDelayed(100, 100);
				LogUtil.d("PULL_FROM_END", "PULL_FROM_END");
				}
				
				break;

			default:
				break;
			}

		}
	}

	class MyOnScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// firstVisibleItem,列表中显示的第一项的位置，顶部头部location是0
			LogUtil.i("msg", "firstVisibleItem:" + firstVisibleItem);
			// The visibility checks stop the fade animation from restarting on every scroll event
			// while the button is already in the wanted state.
			if (firstVisibleItem >= 2
					&& mToTopBtn.getVisibility() == View.GONE) {
				mToTopBtn.startAnimation(Util.getFadeInAnimation());
				mToTopBtn.setVisibility(View.VISIBLE);
			} else if (firstVisibleItem == 0
					&& mToTopBtn.getVisibility() == View.VISIBLE) {
				mToTopBtn.startAnimation(Util.getFadeOutAnimation());
				mToTopBtn.setVisibility(View.GONE);
			}
		}
	}
}
