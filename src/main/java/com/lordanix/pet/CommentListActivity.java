/*
 * Shows a paged list of comments fetched in pages of 10 from a 1-based offset held in begin. A
 * request is sent only when Util.getUser() returns a user; otherwise the progress indicators are
 * just closed. A pull from the end of the list loads the next page and advances begin. A pull-down
 * resets begin to 1, so the next result replaces the list. Tapping a row opens BlogDetailActivity
 * for that comment's blog.
 */
package com.lordanix.pet;

import com.lordanix.pet.util.Constants;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.adapter.CommentListAdapter;
import com.lordanix.pet.model.Comment;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.InputUnreadCommentsVo;
import com.lordanix.pet.model.OutputUnreadCommentsVo;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.Util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @程序名: CommentListActivity.java
 * @描述: 评论列表
 * 
 */
public class CommentListActivity extends BaseActivity implements
		HttpTaskListener, AdapterView.OnItemClickListener{

	private static final String LOG_TAG = "CommentListActivity";

	private static final int TASK_GET_LIST = 0;

	private List<Comment> listComment;
	
	private LinearLayout emptyButton;

	private PullToRefreshListView commentListView;
	private CommentListAdapter commentListAdapter;

	/**
	 * A value of 1 marks a first page, for which onSuccess replaces the list instead of appending
	 * to it.
	 */
	private int begin = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_list_activity);
		initView();
		showInfoProgressDialog();
		doSearch();
	}

	/**
	 * @方法名: doSearch
	 * @描述: 搜索
	 */
	private void doSearch(){
		// When no user is available no request is sent, but the refresh indicator and dialog are
		// still closed so they do not stay up.
		if(Util.getUser() != null){
			HttpTask task = new HttpTask(this, TASK_GET_LIST, this);
			InputUnreadCommentsVo  inputUnreadCommentsVo =new InputUnreadCommentsVo();
			inputUnreadCommentsVo.setBegin(begin);
			inputUnreadCommentsVo.setCount(10);
			task.execute(Constants.GET_COMMENT_LIST_NOPIC, inputUnreadCommentsVo.toString());
		} else {
			commentListView.onRefreshComplete();
			hideInfoProgressDialog();
		}
	}

	/**
	 * @方法名: initView
	 * @描述: 初始化
	 */
	private void initView() {
		listComment = new ArrayList<Comment>();
		
		emptyButton = (LinearLayout) findViewById(R.id.empty);
		emptyButton.setOnClickListener(this);
		findViewById(R.id.empty_button).setOnClickListener(this);
		findViewById(R.id.btn_return).setOnClickListener(this);
		
		commentListView = (PullToRefreshListView) findViewById(R.id.comment_list);
		// Only pulling from the end is enabled, so users trigger onPullUpToRefresh to load the
		// next page.
		commentListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		commentListAdapter = new CommentListAdapter(listComment, this);
		commentListView.setOnItemClickListener(this);
		commentListView.setAdapter(commentListAdapter);
		commentListView.setOnRefreshListener(new MyOnRefreshListener());

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.empty:
		case R.id.empty_button:
			empty();
			break;
		case R.id.btn_return:
			finish();
			break;
		default:
			super.onClick(v);
			break;
		}
	}
	
	

	/**
	 * Clears only the local list and leaves begin unchanged, so the next pull continues after the
	 * rows already fetched.
	 */
	public void empty() {
		listComment.clear();
		commentListAdapter.notifyDataSetChanged();
		showToast("评论已清空");
	}

	@Override
	public void onSuccess(int id, String result) {
		if (id == TASK_GET_LIST) {
			// The indicators close before parsing, so they end whether the flag reports success or
			// failure.
			commentListView.onRefreshComplete();
			hideInfoProgressDialog();
			OutputUnreadCommentsVo outputUnreadCommentsVo=JSON.parseObject(result, OutputUnreadCommentsVo.class);
			if (outputUnreadCommentsVo!=null) {
				String flag=outputUnreadCommentsVo.getFlag();
				if (ErrorCode.SUCCESS.getCode().equals(flag)) {
					if (begin == 1) {
						listComment.clear();
					}
					listComment.addAll(outputUnreadCommentsVo.getData());
					commentListAdapter.notifyDataSetChanged();
					// Next page starts after the rows received: 10 rows from begin 1 gives begin 11.
					begin += outputUnreadCommentsVo.getData().size();
					if (outputUnreadCommentsVo.getData().size() == 0) {
						// begin was already moved past the rows loaded, so it is 1 only when nothing has
						// ever loaded.
						if (begin != 1) {
							showShortToast("数据加载完成");
						} else {
							showShortToast("暂无最新评论");
						}
					}
				} else {
					// On a non-success flag the server message is shown, and both the list and
					// begin stay as they were.
					showToast(outputUnreadCommentsVo.getMsg());
				}				
			}
		}
		
	}

	@Override
	public void onException(int id) {
		if (id == TASK_GET_LIST) {
			commentListView.onRefreshComplete();
			hideInfoProgressDialog();
			showToast("请求接口异常，请稍后再试");
		}
	}

	/**
	 * @程序名: CommentListActivity.java
	 * @描述: 刷新监听器
	 * 
	 */
	class MyOnRefreshListener implements
			PullToRefreshBase.OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// Restarting at 1 makes the reply replace the list instead of appending to it.
			begin = 1;
			doSearch();
		}

		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			doSearch();
		}

	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The clicked position is one ahead of the list index, so row 1 maps to listComment[0].
		// The blog id is parsed with Long.valueOf before it is passed on.
		if (listComment !=null&&listComment.get(position-1)!=null) {
			long blogId=Long.valueOf(listComment.get(position-1).getBlogId());
			Intent intent=new Intent(CommentListActivity.this,BlogDetailActivity.class);
			intent.putExtra("blogId", blogId);
			startActivity(intent);
		}
	}
}
