/*
 * Binds a list of nearby users to rows that show an avatar, name, distance, sex icon and a follow
 * toggle. A tap on a toggle sends a follow or unfollow request through HttpTask, with the adapter
 * as the listener. When the reply arrives, the adapter sets the followed flag of the tapped item
 * and calls notifyDataSetChanged, so getView redraws the toggle. The tapped position is kept in a
 * field between the request and its reply.
 */
package com.lordanix.pet.adapter;

import com.lordanix.pet.util.Constants;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.R;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.InputFollowVo;
import com.lordanix.pet.model.OutputBaseVo;
import com.lordanix.pet.model.OutputUsersByAreaCodeVo;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.LogUtil;
import com.lordanix.pet.util.Util;
import com.nineoldandroids.util.CacheInFileUtils;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 附近人
 */
public class NearbyPeopleAdapter extends BaseAdapter implements HttpTaskListener {
	private Context context;
	private List<OutputUsersByAreaCodeVo> list;
	public static final String LOG_TAG = "MyGiftSupportB2cListAdapter";
	private LayoutInflater inflater;
	/**
	 * Disk cache folder for avatars, set on finalBitmap in the constructor.
	 */
	private String cacheDir;
	private FinalBitmap finalBitmap;
	private HttpTask followTask;// 关注任务
	/**
	 * FOLLOW_ID and UNFOLLOW_ID come back as postFlag and choose which position field and flag
	 * value onSuccess uses.
	 */
	private static final int FOLLOW_ID = 3;// 关注
	private HttpTask unFollowTask;// 取消关注任务
	private static final int UNFOLLOW_ID = 4;// 取消关注
	/**
	 * Only one position per kind is kept, so a reply always applies to the row tapped most
	 * recently.
	 */
	private int followPosition;//单个follow点击的位置
	private int unFollowPosition;//单个取消关注点击的位置

	public NearbyPeopleAdapter(Context context, List<OutputUsersByAreaCodeVo> listT) {
		super();
		this.context = context;
		this.list = listT;
		inflater = LayoutInflater.from(context);
		cacheDir = CacheInFileUtils.getCachePath(context, "tuan_detail");
		finalBitmap = FinalBitmap.create(context);
		finalBitmap.configDiskCachePath(cacheDir);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int index = position ;
		ViewHolder holder = null;
		// A recycled row reuses the ViewHolder stored in its tag, so findViewById runs only when a
		// row is first inflated.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.add_friend_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.img);
			holder.name = (TextView) convertView.findViewById(R.id.nick_name);
			holder.distance = (TextView) convertView.findViewById(R.id.city_distance_lbl);// 距离
			holder.attentionBtn = (TextView) convertView.findViewById(R.id.is_attention);// 关注
			holder.petName = (TextView) convertView.findViewById(R.id.pet_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Any exception while binding is logged, and the row is returned only partly filled.
		try {
			final OutputUsersByAreaCodeVo bean = list.get(position);
			// Rows without a nickname show the numeric user id instead.
			if (Util.isEmpty(bean.getNickName())) {
				holder.name.setText(String.valueOf(bean.getUserId()));
			}else{
				holder.name.setText(bean.getNickName());
			}
				// Distances of 100 or less show as 100: 42.7 gives "100米", and 356.9 is cut by the
				// cast to "356米".
				int distance = 100;
				if (bean.getDistance()>100.0) {
					distance = (int) bean.getDistance();
				}
				finalBitmap.displayWithCorner(holder.image, bean.getImg(), R.drawable.noavatar_big);
				holder.distance.setText(distance+"米");
				holder.petName.setText("哈士奇");
				// "1" picks the woman icon; any other value, null included, picks the man icon.
				if ("1".equals(bean.getSex())) {
					holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sex_woman_pet, 0);
				}else {
					holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sex_man_pet, 0);
				}
				if (bean.isFollowed()) {
					holder.attentionBtn.setBackgroundResource(R.drawable.has_followed_icon);
				}else{
					holder.attentionBtn.setBackgroundResource(R.drawable.followed_icon);
				}
			// The listener is set on every bind, so a recycled row always acts on its current
			// bean.
			holder.attentionBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The choice uses the bean's flag at tap time, which onSuccess has already
					// updated after earlier replies.
					if (bean.isFollowed()) {
						unFollowPosition = index;
						requestUnFollow(bean.getUserId());
					}else{
						followPosition = index;
						requestFollow(bean.getUserId());
					}
				}

			});
		} catch (Exception e) {
			LogUtil.e(LOG_TAG, "getView()", e);
		}
		return convertView;
	}

	/**
	 * 调用关注
	 * 
	 * @param id
	 */
	private void requestFollow(long id) {
		InputFollowVo vo = new InputFollowVo();
		vo.setTargetUserId(id);
		// An earlier follow request is cancelled; follow and unfollow tasks are tracked apart, so
		// one never cancels the other.
		if (followTask != null) {
			followTask.cancel(true);
		}
		followTask = new HttpTask(context, FOLLOW_ID, this);
		followTask.execute(Constants.FOLLOW,vo.toString());
	}
	private void requestUnFollow(long id) {
		InputFollowVo vo = new InputFollowVo();
		vo.setTargetUserId(id);
		if (unFollowTask != null) {
			unFollowTask.cancel(true);
		}
		unFollowTask = new HttpTask(context, UNFOLLOW_ID, this);
		unFollowTask.execute(Constants.UNFOLLOW,vo.toString());
	}
	
	@Override
	public void onSuccess(int postFlag, String response) {
		// If the reply cannot be parsed, or parses to null, the method returns with no toast and
		// no change.
		OutputBaseVo resultString=null;
		try {
			resultString= JSON.parseObject(response, OutputBaseVo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (resultString == null) {
			return;
		}
		OutputUsersByAreaCodeVo model;
		switch (postFlag) {
		case FOLLOW_ID:// 关注
			if ( ErrorCode.SUCCESS.getCode().equals(resultString.getFlag())) {
				// The stored position indexes the list as it is when the reply arrives.
				list.get(followPosition).setFollowed(true);
				notifyDataSetChanged();
			}
			// The server message is shown whether or not the flag signals success.
			Toast.makeText(context, resultString.getMsg(),Toast.LENGTH_SHORT).show();
			break;
		case UNFOLLOW_ID:// 取消 
			if ( ErrorCode.SUCCESS.getCode().equals(resultString.getFlag())) {
				model = list.get(unFollowPosition);
				model.setFollowed(false);
				notifyDataSetChanged();
			}
			Toast.makeText(context, resultString.getMsg(),Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onException(int postFlag) {
	}

	/**
	 * Caches one row's views so rebinding skips the lookups.
	 */
	class ViewHolder {
		ImageView image;// 头像
		TextView name;// 昵称
		TextView distance;// 距离
		TextView attentionBtn;//关注
		TextView petName;//宠物昵称
	}

}
