/*
 * Shows one precomputed Baidu route (transit, driving or walking) on a map, together with a
 * step-by-step text list. onCreate reads the intent extras, binds the views and sets up the map,
 * then posts showRoute 500 ms later. showRoute picks the static route field that matches show and
 * passes it to addRouteOverlay, which draws the overlay and builds an HTML step list with inline
 * icons. This class only reads the route objects in the public static fields, and onResume
 * finishes the activity when the field selected by show is null. onDestroy drops the pending post
 * before it destroys the map view.
 */
package com.lordanix.pet;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Html.ImageGetter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteLine.DrivingStep;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine.TransitStep;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine.WalkingStep;
import com.lordanix.pet.util.LogUtil;
import com.lordanix.pet.util.Util;

/**
 * 显示路线
 * 
 */
public class NearShowRouteInMapActivity extends BaseActivity implements OnClickListener {
	private static final String LOG_TAG = "NearShowRouteInMapActivity";
	/**
	 * Route lines shared through static fields; show selects which one is used: 0 transit, 1
	 * driving, 2 walking.
	 */
	public static RouteLine<? extends RouteStep> walkLine;
	public static RouteLine<? extends RouteStep> driveLine;
	public static RouteLine<? extends RouteStep> transitLine;
	private MapView mMapView = null;
	private BaiduMap mBaiduMap;
	/**
	 * Route kind from the "show" extra, default 0. Values other than 0, 1 and 2 draw nothing and
	 * pass the null check in onResume.
	 */
	private int show = 0;
	/**
	 * Zero-based; only the transit title displays it, as position + 1, so position 2 shows "3 .
	 * name".
	 */
	private int position = 0; // 线路在列表中的位置
	private String routeName;
	private String startName;
	private String endName;
	/**
	 * Holds the last non-empty step instruction seen. Because it is a field, a step with empty
	 * instructions repeats the text of the step before it in the list.
	 */
	private String nodeTitle = null;
	private TextView routeArrow; // 箭头
	private TextView routeNameTxt; // 线路名称
	private TextView routeInfoTxt; // 线路内容

	private ScrollView routeScollView;
	private final Handler mHandler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LogUtil.d(LOG_TAG, "onCreate");
		setContentView(R.layout.activity_nearshowrouteinmap);
		initUi();
		initData();
		setMapView();

		// The runnable is removed in onDestroy, so the delayed showRoute cannot fire after the map
		// view is destroyed.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				showRoute();
			}
		}, 500);

	}

	private void initData() {
		show = getIntent().getIntExtra("show", 0);
		position = getIntent().getIntExtra("position", 0);
		routeName = getIntent().getStringExtra("routeName");
		startName = getIntent().getStringExtra("startName");
		endName = getIntent().getStringExtra("endName");
	}

	private void initUi() {
		routeArrow = (TextView) findViewById(R.id.routeArrow);
		routeNameTxt = (TextView) findViewById(R.id.routeName);
		routeInfoTxt = (TextView) findViewById(R.id.routeInfo);
		routeScollView = (ScrollView) findViewById(R.id.routeScollView);
	}

	// 地图设置
	private void setMapView() {
		try {

			mMapView = (MapView) findViewById(R.id.bmapView);
			// showRoute builds every overlay on mBaiduMap. If this block throws, the failure is
			// only logged, and showRoute's own catch then logs its exception instead of drawing.
			mBaiduMap = mMapView.getMap();
			// zoomTo sets an absolute zoom level; it does not change the zoom relative to the
			// current level.
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(14f));
			mBaiduMap.setOnMapClickListener(new OnMapClickListener() {

				@Override
				public void onMapClick(LatLng arg0) {

				}

				@Override
				public boolean onMapPoiClick(MapPoi mapPoiInfo) {
					if (mapPoiInfo != null) {
						String title = mapPoiInfo.getName();
						showToast(title);
						mBaiduMap.animateMapStatus(MapStatusUpdateFactory
								.newLatLng(mapPoiInfo.getPosition()));
					}
					return false;
				}
			});
		} catch (Exception e) {
			LogUtil.w(LOG_TAG, "setMapView", e);
		}
	}

	/**
	 * 显示路线
	 */
	private void showRoute() {
		try {
			if (show == 0) {
				((TextView) findViewById(R.id.map_title)).setText("公交路线");
				addRouteOverlay(transitLine, new TransitRouteOverlay(mBaiduMap));
				// The transit title is numbered by its list position; driving and walking titles
				// always start with "1 . ".
				routeNameTxt.setText((position + 1) + " . " + routeName);
			} else if (show == 1) {
				((TextView) findViewById(R.id.map_title)).setText("自驾路线");
				addRouteOverlay(driveLine, new DrivingRouteOverlay(mBaiduMap));
				routeNameTxt.setText("1 . " + routeName);
			} else if (show == 2) {
				((TextView) findViewById(R.id.map_title)).setText("步行路线");
				addRouteOverlay(walkLine, new WalkingRouteOverlay(mBaiduMap));
				routeNameTxt.setText("1 . " + routeName);
			}
		} catch (Exception e) {
			LogUtil.w(LOG_TAG, "showRoute", e);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_return:
			finish();
			break;
		case R.id.routeInfoLayout:
			// Toggles the step list: arrow_down_d marks the expanded state and arrow_down_u the
			// collapsed one.
			if (routeScollView.getVisibility() == View.VISIBLE) {
				routeScollView.setVisibility(View.GONE);
				routeArrow.setBackgroundResource(R.drawable.arrow_down_u);
			} else {
				routeScollView.setVisibility(View.VISIBLE);
				routeArrow.setBackgroundResource(R.drawable.arrow_down_d);
			}
			break;
		}
	}

	// 在地图上绘制路线并显示路线详情
	private void addRouteOverlay(RouteLine<? extends RouteStep> line,
			OverlayManager routeOverlay) {
		try {
			// The overlay type decides how line is cast, so the line and the overlay must be of
			// the same kind. Otherwise the ClassCastException is caught and logged, and nothing is
			// drawn.
			if (routeOverlay instanceof TransitRouteOverlay) {
				TransitRouteLine routeLine = (TransitRouteLine) line;
				((TransitRouteOverlay) routeOverlay).setData(routeLine);
			} else if (routeOverlay instanceof DrivingRouteOverlay) {
				DrivingRouteLine routeLine = (DrivingRouteLine) line;
				((DrivingRouteOverlay) routeOverlay).setData(routeLine);
			} else {
				WalkingRouteLine routeLine = (WalkingRouteLine) line;
				((WalkingRouteOverlay) routeOverlay).setData(routeLine);
			}
			// Removing before adding keeps repeated calls on this overlay from stacking copies.
			// zoomToSpan then fits the camera to the whole route.
			routeOverlay.removeFromMap();
			routeOverlay.addToMap();
			routeOverlay.zoomToSpan();
			// Builds HTML for Html.fromHtml: a start entry, one paragraph per step with an icon
			// chosen by show, then an end entry. Each img src is a resource name that the
			// ImageGetter below resolves.
			String content = "";
			content += "<img src='start_icon'/> 起点--" + startName;
			int size = line.getAllStep().size();
			for (int i = 0; i < size; i++) {
				Object step = line.getAllStep().get(i);
				if (step instanceof DrivingStep) {
					if (!TextUtils.isEmpty(((DrivingStep) step).getInstructions())) {
						nodeTitle = ((DrivingStep) step).getInstructions();
					}
				} else if (step instanceof WalkingStep) {
					if (!TextUtils.isEmpty(((WalkingStep) step).getInstructions())) {
						nodeTitle = ((WalkingStep) step).getInstructions();
					}
				} else if (step instanceof TransitStep) {
					if (!TextUtils.isEmpty(((TransitStep) step).getInstructions())) {
						nodeTitle = ((TransitStep) step).getInstructions();
					}
				}
				// 设置图标
				if (show == 0) {
					content += "<p><img src='bus_small'/> " + nodeTitle;
				} else if (show == 1) {
					content += "<p><img src='drive_small'/> " + nodeTitle;
				} else if (show == 2) {
					content += "<p><img src='walk_small'/> " + nodeTitle;
				}
			}
			content += "<p><img src='end_icon'/> 终点--" + endName;
			Spanned spanned = Html.fromHtml(content, new ImageGetter() {
				@Override
				public Drawable getDrawable(String source) {
					// Maps an img src name to a drawable id through Util.getResourceId. Html draws
					// an inline image only inside the bounds set here, so they are set to the
					// drawable's intrinsic size.
					Drawable drawable = getResources().getDrawable(Util.getResourceId(source));
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
					return drawable;
				}
			}, null);
			routeInfoTxt.setText(spanned);
			// The details panel starts expanded with arrow_down_d; onClick toggles it between this
			// state and collapsed.
			routeScollView.setVisibility(View.VISIBLE);
			routeArrow.setBackgroundResource(R.drawable.arrow_down_d);
		} catch (Exception e) {
			LogUtil.w(LOG_TAG, "addTransitRouteOverlay", e);
		}

	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Finishes when the static route matching show is null. The map view is still resumed
		// below, because finish does not return early.
		if (show == 0 && transitLine == null) {
			finish();
		} else if (show == 1 && driveLine == null) {
			finish();
		} else if (show == 2 && walkLine == null) {
			finish();
		}
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Passing null removes every pending callback, including the delayed showRoute posted in
		// onCreate.
		mHandler.removeCallbacksAndMessages(null);
		mMapView.onDestroy();
		super.onDestroy();
	}
}
