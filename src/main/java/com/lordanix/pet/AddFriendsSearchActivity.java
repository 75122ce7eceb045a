/*
 * Lets the user search for other users by nickname and shows the matches in a list. A search
 * starts from the keyboard action or the search button; both check the input and call doSearch,
 * which sends a background HttpTask whose result comes back through onSuccess or onException. The
 * list field is shared with the adapter, so onSuccess edits it in place and then notifies the
 * adapter. When launched with the "from" extra set to "atFriend", tapping a match returns it to
 * the caller; otherwise it opens that user's detail screen.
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
public class AddFriendsSearchActivity extends BaseActivity implements
		HttpTaskListener {

	private final String LOG_TAG = "AddFriendsSearchActivity";
	private PullToRefreshListView mListView;
	private EditText mInput;
	private TextView mSearchBtn;
	/**
	 * The adapter holds this same instance, so it must be edited in place and never reassigned.
	 */
	private List<OutputUsersByAreaCodeVo> list;
	private NearbyMemberAdapter adapter;
	private HttpTask task;
	private final int TASK_ID = 1;
	/**
	 * Upper bound on how many matches the server is asked to return.
	 */
	private final int MAX_SIZE = 200;
	private String searchKey;
	private LinearLayout mEmptyLayout;
	private View mEmptyView;

	/**
	 * Read from the launching intent in initData; decides what an item tap does.
	 */
	private String from;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_friends_search_layout);
		initView();
		initData();
	}

	private void initView() {
		setHeadTitle("搜索好友");
		mInput = (EditText) findViewById(R.id.search_input);
		mSearchBtn = (TextView) findViewById(R.id.search_btn);
		mSearchBtn.setOnClickListener(this);
		mListView = (PullToRefreshListView) findViewById(R.id.add_friend_search_list);
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// List positions are offset by one from indices in list, so position 1
						// maps to entry 0.
						OutputUsersByAreaCodeVo temp = list.get(position - 1);
						if ("atFriend".equals(from)) {// 添加@好友列表
							AtFriendFollowBean bean = new AtFriendFollowBean();
							bean.setImg(temp.getImg());
							bean.setNickName(temp.getNickName());
							bean.setUserId(temp.getUserId());
							bean.setSex(temp.getSex());
							bean.setPetNickName(temp.getPetNickName());
							// Reuses the launching intent as the result, so the caller gets back
							// its own extras plus "bean".
							Intent returnIntent = getIntent();
							returnIntent.putExtra("bean", bean);
							setResult(RESULT_OK, returnIntent);
							finish();
						} else {// 进入PetFriendDetailActivity
							Intent mIntent = new Intent(
									AddFriendsSearchActivity.this,
									PetFriendDetailActivity.class);
							mIntent.putExtra("userId", temp.getUserId());
							startActivity(mIntent);
						}
					}
				});
		mInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Handles both the IME send action and a hardware Enter key, and returns true to
				// consume the event even when the input is empty.
				if (actionId == EditorInfo.IME_ACTION_SEND
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					String temp = mInput.getText().toString().trim();
					if (Util.isEmpty(temp)) {
						showToast("请输入昵称");
					} else {
						searchKey = temp;
						doSearch();
					}
					return true;
				}
				return false;
			}
		});
		mEmptyView = LayoutInflater.from(this).inflate(R.layout.exchange_empty,
				null);
		mEmptyLayout = (LinearLayout) mEmptyView.findViewById(R.id.empty_ll);
	}

	private void initData() {
		from = getIntent().getStringExtra("from");
		list = new ArrayList<OutputUsersByAreaCodeVo>();
		adapter = new NearbyMemberAdapter(this, list);
		mListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_btn:
			String temp = mInput.getText().toString().trim();
			if (Util.isEmpty(temp)) {
				showToast("请输入昵称");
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

	/**
	 * Shows the progress dialog first, which onSuccess or onException later hides. Any earlier
	 * task is cancelled before a new one is created under the same TASK_ID.
	 */
	private void doSearch() {
		showInfoProgressDialog();
		if (task != null) {
			task.cancel(true);
		}
		task = new HttpTask(this, TASK_ID, this);
		InputSearchUserByNameVo param = new InputSearchUserByNameVo();
		param.setCount(MAX_SIZE);
		param.setUserName(searchKey);
		// executeOnExecutor only exists from API 11, which is why the class carries
		// @TargetApi(11); older devices fall back to plain execute.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			task.execute(
					Constants.SEARCH_FRIEND,
					param.toString());
		} else {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					Constants.SEARCH_FRIEND,
					param.toString());
		}
	}

	protected void showListLayout() {
		mListView.setVisibility(View.VISIBLE);
	}

	protected void showEmptyLayout() {
		// Registers the inflated empty view with the list so it appears only while the adapter has
		// no rows.
		mListView.setEmptyView(mEmptyView);
		this.setEmptyMsg("抱歉，没有找到符合条件的好友！");
		mEmptyLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置空布局文字内容
	 */
	private void setEmptyMsg(String msg) {
		TextView tx = (TextView) mEmptyView
				.findViewById(R.id.show_msg);
		tx.setText(msg);
	}

	@Override
	public void onSuccess(int taskId, String result) {
		hideInfoProgressDialog();
		try {
			NearbyPeopleBean temp = JSON.parseObject(result,
					NearbyPeopleBean.class);
			if (ErrorCode.SUCCESS.getCode().equals(temp.getFlag())) {
				list.clear();
				if (temp.getDatas() != null) {
					list.addAll(temp.getDatas());
				}
				if (temp.getDatas() == null || temp.getDatas().size() == 0) {
					showEmptyLayout();
				}
			} else {
				showToast(temp.getMsg());
			}
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			showEmptyLayout();
			LogUtil.e(LOG_TAG, "onSuccess", e);
		}
		LogUtil.e(LOG_TAG, result);
	}

	@Override
	public void onException(int taskId) {
		hideInfoProgressDialog();
	}

}
