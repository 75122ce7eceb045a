/*
 * Shows a pull-to-refresh feed of the newest topic blogs under two fixed header rows: a looping ad
 * pager and a block of up to three hot topics. Two HttpTasks fetch the data; their ids route each
 * result through onSuccess or onException, which update the shared list and begin offset and then
 * refresh the adapter. Pulling down resets paging and reloads both requests, while pulling up asks
 * for the next page of blogs. Taps open a topic, the full topic list or a blog detail screen.
 */
package com.lordanix.pet.fragment;

import com.lordanix.pet.util.Constants;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.AllTopicListActivity;
import com.lordanix.pet.BlogDetailActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.TopicListActivity;
import com.lordanix.pet.adapter.TopicListAdapter;
import com.lordanix.pet.model.ADModel;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.HotTopicBean;
import com.lordanix.pet.model.InputHotTopicVo;
import com.lordanix.pet.model.InputNewestTopicVo;
import com.lordanix.pet.model.NewestTopicList;
import com.lordanix.pet.model.OutputTopicBlogVo;
import com.lordanix.pet.model.TopicListModel;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.LogUtil;
import com.lordanix.pet.util.Util;
import com.lordanix.pet.widget.LooperViewPager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class HotTopicFragment extends BaseFragment implements HttpTaskListener {
	/**
	 * Backing list handed to TopicListAdapter in initView; it is changed in place and then
	 * notifyDataSetChanged is called, so it must never be replaced with a new list.
	 */
	private List<OutputTopicBlogVo> list;

	private List<ADModel> ad_list;

	private TopicListAdapter adapter;

	private PullToRefreshListView mPullToRefreshListView;

	private View headerView, headerViewInterest;

	private HttpTask newestTopicTask, hotTopicTask;

	private ImageView image_1, image_2, image_3, image_4;

	private TextView topic_name, topicNameTwo, topicNameThree, topic_count;

	private LinearLayout img_lay, subLayout, imgLayout1, imgLayout2,
			imgLayout3, imgLayout4;

	private View subLine;

	/**
	 * One-based item offset of the requested page, not a page number: it runs 1, 11, 21 as pages
	 * load, and it is stepped back by PAGE_SIZE when a later page fails or comes back empty.
	 */
	private int begin = 1;

	private int PAGE_SIZE = 10;

	private FinalBitmap fb;

	/**
	 * Request ids passed to HttpTask and echoed back to onSuccess and onException to tell the two
	 * responses apart.
	 */
	private static final int BLOG_LIST = 10, NEWEST_TOPIC_LIST = 11;

	/**
	 * Set on a pull-down so that requestNewestTopic skips its progress dialog; the pull gesture
	 * already shows its own indicator.
	 */
	private boolean onrefreshFlag;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Lists are created before initView because the adapter and the ad pager read them at
		// construction.
		View fragView = inflater.inflate(R.layout.fragment_hot_topic, null);
		list = new ArrayList<OutputTopicBlogVo>();
		ad_list = new ArrayList<ADModel>();
		fb = FinalBitmap.create(activity);
		onrefreshFlag = false;
		initView(fragView);
		activity.showInfoProgressDialog();
		return fragView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// An empty list also means the previous load got nothing, so coming back to the screen
		// retries both requests.
		if (list.size() == 0) {
			requestNewestTopic();
			requestServiceList();
		}
	}

	/**
	 * Requests the hot topics shown in the list header.
	 */
	private void requestServiceList() {
		// Nothing is sent unless the inherited needRefreshFlag is true.
		if (needRefreshFlag) {
			InputHotTopicVo vo = new InputHotTopicVo();
			vo.setCount(3);
			vo.setDay(365);

			// Any earlier hot-topic request is cancelled first, so at most one started by this
			// fragment is pending.
			if (hotTopicTask != null) {
				hotTopicTask.cancel(true);
			}
			hotTopicTask = new HttpTask(activity, BLOG_LIST, this);
			// From Honeycomb on, plain execute runs tasks one at a time; the thread pool lets this
			// request and the blog request run in parallel.
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
				hotTopicTask.execute(Constants.GET_HOT_TOPIC_LIST, vo.toString());
			} else {
				hotTopicTask.executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, Constants.GET_HOT_TOPIC_LIST,
						vo.toString());
			}

		}
	}

	/**
	 * Requests a page of the newest topic blogs.
	 */
	private void requestNewestTopic() {
		if (needRefreshFlag) {

			// The dialog is shown only for a first page that was not started by a pull-down.
			if (begin == 1 && !onrefreshFlag) {
				activity.showInfoProgressDialog();
			}

			InputNewestTopicVo vo = new InputNewestTopicVo();

			vo.setCount(PAGE_SIZE);
			vo.setBegin(begin);

			if (newestTopicTask != null) {
				newestTopicTask.cancel(true);
			}
			newestTopicTask = new HttpTask(activity, NEWEST_TOPIC_LIST, this);
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
				newestTopicTask.execute(Constants.GET_NEWEST_TOPIC_LIST, vo.toString());
			} else {
				newestTopicTask.executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, Constants.GET_NEWEST_TOPIC_LIST,
						vo.toString());
			}

		}
	}

	private void initHeaderView() {
		initAdsView();
		initHotTopic();
		ListView listView = mPullToRefreshListView.getRefreshableView();
		// Headers are added before setAdapter in initView; the false argument makes them
		// unselectable, so only blog rows reach the item click listener.
		listView.addHeaderView(headerView, null, false);
		listView.addHeaderView(headerViewInterest, null, false);
	}

	private void initAdsView() {
		try {
			// The ad data comes from a fixed JSON literal, not the server; only each entry's
			// IMG_PATH is copied into the models.
			String temp = "{\"TYPE\":\"AD\",\"DATA\":[{\"IMG_PATH\":\"http://203.0.113.1/data/itemimg/richfiles/2015/06/1020150610094359xBc0n.png\",\"ID\":\"383260\",\"EVENT_ID\":\"106\"},{\"IMG_PATH\":\"http://203.0.113.1/data/itemimg/richfiles/2015/06/1020150610094553l2voC.png\",\"ID\":\"115449\",\"EVENT_ID\":\"106\"},{\"IMG_PATH\":\"http://203.0.113.1/data/itemimg/richfiles/2015/06/1020150610094458nZYcT.png\",\"ID\":\"278083\",\"EVENT_ID\":\"106\"}]}";
			JSONObject object = new JSONObject(temp);
			List<ADModel> list = new ArrayList<ADModel>();
			JSONArray array = object.optJSONArray("DATA");

			for (int i = 0; i < array.length(); i++) {
				ADModel model = new ADModel();
				model.setPath(array.optJSONObject(i).optString("IMG_PATH"));
				list.add(model);
			}

			ad_list.addAll(list);
		} catch (Exception e) {
			// A parse failure is only logged, and the pager is still built from whatever ad_list
			// holds.
			Log.e("", "", e);
		}

		LooperViewPager mLooperView = new LooperViewPager(activity, ad_list);
		headerView = mLooperView.getLooperView();
	}

	/**
	 * Builds the hot topic header, hidden until data arrives.
	 */
	private void initHotTopic() {
		// Two callers set click listeners here: the fragment's onClick handles the all-topics
		// label, and setUpHotTopic later swaps in TopicClick listeners for the name and count
		// views.
		headerViewInterest = LayoutInflater.from(activity).inflate(
				R.layout.topic_first_item, null);
		TextView allTopicLbl = (TextView) headerViewInterest
				.findViewById(R.id.all_topic_name);
		topic_name = (TextView) headerViewInterest
				.findViewById(R.id.topic_name);
		topicNameTwo = (TextView) headerViewInterest
				.findViewById(R.id.topic_name2);
		topicNameThree = (TextView) headerViewInterest
				.findViewById(R.id.topic_name3);
		topic_count = (TextView) headerViewInterest
				.findViewById(R.id.topic_count);
		img_lay = (LinearLayout) headerViewInterest.findViewById(R.id.img_lay);
		subLayout = (LinearLayout) headerViewInterest
				.findViewById(R.id.sub_layout);
		subLine = headerViewInterest.findViewById(R.id.sub_line);
		image_1 = (ImageView) headerViewInterest.findViewById(R.id.img_1);
		image_2 = (ImageView) headerViewInterest.findViewById(R.id.img_2);
		image_3 = (ImageView) headerViewInterest.findViewById(R.id.img_3);
		image_4 = (ImageView) headerViewInterest.findViewById(R.id.img_4);
		imgLayout1 = (LinearLayout) headerViewInterest
				.findViewById(R.id.img_1_lay);
		imgLayout2 = (LinearLayout) headerViewInterest
				.findViewById(R.id.img_2_lay);
		imgLayout3 = (LinearLayout) headerViewInterest
				.findViewById(R.id.img_3_lay);
		imgLayout4 = (LinearLayout) headerViewInterest
				.findViewById(R.id.img_4_lay);
		// One LayoutParams object, read from the second slot, is set on all four slots, so they
		// share a single size: for a 720 px wide screen, 720 / 4 - 8 = 172 px square.
		LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) imgLayout2
				.getLayoutParams();
		params1.width = Util.getWidth(activity) / 4 - 8;
		params1.height = params1.width;
		imgLayout1.setLayoutParams(params1);
		imgLayout2.setLayoutParams(params1);
		imgLayout3.setLayoutParams(params1);
		imgLayout4.setLayoutParams(params1);
		imgLayout1.setVisibility(View.INVISIBLE);
		imgLayout2.setVisibility(View.INVISIBLE);
		imgLayout3.setVisibility(View.INVISIBLE);
		imgLayout4.setVisibility(View.INVISIBLE);

		allTopicLbl.setOnClickListener(this);
		topic_name.setOnClickListener(this);
		topicNameTwo.setOnClickListener(this);
		topicNameThree.setOnClickListener(this);
		topic_count.setOnClickListener(this);
		// Hidden until setUpHotTopic fills it with server data.
		headerViewInterest.setVisibility(View.GONE);
	}

	/**
	 * Opens the topic list for a single topic; the id is passed as a string extra.
	 */
	class TopicClick implements View.OnClickListener {
		long topicId;

		public TopicClick(long topicId) {
			this.topicId = topicId;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(activity, TopicListActivity.class);
			intent.putExtra("topicId", String.valueOf(topicId));
			startActivity(intent);
		}
	}

	/**
	 * Fills the header from up to three topics: the first gets its name, count and a thumbnail
	 * strip, and the second and third fill the sub row.
	 */
	private void setUpHotTopic(List<HotTopicBean> list) {
		if (list.size() > 0) {
			HotTopicBean bean = list.get(0);
			topic_name.setOnClickListener(new TopicClick(bean.getId()));
			topic_count.setOnClickListener(new TopicClick(bean.getId()));

			topic_name.setText("#" + bean.getTopicName() + "#");
			topic_count.setText(bean.getPersonCnt() + "人参与");

			if (bean.getPic() != null && bean.getPic().size() > 0) {
				img_lay.setVisibility(View.VISIBLE);
				int len = bean.getPic().size();
				// At most four thumbnails fit. For example, six pictures give len 4 and all four
				// slots are filled; two pictures fill slots 0 and 1 and set slots 2 and 3
				// INVISIBLE.
				if (len > 4) {
					len = 4;
				}
				List<ImageView> imgList = new ArrayList<ImageView>();
				imgList.add(image_1);
				imgList.add(image_2);
				imgList.add(image_3);
				imgList.add(image_4);

				List<LinearLayout> ll = new ArrayList<LinearLayout>();
				ll.add(imgLayout1);
				ll.add(imgLayout2);
				ll.add(imgLayout3);
				ll.add(imgLayout4);
				img_lay.setOnClickListener(new TopicClick(bean.getId()));
				for (int i = 0; i < imgList.size(); i++) {
					if (i >= len) {
						// INVISIBLE rather than GONE keeps the empty slots' width, so the filled
						// thumbnails stay the same size.
						ll.get(i).setVisibility(View.INVISIBLE);
						continue;
					}
					fb.display(imgList.get(i), bean.getPic().get(i),
							R.drawable.blog_default_img);
					imgList.get(i).setVisibility(View.VISIBLE);
					ll.get(i).setVisibility(View.VISIBLE);
				}
			} else {
				img_lay.setVisibility(View.GONE);
			}

			if (list.size() > 1) {
				subLayout.setVisibility(View.VISIBLE);
				HotTopicBean bean1 = list.get(1);
				topicNameTwo.setOnClickListener(new TopicClick(bean1.getId()));
				topicNameTwo.setText("#" + bean1.getTopicName() + "#");
				// With exactly two topics, the third name and its divider become INVISIBLE, so the
				// second name keeps its place in the row.
				if (list.size() > 2) {
					topicNameThree.setVisibility(View.VISIBLE);
					subLine.setVisibility(View.VISIBLE);
					HotTopicBean bean2 = list.get(2);
					topicNameThree
							.setOnClickListener(new TopicClick(bean2.getId()));
					topicNameThree.setText("#" + bean2.getTopicName() + "#");
				} else {
					topicNameThree.setVisibility(View.INVISIBLE);
					subLine.setVisibility(View.INVISIBLE);
				}
			} else {
				subLayout.setVisibility(View.GONE);
			}

		}
		headerViewInterest.setVisibility(View.VISIBLE);
	}

	private void initView(View fragView) {
		mPullToRefreshListView = (PullToRefreshListView) fragView
				.findViewById(R.id.list);
		initHeaderView();
		// BOTH mode turns on pull-down refresh and pull-up loading, handled by
		// MyOnRefreshListener.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
		mPullToRefreshListView.getFooterLayout().setPullLabel("上拉加载更多");
		mPullToRefreshListView.getHeaderLayout().setPullLabel("下拉刷新数据");
		adapter = new TopicListAdapter(activity, list);
		mPullToRefreshListView.setAdapter(adapter);
		mPullToRefreshListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(getActivity(),
								BlogDetailActivity.class);
						// position also counts the rows above the blog data, so the offset of 3
						// maps position 3 to list item 0.
						OutputTopicBlogVo bean = list.get(position - 3);
						if (bean.getObj() != null) {
							intent.putExtra("blogId", bean.getObj()
									.getBlogId());
							startActivity(intent);
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Topic_list
		case R.id.all_topic_name:
			Intent intent = new Intent();
			intent.setClass(activity, AllTopicListActivity.class);
			startActivity(intent);
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	public void onSuccess(int id, String result) {
		switch (id) {
		case BLOG_LIST:
			TopicListModel vo = JSON.parseObject(result, TopicListModel.class);
			String flag = vo.getFlag();
			String msg = vo.getMsg();
			// An empty but successful result leaves the header hidden, since setUpHotTopic is not
			// called.
			if (ErrorCode.SUCCESS.getCode().equals(flag)) {
				if (vo.getDatas() == null || vo.getDatas().size() == 0) {
				} else {
					setUpHotTopic(vo.getDatas());
				}
			} else if ("10-00".equals(flag)) {
				Util.showToast(activity, msg);
			} else {
				Util.showToast(activity,
						getString(R.string.error_msg_26));
			}
			mPullToRefreshListView.onRefreshComplete();
			adapter.notifyDataSetChanged();
			break;
		case NEWEST_TOPIC_LIST:
			NewestTopicList topic = JSON.parseObject(result,
					NewestTopicList.class);
			String flag1 = topic.getFlag();
			String msg1 = topic.getMsg();
			if (ErrorCode.SUCCESS.getCode().equals(flag1)) {
				if (topic.getDatas() == null || topic.getDatas().size() <= 0) {
					// An empty later page steps begin back so the next pull-up asks for the same
					// offset again: 11 becomes 1.
					if (list.size() > 0 && begin > 1) {
						begin = begin - PAGE_SIZE;
					}
				} else {
					// A first page replaces the old rows, so a pull-down refresh does not
					// duplicate them; later pages are appended.
					if (begin == 1) {
						list.clear();
					}
					list.addAll(topic.getDatas());
				}
			} else if ("10-00".equals(flag1)) {
				Util.showToast(activity, msg1);
			} else {
				Util.showToast(activity,
						getString(R.string.error_msg_26));
			}
			// Any non-success flag undoes the page advance the same way, keeping begin in step
			// with the rows actually loaded.
			if (!ErrorCode.SUCCESS.getCode().equals(flag1) && begin > 1) {
				begin = begin - PAGE_SIZE;
			}
			activity.hideInfoProgressDialog();
			mPullToRefreshListView.onRefreshComplete();
			adapter.notifyDataSetChanged();
			LogUtil.d("PULL_FROM_END", "PULL_FROM_END");
			break;

		}
	}

	@Override
	public void onException(int id) {
		activity.hideInfoProgressDialog();
		switch (id) {
		case BLOG_LIST:
			break;
		case NEWEST_TOPIC_LIST:
			if (begin > 1) {
				begin = begin - PAGE_SIZE;
			}
			mPullToRefreshListView.onRefreshComplete();
			break;

		}
	}

	class MyOnRefreshListener implements
			PullToRefreshBase.OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Resetting begin to 1 makes onSuccess clear the list when the new first page arrives.
			begin = 1;
			onrefreshFlag = true;
			requestServiceList();
			requestNewestTopic();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// With nothing loaded yet, begin is left unchanged, so a pull-up on an empty list just
			// requests the first page again.
			if (list.size() > 0) {
				begin = begin + PAGE_SIZE;
			}
			requestNewestTopic();
		}

	}
}
