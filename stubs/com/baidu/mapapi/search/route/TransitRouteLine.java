// Plain stand-in for the Baidu map SDK's com.baidu.mapapi.search.route.TransitRouteLine (a route
// search service is not rebuilt).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {

	public static class TransitStep extends RouteStep {
		private String instructions;

		/** The text of the step. */
		public String getInstructions() {
			return instructions;
		}
	}
}
