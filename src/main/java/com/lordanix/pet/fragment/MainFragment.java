/*
 * Shows the main screen's city and loads its home-page JSON, reading a cached file first and
 * falling back to a network request. A location fix with locateFlag set, or a city picked in
 * ChangeCityActivity, saves the region codes to preferences and sets mCityRegion. Those codes
 * choose both the cache file and the request's areaCode. UI steps go through mHandler messages:
 * 207 sets the city label, 208 shows the progress dialog and cancels mJsonTask, and 205 ends the
 * refresh. Each new request cancels the previous one, so at most one mJsonTask runs.
 */
package com.lordanix.pet.fragment;

import com.lordanix.pet.util.Constants;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.lordanix.pet.ChangeCityActivity;
import com.lordanix.pet.MyRedBagListActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.SearchActivity;
import com.lordanix.pet.location.BaiduLocationBackListener;
import com.lordanix.pet.model.CityModel;
import com.lordanix.pet.util.CityDbAdapter;
import com.lordanix.pet.util.GenericTask;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.LogUtil;
import com.lordanix.pet.util.MainActivityJsonUtil;
import com.lordanix.pet.util.PreferenceUtil;
import com.lordanix.pet.util.Util;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * [主界面]
 */
public class MainFragment extends BaseFragment implements HttpTaskListener, BaiduLocationBackListener {
	
	/** 请求json */
	private static final int TASK_GET_JSON = 5; 
	private static final String LOG_TAG = MainFragment.class.getSimpleName();
	/** Request code for changing city. */
	private static final int CITY_CHANGE = 12345;
	
	private PullToRefreshScrollView mScrollView;
	/**
	 * When true, a location callback stores the province and calls ChangeCity; it is cleared once
	 * the city picker returns 200.
	 */
	private boolean mCityChangeDialogIsShow = false;
	/**当前选择的城市编码 */
	private String mCurRegionCode;
	/**当前位置的城市 4位编码 */
	private String mCityRegion;
	/**是否为定位 */
	private boolean locateFlag;
	private MainActivityJsonUtil mJsonUtil;
	private GenericTask detailTask;
	/**
	 * Current network request; requestJson and message 208 both cancel it before anything new
	 * starts.
	 */
	private HttpTask mJsonTask;
	/**根视图 */
	private View fragView;
	/**城市 */
	private TextView mCityLbl;
	/**
	 * Set once the city picker has returned a city, and after that message 205 no longer starts a
	 * request even when arg1 is 1.
	 */
	private boolean mActivityResultFlag;
	
	/**
	 * Messages are handled on the thread that built the handler, which lets the background
	 * callbacks in getJsonTask change views through it.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Ends the pull-to-refresh and hides the dialog. sendEmptyMessage(205) leaves arg1 at
			// 0, so the 205 sent by getJsonTask never starts a second request here.
			case 205:
				mScrollView.onRefreshComplete();
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				if (1 == msg.arg1 && !mActivityResultFlag) {
					requestJson();
				}
				break;
			// The dialog is reused across messages and only shown if not already visible, so
			// repeated 208s do not stack dialogs.
			case 208:
				if (mProgressDialog == null) {
					mProgressDialog = new ProgressDialog(activity);
				}
				mProgressDialog.setMessage("加载中...");
				mProgressDialog.setCanceledOnTouchOutside(false);
				mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						// Returning true for the back key consumes it, so back cannot dismiss the
						// dialog while loading.
						return KeyEvent.KEYCODE_BACK == keyCode;
					}
				});
				if (!mProgressDialog.isShowing()) {
					mProgressDialog.show();
				}
				// Stops an in-flight request so the posted mRequestJson that follows replaces it
				// instead of running beside it.
				if (mJsonTask != null) {
					mJsonTask.cancel(true);
				}
				break;
				
			// Only a non-null "name" updates and reveals the label; a missing name leaves the
			// label as it was.
			case 207:
				Bundle b = msg.getData();
				String cityName = b.getString("name");
				if (cityName != null) {
					mCityLbl.setText(Util.getCityName(cityName));
					mCityLbl.setVisibility(View.VISIBLE);
				}	
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragView = inflater.inflate(R.layout.fragment_main, null);
		initViews();
		return fragView;
	}
	
	private void initViews() {
		mScrollView = (PullToRefreshScrollView) fragView.findViewById(R.id.activity_main_sc);			//主界面scrollview
		mCityLbl = (TextView) fragView.findViewById(R.id.city);	//城市
		
		fragView.findViewById(R.id.city_change).setOnClickListener(this);	//选择城市
		fragView.findViewById(R.id.main_search).setOnClickListener(this);	//搜索
		fragView.findViewById(R.id.main_scanning).setOnClickListener(this);	//扫一扫
	}
	
	/**
	 * {@inheritDoc}
	 * <p>百度定位
	 * <p>定位之后的处理
	 */
	@Override
	public void baiduLocationBack(BDLocation location) {
		LogUtil.d(LOG_TAG, "baiduLocationBack");
		// Nothing is saved once the activity is finishing; a null location goes to the failure
		// branch below.
		if (location != null && !activity.isFinishing()) {
			// Latitude and longitude are stored as decimal strings, built by concatenating with an
			// empty string.
			PreferenceUtil.saveValue(activity,  Constants.PREFERENCES_NAME, "MAP_DIM",  "" + location.getLatitude());
			PreferenceUtil.saveValue(activity,  Constants.PREFERENCES_NAME, "MAP_LONG",  "" + location.getLongitude());
			String cityName = location.getCity();
			// The last character is dropped before the database lookup; the empty check matters
			// because substring(0, -1) on an empty string throws.
			if(Util.isNotEmpty(cityName)) {
				cityName = cityName.substring(0, cityName.length() - 1);
			}
			//定位
			if (locateFlag) {
				//定位使用一次后取消定位标志
				locateFlag = false;
				CityDbAdapter dbAdapter = new CityDbAdapter(activity);
				// A null model means the located city is not in the local city list, so the user
				// is sent to pick a city manually.
				CityModel cityModel = dbAdapter.getParentRegionCode(cityName);
				//当前位置不在城市列表
				if (null == cityModel) {
					showShortToast("当前城市暂未开放，请手动选择城市");
					Intent intent = new Intent();
					intent.setClass(activity,  ChangeCityActivity.class);
					startActivityForResult(intent, CITY_CHANGE);
				} else { // 当前位置在城市列表 																
					PreferenceUtil.saveValue(activity,  Constants.PREFERENCES_NAME, "main_locate_city",  cityName);	//定位位置
					PreferenceUtil.saveValue(activity,  Constants.PREFERENCES_NAME, "city",  cityName);		//选择城市
					String tempCode = cityModel.getRegionCode();
					// The first four characters of the region code become the request areaCode,
					// e.g. "320505" gives "3205"; a code shorter than four characters would throw
					// here.
					mCityRegion = tempCode.substring(0, 4); //区域编码
					mCurRegionCode = tempCode;
					PreferenceUtil.saveValue(activity,  Constants.PREFERENCES_NAME, "areacodeMall",  tempCode);
					PreferenceUtil.saveValue(activity,  Constants.PREFERENCES_NAME, "parentcode",  cityModel.getParentRegionCode());
					PreferenceUtil.saveValue(activity,  Constants.PREFERENCES_NAME, "areacode",  cityModel.getAreaCode());
					// The dialog is closed before the label update and the JSON load so the
					// located city replaces any pending loading state.
					if (mProgressDialog != null && mProgressDialog.isShowing()) {
						mProgressDialog.cancel();
					}
					//设置城市名称
					Message msg = mHandler.obtainMessage(207);
					Bundle data = new Bundle();
					data.putString("name", cityName);
					msg.setData(data);
					mHandler.sendMessage(msg);		
					//获取本地json
					getJsonFromLocal(1);
				}
			}
			//查看城市
			if (mCityChangeDialogIsShow) {
				// Runs independently of the locateFlag branch, so one fix can both set the city
				// and refresh the city-change view.
				String tempCountry = location.getProvince();
				PreferenceUtil.saveValue(activity,  Constants.PREFERENCES_NAME, "locatecountry",  tempCountry);
				ChangeCity();
			}
		} else {
			//定位使用一次后取消定位标志
			if (locateFlag) {
				locateFlag = false;
				// On failure the picker opens only if the loading dialog was still showing;
				// otherwise the flag is just cleared.
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.cancel();
					showShortToast("定位失败，请手动选择城市");
					Intent intent = new Intent();
					intent.setClass(activity, ChangeCityActivity.class);
					startActivityForResult(intent, CITY_CHANGE);
				}
			}
		}
	}
	
	/**
	 * 从本地文件读取json，没有时从网络获取
	 * @param isJson
	 */
	private void getJsonFromLocal(int isJson) {
		// Preference values default to "000000", so with nothing saved the lookup goes straight to
		// the "000000_json" file.
		String jsonStr = "";
		String parentcode = setting.getString("parentcode", "000000");
		String areacode = setting.getString("areacodeMall", "000000");
		String fileName = areacode + "_json";
		String parentFileName = parentcode + "_json";
		String filesDir = activity.getFilesDir().getPath();
		try {
			//区域地区
			File file = new File(filesDir + "/" + fileName);
			// Files are tried from most to least specific: the area file, then the parent city
			// file, then the default file in the app's files directory.
			if (file.exists()) {
				jsonStr = mJsonUtil.getJsonFromFile(fileName);
			} else {
				//城市
				file = new File(filesDir + "/" + parentFileName);
				if (file.exists()) {
					jsonStr = mJsonUtil.getJsonFromFile(parentFileName);
				} else {
					//默认
					parentFileName = "000000_json";
					file = new File(filesDir + "/" + parentFileName);
					if (file.exists()) {
						jsonStr = mJsonUtil.getJsonFromFile(parentFileName);
					} else {
						// No cached file exists, so the dialog is shown and a network request is
						// queued behind the 208.
						mHandler.sendEmptyMessage(208);
						mHandler.post(mRequestJson);
					}
				}
			}
		} catch (Exception e) {
			LogUtil.e(LOG_TAG, "getJsonFromLocal", e);
		}
		//判断取出来json不为空 不为空 解析 
		if (!Util.isEmpty(jsonStr)) {
			try {
				// A leading byte order mark is removed first, since JSONObject would reject text
				// that starts with it.
				if (jsonStr.startsWith("\uFEFF")) {
					jsonStr = jsonStr.substring(1);
				}
				JSONObject json = new JSONObject(jsonStr);
				getJson(json, isJson);
			} catch (JSONException e) {
				LogUtil.e(LOG_TAG, "getJsonFromLocal_NewJsonObject", e);
			}
		} else {
			LogUtil.e(LOG_TAG, "getJsonFromLocal_this json file is empty!");
			// An empty or unreadable cache also falls back to the network, with 208 sent before
			// the post so the cancel acts on the old task.
			mHandler.sendEmptyMessage(208);
			mHandler.post(mRequestJson);
		}
	}

	/**
	 * json的解析
	 * @param json
	 * @param isJson
	 */
	private void getJson(JSONObject json, int isJson) {
	}
	
	/**
	 * 获取本地更新时间
	 */
	public static String getSelectCityIndexUpdateTimeKey(Context ctx) {
		// The key is the saved region code plus "_time"; with nothing saved it is "320500_time".
		String code = PreferenceUtil.getValue(ctx, Constants.PREFERENCES_NAME, "areacodeMall", "320500");
		return code + "_time";
	}
	/**
	 * Runs requestJson on the handler's thread after the 208 sent before it, so that 208 cancels
	 * only the older request and getJsonTask's background work starts no task itself.
	 */
	private final Runnable mRequestJson = new Runnable() {
		@Override
		public void run() {
			requestJson();
		}
	};

	/**
	 * 从网络获取json
	 */
	@SuppressLint("NewApi")
	private void requestJson() {
		// Cancelling first keeps only the newest request alive when calls overlap.
		if (mJsonTask != null) {
			mJsonTask.cancel(true);
		}
		mJsonTask = new HttpTask(activity, TASK_GET_JSON, this);
		JSONObject json = new JSONObject();
		String kw = Util.getVerifyString();
		String sid = PreferenceUtil.getValue(activity,  Constants.PREFERENCES_NAME, "SID",  "");
		try {
			json.put("VERSION", Util.getVersionName());
			// areaCode is the four-character mCityRegion, so it is null until a location fix or
			// picked city has set it.
			json.put("areaCode", mCityRegion);
			String updateKey = getSelectCityIndexUpdateTimeKey(activity);
			// Update times live in a separate "index_update_time" preference file keyed per
			// region; "190001010000" is sent when none has been stored.
			String time = PreferenceUtil.getValue(activity,  "index_update_time", updateKey, "190001010000");
			json.put("updateTime", time);
		} catch (Exception e) {
		}
		
		// Before Honeycomb, execute already runs tasks in parallel; from Honeycomb on,
		// executeOnExecutor with the thread pool is needed to keep this task from queuing behind
		// other AsyncTasks.
		if (android.os.Build.VERSION.SDK_INT<android.os.Build.VERSION_CODES.HONEYCOMB) {
			mJsonTask.execute(Constants.HOME_JSON, json.toString(), kw, sid);
		} else {
			mJsonTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Constants.HOME_JSON, json.toString(), kw, sid);
		}
	}

	/**
	 * 回调函数  调用getJsonFromLocal
	 *
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void getJsonTask(Object...params) {
		// Only the latest city-change task is kept; an older one is cancelled before the new one
		// replaces it.
		if (detailTask != null) {
			detailTask.cancel(true);
		}
		detailTask = new GenericTask();
		GenericTask.TaskListener detailListener = new GenericTask.TaskListener() {
			@Override
			public void onPreExecute() {
				mHandler.sendEmptyMessage(208);
			}
			
			@Override
			public void onPostExecute() {
				// After the background work has stored the new codes, a request is started and 205
				// closes the dialog; 205 arrives with arg1 0, so it adds no request of its own.
				requestJson();
				mHandler.sendEmptyMessage(205);
			}
			
			@Override
			public void doInBackground(Object...params) {
				// An Intent argument means a city came back from the picker; without one the
				// cached JSON for the saved city is loaded instead.
				if (params.length > 0 && params[0] != null) {
					Intent data = (Intent) params[0];
					String cityName = data.getExtras().getString("cityname");
					String cityCode = data.getExtras().getString("citycode");
					String parentCode = data.getExtras().getString("parentcode");
					String regionCode = data.getExtras().getString("regioncode");
					// mCurRegionCode is set before setLocationInfo, so it changes even when that
					// call finds the same area code and does nothing.
					mCurRegionCode = regionCode;
					setLocationInfo(cityCode, cityName, parentCode, regionCode, true);
				} else {
					getJsonFromLocal(1);
				}
			}
		};
		detailTask.setTaskListener(detailListener);
		if (android.os.Build.VERSION.SDK_INT<android.os.Build.VERSION_CODES.HONEYCOMB) {
			detailTask.execute(params);
		} else {
			detailTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		}
	}
	
	/**
	 * 设置相关的信息
	 *
	 * @param areaCode
	 * 城市编码
	 * @param cityName
	 * 城市名称
	 * @param requestFlag
	 * 是否调用getJsonFromLocal()
	 */
	public void setLocationInfo(String areaCode, String cityName, String parentCode, String regionCode, boolean requestFlag) {
		/** 重新获取json数据 */
		boolean isNotArecode = !areaCode.equals(setting.getString("areacode", ""));
		// Everything below runs only when the area code differs from the saved "areacode", so
		// picking the current city again saves nothing and reloads nothing; a null areaCode would
		// throw on equals above.
		if (isNotArecode) {
			LogUtil.d(LOG_TAG, "cityName = " + cityName);
			PreferenceUtil.saveValue(activity,  Constants.PREFERENCES_NAME, "areacodeMall", regionCode);
			PreferenceUtil.saveValue(activity,  Constants.PREFERENCES_NAME, "areacode", areaCode);
			PreferenceUtil.saveValue(activity,  Constants.PREFERENCES_NAME, "city", cityName);
			PreferenceUtil.saveValue(activity,  Constants.PREFERENCES_NAME, "parentcode", parentCode);
			// Same four-character cut as in the location callback, e.g. "320505" gives "3205".
			mCityRegion = regionCode.substring(0, 4);
			if (requestFlag) {
				Message msg = mHandler.obtainMessage(207);
				Bundle data = new Bundle();
				data.putString("name", cityName);
				msg.setData(data);
				mHandler.sendMessage(msg);
				//立刻获取json
				getJsonFromLocal(1);
			}
			// The database is opened and closed around the single setIsNotShow call on every city
			// change.
			CityDbAdapter dbAdapter = new CityDbAdapter(activity);
			dbAdapter.open();
			dbAdapter.setIsNotShow();
			dbAdapter.close();
		}
	}
	
	/**
	 * 接受城市切换的处理
	 * {@inheritDoc}
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case CITY_CHANGE:
				// Only result code 200 counts as a chosen city; any other result leaves the saved
				// city unchanged.
				if(resultCode == 200) {
					mCityChangeDialogIsShow = false;
					// Set before getJsonTask so later 205 messages with arg1 1 no longer trigger
					// requestJson.
					mActivityResultFlag = true;
					getJsonTask(data);
				}
				break;
	
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
		}
	}
	
	@Override
	public void onSuccess(int id, String result) {
	}
	
	@Override
	public void onException(int id) {
	}
	
	/**
	 * 点击事件的处理
	 *
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		
		case R.id.city_change:
			intent.setClass(activity, ChangeCityActivity.class);
			// CLEAR_TOP is added so a ChangeCityActivity already in the task is reused, with the
			// activities above it cleared.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, CITY_CHANGE);
			break;
			
		case R.id.main_search:
			Intent searchIntent = new Intent(activity, SearchActivity.class);
			startActivity(searchIntent);
			break;
			
		case R.id.main_scanning:
			Intent scanIntent = new Intent(activity, MyRedBagListActivity.class);
			startActivity(scanIntent);
			break;
			
		default:
			super.onClick(v);
			break;
		}
	}
}
