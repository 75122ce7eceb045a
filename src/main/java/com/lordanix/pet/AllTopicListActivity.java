/*
 * Shows a pull-to-refresh list of topic posts, filtered by a horizontal row of tag tabs. On
 * creation it requests the tag list. When tags arrive it builds one tab per tag, takes the first
 * tag as current and requests that tag's first page. Tapping another tab animates the underline
 * from the old tab to the new one and reloads from the start; pulling down reloads and pulling up
 * asks for the next page. Both requests report back through the HttpTaskListener callbacks, which
 * update the shared list, tagList, curTagId, lastPosition and begin fields.
 */
package com.lordanix.pet;

import com.lordanix.pet.util.Constants;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.adapter.TopicListAdapter;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.InputTopicByTag;
import com.lordanix.pet.model.InputTopicTagsVo;
import com.lordanix.pet.model.NewestTopicList;
import com.lordanix.pet.model.OutputTopicBlogVo;
import com.lordanix.pet.model.TopicTypeBean;
import com.lordanix.pet.model.TopicTypeModel;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.LogUtil;
import com.lordanix.pet.util.Util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Keyframe;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AllTopicListActivity extends BaseActivity implements
		HttpTaskListener {

	private PullToRefreshListView mListView;
	private LinearLayout mTypeContainer;
	private TextView emptyLbl;

	private TopicListAdapter adapter;

	private HttpTask typeTask;
	private HttpTask listTask;

	private static final int TASK_GET_TAG = 0;
	private static final int TASK_GET_LIST = 1;

	/**
	 * The same list instance is handed to TopicListAdapter in initData, so it is changed in place
	 * and followed by notifyDataSetChanged; assigning a new list would leave the adapter showing
	 * the old one.
	 */
	private List<OutputTopicBlogVo> list;
	/**
	 * Index i here matches the i-th child of mTypeContainer and the Integer tag set on that tab
	 * view.
	 */
	private List<TopicTypeModel> tagList;
	private String curTagId;

	private final String LOG_TAG = "AllTopicListActivity";

	/**
	 * Index of the highlighted tab; starts at 0 because initTypeView shows the first tab's
	 * underline.
	 */
	private int lastPosition;

	/**
	 * Paging start sent with each list request. It is reset to 1 for a fresh load, grows by
	 * PAGE_SIZE on pull-up and drops back by PAGE_SIZE when a later page fails or comes back
	 * empty, e.g. 1, 11, 21, and an empty reply at 21 returns it to 11.
	 */
	private int begin = 1;
	private int PAGE_SIZE = 10;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_topic_list_layout);
		initView();
		initData();
	}

	private void initView() {
		setHeadTitle("全部话题");
		mTypeContainer = (LinearLayout) findViewById(R.id.type_container);
		emptyLbl = (TextView) findViewById(R.id.empty_lbl);

		mListView = (PullToRefreshListView) findViewById(R.id.all_topic_listview);

		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setOnRefreshListener(new MyOnRefreshListener());

		mListView.getFooterLayout().setPullLabel("上拉加载更多");
		mListView.getHeaderLayout().setPullLabel("下拉刷新数据");

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The click position counts ListView header views, so they are subtracted to index
				// list; with one header, position 1 maps to list.get(0).
				OutputTopicBlogVo vo = list.get(position - mListView.getRefreshableView().getHeaderViewsCount());
				Intent intent = new Intent(AllTopicListActivity.this, BlogDetailActivity.class);

				// Rows whose getObj() is null open nothing.
				if (vo.getObj() != null) {
					intent.putExtra("blogId", vo.getObj().getBlogId());
					startActivity(intent);
				}
			}
		});

	}

	private void initData() {
		lastPosition = 0;
		list = new ArrayList<OutputTopicBlogVo>();
		tagList = new ArrayList<TopicTypeModel>();
		adapter = new TopicListAdapter(this, list);
		// The tag request only starts here; rows are filled later in onSuccess, after the adapter
		// below is attached.
		getTopicType();
		mListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Every tab shares one layout-params object of wrap-content width and 60dp height. Each tab's
	 * index is stored as its view tag for setVisable to read back.
	 */
	private void initTypeView() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				Util.dip2px(this, 60));

		for (int i = 0; i < tagList.size(); i++) {
			View tview = LayoutInflater.from(this).inflate(
					R.layout.all_topice_type_item, null);

			TextView tv = (TextView) tview.findViewById(R.id.name);

			String typeTemp = tagList.get(i).getLabelName();
			tv.setText(typeTemp);

			tview.setLayoutParams(lp);

			if (i == 0) {
				tview.findViewById(R.id.select_line).setVisibility(View.VISIBLE);
			}
			tview.setTag(i);
			// Clicks reach onClick, which treats only views with id item_layout as tabs and passes
			// the rest to BaseActivity.
			tview.setOnClickListener(this);
			mTypeContainer.addView(tview);

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_layout:
			setVisable(v);
			break;
		default:
			super.onClick(v);
			break;

		}

	}

	/**
	 * Tapping the highlighted tab changes nothing. Any other tab shrinks the old underline, grows
	 * the new one, switches curTagId, resets begin to 1 and requests the first page.
	 */
	private void setVisable(View v) {
		int i = (Integer) v.getTag();
		if (i != lastPosition) {
			// 取消选中状态
			setSelect(lastPosition, 0);
			// 设置新的选中状态
			setSelect(i, 1);

			curTagId = tagList.get(i).getLabelId();
			begin = 1;
			getTopic();
		}

		lastPosition = i;
	}

	/**
	 * want 0 deselects: the underline shrinks from its current width to 0 and the text turns grey.
	 * Otherwise the line is made visible first, so its growth from 0 to the tab's width can be
	 * seen, and the text turns red.
	 */
	private void setSelect(int position, int want) {
		View view = mTypeContainer.getChildAt(position);

		View line = view.findViewById(R.id.select_line);
		if (want == 0) {
			appearAnimation(line, want, line.getWidth(), 0);
			((TextView) view.findViewById(R.id.name)).setTextColor(getResources().getColor(R.color.reply_text_color));
		} else {
			line.setVisibility(View.VISIBLE);
			appearAnimation(line, want, 0, view.getWidth());
			((TextView) view.findViewById(R.id.name)).setTextColor(getResources().getColor(R.color.red));
		}

	}

	/**
	 * ObjectAnimator drives the "width" property through ViewWrapper's getWidth/setWidth. The
	 * begin and end parameters here hide the paging field of the same name. When the animation
	 * ends, the line is hidden for want 0 and shown for want 1.
	 */
	private void appearAnimation(View target, int want, int begin, int end) {
		ViewWrapper wrapper = new ViewWrapper(target);
		final Keyframe kf0 = Keyframe.ofInt(0f, begin);
		final Keyframe kf1 = Keyframe.ofInt(1f, end);
		PropertyValuesHolder pvhWidth = PropertyValuesHolder.ofKeyframe("width", kf0, kf1);
		ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(wrapper, pvhWidth);
		objectAnimator.setDuration(300);
		objectAnimator.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (want == 0) {
					target.setVisibility(View.INVISIBLE);
				} else if (want == 1) {
					target.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
		objectAnimator.start();

	}

	/**
	 * 获取话题标签
	 */
	private void getTopicType() {
		// The dialog opened here stays up through the chained getTopic call and is hidden in
		// onSuccess or onException.
		showInfoProgressDialog();
		// Any earlier tag request is cancelled before a new task is made.
		if (typeTask != null) {
			typeTask.cancel(true);
		}

		typeTask = new HttpTask(this, TASK_GET_TAG, this);
		InputTopicTagsVo tag = new InputTopicTagsVo();
		tag.setParentId(0L);

		// From Honeycomb on, plain AsyncTask.execute runs tasks one at a time; the thread pool
		// executor lets this request run alongside others.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			typeTask.execute(new String[] { Constants.GET_TOPIC_TYPE, tag.toString() });
		} else {
			typeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					new String[] { Constants.GET_TOPIC_TYPE, tag.toString() });
		}
	}

	/**
	 * 获取话题列表
	 */
	private void getTopic() {
		// Any pending page request is cancelled before a new one is built from the current begin,
		// PAGE_SIZE and curTagId.
		if (listTask != null) {
			listTask.cancel(true);
		}
		listTask = new HttpTask(this, TASK_GET_LIST, this);

		InputTopicByTag in = new InputTopicByTag();
		in.setBegin(begin);
		in.setCount(PAGE_SIZE);
		in.setTagId(curTagId);

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			listTask.execute(new String[] { Constants.GET_TOPIC_BY_TAG, in.toString() });
		} else {
			listTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					new String[] {
							Constants.GET_TOPIC_BY_TAG,
							in.toString() });
		}
	}

	@Override
	public void onSuccess(int id, String result) {
		switch (id) {
		case TASK_GET_TAG:
			try {
				TopicTypeBean tagBean = JSON.parseObject(result,
						TopicTypeBean.class);
				if (tagBean != null) {
					// Only a "00-00" flag with non-empty data builds the tabs and chains into the
					// first tag's list request, keeping the dialog open. Empty data, another flag
					// or a parse exception hides the dialog instead.
					if ("00-00".equals(tagBean.getFlag())) {
						if (tagBean.getDatas() != null
								&& tagBean.getDatas().size() > 0) {
							tagList.clear();
							tagList.addAll(tagBean.getDatas());
							initTypeView();
							curTagId = tagBean.getDatas().get(0).getLabelId();
							getTopic();
						} else {
							hideInfoProgressDialog();
						}
					} else {
						this.showToast(tagBean.getMsg());
						hideInfoProgressDialog();
					}
				}
				// Every tag reply is logged, whatever its flag.
				LogUtil.e(LOG_TAG, result);
			} catch (Exception e) {
				LogUtil.e(LOG_TAG, "onSuccess", e);
				hideInfoProgressDialog();
			}
			break;
		case TASK_GET_LIST:
			NewestTopicList listBean = JSON.parseObject(result,
					NewestTopicList.class);
			// An unparseable list reply shows the error toast, ends the refresh spinner and stops
			// here.
			if (listBean == null) {
				this.showToast(getString(R.string.error_msg_26));
				mListView.onRefreshComplete();
				hideInfoProgressDialog();
				break;
			}

			String flag = listBean.getFlag();
			String msg = listBean.getMsg();
			
			// The list is shown again before the flag is checked; only an empty first page
			// switches to the empty label.
			emptyLbl.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);

			if (ErrorCode.SUCCESS.getCode().equals(flag)) {
				if (listBean.getDatas() != null && listBean.getDatas().size() > 0) {
					// A first page replaces the rows and later pages are appended.
					if (begin == 1) {
						list.clear();
					}
					list.addAll(listBean.getDatas());
				} else {
					if (begin == 1) {
						list.clear();
						emptyLbl.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
					}
					// An empty later page steps begin back, so the next pull-up asks for the same
					// start again.
					if (begin > 1) {
						begin = begin - PAGE_SIZE;
					}
				}
			} else if ("10-00".equals(flag)) {
				showToast(msg);
			} else {
				this.showToast(getString(R.string.error_msg_26));
			}
			// Any non-success flag on a later page also steps begin back by one page.
			if (!ErrorCode.SUCCESS.getCode().equals(flag) && begin > 1) {
				begin = begin - PAGE_SIZE;
			}
			mListView.onRefreshComplete();
			adapter.notifyDataSetChanged();
			hideInfoProgressDialog();
			break;
		}
	}

	@Override
	public void onException(int id) {
		// A failed page request undoes the pull-up advance the same way. A failed tag request
		// leaves no tabs, so the user is told to leave and retry.
		if (id == TASK_GET_LIST) {
			if (begin > 1) {
				begin = begin - PAGE_SIZE;
			}
			mListView.onRefreshComplete();
			hideInfoProgressDialog();
		} else {
			hideInfoProgressDialog();
			this.showToast("加载失败，请退出重试");
		}
	}
	
	class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			begin = 1;
			getTopic();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// begin only advances when rows already exist; with an empty list, pull-up repeats the
			// current start.
			if (list.size() > 0) {
				begin += PAGE_SIZE;
			}
			getTopic();
		}
	}
	
	/**
	 * Exposes a view's layout-params width as an animatable property. getWidth returns the
	 * requested width, not the measured one, and setWidth calls requestLayout so each new width is
	 * drawn.
	 */
	private static class ViewWrapper {

        private View mTarget;

        public ViewWrapper(View target) {
            mTarget = target;
        }

        public int getWidth() {
            return mTarget.getLayoutParams().width;
        }

        public void setWidth(int height) {
            mTarget.getLayoutParams().width = height;
            mTarget.requestLayout();
        }
    }
	
}
