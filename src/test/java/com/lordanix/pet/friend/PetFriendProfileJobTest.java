/*
 * Runs a whole profile visit. It creates a friend who has one published blog, logs out, and then
 * logs in as a second user whose wallet holds 1000 fen. As that user it opens the friend's
 * profile, follows them and tips 2 yuan. The follow is verified through the server's follow list.
 * The tip passes through the tip dialog, the DashangByRedBagsActivity password screen and a result
 * handed back to the profile, which then shows a success dialog. The final wallet check ties the
 * tip to the balance: 1000 − 200 = 800 fen.
 */
package com.lordanix.pet.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lordanix.pet.AppTestCase;
import com.lordanix.pet.DashangByRedBagsActivity;
import com.lordanix.pet.PetFriendDetailActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.model.InputBlogVo;
import com.lordanix.pet.model.InputCaptchaVo;
import com.lordanix.pet.model.InputChargeVo;
import com.lordanix.pet.model.InputFollowsVo;
import com.lordanix.pet.model.InputForgetPayPassword;
import com.lordanix.pet.topic.Screens;
import com.lordanix.pet.util.Constants;
import com.lordanix.pet.util.Util;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.Sms;
import server.WalletApi;

/** A pet friend's profile shows the info, pets and blogs; follow them; tip 2 yuan from the wallet. */
@RunWith(RobolectricTestRunner.class)
public class PetFriendProfileJobTest extends AppTestCase {

	@Test
	public void followAndTipAPetFriend() throws Exception {
		final long friend = Screens.otherUser("13901000071", "jC宠友", 201);
		// Logging in as the friend makes the blog below belong to them; the logout that follows
		// frees the session so walletOf can log in as the visitor.
		registerAndLogIn("13901000071");
		InputBlogVo blog = new InputBlogVo();
		blog.setContent("jC宠友的第一条微美");
		post(Constants.PUBLISH_BLOG, blog);
		Util.logout();
		// 1000 fen is the 10 yuan that the tip dialog later shows as the balance.
		walletOf("13901000072", 1000);

		Intent open = new Intent(RuntimeEnvironment.getApplication(), PetFriendDetailActivity.class).putExtra("userId",
				friend);
		final PetFriendDetailActivity profile = Robolectric.buildActivity(PetFriendDetailActivity.class, open).setup()
				.get();
		// The data is read from the inner ListView, not from the pull-to-refresh wrapper.
		final ListView blogs = ((PullToRefreshListView) profile.findViewById(R.id.listview)).getRefreshableView();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// 头部、博文一条、尾部，外加列表自己的头
				return blogs.getAdapter().getCount() > 3 && profile.findViewById(R.id.user_name) != null
						&& "jC宠友".equals(((TextView) profile.findViewById(R.id.user_name)).getText().toString());
			}
		});
		assertEquals("jC宠友的主页", ((TextView) profile.findViewById(R.id.head_title)).getText().toString());
		// Exactly one item is expected in the profile's recycler view.
		assertEquals(1, ((RecyclerView) profile.findViewById(R.id.recyclerview)).getAdapter().getItemCount());

		profile.findViewById(R.id.tv_guanzhu).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				// Checks the follow on the server side, polling the follow list until it contains
				// the friend's id, because the request finishes after the click returns.
				return post(Constants.ATTENTION_LIST, new InputFollowsVo()).contains("\"userId\":" + friend);
			}
		});

		// 打赏：钱包余额 10 元，打赏 2 元
		profile.findViewById(R.id.dashang_iv).performClick();
		// The dialog is captured right after the click, but its balance text is filled in later,
		// hence the wait.
		final Dialog tip = ShadowDialog.getLatestDialog();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// startsWith accepts any text that follows the 10.
				return ((TextView) tip.findViewById(R.id.surplusmoney_tv)).getText().toString().startsWith("钱包余额:10");
			}
		});
		((EditText) tip.findViewById(R.id.money_et)).setText("2");
		// Confirming does not pay yet; it only launches the password screen with the friend's id
		// as the userId extra.
		tip.findViewById(R.id.yes_btn).performClick();
		Intent pay = shadowOf(profile).getNextStartedActivity();
		assertEquals(DashangByRedBagsActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(friend, pay.getLongExtra("userId", 0));

		final DashangByRedBagsActivity password = Robolectric.buildActivity(DashangByRedBagsActivity.class, pay).setup()
				.get();
		((EditText) ((ViewGroup) password.findViewById(R.id.password_gpv)).getChildAt(0)).setText("123456");
		password.findViewById(R.id.yes_btn).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The screen finishes once payment completes, and only then is its result code
				// meaningful.
				return password.isFinishing();
			}
		});
		assertEquals(Activity.RESULT_OK, shadowOf(password).getResultCode());
		// Separately built activities do not pass results to each other, so the result is fed to
		// the profile by hand; that is what makes the success dialog appear.
		shadowOf(profile).receiveResult(pay, Activity.RESULT_OK, null);
		Dialog done = ShadowDialog.getLatestDialog();
		assertEquals("jC宠友", ((TextView) done.findViewById(R.id.name)).getText().toString());
		assertEquals("2.0元", ((TextView) done.findViewById(R.id.price)).getText().toString());
		// 1000 fen at the start, minus the 200 fen tip, leaves 800.
		assertTrue(post(Constants.WALLET, new InputChargeVo()).contains("\"amount\":800"));
	}

	/** Logs in with a pay password 123456 and fen in the wallet (the top-up is paid by test code). */
	private static void walletOf(String phone, long fen) throws Exception {
		registerAndLogIn(phone);
		// The code sent here is read back through Sms.lastCode to authorise the pay-password reset
		// below.
		InputCaptchaVo captcha = new InputCaptchaVo();
		captcha.setTerminalId(phone);
		captcha.setType(3);
		post(Constants.SEND_VERTIFY_CODE, captcha);
		InputForgetPayPassword pwd = new InputForgetPayPassword();
		pwd.setUserName(phone);
		pwd.setCaptcha(Sms.lastCode(phone));
		pwd.setUserPwd("123456");
		// Sets the pay password through the forgotten-password route, using the code just sent.
		post(Constants.FINDPAYPASSWORD, pwd);
		InputChargeVo charge = new InputChargeVo();
		charge.setAmount(fen);
		// The static switch lets the top-up succeed, and the finally block sets it back to false
		// even if the post throws.
		WalletApi.cashPaymentSucceeds = true;
		try {
			post(Constants.PAY_CHONBGZHI, charge);
		} finally {
			WalletApi.cashPaymentSucceeds = false;
		}
		// 重新登录，登录信息里才有“已设支付密码”
		Util.logout();
		registerAndLogIn(phone);
	}
}
