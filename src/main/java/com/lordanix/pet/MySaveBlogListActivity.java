/*
 * Reuses MyBlogListActivity's list screen to show the user's favourite blogs. init replaces the
 * parent's setup with its own title, a BlogListAdapter on a fresh list, and the first request.
 * requestServiceList sends paged requests to the favourites endpoint under the parent's blog-list
 * task id.
 */
package com.lordanix.pet;

import com.lordanix.pet.util.Constants;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import com.lordanix.pet.adapter.BlogListAdapter;
import com.lordanix.pet.model.InputBlogsByUserVo;
import com.lordanix.pet.util.HttpTask;

import java.util.ArrayList;

public class MySaveBlogListActivity extends MyBlogListActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void init(){
		// A new list handed to the adapter; later loads change this same instance.
		list = new ArrayList<>();
		setHeadTitle("我的收藏");
		adapter = new BlogListAdapter(this, list);
		mPullToRefreshListView.setAdapter(adapter);
		mPullToRefreshListView.setOnItemClickListener(this);
		requestServiceList(1, -1);
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void requestServiceList(int pageNo, int paremActionType) {
		if(pageNo == 1 && -1 == paremActionType) {//第一次查询，显示加载进度条
        	showInfoProgressDialog();
        }
		actionType = paremActionType;
		InputBlogsByUserVo inputVo = new InputBlogsByUserVo();
		// begin is a 1-based item offset: with a page size of 10, page 1 starts at 1 and page 3
		// starts at 21.
		inputVo.setBegin((pageNo-1)*PAGE_SIZE+1);
		inputVo.setCount(PAGE_SIZE);
		
        if(task != null){
            task.cancel(true);
        }
        // Reuses the parent's GETBLOGLIST_ID, so the reply is matched under the same id as the
        // parent's blog-list requests.
        task = new HttpTask(this, GETBLOGLIST_ID, this);
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
            task.execute(Constants.FAVORITESBLOGS, inputVo.toString());
        } else {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Constants.FAVORITESBLOGS, inputVo.toString());
        }
	}	
	
}
