// Plain stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapPoi (a map renderer is not
// rebuilt): a point of interest on the map. The stand-in map never reports one.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapPoi {
	private String name;
	private LatLng position;

	public String getName() {
		return name;
	}

	public LatLng getPosition() {
		return position;
	}
}
