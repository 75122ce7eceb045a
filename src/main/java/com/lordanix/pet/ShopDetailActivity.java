/*
 * Shop detail screen: it reads a shop id from the intent, fetches the details through HttpTask and
 * fills the views once the reply carries a success flag. The location arrives separately through
 * baiduLocationBack, which stores lon and lat and tries to show the distance. initData tries again
 * with the stored values, so whichever of the two arrives last fills the distance line. shopDetail
 * is null until the reply arrives, so the click handlers check it, and sharing is wired only after
 * a successful load. Phone numbers are one '/'-separated string, trimmed of one leading or
 * trailing '/' when the reply arrives.
 */
package com.lordanix.pet;

import com.lordanix.pet.util.Constants;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.lordanix.pet.adapter.ShopDetailGoodAdapter;
import com.lordanix.pet.location.BaiduLocationBackListener;
import com.lordanix.pet.location.BaiduLocationService;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.InputShopDetailVo;
import com.lordanix.pet.model.OutputGoodsVo;
import com.lordanix.pet.model.OutputShopDetailVo;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.PreferenceUtil;
import com.lordanix.pet.util.ShareTextUtil;
import com.lordanix.pet.util.Util;
import com.nineoldandroids.util.CallInstallMap;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ShopDetailActivity extends BaseActivity implements
		BaiduLocationBackListener, AdapterView.OnItemClickListener, HttpTaskListener {

	private TextView open_time, bus_line, shop_name, shop_distance,
			shop_address, shop_phone, shop_des;
	private ImageView image, shareImg;
	private FinalBitmap fb;
	private LinearLayout shareLL;
	private ListView good_list;
	/**
	 * Backing list for the adapter; it holds at most two services from the reply.
	 */
	private ArrayList<OutputGoodsVo> list;
	private ShopDetailGoodAdapter adapter;
	// 星级和级别
	private RatingBar rb_level;
	private String shopId;
	private HttpTask task;
	/**
	 * Request id that onSuccess and onException switch on.
	 */
	private final static int SHOP_DETAIL = 0x01;
	private LocationClient mClient;
	private BaiduLocationService bdLocationService;
	private OutputShopDetailVo shopDetail;
	/**
	 * 0 means no location yet; initDistance skips any zero coordinate, so an actual 0 longitude or
	 * latitude is also treated as missing.
	 */
	private double lon = 0;
	private double lat = 0;
	private double distance = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_detail);
		// The service reports to baiduLocationBack on this activity; the client comes from the
		// service's static mLocClient and is restarted here.
		bdLocationService = new BaiduLocationService(this, this);
		mClient = BaiduLocationService.mLocClient;
		bdLocationService.reStartBDLocationService(mClient);
		fb = FinalBitmap.create(this);
		shopId = getIntent().getStringExtra("shopId");
		distance = getIntent().getDoubleExtra("distance", -1);
		initView();
		// Without a shop id there is nothing to load, so the screen closes at once.
		if (!Util.isEmpty(shopId)) {
			showInfoProgressDialog();
			requestShopDetail();
		} else {
			finish();
		}
	}

	private void requestShopDetail() {
		InputShopDetailVo vo = new InputShopDetailVo();
		vo.setShopId(shopId);
		// A still-running request is cancelled before the new task replaces it, so only one reply
		// is handled.
		if (task != null) {
			task.cancel(true);
		}
		task = new HttpTask(this, SHOP_DETAIL, this);
		task.execute(Constants.SHOP_DETAIL, vo.toString());
	}

	private void initData() {
		// Reached only after a success flag, so shopDetail is non-null here.
		fb.display(image, shopDetail.getImagePath(),
				R.drawable.shop_default_image);
		shop_name.setText(shopDetail.getName());

		// Shows the distance now if a location has already arrived; otherwise baiduLocationBack
		// fills it later.
		initDistance(lon, lat, shopDetail);

		if (Util.isEmpty(shopDetail.getOpenTime())) {
			open_time.setVisibility(View.GONE);
		} else {
			open_time.setVisibility(View.VISIBLE);
			open_time.setText("营业时间：" + shopDetail.getOpenTime());
		}

		if (Util.isEmpty(shopDetail.getBusLine())) {
			bus_line.setVisibility(View.GONE);
		} else {
			bus_line.setVisibility(View.VISIBLE);
			bus_line.setText("公交路线：" + shopDetail.getBusLine());
		}
		shop_des.setText("暂无介绍");

		// The star value is a string; a null or non-numeric value throws, and the rating bar keeps
		// its previous value.
		try {
			rb_level.setRating(Float.valueOf(shopDetail.getStar()));
		} catch (Exception e) {

		}
		shop_address.setText(shopDetail.getAddress());
		// A lone '/' counts as no phone; onSuccess already turns it into an empty string, so the
		// empty check covers it too.
		if ("/".equals(shopDetail.getPhone())
				|| Util.isEmpty(shopDetail.getPhone())) {
			shop_phone.setVisibility(View.GONE);
		} else {
			shop_phone.setVisibility(View.VISIBLE);
			shop_phone.setText(shopDetail.getPhone());
		}

		List<OutputGoodsVo> temp = shopDetail.getServices();
		if (temp != null && temp.size() > 0) {
			good_list.setVisibility(View.VISIBLE);
			// Only the first two services are listed: a reply with 5 adds items 0 and 1, while one
			// with 2 or fewer adds them all.
			if (temp.size() > 2) {
				list.add(temp.get(0));
				list.add(temp.get(1));
			} else {
				list.addAll(temp);
			}
			adapter.notifyDataSetChanged();
		} else {
			good_list.setVisibility(View.GONE);
		}
	}

	private void initView() {

		setHeadTitle("商户详情");

		setRightImg(R.drawable.share_icon, 0);
		open_time = (TextView) findViewById(R.id.open_time);
		bus_line = (TextView) findViewById(R.id.bus_line);
		image = (ImageView) findViewById(R.id.image);
		good_list = (ListView) findViewById(R.id.good_list);
		shop_name = (TextView) findViewById(R.id.shop_name);
		shop_distance = (TextView) findViewById(R.id.shop_distance);
		shop_address = (TextView) findViewById(R.id.shop_address);
		shop_phone = (TextView) findViewById(R.id.shop_phone);
		shop_des = (TextView) findViewById(R.id.shop_des);
		rb_level = (RatingBar) findViewById(R.id.rb_level);
		findViewById(R.id.shop_adress_ll).setOnClickListener(this);
		findViewById(R.id.shop_phone_ll).setOnClickListener(this);
		// The header's right image is sized to 25×23 dp and hidden until onSuccess shows it. The
		// share row is visible but gets its click listener only then.
		shareImg = (ImageView) findViewById(R.id.pic_head_right);
		ViewGroup.LayoutParams lp = shareImg.getLayoutParams();
		lp.width = Util.dip2px(this, 25);
		lp.height = Util.dip2px(this, 23);
		shareImg.setLayoutParams(lp);
		shareImg.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.share_icon));
		shareImg.setVisibility(View.GONE);
		shareLL = (LinearLayout) findViewById(R.id.teambuy_share);
		shareLL.setVisibility(View.VISIBLE);
		list = new ArrayList<OutputGoodsVo>();
		adapter = new ShopDetailGoodAdapter(this, list);
		good_list.setAdapter(adapter);
		good_list.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.teambuy_share:

			// shopDetail is non-null here, because this listener is set only after a successful
			// load.
			String text = ShareTextUtil.getShareContent(2,
					shopDetail.getName());
			String defaultUrlLink = "http://www.petshop.example/";
			Util.showShare(this, text, null, defaultUrlLink);
			break;
		case R.id.shop_adress_ll:
			// 详情未加载完成前不处理
			if (shopDetail == null) {
				break;
			}
			String shopName = shopDetail.getName();
			String mapdim = shopDetail.getMapDim();
			String maplong = shopDetail.getMapLong();
			// An external map is offered only when the name and both coordinates are present.
			if (!TextUtils.isEmpty(shopName) && !TextUtils.isEmpty(mapdim)
					&& !TextUtils.isEmpty(maplong)) {
				CallInstallMap.judgeExternalMap(ShopDetailActivity.this,
						shopName, mapdim, maplong);
			}
			break;
		case R.id.shop_phone_ll:
			if (shopDetail != null) {
				// Only shopPhone is sent, so the other screen has no name or coordinates, and its
				// map row just closes it.
				Intent intent = new Intent(this, ShopMapAndPhoneActivity.class);
				intent.putExtra("shopPhone", shopDetail.getPhone());
				startActivity(intent);
			}
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Service details open only for entries that carry an id.
		if (list.get(position) != null
				&& !Util.isEmpty(list.get(position).getId())) {
			Intent intent = new Intent(this, ServiceDetailsActivity.class);
			intent.putExtra("id", list.get(position).getId());
			startActivity(intent);
		}

	}

	@Override
	public void onSuccess(int id, String result) {
		// The progress dialog is hidden first, whatever the id or outcome.
		hideInfoProgressDialog();
		switch (id) {
		case SHOP_DETAIL:

			shopDetail = JSON.parseObject(result, OutputShopDetailVo.class);
			// Phone cleanup: '/' becomes empty, 'a/' becomes 'a' and '/a' becomes 'a'. Only one
			// end is trimmed, so '/a/' becomes '/a'.
			if ("/".equals(shopDetail.getPhone())) {
				shopDetail.setPhone("");
			} else if (Util.isNotEmpty(shopDetail.getPhone())) {
				if (shopDetail.getPhone().endsWith("/")) {
					shopDetail.setPhone(shopDetail.getPhone().substring(0,
							shopDetail.getPhone().length() - 1));
				} else if (shopDetail.getPhone().startsWith("/")) {
					shopDetail.setPhone(shopDetail.getPhone().substring(1,
							shopDetail.getPhone().length()));
				}
			}

			// On failure the server's message is shown, the views stay empty and sharing stays
			// disabled.
			if (ErrorCode.SUCCESS.getCode().equals(shopDetail.getFlag())) {
				initData();
				shareImg.setVisibility(View.VISIBLE);
				shareLL.setOnClickListener(this);
			} else {
				showToast(shopDetail.getMsg());
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onException(int id) {
		hideInfoProgressDialog();
		switch (id) {
		case SHOP_DETAIL:
			showToast("当前网路异常，请稍后再试！");
			break;

		default:
			break;
		}

	}

	/**
	 * The result is taken as kilometres. Above 100 shows a fixed over-100 label, 1 to 100 shows a
	 * value such as '12.5km', and below 1 is scaled to metres, so 0.5 shows '500.0m'. Any error
	 * parsing the shop coordinates is swallowed, and the distance line stays as it was.
	 */
	private void initDistance(double localong, double localLat,
			OutputShopDetailVo shopDetail) {
		// A zero coordinate means no location yet; a null detail means the reply has not arrived.
		if (localong == 0 || localLat == 0 || shopDetail == null) {
			return;
		}
		try {
			String distanceString = null;
			String disString = Util.calDistanceOfTwoPoints(localong, localLat,
					Double.valueOf(shopDetail.getMapLong()),
					Double.valueOf(shopDetail.getMapDim()));
			if (!Util.isEmpty(disString)) {
				double dis = Double.valueOf(disString);
				if (dis > 100) {
					distanceString = "大于100km";
				} else if (dis >= 1 && dis <= 100) {
					distanceString = dis + "km";
				} else if (dis < 1) {
					distanceString = ((dis) * 1000) + "m";
				}
				shop_distance.setText("距离" + distanceString);
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void baiduLocationBack(BDLocation bdLocation) {
		// With a fix, its coordinates are stored and used. Without one, the saved MAP_DIM and
		// MAP_LONG preferences are used, but only if both exist.
		if (bdLocation != null) {
			lon = bdLocation.getLongitude();
			lat = bdLocation.getLatitude();
			initDistance(bdLocation.getLongitude(), bdLocation.getLatitude(),
					shopDetail);
		} else {
			String saveLat = PreferenceUtil.getValue(ShopDetailActivity.this,
					Constants.PREFERENCES_NAME, "MAP_DIM", null);

			String saveLon = PreferenceUtil.getValue(ShopDetailActivity.this,
					Constants.PREFERENCES_NAME, "MAP_LONG", null);

			if (saveLon != null && saveLat != null) {
				lon = Double.valueOf(saveLon);
				lat = Double.valueOf(saveLat);
				initDistance(lon, lat, shopDetail);
			}
		}
	}
}
