/*
 * Shows a Baidu map centred on a shop, with the shop name as the title. The name comes from the
 * shopName extra or, when that is empty, from CallInstallMap.shopname. The coordinates are always
 * read from the static strings CallInstallMap.mapdim and maplong. The MapView receives the
 * activity's pause, resume and destroy calls.
 */
package com.lordanix.pet;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.lordanix.pet.util.LogUtil;
import com.lordanix.pet.util.Util;
import com.nineoldandroids.util.CallInstallMap;

/**
 * 内置地图：以商户位置为中心显示地图。由 CallInstallMap 打开：商户名在 extra shopName 中
 * （judgeExternalMap 不传 extra，只写 CallInstallMap 的静态字段），坐标在 CallInstallMap.mapdim（纬度）
 * 和 maplong（经度）中。
 */
public class NearShowRouteActivity extends BaseActivity {
	private static final String LOG_TAG = "NearShowRouteActivity";

	private MapView mMapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearshowroute);
		setBackBtnListener();
		String shopName = getIntent().getStringExtra("shopName");
		if (Util.isEmpty(shopName)) {
			shopName = CallInstallMap.shopname;
		}
		setHeadTitle(shopName);

		mMapView = (MapView) findViewById(R.id.bmapView);
		BaiduMap baiduMap = mMapView.getMap();
		// A null or non-numeric coordinate makes parseDouble throw. The exception is logged and
		// the map keeps its default position.
		try {
			LatLng shop = new LatLng(Double.parseDouble(CallInstallMap.mapdim),
					Double.parseDouble(CallInstallMap.maplong));
			// The map is centred first and then zoomed to level 14.
			baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(shop));
			baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(14f));
		} catch (Exception e) {
			LogUtil.w(LOG_TAG, "setMapView", e);
		}
	}

	@Override
	protected void onPause() {
		// Each lifecycle call is forwarded to the MapView before super, matching onResume and
		// onDestroy.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();
	}
}
