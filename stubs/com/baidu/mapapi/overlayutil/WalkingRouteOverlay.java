// Plain stand-in for the Baidu map SDK's com.baidu.mapapi.overlayutil.WalkingRouteOverlay (a map
// renderer is not rebuilt): keeps the walking route it is given; nothing is drawn.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.WalkingRouteLine;

public class WalkingRouteOverlay extends OverlayManager {
	private WalkingRouteLine routeLine;

	public WalkingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(WalkingRouteLine line) {
		this.routeLine = line;
	}
}
