/*
 * Exercises setting and changing the pay password through the activities, and checks the server
 * side with payPasswordIs. The set path goes from the wallet to SetPayPasswordActivity and on to
 * the forgot-password screen. There, submitting before fetching a code, a mismatched confirmation
 * and the final success are each checked by toast, and the SMS code is read from server.Sms. The
 * change path first tries a wrong old password and confirms the stored one is unchanged, then
 * succeeds. Finally it clears isLogon and starts the main screen.
 */
package com.lordanix.pet.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.ForgotPayPasswordActivity;
import com.lordanix.pet.ModifyPayPasswordActivity;
import com.lordanix.pet.MyRedBagListActivity;
import com.lordanix.pet.PetApplication;
import com.lordanix.pet.R;
import com.lordanix.pet.SetPayPasswordActivity;
import com.lordanix.pet.model.InputCheckPayPassword;
import com.lordanix.pet.order.ShopSteps;
import com.lordanix.pet.util.Constants;
import com.lordanix.pet.util.Util;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Sms;

/** The pay password — set (or reset) with an SMS code, and change it (the login stays). */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordJobTest extends ShopSteps {

	/**
	 * Asks the server to check a candidate pay password: flag 00-00 in the JSON reply counts as a
	 * match, and any other or missing flag counts as no match.
	 */
	static boolean payPasswordIs(String pwd) throws Exception {
		InputCheckPayPassword vo = new InputCheckPayPassword();
		vo.setPassword(pwd);
		return "00-00".equals(JSON.parseObject(post(Constants.CHECK_PAY_PWD, vo)).getString("flag"));
	}

	@Test
	public void thePayPasswordIsSetWithTheSmsCode() throws Exception {
		registerAndLogIn("13909001001");
		MyRedBagListActivity wallet = Robolectric.buildActivity(MyRedBagListActivity.class).setup().get();
		RechargeJobTest.waitForBalance(wallet, "￥0.00");
		wallet.getWindow().getDecorView().findViewById(R.id.safe_ll).performClick();
		SetPayPasswordActivity menu = Robolectric.buildActivity(SetPayPasswordActivity.class,
				shadowOf(wallet).getNextStartedActivity()).setup().get();
		menu.findViewById(R.id.forgotpassword_tv).performClick();
		ForgotPayPasswordActivity forgot = Robolectric.buildActivity(ForgotPayPasswordActivity.class,
				shadowOf(menu).getNextStartedActivity()).setup().get();
		// The phone number comes from the logged-in user and is shown masked by Util.hidePhoneNo.
		assertEquals(Util.hidePhoneNo("13909001001"), ((TextView) forgot.findViewById(R.id.et_phoneno)).getText().toString());

		// Submitting before any code was requested gives the toast asking for a fresh code.
		forgot.findViewById(R.id.btn_submit).performClick();
		assertEquals("手机号码已变更，请重新获取验证码", ShadowToast.getTextOfLatestToast());
		forgot.findViewById(R.id.btn_getverificode).performClick();
		// The get-code button is disabled at once, before the send's success toast arrives.
		assertTrue(!forgot.findViewById(R.id.btn_getverificode).isEnabled());
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "验证码发送成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		((EditText) forgot.findViewById(R.id.et_verifycode)).setText(Sms.lastCode("13909001001"));
		type(forgot, R.id.newpassword, "246802");
		type(forgot, R.id.newpassword_confim, "246803");
		forgot.findViewById(R.id.btn_submit).performClick();
		// The mismatch toast is read without waiting, right after the click.
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		type(forgot, R.id.newpassword_confim, "246802");
		forgot.findViewById(R.id.btn_submit).performClick();
		// Waiting for the screen to finish comes first; the toast and the user's pay-password flag
		// are only read after that.
		finished(forgot);
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		// The locally stored user now has its pay-password flag set, besides the server accepting
		// the new password.
		assertTrue(Util.getUser().isPayPwdState());
		assertTrue(payPasswordIs("246802"));
	}

	@Test
	public void thePayPasswordIsChangedWithTheOldOne() throws Exception {
		registerAndLogIn("13909001002");
		// setPayPassword sets the starting password directly, skipping the SMS screens used in the
		// other test.
		setPayPassword("13909001002", "111222");
		SetPayPasswordActivity menu = Robolectric.buildActivity(SetPayPasswordActivity.class).setup().get();
		menu.findViewById(R.id.modifypassword_tv).performClick();
		Intent open = shadowOf(menu).getNextStartedActivity();
		final ModifyPayPasswordActivity modify = Robolectric.buildActivity(ModifyPayPasswordActivity.class, open).setup().get();

		type(modify, R.id.oldpassword, "999999");
		type(modify, R.id.newpassword, "333444");
		type(modify, R.id.newpassword_confim, "333444");
		modify.findViewById(R.id.btn_submit).performClick();
		// The wrong-password toast follows the server's answer, so it is waited for rather than
		// read at once.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "支付密码错误".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// A rejected change leaves the stored password as it was.
		assertTrue(payPasswordIs("111222"));

		// Only the old-password field is retyped; the new and confirm fields still hold 333444.
		type(modify, R.id.oldpassword, "111222");
		modify.findViewById(R.id.btn_submit).performClick();
		finished(modify);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(payPasswordIs("333444"));
		// the saved login password is left alone: the next start still logs in
		PetApplication.isLogon = false;
		startMain();
		// waitFor keeps polling the static flag until start-up sets it again.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return PetApplication.isLogon;
			}
		});
	}
}
