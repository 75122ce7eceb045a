/*
 * Drives the bind-account screen reached from Settings for a user logged in by phone. It checks
 * the label on each row and the toast each tap gives, then asks the backend for the user detail to
 * confirm that no QQ or WeChat id was stored. The @Before logout keeps each test free of logins
 * left in the process by earlier tests. registerAndLogIn runs before SettingActivity is built, so
 * the screens show that account.
 */
package com.lordanix.pet.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lordanix.pet.AppTestCase;
import com.lordanix.pet.BindAccountActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.SettingActivity;
import com.lordanix.pet.model.InputUserDetailVo;
import com.lordanix.pet.util.Constants;
import com.lordanix.pet.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Account binding for a phone account. The phone it logs in with can't be unbound; the
 * sign-in platforms are stand-ins that are not available here, so nothing gets bound.
 */
@RunWith(RobolectricTestRunner.class)
public class BindAccountJobTest extends AppTestCase {

	/** Each test starts logged out (a login of an earlier test stays in the process). */
	@Before
	public void loggedOut() {
		Util.logout();
	}

	/**
	 * Reads a view's current text as a String. It throws ClassCastException if the id does not
	 * belong to a TextView.
	 */
	private static String text(BindAccountActivity bind, int id) {
		return ((TextView) bind.findViewById(id)).getText().toString();
	}

	@Test
	public void loginPhoneStaysAndUnavailablePlatformsBindNothing() throws Exception {
		registerAndLogIn("13901000010");
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.bindaccount_rl).performClick();
		BindAccountActivity bind = Robolectric.buildActivity(BindAccountActivity.class,
				shadowOf(settings).getNextStartedActivity()).setup().get();
		assertEquals("取消绑定", text(bind, R.id.tv_mobile_hint));
		assertEquals("去绑定", text(bind, R.id.tv_qq_hint));

		// The phone row is the current login method, so tapping it is refused with a toast instead
		// of unbinding.
		bind.findViewById(R.id.mobile_rl).performClick();
		assertEquals("不可解绑当前登录方式！", ShadowToast.getTextOfLatestToast());
		bind.findViewById(R.id.weixin_rl).performClick();
		// Idling the main looper lets any work the tap posted run before the toast and the labels
		// are checked.
		ShadowLooper.idleMainLooper();
		assertEquals("您没有安装微信！", ShadowToast.getTextOfLatestToast());
		bind.findViewById(R.id.qq_rl).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("去绑定", text(bind, R.id.tv_qq_hint));
		assertEquals("去绑定", text(bind, R.id.tv_weixin_hint));

		// The detail fetched from the backend settles the outcome: the phone is the terminalId,
		// and both platform ids come back null.
		JSONObject detail = JSON.parseObject(post(Constants.GET_USER_DETAIL, new InputUserDetailVo()));
		assertEquals("13901000010", detail.getString("terminalId"));
		assertNull(detail.getString("qqId"));
		assertNull(detail.getString("wechatId"));
	}
}
