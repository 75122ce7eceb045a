package com.lordanix.pet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.lordanix.pet.model.InputCaptchaVo;
import com.lordanix.pet.model.InputRegisterVo;
import com.lordanix.pet.util.CityDbAdapter;
import com.lordanix.pet.util.Constants;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.Util;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.PetServer;
import server.Sms;

/**
 * Base of the app's tests: starts the backend replacement once (in the test's sandbox, on a free
 * port of 127.0.0.1) and points the app at it before util.Constants is first read.
 */
public abstract class AppTestCase {

	static {
		String url = PetServer.start(0);
		System.setProperty("pet.server", url);
		System.setProperty("pet.img.server", "http://127.0.0.1:" + PetServer.port() + "/img/");
	}

	/**
	 * Each test is a fresh install, but CityDbAdapter keeps its database helper in a static field
	 * (one per process on a phone); it is dropped so this test's City.db is the one opened.
	 */
	@Before
	public void forgetLastTestsCityDb() throws Exception {
		Field helper = CityDbAdapter.class.getDeclaredField("DBHelper");
		helper.setAccessible(true);
		helper.set(null, null);
	}

	/** Launches SplashActivity as the launcher does (it copies City.db and the assets) and opens the MainActivity it starts. */
	protected static MainActivity startMain() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, next).setup().get();
	}

	/** Runs the main looper until the condition holds (HttpTask answers arrive on it), at most 10 s. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
			ShadowLooper.shadowMainLooper().idle();
		}
	}

	/** The listener a pull-to-refresh list calls when the user pulls it and lets go. */
	@SuppressWarnings("unchecked")
	protected static PullToRefreshBase.OnRefreshListener2<ListView> refreshListener(PullToRefreshListView view)
			throws Exception {
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		return (PullToRefreshBase.OnRefreshListener2<ListView>) f.get(view);
	}

	/** Runs the main looper until the activity finishes (after its request's answer), at most 10 s. */
	protected static void finished(final Activity a) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return a.isFinishing();
			}
		});
	}

	/** An HttpTask listener that keeps the answer ("exception" on failure) until await() returns it. */
	public static class Answer implements HttpTaskListener {
		private String answer;

		@Override
		public void onSuccess(int id, String response) {
			answer = response;
		}

		@Override
		public void onException(int id) {
			answer = "exception";
		}

		public String await() throws Exception {
			waitFor(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return answer != null;
				}
			});
			return answer;
		}
	}

	/** Sends one request through the app's HttpTask and returns the decoded answer ("exception" on failure). */
	protected static String post(String url, Object vo) throws Exception {
		Answer answer = new Answer();
		new HttpTask(RuntimeEnvironment.getApplication(), 0, answer).execute(url, vo.toString());
		return answer.await();
	}

	/** Registers the phone (password abc123) with its SMS code, then logs in on LoginActivity as that user. */
	protected static LoginActivity registerAndLogIn(String phone) throws Exception {
		Util.logout();
		InputCaptchaVo captcha = new InputCaptchaVo();
		captcha.setTerminalId(phone);
		captcha.setType(1);
		post(Constants.SEND_VERTIFY_CODE, captcha);
		InputRegisterVo register = new InputRegisterVo();
		register.setSource("1");
		register.setType("1");
		register.setUserName(phone);
		register.setUserPwd("abc123");
		register.setCaptcha(Sms.lastCode(phone));
		post(Constants.URI_REGISTER_NEW, register);

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_id_phone)).setText(phone);
		((EditText) login.findViewById(R.id.et_password_phone)).setText("abc123");
		login.findViewById(R.id.btn_login).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return PetApplication.isLogon;
			}
		});
		return login;
	}
}
