// Plain stand-in for the Baidu map SDK's com.baidu.mapapi.map.BaiduMap (a map renderer is not
// rebuilt): the map of a MapView. It draws nothing, so view changes are dropped and no click is
// ever reported.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	private OnMapClickListener onMapClickListener;

	BaiduMap() {
	}

	public void animateMapStatus(MapStatusUpdate update) {
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		this.onMapClickListener = listener;
	}
}
