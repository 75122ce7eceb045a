/*
 * Builds request objects for login, user detail, wallet and bonus calls and hands each to an
 * HttpTask, together with the caller's request code and listener. The class is a lazily created
 * singleton. Each kind of request has its own task field, so starting a request cancels only the
 * earlier one of the same kind. Login attaches the last location from BaiduLocationService when it
 * holds a real fix. The user-detail call stores a successful reply through BaseActivity before
 * passing it on.
 */
package com.lordanix.pet.provider;

import com.lordanix.pet.util.Constants;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.lordanix.pet.BaseActivity;
import com.lordanix.pet.PetApplication;
import com.lordanix.pet.location.BaiduLocationService;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.InputBlogDetailVo;
import com.lordanix.pet.model.InputLoginVo;
import com.lordanix.pet.model.InputUserDetailVo;
import com.lordanix.pet.model.OutputUserDetailVo;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.PreferenceUtil;

@SuppressLint("NewApi")
public class LoginProvider {
	private static LoginProvider instance;
	private HttpTask task;
	/**
	 * Snapshot of BaiduLocationService.bdLocation, taken again at each login; it may be null.
	 */
	protected BDLocation bdLocation;
	private HttpTask userDetailTask;
	private HttpTask walletTask;
	private HttpTask bonusesTask;

	public static LoginProvider getInstance() {
		if (instance == null) {
			instance = new LoginProvider();
		}
		return instance;
	}

	/**
	 * Only the type "account" sends the password and posts to URI_LOGIN_NEW. Any other type sends
	 * the type instead of a password and posts to URI_LOGIN_THIRD. A null type throws before
	 * anything is sent.
	 */
	public void login(String userId, String password, String type, int what,
			HttpTaskListener httpTaskListener) {
		String url = Constants.URI_LOGIN_NEW;
		bdLocation = BaiduLocationService.bdLocation;

		InputLoginVo loginVo = new InputLoginVo();
		loginVo.setUserName(userId);
		if (type.equals("account")) {
			loginVo.setUserPwd(password);
		} else {
			loginVo.setLoginType(type);
			url = Constants.URI_LOGIN_THIRD;
		}

		// Coordinates are sent only when a location exists and neither value equals
		// Double.MIN_VALUE, which this check treats as having no fix.
		if (bdLocation != null
				&& bdLocation.getLatitude() != Double.MIN_VALUE
				&& bdLocation.getLongitude() != Double.MIN_VALUE) {
			loginVo.setLatitude(bdLocation.getLatitude());
			loginVo.setLongitude(bdLocation.getLongitude());
		}

		// A pending login is cancelled before the field is replaced, so at most one login task is
		// tracked.
		if (task != null) {
			task.cancel(true);
		}
		task = new HttpTask(PetApplication.getInstance(), what,
				httpTaskListener);
		task.execute(url, loginVo.toString());
	}

	/**
	 * Reads the saved password from the preference key PASSWORD, with an empty string if it is
	 * absent, and runs the normal login path with it. For non-account types the password is
	 * ignored.
	 */
	public void autoLogin(String userId, String type, int what,
			HttpTaskListener httpTaskListener) {
		String userPassword = PreferenceUtil.getValue(
				PetApplication.getInstance(), Constants.PREFERENCES_NAME, "PASSWORD",
				"");
		login(userId, userPassword, type, what, httpTaskListener);
	}

	public void requestUserDetail(int what,
			final HttpTaskListener httpTaskListener) {

		if (userDetailTask != null) {
			userDetailTask.cancel(true);
		}
		InputUserDetailVo userDetailVo = new InputUserDetailVo();
		// The wrapping listener saves the user detail only when the reply's flag matches
		// ErrorCode.SUCCESS. It then forwards the raw result either way, and a null caller
		// listener is allowed.
		userDetailTask = new HttpTask(PetApplication.getInstance(), what,
				new HttpTaskListener() {

					@Override
					public void onSuccess(int id, String result) {
						OutputUserDetailVo outputVo = JSON.parseObject(result,
								OutputUserDetailVo.class);
						String flag = outputVo.getFlag();
						if (ErrorCode.SUCCESS.getCode().equals(flag)) {
							// save user info

							BaseActivity.saveUserDetailInfo(outputVo);

						}
						if (httpTaskListener != null) {
							httpTaskListener.onSuccess(id, result);
						}
					}

					@Override
					public void onException(int id) {
						if (httpTaskListener != null) {
							httpTaskListener.onException(id);
						}
					}
				});
		// Below Honeycomb plain execute is used. From Honeycomb on, executeOnExecutor with the
		// thread pool lets this request run alongside other tasks instead of waiting in
		// AsyncTask's serial queue.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
			userDetailTask.execute(
					Constants.GET_USER_DETAIL,
					userDetailVo.toString());
		} else {
			userDetailTask
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
							Constants.GET_USER_DETAIL,
							userDetailVo.toString());
		}
	}

	public void requestWallet(int what, HttpTaskListener httpTaskListener) {
		if (walletTask != null) {
			walletTask.cancel(true);
		}

		walletTask = new HttpTask(PetApplication.getInstance(), what,
				httpTaskListener);
		// The wallet request sends an empty InputBlogDetailVo.
		InputBlogDetailVo blogDetailVo = new InputBlogDetailVo();
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
			walletTask.execute(
					Constants.WALLET,
					blogDetailVo.toString());
		} else {
			walletTask
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
							Constants.WALLET,
							blogDetailVo.toString());
		}
	}

	public void requestBonuses(int what,HttpTaskListener httpTaskListener) {
		InputUserDetailVo userDetailVo = new InputUserDetailVo();
		if (bonusesTask != null) {
			bonusesTask.cancel(true);
		}
		bonusesTask = new HttpTask(PetApplication.getInstance(), what,
				httpTaskListener);
		// Unlike the user-detail and wallet requests, this one uses plain execute, so on Honeycomb
		// and later it waits its turn in AsyncTask's serial queue.
		bonusesTask.execute(
				Constants.GET_BONUSES,
				userDetailVo.toString());
	}
}
