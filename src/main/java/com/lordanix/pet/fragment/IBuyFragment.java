/*
 * Shows a pet-mall home screen whose sections are built from a JSON index, first from a cached
 * file and then from the server. onResume picks a cached file by area code and pet type, and
 * getJson parses it. getJson clears the vertical container and adds an ad carousel, channel grid
 * and goods floors in list order, then posts a handler message that starts the network request.
 * The server reply goes back through getJson with type 1, which rebuilds the screen and writes the
 * reply to the file cache. Pull-down also starts the request, and the pet selector popup changes
 * petType, which changes both the cache file name and the requested breed.
 */
package com.lordanix.pet.fragment;

import com.lordanix.pet.util.Constants;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.ChannelNewActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.SearchActivity;
import com.lordanix.pet.adapter.OrderSelectListAdapter;
import com.lordanix.pet.model.ADModel;
import com.lordanix.pet.model.IBuyChannelModel;
import com.lordanix.pet.model.IBuyGoldShopModel;
import com.lordanix.pet.model.IBuyGoodsBean;
import com.lordanix.pet.model.InputIndexVo;
import com.lordanix.pet.model.OrderTypeBean;
import com.lordanix.pet.util.FileCache;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.LogUtil;
import com.lordanix.pet.util.MainActivityJsonUtil;
import com.lordanix.pet.util.PreferenceUtil;
import com.lordanix.pet.util.Util;
import com.lordanix.pet.widget.IBuyChannelView;
import com.lordanix.pet.widget.IBuyGoldShopView;
import com.lordanix.pet.widget.IBuyGoodView;
import com.lordanix.pet.widget.LooperViewPager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("InflateParams")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class IBuyFragment extends BaseFragment implements HttpTaskListener {
	private final String LOG_TAG = "IBuyFragment";
	private MainActivityJsonUtil mJsonUtil;
	private PullToRefreshScrollView mScrollView;
	private LooperViewPager mLooperView;// 轮播图
	private LinearLayout mContainer;// 底部竖直方向的线性布局
	private IBuyChannelView channelView;// 频道视图
	private IBuyGoodView buyGoodsView;// 最爱好货显示类
	private IBuyGoldShopView shopView;// I-Gold线下商铺
	private HttpTask adJsonTask;
	/**
	 * Request id given to HttpTask and checked in onSuccess so that only this request's reply
	 * rebuilds the screen.
	 */
	private static final int GET_AD_JSON = 12;
	private TextView mPetNameLbl;// 头部显示的宠物名称
	private PopupWindow pop;// 宠物类型选择框的弹出窗
	public List<OrderTypeBean> mOrderSelectList;
	public OrderSelectListAdapter mAdapter;
	/**
	 * 0 means all, 1 means cat and 2 means dog, matching getPetName and the popup item ids; it
	 * selects the cache file and the breed sent with the request.
	 */
	private int petType;// 宠物类型

	/**
	 * One divider is recorded for each goods floor added by initGoodsView.
	 */
	private List<View> divderList;// 分隔线数组

	/**
	 * Holds the TIME read from the last parsed index; getMallJson overwrites it with a fixed value
	 * before each request.
	 */
	private String updateTime;// 更新时间
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fragView = inflater.inflate(R.layout.i_buy_fragment_layout, null);
		initView(fragView);
		return fragView;
	}

	/**
	 * Wires the header buttons to onClick, builds the container that holds every section, creates
	 * the pet popup and resets the pet type.
	 */
	private void initView(View view) {
		view.findViewById(R.id.pet_change).setOnClickListener(this);
		view.findViewById(R.id.main_search).setOnClickListener(this);
		view.findViewById(R.id.red_pocket).setOnClickListener(this);
		mPetNameLbl = (TextView) view.findViewById(R.id.pet_type_name);

		mScrollView = (PullToRefreshScrollView) view
				.findViewById(R.id.i_buy_sc);
		// Pull-down reloads everything from the server; pull-up does nothing.
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				getMallJson();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {

			}
		});
		mScrollView.getHeaderLayout().setPullLabel("下拉刷新数据");

		mContainer = new LinearLayout(activity);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		mContainer.setOrientation(LinearLayout.VERTICAL);
		mContainer.setLayoutParams(llp);
		mContainer.setBackgroundColor(activity.getResources().getColor(
				R.color.white));
		// A scroll view hosts a single direct child, so every section is added to mContainer
		// instead.
		mScrollView.addView(mContainer);
		popUp();
		mJsonUtil = MainActivityJsonUtil.getInstance(activity);
		// Runs on every view creation, so a value given to setPetType before onCreateView is
		// replaced by 0.
		petType = 0;
		divderList = new ArrayList<View>();
	}

	@Override
	public void onResume() {
		super.onResume();
		getJsonFromLocal();
	}

	/**
	 * Any value other than 0 or 1 maps to "dog".
	 */
	private String getPetName() {
		return petType == 0 ? "common" : (petType == 1 ? "cat" : "dog");
	}

	/**
	 * Tries up to three cache files in order: the areacodeMall one, the parentcode one, then the
	 * 000000 one. For example, with areaCode 320500 and petType 1, it looks for "320500_cat_json",
	 * then "<parentcode>_cat_json", then "000000_cat_json".
	 */
	private void getJsonFromLocal() {
		String json = "";

		String code = setting.getString("parentcode", "000000");
		String areaCode = setting.getString("areacodeMall", "000000");// 位置编码
		String hasJsonName = areaCode + "_" + getPetName() + "_json";
		String noJsonName = code + "_" + getPetName() + "_json";

		String filePath = activity.getFilesDir().getPath();

		try {
			File hasJsonFile = new File(filePath + "/" + hasJsonName);
			if (hasJsonFile.exists()) {
				json = mJsonUtil.getJsonFromFile(hasJsonName);
			} else {
				File noJsonFile = new File(filePath + "/" + noJsonName);
				if (noJsonFile.exists()) {
					json = mJsonUtil.getJsonFromFile(noJsonName);
				} else {
					// 读取初始化数据
					hasJsonName = "000000" + "_" + getPetName() + "_json";
					File firstInit = new File(filePath + "/" + hasJsonName);
					if (firstInit.exists()) {
						json = mJsonUtil.getJsonFromFile(hasJsonName);
					}
				}
			}
		} catch (Exception e) {
			LogUtil.e(LOG_TAG, "getJsonFromLocal", e);
		}
		// When no file is found nothing is rendered, and the network request is not started from
		// this path, since only getJson schedules it.
		if (!Util.isEmpty(json)) {
			try {
				// Drops a leading byte-order mark so the parser sees the opening brace first.
				if (json.startsWith("\uFEFF")) {
					json = json.substring(1);
				}
				getJson(json, 0);
			} catch (Exception e) {
				LogUtil.e(LOG_TAG, "getJsonFromLocal_NewJsonObject", e);
			}
		} else {
			LogUtil.e(LOG_TAG, "getJsonFromLocal_this json file is empty!");
		}
	}

	/**
	 * type 0 means the text came from the local cache, and after rendering it schedules a server
	 * request; any other type means a server reply, which is written to the cache instead. Only
	 * flag "00-00" is handled; any other flag leaves the current sections untouched.
	 */
	private void getJson(String json, int type) {
		JSONObject object = null;
		try {
			object = new JSONObject(json);
		} catch (Exception e) {
			LogUtil.e(LOG_TAG, "getJson", e);
		}
		if (object != null) {
			String flag = object.optString("flag");
			if ("00-00".equals(flag)) {
				mContainer.removeAllViews();
				updateTime = object.optString("TIME");
				JSONArray array = object.optJSONArray("LIST");
				if (array != null) {
					JSONObject o = null;
					for (int i = 0; i < array.length(); i++) {
						o = array.optJSONObject(i);
						String type1 = o.optString("TYPE");
						if ("AD".equals(type1)) {
							initAdView(o);
						} else if ("LOCAL".equals(type1)) {// 频道
							initChannel(o);
						} else if ("FLOOR4".equals(type1)) {// 最爱好货
							initGoodsView(o);
						} else if ("FLOOR2".equals(type1)) {// I-Gold线下商铺
						}
					}
					// Going through the handler defers the request until after the current
					// rendering pass returns.
					if (type == 0) {
						hander.sendEmptyMessage(1);
					} else {
						FileCache fileCache = FileCache.newInstance(activity);
						String name = "";
						// The cache name uses CITY_CODE when present, otherwise PARENT_CODE, plus
						// the reply's TYPE. getJsonFromLocal can find the file when TYPE equals
						// the value getPetName returns.
						if (Util.isEmpty(object.optString("CITY_CODE"))) {
							name = object.optString("PARENT_CODE") + "_"
									+ object.optString("TYPE") + "_json";
						} else {
							name = object.optString("CITY_CODE") + "_"
									+ object.optString("TYPE") + "_json";
						}
						fileCache.putTxt(name, json);
					}
				}
			}
		}
	}

	/**
	 * 顶部轮播图的初始化
	 */
	private void initAdView(JSONObject object) {
		// A missing DATA array throws inside the try and skips the carousel; an empty one adds
		// nothing.
		try {
			List<ADModel> items = new ArrayList<ADModel>();
			JSONArray array = object.optJSONArray("DATA");
			JSONObject o = null;
			for (int i = 0; i < array.length(); i++) {
				ADModel item = new ADModel();
				o = array.optJSONObject(i);
				item.setPath(o.optString("IMG_PATH"));
				item.setId(o.optString("ID"));
				item.setEvent_id(o.optString("EVENT_ID"));
				items.add(item);
			}
			if (items.size() > 0) {
				// Each load creates a new carousel and replaces the previous field value.
				mLooperView = new LooperViewPager(activity, items);
				mContainer.addView(mLooperView.getLooperView());
			}
		} catch (Exception e) {
			Log.e("", "", e);
		}
	}

	/**
	 * 频道视图初始化
	 */
	private void initChannel(JSONObject object) {
		// Builds one channel model per DATA entry and adds the grid only if there is at least one;
		// petType is handed to the view.
		try {
			List<IBuyChannelModel> items = new ArrayList<IBuyChannelModel>();
			JSONArray array = object.optJSONArray("DATA");
			JSONObject o = null;
			for (int i = 0; i < array.length(); i++) {
				IBuyChannelModel item = new IBuyChannelModel();
				o = array.optJSONObject(i);
				item.setImgUrl(o.optString("IMG"));
				item.setName(o.optString("NAME"));
				item.setType(o.optString("TYPE"));
				item.setEventId(o.optString("EVENT_ID"));
				item.setId(o.optString("ID"));
				items.add(item);
			}

			if (items.size() > 0) {
				channelView = new IBuyChannelView(activity, items, petType);
				mContainer.addView(channelView.getChannelView());
			}
		} catch (Exception e) {
			Log.e("", "", e);
		}
	}
	/**
	 * 最爱好货视图初始化
	 */
	private void initGoodsView(JSONObject object) {
		// Maps each entry onto IBuyGoodsBean with fastjson. Unlike the carousel and channels, the
		// floor and its divider are added even when DATA is empty.
		try {
			JSONArray array = object.optJSONArray("DATA");
			List<IBuyGoodsBean> listData = new ArrayList<IBuyGoodsBean>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.optJSONObject(i);
				String json = o.toString();
				IBuyGoodsBean item = JSON.parseObject(json, IBuyGoodsBean.class);// JSON转实体
				listData.add(item);
			}
			buyGoodsView = new IBuyGoodView(activity, listData,
					object.optString("NAME"), petType);
			mContainer.addView(buyGoodsView.getGoodsView());

			View divder = LayoutInflater.from(activity).inflate(
					R.layout.divder_view, null);
			mContainer.addView(divder);
			divderList.add(divder);
		} catch (Exception e) {
			Log.e("", "", e);
		}
	}

	/**
	 * I-Gold线下商铺视图初始化
	 */
	private void initGoldShop(JSONObject object) {
		// Builds one shop model per DATA entry and adds the shop section titled by the object's
		// NAME.
		try {
			List<IBuyGoldShopModel> items = new ArrayList<IBuyGoldShopModel>();
			JSONArray array = object.optJSONArray("DATA");
			JSONObject o = null;
			for (int i = 0; i < array.length(); i++) {
				IBuyGoldShopModel item = new IBuyGoldShopModel();
				o = array.optJSONObject(i);
				item.setImg(o.optString("IMG"));
				item.setName(o.optString("NAME"));
				item.setDistance(o.optString("DISTANCE"));
				item.setAddress(o.optString("ADDRESS"));
				item.setEventId(o.optString("EVENT_ID"));
				item.setId(o.optString("ID"));
				items.add(item);
			}
			shopView = new IBuyGoldShopView(activity, items,
					object.optString("NAME"));
			mContainer.addView(shopView.getGoldShopView());
		} catch (Exception e) {
			Log.e("", "", e);
		}
	}

	/**
	 * Cancels a still-running earlier request before starting a new one, so at most one task is
	 * held in adJsonTask.
	 */
	private void getMallJson() {
		if (adJsonTask != null) {
			adJsonTask.cancel(true);
		}
		adJsonTask = new HttpTask(activity, GET_AD_JSON, this);
		InputIndexVo vo = new InputIndexVo();
		// The TIME read from the cache is never sent; every request carries this fixed timestamp.
		updateTime = "19000101010101";
		vo.setUpdateTime(updateTime);
		vo.setBreed(getPetName());
		// The area code defaults to 320500 here, while the cache lookup defaults to 000000.
		vo.setAreaCode(PreferenceUtil.getValue(activity, Constants.PREFERENCES_NAME,
				"areacodeMall", "320500"));
		// From Honeycomb on, AsyncTask.execute runs tasks one after another, so the thread-pool
		// executor keeps this request from queuing behind other tasks.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			adJsonTask.execute(Constants.GET_MALL_INDEX_JSON, vo.toString());
		} else {
			adJsonTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					Constants.GET_MALL_INDEX_JSON, vo.toString());
		}

	}

	/**
	 * 头部的点击事件
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.pet_change:// 弹出宠物类别选择框
			// Rebuilds the popup if it is missing; rebuilding also resets the selection to "all".
			if (pop == null) {
				popUp();
			}
			pop.showAsDropDown(v);
			break;
		case R.id.main_search:// 搜索框
			intent = new Intent();
			intent.setClass(activity, SearchActivity.class);
			startActivity(intent);
			break;
		case R.id.red_pocket:// 领红包按钮
			intent = new Intent(activity, ChannelNewActivity.class);
			intent.putExtra("petType", petType);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 初始化宠物类型选择框并设置选择项
	 */
	private void popUp() {
		// Three options are created in the order all, dog, cat with ids "0", "2" and "1", and
		// "all" starts selected. The background drawable together with outside-touchable and
		// focusable lets a tap outside the popup dismiss it.
		View v = LayoutInflater.from(activity).inflate(R.layout.order_select_pop_view,
						null);
		ListView tempList = (ListView) v.findViewById(R.id.order_select_list);

		mOrderSelectList = new ArrayList<OrderTypeBean>();
		OrderTypeBean bean1 = new OrderTypeBean("0", "全部");
		OrderTypeBean bean2 = new OrderTypeBean("2", "狗狗");
		OrderTypeBean bean3 = new OrderTypeBean("1", "猫猫");
		bean1.setSelect(true);
		mOrderSelectList.add(bean1);
		mOrderSelectList.add(bean2);
		mOrderSelectList.add(bean3);
		mAdapter = new OrderSelectListAdapter(activity, mOrderSelectList);
		tempList.setAdapter(mAdapter);
		tempList.setOnItemClickListener(itemClick);

		pop = new PopupWindow(v, Util.dip2px(activity, 120),
				ViewGroup.LayoutParams.WRAP_CONTENT, false);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		pop.setAnimationStyle(R.style.popupwindow_anim_left_style);
	}

	/**
	 * Marks only the item whose id matches the tapped one as selected, shows its name and closes
	 * the popup. For example, with petType 0, tapping 猫猫 (id "1") sets petType to 1 and loads
	 * "<area>_cat_json", which in turn requests breed "cat".
	 */
	AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			OrderTypeBean bean = mOrderSelectList.get(position);
			String petName = bean.getName();
			for (int i = 0; i < mOrderSelectList.size(); i++) {
				if (mOrderSelectList.get(i).getId().equals(bean.getId())) {
					mOrderSelectList.get(i).setSelect(true);
				} else {
					mOrderSelectList.get(i).setSelect(false);
				}
			}
			mPetNameLbl.setText(petName);
			pop.dismiss();
			// 如果原来的类别和选中的一样 不再请求新数据
			if (Integer.valueOf(bean.getId()) != petType) {
				petType = Integer.valueOf(bean.getId());
				getJsonFromLocal();
			}
		}
	};

	@Override
	public void onSuccess(int id, String result) {
		// Renders the reply before ending the pull-to-refresh spinner; replies with other ids are
		// ignored.
		if (id == GET_AD_JSON) {
			try {
				getJson(result, 1);
				mScrollView.onRefreshComplete();
			} catch (Exception e) {
				Log.e("IBuyFragment", "Onsuccess", e);
			}
		}
	}

	@Override
	public void onException(int id) {
		// On failure the spinner stops and the sections already on screen stay as they were.
		mScrollView.onRefreshComplete();
	}

	/**
	 * Created when the fragment is constructed, so it uses that thread's looper; message 1 starts
	 * the server request.
	 */
	Handler hander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				getMallJson();
				break;
			}
		}
	};

	public int getPetType() {
		return petType;
	}

	/**
	 * Changes only the field: nothing is reloaded, and initView resets it to 0.
	 */
	public void setPetType(int petType) {
		this.petType = petType;
	}

}
