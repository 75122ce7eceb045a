/*
 * Checks that a registered phone ends up logged in, with its terminalId and a positive userId on
 * the stored user. After a logout, a freshly built LoginActivity pre-fills the phone field with
 * the last number used.
 */
package com.lordanix.pet.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.lordanix.pet.AppTestCase;
import com.lordanix.pet.LoginActivity;
import com.lordanix.pet.PetApplication;
import com.lordanix.pet.R;
import com.lordanix.pet.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Log in with phone and password on LoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest extends AppTestCase {

	@Test
	public void aRegisteredPhoneLogsIn() throws Exception {
		registerAndLogIn("13900000011");
		assertTrue(PetApplication.isLogon);
		assertEquals("13900000011", Util.getUser().getTerminalId());
		assertTrue(Util.getUser().getUserId() > 0);

		// after a log-out the login screen offers the last phone again
		Util.logout();
		// Building a new activity means the pre-filled phone comes from its own start-up, not from
		// anything typed in this test.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("13900000011", ((EditText) again.findViewById(R.id.et_id_phone)).getText().toString());
	}
}
