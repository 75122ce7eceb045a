/*
 * Covers paying for an order. checkOut buys one item through the goods detail and checkout
 * screens, optionally ticking the wallet, and returns the next screen's Intent. Cash goes to
 * PayWebViewActivity with a base64 HTML cashier page in its URL extra; returnLink pulls the page's
 * first href, which the tests follow when billing is set to paid. The wallet path goes through
 * InputWalletPwdActivity, whose result is fed back to the checkout by hand. Order status and
 * wallet balance are then read from the server, and the static billing flag is reset after each
 * test.
 */
package com.lordanix.pet.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lordanix.pet.ForgotPayPasswordActivity;
import com.lordanix.pet.GoodsShoppingCartOrderActivity;
import com.lordanix.pet.InputWalletPwdActivity;
import com.lordanix.pet.OrderConfirmNewPayActivity;
import com.lordanix.pet.PaySuccessActivity;
import com.lordanix.pet.PayWebViewActivity;
import com.lordanix.pet.R;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.WalletApi;

/** Pay for the order — Alipay WAP through the billing stand-in, the wallet balance with the pay password, or both. */
@RunWith(RobolectricTestRunner.class)
public class PayJobTest extends ShopSteps {

	@After
	public void billingAnswersUnpaid() {
		// WalletApi.cashPaymentSucceeds is static, so each test starts from unpaid billing.
		WalletApi.cashPaymentSucceeds = false;
	}

	/** Checks out one goods item and returns the Intent of the screen that comes after 提交订单. */
	static Intent checkOut(String goodId, boolean wallet) throws Exception {
		// buy returns only once the checkout screen has its coupon row showing and its requests
		// have settled.
		GoodsShoppingCartOrderActivity checkout = buy(goodId);
		if (wallet) {
			// Ticking the wallet before submitting sends the payment down the pay-password path.
			checkout.findViewById(R.id.wallet_check).performClick();
		}
		checkout.findViewById(R.id.submit).performClick();
		return next(checkout);
	}

	/** The cashier page's link back to the shop, as the user would follow it. */
	static String returnLink(String cashierUrl) {
		// Takes everything after "base64," (7 characters, hence +7), decodes it, and reads the
		// bytes as UTF-8 HTML.
		String html = new String(Base64.getDecoder().decode(cashierUrl.substring(cashierUrl.indexOf("base64,") + 7)),
				StandardCharsets.UTF_8);
		int at = html.indexOf("href=\"");
		// +6 skips the 6 characters of href=" so the substring runs up to the closing quote. If
		// the page has no href, the result is null.
		return at < 0 ? null : html.substring(at + 6, html.indexOf('"', at + 6));
	}

	@Test
	public void alipayGoesToTheCashierAndTheOrderStaysUnpaid() throws Exception {
		registerAndLogIn("13909000101");
		addAddress("张三");
		Intent confirm = checkOut("1002", false);
		OrderConfirmNewPayActivity pay = Robolectric.buildActivity(OrderConfirmNewPayActivity.class, confirm).setup().get();
		assertEquals("￥69.00", ((TextView) pay.findViewById(R.id.commit_pay_price)).getText().toString());

		pay.findViewById(R.id.btn_submit).performClick();
		Intent web = next(pay);
		assertEquals(PayWebViewActivity.class.getName(), web.getComponent().getClassName());
		PayWebViewActivity page = Robolectric.buildActivity(PayWebViewActivity.class, web).setup().get();
		// While billing answers unpaid, the cashier page carries no link back, so the user has
		// nowhere to go and the page stays open.
		assertEquals(null, returnLink(web.getStringExtra("URL")));
		assertTrue(!page.isFinishing());
		// Status "1" means the order is still unpaid.
		assertEquals("1", order(confirm.getStringExtra("orderId")).getString("status"));
	}

	@Test
	public void aPaidCashierLeadsToTheSuccessUrlAndThePaySuccessScreen() throws Exception {
		registerAndLogIn("13909000102");
		addAddress("张三");
		Intent confirm = checkOut("1002", false);
		OrderConfirmNewPayActivity pay = Robolectric.buildActivity(OrderConfirmNewPayActivity.class, confirm).setup().get();
		WalletApi.cashPaymentSucceeds = true;
		pay.findViewById(R.id.btn_submit).performClick();
		Intent web = next(pay);

		PayWebViewActivity page = Robolectric.buildActivity(PayWebViewActivity.class, web).setup().get();
		WebView view = (WebView) page.findViewById(R.id.webview);
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, returnLink(web.getStringExtra("URL")));
		Intent success = shadowOf(page).getNextStartedActivity();
		// The target is resolved through the package manager rather than read from getComponent,
		// so the check holds whether the Intent names the class or only an action.
		assertEquals(PaySuccessActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(success, 0).activityInfo.name);
		assertTrue(page.isFinishing());
		JSONObject order = order(confirm.getStringExtra("orderId"));
		assertEquals("2", order.getString("status"));
		// The second entry in the order's payments holds the cash part, 6900 fen.
		assertEquals(6900, order.getJSONArray("payments").getJSONObject(1).getLongValue("amount"));
	}

	@Test
	public void theWalletPaysTheWholeOrderWithThePayPassword() throws Exception {
		registerAndLogIn("13909000103");
		addAddress("张三");
		// 10000 fen covers item 1001 at ￥89.00 in full, so the wallet fee is -89.00 and the cash
		// total is ￥0.00.
		topUp(10000);
		setPayPassword("13909000103", "135790");
		GoodsShoppingCartOrderActivity checkout = buy("1001");
		checkout.findViewById(R.id.wallet_check).performClick();
		assertEquals("-89.00", ((TextView) checkout.findViewById(R.id.wallet_fee)).getText().toString());
		assertEquals("￥0.00", ((TextView) checkout.findViewById(R.id.total_price)).getText().toString());
		checkout.findViewById(R.id.submit).performClick();
		Intent ask = next(checkout);
		assertEquals(InputWalletPwdActivity.class.getName(), ask.getComponent().getClassName());

		final InputWalletPwdActivity pwd = Robolectric.buildActivity(InputWalletPwdActivity.class, ask).setup().get();
		assertEquals("￥89.00", ((TextView) pwd.findViewById(R.id.mymoney_tv)).getText().toString());
		// A wrong password is tried first; the screen must stay open and show 支付密码错误 before the
		// right one is typed.
		type(pwd, R.id.password_gpv, "123456");
		pwd.findViewById(R.id.yes_btn).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "支付密码错误".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		type(pwd, R.id.password_gpv, "135790");
		pwd.findViewById(R.id.yes_btn).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return pwd.isFinishing();
			}
		});
		// Robolectric does not deliver results between built activities, so the password screen's
		// result is handed to the checkout here.
		shadowOf(checkout).receiveResult(ask, shadowOf(pwd).getResultCode(), shadowOf(pwd).getResultIntent());
		Intent success = next(checkout);
		assertEquals("com.lordanix.pet.pay_success", success.getAction());
		assertEquals("2", order(success.getStringExtra("orderId")).getString("status"));
		// 10000 - 8900 = 1100 fen left in the wallet.
		assertEquals(1100, balance());
	}

	@Test
	public void walletPlusUnpaidCashTakesNothingFromTheWallet() throws Exception {
		registerAndLogIn("13909000104");
		addAddress("张三");
		// 5000 fen covers only part of ￥89.00, leaving ￥39.00 (3900 fen) to be paid in cash.
		topUp(5000);
		setPayPassword("13909000104", "135790");
		GoodsShoppingCartOrderActivity checkout = buy("1001");
		checkout.findViewById(R.id.wallet_check).performClick();
		assertEquals("￥39.00", ((TextView) checkout.findViewById(R.id.total_price)).getText().toString());
		checkout.findViewById(R.id.submit).performClick();
		Intent ask = next(checkout);
		final InputWalletPwdActivity pwd = Robolectric.buildActivity(InputWalletPwdActivity.class, ask).setup().get();
		type(pwd, R.id.password_gpv, "135790");
		pwd.findViewById(R.id.yes_btn).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return pwd.isFinishing();
			}
		});
		shadowOf(checkout).receiveResult(ask, shadowOf(pwd).getResultCode(), shadowOf(pwd).getResultIntent());
		Intent confirm = next(checkout);
		assertEquals(3900, confirm.getLongExtra("totalPayMoney", 0));

		OrderConfirmNewPayActivity pay = Robolectric.buildActivity(OrderConfirmNewPayActivity.class, confirm).setup().get();
		pay.findViewById(R.id.btn_submit).performClick();
		assertEquals(PayWebViewActivity.class.getName(), next(pay).getComponent().getClassName());
		assertEquals("1", order(confirm.getStringExtra("orderId")).getString("status"));
		// While the cash part is unpaid, the order stays at status "1" and the wallet keeps its
		// full 5000 fen.
		assertEquals(5000, balance());
	}

	@Test
	public void weChatPayIsRefusedAndAMissingPayPasswordIsAskedFor() throws Exception {
		registerAndLogIn("13909000105");
		addAddress("张三");
		Intent confirm = checkOut("1002", false);
		OrderConfirmNewPayActivity pay = Robolectric.buildActivity(OrderConfirmNewPayActivity.class, confirm).setup().get();
		pay.findViewById(R.id.pay_weixin_ll).performClick();
		pay.findViewById(R.id.btn_submit).performClick();
		assertEquals("暂未开通微信支付，请更换支付方式", ShadowToast.getTextOfLatestToast());
		// Choosing WeChat and submitting only shows a toast; no screen is started.
		assertEquals(null, shadowOf(pay).getNextStartedActivity());

		topUp(1000);
		// With a balance but no pay password set, submitting with the wallet ticked leads to
		// ForgotPayPasswordActivity instead of the password entry.
		Intent set = checkOut("1002", true);
		assertEquals(ForgotPayPasswordActivity.class.getName(), set.getComponent().getClassName());
	}
}
