/*
 * Shows blogs posted near the device's last known Baidu location in a pull-to-refresh list, and
 * can fill a header strip with avatars of nearby people. requestServiceList sends a
 * "locationBlogs" query through HttpTask, and onSuccess routes replies by id: BLOG_LIST to
 * setListData and TASK_GET_NEARBY to setHeaderData. Tapping a row opens the blog detail for a
 * result; the returned detail either removes that blog or copies its favourite, like, comment and
 * follow state into the held models. The list field is the adapter's backing data, so every
 * handler changes it in place and then notifies the adapter or posts a BLOG_LIST message to
 * mHandler.
 */
package com.lordanix.pet.fragment;

import com.lordanix.pet.util.Constants;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.baidu.location.BDLocation;
import com.lordanix.pet.BlogDetailActivity;
import com.lordanix.pet.NearbyPeopleActivity;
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

/**
 * 扎堆-附近的日志
 * 
 * 
 */
@SuppressLint({ "NewApi", "InflateParams" })
public class NearbyBlogFragment extends PullRefreshListViewFragment implements AdapterView.OnItemClickListener {
	// Read once in init from BaiduLocationService and reused for every page request.
	protected BDLocation bdLocation;

	private View headerViewNear;
	private FinalBitmap fb;
	private LinearLayout headerViewLayout;
	// Backing list of the adapter; it is cleared and refilled in place, so the adapter keeps the
	// same reference.
	private List<BlogModel> list;

	private final String LOG_TAG = "HomeNearFragment";

	// Request id of the blog page query, also posted to mHandler once a page has been handled.
	private static final int BLOG_LIST = 10;

	public static final int TASK_GET_NEARBY = 1;

	private TextView mEmptyLbl;
	private View emptyLayout;

	private static final int REQUEST_BLOG = 101;

	@Override
	public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
			@Nullable final Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		init();
		return view;
	}

	// The list is built before the adapter and the adapter is set before the first request, so a
	// reply always has a list to fill.
	private void init() {
		list = new ArrayList<BlogModel>();

		fb = FinalBitmap.create(activity);
		bdLocation = BaiduLocationService.bdLocation;

		adapter = new SquareNearBlogListAdapter(activity, list);

		mPullToRefreshListView.setAdapter(adapter);
		mPullToRefreshListView.setOnItemClickListener(this);

		// Inflated without a parent and set as the list's empty view only when a successful page
		// comes back with no rows.
		emptyLayout = LayoutInflater.from(activity).inflate(R.layout.petshow_empty, null);
		mEmptyLbl = (TextView) emptyLayout.findViewById(R.id.show_msg);
		mEmptyLbl.setText("您的附近还没有人发布宠吾秀哟，你快去发几条占个位吧");

		// Page 1 with action type -1 is the only combination that shows the progress dialog.
		requestServiceList(1, -1);

	}

	@Override
	protected void requestServiceList(int pageNo, int paremActionType) {

		// 首页首次请求时显示进度框
		if (pageNo == 1 && -1 == paremActionType) {
			activity.showInfoProgressDialog();
		}

		// Stored so setListData knows whether the reply replaces the list or is appended to it.
		actionType = paremActionType;
		InputRecommendBlogVo vo = new InputRecommendBlogVo();
		// The begin index is 1-based: with a PAGE_SIZE of 10, page 3 gives (3 - 1) * 10 + 1 = 21.
		vo.setBegin((pageNo - 1) * PAGE_SIZE + 1);
		vo.setCount(PAGE_SIZE);
		vo.setQueryType("locationBlogs");
		vo.setDistance(500);

		// A null location, or a coordinate equal to Double.MIN_VALUE, is treated as having no fix,
		// and 0.0, 0.0 is sent instead.
		if (bdLocation != null && bdLocation.getLongitude() != Double.MIN_VALUE
				&& bdLocation.getLatitude() != Double.MIN_VALUE) {
			vo.setLongitude(bdLocation.getLongitude());
			vo.setLatitude(bdLocation.getLatitude());
		} else {
			vo.setLatitude(0.0);
			vo.setLongitude(0.0);
		}

		if (this.task != null) {
			this.task.cancel(true);
		}

		this.task = new HttpTask(activity, BLOG_LIST, this);
		// From Honeycomb on, AsyncTask.execute runs tasks one after another, so the thread-pool
		// executor keeps this request from queuing behind other tasks; older releases lack
		// executeOnExecutor.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			
			task.execute(Constants.QUERY_BLOGS_COMMON, vo.toString());
		} else {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,Constants.QUERY_BLOGS_COMMON, vo.toString());
		}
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
		// Only blog-list failures reach the base handling; header request failures are ignored.
		if (id == BLOG_LIST) {
			super.onException(id);
		}
	}

	private void setHeaderData(String result) {

		try {
			NearbyPeopleBean bean = JSON.parseObject(result, NearbyPeopleBean.class);
			if (bean.getDatas() != null && bean.getDatas().size() > 0) {
				headerViewLayout.setVisibility(View.VISIBLE);

				List<OutputUsersByAreaCodeVo> list = bean.getDatas();
				// At most 6 avatars are shown. With a 1080 px screen, 6 avatars and 28 dp at 84
				// px, each item is (1080 - 48 - 84) / 7 = 135 px, below the 60 dp cap of 180 px;
				// the extra seventh slot is for the arrow.
				int len = list.size() > 6 ? 6 : list.size();
				LinearLayout nearLayout = (LinearLayout) headerViewNear.findViewById(R.id.active_container);
				nearLayout.removeAllViews();

				// 间隔
				int margin = 8;
				// 每个item的宽，最大不超过60dp
				int whItem = (Util.getWidth(activity) - margin * (len) - Util.dip2px(activity, 28)) / (len + 1);
				whItem = whItem > Util.dip2px(activity, 60) ? Util.dip2px(activity, 60) : whItem;

				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(whItem, whItem);
				lp.setMargins(margin, margin, 0, margin);

				for (int i = 0; i < len; i++) {
					ImageView img = new ImageView(activity);
					// Each avatar gets its own copy of the params so that the first one can drop
					// its left margin without changing the shared lp used by the arrow.
					LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(lp);
					if (i == 0) {
						itemLp.leftMargin = 0;
					} else {
						itemLp.leftMargin = margin;
					}
					img.setLayoutParams(itemLp);
					fb.displayWithRound(img, list.get(i).getImg(), R.drawable.noavatar_big);
					img.setOnClickListener(new NearPeopleClick(list.get(i).getUserId()));
					nearLayout.addView(img);
				}
				ImageView moreImg = new ImageView(activity);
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

	// One instance per avatar holds that user's id, which is passed to the friend detail screen as
	// "userId".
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

	protected void setListData(String result) {
		// The TypeReference keeps the generic BlogModel type so fastjson can build the data list
		// elements.
		OutputBaseListVo<BlogModel> vo = JSON.parseObject(result, new TypeReference<OutputBaseListVo<BlogModel>>() {
		});
		String flag = vo.getFlag();
		String msg = vo.getMsg();

		if (ErrorCode.SUCCESS.getCode().equals(flag)) {
			if (vo.getDatas() != null && vo.getDatas().size() > 0) {
				// Action types 0 and -1 reset pageNum to 1 and clear the list; the increment below
				// leaves pageNum at 2 after a first page.
				if (0 == actionType
						|| -1 == actionType) {
					pageNum = 1;
					list.clear();
				}
				list.addAll(vo.getDatas());
				pageNum++;
			} else {
				mPullToRefreshListView.setEmptyView(emptyLayout);
				showNoData();
			}
		} else {
			showToast(msg);
		}
		// The message and the dialog hide happen on every outcome: rows, no rows or failure flag.
		mHandler.sendEmptyMessage(BLOG_LIST);
		activity.hideInfoProgressDialog();
	}

	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions count header rows, so with one header, position 2 is list index 1; taps on a
		// header are ignored.
		int headerViewCount = mPullToRefreshListView.getRefreshableView().getHeaderViewsCount();
		if (position >= headerViewCount) {

			BlogModel bean = list.get(position - headerViewCount);

			if (bean != null) {
				Intent intent = new Intent(getActivity(), BlogDetailActivity.class);
				intent.putExtra("blogId", bean.getBlogId());
				startActivityForResult(intent, REQUEST_BLOG);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_BLOG: {
			// Only a RESULT_BLOG reply carrying data is used; other request codes go to the base
			// class.
			if (resultCode == BlogDetailActivity.RESULT_BLOG && data != null) {
				OutputBlogDetailVo outputBlogDetailVo = (OutputBlogDetailVo) data
						.getSerializableExtra("BLOGDETAIL");
				if (outputBlogDetailVo != null) {

					boolean delFlag = data.getBooleanExtra("delete", false);
					if (delFlag) {
						if (list != null) {
							int len = list.size();

							for (int i = 0; i < len; i++) {
								if (outputBlogDetailVo.getBlogId() == list.get(i).getBlogId()) {
									// Only the first blog with the matching id is removed, and the
									// break stops the loop before it indexes past the shortened
									// list.
									list.remove(i);
									break;
								}
							}
						}

						adapter.notifyDataSetChanged();

					} else {
						refreshBlogList(outputBlogDetailVo);
					}

				}
			}
			break;
		}
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	private void refreshBlogList(final OutputBlogDetailVo outputBlogDetailVo) {
		long blogId = outputBlogDetailVo.getBlogId();

		if (list != null) {
			int len = list.size();
			BlogModel blogModel = null;
			// First pass finds the returned blog and copies its per-blog state.
			for (int i = 0; i < len; i++) {
				if (blogId == list.get(i).getBlogId()) {
					blogModel = list.get(i);
					blogModel.setFavorite(outputBlogDetailVo.isFavorite());
					blogModel.setLiked(outputBlogDetailVo.isLiked());
					blogModel.setLikeCount(outputBlogDetailVo.getLikeCount());
					blogModel.setCommentCount(outputBlogDetailVo.getCommentCount());
					break;
				}
			}

			if (blogModel != null) {
				long userId = blogModel.getUserId();
				// Follow state belongs to the author, so the second pass updates every held blog
				// by the same user; if no blog matched, nothing changes but the adapter is still
				// notified.
				for (int i = 0; i < len; i++) {
					if (userId == list.get(i).getUserId()) {
						list.get(i).setFollowed(outputBlogDetailVo.isFollowed());
					}
				}
			}
		}

		adapter.notifyDataSetChanged();
	}
}
