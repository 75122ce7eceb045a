/*
 * Shows a paged list of blogs from followed users, fetched in the background by HttpTask and
 * parsed with fastjson into the list that backs the adapter. A reload of page 1 is started from
 * init(), from onResume() after a friend search, and from a broadcast that other code can send
 * with sendRefreshBroadcastReceiver(). onSuccess() routes each response by task id, either to the
 * blog list or to a row of nearby-people avatars. Results from the blog detail screen remove or
 * patch entries in place instead of reloading the list.
 */
package com.lordanix.pet.fragment;

import com.lordanix.pet.util.Constants;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.baidu.location.BDLocation;
import com.lordanix.pet.BlogDetailActivity;
import com.lordanix.pet.FindFriendsActivity;
import com.lordanix.pet.LoginActivity;
import com.lordanix.pet.NearbyPeopleActivity;
import com.lordanix.pet.PetApplication;
import com.lordanix.pet.PetFriendDetailActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.adapter.SquareNearBlogListAdapter;
import com.lordanix.pet.location.BaiduLocationService;
import com.lordanix.pet.model.BlogModel;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.InputRecommendBlogVo;
import com.lordanix.pet.model.NearbyPeopleBean;
import com.lordanix.pet.model.OutputBaseListVo;
import com.lordanix.pet.model.OutputBlogDetailVo;
import com.lordanix.pet.model.OutputUsersByAreaCodeVo;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.LogUtil;
import com.lordanix.pet.util.Util;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

@SuppressLint({ "NewApi", "InflateParams" })
public class FollowBlogFragment extends PullRefreshListViewFragment implements
		AdapterView.OnItemClickListener {
	private final String LOG_TAG = "HomeNearFragment";
	
	public static final int LOGIN_REQUEST = 9999;
	
	public static final int TASK_GET_NEARBY = 1;
	
	// Used both as the HttpTask id and as the message sent to mHandler once list data has been
	// applied.
	private final static int BLOG_LIST = 10;
	
	private static final int REQUEST_BLOG = 101;
	
	private LinearLayout headerViewLayout;
	private FinalBitmap fb;
	private View headerViewNear;

	// Owned by this fragment and handed to the adapter, so every change here must be followed by a
	// notify or a handler message to show up.
	private List<BlogModel> list;

	//地址信息
	protected BDLocation bdLocation;
	private Button btn_search_friend;
	private View emptyLayout;
	private RefreshBroadcastReceiver refreshBroadcastReceiver;
	private TextView mEmptyLbl;
	

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// The base class must create the view first, because init() uses mPullToRefreshListView
		// and the request needs the host activity.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		 init();
		// Any earlier receiver is dropped before a new one is registered, so repeated view
		// creation does not leave several receivers that each start a reload.
		if (refreshBroadcastReceiver != null) {
			activity.unregisterReceiver(refreshBroadcastReceiver);
		}
		refreshBroadcastReceiver = new RefreshBroadcastReceiver();
		activity.registerReceiver(refreshBroadcastReceiver, new IntentFilter("com.lordanix.pet.fragment.FollowBlogFragment.RefreshBroadcastReceiver"));
		return view;
	}
	private boolean isAddFriend = false;
	@Override
	public void onResume() {
		super.onResume();
		if(isAddFriend){
			requestServiceList(1, -1);
			isAddFriend = false;
		}
	}
	
	private void init() {
		list = new ArrayList<BlogModel>();
		fb = FinalBitmap.create(activity);
		bdLocation = BaiduLocationService.bdLocation;
		adapter = new SquareNearBlogListAdapter(activity, list);
		mPullToRefreshListView.setAdapter(adapter);
		mPullToRefreshListView.setOnItemClickListener(this);
		emptyLayout = LayoutInflater.from(activity).inflate(
				R.layout.petshow_empty, null);
		btn_search_friend = (Button) emptyLayout.findViewById(R.id.btn_search_friend);
		btn_search_friend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				isAddFriend = true;
				Intent intent = new Intent(activity,FindFriendsActivity.class);
				startActivity(intent);
				
			}
		});
		mEmptyLbl = (TextView) emptyLayout.findViewById(R.id.show_msg);
		mEmptyLbl.setText("暂无数据");
		// The label text doubles as state: a tap opens login only while it shows the not-logged-in
		// prompt set in setListData.
		mEmptyLbl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mEmptyLbl.getText().toString().equals("您还没有登录，去登录？")){
					Intent loginIntent = new Intent();
					loginIntent.setClass(activity, LoginActivity.class);
					startActivityForResult(loginIntent,LOGIN_REQUEST);
				}
				
			}
		});
		//加载网络数据
		requestServiceList(1, -1);
	}

	@Override
	protected void requestServiceList(int pageNo, int paremActionType) {
		if (pageNo == 1
				&& -1 == paremActionType) {
			// The blocking progress dialog is shown only for the first load or a forced reload,
			// not for pull-to-refresh or paging.
			activity.showInfoProgressDialog();
		}

		actionType = paremActionType;

		// 输入参数
		InputRecommendBlogVo vo = new InputRecommendBlogVo();

		// Begin is a 1-based item offset: if PAGE_SIZE were 10, page 3 would request items 21 to
		// 30.
		vo.setBegin((pageNo - 1) * PAGE_SIZE + 1);
		vo.setCount(PAGE_SIZE);
		vo.setQueryType("followsBlogs");
		// Double.MIN_VALUE in either coordinate is treated as no location fix, and 0.0, 0.0 is
		// sent instead.
		if (null != bdLocation && bdLocation.getLongitude() != Double.MIN_VALUE
				&& bdLocation.getLatitude() != Double.MIN_VALUE) {
			vo.setLongitude(bdLocation.getLongitude());
			vo.setLatitude(bdLocation.getLatitude());
		} else {
			vo.setLatitude(0.0);
			vo.setLongitude(0.0);
		}

		// Any request still running is cancelled so an older page cannot arrive after a newer one.
		if (task != null) {
			task.cancel(true);
		}

		task = new HttpTask(activity, BLOG_LIST, this);
		// From Honeycomb on, AsyncTask runs serially by default, so the thread pool executor lets
		// this request run alongside other tasks.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			task.execute(new String[] { Constants.QUERY_BLOGS_COMMON,
					vo.toString() });
		} else {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] {
							Constants.QUERY_BLOGS_COMMON, vo.toString() });
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreateView, so the broadcast cannot start a request
		// after the fragment is destroyed.
		activity.unregisterReceiver(refreshBroadcastReceiver);
	}
	@Override
	public void onSuccess(int id, String result) {
		if (id == BLOG_LIST) {
			setListData(result);
		} else if (id == TASK_GET_NEARBY) {
			setHeaderData(result);
		}

		
	}

	@Override
	public void onException(int id) {
		// Failures of the nearby-people request are ignored; only list failures reach the base
		// class handling.
		if (id == BLOG_LIST) {
			super.onException(id);
		} 
	}

	// Builds at most 6 round avatars plus a trailing arrow that opens NearbyPeopleActivity, and
	// hides the header when the response has no people. Any parse or view error is only logged.
	private void setHeaderData(String result) {
		try {
			NearbyPeopleBean bean = JSON.parseObject(result,
					NearbyPeopleBean.class);
			if (bean.getDatas() != null && bean.getDatas().size() > 0) {
				headerViewLayout.setVisibility(View.VISIBLE);
				List<OutputUsersByAreaCodeVo> list = bean.getDatas();
				int len = list.size();
				 if(len > 6){
				 len = 6;
				 }
				LinearLayout nearLayout = (LinearLayout) headerViewNear
						.findViewById(R.id.active_container);
				nearLayout.removeAllViews();
				// 头像宽度
				int margin = 8;
				// One extra slot is counted for the arrow image.
				int count = len + 1;
				// The width splits the screen evenly over all slots after margins and 28dp of
				// padding, capped at 60dp. For example, on a 1080px screen with 6 people and 28dp
				// equal to 84px: (1080 - 48 - 84) / 7 = 135px, which the cap then lowers.
				int itemWidth = (Util.getWidth(activity) - (count - 1) * margin - Util
						.dip2px(activity, 28)) / count;
				if (itemWidth > Util.dip2px(activity, 60)) {
					itemWidth = Util.dip2px(activity, 60);
				}
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, itemWidth);
				lp.setMargins(margin, margin, 0, margin);
				for (int i = 0; i < len; i++) {
					ImageView img = new ImageView(activity);
					if (i == 0) {
						// The first avatar has no left margin. The shared params are copied for
						// each image, so later edits do not change views already added.
						lp.leftMargin = 0;
					} else {
						lp.leftMargin = margin;
					}
					img.setLayoutParams(new LinearLayout.LayoutParams(lp));
					fb.displayWithRound(img, list.get(i).getImg(),
							R.drawable.noavatar_big);
					img.setOnClickListener(new NearPeopleClick(list.get(i)
							.getUserId()));
					nearLayout.addView(img);
				}
				ImageView moreImg = new ImageView(activity);
				// The arrow reuses lp, which after the loop has the inner margin unless the list
				// was empty.
				moreImg.setLayoutParams(lp);
				moreImg.setImageResource(R.drawable.add_friends_to_right_arrow);
				moreImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				moreImg.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("from", 1);
						intent.setClass(activity, NearbyPeopleActivity.class);
						startActivity(intent);
					}
				});
				nearLayout.addView(moreImg);
			} else {
				headerViewLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			LogUtil.e(LOG_TAG, "onSuccess()", e);
		}

	}

	// On success with data, a reload resets pageNum to 1 and clears the list, while paging
	// appends. pageNum then advances past the page just loaded.
	protected void setListData(String result) {
		OutputBaseListVo<BlogModel> vo = JSON.parseObject(result,
				new TypeReference<OutputBaseListVo<BlogModel>>() {
				});
		String flag = vo.getFlag();
		String msg = vo.getMsg();
		if (ErrorCode.SUCCESS.getCode().equals(flag)) {
			if (vo.getDatas() != null && vo.getDatas().size() > 0) {
				if (actionType == 0
						|| actionType == -1) {
					pageNum = 1;
					list.clear();
				}
				list.addAll(vo.getDatas());
				pageNum++;
			} else {
				// With no data, a reload still clears stale entries, and the empty view is chosen
				// by login state: logged-in users get a friend search button, others get the login
				// prompt.
				if (actionType == 0
						|| actionType == -1) {
					list.clear();
				}
				mPullToRefreshListView.setEmptyView(emptyLayout);
				if(PetApplication.isLogon){
					mEmptyLbl.setText("快来关注好友吧");
					btn_search_friend.setVisibility(View.VISIBLE);
					showNoData();
				}else{
					mEmptyLbl.setText("您还没有登录，去登录？");
					btn_search_friend.setVisibility(View.GONE);
				}
			}

		} else {
			showToast(msg);
		}
		// The handler message and dialog dismissal run whatever the flag, so the refresh indicator
		// stops even on a server error.
		mHandler.sendEmptyMessage(BLOG_LIST);
		activity.hideInfoProgressDialog();

	}

	class NearPeopleClick implements View.OnClickListener {
		long userId;

		public NearPeopleClick(long userId) {
			this.userId = userId;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(activity, PetFriendDetailActivity.class);
			intent.putExtra("userId", userId);
			startActivity(intent);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions count header views, so they are subtracted to index into list. Taps on
		// headers are ignored.
		int headerViewCount = mPullToRefreshListView.getRefreshableView()
				.getHeaderViewsCount();
		if (position >= headerViewCount) {
			BlogModel bean = list.get(position - headerViewCount);
			if (bean != null) {
				Intent intent = new Intent(getActivity(),
						BlogDetailActivity.class);
				intent.putExtra("blogId", bean.getBlogId());
				startActivityForResult(intent, REQUEST_BLOG);
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_BLOG:
			if (resultCode == BlogDetailActivity.RESULT_BLOG && data != null) {
				OutputBlogDetailVo outputBlogDetailVo = (OutputBlogDetailVo) data
						.getSerializableExtra("BLOGDETAIL");
				// 刷新博文列表
				if (outputBlogDetailVo != null) {
					// A deleted blog is removed by blogId, first match only. Otherwise its
					// counters are copied back from the detail result.
					boolean delFlag = data.getBooleanExtra("delete", false);
					if (delFlag) {
						// 已删除的话
						if(list != null){
							int len = list.size();
							for(int i = 0; i <len; i++){
								if(outputBlogDetailVo.getBlogId() == list.get(i).getBlogId()){
									list.remove(i);
									break;
								}
							}
						}
						adapter.notifyDataSetChanged();
					} else {
						// 刷新列表
						refreshBlogList(outputBlogDetailVo);
					}
				}
			}

			break;

		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}

	}

	// The like, favorite and comment fields are updated only on the first entry with the matching
	// blogId. The follow flag is then copied to every entry by that blog's author, since following
	// applies to the user rather than the post.
	private void refreshBlogList(OutputBlogDetailVo outputBlogDetailVo) {
		long blogId = outputBlogDetailVo.getBlogId();
		if(list != null) {
			int len = list.size();			
			BlogModel blogModel = null;
			for (int i=0;i<len;i++) {
				if (blogId == list.get(i).getBlogId()) {
					blogModel = list.get(i);
					//点赞相关
					blogModel.setFavorite(outputBlogDetailVo.isFavorite());
					blogModel.setLiked(outputBlogDetailVo.isLiked());
					blogModel.setLikeCount(outputBlogDetailVo.getLikeCount());
					blogModel.setCommentCount(outputBlogDetailVo.getCommentCount());
					break;
				}
			}
			
			//刷新用户
			if(blogModel != null){
				long userId = blogModel.getUserId();
				for(int i=0;i<len;i++){
					if(userId == list.get(i).getUserId()){
						list.get(i).setFollowed(outputBlogDetailVo.isFollowed());
					}
				}
			}
		}

		adapter.notifyDataSetChanged();
	}
	
	// The action must match the IntentFilter registered in onCreateView for the receiver to
	// trigger a reload.
	public static void sendRefreshBroadcastReceiver(Context context){
		context.sendBroadcast(new Intent("com.lordanix.pet.fragment.FollowBlogFragment.RefreshBroadcastReceiver"));
	}
	class RefreshBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			
			LogUtil.i("msg", "RefreshBroadcastReceiver");
			// Runs as a first load, so it clears the list, resets paging and shows the progress
			// dialog.
			requestServiceList(1, -1);
		}
		
	}
}
