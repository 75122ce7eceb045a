/*
 * Shows the home screen: a pull-to-refresh list of blog posts under a header that holds an ad
 * carousel and up to four service shortcuts. Blog pages are requested by requestServiceList, and
 * onSuccess merges each page into list, putting the user's local drafts at the top of the first
 * page. Header content comes from a per-region JSON index. getJsonFromLocal reads it from files
 * cached in the app's files directory, or requestJson fetches it, and either way it passes through
 * getJson and handler message 100 into initAdsView. Location fixes and the city picker result both
 * update the stored region codes and reload the index. isLoading keeps list requests from
 * overlapping.
 */
package com.lordanix.pet.fragment;

import com.lordanix.pet.util.Constants;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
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
import com.baidu.location.BDLocation;
import com.baidu.location.GeofenceClient;
import com.baidu.location.LocationClient;
import com.lordanix.pet.BlogDetailActivity;
import com.lordanix.pet.ChangeCityActivity;
import com.lordanix.pet.HandlerEventActivity;
import com.lordanix.pet.MainActivity;
import com.lordanix.pet.MyRedBagListActivity;
import com.lordanix.pet.PetApplication;
import com.lordanix.pet.R;
import com.lordanix.pet.adapter.BlogListAdapter;
import com.lordanix.pet.adapter.ImagePagerAdapter;
import com.lordanix.pet.db.BlogOperator;
import com.lordanix.pet.location.BaiduLocationBackListener;
import com.lordanix.pet.location.BaiduLocationService;
import com.lordanix.pet.model.ADModel;
import com.lordanix.pet.model.BlogListModel;
import com.lordanix.pet.model.BlogModel;
import com.lordanix.pet.model.CityModel;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.HomeJsonBaseModel;
import com.lordanix.pet.model.HomeJsonModel;
import com.lordanix.pet.model.InputBlogsByNewestVo;
import com.lordanix.pet.model.InputIndexVo;
import com.lordanix.pet.model.OutputBlogDetailVo;
import com.lordanix.pet.model.PetInfo;
import com.lordanix.pet.provider.SystemUpdateProvider;
import com.lordanix.pet.service.PublishService;
import com.lordanix.pet.util.CityDbAdapter;
import com.lordanix.pet.util.FileCache;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.LogUtil;
import com.lordanix.pet.util.PreferenceUtil;
import com.lordanix.pet.util.ShareTextUtil;
import com.lordanix.pet.util.Util;
import com.lordanix.pet.widget.AutoScrollViewPager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * Receives results for three kinds of HttpTask through onSuccess and onException, which tell them
 * apart by task id. Also handles list item taps and Baidu location fixes, and overrides onClick
 * for the header and toolbar views.
 */
public class HomeNewFragment extends BaseFragment implements HttpTaskListener,
		AdapterView.OnItemClickListener,BaiduLocationBackListener {

	/**
	 * Used as the HttpTask id for blog list requests and also as a handler message code that ends
	 * the pull-to-refresh animation and redraws the list.
	 */
	private static final int BLOG_LIST = 10;

	/**
	 * Request code for ChangeCityActivity; its result is handled in onActivityResult.
	 */
	private static final int CITY_CHANGE = 12345;

	/**
	 * Task id of the index JSON request; its success is routed to getJson with NET_MODE.
	 */
	private static final int TASK_GET_JSON = 13;

	/**
	 * Task id of the update check; onSuccess does not forward parse failures for this id to
	 * onException.
	 */
	private static final int TASK_SYSTEM_UPDATE_ID = 9;

	/**
	 * Set in onCreate by casting the host, so the fragment only works inside MainActivity.
	 */
	private MainActivity activity;

	private LinearLayout mDotLayout;

	private PullToRefreshListView mPullToRefreshListView;

	private LinearLayout headerView;

	/** 请求任务 */
	private HttpTask task;

	/**
	 * Kept apart from task so that a new list request cancels only an earlier list request, and a
	 * new index request cancels only an earlier index request.
	 */
	private HttpTask blogTask;
	
	/**
	 * Mode passed to getJson for index data that came from the server; that data is then written
	 * to the file cache.
	 */
	private int NET_MODE = 0;
	
	/**
	 * Mode passed to getJson for index data read from a cached file; getJson then posts message
	 * 205 so the server copy is fetched afterwards.
	 */
	private int LOCAL_MODE = 1;

	/** 用户分享列表 */
	private List<BlogModel> list;

	/**
	 * Inflated once in initHeaderView; message 100 re-attaches this same view to headerView after
	 * the ads are rebuilt.
	 */
	private View headViewContent;

	private int pageNum = 1;

	/**
	 * Number of rows asked for per list request; it is also the page size that onSuccess compares
	 * the returned row count against.
	 */
	private int PAGE_SIZE = 10;

	private BlogListAdapter adapter;


	/**
	 * Backing list for AdsAdapter; an empty or null list gives that adapter a count of zero.
	 */
	private List<ImageView> imageViews;

	private TextView mCityLbl;
	
	private FinalBitmap mFb;
	/***** 首页相关数据 ****/
	private ImageView img1;
	private TextView name1;
	private ImageView img2;
	private TextView name2;
	private ImageView img3;
	private TextView name3;
	private ImageView img4;
	private TextView name4;
	private BlogOperator blogOperator;

	private HomeJsonModel homeJsonModel;
	private AutoScrollViewPager mAdViewPager;
	private ImagePagerAdapter mAdsAdapter;
	private List<ADModel> ad_list;
	// 存放小圆点ImageView的ArrayList
	private List<ImageView> dots;
	private long totalPage;

	/**
	 * DATA of the second index LIST entry, or null when the index has only one entry. Entries 0 to
	 * 3 fill the four shortcut slots, and onClick reads the entry with the same index.
	 */
	private ArrayList<HomeJsonBaseModel> petServiceTypeList;
	/**
	 * Region code sent with the index request; requestJson does nothing while it is empty.
	 */
	private String areaCode;
	private String areaName;
	/**
	 * Set when a list request starts and cleared only when a BLOG_LIST result or failure arrives;
	 * while set, requestServiceList returns at once.
	 */
	private boolean isLoading;
	/**
	 * Runs on the main thread. Message 100 rebuilds the header from homeJsonModel, 205 starts the
	 * index request, and 207 shows the city name carried in the Bundle. Any other code is ignored.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Bundle data;
			switch (msg.what) {
			case BLOG_LIST:
				mPullToRefreshListView.onRefreshComplete();
				adapter.notifyDataSetChanged();
				break;
			case 100:
				initAdsView(headViewContent, homeJsonModel);
				
				// Auto-scroll runs only when there are at least two ads, moving every 2000 ms;
				// with zero or one ad it is stopped.
				if(ad_list.size()>1){
					mAdViewPager.setInterval(2000);
					mAdViewPager.startAutoScroll();
				}else{
					mAdViewPager.stopAutoScroll();
				}
				
				// Removes everything from headerView first, so headViewContent is never added
				// twice to the same parent.
				headerView.removeAllViews();
				headerView.addView(headViewContent);

				break;
			case 205:
				requestJson();
				break;
			case 207:
				data = msg.getData();
				String cityName = msg.getData().getString("name");
				if(cityName!=null){
					mCityLbl.setText(Util.getCityName(cityName));
					mCityLbl.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}

		}
	};
	private GeofenceClient mGeofenceClient = null;
	/**
	 * Tells onSuccess how to merge the next list page. -1 (first load or refresh) and 0
	 * (pull-down) replace the list, and 1 (pull-up) appends to it.
	 */
	private int actionType = -1;
	private LocationClient mClient;
	private double curLat;
	private double curLog;
	private BaiduLocationService bdLocationService;
	/**
	 * Records whether the last index that getJson accepted came from the network or from the local
	 * cache.
	 */
	private int mDataFrom = 1;



	public HomeNewFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		activity = (MainActivity) getActivity();
		bdLocationService = new BaiduLocationService(activity, this);
		// Reuses the location client kept in a static field of BaiduLocationService and restarts
		// it; fixes arrive later in baiduLocationBack.
		mClient = BaiduLocationService.mLocClient;
		bdLocationService.reStartBDLocationService(mClient);
		blogOperator = new BlogOperator(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View fragView = inflater.inflate(R.layout.fragment_home_new, null);
		mFb = FinalBitmap.create(activity);
		list = new ArrayList<BlogModel>();
		ad_list = new ArrayList<ADModel>();
		// Starting region code and city label come from the activity's stored settings; an empty
		// city name leaves the label as laid out.
		areaCode = activity.setting.getString("areacodeMall", "");
		areaName = activity.setting.getString("city", "");
		initView(fragView);
		if(Util.isNotEmpty(areaName)){
			mCityLbl.setText(areaName);
		}
		// Loads the first page with actionType -1, so the response replaces the list. The progress
		// dialog shown next is hidden by onSuccess or onException.
		requestServiceList(1, actionType);
		activity.showInfoProgressDialog();
		// Starts the update check; its response reaches onSuccess under TASK_SYSTEM_UPDATE_ID and
		// is shown as an update dialog.
		SystemUpdateProvider.getInstance().updata(activity,
				TASK_SYSTEM_UPDATE_ID, this, true);
		return fragView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	


	/**
	 * Jumps the inner ListView to position 0, which is the first header row.
	 */
	public void scrollToTop() {
		mPullToRefreshListView.getRefreshableView().setSelection(0);
	}

	/**
	 * Reloads page 1 with actionType -1, so the current rows are replaced rather than extended.
	 */
	public void refresh() {
		requestServiceList(1, -1);
	}
	/**
	 * Reads a whole private app file into a String using the platform default charset. Any
	 * failure, such as a missing file, is swallowed, and the method returns an empty String, which
	 * callers treat as having no data.
	 */
	public String getJsonFromFile(String cityName){
		String content="";
		FileInputStream inStream = null;
		try {
			inStream = activity.openFileInput(cityName);
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = -1;
			while ((len = inStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
			}
			byte[] content_byte = outStream.toByteArray();
			content = new String(content_byte);
		} catch (Exception e) {
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (Exception e) {
				}
			}
		}
		return content;
	}
	/**
	 * Picks the cached index file in a fixed order: the selected region's file, then the parent
	 * region's file, then 000000_json, and finally the network. For example, with areacodeMall
	 * 110100 it tries 110100_json, then "<parentcode>_json", then 000000_json. Both codes default
	 * to 000000 when not stored.
	 */
	private void getJsonFromLocal(int mode) {
		String parentCode = setting.getString("parentcode", "000000");
		String cityCode = setting.getString("areacodeMall", "000000");
		String cityName = cityCode+"_json";
		String parentName = parentCode+"_json";
		String path = activity.getFilesDir().getPath();
		File cityFile = new File(path+"/"+cityName);
		File parentFile;
		String jsonStr = null;
		File defaultFile;
		if(cityFile.exists()){
			jsonStr = getJsonFromFile(cityName);
		}else{
			parentFile = new File(path+"/"+parentName);
			if(parentFile.exists()){
				jsonStr = getJsonFromFile(parentName);
			}else{
				parentName="000000_json";
				defaultFile = new File(path+"/"+parentName);
				if(defaultFile.exists()){
					jsonStr = getJsonFromFile(parentName);
				}else{
					// No cached file was found at any level, so the index is requested from the
					// server.
					mHandler.sendEmptyMessage(208);//默认文件不存在，从网络获取
					requestJson();
				}
			}
		}
		if(!Util.isEmpty(jsonStr)){
			// Drops a leading byte-order-mark character so the text starts with the JSON itself
			// before fastjson parses it.
			if(jsonStr.startsWith("\ufeff"))
				jsonStr=jsonStr.substring(1);
			HomeJsonModel  jsonModel = JSON.parseObject(jsonStr, HomeJsonModel.class);
			// With LOCAL_MODE, the cached index is drawn first, and getJson then posts 205 to
			// fetch a fresh copy from the server.
			getJson(jsonModel, mode);
		}else{
			requestJson();
		}
		
		
	}

	/**
	 * Cancels any pending index request before starting a new one for the current areaCode. The
	 * response comes back to onSuccess under TASK_GET_JSON.
	 */
	private void requestJson() {
	
			if(!Util.isEmpty(areaCode)){
			if(task!=null){
				task.cancel(true);
			}
			task = new HttpTask(activity,TASK_GET_JSON,HomeNewFragment.this);
			InputIndexVo vo = new InputIndexVo();
			vo.setAreaCode(areaCode);
			String updateKey = Util.getSelectCityIndexUpdateTimeKey(activity);
			String updateTime = PreferenceUtil.getValue(activity, "index_update_time", updateKey, "190001010000");
			vo.setUpdateTime("190001010000");
			task.execute(new String[] {Constants.HOME_JSON, vo.toString()});
			}

	}

	/**
	 * Accepts an index only when its flag is "00-00". It keeps the model for the header, then
	 * posts 100 so the header is rebuilt on the main thread.
	 */
	private void getJson(HomeJsonModel homeJsonModel,int mode) {
		if(homeJsonModel!=null){
			this.homeJsonModel = homeJsonModel;
			mDataFrom = mode;
			if ("00-00".equals(homeJsonModel.getFlag())) {//从json中读取AD
				mHandler.sendEmptyMessage(100);
				// A server copy is written back as "<code>_json", using CITY_CODE, or PARENT_CODE
				// when CITY_CODE is empty. This matches the names getJsonFromLocal looks for, so
				// the next cold start can draw from the cache.
				if(mode==NET_MODE){//从服务器更新到本地
					String updateTime = homeJsonModel.getTIME();
					PreferenceUtil.saveValue(activity, "index_update_time", Util.getSelectCityIndexUpdateTimeKey(activity), updateTime);
					String jsonTemp = homeJsonModel.toString();
					FileCache fileCache = FileCache.newInstance(activity);
					String fileName;
					if(Util.isEmpty(homeJsonModel.getCITY_CODE())){
						fileName= homeJsonModel.getPARENT_CODE()+"_json";
				}else{
					fileName= homeJsonModel.getCITY_CODE()+"_json";
				}
				fileCache.putTxt(fileName, jsonTemp);
			}
			if(mode==LOCAL_MODE){
					mHandler.sendEmptyMessage(205);
			}
		}
		}
	}

	/**
	 * Builds a list request for rows starting at begin, PAGE_SIZE rows long. The request includes
	 * the last known position when one is available.
	 */
	@SuppressLint("NewApi")
	private void requestServiceList(int begin,int paremActionType) {

		if (activity == null ) {
			return;
		}
		if(isLoading){
			return ;
		}
		// actionType is stored before the request is sent, so onSuccess can decide later whether
		// to clear the list.
		this.actionType = paremActionType;
		isLoading = true;
		InputBlogsByNewestVo vo = new InputBlogsByNewestVo();
		vo.setBegin(begin);
		vo.setCount(PAGE_SIZE);
		// A latitude of 0 is taken to mean no fix yet, so the value saved by baiduLocationBack is
		// used instead. If the saved string is missing or does not parse, the request goes out
		// without that coordinate.
		if(this.curLat==0){
			String saveLat = PreferenceUtil.getValue(activity, Constants.PREFERENCES_NAME, "MAP_DIM", null);
			if(!Util.isEmpty(saveLat)){
				try{
				curLat = Double.valueOf(saveLat);
				vo.setLatitude(curLat);
				}catch(Exception e){
					// 获取位置失败
				}
			}
		}else{
			vo.setLatitude(curLat);
		}
		if(this.curLog==0){
			String saveLon = PreferenceUtil.getValue(activity, Constants.PREFERENCES_NAME, "MAP_LONG", null);
			if(!Util.isEmpty(saveLon)){
				try{
				curLog = Double.valueOf(saveLon);
				vo.setLongitude(curLog);
				}catch(Exception e){
					// 获取位置失败
				}
			}
		}else{
			vo.setLongitude(curLog);
		}
		if (blogTask != null) {
			blogTask.cancel(true);
		}
		blogTask = new HttpTask(activity, BLOG_LIST, HomeNewFragment.this);
		// From Honeycomb on, AsyncTask.execute runs tasks one at a time; the thread-pool executor
		// lets the list request run alongside the update check and the index request.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			blogTask.execute(new String[] {
					Constants.HOME_BLOG_LIST,
					vo.toString() });
		} else {
			blogTask.executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR,
					new String[] {
							Constants.HOME_BLOG_LIST,
							vo.toString() });
		}

	}

	/**
	 * Needs mPullToRefreshListView and headerView to exist, which initView guarantees by calling
	 * this after creating both. The header rows are wired to this fragment's onClick.
	 */
	private void initHeaderView() {

		headViewContent = LayoutInflater.from(activity).inflate(
				R.layout.fragment_home_new_header, null);
		// 轮播图区域
		mDotLayout = (LinearLayout) headViewContent
				.findViewById(R.id.v_dot_root);
		img1 = (ImageView) headViewContent.findViewById(R.id.img1);
		img2 = (ImageView) headViewContent.findViewById(R.id.img2);
		img3 = (ImageView) headViewContent.findViewById(R.id.img3);
		img4 = (ImageView) headViewContent.findViewById(R.id.img4);
		name1 = (TextView) headViewContent.findViewById(R.id.name1);
		name2 = (TextView) headViewContent.findViewById(R.id.name2);
		name3 = (TextView) headViewContent.findViewById(R.id.name3);
		name4 = (TextView) headViewContent.findViewById(R.id.name4);
		name1.setOnClickListener(this);
		img1.setOnClickListener(this);
		name2.setOnClickListener(this);
		img2.setOnClickListener(this);
		name3.setOnClickListener(this);
		img3.setOnClickListener(this);
		name4.setOnClickListener(this);
		img4.setOnClickListener(this);
		mAdViewPager = (AutoScrollViewPager) headViewContent.findViewById(R.id.vp);
		ListView listView = mPullToRefreshListView.getRefreshableView();
		headerView.addView(headViewContent);
		// headerView is added as a list header, so adapter rows start after it and after the
		// pull-to-refresh header, which is why onItemClick subtracts 2.
		listView.addHeaderView(headerView);
	}

	/**
	 * Rebuilds the ad pager and dot indicators from the DATA of the first index LIST entry, then
	 * fills the shortcut slots from the second entry. If reading the ads throws, the error is
	 * logged and the carousel is left empty, which hides the ads area.
	 */
	private void initAdsView(View view, HomeJsonModel homeJsonModel) {
		this.ad_list.clear();
		if (homeJsonModel != null) {
			try{
				ArrayList<HomeJsonBaseModel> array = homeJsonModel
						.getLIST().get(0).getDATA();			
				List<ADModel> modelList = new ArrayList<ADModel>();
				for (int i = 0; i < array.size(); i++) {
					ADModel model = new ADModel();
					HomeJsonBaseModel o = array.get(i);
					model.setPath(o.getIMG());
					model.setEvent_id(o.getEVENT_ID());
					model.setId(o.getID());
					model.setName(o.getNAME());
					modelList.add(model);
				}
				this.ad_list.addAll(modelList);
			}catch(Exception e){
				Log.e("", "", e);
			}
		}
		mAdsAdapter = new ImagePagerAdapter(activity,ad_list);
		// With zero or one ad, looping is turned off on both the pager and the adapter; with two
		// or more, both loop.
		if(ad_list.size()<=1){
			mAdViewPager.setCycle(false);
			mAdsAdapter.setInfiniteLoop(false);
		}else{
			mAdViewPager.setCycle(true);
			mAdsAdapter.setInfiniteLoop(true);
		}
		mAdViewPager.setAdapter(mAdsAdapter);
		// Dots are rebuilt for each ad list. oldPosition goes back to 0 to match the first dot,
		// which is drawn highlighted.
		dots.clear();
		oldPosition = 0;
		mDotLayout.removeAllViews();
		if (ad_list != null) {
			if (ad_list.size() > 0) {
				headViewContent.findViewById(R.id.ads_lay)
						.setVisibility(View.VISIBLE);
				for (int i = 0; i < ad_list.size(); i++) {
					ImageView dotItem = new ImageView(activity);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					if (i == 0) {
						dotItem.setBackgroundResource(R.drawable.dot_pre);
					} else {
						dotItem.setBackgroundResource(R.drawable.dot);
					}
					lp.setMargins(10, 0, 0, 0);
					dotItem.setLayoutParams(lp);
					mDotLayout.addView(dotItem);
					dots.add(dotItem);
				}
			} else {
				headViewContent.findViewById(R.id.ads_lay).setVisibility(
						View.GONE);
			}
		} else {
			headViewContent.findViewById(R.id.ads_lay).setVisibility(View.GONE);
		}
		mAdsAdapter.notifyDataSetChanged();
		mAdViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						// Looping pages report positions beyond the ad count, so the position is
						// folded back with a modulo. For example, with 3 ads, page 7 highlights
						// dot 1.
						int i = position %ad_list.size();
						dots.get(oldPosition).setBackgroundResource(R.drawable.dot);
						dots.get(i).setBackgroundResource(R.drawable.dot_pre);
						oldPosition = i;
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {

					}

					@Override
					public void onPageScrollStateChanged(int arg0) {

					}
				});
		petServiceTypeList = homeJsonModel.getLIST().size() > 1 ? homeJsonModel
				.getLIST().get(1).getDATA() : null;
		if (petServiceTypeList != null) {
			if (petServiceTypeList.size()>0) {
				headViewContent.findViewById(R.id.mock_search_lay).setVisibility(
						View.VISIBLE);
				// All four slots are hidden first, so slots left over from a longer earlier list
				// disappear. Entries past the fourth are not shown.
				img1.setVisibility(View.GONE);
				name1.setVisibility(View.GONE);
				img2.setVisibility(View.GONE);
				name2.setVisibility(View.GONE);
				img3.setVisibility(View.GONE);
				name3.setVisibility(View.GONE);
				img4.setVisibility(View.GONE);
				name4.setVisibility(View.GONE);
				for(int i =0 ;i<petServiceTypeList.size();i++){
					switch (i) {
					case 0:
						img1.setVisibility(View.VISIBLE);
						name1.setVisibility(View.VISIBLE);
						setImg(img1, petServiceTypeList.get(i).getIMG());
						name1.setText(petServiceTypeList.get(i).getNAME());
						break;
					case 1:
						img2.setVisibility(View.VISIBLE);
						name2.setVisibility(View.VISIBLE);
						setImg(img2, petServiceTypeList.get(i).getIMG());
						name2.setText(petServiceTypeList.get(i).getNAME());
						break;
					case 2:
						img3.setVisibility(View.VISIBLE);
						name3.setVisibility(View.VISIBLE);
						setImg(img3, petServiceTypeList.get(i).getIMG());
						name3.setText(petServiceTypeList.get(i).getNAME());
						break;
					case 3:
						img4.setVisibility(View.VISIBLE);
						name4.setVisibility(View.VISIBLE);
						setImg(img4, petServiceTypeList.get(i).getIMG());
						name4.setText(petServiceTypeList.get(i).getNAME());
						break;
					}
				}
			} else {
				headViewContent.findViewById(R.id.mock_search_lay).setVisibility(
						View.GONE);
			}
		} else {
			headViewContent.findViewById(R.id.mock_search_lay).setVisibility(
					View.GONE);
		}
		
		// The hot_pet section is hidden on every rebuild, whatever the index contains.
		this.headViewContent.findViewById(R.id.hot_pet).setVisibility(View.GONE);
	}

	private void initView(View fragView) {

		// dots must exist before the first message 100 reaches initAdsView, which clears and
		// refills it.
		dots = new ArrayList<ImageView>();
		fragView.findViewById(R.id.city_change).setOnClickListener(this);
		fragView.findViewById(R.id.main_search).setOnClickListener(this);
		fragView.findViewById(R.id.main_scanning).setOnClickListener(this);
		fragView.findViewById(R.id.hongbao).setOnClickListener(this);
		
		mCityLbl = (TextView) fragView.findViewById(R.id.city);
		mPullToRefreshListView = (PullToRefreshListView) fragView
				.findViewById(R.id.list);
		headerView = new LinearLayout(activity);
		headerView.setOrientation(LinearLayout.VERTICAL);
		initHeaderView();
		// Mode BOTH enables pull-down to reload and pull-up to load more; both are handled by
		// MyOnRefreshListener.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());

		mPullToRefreshListView.getFooterLayout().setPullLabel("上拉加载更多");
		mPullToRefreshListView.getHeaderLayout().setPullLabel("下拉刷新数据");
		adapter = new BlogListAdapter(activity,list);
		adapter.setClickListener(this);
		if (mHandler != null) {
			adapter.setHandler(mHandler);
		}
		mPullToRefreshListView.setAdapter(adapter);
		mPullToRefreshListView.setOnItemClickListener(this);
	}

	/**
	 * A pull-down reloads from row 1 with actionType 0, which replaces the list; a pull-up
	 * requests from begin with actionType 1, which appends.
	 */
	class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			requestServiceList(1,0);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			requestServiceList(begin,1);
		}
	}

	public List<BlogModel> getList() {
		return list;
	}

	/**
	 * Appends the given rows instead of replacing the current ones, then redraws the list.
	 */
	public void setList(List<BlogModel> list) {
		this.list.addAll(list);
		this.adapter.notifyDataSetChanged();
	}

	/**
	 * 1-based offset of the next server row to request; onSuccess resets it to 1 on a replace and
	 * advances it after each successful page.
	 */
	private int begin = 1;

	@Override
	public void onSuccess(int id, String result) {
		// isLoading is cleared only for the list response, not for the update check or the index
		// request.
		if (id == BLOG_LIST) {
			isLoading = false;
		}
		// The progress dialog is hidden for every task id, including the update check.
		activity.hideInfoProgressDialog();
		try {
			BlogListModel blogListResult ;
			HomeJsonModel jsonModel;
			switch (id) {
	
			case TASK_SYSTEM_UPDATE_ID:
				SystemUpdateProvider.getInstance().showUpdateDialog(activity,
						result);
				break;
			case BLOG_LIST:
				blogListResult = JSON.parseObject(result, BlogListModel.class);
				if (ErrorCode.SUCCESS.getCode().equals(
						blogListResult.getFlag())) {
					LogUtil.e("HomeNewFragment onSuccess ", result);
					// -1 and 0 mean a full reload, so both the offset and the rows are reset
					// before the new page is added.
					if(actionType==-1||actionType==0){
						begin = 1;
						list.clear();
					}
					list.addAll(blogListResult.getDatas());
					
					// Local drafts are only added when the page starts at row 1, so they appear at
					// the top once rather than on every pull-up.
					if (begin == 1) {
						if(PetApplication.isLogon){
							List<BlogModel> listTemp = blogOperator
									.selectUnPublishBlog(String.valueOf(Util
											.getUser().getUserId()));
							if (listTemp != null && listTemp.size() > 0) {
								for (int i = 0; i < listTemp.size(); i++) {
									BlogModel b = listTemp.get(i);
									// While PublishService.isrun is false, drafts still at status
									// 1 are changed to status 2, both in the database and in the
									// row shown.
									if (!PublishService.isrun
											&& b.getPubStatus() == 1) {
										blogOperator.updateBlogStatus(b.getId(),
												2);
										b.setPubStatus(2);
									}
								}
								list.addAll(0, listTemp);
							}
						}
					}
					adapter.notifyDataSetChanged();
					mPullToRefreshListView.onRefreshComplete();
					// The next pull-up offset is one past the number of server rows loaded so far,
					// not counting local drafts; for example, 10 rows loaded gives begin 11.
					begin = begin + blogListResult.getDatas().size();
					if(blogListResult.getDatas().size() != PAGE_SIZE){
					}
				}else{
					mPullToRefreshListView.onRefreshComplete();
					showShortToast(blogListResult.getMsg());
				}
				break;
			case TASK_GET_JSON: 
				jsonModel = JSON.parseObject(result, HomeJsonModel.class);
				if (ErrorCode.SUCCESS.getCode().equals(
						jsonModel.getFlag())) {
					LogUtil.e("HomeNewFragment TASK_GET_JSON onSuccess ", result);
					getJson(jsonModel, NET_MODE);
				}
				break;
			default:

				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (id != TASK_SYSTEM_UPDATE_ID) {
				onException(id);
			}
		}
	}

	@Override
	public void onException(int id) {
		// isLoading is cleared only for the list task, which mirrors onSuccess.
		if (id == BLOG_LIST) {
			isLoading = false;
		}
		mPullToRefreshListView.onRefreshComplete();
		if (activity != null) {
			activity.hideInfoProgressDialog();
			activity.showException();
			// The toast for a failed list request depends on whether any network is available at
			// all.
			boolean isNetwork = Util.isNetworkAvailable(activity.getApplicationContext());
			switch (id) {
			case BLOG_LIST:
				if(!isNetwork){
					activity.showToast(R.string.connect_server_failed);
				}else{
					activity.showToast("当前网络繁忙，请稍后再试");
				}
				break;
			case TASK_GET_JSON:
				break;
			default:

				break;
			}
		}
	}

	@Override
	public void onClick(View v) {

	 // Second argument passed with every shortcut event. It stays "0" unless a logged-in user has
	 // exactly one pet whose breed id starts with "10" (giving "1") or "20" (giving "2"); for
	 // example, breed id 1003 gives "1".
	 String petTypeString = "0";
      if(PetApplication.isLogon){
         List<PetInfo> petList = Util.getUser().getDatas();
         if (petList !=null && petList.size() ==1){
             PetInfo petInfo = petList.get(0);
             String id = String.valueOf(petInfo.getBreedId());
             if(Util.isNotEmpty(id)&&id.startsWith("10")){
            	 petTypeString = "1";
             }else if(Util.isNotEmpty(id)&&id.startsWith("20")){
            	 petTypeString = "2";
             }
         }
     }
		switch (v.getId()) {
		case R.id.user_head:
			break;
		case R.id.city_change:
			Intent intent = new Intent(activity, ChangeCityActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, CITY_CHANGE);
			break;
		case R.id.main_scanning:
		// Scanning and the red-bag button share one action: logged-in users get the red-bag list,
		// and everyone else is sent to login.
		case R.id.hongbao:
			if(PetApplication.isLogon){
				intent = new Intent(activity,MyRedBagListActivity.class);
				startActivity(intent);
			}else{
				activity.doLogin();
			}
			break;
		case R.id.img1:
		case R.id.name1:
			// A shortcut fires only when its entry has an event id. That id is parsed as an int
			// and passed to HandlerEventActivity along with the entry ID and petTypeString.
			if(this.petServiceTypeList !=null && this.petServiceTypeList.get(0)!=null && !Util.isEmpty(this.petServiceTypeList.get(0).getEVENT_ID())){
				String[] args = new String[] { this.petServiceTypeList.get(0).getID(), petTypeString};
				HandlerEventActivity.handlerEvent(activity,
						Integer.parseInt(this.petServiceTypeList.get(0).getEVENT_ID()),args);
			}
			break;
		case R.id.img2:
		case R.id.name2:
			if(this.petServiceTypeList !=null && this.petServiceTypeList.get(1)!=null && !Util.isEmpty(this.petServiceTypeList.get(1).getEVENT_ID())){
					String[] args = new String[] {  this.petServiceTypeList.get(1).getID(), petTypeString};
					HandlerEventActivity.handlerEvent(activity,
							Integer.parseInt(this.petServiceTypeList.get(1).getEVENT_ID()),args);
				}
			
			break;
		case R.id.img3:
		case R.id.name3:
			if(this.petServiceTypeList !=null && this.petServiceTypeList.get(2)!=null){
				// The third slot falls back to opening the share dialog with share text 0 when its
				// entry has no event id.
				if(Util.isEmpty(this.petServiceTypeList.get(2).getEVENT_ID())){
        			String text = ShareTextUtil.getShareContent(0);
        	        String defaultUrlLink = "http://www.petapp.example/";
        			Util.showShare(this.activity, text, null, defaultUrlLink);
				}else{
				String[] args = new String[] { this.petServiceTypeList.get(2).getID(), petTypeString};
				HandlerEventActivity.handlerEvent(activity,
						Integer.parseInt(this.petServiceTypeList.get(2).getEVENT_ID()),args);
				}
			}
			
			break;
		case R.id.img4:
		case R.id.name4:
			if(this.petServiceTypeList !=null && this.petServiceTypeList.get(3)!=null&& !Util.isEmpty(this.petServiceTypeList.get(3).getEVENT_ID())){
				LogUtil.e("HOMENEWFRAGMENT", this.petServiceTypeList.get(3).getEVENT_ID());
				String[] args = new String[] { this.petServiceTypeList.get(3).getID(), petTypeString};
				HandlerEventActivity.handlerEvent(activity,
						Integer.parseInt(this.petServiceTypeList.get(3).getEVENT_ID()),args);
			}
			
			break;
		default:
			// Any view not handled here is passed on to BaseFragment.onClick.
			super.onClick(v);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 列表前有下拉头和自定义头部两个header
		int index = position - 2;
		if (index < 0 || index >= list.size()) {
			return;
		}
		// Rows with blogId 0 are local drafts and do not open the detail screen.
		long blogId = list.get(index).getBlogId();
		if (blogId != 0) {
			Intent intent = new Intent(getActivity(), BlogDetailActivity.class);
			intent.putExtra("blogId", blogId);
			startActivityForResult(intent, REQUEST_BLOG);
		}
	}

	public static final int REQUEST_BLOG = 101;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_BLOG:
			// The detail screen reports back with RESULT_BLOG as the result code, not
			// RESULT_OK.
			if (resultCode == BlogDetailActivity.RESULT_BLOG && data != null) {
				OutputBlogDetailVo outputBlogDetailVo = (OutputBlogDetailVo) data
						.getSerializableExtra("BLOGDETAIL");
				if (outputBlogDetailVo != null) {
					boolean delFlag = data.getBooleanExtra(
							"delete", false);
					if (delFlag) {
						if (list != null) {
							int len = list.size();
							for (int i = 0; i < len; i++) {
								if (outputBlogDetailVo.getBlogId() == list.get(i)
										.getBlogId()) {
									list.remove(i);
									break;
								}
							}
						}
						adapter.notifyDataSetChanged();
					} else {
						refreshBlogList(outputBlogDetailVo);
					}
				}
			}
			break;
		case 115:
			// Adds one to the comment count of the row at the returned index; an index of -1
			// leaves the list unchanged.
			if (resultCode == Activity.RESULT_OK && data.getBooleanExtra("success", false)) {
				int index = data.getIntExtra("index", -1);
				if (index != -1) {
					BlogModel model = list.get(index);
					model.setCommentCount(model.getCommentCount() + 1);
					adapter.notifyDataSetChanged();
				}
			}
			break;
		case CITY_CHANGE:
			// 城市更改
			if (resultCode == Activity.RESULT_OK) {
				String citycode = data.getStringExtra("citycode");
				String cityName = data.getStringExtra("cityname");
				String regionCode = data.getStringExtra("regioncode");
				String parentCode = data.getStringExtra("parentcode");
				if(!Util.isEmpty(cityName)){
					mCityLbl.setText(cityName);
					areaName = cityName;
				}
				// All four codes are saved before getJsonFromLocal runs, because it reads
				// areacodeMall and parentcode back from the stored settings to pick the cache
				// file.
				areaCode = regionCode;
				PreferenceUtil
						.saveValue(
								activity,
								Constants.PREFERENCES_NAME,
								"areacodeMall",
								regionCode);
				// 更改城市名称
				PreferenceUtil.saveValue(activity,
						Constants.PREFERENCES_NAME,
						"city", cityName);
				PreferenceUtil.saveValue(activity,
						Constants.PREFERENCES_NAME,
						"parentcode", parentCode);
				PreferenceUtil
						.saveValue(activity,
								Constants.PREFERENCES_NAME,
								"areacode", citycode);
				getJsonFromLocal(LOCAL_MODE);
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	/**
	 * Copies favorite, like and comment state into the first row with the same blogId. It then
	 * sets the followed flag on every row by that row's author, since following applies to the
	 * user rather than to one post.
	 */
	private void refreshBlogList(OutputBlogDetailVo outputBlogDetailVo) {
		long blogId = outputBlogDetailVo.getBlogId();
		if (list != null) {
			int len = list.size();
			BlogModel blogModel = null;
			for (int i = 0; i < len; i++) {
				if (blogId == list.get(i).getBlogId()) {
					blogModel = list.get(i);
					blogModel.setFavorite(outputBlogDetailVo.isFavorite());
					blogModel.setLiked(outputBlogDetailVo.isLiked());
					blogModel.setLikeCount(outputBlogDetailVo.getLikeCount());
					blogModel.setCommentCount(outputBlogDetailVo.getCommentCount());
					break;
				}

			}
			if (blogModel != null) {
				long userId = blogModel.getUserId();
				for (int i = 0; i < len; i++) {
					if (userId == list.get(i).getUserId()) {
						list.get(i).setFollowed(outputBlogDetailVo.isFollowed());
					}
				}
			}
		}
		this.adapter.notifyDataSetChanged();
	}

	@Override
	public void baiduLocationBack(BDLocation location) {
		if (location != null) {
			// The coordinates are saved as strings under MAP_DIM and MAP_LONG, which
			// requestServiceList reads back when it has no fix of its own.
			curLat = location.getLatitude();
			curLog = location.getLongitude();
			PreferenceUtil.saveValue(activity, Constants.PREFERENCES_NAME, "MAP_DIM", location.getLatitude()+"");
			PreferenceUtil.saveValue(activity, Constants.PREFERENCES_NAME, "MAP_LONG", location.getLongitude()+"");
			
			String cityName = location.getCity();
			// 如果定位失败或者城市为空，则唤起更换城市
			if (Util.isNotEmpty(cityName)) {
				// Drops the final character of the reported city name before it is used for lookup
				// and display; for example, a three-character name becomes two characters.
				cityName = cityName.substring(0, cityName.length() - 1);
			}
			// The city picker is opened only when neither the fix nor the stored settings supply a
			// city name.
			if (Util.isEmpty(cityName) && Util.isEmpty(areaName)) {
				showShortToast("定位失败，请手动选择城市");
				Intent intent = new Intent();
				intent.setClass(activity, ChangeCityActivity.class);
				startActivityForResult(intent, CITY_CHANGE);
			} else {
				if (!Util.isEmpty(cityName)) {
					CityDbAdapter dbAdapter = new CityDbAdapter(activity);
					// Looks up the region, parent and area codes for the trimmed name in the city
					// database and stores them, so later cache lookups and requests use the
					// located city.
					CityModel cityModel = dbAdapter.getParentRegionCode(cityName);

					// 主界面定位到的城市
					PreferenceUtil.saveValue(activity,
							Constants.PREFERENCES_NAME,
							"main_locate_city",
							cityName);

					PreferenceUtil.saveValue(activity,
							Constants.PREFERENCES_NAME,
							"city", cityName);
					String tempCode = cityModel.getRegionCode();
					areaCode = tempCode;
					PreferenceUtil
							.saveValue(
									activity,
									Constants.PREFERENCES_NAME,
									"areacodeMall",
									tempCode);
					PreferenceUtil
							.saveValue(
									activity,
									Constants.PREFERENCES_NAME,
									"parentcode",
									cityModel.getParentRegionCode());
					PreferenceUtil.saveValue(activity,
							Constants.PREFERENCES_NAME,
							"areacode",
							cityModel.getAreaCode());
					if (mProgressDialog!=null&&mProgressDialog.isShowing()) {
						mProgressDialog.cancel();
					}
					// Posts 207 so the label is updated on the main thread; requestJson then
					// fetches the index for the new areaCode.
					Message msg = mHandler.obtainMessage(207);
					Bundle data = new Bundle();
					data.putString("name", cityName);
					msg.setData(data);
					mHandler.sendMessage(msg);
					requestJson();
				} else {
					// If the fix has no city but a city was stored earlier, the cached index for
					// the stored codes is shown instead.
					if (!Util.isEmpty(areaName)) {
						getJsonFromLocal(LOCAL_MODE);
					}
				}
			}
		}
	}

	/**
	 * Pager over imageViews, where each page is the ImageView itself; that is why isViewFromObject
	 * only needs to compare identity.
	 */
	private class AdsAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return imageViews != null ? imageViews.size() : 0;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public Object instantiateItem(View arg0, final int arg1) {
			((ViewPager) arg0).addView(imageViews.get(arg1));
			return imageViews.get(arg1);
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView((View) arg2);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void finishUpdate(View arg0) {
		}
		
	}
	/**
	 * Index of the dot currently drawn as selected; onPageSelected resets it before highlighting
	 * the new dot.
	 */
	private int oldPosition = 0;
	/**
	 * 设置图片
	 * 
	 * @param img
	 * @param url
	 */
	private void setImg(final ImageView img, String url) {
		// http URLs are loaded asynchronously by FinalBitmap with a placeholder. Any other
		// non-empty value is treated as a drawable name that Util resolves to a resource id, and
		// an empty value shows the launcher icon.
		if(Util.isNotEmpty(url)){
			if(url.startsWith("http")){
				mFb.display(img, url, R.drawable.dog_default);
			}else{
				img.setImageResource(Util.getImgIdByImgName(activity, url));
			}
		}else{
			img.setImageResource(R.drawable.pet_ic_launcher);
		}
	}
		/**
		 * Does nothing when nobody is logged in. Otherwise it re-reads the user's unpublished
		 * blogs from the database so the top of the list matches it.
		 */
		public void showUnPubBlog(){
			if(PetApplication.isLogon){
				while(!list.isEmpty()&&list.get(0)!=null&&list.get(0).getBlogId()==0){
					BlogModel bm = list.get(0);
					// A blogId of 0 marks a local draft, and onItemClick ignores such rows; all
					// leading draft rows are removed before the current drafts are prepended
					// again.
					if(bm!=null&&bm.getBlogId()==0){
						list.remove(0);
					}
				}
				List<BlogModel> listTemp = blogOperator
						.selectUnPublishBlog(String.valueOf(Util
								.getUser().getUserId()));
				if(listTemp!=null&&listTemp.size()>0){
					list.addAll(0, listTemp);
				}
				adapter.notifyDataSetChanged();
			}
		}
}
