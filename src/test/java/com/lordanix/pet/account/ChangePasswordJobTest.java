/*
 * Registers an account straight against the backend, logs in through LoginActivity, then changes
 * the password from Settings. A mismatched confirmation is rejected on its field. The matching one
 * finishes the screen, stores the new password in preferences and lets a fresh login succeed with
 * it. register must run before logIn, and logIn clears any earlier login first.
 */
package com.lordanix.pet.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.lordanix.pet.AppTestCase;
import com.lordanix.pet.LoginActivity;
import com.lordanix.pet.PetApplication;
import com.lordanix.pet.R;
import com.lordanix.pet.ResetPasswordActivity;
import com.lordanix.pet.SettingActivity;
import com.lordanix.pet.model.InputCaptchaVo;
import com.lordanix.pet.model.InputRegisterVo;
import com.lordanix.pet.util.Constants;
import com.lordanix.pet.util.PreferenceUtil;
import com.lordanix.pet.util.Util;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Sms;

/** Change the login password from Settings while logged in. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordJobTest extends AppTestCase {

	/**
	 * Registration takes two backend calls in order. It first requests a code of type 1 for the
	 * phone, then registers with the code Sms.lastCode returns for that phone, so the send comes
	 * first.
	 */
	private static void register(String phone, String password) throws Exception {
		InputCaptchaVo captcha = new InputCaptchaVo();
		captcha.setTerminalId(phone);
		captcha.setType(1);
		post(Constants.SEND_VERTIFY_CODE, captcha);
		InputRegisterVo register = new InputRegisterVo();
		register.setType("1");
		register.setUserName(phone);
		register.setUserPwd(password);
		register.setCaptcha(Sms.lastCode(phone));
		post(Constants.URI_REGISTER_NEW, register);
	}

	/**
	 * Logs in through the real login screen and blocks until PetApplication.isLogon turns true.
	 * The logout first keeps an earlier session from satisfying the wait at once.
	 */
	private static void logIn(String phone, String password) throws Exception {
		Util.logout();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_id_phone)).setText(phone);
		((EditText) login.findViewById(R.id.et_password_phone)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return PetApplication.isLogon;
			}
		});
	}

	@Test
	public void changePasswordThenLogInWithIt() throws Exception {
		register("13901000005", "abcd1234");
		logIn("13901000005", "abcd1234");
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.modifypassword_rl).performClick();
		final ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class,
				shadowOf(settings).getNextStartedActivity()).setup().get();
		((EditText) reset.findViewById(R.id.et_oldpassword)).setText("abcd1234");
		((EditText) reset.findViewById(R.id.et_newpassword)).setText("efgh5678");
		// The confirmation differs from the new password by one character (efgh5679 against
		// efgh5678), so submit must stop at the error_msg_17 field error.
		EditText confirm = (EditText) reset.findViewById(R.id.et_newpassword_confim);
		confirm.setText("efgh5679");
		reset.findViewById(R.id.btn_submit).performClick();
		assertEquals(reset.getString(R.string.error_msg_17), confirm.getError().toString());
		confirm.setText("efgh5678");
		reset.findViewById(R.id.btn_submit).performClick();
		// The test waits for the screen to finish, then expects the success toast and the stored
		// password.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return reset.isFinishing();
			}
		});
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		// the auto-login of the next start uses the new one
		assertEquals("efgh5678", PreferenceUtil.getValue(reset, "store_alliance", "PASSWORD", ""));

		// A second real login with the new password checks that the backend accepted the change,
		// not only the local preference.
		logIn("13901000005", "efgh5678");
	}
}
