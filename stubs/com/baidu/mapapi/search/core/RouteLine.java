// Plain stand-in for the Baidu map SDK's com.baidu.mapapi.search.core.RouteLine (a route search
// service is not rebuilt): a route as its steps.
package com.baidu.mapapi.search.core;

import java.util.ArrayList;
import java.util.List;

public class RouteLine<T extends RouteStep> {
	private final List<T> steps = new ArrayList<T>();

	public List<T> getAllStep() {
		return steps;
	}
}
