/*
 * Shows a paged, pull-to-refresh list of services loaded from the server, narrowed by region,
 * category and sort popups. onCreateView reads the stored area settings and the launching intent's
 * category, builds the filters and list, and sends the first request. requestServiceList turns the
 * current filter state and pageNum into a request; onSuccess or onException handle the reply, and
 * requestOver moves pageNum on. The filter callbacks, refresh listener and network callbacks all
 * share pageNum, totalPage, isLoading and mListData, and each filter change restarts from page 1
 * through reSearch.
 */
package com.lordanix.pet.fragment;

import com.lordanix.pet.util.Constants;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.lordanix.pet.R;
import com.lordanix.pet.SearchResultNewActivity;
import com.lordanix.pet.ServiceDetailsActivity;
import com.lordanix.pet.adapter.ServiceListAdapter;
import com.lordanix.pet.location.BaiduLocationBackListener;
import com.lordanix.pet.location.BaiduLocationService;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.FilterBean;
import com.lordanix.pet.model.FilterItem;
import com.lordanix.pet.model.FilterSortInfo;
import com.lordanix.pet.model.GoodListModel;
import com.lordanix.pet.model.InputGoodsVo;
import com.lordanix.pet.model.OutputGoodsVo;
import com.lordanix.pet.task.ClickInterface;
import com.lordanix.pet.task.ListFilterOnItemClickListener;
import com.lordanix.pet.task.TowListFilterOnItemClickListener;
import com.lordanix.pet.util.FilterDataUtil;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.LogUtil;
import com.lordanix.pet.util.Util;
import com.lordanix.pet.widget.ListFilterPopupWindow;
import com.lordanix.pet.widget.TowListFilterPopupWindow;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class ChildServiceFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, HttpTaskListener, BaiduLocationBackListener {

	/**
	 * Request id given to HttpTask and checked in onSuccess and onException, so only this list's
	 * replies change the view.
	 */
	private static final int SERVICE_LIST = 60;
	private ListFilterPopupWindow cityFilter;
	private TowListFilterPopupWindow categoryFilter;
	private ListFilterPopupWindow sortFilter;
	private PullToRefreshListView mPullToRefreshListView;
    private ArrayList<OutputGoodsVo> mListData;
    private HttpTask task;
	/**
	 * Computed in onSuccess from the server's total count; a pull from the end stops asking once
	 * pageNum is past it.
	 */
	private long totalPage;
	/**
	 * Set when a request is sent and cleared when its reply is handled, so onRefresh ignores pulls
	 * while a page is still loading.
	 */
	private boolean isLoading;
	private ServiceListAdapter adapter;
	private ImageView mToTopBtn;
    private String areaCode;
	
    /**
     * Next page to request, starting at 1; after page 1 loads with data it becomes 2.
     */
    private int pageNum = 1;
	private int PAGE_SIZE = 10;
	private View mEmptyView;
	private LinearLayout mEmptyLayout, mErrorLaoyut;
	
	/**
	 * When this is "-1", requestServiceList uses the stored areacodeMall setting instead.
	 */
	private String regionId = "-1";
	
	/**
	 * Category sent with the request; when empty, no category is set on it.
	 */
	private String cateCode = "";
	
	private BaiduLocationService bdLocationService;
	private BDLocation bdLocation = null;
	private LocationClient mClient;
	private String areaName = null;
	
	private View back_trans;
	/**
	 * Sort id sent to the server; id "8" is the sort that needs the device location, which the
	 * sort filter checks first.
	 */
	private String sortOrder = "1";
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View fragView = inflater.inflate(R.layout.fragment_child_service, null);
		
		// Location is started here so that a fix may already exist when the user picks sort "8".
		bdLocationService = new BaiduLocationService(activity, this);
		mClient = BaiduLocationService.mLocClient;
		bdLocationService.reStartBDLocationService(mClient);
		
		mEmptyView = inflater
				.inflate(R.layout.exchange_empty, null);
		mEmptyLayout = (LinearLayout) mEmptyView
				.findViewById(R.id.empty_ll);
		mErrorLaoyut = (LinearLayout) mEmptyView
				.findViewById(R.id.error_ll);
		mErrorLaoyut.findViewById(R.id.btn_retry).setOnClickListener(this);

        // areaCode fills the region filter; areaName is later compared with the located city.
        areaCode = activity.setting
                .getString("areacode", "0512");
        areaName = activity.setting.getString("city", "苏州");
        
        regionId = setting.getString("areacodeMall",
				"320500");
        
        mListData = new ArrayList<OutputGoodsVo>();
        
        back_trans = fragView.findViewById(R.id.back_trans);
        back_trans.setOnClickListener(this);
        
		// The popups must exist before the category check below, because setSelectItemById is
		// called on categoryFilter.
		initPopupWindow(fragView);
		
		// The category comes from the launching intent; when it is missing, "1" is used.
		cateCode = activity.getIntent().getStringExtra("filterId");
		if (Util.isNotEmpty(cateCode)) {
			categoryFilter.setSelectItemById(cateCode);
		} else {
			cateCode = "1";
		}
		initView(fragView);
		showLoadingLayout();
		requestServiceList();

		return fragView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Builds the request from regionId, cateCode, sortOrder and pageNum, adding the keyword only
	 * when hosted by SearchResultNewActivity.
	 */
	private void requestServiceList() {

		InputGoodsVo vo = new InputGoodsVo();
		if ("-1".equals(regionId)) {
			vo.setAreaCode(setting.getString("areacodeMall", "320500"));	
		} else {
			vo.setAreaCode(regionId);
		}
		if (!Util.isEmpty(cateCode)) {
			vo.setCategoryId(cateCode);
		}
		if(activity instanceof SearchResultNewActivity){
			vo.setKeyWord(((SearchResultNewActivity)activity).keyWord);
		} else {
			vo.setKeyWord("");
		}
		vo.setMapType("1");
		vo.setPageNo(pageNum);
		vo.setPageSize(PAGE_SIZE);
		vo.setSort(sortOrder);
		vo.setType("11");

		// A running request is cancelled first, so its reply cannot land after a newer one and
		// append a stale page.
		if (task != null) {
			task.cancel(true);
		}
		isLoading = true;
		task = new HttpTask(activity, SERVICE_LIST, this);
		// The request body is the string form of the filled InputGoodsVo.
		task.execute(Constants.URI_GOOD_LIST, vo.toString());
	}

	// 从第一页重新加载列表
	private void reSearch() {
		// With pageNum at 1, onSuccess clears mListData, so the new filter's results replace the
		// old list instead of being appended.
		pageNum = 1;

		activity.showInfoProgressDialog();
		requestServiceList();
	}
	
	protected void showLoadingLayout() {
		if (activity != null) {
			activity.showInfoProgressDialog(); // loading
		}
	}
	
	private void initView(View view) {
		mPullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.list);

		// BOTH lets a pull from the top reload page 1 and a pull from the bottom fetch the next
		// page.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
		mPullToRefreshListView.setOnScrollListener(new MyOnScrollListener());
		adapter = new ServiceListAdapter(activity, mListData);
		mPullToRefreshListView.setOnItemClickListener(this);
		mPullToRefreshListView.setAdapter(adapter);
		mToTopBtn = (ImageView) view.findViewById(R.id.iv_scrolltotop);
		mToTopBtn.setOnClickListener(this);
	}

	class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			LogUtil.i("msg",
					"onRefresh:" + mPullToRefreshListView.getMode());
			// Pulls during a running request do nothing.
			if (!isLoading) {
				switch (refreshView.getCurrentMode()) {
				case PULL_FROM_START:
					pageNum = 1;
					requestServiceList();
					break;
				case PULL_FROM_END:
					// Example: totalCount 25 gives totalPage 3; after page 3 loads pageNum is 4,
					// so 4 > 3 shows the done toast instead of sending a request.
					if (pageNum > totalPage) {
						showShortToast("数据加载完成");
						// The footer is closed through mHandler's message 100 after 100 ms rather
						// than directly inside onRefresh.
						mHandler.sendEmptyMessageDelayed(100,
								100);
						LogUtil.d("PULL_FROM_END", "PULL_FROM_END");
					} else {
						requestServiceList();
					}
					break;
				default:
					break;
				}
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
			LogUtil.i("msg", "firstVisibleItem:"
					+ firstVisibleItem);
			// The scroll-to-top button fades in once the third row is at the top and fades out
			// only when the first row is back at the top.
			if (firstVisibleItem >= 2 && mToTopBtn.getVisibility() == View.GONE) {// 显示向上按钮
				mToTopBtn.startAnimation(Util.getFadeInAnimation());
				mToTopBtn.setVisibility(View.VISIBLE);
			} else if (firstVisibleItem == 0
					&& mToTopBtn.getVisibility() == View.VISIBLE) {// 隐藏向上按钮
				mToTopBtn.startAnimation(Util.getFadeOutAnimation());
				mToTopBtn.setVisibility(View.GONE);
			}
		}

	}
	

	// 弹窗 筛选
	private void initPopupWindow(View fragView) {
		FilterSortInfo filterSortInfo = FilterSortInfo.getInstance(activity);

		FilterDataUtil filterData = FilterDataUtil.getInstance(activity);

		/**
		 * 按区域筛选
		 */
		cityFilter = (ListFilterPopupWindow) fragView
				.findViewById(R.id.voucher_listfilter1);
		cityFilter.setAnimationStyle(R.style.popupwindow_anim_left_style);
		cityFilter
				.setData(filterData.getRegionInfoArray(activity, areaCode));
		// Only a different region triggers a reload; picking the current one again does nothing.
		cityFilter.setonItemClickListener(new ListFilterOnItemClickListener() {

			@Override
			public void onItemClick(FilterBean selectBean) {
				String regionString = selectBean.getId();
				// 选择了其他区域
				if (!regionId.equals(regionString)) {
					regionId = selectBean.getId();
					reSearch();
				}
			}
		});
		// Opening one filter shows the back_trans overlay and clears the highlighted titles of the
		// other two.
		cityFilter.setClickInterface(new ClickInterface() {
			
			@Override
			public void clickInterface() {
				back_trans.setVisibility(View.VISIBLE);
				categoryFilter.setUnSelectTitle();
				sortFilter.setUnSelectTitle();
			}
		});
		// Closing the popup hides the overlay and clears this filter's title highlight.
		cityFilter.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				back_trans.setVisibility(View.GONE);
				cityFilter.setUnSelectTitle();
			}
		});
		// 按分类
		categoryFilter = (TowListFilterPopupWindow) fragView
				.findViewById(R.id.voucher_listfilter2);
		categoryFilter.setAnimationStyle(R.style.popupwindow_anim_middle_style);
		categoryFilter.setData(filterSortInfo.getFiltersByArray(getResources()
				.getStringArray(R.array.service_filter_tops),
				FilterItem.SERVICE_CATESEC, activity, ""));

		categoryFilter
				.setTowListFilterOnItemClickListener(new TowListFilterOnItemClickListener() {

					@Override
					public void onItemClick(FilterBean parentBean,
							FilterBean childBean) {
						String id = childBean.getId();

						// When cateCode is empty the request goes out directly, without reSearch's
						// reset to page 1 or the progress dialog.
						if (TextUtils.isEmpty(cateCode)) {
							cateCode = id;
							requestServiceList();
						} else {
							if (!cateCode.equals(id)) {
								cateCode = id;
								reSearch();
							}
						}

					}
				});
		categoryFilter.setClickInterface(new ClickInterface() {
			
			@Override
			public void clickInterface() {
				back_trans.setVisibility(View.VISIBLE);
				cityFilter.setUnSelectTitle();
				sortFilter.setUnSelectTitle();
			}
		});
		categoryFilter.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				back_trans.setVisibility(View.GONE);
				categoryFilter.setUnSelectTitle();
			}
		});
		// 按排序
		sortFilter = (ListFilterPopupWindow) fragView
				.findViewById(R.id.voucher_listfilter3);
		sortFilter.setData(filterSortInfo.getFiltersByArray(
				getResources().getStringArray(R.array.team_sort), null,
				activity, null));
		sortFilter.setAnimationStyle(R.style.popupwindow_anim_right_style);
		sortFilter.setonItemClickListener(new ListFilterOnItemClickListener() {
			@Override
			public void onItemClick(FilterBean selectBean) {

				// Sort "8" is applied only when a location fix exists and its city matches the
				// selected city; coordinates equal to Double.MIN_VALUE count as no fix.
				if ("8".equals(selectBean.getId())) { // 需要定位的排序
					
					bdLocation = BaiduLocationService.bdLocation;
					
					if(bdLocation != null && bdLocation.getLatitude() != Double.MIN_VALUE
									&& bdLocation.getLongitude() != Double.MIN_VALUE){
						
						String nowCity = bdLocation.getCity();
						if(Util.isNotEmpty(nowCity)){ 	
							// A trailing "市" is stripped from both names so that "苏州市" and "苏州"
							// compare equal; areaName keeps the stripped form afterwards.
							if(areaName.endsWith("市")){
								areaName = areaName.substring(0, areaName.length()-1);
							}
							if(nowCity.endsWith("市")){
								nowCity = nowCity.substring(0, nowCity.length()-1);
							}
							if(!nowCity.equals(areaName)){
								activity.showToast("所选城市不是当前城市，请返回主界面进行切换！");
							} else {
								String sortString = selectBean.getId();
									//排序不同时
								if (!sortOrder.equals(sortString)) {	
									sortOrder = sortString;
									reSearch();
								}
							}
						} else {
							activity.showToast("定位失败 ，请确保网络畅通或GPS服务启动！");
						}
					} else {
						activity.showToast("定位失败 ，请确保网络畅通或GPS服务启动！");
						// Location is restarted after a failed fix, so a later attempt may find
						// one.
						bdLocationService.reStartBDLocationService(mClient);
					}	
				} else {
					// Every other sort id reloads from page 1 when it differs from the current
					// one.
					String sortString = selectBean.getId();
					if (!sortOrder.equals(sortString)) {
						sortOrder = sortString;
						reSearch();
					}
				}
			}
		});
		sortFilter.setClickInterface(new ClickInterface() {
			
			@Override
			public void clickInterface() {
				back_trans.setVisibility(View.VISIBLE);
				categoryFilter.setUnSelectTitle();
				cityFilter.setUnSelectTitle();
			}
		});
		sortFilter.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				back_trans.setVisibility(View.GONE);
				sortFilter.setUnSelectTitle();
			}
		});
	}

	/**
	 * The shared empty view is shown with its retry block visible and its no-results block hidden.
	 */
	protected void showErrorEmptyLayout() {
		mPullToRefreshListView.setVisibility(View.VISIBLE);
		mPullToRefreshListView.setEmptyView(mEmptyView);
		mEmptyLayout.setVisibility(View.GONE);
		mErrorLaoyut.setVisibility(View.VISIBLE);
	}

	/**
	 * The same empty view is reused, this time with the no-results message visible instead of the
	 * error block.
	 */
	protected void showEmptyLayout() {
		mPullToRefreshListView.setVisibility(View.VISIBLE);
		mPullToRefreshListView.setEmptyView(mEmptyView);
		setEmptyMsg("抱歉，没有找到符合条件的服务！");
		mEmptyLayout.setVisibility(View.VISIBLE);
		mErrorLaoyut.setVisibility(View.GONE);

	}

	private void setEmptyMsg(String msg) {
		((TextView) mEmptyView.findViewById(R.id.show_msg)).setText(msg);
	}

	/**
	 * If page 1 came back empty, the empty layout is shown and pageNum stays 1; otherwise pageNum
	 * moves on, so the next pull from the end asks for the following page.
	 */
	protected void requestOver() {
		isLoading = false;
		mPullToRefreshListView.onRefreshComplete();
		if (mListData != null && mListData.size() == 0 && pageNum == 1) {
			showEmptyLayout();
		} else {
			pageNum++;
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions are offset by one because the pull-to-refresh list puts a header row at
		// position 0.
		OutputGoodsVo vo = mListData.get(position - 1);
		if (vo != null) {
			Intent intent = new Intent(activity, ServiceDetailsActivity.class);
			intent.putExtra("id", vo.getId());
			intent.putExtra("module", "2");
            intent.putExtra("storeId", vo.getStoreId());
			startActivity(intent);
		}
	}

	@Override
	public void onSuccess(int id, String result) {

		activity.hideInfoProgressDialog();
		if (id == SERVICE_LIST) {
			GoodListModel goodListResult = JSON.parseObject(result,
					GoodListModel.class);
			if (goodListResult != null) {
				if (ErrorCode.SUCCESS.getCode().equals(goodListResult.getFlag())) {
					LogUtil.e("ChildService onSuccess ", result);
					// Page 1 clears old rows so that a refresh or filter change replaces the list
					// instead of growing it.
					if (pageNum == 1) {
						mListData.clear();
					}
					long totalCount = goodListResult.getTotalCount();
					// This is ceiling division. For example, 25 items give 2 + 1 = 3 pages, 20
					// give 2 pages, and 0 give 0 pages.
					totalPage = (totalCount % PAGE_SIZE == 0) ? totalCount
							/ PAGE_SIZE : totalCount / PAGE_SIZE + 1;

					if (goodListResult.getDatas() != null) {
						mListData.addAll(goodListResult.getDatas());
					}
					requestOver();
					// The refresh indicator is closed again 10 ms later through mHandler's message
					// 100.
					mHandler.sendEmptyMessageDelayed(100, 10);
				} else {
					// A reply whose flag is not success is handled like a network failure, and the
					// server's message is shown as well.
					onException(id);
					showShortToast(goodListResult.getMsg());
				}
			} else {
				onException(id);
			}
		}
	}

	@Override
	public void onException(int id) {
		activity.hideInfoProgressDialog();
		if (id == SERVICE_LIST) {
			isLoading = false;
			mPullToRefreshListView.onRefreshComplete();
			showErrorEmptyLayout();
		}
	}

	@Override
	public void baiduLocationBack(BDLocation bdLocation) {		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_scrolltotop:
			mToTopBtn.startAnimation(Util.getFadeOutAnimation());
			mToTopBtn.setVisibility(View.GONE);
			// The inner ListView is scrolled, not the pull-to-refresh wrapper.
			mPullToRefreshListView.getRefreshableView().setSelection(0);
			break;
		case R.id.back_trans:
			v.setVisibility(View.GONE);
			break;
		// Retry restarts from page 1 so that onSuccess replaces whatever was shown.
		case R.id.btn_retry:
			showLoadingLayout();
			pageNum = 1;
			requestServiceList();
			break;
		default:
			super.onClick(v);
			break;
		}
	}
	
	/**
	 * Message 100 ends the pull-to-refresh animation; it is sent with a delay from onRefresh and
	 * onSuccess.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 100:
				mPullToRefreshListView.onRefreshComplete();
				break;
			default:
				break;
			}
		};
	};
}
