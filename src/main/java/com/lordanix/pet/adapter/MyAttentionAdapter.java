/*
 * Shows the users the current user follows, and lets each row unfollow its user through a network
 * request. convert fills a row from an OutputFollowsVo and looks up the city name in the local
 * city database. It also wires two taps: the avatar opens that user's detail screen, and the
 * followed icon starts an unfollow. requestUnFollow and the HttpTask callbacks onSuccess and
 * onException share isIdle and attentionPosition, so only one unfollow runs at a time. On success,
 * the row recorded at tap time is the one removed. The context must be a BaseActivity, because the
 * progress dialog and toasts are reached through that cast.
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
import com.lordanix.pet.model.OutputFollowsVo;
import com.lordanix.pet.model.ViewHolder;
import com.lordanix.pet.util.CityDbAdapter;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.Util;

import java.util.List;

/**
 * 我的关注适配器
 * 
 */
public class MyAttentionAdapter extends CommonAdapter<OutputFollowsVo>
		implements HttpTaskListener {

	/**
	 * Opened and closed around each single lookup in convert rather than held open.
	 */
	private CityDbAdapter adapter; // 城市数据库
	/**
	 * Request id given to HttpTask and handed back to onSuccess; the switch there acts only on
	 * this id.
	 */
	private static final int UNFOLLOW_ID = 4;

	private HttpTask unFollowTask;
	/**
	 * False from the moment an unfollow request starts until either callback runs, so taps on any
	 * row's icon are ignored while a request is pending.
	 */
	private boolean isIdle = true;
	/**
	 * Row index recorded at tap time; onSuccess uses it to remove that entry from datas.
	 */
	private int attentionPosition;

	public MyAttentionAdapter(Context context, List<OutputFollowsVo> datas,
			int layoutItem) {
		super(context, datas, layoutItem);
		adapter = new CityDbAdapter(context);

	}

	@Override
	public void convert(ViewHolder holder, final OutputFollowsVo bean,
			View convertView, final int position) {
		// With no nickname, the numeric user id is shown instead, so the name field is never left
		// blank.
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
				intent.putExtra("userId", bean.getUserId());
				context.startActivity(intent);
			}
		});
		
		// 取消关注
		holder.setOnClickListener(R.id.is_attention,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (isIdle) {
							// The position must be stored before the request starts, because
							// onSuccess reads it later to know which row to drop.
							attentionPosition = position;
							requestUnFollow(bean);
						}
					}
				});
		// 城市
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
		
		//宠物名称
		String petNickName =  bean.getPetNickName();
		if (TextUtils.isEmpty(petNickName)){
			holder.setVisibility(R.id.pet_name, View.INVISIBLE);
		}else{
			holder.setVisibility(R.id.pet_name, View.VISIBLE);
			holder.setText(R.id.pet_name, bean.getPetNickName());
		}
		
		// 显示已关注图标
		holder.setBackground(R.id.is_attention,
				R.drawable.has_followed_icon);
		
		// Sex "1" gets the woman icon; any other value, including null, gets the man icon. The 3
		// is passed through to setTextViewResource unchanged.
		if ("1".equals(bean.getSex())) {
			holder.setTextViewResource(R.id.nick_name, R.drawable.sex_woman_pet, 3);
		} else {
			holder.setTextViewResource(R.id.nick_name, R.drawable.sex_man_pet, 3);
		}
		
	}

	/**
	 * 取消关注
	 */
	private void requestUnFollow(OutputFollowsVo bean) {
		isIdle = false;
		((BaseActivity) context).showInfoProgressDialog();
		InputFollowVo followVo = new InputFollowVo();
		followVo.setTargetUserId(bean.getUserId());
		if (unFollowTask != null) {
			unFollowTask.cancel(true);
		}
		unFollowTask = new HttpTask(context, UNFOLLOW_ID, this);
		unFollowTask.execute(Constants.UNFOLLOW,
				followVo.toString());
	}

	@Override
	public void onSuccess(int id, String result) {
		isIdle = true;
		((BaseActivity) context).hideInfoProgressDialog();
		OutputBaseVo mOutputBaseVo = JSON
				.parseObject(result, OutputBaseVo.class);
		String flag = mOutputBaseVo.getFlag();
		switch (id) {
		case UNFOLLOW_ID:
			// Only a flag equal to the success code removes the row and sends the broadcast; any
			// other flag shows the server's message as a toast.
			if (ErrorCode.SUCCESS.getCode().equals(flag)) {
				datas.remove(attentionPosition);
				notifyDataSetChanged();

				//发送广播
				refreshFansList();
			} else {
				String msg = mOutputBaseVo.getMsg();
				((BaseActivity) context).showToast(msg);
			}
			break;
		}
	}

	//发送刷新广播
	private void refreshFansList() {
		// Any receiver registered for the "REFRESH" action gets this intent with type 2 as an
		// extra.
		Intent intent = new Intent("REFRESH");
		intent.putExtra("type", 2);
		context.sendBroadcast(intent);
	}

	@Override
	public void onException(int id) {
		// Resetting isIdle here lets the user tap again after a network failure; otherwise every
		// later tap would be ignored.
		isIdle = true;
		((BaseActivity) context).hideInfoProgressDialog();
		((BaseActivity) context).showToast("网络异常，请稍后再试！");
	}

}
