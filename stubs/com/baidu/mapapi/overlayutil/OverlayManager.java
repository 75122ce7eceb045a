// Plain stand-in for the Baidu map SDK's com.baidu.mapapi.overlayutil.OverlayManager (a map
// renderer is not rebuilt): an overlay of a BaiduMap. The stand-in map draws nothing, so adding,
// removing and zooming do nothing.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;

public abstract class OverlayManager {
	protected final BaiduMap baiduMap;

	public OverlayManager(BaiduMap baiduMap) {
		this.baiduMap = baiduMap;
	}

	public void addToMap() {
	}

	public void removeFromMap() {
	}

	public void zoomToSpan() {
	}
}
