/*
 * Builds a screen of suggested people to follow, in up to five sections: recently active users as
 * a row of avatars, three lists (people you may know, same city, same pet breed) and a grid of
 * popular breeds. onCreate starts one HttpTask per section; each task calls back onSuccess with
 * its request id, which parses the JSON, appends to that section's list and builds its views, then
 * reveals the section's parent container. Logged-out users get only the active and popular-breed
 * requests. Follow buttons carry their backing list and index in view tags, and the curView field
 * remembers the last tapped view so follow, unfollow and detail-screen results can update both the
 * model object and the button icon.
 */
package com.lordanix.pet;

import com.lordanix.pet.util.Constants;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.HotTypeBean;
import com.lordanix.pet.model.InputFollowVo;
import com.lordanix.pet.model.InputSearchUserByMultiBreed;
import com.lordanix.pet.model.InputUserByActiveVo;
import com.lordanix.pet.model.InputUserByFollowVo;
import com.lordanix.pet.model.InputUsersByAreaCodeVo;
import com.lordanix.pet.model.NearbyPeopleBean;
import com.lordanix.pet.model.OutputBaseVo;
import com.lordanix.pet.model.OutputUsersByAreaCodeVo;
import com.lordanix.pet.model.PetBreed;
import com.lordanix.pet.model.PetInfo;
import com.lordanix.pet.model.UserInfo;
import com.lordanix.pet.util.CityDbAdapter;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.LogUtil;
import com.lordanix.pet.util.Util;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 添加好友的activity
 */
@TargetApi(11)
public class AddFriendsActivity extends BaseActivity implements HttpTaskListener{
	/**
	 * Tag passed to every LogUtil call in this class.
	 */
	private final String LOG_TAG = "ADDFRIENDSACTIVITY";
	/**
	 * Request ids given to HttpTask and echoed back to onSuccess, where the switch uses them to
	 * route each response to its section.
	 */
	private final int SAME_TYPE = 1;
	private final int ACTIVE_FRIEND = 2; 
	private final int SAME_CITY = 3; 
	private final int HOT_TYPE = 4;
	private final int MAY_KNOW = 5;
	/**
	 * Request code for the detail screen opened by NearPeopleClick, matched again in
	 * onActivityResult.
	 */
	private final int REQUEST_PET_FRIEND = 100; 
	/**
	 * Raised by errorCounted on each failed request.
	 */
	private int errorCount; 
	private int count;
	/**
	 * Loads remote images into ImageViews with rounded or cornered shapes, showing a placeholder
	 * drawable until loaded.
	 */
	private FinalBitmap fb; 
	private LinearLayout mSameTypeLayout;
	private LinearLayout mActiveLayout;
	private LinearLayout mHotTypeLayout;
	private LinearLayout mSameCityLayout;
	private LinearLayout mMayKnowLayout;
	
	/**
	 * Per-section results. Follow buttons hold a reference to these lists in their tags, and the
	 * objects in them are the same beans the click handlers captured, so setFollowed on a list
	 * element changes what the next tap reads.
	 */
	private List<OutputUsersByAreaCodeVo> activeList;
	private List<OutputUsersByAreaCodeVo> sameTypeList;
	private List<OutputUsersByAreaCodeVo> sameCityList;
	private List<OutputUsersByAreaCodeVo> mayKnowList;
	
	private List<PetBreed> hotTypeList;
	/**
	 * Maps an area code to a city name when a user has no distance.
	 */
	private CityDbAdapter dbAdapter;
	/**
	 * Each field holds the latest request of its kind so that a repeat call can cancel the earlier
	 * one before starting another.
	 */
	private HttpTask sameTypeTask;
	private HttpTask activeFriendTask;
	private HttpTask hotTypeTask;
	private HttpTask followTask;
	private HttpTask unFollowTask;
	private HttpTask sameCityTask;
	private HttpTask mayKnowTask;
	
	/**
	 * Last tapped follow button, row or avatar; read by the FOLLOW and UNFOLLOW branches of
	 * onSuccess and by onActivityResult.
	 */
	private View curView;
	private final static int FOLLOW_ID = 6; 
	private final static int UNFOLLOW_ID = 7; 
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_friends_layout);
		setHeadTitle("您可能感兴趣的人");
		fb = FinalBitmap.create(this);
		initView();
		count = 0;
		errorCount = 0;
		// The lists are created before any request starts, and onSuccess appends to them.
		activeList = new ArrayList<OutputUsersByAreaCodeVo>();
		mayKnowList = new ArrayList<OutputUsersByAreaCodeVo>();
		sameCityList = new ArrayList<OutputUsersByAreaCodeVo>();
		sameTypeList = new ArrayList<OutputUsersByAreaCodeVo>();
		hotTypeList = new ArrayList<PetBreed>();
		dbAdapter = new CityDbAdapter(this);
		// One dialog for all requests; it is hidden by the first onSuccess or by any onException,
		// whichever comes first.
		showInfoProgressDialog();
		requestActiveFriends();
		// These three need the logged-in user: same-city reads the user's area code and same-type
		// reads the user's pets.
		if(PetApplication.isLogon){
			requestMayKnowFriends();
			requestSameCityFriends();
			requestSameTypeFriends();
		}
		requestHotType();
		
	}
	/**
	 * Finds the section containers; the activity itself is the listener for the search views and
	 * the more-breeds entry, so those taps land in onClick.
	 */
	private void initView(){
		mSameTypeLayout = (LinearLayout)findViewById(R.id.same_type_container);
		mActiveLayout = (LinearLayout)findViewById(R.id.active_container);
		mSameCityLayout = (LinearLayout)findViewById(R.id.same_city_container);
		mHotTypeLayout = (LinearLayout)findViewById(R.id.hot_container);
		mMayKnowLayout = (LinearLayout)findViewById(R.id.may_know_container);
		findViewById(R.id.add_friends_search_img).setOnClickListener(this);
		findViewById(R.id.add_friends_search_layout).setOnClickListener(this);
		findViewById(R.id.add_friends_search_name_lbl).setOnClickListener(this);
		findViewById(R.id.more_type_layout).setOnClickListener(this);
	}
	
	private synchronized void counted(){
		count++;
	}
	/**
	 * After the increment the count is always above zero, so each failure hides the progress
	 * dialog.
	 */
	private synchronized void errorCounted(){
		errorCount++;
		if(errorCount>0){
			hideInfoProgressDialog();
		}
	}
	
	
	/**
	 * Sizes the avatars so all of them plus a trailing "more" icon fit one row, capped at 60dp.
	 * Example: a 720px screen at density 2 with six users gives count 7 and (720 - 6*8 - 72) / 7 =
	 * 85px, below the 120px cap. The local count shadows the field of the same name.
	 */
	private void setUpActiveView(){
		int margin = 8;
		int count = activeList.size()+1;
		int itemWidth = (Util.getWidth(this)-(count-1)*margin-Util.dip2px(this, 36))/count;
		if(itemWidth>Util.dip2px(this, 60)){
			itemWidth = Util.dip2px(this, 60);
		}
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth,itemWidth);
		// The first avatar's left margin is reset to 0 in the loop so the row starts flush; the
		// more icon keeps the 8px left margin of lp.
		lp.setMargins(margin, margin, 0, margin);
		for(int i=0;i<activeList.size();i++){
			OutputUsersByAreaCodeVo bean = activeList.get(i);
			ImageView img = new ImageView(this);
			LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(lp);
			if(i==0){
				itemLp.leftMargin = 0;
			}else{
				itemLp.leftMargin = margin;
			}
			img.setLayoutParams(itemLp);
			fb.displayWithRound(img, bean.getImg(), R.drawable.noavatar_big);
			img.setOnClickListener(new NearPeopleClick(bean.getUserId()));
			mActiveLayout.addView(img);
		}
		ImageView moreImg = new ImageView(this);
		moreImg.setLayoutParams(lp);
		moreImg.setImageResource(R.drawable.more_icon);
		moreImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		// Opens the nearby-people screen with from=2 to show the full active list.
		moreImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(AddFriendsActivity.this, NearbyPeopleActivity.class);
				intent.putExtra("from", 2);
				startActivity(intent);
			}
		});
		mActiveLayout.addView(moreImg);
		((View)mActiveLayout.getParent()).setVisibility(View.VISIBLE);
	}
	
	/**
	 * Shared by the may-know, same-city and same-type sections: inflates one 81dp row per user
	 * into the given container. Each follow button is tagged with the list and its index so
	 * response handlers can find the model entry without holding the bean.
	 */
	private void setUpSameTypeView(final List<OutputUsersByAreaCodeVo> list,final LinearLayout container){
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,Util.dip2px(this, 81));
		for(int i=0;i<list.size();i++){
			View item = LayoutInflater.from(this).inflate(R.layout.add_friend_item, null);
			ImageView img=(ImageView)item.findViewById(R.id.img);
			TextView nickName = (TextView)item.findViewById(R.id.nick_name);
			TextView cityDistance = (TextView)item.findViewById(R.id.city_distance_lbl);
			TextView petName = (TextView)item.findViewById(R.id.pet_name);
			
			final Button focus = (Button)item.findViewById(R.id.is_attention);
			focus.setTag(R.id.tag_first, list);
			focus.setTag(R.id.tag_second, i);
			
			View line = item.findViewById(R.id.line);
			// The last row hides its divider line.
			if(i==list.size()-1){
				line.setVisibility(View.INVISIBLE);
			}
			final OutputUsersByAreaCodeVo bean = list.get(i);
			fb.displayWithCorner(img, bean.getImg(), R.drawable.noavatar_big);
			if(Util.isEmpty(bean.getNickName())){
				nickName.setText(String.valueOf(bean.getUserId()));
			}else{
				nickName.setText(bean.getNickName());
			}
			if(PetApplication.isLogon){
				// The logged-in user's own row has no follow button; when logged out, the button
				// always shows with its state icon.
				if(bean.getUserId()==(Util.getUser().getUserId())){
					focus.setVisibility(View.GONE);
				}else{
					focus.setVisibility(View.VISIBLE);
					if(bean.isFollowed()){
						focus.setBackgroundResource(R.drawable.has_followed_icon);
					}else{
						focus.setBackgroundResource(R.drawable.followed_icon);
					}
				}
			}else{
				if(bean.isFollowed()){
					focus.setBackgroundResource(R.drawable.has_followed_icon);
				}else{
					focus.setBackgroundResource(R.drawable.followed_icon);
				}
			}
			
			
			// A sex value of "1" gets the female icon; any other value, including null, gets the
			// male icon.
			if("1".equals(bean.getSex())){//女性
				nickName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sex_woman_pet, 0);
			}else{
				nickName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sex_man_pet, 0);
			}
			String petNickName = bean.getPetNickName();
			if(TextUtils.isEmpty(petNickName)){
				petName.setVisibility(View.INVISIBLE);
			}else{
				petName.setVisibility(View.VISIBLE);
				petName.setText(petNickName);
			}
			// A distance of 0 falls back to a city name from the area code; the section is hidden
			// if the code is empty or has no city name. A nonzero distance is formatted by
			// Util.getDistance.
			if(bean.getDistance()==0){
				if(Util.isEmpty(bean.getAreaCode())){
					cityDistance.setVisibility(View.GONE);
				}else{
					// Recreates the adapter if the field is null.
					if(null==dbAdapter){
						dbAdapter = new CityDbAdapter(this);
					}
					String cityName = dbAdapter.getCityNameByCode(bean.getAreaCode());
					if(Util.isEmpty(cityName)){
						cityDistance.setVisibility(View.GONE);
					}else{
						cityDistance.setVisibility(View.VISIBLE);
						cityDistance.setText(cityName);
					}
				}
				
			}else{
				cityDistance.setVisibility(View.VISIBLE);
				cityDistance.setText(Util.getDistance(bean.getDistance()));
			}
			item.setLayoutParams(lp);
			item.setOnClickListener(new NearPeopleClick(bean.getUserId()));
			container.addView(item);
			final int position = i;
			// At tap time the button records itself in curView and chooses unfollow or follow from
			// the bean's current state, which the response handlers keep updated.
			focus.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					focus.setTag(R.id.tag_first, list);
					focus.setTag(R.id.tag_second, position);
					curView = focus;
					if(bean.isFollowed()){
						requestUnFollow(bean.getUserId());
					}else{
						requestFollow(bean.getUserId());
					}
				}
			});
		}
		if(null!=list&&list.size()>0){
			((View)container.getParent()).setVisibility(View.VISIBLE);
		}
		
	}
	/**
	 * Lays out the popular breeds as two rows of up to six square icons. Example: a 720px screen
	 * at density 2 gives (720 - 56 - 48) / 6 = 102px per icon. Row j takes indices j*6 to j*6+5,
	 * so row 1 covers 6–11 and entries from index 12 on are not shown. Any exception is logged and
	 * the section stays hidden if it is thrown before the last line.
	 */
	private void setUpHotTypeView(){
		try{
			int itemWidth = (Util.getWidth(this)-Util.dip2px(this, 28)-6*8)/6;
			int row = (int)Math.ceil(2.0);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth,itemWidth);
			lp.setMargins(8,5,0,5);
			LinearLayout ll;
			for(int j=0;j<row;j++){
				ll = new LinearLayout(this);
				ll.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams lpT = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				ll.setLayoutParams(lpT);
				for(int k=j*6;k<j*6+6&&k<hotTypeList.size();k++){
					ImageView img = new ImageView(this);
					LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(lp);
					if(k==j*6){
						itemLp.leftMargin = 0;
					}else{
						itemLp.leftMargin = 8;
					}
					final PetBreed bean = hotTypeList.get(k);
					img.setLayoutParams(itemLp);
					// A parent breed id of 1 uses the cat placeholder; any other id uses the dog
					// placeholder.
					if(1==(bean.getPbreedId())){
						fb.displayWithCorner(img, bean.getImg(), R.drawable.cat_default);//猫
					}else{
						fb.displayWithCorner(img, bean.getImg(), R.drawable.dog_default);//狗
					}
					img.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(AddFriendsActivity.this, NearbyPeopleActivity.class);
							intent.putExtra("from", 3);
							// Opens the nearby-people screen with from=3, filtered by this breed;
							// the id is turned into a long by way of its string form.
							intent.putExtra("breedId", Long.parseLong(String.valueOf(bean.getBreedId())));
							startActivity(intent);
							
						}
					});
					ll.addView(img);
				}
				mHotTypeLayout.addView(ll);
			}
			((View)mHotTypeLayout.getParent()).setVisibility(View.VISIBLE);
		}catch(Exception e){
			LogUtil.e(LOG_TAG, "s", e);
		}
		
	}
	
	@Override
	public void onClick(View v) {
		// The three search views share one destination; unknown ids go to the base class handler.
		switch (v.getId()) {
		case R.id.add_friends_search_layout:
		case R.id.add_friends_search_img:
		case R.id.add_friends_search_name_lbl:
			Intent intent = new Intent();
			intent.setClass(this, AddFriendsSearchActivity.class);
			startActivity(intent);
			break;
		case R.id.more_type_layout:
			intent = new Intent();
			intent.setClass(this, AddFriendsPetTypeSelectActivity.class);
			startActivity(intent);
			break;
		default:
			super.onClick(v);
		}
	}
	/**
	 * Opens the detail screen for one user and stores the tapped row or avatar in curView, so
	 * onActivityResult can look for a follow button inside it.
	 */
	class NearPeopleClick implements View.OnClickListener{
		long userId;
		public NearPeopleClick(long userId){
			this.userId = userId;
		}
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(AddFriendsActivity.this,PetFriendDetailActivity.class);
			intent.putExtra("userId", userId);
			curView = v;
			startActivityForResult(intent, REQUEST_PET_FRIEND);
		}
		
	}
	
	/**
	 * 近期活跃动物好友
	 */
	private void requestActiveFriends(){
		// The shared request pattern: cancel any earlier task of the same kind, then start a new
		// one with this activity as listener. From Honeycomb on, AsyncTask runs tasks one at a
		// time by default, so THREAD_POOL_EXECUTOR lets the section requests run in parallel.
		if(activeFriendTask!=null){
			activeFriendTask.cancel(true);
		}
		activeFriendTask=new HttpTask(this, ACTIVE_FRIEND, this);
		InputUserByActiveVo vo = new InputUserByActiveVo();
		// Asks for six users from the first page over a 365-day window.
		vo.setBegin(1);
		vo.setCount(6);
		vo.setDay(365);
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB){
			activeFriendTask.execute(Constants.GET_ACTIVE_FRIEND,vo.toString());
		}else{
			activeFriendTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Constants.GET_ACTIVE_FRIEND,vo.toString());
		}
	}
	
	/**
	 * 可能认识的人
	 */
	private void requestMayKnowFriends(){
		if(mayKnowTask!=null){
			mayKnowTask.cancel(true);
		}
		mayKnowTask=new HttpTask(this, MAY_KNOW, this);
		InputUserByFollowVo vo = new InputUserByFollowVo();
		// Asks for three users; the same count is used by the same-city and same-type requests.
		vo.setCount(3);
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB){
			mayKnowTask.execute(Constants.GET_MAY_KNOW_FRIEND,vo.toString());
		}else{
			mayKnowTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Constants.GET_MAY_KNOW_FRIEND,vo.toString());
		}
	}
	
	/**
	 * 同城动友
	 */
	private void requestSameCityFriends(){
		if(sameCityTask!=null){
			sameCityTask.cancel(true);
		}
		sameCityTask=new HttpTask(this, SAME_CITY, this);
		InputUsersByAreaCodeVo vo = new InputUsersByAreaCodeVo();
		vo.setCount(3);
		vo.setAreaCode(Util.getUser().getAreaCode());
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB){
			sameCityTask.execute(Constants.GET_SAME_CITY_FRIENDS,vo.toString());
		}else{
			sameCityTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Constants.GET_SAME_CITY_FRIENDS,vo.toString());
		}
	}
	
	/**
	 * 同品种动友，利用用户宠物列表的品种id去搜索同品种动友
	 */
	private void requestSameTypeFriends(){
		// Gathers the distinct breed ids of the user's pets; for example, pets of breeds 3, 3 and
		// 5 give [3, 5]. With no user or no pets, no request is sent and the section stays hidden.
		UserInfo info = Util.getUser();
		List<Long> petId = new ArrayList<Long>();
		if(null!=info){
			List<PetInfo> petList = info.getDatas();
			if(null!=petList&&petList.size()>0){
				for(int i=0;i<petList.size();i++){
					Long breedId = Long.parseLong(String.valueOf(petList.get(i).getBreedId()));
					if(!petId.contains(breedId)){
						petId.add(breedId);
					}
				} 
			}
		}		
		if(petId!=null&&petId.size()>0){
			if(sameTypeTask!=null){
				sameTypeTask.cancel(true);
			}
			sameTypeTask=new HttpTask(this, SAME_TYPE, this);	
			InputSearchUserByMultiBreed vo = new InputSearchUserByMultiBreed();
			vo.setCount(3);
			vo.setBegin(1);
			vo.setDay(365);
			vo.setBreedId(petId.toArray(new Long[]{}));
			if(Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB){
				sameTypeTask.execute(Constants.GET_SAME_TYPE_FRIENDS,vo.toString());
			}else{
				sameTypeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Constants.GET_SAME_TYPE_FRIENDS,vo.toString());
			}
		}
	}
	
	/**
	 * 热门种类
	 */
	private void requestHotType(){
		if(hotTypeTask!=null){
			hotTypeTask.cancel(true);
		}
		hotTypeTask=new HttpTask(this, HOT_TYPE, this);
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB){
			// This request is sent with an empty body.
			hotTypeTask.execute(Constants.GET_HOT_TYPE_PET,"");
		}else{
			hotTypeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Constants.GET_HOT_TYPE_PET,"");
		}
	}
	
	/**
	 * Follow and unfollow use separate tasks, so a new follow cancels only a pending follow, and a
	 * new unfollow only a pending unfollow.
	 */
	private void requestFollow(long userId){
		InputFollowVo vo = new InputFollowVo();
		vo.setTargetUserId(userId);
		if(this.followTask!=null){
			followTask.cancel(true);
		}
		followTask = new HttpTask(this, FOLLOW_ID, this);
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB){
			followTask.execute(Constants.FOLLOW,vo.toString());
		}else{
			followTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Constants.FOLLOW,vo.toString());
		}
	}
	private void requestUnFollow(long userId){
		InputFollowVo vo = new InputFollowVo();
		vo.setTargetUserId(userId);
		if(this.unFollowTask!=null){
			unFollowTask.cancel(true);
		}
		unFollowTask = new HttpTask(this, UNFOLLOW_ID, this);
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB){
			unFollowTask.execute(Constants.UNFOLLOW,vo.toString());
		}else{
			unFollowTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Constants.UNFOLLOW,vo.toString());
		}
	}
	@Override
	public void onSuccess(int id, String result) {
		// The first response of any kind hides the shared dialog.
		hideInfoProgressDialog();
		// Generic parse used only by the follow and unfollow branches; if parsing fails the value
		// stays null.
		OutputBaseVo resultString = null;
		try {
			resultString = JSON.parseObject(result, OutputBaseVo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		switch (id) {
		case ACTIVE_FRIEND:
			try {
				NearbyPeopleBean bean = JSON.parseObject(result, NearbyPeopleBean.class);
				// Only this branch checks the success flag; the may-know, same-city and same-type
				// branches append whatever data the response holds.
				if(ErrorCode.SUCCESS.getCode().equals(bean.getFlag())){
					activeList.addAll(bean.getDatas());
					setUpActiveView();
				}
			} catch (Exception e) {
				LogUtil.e(LOG_TAG, "onSuccess", e);
			}
			LogUtil.e(LOG_TAG, result);
			break;
		case SAME_TYPE:
			try {
				NearbyPeopleBean bean = JSON.parseObject(result, NearbyPeopleBean.class);
				sameTypeList.addAll(bean.getDatas());
				setUpSameTypeView(sameTypeList,mSameTypeLayout);
				LogUtil.e(LOG_TAG, result);
			} catch (Exception e) {
				LogUtil.e(LOG_TAG, "onSuccess", e);
			}
			break;
		case HOT_TYPE:
			try {
				HotTypeBean vo = JSON.parseObject(result, HotTypeBean.class);
				// On a flag other than "00-00", the server message is shown as a toast.
				if("00-00".equals(vo.getFlag())){
					hotTypeList.addAll(vo.getDatas());
					setUpHotTypeView();
					LogUtil.e(LOG_TAG, result);
				}else{
					showToast(vo.getMsg());
				}
			} catch (Exception e) {
				LogUtil.e(LOG_TAG, "onSuccess", e);
			}
			
			break;
		case SAME_CITY:
			try {
				NearbyPeopleBean bean = JSON.parseObject(result, NearbyPeopleBean.class);
				sameCityList.addAll(bean.getDatas());
				setUpSameTypeView(sameCityList,mSameCityLayout);
				LogUtil.e(LOG_TAG, result);
			} catch (Exception e) {
				LogUtil.e(LOG_TAG, "onSuccess", e);
			}
			
			break;
		case MAY_KNOW:
			try {
				NearbyPeopleBean bean = JSON.parseObject(result, NearbyPeopleBean.class);
				mayKnowList.addAll(bean.getDatas());
				setUpSameTypeView(mayKnowList,mMayKnowLayout);
				LogUtil.e(LOG_TAG, result);
			} catch (Exception e) {
				LogUtil.e(LOG_TAG, "onSuccess", e);
			}
			
			break;
		case FOLLOW_ID:
			// On success, the tagged list entry is marked followed and the button icon switches;
			// the server message is shown as a toast whether the request succeeded or not.
			if(ErrorCode.SUCCESS.getCode().equals(resultString.getFlag())){
				if(curView!=null){
					List<OutputUsersByAreaCodeVo> temp = (List<OutputUsersByAreaCodeVo>)curView.getTag(R.id.tag_first);
					int i = (Integer)curView.getTag(R.id.tag_second);
					temp.get(i).setFollowed(true);
					curView.setBackgroundResource(R.drawable.has_followed_icon);
				}
			}
			Toast.makeText(this, resultString.getMsg(), Toast.LENGTH_SHORT).show();
			break;
		case UNFOLLOW_ID:
			if(ErrorCode.SUCCESS.getCode().equals(resultString.getFlag())){
				// Mirrors the follow branch: clears the followed state and restores the follow
				// icon.
				List<OutputUsersByAreaCodeVo> temp = (List<OutputUsersByAreaCodeVo>)curView.getTag(R.id.tag_first);
				int i = (Integer)curView.getTag(R.id.tag_second);
				temp.get(i).setFollowed(false);
				curView.setBackgroundResource(R.drawable.followed_icon);
			}
			Toast.makeText(this, resultString.getMsg(), Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onException(int id) {
		// Counts the failure, which also hides the progress dialog.
		errorCounted();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// curView here is the row or avatar opened by NearPeopleClick. findViewById searches it
		// and its children, so an avatar, which has no follow button, is skipped. An ISFOLLOW
		// extra of 1 marks the user followed; any other value, or a missing extra read as 0, marks
		// them not followed.
		if(requestCode==REQUEST_PET_FRIEND){
			if(curView!=null){
				Button btn = (Button)curView.findViewById(R.id.is_attention);
				if(null!=btn){
					List<OutputUsersByAreaCodeVo> temp = (List<OutputUsersByAreaCodeVo>)btn.getTag(R.id.tag_first);
					int pos = (Integer)btn.getTag(R.id.tag_second);
					if(data.getIntExtra("ISFOLLOW", 0)==1){
						temp.get(pos).setFollowed(true);
						btn.setBackgroundResource(R.drawable.has_followed_icon);
					}else{
						temp.get(pos).setFollowed(false);
						btn.setBackgroundResource(R.drawable.followed_icon);
					}
				}
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	
}
