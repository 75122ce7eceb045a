/*
 * Sends the user to a route view for a shop. Locate validates the name and coordinates into static
 * fields, then opens NearShowRouteActivity directly, or shows a dialog when any installed package
 * name contains "map". The dialog offers the built-in route screen or an external app through a
 * geo: intent. The external button reads maplong and mapdim from the statics, so validation must
 * run before the dialog is clicked, and every call shares and overwrites these fields.
 * judgeExternalMap is a shorter path that validates and opens the route screen without the dialog.
 */
package com.nineoldandroids.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.lordanix.pet.NearShowRouteActivity;

import java.util.List;

public class CallInstallMap {

	/**
	 * Shared state written by checkMapData and checkMapInfo and read by the dialog's external-map
	 * button.
	 */
	public static String shopname = null;
	public static String maplong;
	public static String mapdim;

	public static void Locate(final Context context, final String shopName,
			String gmaplong, String gmapdim, String bmaplong, String bmapdim) {
		if (!checkMapData(shopName, gmaplong, gmapdim, bmaplong, bmapdim)) {
			return;
		}

		// Reset on every call so a match from an earlier call cannot block the direct launch
		// below.
		hasMap = false;
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> pinfo = pm.getInstalledPackages(0);

		for (PackageInfo pkgn : pinfo) {
			// The match is a case-insensitive substring test, so a package such as
			// "com.example.maptool" counts; the dialog is shown for the first match and scanning
			// stops.
			if (pkgn.packageName.toLowerCase().contains("map")) {
				hasMap = true;
				showAlertDlg(context, shopName);
				break;
			}
		}
		if (!hasMap) {
			Intent i = new Intent(context, NearShowRouteActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("shopName", shopName);
			context.startActivity(i);
		}
	}
	
	private static void showAlertDlg(final Context context, final String shopName){
		new AlertDialog.Builder(context)
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setPositiveButton("使用内置地图",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
						Intent i = new Intent(
								context,
								NearShowRouteActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						i.putExtra("shopName",
								shopName);
						context.startActivity(i);
					}
				})
		.setNegativeButton("使用外置地图",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(
							DialogInterface dialog,
							int which) {
						dialog.dismiss();
						try {
							// mapdim comes before maplong. For example, mapdim "31.2", maplong
							// "121.5" and shop "A B" give "geo:31.2,121.5?q=A%20B".
							Uri mapUri = Uri
									.parse((new StringBuilder(
											"geo:"))
											.append(mapdim)
											.append(",")
											.append(maplong)
											.append("?q=")
											.append(Uri.encode(shopName))
											.toString());
							Intent it = new Intent(
									Intent.ACTION_VIEW,
									mapUri);
							it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							context.startActivity(it);
						} catch (Exception e) {
							Intent i = new Intent(
									context,
									NearShowRouteActivity.class);
							i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							i.putExtra("shopName",
									shopName);
							context.startActivity(i);
						}
					}
				})
				.setTitle("检测到外部地图")
				.setMessage("你可以选择常用的地图程序来查看出行线路。")
				.create().show();
	}

	/**
	 * String.valueOf turns 0 into "0.0" and NaN into "NaN", which checkMapData rejects as missing
	 * coordinates.
	 */
	public static void Locate(Context context, String shopName,
			double gmaplong, double gmapdim, double bmaplong, double bmapdim) {
		Locate(context, shopName, String.valueOf(gmaplong),
				String.valueOf(gmapdim), String.valueOf(bmaplong),
				String.valueOf(bmapdim));
	}

	/**
	 * Prefers the bmap pair; the gmap pair is used only when a bmap value is "", "NaN", "0" or "0.0"
	 * (a zero from the double overload).
	 * False when both pairs fail, any value is null or the name is empty. Writes the static fields
	 * as a side effect.
	 */
	private static boolean checkMapData(String shopName, String gmaplong,
			String gmapdim, String bmaplong, String bmapdim) {
		if (bmaplong == null || bmapdim == null || gmaplong == null
				|| gmapdim == null || shopName == null || shopName.equals("")) {
			return false;
		} else {
			// The name is stored before the coordinates are checked, so it changes even when the
			// method later returns false.
			CallInstallMap.shopname = shopName;
		}
		// For example, bmaplong "0.0" with gmap "120.1" and "30.2" stores the gmap pair; if
		// gmaplong were also "", the method returns false and nothing opens.
		if ("".equals(bmaplong) || "".equals(bmapdim)
				|| "NaN".equals(bmaplong) || "NaN".equals(bmapdim)
				|| "0".equals(bmaplong) || "0".equals(bmapdim)
				|| "0.0".equals(bmaplong) || "0.0".equals(bmapdim)) {// Baidu info
																	// exception
			if ("".equals(gmaplong) || "".equals(gmapdim)
					|| "NaN".equals(gmaplong) || "NaN".equals(gmapdim)
					|| "0".equals(gmaplong) || "0".equals(gmapdim)
					|| "0.0".equals(gmaplong) || "0.0".equals(gmapdim)) {
				return false;
			} else {
				CallInstallMap.maplong = gmaplong;
				CallInstallMap.mapdim = gmapdim;
			}
		} else {
			CallInstallMap.maplong = bmaplong;
			CallInstallMap.mapdim = bmapdim;
		}
		return true;
	}
	
	/**
	 * Set by Locate when it finds a map-like package.
	 */
	private static boolean hasMap = false;
	 /**
     * 判断是启用地图
     */
    public static void judgeExternalMap(final Context context, final String shopName, String shopDim, String shopLong){
        // Unlike Locate, this never scans installed packages or shows the dialog, and the intent
        // carries no extras; the values stay in the static fields.
        if (checkMapInfo(shopName, shopDim, shopLong)) {
            toActivity(context);
        }
    }

    //检查地图信息
    private static boolean checkMapInfo(String shopName, String shopDim, String shopLong){
    	// TextUtils.isEmpty treats both null and "" as empty. Values such as "0" or "NaN", which
    	// checkMapData rejects, pass here.
    	if (TextUtils.isEmpty(shopName) || TextUtils.isEmpty(shopDim) || TextUtils.isEmpty(shopLong)) {
    		return false;
    	}
    	CallInstallMap.maplong = shopLong;
        CallInstallMap.mapdim = shopDim;
		CallInstallMap.shopname = shopName;
		return true;
    }

	//跳转至路线图列表界面
	private static void toActivity(final Context context) {
		Intent i = new Intent(context, NearShowRouteActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(i);
	}

}
