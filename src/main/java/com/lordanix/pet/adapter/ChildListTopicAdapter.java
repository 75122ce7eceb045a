/*
 * Binds a list of recommended topics to rows showing an image, name, subject and a follow toggle,
 * and sends follow or unfollow requests when the toggle is tapped. Each row gets its own listener
 * that holds that row's topic bean. The same listener receives the HTTP reply, flips the bean's
 * followed flag and redraws the list. After a successful reply the handler waits 700 ms and then
 * calls PetTopicFragment.sendRefreshBroadcastReceiver. Users who are not logged in are sent to
 * LoginActivity instead of issuing a request.
 */
package com.lordanix.pet.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.LoginActivity;
import com.lordanix.pet.PetApplication;
import com.lordanix.pet.R;
import com.lordanix.pet.fragment.PetTopicFragment;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.OutputBaseVo;
import com.lordanix.pet.model.RecommendTopicBean;
import com.lordanix.pet.provider.TopicProvider;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.Util;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 列表适配器
 * 
 * 
 */

public class ChildListTopicAdapter extends BaseAdapter {

	/**
	 * Task ids passed to TopicProvider and handed back in onSuccess to tell the two replies apart;
	 * FOLLOW_ID is also the message id posted to the handler.
	 */
	public static final int FOLLOW_ID = 1;
	public static final int UNFOLLOW_ID = 2;

	private Context context;

	private FinalBitmap finalBitmap;

	/**
	 * Stored by reference, not copied, so beans changed here are the same objects the caller
	 * holds.
	 */
	public List<RecommendTopicBean> list;

	// 构造函数
	public ChildListTopicAdapter(List<RecommendTopicBean> list, Context context) {
		super();
		this.list = list;
		this.context = context;
		finalBitmap = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end give null rather than throwing.
		return (list != null && list.size() > position) ? list
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.pettopic_child_item, parent, false);

			holder.topic_image = (ImageView) convertView
					.findViewById(R.id.topic_image);
			holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
			holder.subjct_tv = (TextView) convertView
					.findViewById(R.id.subjct_tv);
			holder.weiguan_tv = (TextView) convertView
					.findViewById(R.id.weiguan_tv);
			holder.bottomline = (ImageView) convertView
					.findViewById(R.id.bottomline);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each bound field below is set on every call because a recycled row still shows the
		// previous topic's text, image and follow icon.
		RecommendTopicBean topic = list.get(position);

		holder.name_tv.setText(topic.getTopicName());

		if (topic.isFollowed()) {
			holder.weiguan_tv.setBackgroundResource(R.drawable.has_followtopic);

		} else {// 未关注
			holder.weiguan_tv.setBackgroundResource(R.drawable.followedtopic);
		}
		finalBitmap.displayWithCorner(holder.topic_image, topic.getTopicImag(),
				R.drawable.noavatar_big);

		// A fresh listener per bind, so a recycled row never keeps acting on the topic it showed
		// before.
		holder.weiguan_tv.setOnClickListener(new FollowTopicOnclickListener(
				topic));
		holder.subjct_tv.setText(topic.getTopicSubject());

		return convertView;
	}

	/**
	 * Serves as both click handler and HTTP callback, so the reply updates the exact bean captured
	 * at bind time, even if the row has since been scrolled away and reused.
	 */
	class FollowTopicOnclickListener implements View.OnClickListener,
			HttpTaskListener {

		RecommendTopicBean topicInfo;

		public FollowTopicOnclickListener(RecommendTopicBean topicInfo) {
			super();
			this.topicInfo = topicInfo;
		}

		@Override
		public void onClick(View v) {
			if (PetApplication.isLogon) {
				if (topicInfo.isFollowed())
					TopicProvider.getInstance().unFollowTopic(
							topicInfo.getTopicId(), UNFOLLOW_ID, this);
				else
					TopicProvider.getInstance().followTopic(
							topicInfo.getTopicId(), FOLLOW_ID, this);
			} else {
				Intent intent = new Intent(context, LoginActivity.class);
				context.startActivity(intent);
			}

		}

		@Override
		public void onSuccess(int taskId, String data) {
			// A reply counts as successful only when its flag equals ErrorCode.SUCCESS's code;
			// otherwise a failure toast is shown and the followed flag stays as it was.
			switch (taskId) {
			case FOLLOW_ID:
				OutputBaseVo baseVo = JSON.parseObject(data, OutputBaseVo.class);
				String code = baseVo.getFlag();
				if (ErrorCode.SUCCESS.getCode().equals(code)) {
					topicInfo.setFollowed(true);
					notifyDataSetChanged();
					handler.sendEmptyMessageDelayed(FOLLOW_ID, 700);
				} else
					Util.showToast(context, "围观失败");

				break;
			case UNFOLLOW_ID:
				OutputBaseVo baseVo2 = JSON.parseObject(data,
						OutputBaseVo.class);
				String code2 = baseVo2.getFlag();
				if (ErrorCode.SUCCESS.getCode().equals(code2)) {
					topicInfo.setFollowed(false);
					notifyDataSetChanged();
					// The handler does not look at the message id, so posting FOLLOW_ID here
					// triggers the same delayed refresh as after a follow.
					handler.sendEmptyMessageDelayed(FOLLOW_ID, 700);
				} else
					Util.showToast(context, "取消围观失败");
				break;
			default:
				break;
			}
		}

		@Override
		public void onException(int taskId) {

		}
	}

	final class ViewHolder {
		ImageView topic_image;
		TextView name_tv;
		TextView subjct_tv;
		TextView weiguan_tv;
		ImageView bottomline;
	}

	/**
	 * Created without a Looper, so it runs its messages on the thread that constructs the adapter.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			PetTopicFragment.sendRefreshBroadcastReceiver(context);

		};
	};
}
