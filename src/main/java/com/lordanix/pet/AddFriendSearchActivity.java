/*
 * Searches users by a typed key and lists the matches. Picking a match opens that user's detail
 * screen, or, when the screen is launched with from set to atFriend, hands the user back to the
 * caller. A search starts from the search button, from the keyboard send or enter key, or at once
 * when the launching intent carries a searchKey; each path sets searchKey and then calls doSearch.
 * doSearch runs an HttpTask with this activity as listener, and onSuccess or onException then
 * updates the shared list, adapter, empty view and result hint.
 */
package com.lordanix.pet;

import com.lordanix.pet.util.Constants;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.adapter.NearbyMemberAdapter;
import com.lordanix.pet.model.AtFriendFollowBean;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.InputSearchUserByNameVo;
import com.lordanix.pet.model.NearbyPeopleBean;
import com.lordanix.pet.model.OutputUsersByAreaCodeVo;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.LogUtil;
import com.lordanix.pet.util.Util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

@TargetApi(11)
public class AddFriendSearchActivity extends BaseActivity implements HttpTaskListener {
	private final String LOG_TAG = "AddFriendSearchActivity";
	private EditText mInput;
	private TextView mSearchBtn;
	private PullToRefreshListView mListView;
	private NearbyMemberAdapter adapter;
	private List<OutputUsersByAreaCodeVo> list;
	private LinearLayout searchAlert;
	private View mEmptyView;
	private LinearLayout mEmptyLayout;
	private final int TASK_ID = 1;
	private final int MAX_SIZE = 200;
	private HttpTask task;
	private String searchKey;
	private String from;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_friend_search_layout);
		initView();
		initData();
	}

	private void initView() {
		setHeadTitle("搜索好友");
		mInput = (EditText) findViewById(R.id.search_input);
		mSearchBtn = (TextView) findViewById(R.id.btn_search);
		mSearchBtn.setOnClickListener(this);
		searchAlert = (LinearLayout) findViewById(R.id.search_alert);
		((TextView) findViewById(R.id.search_head_title)).setText("请输入手机号或昵称进行搜索");
		mListView = (PullToRefreshListView) findViewById(R.id.add_friend_search_list);
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list view counts a header row ahead of the data, so position 1 maps to list
				// item 0.
				OutputUsersByAreaCodeVo vo = list.get(position - 1);
				if ("atFriend".equals(from)) {
					AtFriendFollowBean bean = new AtFriendFollowBean();
					bean.setImg(vo.getImg());
					bean.setNickName(vo.getNickName());
					bean.setUserId(vo.getUserId());
					bean.setSex(vo.getSex());
					bean.setPetNickName(vo.getPetNickName());
					// The launching intent is reused as the result, so the caller gets its own
					// extras back plus the picked user under bean.
					Intent data = getIntent();
					data.putExtra("bean", bean);
					setResult(RESULT_OK, data);
					finish();
				} else {
					Intent toDetail = new Intent(AddFriendSearchActivity.this, PetFriendDetailActivity.class);
					toDetail.putExtra("userId", vo.getUserId());
					startActivity(toDetail);
				}

			}
		});

		mInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Accepts both the keyboard send action and a hardware enter key; event can be
				// null for keyboard actions, hence the null check.
				if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					String temp = mInput.getText().toString().trim();
					if (Util.isEmpty(temp)) {
						showToast("请输入昵称");
					} else {
						searchKey = temp;
						doSearch();
					}
					// Returning true consumes the action even when the input is empty and no
					// search runs.
					return true;
				}
				return false;
			}
		});
		// The empty view is inflated once here and attached to the list only when a search comes
		// back with nothing.
		mEmptyView = LayoutInflater.from(this).inflate(R.layout.exchange_empty, null);
		mEmptyLayout = (LinearLayout) mEmptyView.findViewById(R.id.empty_ll);
	}

	private void initData() {
		from = getIntent().getStringExtra("from");
		list = new ArrayList<OutputUsersByAreaCodeVo>();
		adapter = new NearbyMemberAdapter(this, list);
		mListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// A searchKey extra starts a search right away, with the key shown in the input.
		searchKey = getIntent().getStringExtra("searchKey");
		if (Util.isNotEmpty(searchKey)) {
			mInput.setText(searchKey);
			doSearch();
		}
	}

	private void doSearch() {
		showInfoProgressDialog();
		searchAlert.setVisibility(View.GONE);
		// A new search replaces the previous task, and the old one is cancelled with interruption
		// allowed.
		if (task != null) {
			task.cancel(true);
		}
		task = new HttpTask(this, TASK_ID, this);
		// The request body is the string form of this object, carrying the key and a cap of 200
		// results.
		InputSearchUserByNameVo vo = new InputSearchUserByNameVo();
		vo.setCount(MAX_SIZE);
		vo.setUserName(searchKey);
		// Before Honeycomb, execute already runs tasks in parallel; from Honeycomb on it is
		// serial, so the thread pool executor keeps this task from waiting behind other
		// AsyncTasks.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			task.execute(Constants.SEARCH_FRIEND, vo.toString());
		} else {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Constants.SEARCH_FRIEND, vo.toString());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search:
			String temp = mInput.getText().toString().trim();
			if (Util.isEmpty(temp)) {
				showToast("请输入搜索内容");
			} else {
				searchKey = temp;
				doSearch();
			}
			break;
		default:
			super.onClick(v);
			break;

		}
	}

	@Override
	public void onSuccess(int taskId, String result) {
		hideInfoProgressDialog();
		try {
			NearbyPeopleBean bean = JSON.parseObject(result, NearbyPeopleBean.class);
			// Only a SUCCESS flag replaces the list; any other flag shows the server message and
			// leaves the previous results in place.
			if (ErrorCode.SUCCESS.getCode().equals(bean.getFlag())) {
				list.clear();
				if (bean.getDatas() != null) {
					list.addAll(bean.getDatas());
				}
				// A null or empty data list shows the no-result message; otherwise the hint above
				// the results is shown.
				if (bean.getDatas() == null || bean.getDatas().size() == 0) {
					showEmptyLayout();
				} else {
					searchAlert.setVisibility(View.VISIBLE);
				}
			} else {
				showToast(bean.getMsg());
			}
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			// A reply that fails to parse, or that parses to null, lands here and is shown like an
			// empty result.
			showEmptyLayout();
			LogUtil.e(LOG_TAG, "onSuccess", e);
		}
		LogUtil.e(LOG_TAG, result);
	}

	/**
	 * 显示无数据提示
	 */
	protected void showEmptyLayout() {
		// The list view shows this view only while the adapter has no items.
		mListView.setEmptyView(mEmptyView);
		setEmptyMsg("抱歉，没有找到符合条件的好友！");
		mEmptyLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 提示信息
	 */
	private void setEmptyMsg(String msg) {
		((TextView) mEmptyView.findViewById(R.id.show_msg)).setText(msg);
	}

	@Override
	public void onException(int taskId) {
		hideInfoProgressDialog();
		// After a failed request the hint is hidden, but the earlier results stay in the list.
		searchAlert.setVisibility(View.GONE);
	}

}
