/*
 * Shows goods in a paged pull-to-refresh grid, fetched over HTTP and narrowed by three popup
 * filters: pet type, a two-level category and sort order. onCreateView reads the starting filter
 * values from the host activity's intent, builds the filters and the grid, and requests page 1.
 * Each filter change calls reSearch, which resets pageNum to 1 and requests again. Responses come
 * back through onSuccess or onException, which replace or extend mListData, the list the adapter
 * also holds. isLoading keeps a pull gesture from starting a second request while one is running.
 */
package com.lordanix.pet.fragment;

import com.lordanix.pet.util.Constants;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.GoodDetailActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.SearchResultNewActivity;
import com.lordanix.pet.adapter.MallListAdapter;
import com.lordanix.pet.db.GoodTypeOperator;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.FilterBean;
import com.lordanix.pet.model.FilterSortInfo;
import com.lordanix.pet.model.GoodListModel;
import com.lordanix.pet.model.InputGoodsVo;
import com.lordanix.pet.model.OutputGoodsVo;
import com.lordanix.pet.task.ClickInterface;
import com.lordanix.pet.task.ListFilterOnItemClickListener;
import com.lordanix.pet.task.TowListFilterOnItemClickListener;
import com.lordanix.pet.util.CityDbAdapter;
import com.lordanix.pet.util.FilterDataUtil;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.LogUtil;
import com.lordanix.pet.util.Util;
import com.lordanix.pet.widget.ListFilterPopupWindow;
import com.lordanix.pet.widget.TowListFilterPopupWindow;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城列表界面
 *
 */
public class MallFragment extends BaseFragment implements HttpTaskListener {
    private static final String TAG = MallFragment.class.getSimpleName();
    /**
     * Used both as the page size sent with each request and as the divisor when totalPage is
     * worked out from the server's total count.
     */
    private static int PAGE_SIZE = 10;
    /**
     * Request id handed to HttpTask and matched again in onSuccess and onException to tell which
     * request answered.
     */
    private static final int MALL_LIST = 60;
    private TextView mTitle;
    private MallListAdapter adapter;
    private PullToRefreshGridView mPullRefreshGridView;
    protected GridView mGridView;
    private LinearLayout mEmptyLayout;
    private LinearLayout mErrorLaoyut;
    /**
     * The same list object is handed to MallListAdapter, so onSuccess changes it in place and then
     * only has to notify the adapter.
     */
    private List<OutputGoodsVo> mListData;
    private String area_code_mall;
    /** 正在加载状态 */
    protected boolean isLoading;
    /** 是否有下一页状态 */
    protected boolean hasNextPage = true;
    private ListFilterPopupWindow petFilter;
    private TowListFilterPopupWindow categoryFilter;
    private ListFilterPopupWindow sortFilter;
    private CityDbAdapter cityDbAdapter;
    private GoodTypeOperator gto;
    private HttpTask task;
    /**
     * Number of pages the server reports for the current filters, recomputed on every successful
     * response.
     */
    private long totalPage;
    /**
     * Next page to request: set to 1 on a new search and advanced by requestOver after each
     * successful load that is not an empty first page.
     */
    private int pageNum;// 页数
    private int level;
    private ImageView mToTopBtn;
    private View mEmptyView;
    private View back_trans;
    /**
     * cateCode, sortOrder and breedType are the query state that requestMallList reads on every
     * request; the filter listeners change them before calling reSearch.
     */
    private String cateCode = "-1";
    private String sortOrder = "1";
    private String breedType = "0";
    /**
     * What 10 triggers is notifyDataSetChanged; onSuccess posts it with a 10 ms delay after
     * mListData has been updated.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 10:// 刷新列表
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragView = inflater.inflate(R.layout.fragment_mall, null);
        mEmptyView = inflater.inflate(R.layout.exchange_empty, null);
        gto = new GoodTypeOperator(activity);
        cityDbAdapter = new CityDbAdapter(activity);
        // Area code sent with every request, read from preferences with a built-in default when
        // none is saved.
        area_code_mall = setting.getString("areacodeMall", "320500");
        mEmptyLayout = (LinearLayout) mEmptyView.findViewById(R.id.empty_ll);
        mErrorLaoyut = (LinearLayout) mEmptyView.findViewById(R.id.error_ll);
        mErrorLaoyut.findViewById(R.id.btn_retry).setOnClickListener(this);
        mListData = new ArrayList<OutputGoodsVo>();
        // getStringExtra gives null when an extra is absent, so breedType and cateCode may be null
        // here; the checks below handle that case.
        level = this.getActivity().getIntent().getIntExtra("level", -1);
        breedType = this.getActivity().getIntent().getStringExtra("type");
        cateCode = this.getActivity().getIntent().getStringExtra("filterId");
        LogUtil.e(TAG, "cateCode=" + cateCode);
        LogUtil.e(TAG, "breedType=" + breedType);
        back_trans = fragView.findViewById(R.id.back_trans);
        back_trans.setOnClickListener(this);
        // Must run before the setSelectItem calls below, which use petFilter and categoryFilter;
        // it also needs cityDbAdapter, created above, to fill the category list.
        initPopupWindow(fragView);
        // Maps the intent's type to the pet filter's row: "1" selects row 2, "0" row 0 and "2" row
        // 1. A missing type becomes "0", which keeps the equals call in the pet listener from
        // failing and leaves the breed type out of the request.
        if (Util.isNotEmpty(breedType)) {
            if ("1".equals(breedType)) {
                petFilter.setSelectItem(2);
            } else if ("0".equals(breedType)) {
                petFilter.setSelectItem(0);
            } else if ("2".equals(breedType)) {
                petFilter.setSelectItem(1);
            }
        } else {
            breedType = "0";
        }
        if (Util.isNotEmpty(cateCode)) {
            // With level 1 the id is looked up among second-level items, with level 2 among
            // first-level ones; any other level leaves the category filter unselected.
            if (level == 1) {
                categoryFilter.setSelectSecondItemById(cateCode);
            } else if (level == 2) {
                categoryFilter.setSelectItemById(cateCode);
            }
        }
        initView(fragView);
        showLoadingLayout();
        pageNum = 1;
        requestMallList();
        return fragView;
    }

    /**
     * Wires the three filters the same way: opening one shows the back_trans overlay and clears
     * the selected titles of the other two, and dismissing it hides the overlay and clears its own
     * title.
     */
    private void initPopupWindow(View fragView) {
        FilterSortInfo filterSortInfo = FilterSortInfo.getInstance(activity);
        FilterDataUtil filterData = FilterDataUtil.getInstance(activity);
        petFilter = (ListFilterPopupWindow) fragView.findViewById(R.id.voucher_listfilter1);
        petFilter.setAnimationStyle(R.style.popupwindow_anim_left_style);
        petFilter.setData(filterData.getPetArray());
        petFilter.setonItemClickListener(new ListFilterOnItemClickListener() {

            @Override
            public void onItemClick(FilterBean selectBean) {
                String petType = selectBean.getId();
                // Acts only when the type really changes. It sets cateCode to "2" and reloads the
                // category choices: "1" or "2" load that type's categories, and any other id loads
                // "1,2". Then it searches again from page 1.
                if (!breedType.equals(petType)) {
                    breedType = petType;
                    cateCode = "2";
                    if ("1".equals(petType)) {
                        categoryFilter.setData(cityDbAdapter.getCateTypes("1"));
                    } else if ("2".equals(petType)) {
                        categoryFilter.setData(cityDbAdapter.getCateTypes("2"));
                    } else {
                        if(cityDbAdapter  ==  null){
                            cityDbAdapter = new  CityDbAdapter(activity);
                        }
                        categoryFilter.setData(cityDbAdapter.getCateTypes("1,2"));
                    }
                    reSearch();
                }
            }
        });
        petFilter.setClickInterface(new ClickInterface() {

            @Override
            public void clickInterface() {
                back_trans.setVisibility(View.VISIBLE);
                categoryFilter.setUnSelectTitle();
                sortFilter.setUnSelectTitle();
            }
        });
        petFilter.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                back_trans.setVisibility(View.GONE);
                petFilter.setUnSelectTitle();
            }
        });

        categoryFilter = (TowListFilterPopupWindow) fragView.findViewById(R.id.voucher_listfilter2);
        categoryFilter.setAnimationStyle(R.style.popupwindow_anim_middle_style);
        categoryFilter.setData(cityDbAdapter.getCateTypes("1,2"));
        categoryFilter.setTowListFilterOnItemClickListener(new TowListFilterOnItemClickListener() {

            @Override
            public void onItemClick(FilterBean parentBean, FilterBean childBean) {
                String id = childBean.getId();
                // The null check is needed because cateCode may still be null when the intent
                // carried no filterId.
                if(cateCode == null || !cateCode.equals(id)){
                    cateCode = id;
                    reSearch();
                }
            }
        });

        categoryFilter.setClickInterface(new ClickInterface() {
            @Override
            public void clickInterface() {
                back_trans.setVisibility(View.VISIBLE);
                petFilter.setUnSelectTitle();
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
        sortFilter = (ListFilterPopupWindow) fragView.findViewById(R.id.voucher_listfilter3);
        sortFilter.setData(filterSortInfo.getFiltersByArray(getResources().getStringArray(R.array.team_sort), null,
                activity, null));
		sortFilter.setAnimationStyle(R.style.popupwindow_anim_right_style);
        sortFilter.setonItemClickListener(new ListFilterOnItemClickListener() {

            @Override
            public void onItemClick(FilterBean selectBean) {
                // Picking the item whose id is "8" does nothing; any other id restarts the search
                // only when it differs from the current sort.
                if (!"8".equals(selectBean.getId())) {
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
                petFilter.setUnSelectTitle();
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
     * Builds the query from the current filter state. A keyword is sent only when hosted by
     * SearchResultNewActivity, and breedType "0" leaves the breed type unset. cancel(true) is
     * called on any previous task before it is replaced, and isLoading is set before the new task
     * starts.
     */
    private void requestMallList() {
        InputGoodsVo vo = new InputGoodsVo();
        vo.setAreaCode(area_code_mall);
        vo.setCategoryId(cateCode);
        if (activity instanceof SearchResultNewActivity) {
            vo.setKeyWord(((SearchResultNewActivity) activity).keyWord);
        } else {
            vo.setKeyWord("");
        }
        vo.setMapType("1");
        vo.setPageNo(pageNum);
        vo.setPageSize(PAGE_SIZE);
        vo.setSort(sortOrder);
        vo.setType("12");
        if (!"0".equals(breedType)) {
            vo.setBreedType(breedType);
        }
        if (task != null) {
            task.cancel(true);
        }
        isLoading = true;
        task = new HttpTask(activity, MALL_LIST, this);
        // The endpoint and the serialized query go to the task as its two string parameters.
        task.execute(new String[] { Constants.URI_GOOD_LIST, vo.toString() });
    }

    /**
     * Shared by all filter listeners: it restarts paging at 1 and shows the progress dialog before
     * requesting.
     */
    private void reSearch() {
        pageNum = 1;
        activity.showInfoProgressDialog();
        requestMallList();
    }

    protected void showLoadingLayout() {
        showLoading(true);
    }

    private void initView(View view) {
        mTitle = (TextView) view.findViewById(R.id.head_title);
        mTitle.setText("商城");
        initGridView(view);
    }

    private void initGridView(View view) {
        mPullRefreshGridView = (PullToRefreshGridView) view.findViewById(R.id.pull_refresh_grid);
        mPullRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);// 上下都能刷新
        mPullRefreshGridView.setOnRefreshListener(new MyOnRefreshListener());
        mPullRefreshGridView.setOnScrollListener(new MyOnScrollListener());
        mGridView = mPullRefreshGridView.getRefreshableView();
        adapter = new MallListAdapter(activity, mListData);
        mGridView.setAdapter(adapter);
        mGridView.setSelector(new ColorDrawable(0));
        mGridView.setOnItemClickListener(new MyOnItemClickListener());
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
     * Common end of a successful load. An empty list on page 1 shows the empty layout and leaves
     * pageNum at 1. Otherwise pageNum moves on, so after page 1 returns 10 goods, pageNum is 2 and
     * a pull from the end asks for page 2.
     */
    protected void requestOver() {
        // 取消进度条

        isLoading = false;
        showLoading(false);
        mPullRefreshGridView.onRefreshComplete();
        if (mListData != null && mListData.size() == 0 && pageNum == 1) {
            showEmptyLayout();
        } else {
            pageNum++;
        }

    }

    /**
     * The empty and error layouts live in the same mEmptyView, so each method shows its own child
     * and hides the other.
     */
    protected void showEmptyLayout() {
        mPullRefreshGridView.setVisibility(View.VISIBLE);
        mPullRefreshGridView.setEmptyView(mEmptyView);
        setEmptyMsg("抱歉，没有找到符合条件的商品！");
        mEmptyLayout.setVisibility(View.VISIBLE);
        mErrorLaoyut.setVisibility(View.GONE);
    }

    /**
     * Sets the text of the show_msg view inside mEmptyView.
     */
    private void setEmptyMsg(String msg) {
        ((TextView) mEmptyView.findViewById(R.id.show_msg)).setText(msg);
    }

    protected void showErrorEmptyLayout() {
        mPullRefreshGridView.setVisibility(View.VISIBLE);
        mPullRefreshGridView.setEmptyView(mEmptyView);
        mErrorLaoyut.setVisibility(View.VISIBLE);
        mEmptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(int id, String result) {
        switch (id) {
        case MALL_LIST:
            // A null parse result and a non-success flag both end in the error layout; only a
            // success flag changes the list.
            GoodListModel goodListResult = JSON.parseObject(result, GoodListModel.class);
            if (goodListResult != null) {
                if (ErrorCode.SUCCESS.getCode().equals(goodListResult.getFlag())) {

                    LogUtil.e("msg", result);
                    // Page 1 replaces the list and later pages append to it, so a pull from the
                    // start or a new search never mixes old and new results.
                    if (pageNum == 1) {
                        mListData.clear();
                    }
                    long totalCount = goodListResult.getTotalCount();
                    // Rounds up: a total of 25 with PAGE_SIZE 10 gives 25 % 10 = 5, so 25 / 10 + 1
                    // = 3 pages, while a total of 30 gives exactly 3.
                    totalPage = totalCount % PAGE_SIZE == 0 ? totalCount / PAGE_SIZE : totalCount / PAGE_SIZE + 1;
                    if (goodListResult.getDatas() != null) {
                        mListData.addAll(goodListResult.getDatas());
                    }
                    requestOver();
                    // Notified after requestOver so the grid redraws only once the list and paging
                    // state are settled.
                    mHandler.sendEmptyMessageDelayed(10, 10);
                } else {
                    // Same cleanup as requestOver, but pageNum does not advance, so a retry or
                    // another pull asks for the same page; the server's message is shown as a
                    // toast.
                    isLoading = false;
                    showLoading(false);
                    mPullRefreshGridView.onRefreshComplete();
                    showErrorEmptyLayout();
                    showShortToast(goodListResult.getMsg());
                }
            } else {
                isLoading = false;
                showLoading(false);
                mPullRefreshGridView.onRefreshComplete();
                showErrorEmptyLayout();
            }
            break;
        }
    }

    @Override
    public void onException(int id) {
        switch (id) {
        case MALL_LIST:
            isLoading = false;
            showLoading(false);
            mPullRefreshGridView.onRefreshComplete();
            showErrorEmptyLayout();
            break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_scrolltotop:
            // Scrolling to position 0 also makes the scroll listener see item 0; the button is
            // already hidden here, so it does not fade out twice.
            mToTopBtn.startAnimation(Util.getFadeOutAnimation());
            mToTopBtn.setVisibility(View.GONE);
            mPullRefreshGridView.getRefreshableView().setSelection(0);
            break;

        case R.id.back_trans:
            // Tapping the overlay only hides it; the open popup's own dismiss listener also hides
            // it.
            v.setVisibility(View.GONE);
            break;
        case R.id.btn_retry:
            // Retry restarts from page 1 with the progress dialog, like the first load in
            // onCreateView.
            showLoadingLayout();
            pageNum = 1;
            requestMallList();
            break;
        default:
            // Any other id, including those BaseFragment itself registers, is handed to the base
            // class.
            super.onClick(v);
            break;
        }
    }

    class MyOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            LogUtil.i("MallFragment item click", "OnItemClickListener:" + position);
            // The grid position is used directly as the index into mListData, so the adapter must
            // show the goods in list order with nothing in between.
            OutputGoodsVo vo = mListData.get(position);
            if (vo != null) {
                Intent intent = new Intent(activity, GoodDetailActivity.class);
                intent.putExtra("goodId", vo.getId());
                intent.putExtra("storeId", vo.getStoreId());
                activity.startActivity(intent);
            }

        }

    }

    /** 监听PullToRefreshGridView刷新事件 */
    class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener<GridView> {

        @Override
        public void onRefresh(PullToRefreshBase<GridView> refreshView) {
            LogUtil.i("msg", "onRefresh:" + mPullRefreshGridView.getMode());
            // While a request is running, a pull starts no second request.
            if (!isLoading) {
                switch (refreshView.getCurrentMode()) {
                case PULL_FROM_START:// 刷新第一页
                    pageNum = 1;
                    requestMallList();
                    break;
                case PULL_FROM_END:// 加载下一页
                    // pageNum has already moved past the last page loaded. With totalPage 3, after
                    // three loads pageNum is 4, so the pull just ends with a finished toast.
                    if (pageNum <= totalPage)
                        requestMallList();
                    else {
                        mPullRefreshGridView.onRefreshComplete();
                        showShortToast("数据加载完成");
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
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            LogUtil.i("msg", "firstVisibleItem:" + firstVisibleItem);
            // The to-top button appears once item 2 or a later one is the first visible one. It
            // hides again only at item 0.
            if (firstVisibleItem >= 2 && mToTopBtn.getVisibility() == View.GONE) {
                mToTopBtn.startAnimation(Util.getFadeInAnimation());
                mToTopBtn.setVisibility(View.VISIBLE);
            } else if (firstVisibleItem == 0 && mToTopBtn.getVisibility() == View.VISIBLE) {
                mToTopBtn.startAnimation(Util.getFadeOutAnimation());
                mToTopBtn.setVisibility(View.GONE);
            }
        }

    }
}
