/*
 * Tests the order detail screen. The open helper builds UserMallDetailActivity from an Intent
 * carrying ID and TYPE, then waits until the status line starts with "交易状态", which shows the
 * detail answer has been bound. One test cancels a pending order through the confirm dialog.
 * Another continues paying through the confirm and cashier screens and lands back on the paid
 * detail. A third pays from the wallet on the server and counts the verification codes.
 * WalletApi.cashPaymentSucceeds is static and shared by every test, so it is reset after each one.
 */
package com.lordanix.pet.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordanix.pet.OrderConfirmNewPayActivity;
import com.lordanix.pet.PaySuccessActivity;
import com.lordanix.pet.PayWebViewActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.UserMallDetailActivity;
import com.lordanix.pet.model.InputPayVo;
import com.lordanix.pet.util.Constants;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.WalletApi;

/** The order detail — continue paying a pending order, or cancel it. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailJobTest extends ShopSteps {

	@After
	public void billingAnswersUnpaid() {
		// Without this reset, a test that switched billing to paid would leave later tests in the
		// same JVM seeing cash payments succeed.
		WalletApi.cashPaymentSucceeds = false;
	}

	static String text(Activity a, int id) {
		// The view with this id must be a TextView.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Opens the detail as the order list and the pay-success screen do, once the detail is in. */
	static UserMallDetailActivity open(Intent intent) throws Exception {
		final UserMallDetailActivity detail = Robolectric.buildActivity(UserMallDetailActivity.class, intent).setup().get();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Before the answer arrives, the status view holds only its layout text; the
				// "交易状态" prefix appears once the order has been bound.
				return text(detail, R.id.order_status).startsWith("交易状态");
			}
		});
		return detail;
	}

	@Test
	public void aPendingOrderIsCancelledAfterConfirming() throws Exception {
		registerAndLogIn("13909000501");
		addAddress("张三");
		String id = createOrder("1002", 1, "0");
		final UserMallDetailActivity detail = open(new Intent().putExtra("ID", id).putExtra("TYPE", "0"));
		assertEquals("交易状态：待付款", text(detail, R.id.order_status));
		// One 1002 item comes to ￥69.00, the same 6900 fen the confirm screen is handed in the
		// next test.
		assertEquals("待付金额：￥69.00", text(detail, R.id.real_pay));
		assertEquals("收货人：张三", text(detail, R.id.consignee_name));
		// A pending order shows the continue-pay bar; the paid order in the next test has it GONE.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.continue_pay_view).getVisibility());

		detail.findViewById(R.id.cancel_order).performClick();
		// The cancel button opens a confirm dialog, and nothing is sent until yes_tv is pressed.
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		ask.findViewById(R.id.yes_tv).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The screen finishes only after the server has answered the cancel request.
				return detail.isFinishing();
			}
		});
		assertEquals("取消订单成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		// The server reports a cancelled order with status "5", an unpaid one with "1" and a paid
		// one with "2".
		assertEquals("5", order(id).getString("status"));
	}

	@Test
	public void continuingToPayLeadsBackToThePaidGoodsOrder() throws Exception {
		registerAndLogIn("13909000502");
		addAddress("张三");
		String id = createOrder("1002", 1, "0");
		UserMallDetailActivity detail = open(new Intent().putExtra("ID", id).putExtra("TYPE", "0"));
		detail.findViewById(R.id.pay_order).performClick();
		Intent confirm = shadowOf(detail).getNextStartedActivity();
		assertEquals(OrderConfirmNewPayActivity.class.getName(), confirm.getComponent().getClassName());
		// Amounts travel in fen: 6900 is ￥69.00.
		assertEquals(6900, confirm.getLongExtra("totalPayMoney", 0));
		assertEquals(6900, ((InputPayVo) confirm.getSerializableExtra("vo")).getOrderAmount());

		OrderConfirmNewPayActivity pay = Robolectric.buildActivity(OrderConfirmNewPayActivity.class, confirm).setup().get();
		// Billing is switched to paid only after the confirm screen is built, so that the cashier
		// link followed below reports success.
		WalletApi.cashPaymentSucceeds = true;
		pay.findViewById(R.id.btn_submit).performClick();
		Intent web = next(pay);
		PayWebViewActivity page = Robolectric.buildActivity(PayWebViewActivity.class, web).setup().get();
		WebView view = (WebView) page.findViewById(R.id.webview);
		// The same returnLink helper PayJobTest uses pulls the link out of the cashier page.
		// Following it through the WebViewClient starts the pay-success screen.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, PayJobTest.returnLink(web.getStringExtra("URL")));

		PaySuccessActivity success = Robolectric.buildActivity(PaySuccessActivity.class,
				shadowOf(page).getNextStartedActivity()).setup().get();
		success.findViewById(R.id.order_view).performClick();
		// The detail is opened from the Intent the success screen starts, just as a user would
		// reach it.
		UserMallDetailActivity paid = open(shadowOf(success).getNextStartedActivity());
		assertEquals("商品信息", text(paid, R.id.order_type));
		assertEquals("交易状态：已付款", text(paid, R.id.order_status));
		assertEquals("实付金额：￥69.00", text(paid, R.id.real_pay));
		assertEquals(View.GONE, paid.findViewById(R.id.continue_pay_view).getVisibility());
	}

	@Test
	public void aPaidServiceOrderShowsOneVerificationCodeEach() throws Exception {
		registerAndLogIn("13909000503");
		// 20000 fen in the wallet covers the order: two 3001 items at 4000 fen each make 8000,
		// shown as "零钱支付：￥80.00". redPack equals orderAmount, so the wallet pays the whole order.
		topUp(20000);
		setPayPassword("13909000503", "246810");
		String id = createOrder("3001", 2, "60");
		InputPayVo vo = new InputPayVo();
		vo.setOrderId(id);
		vo.setRedPack(8000);
		vo.setPassword("246810");
		vo.setOrderAmount(8000);
		post(Constants.ORDER_PAY, vo);

		UserMallDetailActivity detail = open(new Intent().putExtra("ID", id).putExtra("TYPE", "60"));
		assertEquals("服务信息", text(detail, R.id.order_type));
		assertEquals("零钱支付：￥80.00", text(detail, R.id.redbag_pay));
		LinearLayout codes = (LinearLayout) detail.findViewById(R.id.ticket_id);
		// Each of the two service items gets its own row; the second reads "2 验证码：" followed by
		// ten digits.
		assertEquals(2, codes.getChildCount());
		assertTrue(((TextView) codes.getChildAt(1).findViewById(R.id.ticket_id)).getText().toString()
				.matches("2 验证码：\\d{10}"));
	}
}
