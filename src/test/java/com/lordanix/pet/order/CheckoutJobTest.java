/*
 * Checks the single-item checkout screen: the default address and total it shows, the invoice
 * screen, postage versus self-pickup, a coupon versus the new-user special price, the
 * missing-address path, and the quantity dialog with the note-length limit. Each case opens a
 * checkout through buy, clicks submit and reads the Intent of the pay screen it starts. In that
 * Intent, totalPayMoney is in fen (89.00 yuan gives 8900). Where an order was created, order
 * fetches it so the stored fields can be checked. Sub-screens are built from the Intents the
 * checkout starts, and their results are passed back with receiveResult.
 */
package com.lordanix.pet.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lordanix.pet.AddressListActivity;
import com.lordanix.pet.B2CBillEditActivity;
import com.lordanix.pet.ChooseCouponListActivity;
import com.lordanix.pet.GoodsShoppingCartOrderActivity;
import com.lordanix.pet.OrderConfirmNewPayActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.model.InputPayVo;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Check out one item from the goods detail (GoodsShoppingCartOrderActivity), with an invoice, and create the order. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutJobTest extends ShopSteps {

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Waits for the order the submit creates; returns the pay screen's Intent. */
	private static Intent submit(final GoodsShoppingCartOrderActivity checkout) throws Exception {
		checkout.findViewById(R.id.submit).performClick();
		// A one-element array lets the anonymous Callable store the Intent it finds, because a
		// local variable it captures must be final.
		final Intent[] next = new Intent[1];
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// getNextStartedActivity removes what it returns, so the Intent is kept at the
				// moment it appears instead of being fetched again after the wait.
				next[0] = shadowOf(checkout).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	@Test
	public void theDefaultAddressIsUsedAndTheOrderIsCreated() throws Exception {
		registerAndLogIn("13909000001");
		addAddress("张三");
		GoodsShoppingCartOrderActivity checkout = buy("1001");
		// Because an address was added, it is shown on the checkout without any selection.
		assertEquals("收 货 人：张三", text(checkout, R.id.consignee_name));
		assertEquals("￥89.00", text(checkout, R.id.total_price));

		((EditText) checkout.findViewById(R.id.input_note)).setText("工作日送货");
		checkout.findViewById(R.id.use_invoice).performClick();
		Intent invoice = shadowOf(checkout).getNextStartedActivity();
		// as on a device, Spinner.setSelection reports only a changed selection
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		B2CBillEditActivity bill;
		try {
			bill = Robolectric.buildActivity(B2CBillEditActivity.class, invoice).setup().get();
		} finally {
			// Cleared right after setup, so only the creation of this screen uses the real spinner
			// behaviour.
			System.clearProperty("robolectric.useRealSpinnerSelection");
		}
		bill.findViewById(R.id.bill_submit).performClick();
		// Submitting an empty invoice is rejected with a toast, and a second submit follows once
		// text is entered.
		assertEquals("发票信息为空", ShadowToast.getTextOfLatestToast());
		((EditText) bill.findViewById(R.id.bill_detail)).setText("宠物有限公司");
		bill.findViewById(R.id.bill_submit).performClick();
		// Whatever result code and data the invoice screen set are passed to the checkout
		// unchanged.
		shadowOf(checkout).receiveResult(invoice, shadowOf(bill).getResultCode(), shadowOf(bill).getResultIntent());
		Intent pay = submit(checkout);
		assertEquals(OrderConfirmNewPayActivity.class.getName(), pay.getComponent().getClassName());
		// The displayed ￥89.00 becomes 8900 fen.
		assertEquals(8900, pay.getLongExtra("totalPayMoney", 0));
		JSONObject order = order(pay.getStringExtra("orderId"));
		assertEquals("1", order.getString("status"));
		assertEquals("张三", order.getString("deliveryName"));
		assertEquals("工作日送货", order.getString("remark"));
		// The stored subject is the entered text followed by " - 单位".
		assertEquals("宠物有限公司 - 单位", order.getString("invoiceSubject"));
	}

	/** The checkout of goodId once the postage to the default address is in. */
	private static GoodsShoppingCartOrderActivity buyWithPostage(String goodId, final String postage) throws Exception {
		final GoodsShoppingCartOrderActivity checkout = buy(goodId);
		// The postage arrives after the screen opens, so callers wait for the expected fee text
		// before they read totals.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return postage.equals(text(checkout, R.id.post_fee));
			}
		});
		return checkout;
	}

	@Test
	public void thePostageIsPaidForDeliveryAndDroppedForPickup() throws Exception {
		registerAndLogIn("13909000005");
		addAddress("赵六");
		GoodsShoppingCartOrderActivity checkout = buyWithPostage("1003", "+8.00");
		// 29.90 for the goods plus 8.00 postage gives 37.90, which is 3790 fen on the pay Intent.
		assertEquals("￥37.90", text(checkout, R.id.total_price));
		Intent pay = submit(checkout);
		assertEquals(3790, pay.getLongExtra("totalPayMoney", 0));
		assertEquals(3790, ((InputPayVo) pay.getSerializableExtra("vo")).getOrderAmount());

		// A new checkout of the same good, since the first one has already been submitted.
		checkout = buyWithPostage("1003", "+8.00");
		checkout.findViewById(R.id.consignee_info).performClick();
		Intent list = shadowOf(checkout).getNextStartedActivity();
		// A result of RESULT_CANCELED carrying ziti=true switches the checkout to pickup and drops
		// the postage: 37.90 − 8.00 = 29.90.
		shadowOf(checkout).receiveResult(list, android.app.Activity.RESULT_CANCELED, new Intent().putExtra("ziti", true));
		assertEquals("￥29.90", text(checkout, R.id.total_price));
		pay = submit(checkout);
		assertEquals(2990, pay.getLongExtra("totalPayMoney", 0));
		assertEquals(2990, ((InputPayVo) pay.getSerializableExtra("vo")).getOrderAmount());
	}

	@Test
	public void aChosenCouponLowersTheTotalAndCannotGoWithTheSpecialPrice() throws Exception {
		registerAndLogIn("13909000002");
		addAddress("李四");
		GoodsShoppingCartOrderActivity checkout = buy("1001");
		// the new user's special price for 1001 is offered first
		assertEquals("(59.00元特价券)", text(checkout, R.id.special_quantity_available));

		checkout.findViewById(R.id.use_gift).performClick();
		Intent choose = shadowOf(checkout).getNextStartedActivity();
		assertEquals(ChooseCouponListActivity.class.getName(), choose.getComponent().getClassName());
		// the biggest coupon (10 yuan off 50) comes first and is preselected
		ChooseCouponListActivity coupons = Robolectric.buildActivity(ChooseCouponListActivity.class, choose).setup().get();
		assertEquals("选中1张，优惠金额10.00元", text(coupons, R.id.dis_text));
		coupons.findViewById(R.id.use_btn).performClick();
		shadowOf(checkout).receiveResult(choose, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
		assertEquals("已优惠10.00元", text(checkout, R.id.gift_used));
		// 89.00 minus the 10.00 coupon gives 79.00.
		assertEquals("￥79.00", text(checkout, R.id.total_price));

		checkout.findViewById(R.id.special_gift_used).performClick();
		checkout.findViewById(R.id.submit).performClick();
		// With both the coupon and the special price selected, submit refuses and shows a toast.
		assertEquals("优惠券和特价券只能选择一个哦", ShadowToast.getTextOfLatestToast());

		// giving the coupon up again (deselect, back, 是) leaves the special price alone: 89 -> 59
		checkout.findViewById(R.id.use_gift).performClick();
		choose = shadowOf(checkout).getNextStartedActivity();
		coupons = Robolectric.buildActivity(ChooseCouponListActivity.class, choose).setup().get();
		// Position 1 is the preselected coupon, so clicking it deselects it.
		shadowOf(((PullToRefreshListView) coupons.findViewById(R.id.listview)).getRefreshableView()).performItemClick(1);
		coupons.onBackPressed();
		// Confirms the dialog that leaving the coupon screen raises; idling the looper then lets
		// the screen set its result before the result is read.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		shadowOf(checkout).receiveResult(choose, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
		// With the coupon gone, the special price stays selected: 59.00 instead of 89.00.
		assertEquals("￥59.00", text(checkout, R.id.total_price));
		Intent pay = submit(checkout);
		assertEquals(5900, pay.getLongExtra("totalPayMoney", 0));
	}

	@Test
	public void withoutAnAddressItAsksForOneAndOffersPickupWhenTheGoodsAllowIt() throws Exception {
		registerAndLogIn("13909000003");
		GoodsShoppingCartOrderActivity checkout = buy("1003");
		checkout.findViewById(R.id.submit).performClick();
		// With no address and no pickup chosen, submit only shows a toast.
		assertEquals("请填写收货地址", ShadowToast.getTextOfLatestToast());

		checkout.findViewById(R.id.consignee_info).performClick();
		Intent list = shadowOf(checkout).getNextStartedActivity();
		assertEquals(AddressListActivity.class.getName(), list.getComponent().getClassName());
		// This good allows pickup, so the address list is told to offer it.
		assertEquals(true, list.getBooleanExtra("supportZiTi", false));
		shadowOf(checkout).receiveResult(list, android.app.Activity.RESULT_CANCELED, new Intent().putExtra("ziti", true));
		assertEquals("收货信息：用户自取", text(checkout, R.id.add_consignee_info));

		Intent pay = submit(checkout);
		// Pickup adds no postage, so the order costs only the goods' 29.90.
		assertEquals(2990, pay.getLongExtra("totalPayMoney", 0));
		assertEquals("用户自取", order(pay.getStringExtra("orderId")).getString("address"));
	}

	@Test
	public void theQuantityDialogChangesTheCountAndTheTotal() throws Exception {
		registerAndLogIn("13909000004");
		addAddress("王五");
		GoodsShoppingCartOrderActivity checkout = buy("1002");
		checkout.findViewById(R.id.shopping_create_order_item_edit_btn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.num)).setText("3");
		dialog.findViewById(R.id.goods_confirm_btn).performClick();
		settle();
		// Three items come to 207.00, which is 69.00 each.
		assertEquals("￥207.00", text(checkout, R.id.total_price));
		assertEquals("X3", text(checkout, R.id.shopping_create_order_item_num));

		((EditText) checkout.findViewById(R.id.input_note)).setText(new String(new char[121]).replace('\0', '备'));
		checkout.findViewById(R.id.submit).performClick();
		assertEquals("备注不能超过120个字", ShadowToast.getTextOfLatestToast());
		// The rejected note means no pay screen was started.
		assertNull(shadowOf(checkout).getNextStartedActivity());
	}
}
