/*
 * Shows a paged, pull-to-refresh list of shops that offer services, filtered by region, service
 * category and pet type chosen in three popup filters, and opens a shop's detail screen when a row
 * is tapped. The filter state lives in fields (regionId, goodsTypeIds, petBreedIds), which
 * requestServiceList packs into a request object and sends through an HttpTask that reports back
 * to onSuccess or onException. onSuccess merges each page into mListData and runs the query in two
 * phases: requestType 0 pages forward until a short page arrives, then requestType 1 starts again
 * from the first item to fill the rest of that page. The Baidu location callback only stores
 * coordinates, which the next request reads.
 */
package com.lordanix.pet.fragment;

import com.lordanix.pet.util.Constants;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.lordanix.pet.R;
import com.lordanix.pet.ShopDetailActivity;
import com.lordanix.pet.adapter.ServiceNewListAdapter;
import com.lordanix.pet.location.BaiduLocationBackListener;
import com.lordanix.pet.location.BaiduLocationService;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.FilterBean;
import com.lordanix.pet.model.FilterSortInfo;
import com.lordanix.pet.model.InputShopListByServiceVo;
import com.lordanix.pet.model.OutputShopListServicesVo;
import com.lordanix.pet.model.ShopGoodsInfo;
import com.lordanix.pet.task.ClickInterface;
import com.lordanix.pet.task.ListFilterOnItemClickListener;
import com.lordanix.pet.util.CityDbAdapter;
import com.lordanix.pet.util.FilterDataUtil;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.LogUtil;
import com.lordanix.pet.util.PreferenceUtil;
import com.lordanix.pet.util.Util;
import com.lordanix.pet.widget.ListFilterPopupWindow;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务 新界面
 */
@SuppressLint("NewApi")
public class ChildNewServiceFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, HttpTaskListener, BaiduLocationBackListener {
	private static final String LOG = ChildNewServiceFragment.class
			.getSimpleName();
	private PullToRefreshListView mPullToRefreshListView;
	private ServiceNewListAdapter adapter;
	private View mEmptyView;
	private LinearLayout mEmptyLayout, mErrorLaoyut;
	private ArrayList<ShopGoodsInfo> mListData;
	private HttpTask task;
	/**
	 * A 1-based offset of the next item to fetch. After a full phase-0 page it becomes
	 * mListData.size() + 1, for example 11 after the first ten items.
	 */
	private int begin = 1;
	private int PAGE_SIZE_MAX = 10;
	private long totalPage;
	/**
	 * The latitude and longitude sent with each query. A zero in either one counts as unknown and
	 * makes the code fall back to the coordinates saved in preferences.
	 */
	private double curLat;
	private double curLog;
	private final static int SERVICE_LIST = 60;
	private String areaCode;
	protected static final int STATE_DISPLAY = -1;
	protected static final int STATE_REFRESH = 0;
	protected static final int STATE_MORE = 1;
	/**
	 * Set from the moment a request is sent until onSuccess or onException runs. Pull gestures are
	 * ignored while it is true.
	 */
	private boolean isLoading;
	private ImageView mToTopBtn;
	private View back_trans;

	// 筛选栏目popupview
	private ListFilterPopupWindow cityFilter, categoryFilter, petFilter;
	/**
	 * The number of items asked for next. It is 10 in phase 0 and the shortfall from PAGE_SIZE_MAX
	 * in phase 1, for example 3 after a 7-item page.
	 */
	private int requestSize = 10;
	private LocationClient mClient;
	private BaiduLocationService bdLocationService;

	// 筛选条件
	private String regionId = "-1";
	private String cateCode = "";
	private String petType = "0";
	private BDLocation bdLocation = null;
	private String areaName = null;
	private String sortOrder = "1";
	/**
	 * Decides how the pending response is merged: -1 (first load) and 0 (refresh) replace
	 * mListData, while 1 appends to it.
	 */
	private int actionType = -1;
	private CityDbAdapter cityDbAdapter;
	// 宠物品种
	private List<Long> petBreedIds = new ArrayList<Long>();
	// 服务类别
	private List<Long> goodsTypeIds = new ArrayList<Long>();
	// 0 为 不限距离查询; 1为 限制距离查询。
	private int requestType = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cityDbAdapter = new CityDbAdapter(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fragView = inflater
				.inflate(R.layout.fragment_child_service, null);
		// 百度定位
		bdLocationService = new BaiduLocationService(activity, this);
		// Reuses the static client held by BaiduLocationService and restarts it. Fixes arrive
		// later through baiduLocationBack, so the first request below can go out with saved
		// coordinates.
		mClient = BaiduLocationService.mLocClient;
		bdLocationService.reStartBDLocationService(mClient);
		mEmptyView = inflater.inflate(R.layout.exchange_empty, null);
		mEmptyLayout = (LinearLayout) mEmptyView.findViewById(R.id.empty_ll);
		mErrorLaoyut = (LinearLayout) mEmptyView.findViewById(R.id.error_ll);
		// The retry button sits inside the shared empty view and is handled in onClick.
		mErrorLaoyut.findViewById(R.id.btn_retry).setOnClickListener(this);
		areaCode = activity.setting.getString(
				"areacode", "0512");//苏州
		areaName = activity.setting.getString(
				"city", "苏州");
		// The region filter starts from the saved mall area code, while areaCode only chooses
		// which regions the city filter lists.
		regionId = setting.getString(
				"areacodeMall", "320500");
		mListData = new ArrayList<ShopGoodsInfo>();
		back_trans = fragView.findViewById(R.id.back_trans);
		back_trans.setOnClickListener(this);
		// Must run before the intent extras are applied, because the selection calls below use
		// petFilter and categoryFilter.
		initPopupWindow(fragView);
		cateCode = activity.getIntent().getStringExtra(
				"filterId");
		petType = getActivity().getIntent().getStringExtra(
				"type");
		if (Util.isEmpty(petType)) {
			petType = "0";
		}
		petBreedIds.clear();
		// Maps the type extra to a pet filter row and breed ids: "1" selects row 2, "2" selects
		// row 1, and "0" selects row 0 and sends both breeds 1 and 2. Any other value leaves
		// petBreedIds empty.
		if ("1".equals(petType)) {
			petFilter.setSelectItem(2);
			petBreedIds.add(Long.valueOf(petType));
		} else if ("0".equals(petType)) {
			petFilter.setSelectItem(0);
			petBreedIds.add(Long.valueOf(1));
			petBreedIds.add(Long.valueOf(2));
		} else if ("2".equals(petType)) {
			petFilter.setSelectItem(1);
			petBreedIds.add(Long.valueOf(petType));
		}

		LogUtil.e(LOG, "filterId=" + cateCode);
		// Without a filterId extra the category defaults to "1". The value must be numeric,
		// because Long.valueOf below throws otherwise.
		if (Util.isNotEmpty(cateCode)) {
			categoryFilter.setSelectItem(cateCode);
		} else {
			cateCode = "1";
		}
		goodsTypeIds.clear();
		goodsTypeIds.add(Long.valueOf(cateCode));
		initView(fragView);
		showLoadingLayout();
		// Here begin is 1 and actionType is -1, so the first response replaces the list.
		requestServiceList(begin, actionType);
		return fragView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void requestServiceList(int begin, int actionType) {
		// A zero coordinate is replaced by the saved "MAP_DIM"/"MAP_LONG" strings. A parse failure
		// is swallowed; if only the longitude fails, the new latitude is kept and the old
		// longitude stays.
		if (curLat == 0 || curLog == 0) {
			String saveLat = PreferenceUtil.getValue(activity,
					Constants.PREFERENCES_NAME, "MAP_DIM", null);
			String saveLon = PreferenceUtil.getValue(activity,
					Constants.PREFERENCES_NAME, "MAP_LONG", null);
			if (!Util.isEmpty(saveLat) && !Util.isEmpty(saveLon)) {
				try {
					curLat = Double.valueOf(saveLat);
					curLog = Double.valueOf(saveLon);
				} catch (Exception e) {
				}
			}
		}
		this.actionType = actionType;
		InputShopListByServiceVo vo = new InputShopListByServiceVo();
		vo.setAreaCode(regionId);
		vo.setGoodsTypeIds(goodsTypeIds);
		vo.setLatitude(curLat);
		vo.setLongitude(curLog);
		vo.setPetBreedIds(petBreedIds);
		vo.setBegin(begin);
		vo.setCount(requestSize);
		vo.setQueryType(requestType);
		// Cancels any request still in flight before replacing the task reference, so only the
		// newest query is tracked.
		if (this.task != null) {
			this.task.cancel(true);
		}
		isLoading = true;
		this.task = new HttpTask(activity, SERVICE_LIST, this);
		// executeOnExecutor exists only from Honeycomb on. The thread pool lets this task run
		// alongside other AsyncTasks instead of queuing behind them.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			this.task.execute(Constants.SERVICE_NEW_LIST,
					vo.toString());
		} else {
			this.task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					Constants.SERVICE_NEW_LIST,
					vo.toString());
		}

	}

	/** 重新查询 */
	private void reSearch() {
		activity.showInfoProgressDialog();
		// Every filter change restarts phase 0 from item 1 with a 10-item page and actionType 0,
		// so the response replaces the list.
		begin = 1;
		requestType = 0;
		requestSize = 10;
		requestServiceList(begin, 0);

	}

	/*
	 * 显示加载界面
	 */
	protected void showLoadingLayout() {
		if (activity != null) {
			activity.showInfoProgressDialog();
		}
	}

	private void initView(View view) {
		mPullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.list);
		// BOTH enables pull-down to refresh and pull-up to load more; MyOnRefreshListener
		// dispatches the two.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
		mPullToRefreshListView.setOnScrollListener(new MyOnScrollListener());
		adapter = new ServiceNewListAdapter(activity, mListData);
		mPullToRefreshListView.setOnItemClickListener(this);
		mPullToRefreshListView.setAdapter(adapter);
		mToTopBtn = (ImageView) (view.findViewById(R.id.iv_scrolltotop));
		mToTopBtn.setOnClickListener(this);
	}

	private void initPopupWindow(View fragView) {
		FilterSortInfo filterSortInfo = FilterSortInfo.getInstance(activity);
		FilterDataUtil filterData = FilterDataUtil.getInstance(activity);

		cityFilter = (ListFilterPopupWindow) fragView
				.findViewById(R.id.voucher_listfilter3);
		cityFilter.setAnimationStyle(R.style.popupwindow_anim_right_style);
		cityFilter.setData(filterData.getRegionInfoArray(activity, areaCode));
		cityFilter.setonItemClickListener(new ListFilterOnItemClickListener() {

			@Override
			public void onItemClick(FilterBean selectBean) {
				String regionString = selectBean.getId();
				// Reloads only when a different region is picked.
				if (!regionId.equals(regionString)) {
					regionId = selectBean.getId();
					reSearch();
				}
			}
		});
		// Opening any filter shows the back_trans overlay and clears the selected look of the
		// other two titles. Each filter's dismiss listener hides the overlay again.
		cityFilter.setClickInterface(new ClickInterface() {

			@Override
			public void clickInterface() {
				back_trans.setVisibility(View.VISIBLE);
				categoryFilter.setUnSelectTitle();
				petFilter.setUnSelectTitle();
			}
		});
		cityFilter.getPopupWindow().setOnDismissListener(
				new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						back_trans.setVisibility(View.GONE);
						cityFilter.setUnSelectTitle();
					}
				});

		categoryFilter = (ListFilterPopupWindow) fragView
				.findViewById(R.id.voucher_listfilter2);
		categoryFilter.setAnimationStyle(R.style.popupwindow_anim_middle_style);
		// 类别
		categoryFilter.setData(cityDbAdapter.getServiceCateTypes("1,2"));
		categoryFilter.setonItemClickListener(new ListFilterOnItemClickListener() {

			@Override
			public void onItemClick(FilterBean childBean) {

				String id = childBean.getId();
				if (!cateCode.equals(id)) {
					cateCode = id;
					goodsTypeIds.clear();
					goodsTypeIds.add(Long.valueOf(cateCode));
					reSearch();
				}
			}
		});
		categoryFilter.setClickInterface(new ClickInterface() {

			@Override
			public void clickInterface() {
				back_trans.setVisibility(View.VISIBLE);
				cityFilter.setUnSelectTitle();
				petFilter.setUnSelectTitle();
			}
		});
		categoryFilter.getPopupWindow().setOnDismissListener(
				new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						back_trans.setVisibility(View.GONE);
						categoryFilter.setUnSelectTitle();
					}
				});

		petFilter = (ListFilterPopupWindow) fragView
				.findViewById(R.id.voucher_listfilter1);
		petFilter
				.setData(filterSortInfo.getFiltersByArray(getResources()
						.getStringArray(R.array.service_filter_tops), null,
						activity, null));
		petFilter.setAnimationStyle(R.style.popupwindow_anim_left_style);
		petFilter
				.setonItemClickListener(new ListFilterOnItemClickListener() {

					@Override
					public void onItemClick(FilterBean selectBean) {
						String sortString = selectBean.getId();
						// A new pet type reloads the category choices for that type, sets the
						// breed ids (both 1 and 2 for "0"), and resets the category to "1" before
						// searching again.
						if (!petType.equals(sortString)) {
							petType = sortString;
							petBreedIds.clear();
							// Recreated when missing so the category lookups below have an
							// adapter.
							if (cityDbAdapter == null) {
								cityDbAdapter = new CityDbAdapter(activity);
							}
							if ("0".equals(petType)) {
								categoryFilter.setData(cityDbAdapter
										.getServiceCateTypes("1,2"));
								petBreedIds.add(1L);
								petBreedIds.add(2L);
							} else if ("1".equals(petType)) {
								categoryFilter.setData(cityDbAdapter
										.getServiceCateTypes("1"));
								petBreedIds.add(Long.valueOf(petType));
							} else if ("2".equals(petType)) {
								categoryFilter.setData(cityDbAdapter
										.getServiceCateTypes("2"));
								petBreedIds.add(Long.valueOf(petType));
							}
							cateCode = "1";
							goodsTypeIds.clear();
							goodsTypeIds.add(Long.valueOf(cateCode));
							reSearch();
						}
					}
				});
		petFilter.setClickInterface(new ClickInterface() {

			@Override
			public void clickInterface() {
				back_trans.setVisibility(View.VISIBLE);
				categoryFilter.setUnSelectTitle();
				cityFilter.setUnSelectTitle();
			}
		});
		petFilter.getPopupWindow().setOnDismissListener(
				new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						back_trans.setVisibility(View.GONE);
						petFilter.setUnSelectTitle();
					}
				});
	}

	protected void showErrorEmptyLayout() {
		// Both layouts live in one empty view. The list shows that view only while the adapter has
		// no rows, and this method picks the error content.
		mPullToRefreshListView.setVisibility(View.VISIBLE);
		mPullToRefreshListView.setEmptyView(mEmptyView);

		mEmptyLayout.setVisibility(View.GONE);
		mErrorLaoyut.setVisibility(View.VISIBLE);

	}

	protected void showEmptyLayout() {
		// Same empty view as the error case, but showing the no-results message instead.
		mPullToRefreshListView.setVisibility(View.VISIBLE);
		mPullToRefreshListView.setEmptyView(mEmptyView);
		setEmptyMsg("抱歉，没有找到符合条件的服务！");
		mEmptyLayout.setVisibility(View.VISIBLE);
		mErrorLaoyut.setVisibility(View.GONE);

	}

	private void setEmptyMsg(String msg) {
		((TextView) mEmptyView.findViewById(R.id.show_msg)).setText(msg);
	}

	class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			LogUtil.i("msg", "onRefresh:" + mPullToRefreshListView.getMode());
			// Pull-down resets the paging state the same way reSearch does. Pull-up sends the
			// current begin with actionType 1, so results are appended in whichever phase
			// requestType is in.
			if (!isLoading) {
				switch (refreshView.getCurrentMode()) {
				// 下拉刷新
				case PULL_FROM_START:
					begin = 1;
					requestType = 0;
					requestSize = 10;
					requestServiceList(begin, 0);
					break;
				// 上拉刷新
				case PULL_FROM_END:
					requestServiceList(begin, 1);

					break;
				default:
					break;
				}
			}
		}

	}

	class MyOnScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Index 1 changes nothing. The button only toggles at 2 and at 0, so it does not
			// flicker between them.
			if (firstVisibleItem >= 2) {// 滚动到第三个时显示回到顶部btn
				if (mToTopBtn.getVisibility() == View.GONE) {// 如果是隐藏的则显示
					mToTopBtn.startAnimation(Util.getFadeInAnimation());
					mToTopBtn.setVisibility(View.VISIBLE);
				}
			} else if (firstVisibleItem == 0) {// 第一个出现的时候隐藏
				if (mToTopBtn.getVisibility() == View.VISIBLE) {// 如果是显示的则隐藏
					mToTopBtn.startAnimation(Util.getFadeOutAnimation());
					mToTopBtn.setVisibility(View.GONE);
				}
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Subtracts one because position 0 of the pull-to-refresh list is its header row, so list
		// positions sit one above mListData indexes.
		ShopGoodsInfo vo = mListData.get(position - 1);
		if (vo != null) {
			Intent intent = new Intent(activity, ShopDetailActivity.class);
			intent.putExtra("shopId", vo.getShopId());
			intent.putExtra("distance", vo.getDistance());
			startActivity(intent);
		}
	}

	@Override
	public void onSuccess(int id, String result) {
		// The progress dialog is hidden for any response id.
		activity.hideInfoProgressDialog();
		isLoading = false;
		if (id == SERVICE_LIST) {
			mPullToRefreshListView.onRefreshComplete();
			OutputShopListServicesVo listResult = JSON.parseObject(result,
					OutputShopListServicesVo.class);
			if (listResult != null) {
				if (ErrorCode.SUCCESS.getCode().equals(listResult.getFlag())) {
					// Both the first load (-1) and a refresh (0) replace the list; actionType 1
					// keeps the existing rows.
					if (actionType == -1 || actionType == 0) {
						begin = 1;
						mListData.clear();
					}
					mListData.addAll(listResult.getData());
					adapter.notifyDataSetChanged();
					mPullToRefreshListView.onRefreshComplete();
					// Phase 0 trace: a first page of 7 items sets begin to 8. Because 7 < 10, it
					// then sets begin = 1, requestType = 1 and requestSize = 3, and sends a
					// phase-1 request with actionType 1 so its items are appended. The return
					// skips the phase-1 bookkeeping for this response.
					if (requestType == 0) {
						begin = mListData.size() + 1;
						requestSize = PAGE_SIZE_MAX;
						if (listResult.getData().size() < PAGE_SIZE_MAX) {
							begin = 1;
							requestType = 1;
							requestSize = PAGE_SIZE_MAX
									- listResult.getData().size();
							requestServiceList(begin, 1);
							return;
						}
					}
					// Phase 1 advances begin by the number of items received and sets requestSize
					// to 10 minus that count: begin 1 with 3 items gives begin 4 and requestSize
					// 7. The empty layout appears only when both this response and the whole list
					// are empty.
					if (requestType == 1) {
						begin = begin + listResult.getData().size();
						requestSize = PAGE_SIZE_MAX
								- listResult.getData().size();
						if (listResult.getData().size() == 0
								&& mListData.size() == 0) {
							showToast("当前没有数据");
							showEmptyLayout();
						}
					}
				} else {
					// A non-success flag leaves the list untouched and shows the server's message.
					showShortToast(listResult.getMsg());
				}
			}
		}
	}

	@Override
	public void onException(int id) {
		activity.hideInfoProgressDialog();
		// isLoading is cleared only for the service-list id, so a stuck value would block pull
		// gestures.
		if (id == SERVICE_LIST) {
			isLoading = false;
			mPullToRefreshListView.onRefreshComplete();
			showErrorEmptyLayout();
		}
	}

	@Override
	public void baiduLocationBack(BDLocation location) {
		// Only stores the fix and sends no request, so it takes effect on the next query. A zero
		// coordinate falls back to the saved preferences, as in requestServiceList.
		if (location != null) {
			curLat = location.getLatitude();
			curLog = location.getLongitude();
			if (curLat == 0 || curLog == 0) {
				String saveLat = PreferenceUtil.getValue(activity,
						Constants.PREFERENCES_NAME, "MAP_DIM", null);
				String saveLon = PreferenceUtil.getValue(activity,
						Constants.PREFERENCES_NAME, "MAP_LONG", null);
				if (!Util.isEmpty(saveLat) && !Util.isEmpty(saveLon)) {
					try {
						curLat = Double.valueOf(saveLat);
						curLog = Double.valueOf(saveLon);
					} catch (Exception e) {
					}
				}
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_scrolltotop:
			mToTopBtn.startAnimation(Util.getFadeOutAnimation());
			mToTopBtn.setVisibility(View.GONE);
			// Jumps straight to the first row. The button is hidden here because onScroll only
			// hides it when the first row becomes visible.
			mPullToRefreshListView.getRefreshableView().setSelection(0);
			break;
		case R.id.back_trans:
			v.setVisibility(View.GONE);
			break;
		case R.id.btn_retry:
			showLoadingLayout();
			// Uses begin 1 and actionType 0 so the response replaces the list. requestType and
			// requestSize keep whatever values they last had.
			requestServiceList(1, 0);
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	/**
	 * Only message code 100 does anything: it ends the pull-to-refresh animation. Other codes are
	 * ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				mPullToRefreshListView.onRefreshComplete();
				break;
			default:
				break;
			}
		}
	};

}
