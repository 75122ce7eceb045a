/*
 * Shows the logged-in user's profile (avatar, masked phone, nickname, gender, region) and switches
 * between a read-only mode (type 1) and an edit form (type 2, or type 3 when the form is prefilled
 * from the nickName, sex and headPic extras). The profile comes from the cached user returned by
 * Util.getUser(); if that cache lacks details, onResume requests them with TASK_USER_INFO, and
 * onSuccess stores them and redraws. Saving checks the nickname and region, then posts sexSign,
 * countyCode and the name with TASK_UPDATE_USERINFO. Whatever the outcome, the screen goes back to
 * view mode. Region picks arrive through onActivityResult, and the isFromRegion flag keeps the
 * next reload from overwriting the picked countyCode.
 */
package com.lordanix.pet;

import com.lordanix.pet.util.Constants;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.impl.UploadAvatarListener;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.InputModifyUserVo;
import com.lordanix.pet.model.OutputAddressListVo;
import com.lordanix.pet.model.OutputBaseVo;
import com.lordanix.pet.model.OutputUserDetailVo;
import com.lordanix.pet.model.PetInfo;
import com.lordanix.pet.model.UserInfo;
import com.lordanix.pet.provider.LoginProvider;
import com.lordanix.pet.util.CityDbAdapter;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.LogUtil;
import com.lordanix.pet.util.Util;
import com.lordanix.pet.widget.AvatarImageView;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 修改用户信息<br/>
 */
public class UserInfoDetailsActivity extends BaseActivity implements HttpTaskListener, UploadAvatarListener {

	private static final String LOG_TAG = "UserInfoDetailsActivity";
	private LinearLayout teambuyShareLl;
	protected TextView headEditTv;
	private ImageView picHeadRightIv;
	private ImageView headImgIv;
	private View viewPhone;
	private ImageView phoneIv;
	private ImageView nameIv;
	private ImageView sexIv;
	private ImageView addressIv;
	private AvatarImageView userHeadImg;
	private TextView userPhoneTv;
	private EditText userNameTv;
	private TextView userGenderTv;
	private TextView userAddressTv;
	private LinearLayout addressPasswordLl;

	private TextView sexMaleTv;
	private TextView sexFemaleTv;

	private FinalBitmap fb;

	/**
	 * Screen mode: 1 is view only, 2 is edit, and 3 is edit prefilled from the third-party extras;
	 * setUI and the click handlers branch on it.
	 */
	protected int type = 1;
	private UserInfo userInfo;
	private List<PetInfo> petInfos;
	/**
	 * "1" means female and "2" means male, as mapped in showUserInfo; this value is sent as the
	 * sex on save.
	 */
	private String sexSign;
	private String userName;
	/**
	 * Region code sent on save; it is loaded from the cached user or set by a region pick, and an
	 * empty value blocks saving.
	 */
	private String countyCode;

	/**
	 * Kept so a new save can ask the previous update request to cancel.
	 */
	private HttpTask taskUpdateInfo;
	private HttpTask userInfoTask;
	/**
	 * Ids passed to the HTTP callbacks so onSuccess and onException can tell the detail fetch from
	 * the update.
	 */
	public static final int TASK_USER_INFO = 101;
	public static final int TASK_UPDATE_USERINFO = 102;

	private boolean firstEdit;

	/**
	 * These three values come from intent extras and are used only in type 3 to prefill the name,
	 * sex and avatar.
	 */
	protected String thirdNickName;

	protected String thirdSex;

	protected String headPic;

	/**
	 * Request code for SelectRegionDialog, checked in onActivityResult.
	 */
	private static final int SELECT_REGION_REQUESR_CODE = 101;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the extra is missing, type defaults to 1, so the screen opens read-only.
		if(getIntent() != null){
			type = getIntent().getIntExtra("type", 1);
			firstEdit = getIntent().getBooleanExtra("firstEdit", false);
			thirdNickName = getIntent().getStringExtra("nickName");
			thirdSex = getIntent().getStringExtra("sex");
			headPic = getIntent().getStringExtra("headPic");
		}
		intUI();
	}

	private void intUI() {
		setContentView(R.layout.user_info_details);
		
		teambuyShareLl = (LinearLayout) findViewById(R.id.teambuy_share);
		// The header button acts as "编辑" or "保存" depending on type; its clicks are routed to
		// onClick in this class.
		teambuyShareLl.setVisibility(View.VISIBLE);
		teambuyShareLl.setOnClickListener(this);
		headEditTv = (TextView) findViewById(R.id.head_edit);
		headEditTv.setVisibility(View.VISIBLE);
		picHeadRightIv = (ImageView) findViewById(R.id.pic_head_right);
		picHeadRightIv.setVisibility(View.GONE);

		headImgIv = (ImageView) findViewById(R.id.iv_head_img);
		viewPhone = findViewById(R.id.view_phone);
		phoneIv = (ImageView) findViewById(R.id.iv_phone);
		nameIv = (ImageView) findViewById(R.id.iv_name);
		sexIv = (ImageView) findViewById(R.id.iv_sex);
		addressIv = (ImageView) findViewById(R.id.iv_address);

		userHeadImg = (AvatarImageView) findViewById(R.id.user_head_img);
		userHeadImg.setOnClickListener(this);
		userPhoneTv = (TextView) findViewById(R.id.user_phone);
		userNameTv = (EditText) findViewById(R.id.user_name);
		sexMaleTv = (TextView) findViewById(R.id.sex_male);
		sexMaleTv.setOnClickListener(this);
		sexFemaleTv = (TextView) findViewById(R.id.sex_female);
		sexFemaleTv.setOnClickListener(this);
		userGenderTv = (TextView) findViewById(R.id.user_gender);
		userAddressTv = (TextView) findViewById(R.id.user_address);
		userAddressTv.setOnClickListener(this);
		addressPasswordLl = (LinearLayout) findViewById(R.id.address_password);
		fb = FinalBitmap.create(this);

		// Applies the mode-specific layout once the views are bound, then fills in the values.
		setUI();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from another screen redraws from the cache unless a
		// region pick has just come back.
		getUserData();
	}

	// 设置性别按钮样式
	private void setSexBtnStye() {
		// Any value other than "1", including null, highlights the male button.
		if ("1".equals(sexSign)) {
			// 女
			sexMaleTv.setTextColor(getResources().getColor(R.color.sex_select_text));
			sexMaleTv.setBackgroundResource(R.drawable.sex_left);
			sexFemaleTv.setTextColor(getResources().getColor(R.color.white));
			sexFemaleTv.setBackgroundResource(R.drawable.sex_right_selected);
		} else {
			sexMaleTv.setTextColor(getResources().getColor(R.color.white));
			sexMaleTv.setBackgroundResource(R.drawable.sex_left_selected);
			sexFemaleTv.setTextColor(getResources().getColor(R.color.sex_select_text));
			sexFemaleTv.setBackgroundResource(R.drawable.sex_right);
		}
	}

	private void getUserData() {
		//从地区选择页面返回时不重新获取
		if (!isFromRegion) {
			// This local hides the field; it is used only to see whether the cached user already
			// holds details, which avoids a second network fetch.
			UserInfo userInfo = Util.getUser();
			//如果是已经获取到了用户信息
			if (userInfo.isContainsDetails()) {
				showUserInfo();
			} else {
				//否则请求用户详情
				LoginProvider.getInstance().requestUserDetail(TASK_USER_INFO, this);
			}
		}
	}

	private void setUI() {
		// Type 1 disables the name field and hides the sex toggles and the edit arrows; types 2
		// and 3 show them. Any other value changes no views.
		switch (type) {
		case 1:
			setHeadTitle("我的基本资料");
			headEditTv.setText("编辑");
			userNameTv.setBackgroundResource(0);
			userNameTv.setGravity(Gravity.RIGHT);
			userNameTv.setEnabled(false);
			userGenderTv.setVisibility(View.VISIBLE);
			addressPasswordLl.setVisibility(View.GONE);
			sexMaleTv.setVisibility(View.GONE);
			sexFemaleTv.setVisibility(View.GONE);

			headImgIv.setVisibility(View.GONE);
			phoneIv.setVisibility(View.GONE);
			nameIv.setVisibility(View.GONE);
			sexIv.setVisibility(View.GONE);
			addressIv.setVisibility(View.GONE);
			viewPhone.setVisibility(View.VISIBLE);
			break;
		case 2:
		case 3:

			
			setHeadTitle("修改用户信息");
			headEditTv.setText("保存");
			userNameTv.setBackgroundResource(R.drawable.od_itembg);
			userNameTv.setGravity(Gravity.CENTER);
			userNameTv.setEnabled(true);
			userGenderTv.setVisibility(View.GONE);
			addressPasswordLl.setVisibility(View.GONE);
			sexMaleTv.setVisibility(View.VISIBLE);
			sexFemaleTv.setVisibility(View.VISIBLE);

			headImgIv.setVisibility(View.VISIBLE);
			// Type 3 hides the phone row and type 2 keeps it.
			if (type == 3) {
				viewPhone.setVisibility(View.GONE);
			} else {
				viewPhone.setVisibility(View.VISIBLE);
			}
			nameIv.setVisibility(View.VISIBLE);
			sexIv.setVisibility(View.VISIBLE);
			addressIv.setVisibility(View.VISIBLE);
			break;
		}
		
		// Called last so that values are redrawn after each mode change.
		showUserInfo();
	}

	/**显示用户信息*/
	protected void showUserInfo() {
		// Refreshes the field from the cache; the save callback later writes into this same
		// object.
		userInfo = Util.getUser();

		// 如果是第三方类型
		if (type == 3) {
			if (!Util.isEmpty(thirdNickName)) {
				userNameTv.setText(thirdNickName);
			}

			if (!Util.isEmpty(headPic)) {
				fb.displayWithRound(userHeadImg, headPic, R.drawable.my_head_icon);
			}

			if (!Util.isEmpty(thirdSex)) {
				// Any third-party sex starting with "f" counts as female ("1"), so "female" maps
				// to "1", while "male" or "m" map to "2".
				if (thirdSex.startsWith("f")) {
					sexSign = "1";
				} else {
					sexSign = "2";
				}
				setSexBtnStye();
			}
			
			// In type 3 the region label is set only while no code has been picked.
			if(TextUtils.isEmpty(countyCode)){
				userAddressTv.setText("请选择");
			}
		} else if (userInfo != null) {
			//设置头像
			fb.displayWithRound(userHeadImg, userInfo.getAvatar(), R.drawable.my_head_icon);
			
			userPhoneTv.setText(Util.hidePhoneNo(userInfo.getTerminalId()));
			userName = userInfo.getNickName();
			// An empty nickname falls back to the numeric user id, for example 10086 when no
			// nickname is set.
			userNameTv.setText(TextUtils.isEmpty(userName) ? String.valueOf(userInfo.getUserId()) : userName);

			// 性别sign
			String sex = userInfo.getSex();
			String sexString = null;
			if ("1".equals(sex)) {
				sexString = "女";
				sexSign = "1";
				setSexBtnStye();
			} else if ("2".equals(sex)) {
				sexString = "男";
				sexSign = "2";
				setSexBtnStye();
			} else {
				sexSign = "2";
				setSexBtnStye();
			}
			setSexBtnStye();
			
			userGenderTv.setText(sexString);
			
			//如果是不是从地区选择页面返回的就需要用之前的地区码
			if(!isFromRegion){
				countyCode = userInfo.getAreaCode();
				try {
					if(TextUtils.isEmpty(countyCode)){
						userAddressTv.setText("请选择");
					}else{
						//新建地区数据库
						if(cityDbAdapter == null){
							cityDbAdapter = new CityDbAdapter(this);
							cityDbAdapter.open();
						}
						String addressString = cityDbAdapter.getNameFromCode(countyCode);
						if(TextUtils.isEmpty(addressString)){
							userAddressTv.setText("请选择");
						}else{
							userAddressTv.setText(addressString);
						}
					}
				} catch (Exception e) {
					LogUtil.e("UserInfoDetailsActivity", "showUserInfo()", e);
				}
				
			}else{
				isFromRegion = false;
			}

			// The pet list is taken from the cached user for showPetInfo.
			petInfos = userInfo.getDatas();
		}

	}

	@Override
	public void onBackPressed() {
		// Back in edit mode returns to view mode without saving. setUI then reloads the name and
		// sex from the cache, discarding typed changes. Types 1 and 3 close the screen.
		if (type == 2) {
			type = 1;
			setUI();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			this.onBackPressed();
			break;
		case R.id.teambuy_share: // 编辑 or 保存
			// Only types 1 and 2 are handled here: 1 switches to editing and 2 saves.
			switch (type) {
			case 1:
				type = 2;
				setUI();
				break;

			case 2:
				modifyUserData();
				break;
			}
			break;
		case R.id.user_head_img:
			userHeadImg.onClick(UserInfoDetailsActivity.this, this);
			break;
		case R.id.sex_male:
			// Sex toggles react only in an edit mode, and only when the choice changes.
			if (type != 1 && !"2".equals(sexSign)) {
				sexSign = "2";
				setSexBtnStye();
			}
			break;
		case R.id.sex_female:
			if (type != 1 && !"1".equals(sexSign)) {
				sexSign = "1";
				setSexBtnStye();
			}
			break;
		// 所在地
		case R.id.user_address:
			// The region row is clickable only in an edit mode.
			if (type != 1) {
				// 去选择地址界面
				toSelectRegion();
			}
			break;
			
			/** 修改收货地址页面 */
		case R.id.receiving_address:
			toAddressListActivity();
			break;
			/** 重置密码页面*/
		case R.id.change_password:
			toResetPasswordActivity();
			break;

		default:
			super.onClick(v);
		}
	}

	/**进入选择地区界面*/
	private void toSelectRegion() {
		// Does nothing until a cached user has been loaded.
		if (userInfo != null) {
			Intent intent = new Intent(this, SelectRegionDialog.class);
			// The dialog is preselected from the cached user's stored area code, not from a region
			// picked earlier on this screen. The extra is added only when the database finds a
			// match.
			String aresCode = userInfo.getAreaCode();
			if(aresCode != null){
				if(cityDbAdapter == null){
					cityDbAdapter = new CityDbAdapter(this);
					cityDbAdapter.open();
				}
				
				OutputAddressListVo oalv = cityDbAdapter.getOutputAddressListVo(aresCode);
				if(oalv != null){
					intent.putExtra("ADDRESS", oalv);
				}
			}
			this.startActivityForResult(intent, SELECT_REGION_REQUESR_CODE);
		}
	}

	/** 修改用户信息 */
	protected void modifyUserData() {
		// The name is trimmed before the checks, so "  Bob  " is sent as "Bob" (length 3). A
		// 26-character name is rejected.
		userName = userNameTv.getText().toString().trim();
		if (TextUtils.isEmpty(userName)) {
			showShortToast("请输入昵称");
			return;
		}
		int len = userName.length();
		if ( len < 1 || len > 25) {
			showShortToast("昵称长度为1-25位");
			return;
		}
		if (!Util.checkNickName(userName)) {
			showShortToast("昵称只能由数字、字母或中文组成");
			return;
		}
		// The region must be set before any request starts; the progress dialog is shown only
		// after all checks pass.
		if(Util.isEmpty(countyCode)){
			showShortToast("请选择所在地");
			return;
		}

		showInfoProgressDialog();
		InputModifyUserVo vo = new InputModifyUserVo();
		vo.setNickName(userName);
		vo.setSex(sexSign);
		vo.setAreaCode(countyCode);
		// Any earlier update task is asked to cancel before a new one replaces it.
		if (taskUpdateInfo != null) {
			taskUpdateInfo.cancel(true);
		}
		taskUpdateInfo = new HttpTask(PetApplication.getInstance(),TASK_UPDATE_USERINFO, this);
		// The request body is the string form of the value object, and the result comes back in
		// onSuccess or onException under TASK_UPDATE_USERINFO.
		taskUpdateInfo.execute(new String[]{Constants.URI_USER_MODIFY, vo.toString()});
	}

	/**进入重置密码界面*/
	private void toResetPasswordActivity() {
		Intent intent = new Intent(this, ResetPasswordActivity.class);
		startActivity(intent);
	}

	/**进入收货地址列表界面*/
	private void toAddressListActivity() {
		Intent intent = new Intent(UserInfoDetailsActivity.this, AddressListActivity.class);
		intent.putExtra("FROM", "1");
		startActivity(intent);
	}

	@Override
	public void onSuccess(int id, String result) {
		// The dialog is hidden first so that it closes for both task ids.
		hideInfoProgressDialog();
		switch (id) {
		case TASK_USER_INFO:	//去获取用户详情
			OutputUserDetailVo detailVo = JSON.parseObject(result, OutputUserDetailVo.class);
			String detailFlag = detailVo.getFlag();
			// Only the success flag updates the cache; any other flag shows the server message.
			if (ErrorCode.SUCCESS.getCode().equals(detailFlag)) {
				saveUserDetailInfo(detailVo);
				// The fetched fields are copied into the cached user. Marking containsDetails lets
				// later resumes skip the request, and the cache is persisted before the redraw.
				UserInfo userInfo = Util.getUser(); 
				userInfo.setTerminalId(detailVo.getTerminalId());
				userInfo.setSex(detailVo.getSex());
				userInfo.setNickName(detailVo.getNickName());
				userInfo.setAvatar(detailVo.getImg());
				userInfo.setAreaCode(detailVo.getAreaCode());
				userInfo.setBlogCount(detailVo.getBlogCount());
				userInfo.setFansCount(detailVo.getFansCount());
				userInfo.setFavoriteCount(detailVo.getFavoriteCount());
				userInfo.setFollowCount(detailVo.getFollowCount());
				userInfo.setContainsDetails(true);
				userInfo.setDatas(detailVo.getPetInfoList());
				LogUtil.e(LOG_TAG, userInfo.toString());
				Util.saveUser(userInfo);
				showUserInfo();
			} else {
				showShortToast(detailVo.getMsg());
			}
			break;
		case TASK_UPDATE_USERINFO:	//修改用户信息
			OutputBaseVo resetVo = JSON.parseObject(result, OutputBaseVo.class);
			String resetFlag = resetVo.getFlag();
			// On success the values that were sent are copied into the user object loaded by
			// showUserInfo and persisted.
			if (ErrorCode.SUCCESS.getCode().equals(resetFlag)) {
				userInfo.setNickName(userName);
				userInfo.setSex(sexSign);
				userInfo.setAreaCode(countyCode);
				Util.saveUser(userInfo);
			} else {
				showToast(resetVo.getMsg());
			}
			// Runs on failure too, so the screen returns to view mode even when the server rejects
			// the change.
			updateSuccess();
			break;
		}
	}

	protected void updateSuccess() {
		type = 1;
		setUI();
	}

	@Override
	public void onException(int id) {
		// A closing activity gets no dialog or toast work.
		if (isFinishing()) {
			return;
		}
		// 隐藏进度条
		hideInfoProgressDialog();			
		switch (id) {
		case TASK_USER_INFO:
			showShortToast("用户信息获取失败");
			return;
		case TASK_UPDATE_USERINFO:
			break;
		default:
			// Unknown task ids return here without a toast; the update id shows the modify-failed
			// toast and goes back to view mode.
			return;
		}
		// Reached only for TASK_UPDATE_USERINFO.
		showShortToast("用户信息修改失败");
		type = 1;
		setUI();
	}

	@Override
	public void uploadAvatarSuccess() {
		
	}
	
	/**
	 * Set when a region pick comes back; it keeps getUserData and showUserInfo from reloading the
	 * old area code.
	 */
	private boolean isFromRegion = false;
	/**
	 * Opened on first use and reused for code-to-name lookups.
	 */
	private CityDbAdapter cityDbAdapter = null;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result also goes to the avatar view, which handles its own picker requests.
		userHeadImg.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SELECT_REGION_REQUESR_CODE:
			// The result is ignored unless the dialog returned its success code with a non-empty
			// county id.
			if(resultCode == SelectRegionDialog.SELECT_REGION_RESULT_CODE){
				if(data != null){
					OutputAddressListVo address = (OutputAddressListVo) data.getSerializableExtra("ADDRESS");
					if(address != null){
						// This runs before onResume, so the flag already stops the following
						// getUserData from redrawing.
						isFromRegion = true;
						String code = address.getCountryId();
						if(!TextUtils.isEmpty(code)){
							String county = address.getCountryName();
							String city = address.getCityName();
							countyCode = code;
							// "全城" shows only the city; otherwise the label is the city, a space
							// and the county, e.g. "A B".
							if("全城".equals(county)){
								userAddressTv.setText(city);
							}else{
								userAddressTv.setText(city + " " + county);
							}
						}
					}
				}
			}
			break;

		default:
			break;
		}
	}
	
	
	/**详情*/
	private void showPetInfo() {

		//计算view加上+号view
		int viewcount = 1;
		
		// One slot is added for the plus button, so with 3 pets viewcount is 4, and with none it
		// is 1.
		if (petInfos != null) {
			viewcount = petInfos.size() + viewcount;
		}
		
		//计算imageview和text组合的view的数量
		int viewGroupCount = 0;
	
		// Each row holds two slots, so the row count is viewcount / 2 rounded up: 4 gives 2 rows
		// and 3 gives 2 rows.
		if (viewcount % 2 == 0) {
			viewGroupCount = viewcount / 2;
		} else {
			viewGroupCount = (viewcount + 1) / 2;
		}

		// Row i shows pets 2i and 2i+1 (index - 2 and index - 1). Full rows show two pets, and
		// only the last row carries the plus button.
		for (int i = 0; i < viewGroupCount; i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.pet_item, null);

			LinearLayout petInfoLl1 = (LinearLayout) view.findViewById(R.id.pet_info1);
			ImageView img1 = (ImageView) view.findViewById(R.id.pet_img1);
			TextView name1 = (TextView) view.findViewById(R.id.pet_name1);
			TextView variety1 = (TextView) view.findViewById(R.id.pet_variety1);
			ImageView sex1 = (ImageView) view.findViewById(R.id.pet_sex1);

			LinearLayout petInfoLl2 = (LinearLayout) view.findViewById(R.id.pet_info2);
			ImageView img2 = (ImageView) view.findViewById(R.id.pet_img2);
			TextView name2 = (TextView) view.findViewById(R.id.pet_name2);
			TextView variety2 = (TextView) view.findViewById(R.id.pet_variety2);
			ImageView sex2 = (ImageView) view.findViewById(R.id.pet_sex2);

			RelativeLayout addPetInfo = (RelativeLayout) view.findViewById(R.id.add_pet_info);
			View verticalLine = (View) view.findViewById(R.id.vertical_line);

			//计算当前是第几个宠物
			int index = (i + 1)*2;
			//计算出加号应该显示的位置
			if (i == viewGroupCount - 1) {
				
				addPetInfo.setVisibility(View.VISIBLE);
				
				addPetInfo.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						toPetDetail(2, null);
					}
				});
				
				// An even viewcount leaves one pet for the last row, so it sits in the left slot
				// next to the plus button. With 3 pets, row 1 shows pet 2.
				if (viewcount % 2 == 0) {
					
					verticalLine.setVisibility(View.VISIBLE);
					petInfoLl1.setVisibility(View.VISIBLE);
				    
					final PetInfo petInfo1 = petInfos.get(index - 2);
					
					petInfoLl1.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							toPetDetail(1, petInfo1);
						}
					});
					
					setInfo(img1, name1, variety1, sex1, petInfo1);
					
					petInfoLl2.setVisibility(View.GONE);
				}else{
					// An odd viewcount means every pet is already placed, as with 2 pets and 2
					// rows, so both slots are hidden and only the plus button remains.
					verticalLine.setVisibility(View.GONE);
					petInfoLl1.setVisibility(View.GONE);
					petInfoLl2.setVisibility(View.INVISIBLE);
				}

			} else {
				
				addPetInfo.setVisibility(View.GONE);
				verticalLine.setVisibility(View.VISIBLE);
				petInfoLl1.setVisibility(View.VISIBLE);
				
				final PetInfo petInfo1 = petInfos.get(index - 2);
				
				petInfoLl1.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						toPetDetail(1, petInfo1);
					}
				});
				
				setInfo(img1, name1, variety1, sex1, petInfo1);
				
				petInfoLl2.setVisibility(View.VISIBLE);
				
				final PetInfo petInfo2 = petInfos.get(index - 1);
				
				petInfoLl2.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						toPetDetail(1, petInfo2);
					}
				});
				
				setInfo(img2, name2, variety2, sex2, petInfo2);
			}


		}

	}

	private void setInfo(ImageView img, TextView name, TextView variety, ImageView sex, PetInfo info) {
		// The first digit of the breed id picks the placeholder: 1 is cat, 2 is dog and anything
		// else is generic. For example 2031 gives the dog image.
		if (String.valueOf(info.getBreedId()).substring(0, 1).equals("1")) {
			fb.display(img, info.getImg(), R.drawable.cat_default);
		} else if (String.valueOf(info.getBreedId()).substring(0, 1).equals("2")) {
			fb.display(img, info.getImg(), R.drawable.dog_default);
		} else {
			fb.display(img, info.getImg(), R.drawable.pet_ic_launcher);
		}

		name.setText(info.getNickName());
		variety.setText(info.getBreedName());
		int sexInt = info.getSex();
		Bitmap sexBm = null;

		// Sex 1 gets the female icon and 2 the male icon; any other value decodes no bitmap.
		switch (sexInt) {
		case 1:
			sexBm = BitmapFactory.decodeResource(getResources(), R.drawable.sex_woman_pet);
			break;
		case 2:
			sexBm = BitmapFactory.decodeResource(getResources(), R.drawable.sex_man_pet);
			break;
		}

		sex.setImageBitmap(Util.toRoundBitmap(sexBm));
	}
	
	/***
	 * 进入添加宠物发布页
	 * @param type 添加或编辑宠物信息
	 */
	private void toPetDetail(int type, PetInfo petInfo) {
		
		// This parameter hides the screen's type field: 1 opens AddPetActivity in edit mode with
		// the pet, and anything else opens it in add mode.
		if (type == 1) {
			
			Intent intent = new Intent(this, AddPetActivity.class);
			intent.putExtra("type", "edit");
			intent.putExtra("PETINFO", petInfo);
			startActivity(intent);
		}else{
			
			Intent intent = new Intent(this, AddPetActivity.class);
			intent.putExtra("type", "add");
			startActivity(intent);
		}
	}
}
