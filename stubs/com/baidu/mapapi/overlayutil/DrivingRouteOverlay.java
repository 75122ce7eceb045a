// Plain stand-in for the Baidu map SDK's com.baidu.mapapi.overlayutil.DrivingRouteOverlay (a map
// renderer is not rebuilt): keeps the driving route it is given; nothing is drawn.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.DrivingRouteLine;

public class DrivingRouteOverlay extends OverlayManager {
	private DrivingRouteLine routeLine;

	public DrivingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(DrivingRouteLine line) {
		this.routeLine = line;
	}
}
