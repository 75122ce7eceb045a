// Plain stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapStatusUpdate (a map renderer is
// not rebuilt): a change of the map's view, made by MapStatusUpdateFactory.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {
	MapStatusUpdate() {
	}
}
