/*
 * Loads pages of blog entries from the GETBOLGSBYUSER endpoint into a pull-to-refresh list, opens
 * a detail screen for a tapped entry, and applies that screen's answer back onto the list. init
 * builds the shared list and adapter and asks for page 1. requestServiceList records actionType
 * and starts an HttpTask whose response comes back through onSuccess to setListData, which reads
 * actionType to decide whether to replace or append. onActivityResult either removes a deleted
 * entry or copies favourite, like, comment and follow state into matching entries, then notifies
 * the adapter.
 */
package com.lordanix.pet;

import com.lordanix.pet.util.Constants;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.adapter.SelfBlogListAdapter;
import com.lordanix.pet.model.BlogModel;
import com.lordanix.pet.model.BlogModelListBean;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.InputBlogsByUserVo;
import com.lordanix.pet.model.OutputBlogDetailVo;
import com.lordanix.pet.util.HttpTask;

import java.util.ArrayList;
import java.util.List;

public class MyBlogListActivity  extends PullRefreshListViewActivity implements AdapterView.OnItemClickListener{

	private final String LOG_TAG = "MyBlogListActivity";

	/**
	 * Request id given to HttpTask; onSuccess uses it to route only this list's responses to
	 * setListData.
	 */
	protected static final int GETBLOGLIST_ID = 1;

	/**
	 * Request code for the detail screen, matched again in onActivityResult.
	 */
	private static final int REQUEST_BLOG = 0x65;

	/**
	 * The same instance is held by SelfBlogListAdapter, so it is changed in place and the adapter
	 * redraws after notifyDataSetChanged.
	 */
	protected List<BlogModel> list;

	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
	}

	protected void init() {
		// The list must exist before the adapter is built, because the adapter is handed this
		// exact instance.
		list = new ArrayList<BlogModel>();
		setHeadTitle("我的宠吾秀");
		adapter = new SelfBlogListAdapter(this,list);
		mPullToRefreshListView.setAdapter(adapter);
		mPullToRefreshListView.setOnItemClickListener(this);
		findViewById(R.id.teambuy_share).setOnClickListener(this);
		// Page 1 with action type -1 marks the first load, which shows the progress dialog and
		// replaces the list contents.
		requestServiceList(1, -1);
	}


	@Override
	public void onSuccess(int reqId, String result) {
		if(reqId==GETBLOGLIST_ID) {
			setListData(result);
		}
	}

	protected void setListData(String result) {
		hideInfoProgressDialog();

		BlogModelListBean vo = JSON.parseObject(result,BlogModelListBean.class);
		String flag = vo.getFlag();
		String msg = vo.getMsg();
		if (ErrorCode.SUCCESS.getCode().equals(flag)) {
			// A missing or empty page leaves the list and pageNum as they were.
			if (vo.getDatas() != null && vo.getDatas().size() > 0) {
				// Action types 0 and -1 replace the contents; any other type appends. Example: a
				// refresh that returns 10 items resets pageNum to 1, clears the list, adds the 10,
				// then pageNum becomes 2.
				if (actionType == 0 || actionType == -1) {
					pageNum = 1;
					list.clear();
				}
				list.addAll(vo.getDatas());
				pageNum++;
			}else{
				showNoData();
			}
		}else{
			showToast(msg);
		}
		// Sent on the success, empty and error paths alike, so each response signals refresh
		// completion once.
		mHandler.sendEmptyMessage(REFRESHCOMPLETE);
	}

	@SuppressLint("NewApi") 
	protected void requestServiceList(int pageNo, int paremActionType){
		if (pageNo == 1 && paremActionType == -1) {
			showInfoProgressDialog();
		}
		actionType = paremActionType;
		InputBlogsByUserVo vo = new InputBlogsByUserVo(); 
		// begin is 1-based: with a PAGE_SIZE of 10, page 3 gives begin 21 and count 10.
		vo.setBegin((pageNo-1)*PAGE_SIZE+1);
		vo.setCount(PAGE_SIZE);
		// Any earlier request still in flight is cancelled before task is replaced by the new one.
		if (task != null)
			task.cancel(true);
		task = new HttpTask(this, GETBLOGLIST_ID, this);
		// From Honeycomb on, AsyncTask.execute runs tasks one at a time, so the thread pool
		// executor is named explicitly there.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			task.execute(Constants.GETBOLGSBYUSER, vo.toString());
		} else {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,  Constants.GETBOLGSBYUSER, vo.toString()); 
		}	
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// ListView positions count header rows, so the header count is subtracted to index list
		// and taps on headers are ignored. Example: with one header, position 3 maps to list index
		// 2.
		int headerCount = mPullToRefreshListView.getRefreshableView().getHeaderViewsCount();
		if(position >= headerCount) {
			BlogModel bean = list.get(position - headerCount);
			if(bean != null){
				Intent intent = new Intent(this, BlogDetailActivity.class);
				intent.putExtra("blogId", bean.getBlogId());
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, REQUEST_BLOG);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode)
		{
		case REQUEST_BLOG:
			// The detail screen must answer with RESULT_BLOG as the result code, with a
			// BLOGDETAIL extra and an optional delete flag. Anything else is ignored.
			if(resultCode == BlogDetailActivity.RESULT_BLOG && data!= null) {
				OutputBlogDetailVo outputBlogDetailVo = (OutputBlogDetailVo) data.getSerializableExtra("BLOGDETAIL");
				if(outputBlogDetailVo != null) {
					boolean delFlag = data.getBooleanExtra("delete", false);
					// Only the first entry with the same blogId is removed; the loop breaks right
					// away, so the shrinking size never shifts the indexes it reads.
					if(delFlag) {
						if(list != null) {
							int len = list.size();
							for (int i = 0; i < len; i++) {
								if(outputBlogDetailVo.getBlogId() == list.get(i).getBlogId()) {
									list.remove(i);
									break;
								}
							}
						}
						adapter.notifyDataSetChanged();
					}else {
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

	/**
	 * Copies favourite, liked and comment count onto the first entry with a matching blogId, then
	 * sets the followed state on every entry that has that entry's userId. If no entry matches,
	 * only the adapter refresh happens.
	 */
	private void refreshBlogList(OutputBlogDetailVo outputBlogDetailVo) {
		long blogId = outputBlogDetailVo.getBlogId();
		BlogModel blogModel = null;
		if(list != null) {
			int len = list.size();
			for (int i = 0; i < len; i++) {
				if(blogId == list.get(i).getBlogId()) {
					blogModel = list.get(i);
					blogModel.setFavorite(outputBlogDetailVo.isFavorite());
					blogModel.setLiked(outputBlogDetailVo.isLiked());
					blogModel.setCommentCount(outputBlogDetailVo.getCommentCount());
					break;
				}
			}

			if(blogModel != null) {
				long userId = blogModel.getUserId();
				for (int i = 0; i < len; i++) {
					if(userId == list.get(i).getUserId()) {
						list.get(i).setFollowed(outputBlogDetailVo.isFollowed());
					}
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}
}
