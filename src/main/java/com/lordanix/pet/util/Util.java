/*
 * Static helpers shared by the app: string checks, the current user, money in fen, distances, time
 * parsing and formatting, device and resource queries, animations and sharing. The current user
 * lives in the static user field: getUser loads it lazily from the preference file
 * Constants.PREFERENCES_NAME, and saveUser, cancelUserInfo and logout keep it in step; logout also
 * clears the PASSWORD key that autoLogin checks. Money helpers convert through BigDecimal with
 * HALF_UP rounding, with fen as hundredths of a yuan. getDate and formatTimeString share
 * parseTime, so one method decides which server time formats are understood.
 */
package com.lordanix.pet.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.PetApplication;
import com.lordanix.pet.model.UserInfo;
import com.lordanix.pet.provider.LoginProvider;
import com.lordanix.pet.push.model.PushDModel;
import com.lordanix.pet.push.model.PushMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * 通用工具：当前用户的保存与自动登录、金额（分/元）换算、尺寸、时间、距离、分享等。
 */
public class Util {

	private static final String LOG_TAG = "Util";

	/** 分享用图片的本地路径，启动页写入 */
	public static String SHARE_IMAGE;

	/** 上次拉取狗、猫品种列表的日期（yyyy年MM月dd日），同一天不重复拉取 */
	public static String requestPetTypeDogTime;
	public static String requestPetTypeCatTime;

	/** 当前用户，内存中只保留一份；userApp 为读取它时的应用实例，应用重新创建后重新读取 */
	private static UserInfo user;
	private static Context userApp;

	private static final Pattern MOBILE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");
	private static final Pattern PASSWORD_PATTERN = Pattern.compile("^[A-Za-z0-9]{6,16}$");
	/**
	 * An empty nickname fails because of the +.
	 */
	private static final Pattern NICKNAME_PATTERN = Pattern.compile("^[A-Za-z0-9\\u4e00-\\u9fa5]+$");

	// ---------------------------------------------------------------- 字符串

	public static boolean isEmpty(String str) {
		// Whitespace-only counts as empty, so "  " is empty.
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/** 11位手机号，1开头，第二位3-9 */
	public static boolean isMobile(String mobile) {
		return mobile != null && MOBILE_PATTERN.matcher(mobile).matches();
	}

	/** 密码为6-16位字母或数字 */
	public static boolean checkPasswordStyle(String password) {
		return password != null && PASSWORD_PATTERN.matcher(password).matches();
	}

	/** 昵称只能由数字、字母或中文组成 */
	public static boolean checkNickName(String nickName) {
		return nickName != null && NICKNAME_PATTERN.matcher(nickName).matches();
	}

	public static boolean isEnglishLetter(String str) {
		// ASCII letters only; an empty string fails.
		return str != null && str.matches("^[A-Za-z]+$");
	}

	/** 手机号中间四位显示为*，如 138****5678 */
	public static String hidePhoneNo(String phone) {
		if (phone == null) {
			return "";
		}
		// Shorter numbers are returned unmasked; longer ones keep everything from index 7, so
		// "13812345678" gives "138****5678".
		if (phone.length() < 11) {
			return phone;
		}
		return phone.substring(0, 3) + "****" + phone.substring(7);
	}

	/** 全角字符转半角 */
	public static String ToDBC(String input) {
		if (input == null) {
			return "";
		}
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// 12288 is the ideographic space, mapped to an ASCII space; full-width characters
			// 65281 to 65374 shift down by 65248 onto ASCII 33 to 126, so full-width 'Ａ' (65313)
			// becomes 'A' (65).
			if (c[i] == 12288) {
				c[i] = (char) 32;
			} else if (c[i] > 65280 && c[i] < 65375) {
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}

	/** 输入框错误提示文字，黑色显示 */
	public static Spanned getTextError(String msg) {
		return Html.fromHtml("<font color='#000000'>" + msg + "</font>");
	}

	/** 地址中最后一个 "/" 之后的部分 */
	public static String getFileNameFromUrl(String url) {
		if (url == null) {
			return "";
		}
		// With no '/' lastIndexOf is -1 and the whole string comes back; a trailing '/' gives "".
		return url.substring(url.lastIndexOf('/') + 1);
	}

	/** 城市名过长时截取前4个字 */
	public static String getCityName(String cityName) {
		if (cityName == null) {
			return "";
		}
		// Names longer than four characters keep four and get "..." appended, seven characters in
		// all.
		if (cityName.length() > 4) {
			return cityName.substring(0, 4) + "...";
		}
		return cityName;
	}

	/** 地区编码对应的 "城市 区县" 名称，查不到时为空串 */
	public static String getAreaName(Context context, String areaCode) {
		if (isEmpty(areaCode)) {
			return "";
		}
		CityDbAdapter adapter = new CityDbAdapter(context);
		// The adapter is closed in finally even if the lookup throws.
		adapter.open();
		try {
			String name = adapter.getNameFromCode(areaCode);
			return name == null ? "" : name;
		} finally {
			adapter.close();
		}
	}

	/** 首页数据更新时间的保存键：当前选择地区编码 + "_time" */
	public static String getSelectCityIndexUpdateTimeKey(Context ctx) {
		// Falls back to "320500" when no area is saved, giving the key "320500_time".
		String code = PreferenceUtil.getValue(ctx, Constants.PREFERENCES_NAME, "areacodeMall", "320500");
		return code + "_time";
	}

	/** 推送内容为PushMessage的JSON，没有时间时使用推送的创建时间 */
	public static PushMessage paresJSON(PushDModel model) {
		PushMessage message = JSON.parseObject(model.message, PushMessage.class);
		// A null result from parsing is returned as it is.
		if (message != null && isEmpty(message.getTime())) {
			message.setTime(model.createTime);
		}
		return message;
	}

	// ---------------------------------------------------------------- 当前用户

	/**
	 * 当前用户，从不返回null。未登录过时为一个空的UserInfo。
	 */
	public static UserInfo getUser() {
		// Reloads when nothing is cached or the application instance differs from the one it was
		// read under, so a user read under an earlier application instance is read again; a
		// missing or unreadable saved user becomes an empty UserInfo.
		if (user == null || userApp != PetApplication.getInstance()) {
			userApp = PetApplication.getInstance();
			user = readUser();
			if (user == null) {
				user = new UserInfo();
			}
		}
		return user;
	}

	private static UserInfo readUser() {
		Context context = PetApplication.getInstance();
		if (context == null) {
			return null;
		}
		// Stored under Fields.USERINFO as the string from SerializableUtil.obj2Str; "" means
		// nothing saved.
		String str = PreferenceUtil.getValue(context, Constants.PREFERENCES_NAME, Fields.USERINFO, "");
		if (isEmpty(str)) {
			return null;
		}
		try {
			return (UserInfo) SerializableUtil.str2Obj(str);
		} catch (Exception e) {
			LogUtil.e(LOG_TAG, "readUser", e);
			return null;
		}
	}

	/** 保存当前用户（内存和本地） */
	public static void saveUser(UserInfo userInfo) {
		// The cache is updated before the write, so getUser returns userInfo even if persisting
		// fails.
		user = userInfo;
		Context context = PetApplication.getInstance();
		// Recording the current application stops getUser from reloading over the object just
		// saved.
		userApp = context;
		if (context == null) {
			return;
		}
		try {
			PreferenceUtil.saveValue(context, Constants.PREFERENCES_NAME, Fields.USERINFO,
					SerializableUtil.obj2Str(userInfo));
		} catch (Exception e) {
			LogUtil.e(LOG_TAG, "saveUser", e);
		}
	}

	/** 用户资料在服务端已改变，本地详情作废，下次进入个人页时重新获取 */
	public static void cancelUserInfo() {
		UserInfo userInfo = getUser();
		// Marks details stale on the shared cached object, then persists it.
		userInfo.setContainsDetails(false);
		saveUser(userInfo);
	}

	/** 退出登录：清除保存的用户和密码 */
	public static void logout() {
		PetApplication.isLogon = false;
		// An empty user with userApp set means getUser will not read preferences again.
		user = new UserInfo();
		Context context = PetApplication.getInstance();
		userApp = context;
		if (context != null) {
			SharedPreferences.Editor editor = context.getSharedPreferences(Constants.PREFERENCES_NAME,
					Context.MODE_PRIVATE).edit();
			editor.remove(Fields.USERINFO);
			// Removing PASSWORD makes autoLogin return false for account logins until a password
			// is saved again.
			editor.remove("PASSWORD");
			editor.commit();
		}
	}

	/**
	 * 用保存的账号自动登录。
	 * 
	 * @return 有可用的账号并已发起登录时为true，不代表登录成功
	 */
	public static boolean autoLogin(int what, HttpTaskListener listener) {
		UserInfo userInfo = getUser();
		String type = userInfo.getLoginType();
		// A missing login type counts as an account login; account logins need both a terminal id
		// and a saved password, though only the id is passed on.
		if (isEmpty(type) || "account".equals(type)) {
			String password = PreferenceUtil.getValue(PetApplication.getInstance(), Constants.PREFERENCES_NAME,
					"PASSWORD", "");
			if (isEmpty(userInfo.getTerminalId()) || isEmpty(password)) {
				return false;
			}
			LoginProvider.getInstance().autoLogin(userInfo.getTerminalId(), "account", what, listener);
		} else {
			if (isEmpty(userInfo.getThirdLoginID())) {
				return false;
			}
			// Any other type is a third-party login, identified by ThirdLoginID and sent with that
			// type.
			LoginProvider.getInstance().autoLogin(userInfo.getThirdLoginID(), type, what, listener);
		}
		return true;
	}

	// ---------------------------------------------------------------- 金额，服务端金额单位为分

	/** 分转元，两位小数，如 1250 -> "12.50" */
	public static String parseFenToYuan(long fen) {
		// movePointLeft(2) turns 1250 into 12.50 without floating point; the sign is kept, so -5
		// gives "-0.05".
		return BigDecimal.valueOf(fen).movePointLeft(2).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** 元转分，四舍五入到分，如 12.5 -> 1250 */
	public static long parseYuanToFen(double yuan) {
		// BigDecimal.valueOf goes through Double.toString, so 0.29 becomes 29 rather than the 28
		// that (long) (0.29 * 100) gives.
		return BigDecimal.valueOf(yuan).movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValue();
	}

	/** 以元显示，两位小数，如 12.5 -> "12.50" */
	public static String showYuanCash(double yuan) {
		return BigDecimal.valueOf(yuan).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** 以元显示，两位小数，如 "12.5" -> "12.50" */
	public static String showYuanCash(String yuan) {
		// Leading and trailing spaces are trimmed; null throws NullPointerException and
		// non-numeric text throws NumberFormatException.
		return new BigDecimal(yuan.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** 分转元显示，两位小数，如 1250 -> "12.50" */
	public static String showYuanCashByFen(long fen) {
		return parseFenToYuan(fen);
	}

	/** 分转元显示，去掉末尾的0，如 1000 -> "10"，1050 -> "10.5" */
	public static String showYuanCashByFen_Nodot(long fen) {
		// Whole-yuan amounts use integer division; others strip trailing zeros, so -1050 gives
		// "-10.5".
		if (fen % 100 == 0) {
			return String.valueOf(fen / 100);
		}
		return BigDecimal.valueOf(fen).movePointLeft(2).stripTrailingZeros().toPlainString();
	}

	/** 价格显示，两位小数，如 12.5 -> "12.50" */
	public static String getNumber(double number) {
		return showYuanCash(number);
	}

	/** 比较两个金额：大于为1，相等为0，小于为-1 */
	public static int compare(double d1, double d2) {
		// valueOf uses each double's shortest decimal form, so the comparison follows those
		// decimal values rather than the binary ones.
		return BigDecimal.valueOf(d1).compareTo(BigDecimal.valueOf(d2));
	}

	// ---------------------------------------------------------------- 距离

	/**
	 * 两个经纬度之间的直线距离，单位公里，保留一位小数，如 "12.5"
	 */
	public static String calDistanceOfTwoPoints(double lon1, double lat1, double lon2, double lat2) {
		// Haversine formula on a sphere of this radius in km; the arguments are longitude before
		// latitude.
		double earthRadius = 6378.137;
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double a = radLat1 - radLat2;
		double b = Math.toRadians(lon1) - Math.toRadians(lon2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		s = s * earthRadius;
		// A distance of 12.46 km becomes "12.5".
		return BigDecimal.valueOf(s).setScale(1, RoundingMode.HALF_UP).toPlainString();
	}

	/** 距离（米）以公里显示，一位小数，最少0.1km，如 1234 -> "1.2km" */
	public static String getDistance(double meter) {
		BigDecimal km = BigDecimal.valueOf(meter).movePointLeft(3).setScale(1, RoundingMode.HALF_UP);
		// Anything that rounds below 0.1 km is shown as 0.1, so 40 m gives "0.1km" while 1234 m
		// gives "1.2km".
		if (km.compareTo(new BigDecimal("0.1")) < 0) {
			km = new BigDecimal("0.1");
		}
		return km.toPlainString() + "km";
	}

	/** 距离（米）：不足1000米以米显示，如 "356m"，否则以公里显示，如 "1.2km" */
	public static String getDistanceM(double meter) {
		// The check uses the unrounded value, so 999.6 m rounds to "1000m" instead of switching to
		// km.
		if (meter < 1000) {
			return Math.round(meter) + "m";
		}
		return BigDecimal.valueOf(meter).movePointLeft(3).setScale(1, RoundingMode.HALF_UP).toPlainString() + "km";
	}

	/** 路线距离（米），显示同 getDistanceM */
	public static String getRouteDistance(double meter) {
		return getDistanceM(meter);
	}

	// ---------------------------------------------------------------- 时间

	/** 当前时间，yyyy-MM-dd HH:mm:ss，用于本地记录排序 */
	public static String getTimeString() {
		// A new SimpleDateFormat per call, since that class holds parse state and is not
		// thread-safe.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	/** 当天日期，yyyy-MM-dd */
	public static String getDateString() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
	}

	/** 把服务端时间（yyyyMMddHHmmss、yyyy-MM-dd HH:mm:ss 或毫秒数）解析为Date，无法解析时为null */
	private static Date parseTime(String time) {
		if (isEmpty(time)) {
			return null;
		}
		time = time.trim();
		try {
			// The digit-only checks must come before the length checks; a 14-digit string has at
			// least 10 characters and would otherwise go to the dashed formats and fail.
			if (time.matches("\\d{14}")) {
				return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).parse(time);
			}
			if (time.matches("\\d{8}")) {
				return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).parse(time);
			}
			// 10 to 13 digits are read as epoch milliseconds.
			if (time.matches("\\d{10,13}")) {
				return new Date(Long.parseLong(time));
			}
			// Longer strings are cut to the pattern length, so anything after the seconds is
			// ignored.
			if (time.length() >= 19) {
				return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time.substring(0, 19));
			}
			if (time.length() >= 16) {
				return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(time.substring(0, 16));
			}
			if (time.length() >= 10) {
				return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(time.substring(0, 10));
			}
		} catch (ParseException e) {
			// Only ParseException is caught; the null return below covers it as well as strings
			// shorter than 10 characters.
			LogUtil.w(LOG_TAG, "parseTime " + time);
		}
		return null;
	}

	/** 日期，yyyy-MM-dd；无法解析时原样返回 */
	public static String getDate(String time) {
		Date date = parseTime(time);
		if (date == null) {
			// Unparseable input is returned unchanged; null becomes "".
			return time == null ? "" : time;
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}

	/** 时间，yyyy-MM-dd HH:mm:ss；无法解析时原样返回 */
	public static String formatTimeString(String time) {
		Date date = parseTime(time);
		if (date == null) {
			return time == null ? "" : time;
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
	}

	/** 消息列表时间：今天显示 HH:mm，昨天显示 "昨天"，今年显示 MM-dd，更早显示 yyyy-MM-dd */
	public static String getformatDay(Date date) {
		Calendar now = Calendar.getInstance();
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Days are compared only within the same calendar year, so a date from the previous year
		// shows as yyyy-MM-dd even when it was the day before, and a later date this year shows as
		// MM-dd.
		if (now.get(Calendar.YEAR) == cal.get(Calendar.YEAR)) {
			int days = now.get(Calendar.DAY_OF_YEAR) - cal.get(Calendar.DAY_OF_YEAR);
			if (days == 0) {
				return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
			}
			if (days == 1) {
				return "昨天";
			}
			return new SimpleDateFormat("MM-dd", Locale.CHINA).format(date);
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}

	// ---------------------------------------------------------------- 应用与设备

	/** 请求头KW：请求时间 yyyyMMddHHmmss */
	public static String getVerifyString() {
		// The same 14-digit format that parseTime accepts.
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
	}

	/** 客户端类型，与请求头 clientName 相同 */
	public static String getClientType() {
		return "ANDROID";
	}

	private static PackageInfo getPackageInfo() {
		Context context = PetApplication.getInstance();
		if (context == null) {
			return null;
		}
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			LogUtil.e(LOG_TAG, "getPackageInfo", e);
			return null;
		}
	}

	public static String getVersionName() {
		PackageInfo info = getPackageInfo();
		if (info == null || info.versionName == null) {
			return "";
		}
		return info.versionName;
	}

	@SuppressWarnings("deprecation")
	public static int getVersionCode() {
		PackageInfo info = getPackageInfo();
		// 0 when package information cannot be read.
		return info == null ? 0 : info.versionCode;
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A null active network means no connection.
		return info != null && info.isConnected();
	}

	@SuppressWarnings("deprecation")
	public static boolean isServiceRunning(Context context, String className) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
		if (services == null) {
			return false;
		}
		for (ActivityManager.RunningServiceInfo info : services) {
			// className must be the fully qualified class name.
			if (info.service.getClassName().equals(className)) {
				return true;
			}
		}
		return false;
	}

	/** 拨打电话（打开拨号界面） */
	public static void call(Context context, String phone) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		// Starting an Activity from a non-Activity Context needs FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void hideSoftInputFromWindow(Activity activity, View view) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static void showSoftInputFromWindow(Activity activity, View view) {
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(view, 0);
		}
	}

	// ---------------------------------------------------------------- 尺寸与资源

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5 = 5
		// px.
		return (int) (dpValue * scale + 0.5f);
	}

	/** 屏幕宽度（像素） */
	public static int getWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** 屏幕高度（像素） */
	public static int getHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** 状态栏高度（像素） */
	public static int getStatusHeight(Activity activity) {
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int height = frame.top;
		// When the frame top is not positive, the system status_bar_height dimension is used; if
		// that is missing too, 0 is returned.
		if (height <= 0) {
			int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
			if (id > 0) {
				height = activity.getResources().getDimensionPixelSize(id);
			}
		}
		return height;
	}

	/** 弹出框宽度：屏幕宽度左右各留30dp */
	public static int getPopupMargin(Context context) {
		// 60 dp in total, 30 dp on each side.
		return getWidth(context) - dip2px(context, 60);
	}

	/** 按名称取 drawable 的资源id，名称可带扩展名；没有时为0 */
	public static int getImgIdByImgName(Context context, String imgName) {
		String name = imgName;
		int dot = name.lastIndexOf('.');
		// dot > 0 leaves names that start with '.' whole; "dog.png" becomes "dog".
		if (dot > 0) {
			name = name.substring(0, dot);
		}
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	/** 按名称取 id 资源，没有时为0 */
	public static int getIdByString(Context context, String idName) {
		return context.getResources().getIdentifier(idName, "id", context.getPackageName());
	}

	/** 按名称取 drawable 的资源id，没有时为0 */
	public static int getResourceId(String name) {
		Context context = PetApplication.getInstance();
		// Needs PetApplication.getInstance() to be non-null, since no caller Context is passed.
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	// ---------------------------------------------------------------- 动画与图片

	public static Animation getFadeInAnimation() {
		Animation animation = new AlphaAnimation(0f, 1f);
		animation.setDuration(300);
		return animation;
	}

	public static Animation getFadeOutAnimation() {
		Animation animation = new AlphaAnimation(1f, 0f);
		animation.setDuration(300);
		return animation;
	}

	/** 从中心放大出现 */
	public static Animation getCommonScaleIn() {
		Animation animation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(300);
		return animation;
	}

	/** 裁成圆形（以短边为直径，居中）；传入null时返回null */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// The shorter side sets the square; for 300x200, size is 200 and src is (50, 0, 250, 200),
		// a centred square.
		int size = Math.min(width, height);
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect src = new Rect((width - size) / 2, (height - size) / 2, (width + size) / 2, (height + size) / 2);
		Rect dst = new Rect(0, 0, size, size);
		// Clears the new bitmap to fully transparent.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(Color.WHITE);
		// The white oval is drawn first; SRC_IN then keeps bitmap pixels only inside the oval,
		// leaving the corners transparent.
		canvas.drawOval(new RectF(dst), paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);
		return output;
	}

	/**
	 * 把 assets/loading 下的文件复制到 files/pet/ 目录（目录总会建立）。
	 */
	public static void copyLoadingFromAssets(Context context) {
		File dir = new File(context.getFilesDir().getPath() + "/pet/");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		AssetManager assets = context.getAssets();
		try {
			String[] names = assets.list("loading");
			if (names == null) {
				return;
			}
			// One buffer is shared by every file copied.
			byte[] buffer = new byte[4096];
			for (String name : names) {
				InputStream is = assets.open("loading/" + name);
				// An existing file of the same name is overwritten.
				OutputStream os = new FileOutputStream(new File(dir, name));
				int len;
				while ((len = is.read(buffer)) != -1) {
					os.write(buffer, 0, len);
				}
				os.close();
				is.close();
			}
		} catch (Exception e) {
			LogUtil.e(LOG_TAG, "copyLoadingFromAssets", e);
		}
	}

	// ---------------------------------------------------------------- 分享

	/**
	 * 选择平台后通过ShareSDK分享文字和链接，结果以提示告知。
	 * 
	 * @param text 分享内容
	 * @param imagePath 本地图片路径，为空时使用分享图片 SHARE_IMAGE
	 * @param url 链接地址
	 */
	public static void showShare(final Context context, final String text, final String imagePath, final String url) {
		// names and labels are parallel arrays; the tapped index which picks the platform at the
		// same index.
		final String[] names = new String[] { Wechat.NAME, SinaWeibo.NAME, QQ.NAME };
		String[] labels = new String[] { "微信好友", "新浪微博", "QQ" };
		new AlertDialog.Builder(context).setTitle("分享到").setItems(labels, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				share(context, names[which], text, imagePath, url);
			}
		}).setNegativeButton("取消", null).show();
	}

	private static void share(final Context context, String platformName, String text, String imagePath, String url) {
		// initSDK runs before each share so that getPlatform can resolve the name.
		ShareSDK.initSDK(context);
		Platform platform = ShareSDK.getPlatform(platformName);
		if (platform == null) {
			showToast(context, "分享失败");
			return;
		}
		Platform.ShareParams sp = new Platform.ShareParams();
		// The title is the app's own label.
		sp.setTitle(String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager())));
		sp.setText(text);
		sp.setUrl(url);
		// An explicit imagePath wins; SHARE_IMAGE is used only when it is set and its file exists,
		// otherwise no image is attached.
		if (isNotEmpty(imagePath)) {
			sp.setImagePath(imagePath);
		} else if (isNotEmpty(SHARE_IMAGE) && new File(SHARE_IMAGE).exists()) {
			sp.setImagePath(SHARE_IMAGE);
		}
		// Bound to the main looper so the result toasts run on the main thread, whatever thread
		// the listener is called on.
		final Handler handler = new Handler(Looper.getMainLooper());
		platform.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
				post(handler, context, "分享成功");
			}

			@Override
			public void onError(Platform plat, int action, Throwable t) {
				LogUtil.w(LOG_TAG, "share error", t);
				post(handler, context, "分享失败");
			}

			@Override
			public void onCancel(Platform plat, int action) {
				post(handler, context, "已取消分享");
			}
		});
		platform.share(sp);
	}

	private static void post(Handler handler, final Context context, final String msg) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				showToast(context, msg);
			}
		});
	}
}
