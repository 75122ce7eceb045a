/*
 * Shows one service item and lets the user buy or share it. onCreate seeds the coordinates from
 * saved preferences, restarts the Baidu location service and then builds the screen, which sends
 * the detail request for the "id" extra. Each HttpTask reports back through onSuccess or
 * onException with its task code. A successful detail response is stored in teambuy and then fills
 * the header fields, the list of other items, the shop cards and the web detail. Location
 * callbacks overwrite lon and lat, which the shop cards read for distances, and a continue-buy
 * broadcast closes the screen.
 */
package com.lordanix.pet;

import com.lordanix.pet.util.Constants;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.lordanix.pet.location.BaiduLocationBackListener;
import com.lordanix.pet.location.BaiduLocationService;
import com.lordanix.pet.model.CartOrder;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.InputGoodsDetailVo;
import com.lordanix.pet.model.OrderGoods;
import com.lordanix.pet.model.OtherGoodVo;
import com.lordanix.pet.model.OutputGoodsDetailVo;
import com.lordanix.pet.model.Shop;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.LogUtil;
import com.lordanix.pet.util.PreferenceUtil;
import com.lordanix.pet.util.ShareTextUtil;
import com.lordanix.pet.util.Util;
import com.nineoldandroids.util.CallInstallMap;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceDetailsActivity extends DetailsBaseActivity implements HttpTaskListener, BaiduLocationBackListener {
	private static final String TAG = "GroupPurchaseDetailsActivity";
	/**
	 * Request codes given to each HttpTask and passed back to onSuccess and onException to tell
	 * responses apart; onSuccess handles only the detail and shop-info codes.
	 */
	private static final int TASK_GET_TUAN_DETAIL = 101;
	private static final int TASK_GET_SHOP_INFO = 102;
	private static final int TASK_TEAMBUYS_OF_SHOP = 103;
	private static final int TASK_MORE_DETAIL = 104;
	/**
	 * Taken from the launching intent, or from the stored "areacode" setting when the extra is
	 * empty.
	 */
	private String oldAreaCode;
	private String refererId;
	private String newAreaCode;
	/**
	 * One task per request kind: each request method cancels the task it still holds before
	 * replacing it.
	 */
	private HttpTask tuanTask;
	private HttpTask shopTask;
	private HttpTask teambuysOfShopTask;
	private HttpTask moreDetailsTask;

	/**
	 * Parsed detail response; null until the first detail response parses, and read by the fill
	 * methods, sharing and toBuy.
	 */
	private OutputGoodsDetailVo teambuy;

	private String tuanId;
	private String longitude;
	private String latitude;

	/**
	 * Current coordinates in degrees; they stay 0.0 when nothing is saved or located, and
	 * initDistance then returns null.
	 */
	private double lon;
	private double lat;
	private BaiduLocationService bdLocationService;

	private LocationClient mClient;

	/**
	 * Share text parts: the first shop's name and the item name, both null until a detail response
	 * is shown.
	 */
	private String shopNameContent;
	private String serviceName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved coordinates are strings with a default of "0", so a missing entry parses to 0.0.
		String saveLat = PreferenceUtil.getValue(this, Constants.PREFERENCES_NAME, "MAP_DIM", "0");
		String saveLon = PreferenceUtil.getValue(this, Constants.PREFERENCES_NAME, "MAP_LONG", "0");
		lon = Double.valueOf(saveLon);
		lat = Double.valueOf(saveLat);
		bdLocationService = new BaiduLocationService(this, this);
		// The client is read from the service's static field only after the service object has
		// been built, then handed back to restart location updates.
		mClient = BaiduLocationService.mLocClient;
		bdLocationService.reStartBDLocationService(mClient);
		initUI();
	}

	private void initUI() {
		setHeadTitle("服务详情");

		oldAreaCode = getIntent().getStringExtra("area_code");
		// 获取不到地区码，用25地区码
		if (TextUtils.isEmpty(oldAreaCode)) {
			oldAreaCode = setting.getString("areacode", "025");
		}
		newAreaCode = setting.getString("areacodeMall", "");

		// The detail request goes out only when an id extra is present; otherwise the screen is
		// never filled.
		tuanId = getIntent().getStringExtra("id");
		refererId = getIntent().getStringExtra("refererId");
		if (!TextUtils.isEmpty(tuanId)) {
			getGroupPurchaseDetails();// 获取团购详细
		}

		// Registered here and unregistered in onDestroy; another screen's continue-buy broadcast
		// closes this one.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.lordanix.pet.CONTINUE_BUY");
		registerReceiver(mBroadcastReceiver, filter);

	}

	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.lordanix.pet.CONTINUE_BUY".equals(action)) {
				finish();
			}
		}
	};

	/**
	 * Asks for the item's details with module "2"; the body is the value object's string form, and
	 * the reply arrives in onSuccess under TASK_GET_TUAN_DETAIL.
	 */
	private void getGroupPurchaseDetails() {
		InputGoodsDetailVo vo = new InputGoodsDetailVo();
		vo.setGoodId(tuanId);
		vo.setModule("2");
		if (tuanTask != null) {
			tuanTask.cancel(true);
		}
		tuanTask = new HttpTask(this, TASK_GET_TUAN_DETAIL, this);
		tuanTask.execute(Constants.URI_GOOD_DETAIL, vo.toString());
	}

	private void setGroupPurchaseDetails() {
		// Enabled only once a detail has loaded; onException disables it again when the detail
		// request fails.
		toBuyBtn.setEnabled(true);

		// 选用详情中的图片地址
		if (teambuy.getImage() != null && teambuy.getImage().size() > 0) {
			this.mFb.display(img, teambuy.getImage().get(0), R.drawable.service_default_img);
		}

		String tuanTitleString = teambuy.getName();
		serviceName = tuanTitleString;
		nameTv.setText(!TextUtils.isEmpty(tuanTitleString) ? tuanTitleString : "无团购商品名");
		nameTv1.setText(!TextUtils.isEmpty(tuanTitleString) ? tuanTitleString : "无团购商品名");

		salesTv.setText("已售:" + teambuy.getSaleNum());
		sourceTv.setText("本商品来自商城团购");

		// 库存
		if (teambuy.getStockNum() > 0) {
			store_num.setText("库存:" + teambuy.getStockNum());
		} else
			store_num.setText("库存:9999");

		String needReser = teambuy.getReservation();
		// "0" means booking is required and any other non-empty value means it is not; an empty
		// value leaves the view unchanged.
		if (Util.isNotEmpty(needReser)) {
			if ("0".equals(needReser))
				reservation.setText("需提前预约");
			else
				reservation.setText("无需预约");
		}

		// 会员价
		setMemberPrice(memberPriceTv, teambuy);
		setMemberPrice(memberPriceTv1, teambuy);
		// 市场价
		setMarketPrice(marketPriceTv, teambuy.getMarketPrice());
		setMarketPrice(marketPriceTv1, teambuy.getMarketPrice());

		String tuanProduct = teambuy.getWarmPrompt();
		// The literal text "null" is treated like an empty prompt and shows the placeholder.
		introductionTv.setText(TextUtils.isEmpty(tuanProduct) || "null".equals(tuanProduct) ? "暂无提示" : tuanProduct);

	}

	/**
	 * Needs teambuy to be loaded, because the request body carries its id.
	 */
	private void getShopsByGroupPurchase() {
		if (shopTask != null) {
			shopTask.cancel(true);
		}
		shopTask = new HttpTask(this, TASK_GET_SHOP_INFO, this);

		JSONObject json = new JSONObject();
		try {
			// Coordinates are sent only when a location object exists and neither axis is
			// Double.MIN_VALUE; otherwise the body holds just map type, area code and item id.
			if (bdLocation != null && bdLocation.getLongitude() != Double.MIN_VALUE && bdLocation.getLatitude() != Double.MIN_VALUE) {
				longitude = String.valueOf(bdLocation.getLongitude());
				latitude = String.valueOf(bdLocation.getLatitude());
				if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
					json.put("mapLong", longitude);
					json.put("mapDim", latitude);
				} else {
					LogUtil.w(TAG, "没有找到手机GPS坐标");
				}
			}
			json.put("mapType", "0");
			json.put("areaCode", newAreaCode);
			json.put("itemId", teambuy.getId());
			shopTask.execute("", json.toString());
		} catch (Exception e) {
			LogUtil.e(TAG, "getShopsByGroupPurchase()", e);
		}
	}

	/**
	 * 计算当前位置到商家的距离
	 * 
	 * @param localong 当前经度
	 * @param localLat 当前纬度
	 * @param shopDetail 商家
	 */
	private String initDistance(double localong, double localLat, Shop shopDetail) {
		String distanceString = null;
		if (localong != 0.0 && localLat != 0.0 && shopDetail != null) {
			try {
				String disString = Util.calDistanceOfTwoPoints(localong, localLat, Double.valueOf(shopDetail.getMapLong()),
						Double.valueOf(shopDetail.getMapDim()));
				if (!Util.isEmpty(disString)) {
					double dis = Double.valueOf(disString);

					if (dis > 100) {
						distanceString = "大于100km";
					} else if (dis >= 1 && dis <= 100) {
						distanceString = dis + "km";
					} else if (dis < 1) {
						double distance_m = dis * 1000;
						distanceString = distance_m + "m";
					}
				}
			} catch (Exception e) {
			}
		}
		return distanceString;
	}

	private void setOtherShops() {
		// The section is hidden when there are no shops, or when the first shop lacks a name or
		// id; only the first shop is checked for this.
		if (teambuy.getShopInfo() == null || teambuy.getShopInfo().size() == 0) {
			consumerBusinessesLl.setVisibility(View.GONE);
			return;
		}
		int len = teambuy.getShopInfo().size();
		// Cleared first, so refilling after a new response does not duplicate cards.
		shop_container.removeAllViews();
		Shop tShop = teambuy.getShopInfo().get(0);
		if (Util.isEmpty(tShop.getName()) || Util.isEmpty(tShop.getShopId())) {
			consumerBusinessesLl.setVisibility(View.GONE);
			return;
		} else {
			consumerBusinessesLl.setVisibility(View.VISIBLE);
			shopNameContent = tShop.getName();
		}
		for (int i = 0; i < len; i++) {
			final Shop shop = teambuy.getShopInfo().get(i);
			// A null entry ends the method, so shops after it get no card, while cards already
			// added stay.
			if (shop == null)
				return;
			View dividerView = LayoutInflater.from(this).inflate(R.layout.good_detail_shop_divider, null);
			View view = LayoutInflater.from(this).inflate(R.layout.good_detail_shopinfo_item, null);
			ImageView shop_img = (ImageView) view.findViewById(R.id.shop_img);
			TextView distance = (TextView) view.findViewById(R.id.distance);
			TextView name = (TextView) view.findViewById(R.id.name);
			RatingBar rb_level = (RatingBar) view.findViewById(R.id.rb_level);
			TextView shop_address = (TextView) view.findViewById(R.id.shop_address);
			TextView shop_phone = (TextView) view.findViewById(R.id.shop_phone);
			// 加载图片
			mFb.display(shop_img, shop.getImagePath());

			name.setText(shop.getName());
			// Every card shows the same fixed rating of 4.
			rb_level.setRating(4);
			shop_address.setText(shop.getAddress());
			shop_phone.setText(shop.getPhone());
			// 距离
			String dt = initDistance(lon, lat, shop);
			if (Util.isNotEmpty(dt)) {
				distance.setText("约" + dt);
			}

			view.findViewById(R.id.shop_adress_ll).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The map chooser gets latitude (mapDim) before longitude (mapLong), and only
					// when the name and both coordinates are non-empty.
					if (shop != null && !TextUtils.isEmpty(shop.getName()) && !TextUtils.isEmpty(shop.getMapDim()) && !TextUtils.isEmpty(shop.getMapLong())) {
						CallInstallMap.judgeExternalMap(ServiceDetailsActivity.this,shop.getName(),shop.getMapDim(),shop.getMapLong());
					}
				}
			});

			view.findViewById(R.id.shop_phone_ll).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (shop != null) {
						Intent intent = new Intent(ServiceDetailsActivity.this, ShopMapAndPhoneActivity.class);
						intent.putExtra("shopPhone", shop.getPhone());
						startActivity(intent);
					}
				}
			});

			// A divider goes before each card except the first, so n cards get n - 1 dividers.
			if (i > 0) {
				shop_container.addView(dividerView);
			}
			shop_container.addView(view);
		}
	}

	/**
	 * Asks for page 1 of a shop's item list with up to three entries; onException hides the
	 * other-items section for this code.
	 */
	private void getOtherGroupPurchases() {
		if (teambuysOfShopTask != null) {
			teambuysOfShopTask.cancel(true);
		}
		teambuysOfShopTask = new HttpTask(this, TASK_TEAMBUYS_OF_SHOP, this);

		JSONObject json = new JSONObject();
		try {
			json.put("PAGE_NO", "1");
			json.put("PAGE_SIZE", "3");
			json.put("SHOP_ID", "429394");
			teambuysOfShopTask.execute("http://203.0.113.64:8080/client_new/v1/groupbuy/getShopGroupbuyList", json.toString());
		} catch (Exception e) {
			LogUtil.e(TAG, "getOtherGroupPurchases()", e);
		}
	}

	/**
	 * Adds at most two rows: with five items len becomes 2 and only row index 1 hides its
	 * separator. Null entries still count toward that limit. A non-null but empty list still makes
	 * the section visible with no rows.
	 */
	private void setOtherGroupPurchases() {
		if (teambuy == null)
			return;
		LayoutInflater inflater = LayoutInflater.from(this);
		other.removeAllViews();
		ArrayList<OtherGoodVo> otherTeamBuyList = teambuy.getOtherItems();
		if (otherTeamBuyList == null)
			return;
		int len = otherTeamBuyList.size();
		if (len > 2)
			len = 2;
		for (int i = 0; i < len; i++) {
			OtherGoodVo teamBuyNew = otherTeamBuyList.get(i);
			View view = inflater.inflate(R.layout.service_item_one_line, null);
			TextView name = (TextView) view.findViewById(R.id.name);
			TextView old_price = (TextView) view.findViewById(R.id.old_price);
			TextView price = (TextView) view.findViewById(R.id.price);
			TextView sale_count = (TextView) view.findViewById(R.id.sale_count);
			View line = view.findViewById(R.id.line);
			if (teamBuyNew != null) {
				name.setText(teamBuyNew.getName());
				price.setText("￥" + teamBuyNew.getShopPrice());
				// Every row gets the first drawable at its start; a reservation value of "0" adds
				// a second drawable at its end.
				if ("0".equals(teamBuyNew.getReservation())) {
					name.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.quan_icon), null, getResources().getDrawable(R.drawable.yuyue_icon),
							null);
				} else {
					name.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.quan_icon), null, null, null);
				}
				SpannableStringBuilder builder = new SpannableStringBuilder();
				builder.append("￥");
				builder.append(Util.getNumber(teamBuyNew.getMarketPrice()));
				builder.setSpan(new StrikethroughSpan(), 0, builder.length(), 18);
				old_price.setText(builder);
				sale_count.setText("已售：" + teamBuyNew.getSaleNum());

				if (i == len - 1) {
					line.setVisibility(View.GONE);
				} else {
					line.setVisibility(View.VISIBLE);
				}

				// The row carries its item as tag and no id, so its click lands in the -1 case of
				// onClick, the id of a view without one.
				view.setTag(teamBuyNew);
				view.setOnClickListener(this);
				other.addView(view);
			}
		}
		otherLl.setVisibility(View.VISIBLE);
	}

	@Override
	public void onException(int id) {
		switch (id) {
			case TASK_GET_TUAN_DETAIL:
				showToast("团购详细读取失败，请返回重试！");
				toBuyBtn.setEnabled(false);
				break;
			case TASK_GET_SHOP_INFO:
				// Shop-info failure uses INVISIBLE, which keeps the section's space, while the
				// other-items failure uses GONE.
				consumerBusinessesLl.setVisibility(View.INVISIBLE);
				break;
			case TASK_TEAMBUYS_OF_SHOP:
				otherLl.setVisibility(View.GONE);
				break;
		}
		hideInfoProgressDialog();
	}

	/**
	 * A null or non-positive price still leaves a struck-through "￥" with no number, e.g. 0.0
	 * gives "￥". If formatting throws NumberFormatException the view is cleared.
	 */
	public void setMarketPrice(TextView marketPriceTv, Double marketPrice) {
		try {
			SpannableStringBuilder builder = new SpannableStringBuilder();
			builder.append("￥");
			builder.append((marketPrice != null && marketPrice > 0) ? Util.getNumber(marketPrice) : "");
			builder.setSpan(new StrikethroughSpan(), 0, builder.length(), 18);
			marketPriceTv.setText(builder);
		} catch (NumberFormatException e) {
			marketPriceTv.setText("");
		}
	}

	/**
	 * Shows the shop price with a "￥" prefix, and clears the view if formatting throws
	 * NumberFormatException.
	 */
	public void setMemberPrice(TextView memberPrice, OutputGoodsDetailVo teambuy) {
		try {
			memberPrice.setText(Util.isNotEmpty(teambuy.getShopPrice() + "") ? "￥" + Util.getNumber(teambuy.getShopPrice()) : "");
		} catch (NumberFormatException e) {
			memberPrice.setText("");
		}
	}

	@Override
	public void onClick(View v) {
		// Ids not matched here are passed to the base class handler.
		switch (v.getId()) {
			case R.id.to_buy:
				toBuy();
				break;
			case R.id.other_shops_ll:
				break;
			// A row of other items: opens a new copy of this screen for that item, with its id,
			// store id and module "2", then closes this one, so Back skips it.
			case -1:
				// 点击了其它团购
				LogUtil.e(TAG, "其它团购1");
				OtherGoodVo otherGood = (OtherGoodVo) v.getTag();
				if (otherGood != null) {
					LogUtil.e(TAG, "其它团购2");
					Intent intent = new Intent(this, ServiceDetailsActivity.class);
					intent.putExtra("id", otherGood.getId());
					intent.putExtra("storeId", otherGood.getStoreId());
					intent.putExtra("module", "2");
					startActivity(intent);
					finish();
				}
				break;
			case R.id.teambuy_share:
				// 分享
				String shareContent = ShareTextUtil.getShareContent(1, shopNameContent, serviceName);
				String shareUrl = "http://www.petmall.example/";
				Util.showShare(this, shareContent, null, shareUrl);
				break;
				
			default:
				super.onClick(v);
				break;
		}
	}

	private void toBuy() {
		// A logged-in user with a loaded item gets a one-line cart order with count 1; otherwise
		// the login flow starts, or nothing happens if the item is not loaded.
		if (!PetApplication.isLogon) {
			doLogin();
		} else if (teambuy != null && !Util.isEmpty(teambuy.getId())) {
			Intent intent = new Intent(this, GoodsShoppingCartOrderActivity.class);
			CartOrder cartOrder = new CartOrder();
			List<OrderGoods> goods = new ArrayList<OrderGoods>();
			OrderGoods od = new OrderGoods();
			od.setCount(1);
			od.setGoodsId(teambuy.getId());
			od.setGoodName(teambuy.getName());
			od.setGoodPrice(teambuy.getShopPrice());
			if (teambuy.getImage() != null && teambuy.getImage().size() > 0) {
				od.setGoodImg(teambuy.getImage().get(0));
			}
			od.setGoodStore(teambuy.getStockNum());
			// The shop id is the first shop's sale id; with no shops it is not set.
			if (teambuy.getShopInfo() != null && teambuy.getShopInfo().size() > 0) {
				//订单需要提交sheid，在此获取
				od.setShopId(teambuy.getShopInfo().get(0).getSaleId());
			}
			goods.add(od);
			cartOrder.setGoods(goods);
			cartOrder.setPostFlag(teambuy.getPostFlag());
			cartOrder.setType(60);
			intent.putExtra("order", cartOrder);
			startActivity(intent);
		}
	}

	/**
	 * Sends a fixed version string and the item id, under the TASK_MORE_DETAIL request code.
	 */
	private void getMoreDetials() {
		if (moreDetailsTask != null) {
			moreDetailsTask.cancel(true);
		}
		moreDetailsTask = new HttpTask(this, TASK_MORE_DETAIL, this);

		JSONObject json = new JSONObject();
		try {
			// VERSION 版本号
			// TUAN_ID 团购项目ID
			json.put("VERSION", "1.0");
			json.put("TUAN_ID", tuanId);
			moreDetailsTask.execute("http://203.0.113.64:8080/client_new/v1/groupbuy/groupbuyDetail", json.toString());
		} catch (JSONException e) {
			LogUtil.e(TAG, "getMoreDetials()", e);
		}
	}

	@Override
	public void onSuccess(int id, String result) {
		// Results that arrive while the screen is finishing are dropped, so no views are touched
		// after finish().
		if (!isFinishing()) {
			switch (id) {
				case TASK_GET_TUAN_DETAIL:
					try {
						this.teambuy = JSON.parseObject(result, OutputGoodsDetailVo.class);
						if (this.teambuy != null) {
							// A flag other than the success code shows the server's message and
							// leaves the screen unfilled; an exception while parsing or filling
							// goes to onException, which disables buying.
							if (ErrorCode.SUCCESS.getCode().equals(teambuy.getFlag())) {
								LogUtil.e("TASK_GET_TUAN_DETAIL", result);
								setGroupPurchaseDetails();
								// 周边其他商品

								setOtherGroupPurchases();
								setOtherShops();
								mDetailWebView.loadUrl(teambuy.getWebDetail());
								
								//详情显示分享图片
								shareImg.setVisibility(View.VISIBLE);
								// The share listener is set only here, so sharing works only after
								// a detail has been shown.
								shareBtn.setOnClickListener(this);

							} else {
								showShortToast(teambuy.getMsg());
							}

						}

					} catch (Exception e) {
						onException(TASK_GET_TUAN_DETAIL);
						LogUtil.e(TAG, "onSuccess()#TASK_GET_TUAN_DETAIL", e);
					}
					hideInfoProgressDialog();
					break;
				case TASK_GET_SHOP_INFO:
					try {
						JSONObject jsonObject = new JSONObject(result);
						String flag = jsonObject.optString("flag");
						// Counts as a success only when the flag is "00-00" and "datas" is a
						// non-empty array; every other outcome hides the shop section through
						// onException.
						if ("00-00".equals(flag)) {
							JSONArray array = jsonObject.optJSONArray("datas");
							if (array == null || array.length() == 0) {
								onException(TASK_GET_SHOP_INFO);
							}
						} else {
							onException(TASK_GET_SHOP_INFO);
						}

					} catch (Exception e) {
						onException(TASK_GET_SHOP_INFO);
						LogUtil.e(TAG, "onSuccess()#TASK_GET_SHOP_INFO", e);
					}
					break;
			}
		}
	}

	@Override
	public void baiduLocationBack(BDLocation bdLocation) {
		// A non-null fix replaces the coordinates; null falls back to the saved preference values,
		// as onCreate does.
		if (bdLocation != null) {
			lon = bdLocation.getLongitude();
			lat = bdLocation.getLatitude();
		} else {
			String saveLat = PreferenceUtil.getValue(this, Constants.PREFERENCES_NAME, "MAP_DIM", "0");
			String saveLon = PreferenceUtil.getValue(this, Constants.PREFERENCES_NAME, "MAP_LONG", "0");
			lon = Double.valueOf(saveLon);
			lat = Double.valueOf(saveLat);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered; the catch ignores it.
			unregisterReceiver(mBroadcastReceiver);
		} catch (Exception e) {
		}
	}
	
}
