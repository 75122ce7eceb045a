/*
 * Lets the user compose a short post of text with up to nine images, topics, @-mentions and
 * pet-breed tags, then queues it for upload. onCreate starts location updates, builds the views
 * and pet chips, asks for the user detail, and after 300 ms focuses the editor through the
 * handler. Image paths live in the static Bimp lists, which the camera and gallery results change
 * before the grid adapter reloads. Topic, friend and add-pet screens return through
 * onActivityResult. On publish the post is stored locally as a pending blog, broadcast, handed to
 * PublishService as a task, and the screen closes, reading whatever lat, lon, address and areaCode
 * the location listener last wrote.
 */
package com.lordanix.pet;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lordanix.pet.adapter.PublicImageAdapter;
import com.lordanix.pet.db.BlogOperator;
import com.lordanix.pet.model.AtFriendFollowBean;
import com.lordanix.pet.model.BlogModel;
import com.lordanix.pet.model.CityModel;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.InputBlogVo;
import com.lordanix.pet.model.OutputBaseVo;
import com.lordanix.pet.model.OutputUserDetailVo;
import com.lordanix.pet.model.PetInfo;
import com.lordanix.pet.model.PetListBean;
import com.lordanix.pet.model.Task;
import com.lordanix.pet.provider.LoginProvider;
import com.lordanix.pet.service.PublishService;
import com.lordanix.pet.util.AtDao;
import com.lordanix.pet.util.Bimp;
import com.lordanix.pet.util.CityDbAdapter;
import com.lordanix.pet.util.FileUtils;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.LogUtil;
import com.lordanix.pet.util.PreferenceUtil;
import com.lordanix.pet.util.Util;
import com.nineoldandroids.view.MyEditText;
import com.nineoldandroids.view.MyMenuDialog;
import com.nineoldandroids.view.TextGroup;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("HandlerLeak")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PublishActivity extends BaseActivity implements HttpTaskListener,
        AdapterView.OnItemClickListener, TextWatcher, ViewTreeObserver.OnGlobalLayoutListener {
	
	private static final String TAG = PublishActivity.class.getSimpleName();
	
	/**
	 * Request codes are matched in onActivityResult. TASK_USER_INFO is instead the task id passed
	 * to requestUserDetail and matched again in onSuccess.
	 */
	private static final int REQUEST_IMAGE = 100;
	private static final int REQUEST_FRIEND = 99;
	private static final int TASK_USER_INFO = 101;
	private static final int REQUEST_PET_ADD = 999;
	
    private PublicImageAdapter adapter;
    private GridView gridview;
    /**
     * Stays empty until the location listener maps the city to a region; publishBlog then falls
     * back to the user's own area code.
     */
    private String areaCode = "";
	private static final int REQUEST_IMAGE_CAMERA = 200;
	
	private BlogOperator blogOperator;
	/**
	 * Cleared just before the code itself calls setText, so afterTextChanged does not auto-close a
	 * '#' in inserted text; afterTextChanged sets it back to true.
	 */
	private boolean isManualInput = true;
	/**
	 * Blocks a second publishBlog while one is in progress; onSuccess and onException clear it for
	 * any task id.
	 */
	private boolean isLoading;
	private String topicName;
	/**
	 * Path of the photo the camera app is asked to write. It is kept in the instance state so it
	 * survives the activity being recreated while the camera is open.
	 */
	private String imageLocationPath;
	private TextView text_num;
	/**
	 * Characters still allowed out of MAX_TEXT_LENGTH, recomputed on every text change; a negative
	 * value blocks publishing.
	 */
	private int left;
	/**
	 * Text length just before the latest edit, so afterTextChanged can tell an insertion from a
	 * deletion.
	 */
	private int beforeCount = 0;
	/**
	 * Id of the publish task, used both for the PublishService task and in the result callbacks.
	 */
	private final static int PUBLISH_BLOG = 12;
	private MyEditText publish_content;
	private AtDao dao;
	private String address;
	/**
	 * Both stay 0 until the first location fix; publishBlog sends 30.00 and 120.00 in place of a
	 * zero.
	 */
	private double lat, lon;
	private LocationClient mLocationClient;
	private MyLocationListener mLocationListener;
	private List<PetListBean> petListData = new ArrayList<PetListBean>();
	private View view_parent;
	/**
	 * Kept up to date by onGlobalLayout and read by the arrow button to decide whether to hide or
	 * show the keyboard.
	 */
	private boolean isSoftInputShow = true;

	/**
	 * position indexes petListData, the same list given to setTexts, so toggling the bean changes
	 * which breeds getSelectedPetAsTopic appends as tags.
	 */
	TextGroup.OnTextItemClickListener textItemClickListener = new TextGroup.OnTextItemClickListener()
    {

        @Override
        public void onTextItemClick(TextGroup g, int position, String text)
        {
            // 如果不加就在不会出现选中的效果哟
            PetListBean p = petListData.get(position);
            p.setSelected(!p.isSelected());
            // 刷新
            g.invalidate();
        }
    };

    private static final int MAX_TEXT_LENGTH = 140;
    private static final int REQUEST_TOPIC = 8;
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The camera path is restored before any result for REQUEST_IMAGE_CAMERA can arrive.
		if (bundle != null) {
			imageLocationPath = bundle.getString("imageLocationPath");
		}
		setContentView(R.layout.activity_publish);
		blogOperator = new BlogOperator(this);
        // Location starts first so a fix has the longest time to arrive before the user publishes.
        InitLocation();
		dao = new AtDao(this);
		topicName = getIntent().getStringExtra("topicName");
		initViews();
		initPetListData();
		// Message 11 focuses the editor and opens the keyboard 300 ms later.
		handler.sendEmptyMessageDelayed(11, 300);
    	// The reply arrives in onSuccess under TASK_USER_INFO, and on success the pet chips are
    	// rebuilt.
    	LoginProvider.getInstance().requestUserDetail(TASK_USER_INFO, this);
	}
	
	private void initViews(){
		setHeadTitle("发布宠吾秀");
		view_parent = findViewById(R.id.view_parent);
		// Called on each layout pass so the arrow icon follows keyboard visibility.
		view_parent.getViewTreeObserver().addOnGlobalLayoutListener(this);
		findViewById(R.id.teambuy_share).setOnClickListener(this);
        findViewById(R.id.pic_head_right).setOnClickListener(this);
        text_num   = (TextView) findViewById(R.id.text_num);
        publish_content =(MyEditText)findViewById(R.id.publish_content);
        publish_content.addTextChangedListener(this);
		gridview = (GridView) findViewById(R.id.gridview);
		// A transparent selector removes the grid's press highlight.
		gridview.setSelector(new ColorDrawable(0));
		adapter = new PublicImageAdapter(this, handler);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(this);
		findViewById(R.id.btn_return).setOnClickListener(this);
		findViewById(R.id.add_topic).setOnClickListener(this);
		findViewById(R.id.add_at).setOnClickListener(this);
		findViewById(R.id.view_arrow).setOnClickListener(this);
		adapter.loading();
		// The topic is prefilled with a trailing space, and the cursor goes to the trimmed length.
		// For "#cat# " that is 5 of 6, just before the space.
		if (!Util.isEmpty(topicName)){
			publish_content.setText(topicName + " " );
			String totalStr = publish_content.getText().toString().trim();
			publish_content.setSelection(totalStr.length());
		}
	}
	
	/**
	 * Linear scan that reports whether some chip already holds this breed; it keeps one chip per
	 * breed.
	 */
	private boolean checkIsPetTypeExit(String petType) {
    	for (int i = 0; i < petListData.size(); i++) {
    		if (petListData.get(i).getPetType().equals(petType)) {
    			return true;
    		}
    	}
		return false;
	}

	/**
	 * Rebuilds the chips from the logged-in user's pets. When two pets share a breed only the
	 * first gets a chip, and the first pet in the list is the only one preselected.
	 */
	private void initPetListData() {
    	TextGroup tg = (TextGroup) findViewById(R.id.text_group);
    	tg.setTextBackground(getResources().getDrawable(R.drawable.round_pet_bg));
        tg.setOnTextItemClickListener(textItemClickListener);
        petListData.clear();
        if (Util.getUser() != null && Util.getUser().getDatas() != null) {
	        List<PetInfo> petList = Util.getUser().getDatas();
			for (int i = 0; i < petList.size(); i++) {
	        	boolean isDefaultSelect = (i == 0);
	        	if (checkIsPetTypeExit(petList.get(i).getBreedName())) {
					continue;
				}
	        	PetListBean petBean = new PetListBean();
				petBean.setPetName(petList.get(i).getNickName());
				petBean.setSelected(isDefaultSelect);
				String petType = petList.get(i).getBreedName();
				petBean.setPetType(petType);
				// Only the label is shortened: an 8-character breed shows as its first 6
				// characters plus "..", while the full breed stays in petType for the tag.
				if (petType.length() > 6) {
					petType = petType.substring(0, 6) + "..";
				}
		 		petBean.setShowType(petType);
				petListData.add(petBean);			
			}
        }
        tg.setTexts(petListData);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		adapter.loading();
	}

	@Override
	protected void onDestroy() {
		// The static image lists are shared, so they are cleared here for the next compose screen
		// to start empty.
		if (Bimp.bmp != null) {
			Bimp.bmp.clear();
			Bimp.drr.clear();
			Bimp.max = 0;
		}
		FileUtils.deleteDir();
		if (mLocationClient != null) {
			// The client belongs to the application, so only this listener is removed before the
			// client is stopped.
			mLocationClient.unRegisterLocationListener(mLocationListener);
			mLocationClient.stop();
		}
		super.onDestroy();
	}

	@Override
    public void onBackPressed() {
		// Back asks before discarding the draft; confirming finishes with the same exit animation
		// as publishing.
		new AlertDialog.Builder(this).setTitle("说说").setMessage("放弃此次编辑？")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
					overridePendingTransition(R.anim.alpha_in,
							R.anim.push_up_out);
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).create().show();
    }
	
	@SuppressLint("SimpleDateFormat")
	private void startActionCamera(){
		String savePath = "";
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			savePath = Environment.getExternalStorageDirectory() + "/DCIM/Camera/";
			File savedir = new File(savePath);
			if (!savedir.exists()){
				savedir.mkdirs();
			}
		}
		
		if (Util.isEmpty(savePath)){
			Toast.makeText(this, "无法保存照片，请检查SD卡是否挂载", Toast.LENGTH_SHORT).show();
			return;
		}
		
		String timeStamp = (new SimpleDateFormat("yyyyMMddHHmmss")).format(new Date());
		String fileName = "pet_" + timeStamp + ".jpg";
		
		File out = new File(savePath, fileName);
		Uri uri = Uri.fromFile(out);
		
		// Recorded before launching, because the camera result carries no path and
		// REQUEST_IMAGE_CAMERA adds this one.
		imageLocationPath = savePath + fileName;

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

		startActivityForResult(intent, REQUEST_IMAGE_CAMERA);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("imageLocationPath", imageLocationPath);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled; a cancelled screen leaves the draft unchanged.
		if (resultCode == RESULT_OK) {
	 		switch (requestCode) {
			case REQUEST_TOPIC:
				publish_content.requestFocus();		
				String tempStr = publish_content.getText().toString();
				String topicStr = data.getStringExtra("topicName");
				// Cleared before setText so the nested afterTextChanged does not treat the
				// inserted topic as typed text.
				isManualInput = false;
				publish_content.setText(tempStr + topicStr + " ");
				String totalStr = publish_content.getText().toString().trim();
				publish_content.setSelection(totalStr.length());
				Util.showSoftInputFromWindow(this, publish_content);
				break;
			case REQUEST_FRIEND:
				AtFriendFollowBean bean = (AtFriendFollowBean) data
						.getSerializableExtra("bean");
				publish_content.requestFocus();
				String tempString = publish_content.getText().toString();
				String nickName = bean.getNickName();
				// Falls back to the numeric user id when the friend has no nickname. The friend is
				// also stored in AtDao's temporary table.
				if (Util.isEmpty(nickName)){
					nickName = String.valueOf(bean.getUserId());
				}
				if (dao != null) {
					dao.insertInfoTemp(bean);
				}
				isManualInput = false;
				publish_content.setText(tempString + "@" + nickName + " ");
				// Adding 1 to the trimmed length puts the cursor after the trailing space.
				String totalString = publish_content.getText().toString().trim()
						+ " ";
				publish_content.setSelection(totalString.length());
				Util.showSoftInputFromWindow(this, publish_content);
				break;
			case REQUEST_IMAGE:
				LogUtil.e(TAG, "adapter.loading");
				// Bimp.max and bmp are reset, and every path in the returned "list" extra is
				// removed from Bimp.drr, so adapter.loading rebuilds from the remaining paths.
				Bimp.max = 0;
				Bimp.bmp.clear();
				ArrayList<String> list= null;
				if (data != null) {
					list = data.getStringArrayListExtra("list");
				}
				if (list != null) {
					for (String str : list) {
						Bimp.drr.remove(str);
					}
				}
				adapter.loading();
				break;
	 		case REQUEST_IMAGE_CAMERA:
	 			// A camera photo is added only while fewer than 9 paths are held.
	 			if (Bimp.drr.size() < 9) {
					Bimp.drr.add(imageLocationPath);
					adapter.loading();
	 			} else {
					showToast("最多上传9张图片");
	 			}
				break;
			case REQUEST_PET_ADD:
				initPetListData();
				break;
			default:
				break;
	 		}
			
		}
	}
	
	@SuppressLint("InflateParams")
	private void showHotTopicList(int id) {
		Intent intent = new Intent(PublishActivity.this, NewTopicListActivity.class);
 		startActivityForResult(intent, REQUEST_TOPIC);
	}

	private void savePublishFriend(final String content) {
		ArrayList<String> useNameList = new ArrayList<String>();
		Pattern TAG_PATTERN = Pattern.compile("@[\\w\\p{InCJKUnifiedIdeographs}-]{1,26}");
		Matcher m = TAG_PATTERN.matcher(content);
		while (m.find()) {
			String tagNameMatch = m.group();
			useNameList
					.add(tagNameMatch.substring(1, tagNameMatch.length()));
		}
		AtDao atDao = new AtDao(this);
		for (int i = 0; i < useNameList.size(); i++) {
			atDao.reSetType(useNameList.get(i).trim());
		}
	}

	private void savePublishTopic(final String content) {
		ArrayList<String> useTopicList = new ArrayList<String>();
		// Inside the brackets '|' and '.' are literal, so a topic is "#...#" with no '#', '|' or
		// '.' between the marks.
		Pattern TAG_PATTERN = Pattern.compile("#([^\\#|.]+)#");
		Matcher m = TAG_PATTERN.matcher(content);
		while (m.find()) {
			String tagNameMatch = m.group();
			useTopicList.add(tagNameMatch);
		}
		ArrayList<String> useListString = new ArrayList<String>();
		// Reads the stored topics from preference keys "0" to "4".
		for (int i = 0; i < 5; i++) {
			String useTopicString = PreferenceUtil.getValue(this, "topic", ""
					+ i, "");
			if (!Util.isEmpty(useTopicString)) {
				useListString.add(useTopicString);
			}
		}
		// Only the first five topics are considered. Each one not yet stored is written to the key
		// equal to its index in the post: with "#a#" already stored, "#a# #b#" writes only "#b#"
		// under key "1".
		if (useTopicList.size() < 5) {
			for (int j = 0; j < useTopicList.size(); j++) {
				if (!useListString.contains(useTopicList.get(j))) {
					PreferenceUtil.saveValue(this, "topic", "" + j,
							useTopicList.get(j));
				}
			}
		} else {
			for (int j = 0; j < 5; j++) {
				if (!useListString.contains(useTopicList.get(j))) {
					PreferenceUtil.saveValue(this, "topic", "" + j,
							useTopicList.get(j));
				}
			}
		}
	}

	/**
	 * Checks run in order. Without a login it opens LoginActivity; without pets it opens
	 * AddPetActivity for REQUEST_PET_ADD. It then needs text or Bimp.max above zero, and no more
	 * than 140 characters.
	 */
	private boolean checkCanPublish() {
		if (!PetApplication.isLogon) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			return false;
		} else if (Util.getUser().getDatas() == null || Util.getUser().getDatas().size() == 0) {
			showToast("请添加宠物");
			Intent intent = new Intent(this, AddPetActivity.class);
			intent.putExtra("type", "add");
			startActivityForResult(intent, REQUEST_PET_ADD);
			return false;
		}
		Util.hideSoftInputFromWindow(PublishActivity.this, publish_content);
		String tempString = publish_content.getText().toString().trim();
		if (Util.isEmpty(tempString) && Bimp.max == 0) {
			showToast("请输入发布内容");
			return false;
		}
		if (left < 0) {
			showToast("不能超过" + MAX_TEXT_LENGTH + "个字");
			return false;
		}
		return true;
	}
	
	private void publishBlog() {
		boolean isNetwork = Util.isNetworkAvailable(this);
		if (!isNetwork) {
			showToast(R.string.connect_server_failed);
			return;
		}
		if (isLoading) {
			return;
		}
		// The flag is set before startService so repeated publishes start the service only once.
		if (!PublishService.isrun) {
			PublishService.isrun = true;
			Intent it = new Intent(this, PublishService.class);
			startService(it);
		}
		isLoading = true;
		String tempString = publish_content.getText().toString().trim();
		// Topics and mentions are saved from the text before the pet tags are appended, so breed
		// tags are never stored as recent topics.
		savePublishTopic(tempString);
		savePublishFriend(tempString);
		tempString = publish_content.getText().toString().trim()
				+ getSelectedPetAsTopic();
		InputBlogVo vo = new InputBlogVo();
		String pubAreacode = areaCode;
		if (Util.isEmpty(pubAreacode) && PetApplication.isLogon) {
			pubAreacode = Util.getUser().getAreaCode(); 
		}
		vo.setAreaCode(pubAreacode);
		vo.setContent(tempString);
		vo.setAddress(address);
		// The fallback coordinates apply only to the request; the local BlogModel keeps the raw
		// lat and lon.
		double sendLat = lat == 0 ? 30.00 : lat;
		vo.setGpsLatitude(sendLat);
		vo.setGpsLongitude(lon == 0 ? 120.00 : lon);
		vo.setPics(getPublishImageList());
		// Type 199 carries the pending local model in bundle "b" under "newVo".
		Intent intent = new Intent(
				MainActivity.ACTION_CHANGE_FRAGMENT);
		intent.putExtra("type", 199);
		BlogModel newVo = getSaveBlogToLocationInfo(tempString);
		Bundle bundle = new Bundle();
		bundle.putSerializable("newVo", newVo);
		intent.putExtra("b", bundle);
		// The broadcast and the queued task happen only if the local insert succeeds, but the
		// screen finishes either way.
		if (blogOperator.insertBlog(newVo.toString(), String
				.valueOf(Util.getUser().getUserId()))) {
			sendBroadcast(intent);
			List<BlogModel> bmDb = blogOperator
					.selectUnPublishBlog(String.valueOf(Util
							.getUser().getUserId()));
			Map<String, String> map = new HashMap<String, String>();
			map.put("vo", vo.toString());

			// The task map holds the request as "vo" and, when present, the first unpublished blog
			// from the local store as "newVo".
			if (bmDb != null && bmDb.size() > 0) {
				map.put("newVo", bmDb.get(0).toString());
			}

			PublishService.addNewTask(new Task(PUBLISH_BLOG, map));
		}
		finish();
		overridePendingTransition(R.anim.alpha_in,
				R.anim.push_up_out);
	}
	
	/**
	 * Builds the locally shown copy from the current user's avatar, name and id, marked with the
	 * sending label. Its pics are a new list holding every path in Bimp.drr.
	 */
	private BlogModel getSaveBlogToLocationInfo(String strContext) {
		BlogModel newVo = new BlogModel();
		newVo.setFriendlyTime("发送中");
		newVo.setContent(strContext);
		newVo.setImg(Util.getUser().getAvatar());
		newVo.setNickName(Util.getUser().getNickName());
		newVo.setUserId(Util.getUser().getUserId());
		newVo.setAddress(address);
		newVo.setAreaCode(areaCode);
		newVo.setGpsLatitude(lat);
		newVo.setGpsLongitude(lon);
		List<String> localPathList = new ArrayList<String>();
		localPathList.addAll(Bimp.drr);
	
		newVo.setPics(localPathList);
		return newVo;
	}
	
	/**
	 * Concatenates "#type#" for each selected chip, so selected "Poodle" and "Corgi" give
	 * "#Poodle##Corgi#".
	 */
	private String getSelectedPetAsTopic() {
		String result = "";
		for (int i = 0; i < petListData.size(); i++) {
			if (petListData.get(i).isSelected()) {
				result = result + "#" + petListData.get(i).getPetType() + "#";
			}
		}
		return result;
	}
	
	/**
	 * Takes the first Bimp.max paths of Bimp.drr, so Bimp.max must not exceed drr's size.
	 */
	private List<String> getPublishImageList() {
		List<String> pics = new ArrayList<String>();
		for (int i = 0;i < Bimp.max; i++) {
			pics.add(Bimp.drr.get(i));
		}
		return pics;
	}
	
	/**
	 * Configures the application's shared LocationClient for high-accuracy mode with gcj02
	 * coordinates, a fix every 1000 ms and address data, with GPS off. The listener is removed
	 * again in onDestroy.
	 */
	private void InitLocation() {
		mLocationClient = ((PetApplication) getApplication()).mLocationClient;
		mLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mLocationListener); // 注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
        option.setCoorType("gcj02");
        int span = 1000;
        option.setScanSpan(span);//设置发起定位请求的间隔时间为1000ms
        option.setIsNeedAddress(true);
        option.setOpenGps(false);//不打开GPS
        mLocationClient.setLocOption(option);
        mLocationClient.start();
	}
	
	/**
	 * Each fix overwrites lat, lon and address. areaCode changes only when the city is found in
	 * the local city database, otherwise it keeps its last value.
	 */
	public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            //Receive Location
        	CityDbAdapter dbAdapter = new CityDbAdapter(PublishActivity.this);
			CityModel cityModel = dbAdapter.getParentRegionCode(location.getCity());
			lat = location.getLatitude();
			lon = location.getLongitude();
			address = location.getCity() + location.getStreet();
			if (cityModel != null) {
				areaCode = cityModel.getRegionCode(); 
			}
		}
        
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			onBackPressed();
			break;
		case R.id.view_arrow:
			// The arrow toggles the keyboard and, when showing it, puts the cursor at the end of
			// the trimmed text.
			if (isSoftInputShow){
				Util.hideSoftInputFromWindow(PublishActivity.this, publish_content);
			} else {
				Util.showSoftInputFromWindow(this, publish_content);
				String totalStr = publish_content.getText().toString().trim();
				publish_content.setSelection(totalStr.length());
			}
			break;
		case R.id.teambuy_share:
		// Both send buttons share one path: publishing goes ahead only if every check in
		// checkCanPublish passes.
		case R.id.pic_head_right:
			if(!checkCanPublish()){
				return ;
			}
			publishBlog();
			break;
		case R.id.add_topic:
 			showHotTopicList(R.id.header_layout);
			break;
		case R.id.add_at:
			Intent it = new Intent(this, AtFriendsActivity.class);
			startActivityForResult(it, REQUEST_FRIEND);
			break;

		default:
			break;
		}
	}
	
	/**
	 * 请求任务结束 通知结果
	 * 
	 * @param id
	 *            任务id
	 * @param result
	 *            返回结果
	 */
	@Override
	public void onSuccess(int id, String result) {
		isLoading = false;
		if (id == PUBLISH_BLOG) {
			closeProgressDialog();
			// A null parse result shows nothing; otherwise the flag decides between a success
			// broadcast of type 200 and the server's message.
			OutputBaseVo vo = JSON.parseObject(result, OutputBaseVo.class);
			if (vo != null) {
				if (ErrorCode.SUCCESS.getCode().equals(vo.getFlag())) {
					
					LogUtil.e("Publis Blog onSuccess ", result);
					Intent intent = new Intent(
								MainActivity.ACTION_CHANGE_FRAGMENT);
					intent.putExtra("type", 200);
					sendBroadcast(intent);
					showShortToast("发布成功");
				} else {
					showShortToast(vo.getMsg());
				}
			}
		} else if (id == TASK_USER_INFO) {
			OutputUserDetailVo vos = JSON.parseObject(result,OutputUserDetailVo.class);
			if (vos == null) {
				return;
			}
    	    String flags = vos.getFlag();
    	    if (ErrorCode.SUCCESS.getCode().equals(flags)) {
    	    	initPetListData();
    		} else {
    	 		showToast(vos.getMsg());
    		}
		}
	}

	/**
	 * id:任务id
	 */
	@Override
	public void onException(int id) {
		isLoading = false;
		if (id == PUBLISH_BLOG) {
			closeProgressDialog();
		}
	}

	private MyMenuDialog myMenuDialog = null;

	/**
	 * The picker menu is built once, anchored to the bottom, and reused for later taps. It opens
	 * only while Bimp.bmp holds fewer than 9 entries.
	 */
	private void ShowSelect() {
		if (Bimp.bmp.size() < 9) {
			if (myMenuDialog == null) {
				List<String> titleList = new ArrayList<String>();
				titleList.add("拍摄");
				titleList.add("从相册选择");
				myMenuDialog = new MyMenuDialog(PublishActivity.this, listener,
						titleList);
				Window window = myMenuDialog.getWindow();
				window.setGravity(Gravity.BOTTOM);
				window.setWindowAnimations(R.style.dialog_style);
			}
			myMenuDialog.show();
		} else {
			showToast("最多可选9张图！");
		}
	}
		
	@Override
	public void onItemClick(AdapterView<?> viewGroup, View view, int position,
			long id) {
		// Any grid cell opens the picker menu.
		if (viewGroup.getId() == gridview.getId()) {
			ShowSelect();
		}
	}
	
	MyMenuDialog.OnMenuItemClickListener listener = new MyMenuDialog.OnMenuItemClickListener() {

		@Override
		public void onClick(int index) {
			// Menu index 0 starts the camera and index 1 opens the gallery grid; any other index
			// does nothing.
			if (index == 0) {
				startActionCamera();
			} else if (index == 1) {
				Intent intent = new Intent(PublishActivity.this,
						ChooseImageGridActivity.class);
				startActivityForResult(intent, REQUEST_IMAGE);
			}
		}
	};

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The counter stays hidden while more than 10 characters remain. At length 135 it shows 5
		// left in black; at length 150 it reports -10 in red.
		left = MAX_TEXT_LENGTH - s.length();
		text_num.setText("还剩：" + left + "字可输入");
		
		if(left <= 10){
			text_num.setVisibility(View.VISIBLE);
			
			if(left < 0 ){
				text_num.setText("您已超出输入 " + left + "字");
				text_num.setTextColor(getResources().getColor(R.color.app_red));
			}else{
				text_num.setTextColor(getResources().getColor(R.color.black));
			}
		}else{
			text_num.setVisibility(View.GONE);
		}
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		beforeCount = s.toString().length();
	}

	@Override
	public void afterTextChanged(Editable s) {
		String tempStr = s.toString();
		// Auto-closes a typed '#'. After typing '#' at the end of "ab", the text grew and the
		// cursor sits past the '#', so a second '#' is appended and the cursor goes between them.
		// The nested setText call sees isManualInput false and stops there, and deletions are left
		// alone.
		if(s.toString().endsWith("#") && isManualInput && tempStr.lastIndexOf("#") !=  publish_content.getSelectionEnd()){
			if(tempStr.length() > beforeCount){
				isManualInput = false;
				String totalString = s.toString() + "#";
				publish_content.setText(totalString);
				publish_content.setSelection(totalString.length()-1);
			}else{
				isManualInput = true;
			}
			
		}else{
			isManualInput = true;
		}
	}
	
	/**
	 * The adapter holds this handler, so message 1 refreshes the grid on the UI thread; message 11
	 * focuses the editor and opens the keyboard.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				adapter.notifyDataSetChanged();
				break;
			case 11:
				publish_content.requestFocus();	
				Util.showSoftInputFromWindow(PublishActivity.this, publish_content);
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onGlobalLayout() {
		// A root-to-view height gap above 100 px is taken as the keyboard being open, which flips
		// the arrow icon and isSoftInputShow.
		int heightDiff = view_parent.getRootView().getHeight() - view_parent.getHeight();
		ImageView img = (ImageView) findViewById(R.id.img_arrow);
		if (heightDiff > 100) {
			isSoftInputShow = true;
			img.setImageResource(R.drawable.icon_down);
		} else {
			isSoftInputShow = false;
			img.setImageResource(R.drawable.icon_up);
		}
	
	}
	
}
