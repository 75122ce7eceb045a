// Plain stand-in for the Baidu map SDK's com.baidu.mapapi.overlayutil.TransitRouteOverlay (a map
// renderer is not rebuilt): keeps the transit route it is given; nothing is drawn.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.TransitRouteLine;

public class TransitRouteOverlay extends OverlayManager {
	private TransitRouteLine routeLine;

	public TransitRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(TransitRouteLine line) {
		this.routeLine = line;
	}
}
