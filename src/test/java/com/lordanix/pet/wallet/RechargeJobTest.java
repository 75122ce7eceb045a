/*
 * Tests the top-up flow and provides helpers that the other wallet tests reuse. balanceShown reads
 * the wallet header, waitForBalance polls it, and topUpFrom drives the wallet through
 * RechargeActivity and PayWebViewActivity and back. Whether a charge counts as paid depends on the
 * static WalletApi.cashPaymentSucceeds flag. One test sets that flag, and the @After method resets
 * it so later tests start unpaid. The second test covers amount checks and the confirmation dialog
 * on leaving.
 */
package com.lordanix.pet.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lordanix.pet.MyRedBagListActivity;
import com.lordanix.pet.PayWebViewActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.RechargeActivity;
import com.lordanix.pet.order.ShopSteps;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.WalletApi;

/** Top up the wallet (钱包充值) through the cash billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RechargeJobTest extends ShopSteps {

	@After
	public void billingAnswersUnpaid() {
		// The flag is static and outlives a test, so it is reset after each one; left true, later
		// top-ups in other tests would succeed too.
		WalletApi.cashPaymentSucceeds = false;
	}

	/** The balance in the wallet's header, null until the header is in. */
	static String balanceShown(MyRedBagListActivity wallet) {
		TextView money = (TextView) wallet.getWindow().getDecorView().findViewById(R.id.money_tv);
		// Returns null instead of throwing while the header view is not there yet, so pollers can
		// keep waiting.
		return money == null ? null : money.getText().toString();
	}

	/** 充值 from the wallet, the amount, the cashier page and back to the wallet. */
	static void topUpFrom(final MyRedBagListActivity wallet, String yuan) throws Exception {
		wallet.getWindow().getDecorView().findViewById(R.id.chongzhi_ll).performClick();
		// Robolectric records started activities without launching them, so each step's intent is
		// taken and built by hand.
		Intent open = shadowOf(wallet).getNextStartedActivity();
		RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, open).setup().get();
		((EditText) recharge.findViewById(R.id.money_et)).setText(yuan);
		recharge.findViewById(R.id.btn_submit).performClick();
		Intent cashier = next(recharge);
		PayWebViewActivity page = Robolectric.buildActivity(PayWebViewActivity.class, cashier).setup().get();
		// The cashier page's return button finishes it; the result is then handed back by hand.
		page.findViewById(R.id.btn_return).performClick();
		assertTrue(page.isFinishing());
		// The result is always RESULT_CANCELED here, yet the paid top-up still raises the balance,
		// so the outcome is not carried by this result code.
		shadowOf(recharge).receiveResult(cashier, Activity.RESULT_CANCELED, null);
		assertTrue(recharge.isFinishing());
		// RechargeActivity's own result code is forwarded to the wallet, whose shown balance
		// callers then wait on.
		shadowOf(wallet).receiveResult(open, shadowOf(recharge).getResultCode(), null);
	}

	static void waitForBalance(final MyRedBagListActivity wallet, final String shown) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shown.equals(balanceShown(wallet));
			}
		});
	}

	@Test
	public void anUnpaidChargeLeavesTheBalanceAndAPaidOneAddsToIt() throws Exception {
		registerAndLogIn("13909000701");
		MyRedBagListActivity wallet = Robolectric.buildActivity(MyRedBagListActivity.class).setup().get();
		waitForBalance(wallet, "￥0.00");
		topUpFrom(wallet, "50");
		// balance() reads fen, and the unpaid charge left it at 0.
		assertEquals(0, balance());
		WalletApi.cashPaymentSucceeds = true;
		topUpFrom(wallet, "50");
		// Only the paid charge moves the shown balance, to ￥50.00.
		waitForBalance(wallet, "￥50.00");
	}

	@Test
	public void theAmountIsCheckedAndLeavingAsksFirst() throws Exception {
		registerAndLogIn("13909000702");
		RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
		// An empty amount is refused first, then 0 is refused with another message, and neither
		// starts the cashier.
		recharge.findViewById(R.id.btn_submit).performClick();
		assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
		((EditText) recharge.findViewById(R.id.money_et)).setText("0");
		recharge.findViewById(R.id.btn_submit).performClick();
		assertEquals("请输入正确充值金额", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(recharge).getNextStartedActivity());

		// the back key stops at the question, as 返回 does
		recharge.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Both halves of the key press are sent, as a real press would give.
		recharge.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// The screen stays open while the question is shown; only yes_tv finishes it.
		assertFalse(recharge.isFinishing());
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		ask.findViewById(R.id.yes_tv).performClick();
		assertTrue(recharge.isFinishing());
	}
}
