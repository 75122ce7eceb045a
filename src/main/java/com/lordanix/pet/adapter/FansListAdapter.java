/*
 * Binds fan entries to rows showing a nickname or user id, an avatar, a city name looked up from
 * the area code, a pet name, a follow button and a sex icon. Tapping the avatar opens
 * PetFriendDetailActivity for that user. Tapping the follow button, when no request is pending,
 * records the row position and starts an HttpTask to the follow or unfollow endpoint, with this
 * adapter as the listener. The reply clears the pending state and hides the progress dialog. A
 * successful reply flips the recorded entry's followed flag, redraws the list and broadcasts a
 * refresh.
 */
package com.lordanix.pet.adapter;

import com.lordanix.pet.util.Constants;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.BaseActivity;
import com.lordanix.pet.PetFriendDetailActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.InputFollowVo;
import com.lordanix.pet.model.OutputBaseVo;
import com.lordanix.pet.model.OutputFansVo;
import com.lordanix.pet.model.ViewHolder;
import com.lordanix.pet.util.CityDbAdapter;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.LogUtil;
import com.lordanix.pet.util.Util;

import java.util.List;

public class FansListAdapter extends CommonAdapter<OutputFansVo> implements HttpTaskListener {

	private static final int FOLLOW_ID = 3;
	private static final int UNFOLLOW_ID = 4;
	/**
	 * False while a follow or unfollow request is in flight; taps on any row's button are ignored
	 * until onSuccess or onException sets it back.
	 */
	private boolean isIdle = true;
	/**
	 * Opened and closed around each area-code lookup in convert.
	 */
	private CityDbAdapter adapter;
	/**
	 * Only one row can be pending at a time (see isIdle). onSuccess updates whichever entry
	 * sits at this index when the reply arrives.
	 */
	private int attentionPosition;
	/**
	 * Kept so that a repeated request of the same kind can cancel the earlier task before starting
	 * a new one.
	 */
	private HttpTask followTask;
	private HttpTask unFollowTask;
	private static final String LOG_TAG = "FansListAdapter";


	public FansListAdapter(Context context, List<OutputFansVo> list,
			int itemLayoutId) {
		super(context, list, itemLayoutId);
		adapter = new CityDbAdapter(context);
	}

	@Override
	public void convert(ViewHolder holder, final OutputFansVo bean,
			View convertView, final int position) {
		if (Util.isEmpty(bean.getNickName())) {
			holder.setText(R.id.nick_name, String.valueOf(bean.getUserId()));
		} else {
			holder.setText(R.id.nick_name, bean.getNickName());
		}

		holder.display(R.id.img, bean.getImg(), R.drawable.noavatar_big);
		holder.setOnClickListener(R.id.img, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PetFriendDetailActivity.class);
				intent.putExtra("userId",
						bean.getUserId());
				context.startActivity(intent);
			}
		});

		holder.setOnClickListener(R.id.is_attention, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isIdle) {
					attentionPosition = position;
					if (bean.isFollowed()) {
						requestUnFollow(bean);
					} else {
						requestFollow(bean);
					}
				}
			}
		});

		// The city label is hidden with GONE when there is no area code, while an empty pet name
		// below uses INVISIBLE and so keeps its space.
		if (Util.isNotEmpty(bean.getAreaCode())) {
			adapter.open();
			String cityName = adapter.selectCityNameDeplayTradeCode(bean
					.getAreaCode());
			adapter.close();
			holder.setVisibility(R.id.city_distance_lbl, View.VISIBLE);
			holder.setText(R.id.city_distance_lbl, cityName);
		} else {
			holder.setVisibility(R.id.city_distance_lbl, View.GONE);
		}

		String petNickName = bean.getPetNickName();
		if (TextUtils.isEmpty(petNickName)) {
			holder.setVisibility(R.id.pet_name, View.INVISIBLE);
		} else {
			holder.setVisibility(R.id.pet_name, View.VISIBLE);
			holder.setText(R.id.pet_name, bean.getPetNickName());
		}

		if (bean.isFollowed()) {
			holder.setBackground(R.id.is_attention, R.drawable.has_followed_icon);
		} else {
			holder.setBackground(R.id.is_attention, R.drawable.followed_icon);
		}

		// Only the string "1" picks the woman icon; any other value, null included, picks the man
		// icon.
		if ("1".equals(bean.getSex())) {
			holder.setTextViewResource(R.id.nick_name, R.drawable.sex_woman_pet, 3);
		} else {
			holder.setTextViewResource(R.id.nick_name, R.drawable.sex_man_pet, 3);
		}
	}

	private void requestFollow(OutputFansVo bean) {
		// The progress dialog here and the later casts require context to be a BaseActivity.
		isIdle = false;
		((BaseActivity) context).showInfoProgressDialog();
		InputFollowVo info = new InputFollowVo();
		info.setTargetUserId(bean.getUserId());
		if (followTask != null) {
			followTask.cancel(true);
		}
		followTask = new HttpTask(context, FOLLOW_ID, this);
		// Passes the endpoint and the request object's string form as the task's two arguments.
		followTask.execute(new String[] { Constants.FOLLOW, info.toString() });
	}

	private void requestUnFollow(OutputFansVo bean) {
		isIdle = false;
		((BaseActivity) context).showInfoProgressDialog();
		InputFollowVo info = new InputFollowVo();
		info.setTargetUserId(bean.getUserId());
		if (unFollowTask != null) {
			unFollowTask.cancel(true);
		}
		unFollowTask = new HttpTask(context, UNFOLLOW_ID, this);
		unFollowTask.execute(new String[] { Constants.UNFOLLOW, info.toString() });
	}

	@Override
	public void onSuccess(int taskId, String data) {
		isIdle = true;
		((BaseActivity) context).hideInfoProgressDialog();
		// Parsed before the switch; when the flag is not the success code, the server's msg is
		// shown as the toast.
		OutputBaseVo baseVo = JSON.parseObject(data, OutputBaseVo.class);
		String code = baseVo.getFlag();
		switch (taskId) {
		case FOLLOW_ID:
			if (ErrorCode.SUCCESS.getCode().equals(code)) {
				// Updates the entry at attentionPosition, redraws the list, then broadcasts a
				// REFRESH intent with type 1.
				datas.get(attentionPosition).setFollowed(true);
				notifyDataSetChanged();
				refreshFansList();
				LogUtil.e(LOG_TAG, "position ===  " + attentionPosition);
			} else {
				String errorMsg = baseVo.getMsg();
				((BaseActivity)context).showToast(errorMsg);
			}
			break;
		case UNFOLLOW_ID:
			if (ErrorCode.SUCCESS.getCode().equals(code)) {
				datas.get(attentionPosition).setFollowed(false);
				notifyDataSetChanged();
				refreshFansList();
				LogUtil.e(LOG_TAG, "position ===  " + attentionPosition);
			} else {
				String errorMsg = baseVo.getMsg();
				((BaseActivity)context).showToast(errorMsg);
			}
			break;
		}
	}

	private void refreshFansList() {
		Intent intent = new Intent("REFRESH");
		intent.putExtra("type", 1);
		context.sendBroadcast(intent);
	}

	@Override
	public void onException(int taskId) {
		// Clears the busy state so the button works again; the entry's follow flag is left
		// unchanged.
		isIdle = true;
		((BaseActivity) context).hideInfoProgressDialog();
		((BaseActivity)context).showToast("网络异常，请稍后再试！");	
	}



}
