/*
 * Shows one topic. It takes a topic name from the launching intent, fetches the topic's details by
 * that name, and only after that succeeds loads the topic's blog posts page by page into a
 * pull-to-refresh list. The topic-info handler replaces topicId with the server's id before the
 * first list request, so list paging depends on that order. The shared begin offset moves by
 * PAGE_SIZE on pull-up and is moved back when a page comes back empty or fails. Follow and
 * unfollow requests return to the same onSuccess callback, told apart by request id, and the
 * follow state is handed back to the caller on leaving.
 */
package com.lordanix.pet;

import com.lordanix.pet.util.Constants;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.adapter.BlogListAdapter;
import com.lordanix.pet.fragment.PetTopicFragment;
import com.lordanix.pet.model.BlogModel;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.InputBlogsByTopicVo;
import com.lordanix.pet.model.InputTopicInfoByNameVo;
import com.lordanix.pet.model.OutputBaseVo;
import com.lordanix.pet.model.OutputBlogDetailVo;
import com.lordanix.pet.model.OutputTopicInfoByNameVo;
import com.lordanix.pet.model.TopicDetailListBean;
import com.lordanix.pet.provider.TopicProvider;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.LogUtil;
import com.lordanix.pet.util.Util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 话题列表详情
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class TopicMainListActivity extends BaseActivity implements HttpTaskListener {

	private final String LOG_TAG = TopicMainListActivity.class.getSimpleName()
			.toString();

	private PullToRefreshListView // 列表视图
			mListView;
	private FinalBitmap fb;

	private OutputTopicInfoByNameVo info;
	private HttpTask topicInfoTask;
	/**
	 * Request ids echo back to onSuccess and onException to tell responses apart, so they must
	 * differ from each other and from BLOG_LIST; REQUEST_BLOG is instead the request code for the
	 * blog detail screen.
	 */
	private static final int TOPIC_INFO = 11;
	private static final int FOLLOW_ID = 12;
	private static final int UNFOLLOW_ID = 13;
	private static final int REQUEST_BLOG = 101;

	private TextView subjct_tv, name_tv, weiguan_tv;
	private ImageView topic_image;
	// -----列表数据------
	private int begin = 1;
	// 每页数据量
	private int PAGE_SIZE = 10;

	private BlogListAdapter adapter;
	// list数据
	private List<BlogModel> list;
	private HttpTask hotTopicTask;

	private TextView mTopNameLbl, mTopNameInNumLbl;

	private static final int BLOG_LIST = 10;
	/**
	 * Seeded from the intent extra but overwritten by the server id when topic info arrives; while
	 * it is 0, follow clicks are ignored.
	 */
	private long topicId;

	private String topicName;

	private TextView headText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topic_list_layout);
		fb = FinalBitmap.create(this);
		topicId = getIntent().getLongExtra("topicId", 0);
		String tempTopicName = getIntent().getStringExtra("topicName");
		// A data string such as key=cats is split on '=' and the part after the first '=' becomes
		// the name; it takes precedence over the topicName extra.
		String dataString = getIntent().getDataString();
		String[] tempStrings = null;
		if (!Util.isEmpty(dataString)) {
			tempStrings = dataString.split("=");
		}
		if (tempStrings != null && tempStrings.length > 1
				&& !Util.isEmpty(tempStrings[1])) {
			topicName = tempStrings[1];
		} else if (!Util.isEmpty(tempTopicName)) {
			topicName = tempTopicName;
		}
		initView();
		if (!Util.isEmpty(topicName)) {
			// replaceAll strips every '#', not just the leading one, so "#cats#" becomes "cats".
			if (topicName.startsWith("#")) {
				topicName = topicName.replaceAll("#", "");
			}
			// Names longer than 9 characters set both side margins of the title view to 180.
			if (topicName.length()>9) {
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) headText.getLayoutParams();
				params.rightMargin =180;
				params.leftMargin = 180;
				headText.setLayoutParams(params);
			}
			setHeadTitle("#" + topicName + "#");
			// When no name could be resolved, no request is made and the list stays empty.
			initData();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		String tpname = null;
		String tempTopicName = intent.getStringExtra("topicName");
		String data = intent.getDataString();
		String[] tempStrings = null;
		if (!Util.isEmpty(data)) {
			tempStrings = data.split("=");
		}

		if (tempStrings != null && tempStrings.length > 1
				&& !Util.isEmpty(tempStrings[1])) {
			tpname = tempStrings[1];
		} else if (!Util.isEmpty(tempTopicName)) {
			tpname = tempTopicName;
		}
		if (!Util.isEmpty(tpname)) {
			if (tpname.startsWith("#")) {
				tpname = tpname.replaceAll("#", "");
			}
			// Only a different topic triggers a reload; begin goes back to 1 so the first
			// successful page clears the old topic's rows.
			if (!tpname.equals(topicName)) {
				topicName = tpname;
				begin = 1;
				setHeadTitle("#" + topicName + "#");
				initData();
			}
		}
	}

	private void initView() {
		headText = (TextView) findViewById(R.id.head_title);
		mListView = (PullToRefreshListView) findViewById(R.id.topic_listview);
		// BOTH enables pull-down refresh and pull-up paging, which MyOnRefreshListener handles.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setOnRefreshListener(new MyOnRefreshListener());
		mListView.getFooterLayout().setPullLabel("上拉加载更多");
		mListView.getHeaderLayout().setPullLabel("下拉刷新数据");
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Subtracts one so the first data row maps to list index 0, which assumes exactly
				// one row sits above the data rows.
				BlogModel model = list.get(position - 1);
				Intent intent = new Intent();
				intent.setClass(TopicMainListActivity.this,BlogDetailActivity.class);
				intent.putExtra("blogId", model.getBlogId());
				startActivityForResult(intent, REQUEST_BLOG);
			}
		});
		list = new ArrayList<BlogModel>();
		adapter = new BlogListAdapter(this, list);
		mListView.setAdapter(adapter);

		mTopNameInNumLbl = (TextView) findViewById(R.id.topic_in_num);
		mTopNameLbl = (TextView) findViewById(R.id.topic_name_lbl);
		name_tv = (TextView) findViewById(R.id.name_tv);
		subjct_tv = (TextView) findViewById(R.id.subjct_tv);
		weiguan_tv = (TextView) findViewById(R.id.weiguan_tv);
		topic_image = (ImageView) findViewById(R.id.topic_image);
		findViewById(R.id.bottomline).setVisibility(View.GONE);
		// Both views route to this activity's onClick, which switches on the view id.
		weiguan_tv.setOnClickListener(this);
		findViewById(R.id.write_blog).setOnClickListener(this);
	}

	private float getTextWidth(String text, float Size) {
		TextPaint FontPaint = new TextPaint();
		FontPaint.setTextSize(Size);
		return FontPaint.measureText(text);
	}

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    switch (requestCode) {
        case REQUEST_BLOG:
            // Handled only when the detail screen returns RESULT_BLOG with a BLOGDETAIL extra. A
            // delete flag removes the matching row; otherwise the row's state is updated in place.
            if(resultCode == BlogDetailActivity.RESULT_BLOG && data!=null){
                //请求详情
                OutputBlogDetailVo outputBlogDetailVo = (OutputBlogDetailVo) data.getSerializableExtra("BLOGDETAIL");
                if (outputBlogDetailVo!=null) {
                    boolean delFlag = data.getBooleanExtra("delete", false);
                    if (delFlag) {
                        if (list!=null) {
                            final int len = list.size();
                            for (int i = 0; i < len; i++) {
                                if (outputBlogDetailVo.getBlogId() == list.get(i).getBlogId()) {
                                    // Breaking right after the removal keeps the loop from reading
                                    // past the list, since len was taken before the list shrank.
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
     * Copies favorite, liked and comment count onto the first row with the same blog id. It then
     * copies the follow state onto every row by that row's author, because following applies to
     * the user, not to one post. When no row matches, only a redraw happens.
     */
    private void refreshBlogList(OutputBlogDetailVo outputBlogDetailVo) {
        long blogId = outputBlogDetailVo.getBlogId();
        if (list!=null) {
            final int len = list.size();
            BlogModel blogModel = null;
            for (int i = 0; i < len; i++) {
                if (blogId == list.get(i).getBlogId()) {
                    blogModel = list.get(i);
                    blogModel.setFavorite(outputBlogDetailVo.isFavorite());
                    blogModel.setLiked(outputBlogDetailVo.isLiked());
                    blogModel.setCommentCount(outputBlogDetailVo.getCommentCount());
                    break;
                }
            }
            if (blogModel != null) {
                long userId = blogModel.getUserId();
                for (int i = 0; i < len; i++) {
                    if(userId == list.get(i).getUserId()){
                        list.get(i).setFollowed(outputBlogDetailVo.isFollowed());
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }
	
	
	private void initData() {
		requestTopicInfo();
	}

	private void requestTopicInfo() {
		InputTopicInfoByNameVo vo = new InputTopicInfoByNameVo();
		vo.setTopicName(topicName);
		if (topicInfoTask != null) {
			// Cancels any earlier lookup so a quick topic switch through onNewIntent does not
			// leave two lookups running.
			topicInfoTask.cancel(true);
		}
		topicInfoTask = new HttpTask(this, TOPIC_INFO, this);
		// From API 11, AsyncTask runs tasks one at a time by default, so the thread-pool executor
		// lets this request run alongside other tasks.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			topicInfoTask
					.execute(new String[] { Constants.GET_TOPIC_BY_NAME,
							vo.toString() });
		} else {
			topicInfoTask
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
							new String[] { Constants.GET_TOPIC_BY_NAME,
									vo.toString() });
		}

	}

	private void requestList() {
		// The blocking progress dialog appears only on a first load into an empty list; pull
		// gestures show the list's own indicator instead.
		if (list.size() == 0 && begin == 1) {
			showInfoProgressDialog();
		}
		InputBlogsByTopicVo vo = new InputBlogsByTopicVo();
		vo.setBegin(begin);
		vo.setCount(PAGE_SIZE);
		// This must be the server id stored by the TOPIC_INFO handler, not only the intent extra.
		vo.setTopicId(topicId);
		if (hotTopicTask != null) {
			hotTopicTask.cancel(true);
		}
		hotTopicTask = new HttpTask(this, BLOG_LIST, this);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			hotTopicTask.execute(new String[] { Constants.GET_TOPIC_DETAIL,
					vo.toString() });
		} else {
			hotTopicTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					new String[] { Constants.GET_TOPIC_DETAIL, vo.toString() });
		}

	}

	private void initTopicInfo() {
		// Reached only from the TOPIC_INFO handler after info has been checked for null.
		fb.display(topic_image, info.getPics());
		name_tv.setText(info.getName());
		subjct_tv.setText(info.getRemark());
		if (info != null && info.isFollowed()) {
			weiguan_tv.setBackgroundResource(R.drawable.has_followtopic);
		} else {
			weiguan_tv.setBackgroundResource(R.drawable.followedtopic);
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
				if (topic.getDatas().size() > 0) {
					// begin of 1 means a fresh first page, so it replaces the rows; later pages
					// append.
					if (begin == 1) {
						list.clear();
					}
					list.addAll(topic.getDatas());
				} else {
					// 无数据
					if (begin > 1) {
						// Example: pull-up moved begin from 1 to 11, the page is empty, and begin
						// drops back to 1, so the next pull-up asks for 11 again.
						begin = begin - PAGE_SIZE;
					}
				}
			} else if ("10-00".equals(flag)) {
				showToast(msg);
			} else {
				showToast(getString(R.string.error_msg_26));
			}
			// Rolls back failed pages. The empty-success case was rolled back above, so each
			// response moves begin back at most once.
			if (!ErrorCode.SUCCESS.getCode().equals(flag) && begin > 1) {
				begin = begin - PAGE_SIZE;
			}
			Log.e("", result);
			// Ends the pull indicator whatever the outcome, so the list accepts the next gesture.
			mListView.onRefreshComplete();
			adapter.notifyDataSetChanged();
			hideInfoProgressDialog();
			LogUtil.d("PULL_FROM_END", "PULL_FROM_END");

			break;
		case TOPIC_INFO:
			info = JSON
					.parseObject(result, OutputTopicInfoByNameVo.class);
			if (null != info) {
				if (ErrorCode.SUCCESS.getCode().equals(info.getFlag())) {
					// Counts over 99 show as "99+"; a count of 0 leaves the header unchanged.
					if (info.getUserCount() > 0) {
						if (info.getUserCount() > 99) {
							setRightImg("(围观" + "99+" + ")", 0);
						} else {
							setRightImg(
									"(围观" + info.getUserCount() + ")", 0);
						}
					}
					initTopicInfo();

					// The list request must follow this assignment, because it pages by topicId.
					topicId = info.getId();
					requestList();
				} else {
					// 错误
					showToast(info.getMsg());
				}
			}
			break;
		case FOLLOW_ID:
			OutputBaseVo v = JSON.parseObject(result, OutputBaseVo.class);
			// On success, the stored follow state and the button change together, so the next tap
			// unfollows and setBackData reports the new state.
			if (ErrorCode.SUCCESS.getCode().equals(v.getFlag())) {
				if (info != null) {
					info.setFollowed(true);
				}
				weiguan_tv
						.setBackgroundResource(R.drawable.has_followtopic);
				PetTopicFragment.sendRefreshBroadcastReceiver(this);
			} else {
				Util.showToast(this, "围观失败");
			}
			break;
		case UNFOLLOW_ID:
			OutputBaseVo vo = JSON.parseObject(result, OutputBaseVo.class);
			String flag2 = vo.getFlag();

			// 取消关注
			if (ErrorCode.SUCCESS.getCode().equals(flag2)) {
				if (info != null) {
					info.setFollowed(false);
				}
				weiguan_tv.setBackgroundResource(R.drawable.followedtopic);
				PetTopicFragment.sendRefreshBroadcastReceiver(this);
			} else {
				Util.showToast(this, "取消围观失败");
			}
			break;
		}

	}

	@Override
	public void onException(int id) {
		// A failed page request moves begin back the same way a failed response does.
		if (id == BLOG_LIST && begin > 1) {
			begin = begin - PAGE_SIZE;
		}
		hideInfoProgressDialog();
		mListView.onRefreshComplete();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The follow state is reported back before the default back handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setBackData();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			setBackData();
			break;
		case R.id.teambuy_share:
			// The members screen opens only once topic info has loaded and shows at least one
			// user.
			if (info != null && info.getUserCount() > 0) {
				Intent intent = new Intent(this, TopicMembersActivity.class);
				intent.putExtra("topicId", topicId);
				intent.putExtra("topicName", topicName);
				startActivity(intent);
			}
			break;
		case R.id.weiguan_tv:
			// Needs a known topic id and a logged-in user. If info has not loaded, the tap is
			// treated as "not followed" and sends a follow request.
			if (topicId != 0) {
				if (!PetApplication.isLogon) {
					Intent intent = new Intent(this, LoginActivity.class);
					startActivity(intent);
					return;
				}
				if (info != null && info.isFollowed()) {
					// 已经关注了，取消关注
					TopicProvider.getInstance().unFollowTopic(topicId,
							UNFOLLOW_ID, this);
				} else {
					// 没有关注，关注
					TopicProvider.getInstance().followTopic(topicId,
							FOLLOW_ID, this);
				}
			}
			break;
		case R.id.write_blog:
			Intent intent = new Intent(this, PublishActivity.class);
			// The publish screen gets the name wrapped in '#' the same way as the title.
			intent.putExtra("topicName", "#" + topicName + "#");
			startActivity(intent);
			break;
		}
	}

	/**
	 * A result is set only when topic info has loaded; otherwise the activity finishes without
	 * RESULT_OK.
	 */
	private void setBackData() {
		Intent intent = new Intent();
		if (info != null) {
			intent.putExtra("topicId", info.getId());
			intent.putExtra("topicStatus", info.isFollowed());
			setResult(RESULT_OK, intent);
		}
		finish();
	}

	/**
	 * 下拉刷新、上拉加载更多
	 */
	class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-down always restarts from the first row, which makes the response replace the
			// list.
			begin = 1;
			requestList();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Advances only when rows exist. An empty list retries at the current begin, while a
			// list with rows moves from 1 to 11 with PAGE_SIZE 10.
			if (list.size() > 0) {
				begin = begin + PAGE_SIZE;
			}
			requestList();

		}
	}
}
