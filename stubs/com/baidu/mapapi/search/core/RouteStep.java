// Plain stand-in for the Baidu map SDK's com.baidu.mapapi.search.core.RouteStep (a route search
// service is not rebuilt): one step of a RouteLine.
package com.baidu.mapapi.search.core;

public class RouteStep {
}
