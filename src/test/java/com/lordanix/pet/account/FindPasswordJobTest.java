/*
 * Resets a forgotten password from the login screen. The account is registered and logged out, and
 * the find-password screen requests an SMS code after a confirm dialog. It rejects a
 * seven-character password, accepts an eight-character one and finishes. The same LoginActivity
 * built at the start is then reused, not rebuilt, to log in with the new password.
 */
package com.lordanix.pet.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.lordanix.pet.AppTestCase;
import com.lordanix.pet.FindPasswordActivity;
import com.lordanix.pet.LoginActivity;
import com.lordanix.pet.PetApplication;
import com.lordanix.pet.R;
import com.lordanix.pet.util.Util;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Sms;

/** Forgot login password: reset it by SMS code from the login screen, then log in with it. */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordJobTest extends AppTestCase {

	/** Each test starts logged out (a login of an earlier test stays in the process). */
	@Before
	public void loggedOut() {
		Util.logout();
	}

	@Test
	public void resetBySmsCodeThenLogInWithNewPassword() throws Exception {
		final String phone = "13901000004";
		registerAndLogIn(phone);
		// registerAndLogIn leaves the user logged in. This logout means the final wait on isLogon
		// can only be met by the new login, not the old one.
		Util.logout();

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.tv_findpassword).performClick();
		final FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class,
				shadowOf(login).getNextStartedActivity()).setup().get();
		((EditText) find.findViewById(R.id.et_phoneno)).setText(phone);
		find.findViewById(R.id.btn_getverificode).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The test treats the disabled code button as the sign that the request went through, and
		// only then reads Sms.lastCode.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !find.findViewById(R.id.btn_getverificode).isEnabled();
			}
		});
		((EditText) find.findViewById(R.id.et_verifycode)).setText(Sms.lastCode(phone));
		EditText password = (EditText) find.findViewById(R.id.et_newpassword);
		password.setText("abc1234"); // 7 characters: this screen asks for 8
		find.findViewById(R.id.btn_submit).performClick();
		assertEquals(find.getString(R.string.error_msg_30), password.getError().toString());
		password.setText("abcd1234");
		find.findViewById(R.id.btn_submit).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return find.isFinishing();
			}
		});
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

		((EditText) login.findViewById(R.id.et_id_phone)).setText(phone);
		((EditText) login.findViewById(R.id.et_password_phone)).setText("abcd1234");
		login.findViewById(R.id.btn_login).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return PetApplication.isLogon;
			}
		});
		// A successful login also finishes LoginActivity, not just sets isLogon.
		assertTrue(login.isFinishing());
	}
}
