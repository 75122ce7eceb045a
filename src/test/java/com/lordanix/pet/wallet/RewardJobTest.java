/*
 * Sets up two users through the user helper, funds the payer and gives it a pay password. It then
 * tests a reward in two ways. One drives DashangByRedBagsActivity with a wrong password and checks
 * that the payer's balance is untouched. The other pays 3.00 through the REWARD call, then logs in
 * as the receiver to check the wallet balance, the received list and its detail, and the empty
 * sent list. Each user call leaves that user logged in, so the payer is created last.
 */
package com.lordanix.pet.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lordanix.pet.DashangByRedBagsActivity;
import com.lordanix.pet.MyReceiveRedBagDetailActivity;
import com.lordanix.pet.MyReceiveRedBagListActivity;
import com.lordanix.pet.MyRedBagListActivity;
import com.lordanix.pet.MySendRedBagListActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.model.InputModifyUserVo;
import com.lordanix.pet.model.InputRewardVo;
import com.lordanix.pet.order.ShopSteps;
import com.lordanix.pet.util.Constants;
import com.lordanix.pet.util.Util;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Paying a reward with the pay password (DashangByRedBagsActivity; PetFriendProfileJobTest pays one) and the
 * list of rewards received and sent.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardJobTest extends ShopSteps {

	/** Registers a user with a nickname; returns its user id (the user stays logged in). */
	private static long user(String phone, String nickName) throws Exception {
		// log the previous user out, so the wait for the login is a wait for this one
		Util.logout();
		// Registration also logs in, so the nickname change that follows applies to this user.
		registerAndLogIn(phone);
		InputModifyUserVo vo = new InputModifyUserVo();
		vo.setNickName(nickName);
		post(Constants.URI_USER_MODIFY, vo);
		// The id of the now logged-in user is returned and later used as the reward's target.
		return Util.getUser().getUserId();
	}

	private static String text(Activity a, int id) {
		// A missing view makes this throw, which fails the test.
		return ((TextView) a.getWindow().getDecorView().findViewById(id)).getText().toString();
	}

	@Test
	public void aWrongPayPasswordPaysNoReward() throws Exception {
		long friend = user("13909000901", "小白");
		user("13909000902", "旺财主人");
		// The payer gets 1000 fen, 10.00 yuan, which the failed tip must leave intact.
		topUp(1000);
		setPayPassword("13909000902", "654321");
		// what PetFriendDetailActivity starts after 2.5 yuan is typed into the tip dialog
		DashangByRedBagsActivity tip = Robolectric.buildActivity(DashangByRedBagsActivity.class,
				new Intent().putExtra("payAmount", 2.5).putExtra("userId", friend)).setup().get();
		// 2.5 yuan arrives as a double and is shown with two decimals.
		assertEquals("￥2.50", text(tip, R.id.mymoney_tv));
		// Six digits unlike the 654321 set above, so the server refuses them.
		type(tip, R.id.password_gpv, "000000");
		tip.findViewById(R.id.yes_btn).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "支付密码错误".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// Still 1000 fen, so the refused tip moved nothing.
		assertEquals(1000, balance());
	}

	@Test
	public void rewardsAreListedAsReceivedAndAsSent() throws Exception {
		long friend = user("13909000903", "小黑");
		user("13909000904", "豆豆妈");
		topUp(1000);
		setPayPassword("13909000904", "654321");
		InputRewardVo vo = new InputRewardVo();
		vo.setTuid(friend);
		// Amount is in fen: 300 is 3.00 yuan, the figure the receiver's wallet, list and detail
		// show.
		vo.setAmount(300L);
		vo.setUserPwd("654321");
		post(Constants.REWARD, vo);

		Util.logout();
		// The receiver logs in again to read its own wallet.
		registerAndLogIn("13909000903");
		MyRedBagListActivity wallet = Robolectric.buildActivity(MyRedBagListActivity.class).setup().get();
		RechargeJobTest.waitForBalance(wallet, "￥3.00");
		wallet.getWindow().getDecorView().findViewById(R.id.dashang_ll).performClick();
		final MyReceiveRedBagListActivity received = Robolectric.buildActivity(MyReceiveRedBagListActivity.class,
				shadowOf(wallet).getNextStartedActivity()).setup().get();
		// Exactly one card: the single reward received.
		ListView list = WalletJobTest.cards(received, 1);
		assertEquals("共1次", text(received, R.id.count));
		assertEquals("￥3.00", text(received, R.id.price));
		assertEquals("豆豆妈", WalletJobTest.text(WalletJobTest.row(list, 0), R.id.name));
		// The position is shifted past the header views so the click lands on the first reward
		// row.
		shadowOf(list).performItemClick(list.getHeaderViewsCount());
		MyReceiveRedBagDetailActivity detail = Robolectric.buildActivity(MyReceiveRedBagDetailActivity.class,
				shadowOf(received).getNextStartedActivity()).setup().get();
		assertEquals("￥3.00", text(detail, R.id.price));

		// nothing sent yet by this user
		received.findViewById(R.id.gotoredbag_tv).performClick();
		final MySendRedBagListActivity sent = Robolectric.buildActivity(MySendRedBagListActivity.class,
				shadowOf(received).getNextStartedActivity()).setup().get();
		// The sent list loads asynchronously, so its count is polled until it reads 共0次.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "共0次".equals(text(sent, R.id.count));
			}
		});
		assertEquals("发出的打赏", text(sent, R.id.name));
	}
}
