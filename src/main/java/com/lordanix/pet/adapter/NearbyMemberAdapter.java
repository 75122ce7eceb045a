/*
 * Shows nearby users in friend_item rows and lets the viewer follow or unfollow each one over
 * HTTP. getView fills a row from an OutputUsersByAreaCodeVo and wires its follow button. When no
 * distance is given, it falls back from the numeric distance to a place name looked up by area
 * code. A tap records the row in followPosition and starts an HttpTask. The adapter is itself the
 * HttpTaskListener, so onSuccess receives both kinds of reply and tells them apart by task id. On
 * a success flag it flips the user's followed state in the list and calls notifyDataSetChanged,
 * which redraws the button.
 */
package com.lordanix.pet.adapter;

import com.lordanix.pet.util.Constants;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.PetApplication;
import com.lordanix.pet.R;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.InputFollowVo;
import com.lordanix.pet.model.OutputAddressListVo;
import com.lordanix.pet.model.OutputBaseVo;
import com.lordanix.pet.model.OutputUsersByAreaCodeVo;
import com.lordanix.pet.util.CityDbAdapter;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.LogUtil;
import com.lordanix.pet.util.Util;
import com.nineoldandroids.util.CacheInFileUtils;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 附近用户
 *
 */
public class NearbyMemberAdapter extends BaseAdapter implements HttpTaskListener {
	
	/**
	 * Tag used when getView logs an exception.
	 */
	public static final String LOG_TAG = "NearbyMemberAdapter";
	
	private Context context;
	
	private List<OutputUsersByAreaCodeVo> list;
	
	private LayoutInflater inflater;
	
	private FinalBitmap finalBitmap;
	
	/**
	 * Disk cache directory for FinalBitmap, under the "tuan_detail" cache path.
	 */
	private String cacheDir;
	
	/**
	 * Task ids passed to HttpTask and handed back to onSuccess, which uses them to tell a follow
	 * reply from an unfollow reply.
	 */
	private static final int FOLLOW_ID = 3;
	
	private static final int UNFOLLOW_ID = 4;
	
	/**
	 * The row tapped most recently. Each request keeps its own copy, so its reply is applied to
	 * the row that sent it.
	 */
	private int followPosition; 
	
	/**
	 * Row whose follow request is in flight, copied from followPosition when the task starts.
	 */
	private int followTaskPosition;
	
	/**
	 * Row whose unfollow request is in flight, copied from followPosition when that task starts.
	 */
	private int unFollowTaskPosition;
	
	/**
	 * The current follow request, cancelled when a new one starts. Unfollow requests use their own
	 * task and are unaffected.
	 */
	private HttpTask followTask;
	
	private HttpTask unFollowTask;
	
	public NearbyMemberAdapter (Context con, List<OutputUsersByAreaCodeVo> listT) {
		
		this.context = con;
		
		this.list = listT;
		
		inflater = LayoutInflater.from(con);
		
		cacheDir = CacheInFileUtils.getCachePath(con, "tuan_detail");
		
		finalBitmap = FinalBitmap.create(con);
		
		finalBitmap.configDiskCachePath(cacheDir);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
		return list!=null?list.size():0;
	}

	@Override
	public Object getItem(int index) {
		return list.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Final copy of the position, captured by the button's click listener.
		final int index = position;
		
		ViewHolder holder;
		
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.friend_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.img);
			holder.name = (TextView) convertView.findViewById(R.id.nick_name);
			holder.petbreed = (TextView) convertView.findViewById(R.id.petbreed);
			holder.distance = (TextView) convertView.findViewById(R.id.city_distance_lbl);
			holder.attentionBtn = (Button) convertView.findViewById(R.id.is_attention);
			holder.petName = (TextView) convertView.findViewById(R.id.pet_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Any exception while binding is logged, and the row is returned as far as it was filled.
		try {
			// The divider under the row is hidden on the last row.
			if (position==list.size()-1 || list.size()==1) {
				convertView.findViewById(R.id.bottomline).setVisibility(View.GONE);
			} else {
				convertView.findViewById(R.id.bottomline).setVisibility(View.VISIBLE);
			}
			final OutputUsersByAreaCodeVo bean = list.get(position);
			// Falls back to the numeric user id when there is no nickname.
			if (Util.isEmpty(bean.getNickName())){
				holder.name.setText(String.valueOf(bean.getUserId()));
			}else{
				holder.name.setText(bean.getNickName());
			}

			// A distance of exactly 0.0 switches to a place name looked up for areaCode. City "A"
			// with country "B" gives "A B", and a city alone gives "A". Failing that, the province
			// name is shown, and otherwise the label is hidden.
			if(bean.getDistance()==0.0){
				if (Util.isEmpty(bean.getAreaCode())){
					holder.distance.setVisibility(View.GONE);
				}else{
					CityDbAdapter db=new CityDbAdapter(context);
					if(Util.isEmpty(bean.getAreaCode())==false)
					{
						OutputAddressListVo ad= db.getOutputAddressListVo(bean.getAreaCode(), true);
						if(ad!=null){
							holder.distance.setVisibility(View.VISIBLE);
							if(Util.isEmpty(ad.getCityName())==false){
								if(Util.isEmpty(ad.getCountryName())==false){
									holder.distance.setText(ad.getCityName() +" "+ad.getCountryName());
								}else{
									holder.distance.setText(ad.getCityName());
								}
							}else if(Util.isEmpty(ad.getProvinceName())==false){
								holder.distance.setText(ad.getProvinceName());
							}else{
								holder.distance.setVisibility(View.GONE);
							}
						}else{
							holder.distance.setVisibility(View.GONE);
						}
					}
				}
			}else {
				holder.distance.setVisibility(View.VISIBLE);
				// A nonzero distance is formatted by Util.getDistanceM.
				holder.distance.setText(Util.getDistanceM(bean.getDistance()));
			}

			finalBitmap.displayWithRound(holder.image, bean.getImg(), R.drawable.noavatar_big);

			if(Util.isEmpty(bean.getPetNickName())){
				// INVISIBLE rather than GONE keeps the pet name's space in the layout.
				holder.petName.setVisibility(View.INVISIBLE);
			}else{
				holder.petName.setVisibility(View.VISIBLE);
				holder.petName.setText(bean.getPetNickName());
			}

			if (Util.isEmpty(bean.getPetBreed())) {
				holder.petbreed.setVisibility(View.GONE);
			}else{
				holder.petbreed.setVisibility(View.VISIBLE);
				holder.petbreed.setText(bean.getPetBreed());
			}
			// Pet sex 1 shows the female icon and any other value the male one. The owner's sex is
			// a string, compared with "1" below.
			if(1 == bean.getPetSex()){
				holder.petbreed.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sexwoman_pet, 0);
			}else{
				holder.petbreed.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sexman_pet, 0);
			}

			if("1".equals(bean.getSex())){
				holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sex_woman_pet, 0);
			}else{
				holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sex_man_pet, 0);
			}

			//添加关注按钮
			if(PetApplication.isLogon){
				// A logged-in user sees no follow button on their own row, matched by user id
				// against Util.getUser().
				if(bean.getUserId()==Util.getUser().getUserId()){
					holder.attentionBtn.setVisibility(View.GONE);
				}else{
					holder.attentionBtn.setVisibility(View.VISIBLE);
					if(bean.isFollowed()){
						holder.attentionBtn.setBackgroundResource(R.drawable.has_followed_icon);
					}else{
						holder.attentionBtn.setBackgroundResource(R.drawable.followed_icon);
					}
				}
			}else{
				// When logged out, only the button's background is set. Its visibility stays as
				// the layout or the last binding left it.
				if(bean.isFollowed()) {
					holder.attentionBtn.setBackgroundResource(R.drawable.has_followed_icon);
				}else{
					holder.attentionBtn.setBackgroundResource(R.drawable.followed_icon);
				}
			}

			// The listener captures this row's bean, so each tap chooses follow or unfollow from
			// the bean's followed state at that moment.
			holder.attentionBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					followPosition = index;
					if(bean.isFollowed()){
						requestUnFollow(bean.getUserId());
					}else{
						requestFollow(bean.getUserId());
					}
				}
			});

		} catch (Exception e) {
			LogUtil.e(LOG_TAG, "getView()", e);
		}
		return convertView;
	}
	//添加关注、取关
	private void requestFollow(long userId){
		// The request body is vo.toString(). A follow request still running is cancelled, and
		// followPosition is copied into followTaskPosition before the new task executes.
		InputFollowVo vo=new InputFollowVo();
		vo.setTargetUserId(userId);
		if (followTask != null) {
			followTask.cancel(true);
		}
		followTask=new HttpTask(context,FOLLOW_ID,this);
		followTaskPosition = followPosition;
		followTask.execute(new String[] { Constants.FOLLOW, vo.toString()});
	}
	/**
	 * Mirrors requestFollow with its own task and position field, so a follow and an unfollow can
	 * be in flight together.
	 */
	private void requestUnFollow(long userId){
		InputFollowVo vo=new InputFollowVo();
		vo.setTargetUserId(userId);
		if (unFollowTask != null) {
			unFollowTask.cancel(true);
		}
		unFollowTask=new HttpTask(context,UNFOLLOW_ID,this);
		unFollowTaskPosition = followPosition;
		unFollowTask.execute(new String[] { Constants.UNFOLLOW, vo.toString()});
	}

	@Override
	public void onSuccess(int taskId, String result) {
		// A reply that fails to parse as OutputBaseVo is dropped without a toast.
		OutputBaseVo resultString= null;
		try {
			resultString = JSON.parseObject(result,OutputBaseVo.class);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (resultString == null) {
			return;
		}
		switch (taskId) {
			case FOLLOW_ID:
				// Only a success flag changes the model, but the server's message is toasted
				// either way.
				if(ErrorCode.SUCCESS.getCode().equals(resultString.getFlag())){
					list.get(followTaskPosition).setFollowed(true);
					notifyDataSetChanged();
				}
				Toast.makeText(context, resultString.getMsg(), Toast.LENGTH_SHORT).show();
				break;
			case UNFOLLOW_ID:
				if(ErrorCode.SUCCESS.getCode().equals(resultString.getFlag())){
					OutputUsersByAreaCodeVo model= list.get(unFollowTaskPosition);
					model.setFollowed(false);
					notifyDataSetChanged();
				}
				Toast.makeText(context, resultString.getMsg(), Toast.LENGTH_SHORT).show();
				break;
		}
	}
	/**
	 * Failed requests are ignored, with no toast, and the followed state stays as it was.
	 */
	@Override
	public void onException(int taskId) {

	}
	/**
	 * Child views of one friend_item row, cached in the row's tag.
	 */
	class ViewHolder {
		ImageView image;
		TextView name;
		TextView petName;
		TextView distance;
		TextView petbreed;
		Button attentionBtn;
		Button isAttention;
	}
}
