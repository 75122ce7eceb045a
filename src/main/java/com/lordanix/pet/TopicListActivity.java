/*
 * Shows a paged list of blog posts for one topic, with pull-down to reload and pull-up to load the
 * next page. requestList sends the topic id, the begin offset and the page size through an
 * HttpTask. onSuccess or onException then update the shared list, the begin offset and the header
 * labels. Tapping a post opens its detail screen for a result, and onActivityResult either removes
 * the deleted post or copies its new state into the list. The adapter reads list directly, so
 * every change is followed by notifyDataSetChanged.
 */
package com.lordanix.pet;

import com.lordanix.pet.util.Constants;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.adapter.BlogListAdapter;
import com.lordanix.pet.model.BlogModel;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.InputBlogsByTopicVo;
import com.lordanix.pet.model.OutputBlogDetailVo;
import com.lordanix.pet.model.TopicDetailListBean;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.LogUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

@TargetApi(11)
public class TopicListActivity extends BaseActivity implements
		HttpTaskListener {
	private HttpTask hotTopicTask;
	private PullToRefreshListView mListView;
	private BlogListAdapter adapter;
	private List<BlogModel> list;
	private long topicId;
    private TextView mTopNameInNumLbl;
	private TextView mTopNameLbl;
	private final String LOG_TAG = "TopicListActivity";
	
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.topic_list_layout);
		// The topic id arrives as a string extra; a missing or non-numeric value makes parseLong
		// throw before any view is set up.
		topicId = Long.parseLong(getIntent().getStringExtra("topicId"));
		initView();
		initData();
	}

	private void initView() {
		mListView = (PullToRefreshListView) findViewById(R.id.topic_listview);
		// BOTH allows pulling from the top and from the bottom, which reach onPullDownToRefresh
		// and onPullUpToRefresh.
		mListView.setMode(Mode.BOTH);
		mListView.setOnRefreshListener(new MyOnRefreshListener());
		mListView.getFooterLayout().setPullLabel("上拉加载更多");
		mListView.getHeaderLayout().setPullLabel("下拉刷新数据");
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click position is one past the list index, so position 1 reads list index 0.
				BlogModel model = list.get(position - 1);
				Intent intent = new Intent();
				intent.setClass(TopicListActivity.this, BlogDetailActivity.class);
				intent.putExtra("blogId", model.getBlogId());
				startActivityForResult(intent, REQUEST_BLOG);
			}
		});
		mTopNameInNumLbl = (TextView) findViewById(R.id.topic_in_num);
		mTopNameLbl = (TextView) findViewById(R.id.topic_name_lbl);
		setHeadTitle("话题详情");
	}
	private static final int REQUEST_BLOG = 101;
	/**
	 * 返回结果处理
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_BLOG:// 回调
			// The detail screen must return RESULT_BLOG (101) as its result code, or the result
			// is ignored.
			if (resultCode == BlogDetailActivity.RESULT_BLOG) {
				if (data != null) {
					OutputBlogDetailVo outputBlogDetailVo = (OutputBlogDetailVo) data.getSerializableExtra("BLOGDETAIL");
					if (outputBlogDetailVo != null) {
						boolean delFlag = data.getBooleanExtra("delete", false);
						if(delFlag) {//删除了该条微博
							if(list != null){
								// Only the first post with the returned id is removed; the loop
								// breaks right after the removal, so the shifted indexes and the
								// old length are not used again.
								for (int i = 0, len = list.size(); i < len; i++) {
									if (outputBlogDetailVo.getBlogId() == list.get(i).getBlogId()) {
										list.remove(i);
										break;
									}
								}
							}
							adapter.notifyDataSetChanged();
						} else {
							refreshBlogList(outputBlogDetailVo);// 最外部列表中的信息更新
						}
					}
				}
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}
	

	/**
	 * 从详情页返回时更新列表中的微博信息
	 * @param outputBlogDetailVo
	 */
	private void refreshBlogList(OutputBlogDetailVo outputBlogDetailVo) {
		// First the matching post takes the detail screen's favorite, liked and comment count
		// values. Then every post by the same author gets the followed flag, so all of that
		// author's rows agree. If no post matches, nothing changes, but the adapter is still
		// refreshed.
		long blogId = outputBlogDetailVo.getBlogId();
		if (list != null) {
			BlogModel blogModel = null;
			for (int i = 0, len = list.size(); i < len; i++) {
				if (blogId == list.get(i).getBlogId()) {
					blogModel = list.get(i);
					blogModel.setFavorite(outputBlogDetailVo.isFavorite());
					blogModel.setLiked(outputBlogDetailVo.isLiked());
					blogModel.setCommentCount(outputBlogDetailVo.getCommentCount());
					break;
				}
			}
			if(blogModel != null) {
				long userId = blogModel.getUserId();
				for (int i = 0, len = list.size(); i < len; i++) {
					if(userId == list.get(i).getUserId()) {
						list.get(i).setFollowed(outputBlogDetailVo.isFollowed());
					}
				}
			}
			
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {

		list = new ArrayList<BlogModel>();
		adapter = new BlogListAdapter(this, list);
		mListView.setAdapter(adapter);
		requestList();

	}

	/**
	 * 列表刷新监听
	 */
	class MyOnRefreshListener implements OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-down restarts at offset 1; onSuccess clears the old rows only when this first
			// page comes back with data.
			begin = 1;
			requestList();
		}
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// The offset moves on only when rows are already loaded, so with a page size of 10,
			// begin goes 1, 11, 21. On an empty list the first page is requested again.
			if (list.size() > 0) {
				begin += PAGE_SIZE;
			}
			requestList();
		}
		
	}

	/**
	 * begin is the 1-based offset of the next request. When a later page fails or comes back
	 * empty, it is moved back by PAGE_SIZE. BLOG_LIST is the task id that onSuccess switches on,
	 * not a size.
	 */
	private int begin = 1;
	private int PAGE_SIZE = 10;
	private static final int BLOG_LIST = 10;

	/**
	 * 请求接口
	 */
	private void requestList() {
		
		// The progress dialog is shown only for the first load into an empty list; later loads
		// rely on the pull indicator.
		if (list.size() == 0 && begin == 1) {
			showInfoProgressDialog();
		}
		
		InputBlogsByTopicVo vo = new InputBlogsByTopicVo();
		vo.setBegin(begin);
		vo.setCount(PAGE_SIZE);
		vo.setTopicId(topicId);
		
		// An earlier task is cancelled before the new one is made, so hotTopicTask only ever holds
		// the latest request.
		if (hotTopicTask != null) {
			hotTopicTask.cancel(true);
		}
		hotTopicTask = new HttpTask(this, BLOG_LIST, this);
		// From Honeycomb on, AsyncTask runs tasks one at a time by default, so the thread pool
		// executor lets this request run without waiting behind other tasks.
		if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
			hotTopicTask.execute(Constants.GET_TOPIC_DETAIL, vo.toString());
		} else {
			hotTopicTask.executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, Constants.GET_TOPIC_DETAIL,
					vo.toString());
		}
	}

	@Override
	public void onSuccess(int id, String result) {
		switch (id) {
		case BLOG_LIST:

			TopicDetailListBean topic = JSON.parseObject(result,
					TopicDetailListBean.class);
			String flag = topic.getFlag();
			String msg = topic.getMsg();
			if (ErrorCode.SUCCESS.getCode().equals(flag)) {
				mTopNameLbl.setText("#" +topic.getTopicName() + "#");
	    		mTopNameInNumLbl.setText(topic.getBlogCount() + "人参与");
				// A first page with rows replaces the list and later pages are appended; a first
				// page with no rows leaves the old rows in place.
				if (topic.getDatas().size() > 0) {
					if (begin == 1) {
						// 刷新第一页时清空列表
						list.clear();
					}
					list.addAll(topic.getDatas());
				} else {// 因为没有返回数据 所以是到顶了 或者底了
					if (begin > 1) {
						begin = begin - PAGE_SIZE;// 保持之前的位置 请求不成功
					}
				}
			} else if ("10-00".equals(flag)) {
				showToast(msg);
			} else {
				showToast(getString(R.string.error_msg_26));// 获取话题失败
			}
			// A failed response also undoes the page advance; for example begin 11 goes back to 1,
			// so the next pull-up asks for offset 11 again.
			if (!ErrorCode.SUCCESS.getCode().equals(flag) && begin > 1) {
				begin = begin - PAGE_SIZE;
			}
			Log.e("", result);
			// The pull indicator is reset and the adapter refreshed whether the response succeeded
			// or not.
			mListView.onRefreshComplete();
			adapter.notifyDataSetChanged();
			hideInfoProgressDialog();
			LogUtil.d("PULL_FROM_END", "PULL_FROM_END");
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onException(int id) {
		// The progress UI is reset and a failed page advance is undone. The list keeps its current values.
		if (begin > 1) {
			begin = begin - PAGE_SIZE;
		}
		hideInfoProgressDialog();
		mListView.onRefreshComplete();
	}
	

	
}
