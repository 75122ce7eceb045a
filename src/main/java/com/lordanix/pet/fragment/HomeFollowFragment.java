/*
 * Shows a pull-to-refresh list of blog posts from followed users, under a header with a new-fans
 * badge and shortcuts to the friends list and friend search. Two HttpTask requests, told apart by
 * BLOG_LIST and FANS_COUNT, report back to this fragment through onSuccess and onException. The
 * shared offset begin drives paging: a pull-down resets it to 1, a pull-up moves it forward by
 * PAGE_SIZE, and a failed or empty page moves it back. onSuccess edits the same list the adapter
 * was built over and then calls notifyDataSetChanged.
 */
package com.lordanix.pet.fragment;

import com.lordanix.pet.util.Constants;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lordanix.pet.AddFriendsActivity;
import com.lordanix.pet.BlogDetailActivity;
import com.lordanix.pet.LoginActivity;
import com.lordanix.pet.PetApplication;
import com.lordanix.pet.PetFriendsActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.adapter.BlogListAdapter;
import com.lordanix.pet.model.BlogListModel;
import com.lordanix.pet.model.BlogModel;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.InputBlogsByFollowsVo;
import com.lordanix.pet.model.NewFansModel;
import com.lordanix.pet.task.BlogItemClickListener;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.LogUtil;
import com.lordanix.pet.util.Util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页关注Fragment
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class HomeFollowFragment extends BaseFragment implements
		HttpTaskListener {
	private final String LOG_TAG = "HomeFollowFragment";
	private HttpTask blogTask;
	private View headerViewInterest;
	private View headerView;
	private List<BlogModel> list;
	private PullToRefreshListView mPullToRefreshListView;
	private BlogListAdapter adapter;
	/**
	 * 1-based offset of the first post to request; it moves in steps of PAGE_SIZE, so with the
	 * default size of 10 the pages start at 1, 11, 21.
	 */
	private int begin = 1;
	private boolean isLoading;
	private long totalPage;
	/**
	 * Request ids given to HttpTask and passed back to onSuccess and onException to tell the
	 * blog-list and fans-count responses apart.
	 */
	private final static int BLOG_LIST = 0xa;
	private TextView fansCountLbl;
	/**
	 * Set by a pull-down so a manual reload of the first page shows only the pull indicator and
	 * not the progress dialog; only onCreateView sets it back to false.
	 */
	private boolean onRefresh;
	private final int FANS_COUNT = 0xb;
	private HttpTask fansTask;
	private int PAGE_SIZE = 10;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fragView = inflater.inflate(R.layout.fragment_home_follow, null);
		// The list must exist before initView, because the adapter and the item click listener are
		// both built over this same instance.
		list = new ArrayList<BlogModel>();
		initView(fragView);	
		onRefresh = false;
		// The dialog is closed again by the blog-list success or failure callback.
		activity.showInfoProgressDialog();
		
		return fragView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The fans count is fetched on every resume, but the blog list only when nothing is loaded
		// yet, so returning to the screen keeps the pages already shown.
		getFansCount();
		if (list.size() == 0) {
			requestServiceList();
		}
	}
	
	private void requestServiceList() {
		// needRefreshFlag from the base class gates the request; when it is false nothing is sent
		// and begin is left as it is.
		if(needRefreshFlag) {
			if(!onRefresh && begin == 1) {
				activity.showInfoProgressDialog();
			}
			InputBlogsByFollowsVo vo = new InputBlogsByFollowsVo();
			vo.setBegin(begin);
			vo.setCount(PAGE_SIZE);
			// Asks the earlier page request to stop before the field is replaced, so the field
			// always refers to the latest blog-list task.
			if(blogTask != null) {
				blogTask.cancel(true);
			}
			blogTask = new HttpTask(activity, BLOG_LIST, this);
			// From Honeycomb on, AsyncTask.execute runs tasks one at a time; the thread pool
			// executor lets this request run alongside the fans-count task.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				blogTask.execute(new String[] {
						Constants.GET_FOLLOWED_BLOG,
						vo.toString() });
			} else {
				blogTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						new String[] {
								Constants.GET_FOLLOWED_BLOG,
								vo.toString() });
			}
		}
	}
	
	private void initHeaderView(){
		headerView = LayoutInflater.from(activity).inflate(R.layout.fragment_home_follow_header, null);
		headerViewInterest = LayoutInflater.from(activity).inflate(R.layout.focus_may_know_item, null);
		((TextView) headerViewInterest.findViewById(R.id.tips)).setText("可能感兴趣的人");
		ListView listView = mPullToRefreshListView
				.getRefreshableView();
		// isSelectable false keeps both header rows from acting as list items.
		listView.addHeaderView(headerView,null, false);
		listView.addHeaderView(headerViewInterest,null, false);
		
		// The layout, its label and the count badge all lead to the same onClick case, so the
		// whole row works as one tap target.
		headerView.findViewById(R.id.friend_list_layout)
				.setOnClickListener(HomeFollowFragment.this);
		headerView.findViewById(R.id.friend_list_txt).setOnClickListener(
				HomeFollowFragment.this);
		fansCountLbl = (TextView) headerView.findViewById(R.id.friend_list_count);
		fansCountLbl.setOnClickListener(HomeFollowFragment.this);

		headerView.findViewById(R.id.search_friend_layout).setOnClickListener(HomeFollowFragment.this);
		headerView.findViewById(R.id.search_friend).setOnClickListener(HomeFollowFragment.this);
	}
	
	private void initView(View fragView) {
		mPullToRefreshListView = (PullToRefreshListView) fragView.findViewById(R.id.list);
		initHeaderView();
		// BOTH turns on pull-down to reload the first page and pull-up to load the next one;
		// MyOnRefreshListener handles both.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
		mPullToRefreshListView.getFooterLayout().setPullLabel("上拉加载更多");
		mPullToRefreshListView.getHeaderLayout().setPullLabel("下拉刷新数据");
		adapter = new BlogListAdapter(activity, list);
		mPullToRefreshListView.setAdapter(adapter);
		adapter.setClickListener(new BlogItemClickListener(activity,null, list,adapter));
		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the first three rows are the refresh header and the two header views
				BlogModel model = list.get(position-3);
				Intent intent = new Intent(getActivity(),BlogDetailActivity.class);
				intent.putExtra("blogId", model.getBlogId());
				startActivity(intent);
			}
		
		});
	}
	
	@Override
	public void onSuccess(int id, String result) {
		switch (id) {
		case BLOG_LIST:
			BlogListModel blogListResult = JSON.parseObject(result,
					BlogListModel.class);
			if (ErrorCode.SUCCESS.getCode().equals(blogListResult.getFlag())) {
				LogUtil.e(LOG_TAG+" onSuccess ", result);
				// A non-empty page replaces the list when begin is 1 and is appended after the
				// shown posts otherwise.
				if (blogListResult.getDatas()!=null && blogListResult.getDatas().size() > 0) {
					if (begin==1) {//如果是第一次加载数据或者是下拉刷新数据,则清空数据再加载数据
						list.clear();
					} 
					List<BlogModel> listT = blogListResult.getDatas();
					for (int i = 0; i < listT.size(); i++) {
						BlogModel model = listT.get(i);
						model.setFollowed(true);//标记为已关注
						list.add(model);
					}
				} else {//数据为空
					// An empty first page clears the list; an empty later page undoes the pull-up
					// step, e.g. begin 21 goes back to 11, so the next pull-up asks for 21 again.
					if (begin == 1) {
						list.clear();
					} else if (list.size() > 0) {
						begin = begin - PAGE_SIZE;
					}
				}
				adapter.notifyDataSetChanged();
				// Stops the pull indicator; both branches call it so the list does not stay in its
				// refreshing state.
				mPullToRefreshListView.onRefreshComplete();
			} else {
				showShortToast(blogListResult.getMsg());
				// Keeps begin on the last page actually loaded; the begin > 1 guard keeps the
				// first page from going below 1.
				if (begin > 1) {
					begin = begin - PAGE_SIZE;
				}
				mPullToRefreshListView.onRefreshComplete();
			}
			activity.hideInfoProgressDialog();
			break;
		case FANS_COUNT:
			try {
				NewFansModel model = JSONObject.parseObject(result,
						NewFansModel.class);
				// A count of "0" hides the badge and any other value is shown as its text; a parse
				// exception is swallowed and leaves the badge unchanged.
				if ("00-00".equals(model.getFlag())) {
					if ("0".equals(model.getNewFansCount())) {
						fansCountLbl.setVisibility(View.INVISIBLE);
					} else {
						fansCountLbl.setVisibility(View.VISIBLE);
						fansCountLbl.setText(model.getNewFansCount());
					}
				} else {
					Util.showToast(activity, model.getMsg());
				}
			} catch (Exception e) {
			}
			LogUtil.e("fans", result);
			break;

		default:
			break;
		}
	}

	@Override
	public void onException(int id) {
		// Closed for a failure of either request, not only the blog list.
		activity.hideInfoProgressDialog();
		switch (id) {
		case BLOG_LIST:
			// Same rollback as a failed response: a lost page is asked for again on the next
			// pull-up.
			if (begin > 1) {
				begin = begin - PAGE_SIZE;
			}
			mPullToRefreshListView.onRefreshComplete();
			break;
		case FANS_COUNT:
			// A failed count hides the badge instead of leaving an old number on screen.
			fansCountLbl.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}
	
	class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-down always reloads from the first page, which makes onSuccess clear the list
			// before adding.
			begin =1;
			onRefresh = true;
			requestServiceList();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-up only moves forward when something is shown; with an empty list it asks for
			// begin 1 again.
			if (list.size() > 0) {
				begin = begin + PAGE_SIZE;
			}
			requestServiceList();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.friend_list_count:
		case R.id.friend_list_layout:
		case R.id.friend_list_txt:
			// The friends list needs a logged-in user; otherwise the login screen opens with
			// CLEAR_TOP.
			if (PetApplication.isLogon) {
				startActivity(new Intent(activity, PetFriendsActivity.class));
			} else {
				Intent intent = new Intent(activity, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			break;
		case R.id.search_friend_layout:
		case R.id.search_friend:
			startActivity(new Intent(activity, AddFriendsActivity.class));
			break;

		default:
			break;
		}
		// The base class handler runs after every click, including the ones handled above.
		super.onClick(v);
	}

	private void getFansCount() {
		if (needRefreshFlag) {
			if (fansTask != null) {
				fansTask.cancel(true);
			}
			// The fans-count request sends an empty JSON object as its body.
			fansTask = new HttpTask(activity, FANS_COUNT, this);
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				fansTask.execute(new String[] {
						Constants.GET_NEWEST_FANS_COUNT,
						"{}" });
			} else {
				fansTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						new String[] { Constants.GET_NEWEST_FANS_COUNT,
								"{}" });
			}
		}
	}

}
