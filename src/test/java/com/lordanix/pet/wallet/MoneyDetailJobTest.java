/*
 * Builds wallet history through the ShopSteps helpers, then opens MyMoneyDetail and reads its rows
 * with WalletJobTest's cards, row and text helpers. One test checks that a top-up and a
 * wallet-paid order appear newest first with signed amounts. The other adds eleven top-ups and
 * pulls up twice, to see the second page and then the end-of-data toast.
 */
package com.lordanix.pet.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.lordanix.pet.MyMoneyDetail;
import com.lordanix.pet.MyRedBagListActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.model.InputPayVo;
import com.lordanix.pet.order.ShopSteps;
import com.lordanix.pet.util.Constants;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The income/expense history (收支明细) of the wallet. */
@RunWith(RobolectricTestRunner.class)
public class MoneyDetailJobTest extends ShopSteps {

	@Test
	public void aTopUpAndAWalletPaymentAreListedNewestFirst() throws Exception {
		registerAndLogIn("13909000801");
		addAddress("张三");
		// topUp takes fen: 10000 is 100.00 yuan, later listed as +100.00.
		topUp(10000);
		setPayPassword("13909000801", "123123");
		InputPayVo pay = new InputPayVo();
		pay.setOrderId(createOrder("1002", 1, "0"));
		// 6900 fen pays 69.00 from the wallet, so 100.00 − 69.00 leaves the ￥31.00 waited for
		// below.
		pay.setRedPack(6900);
		pay.setPassword("123123");
		post(Constants.ORDER_PAY, pay);

		MyRedBagListActivity wallet = Robolectric.buildActivity(MyRedBagListActivity.class).setup().get();
		RechargeJobTest.waitForBalance(wallet, "￥31.00");
		wallet.getWindow().getDecorView().findViewById(R.id.mymoneydetail_ll).performClick();
		Intent open = shadowOf(wallet).getNextStartedActivity();
		MyMoneyDetail history = Robolectric.buildActivity(MyMoneyDetail.class, open).setup().get();
		// Exactly two rows are expected: the payment, being newer, comes first and the top-up
		// second.
		ListView list = WalletJobTest.cards(history, 2);
		assertEquals("消费", WalletJobTest.text(WalletJobTest.row(list, 0), R.id.money_type_tv));
		assertEquals("-69.00", WalletJobTest.text(WalletJobTest.row(list, 0), R.id.price_tv));
		assertEquals("充值", WalletJobTest.text(WalletJobTest.row(list, 1), R.id.money_type_tv));
		assertEquals("+100.00", WalletJobTest.text(WalletJobTest.row(list, 1), R.id.price_tv));
	}

	@Test
	public void pullingUpLoadsTheNextPageOfTenThenSaysThereIsNoMore() throws Exception {
		registerAndLogIn("13909000802");
		for (int i = 1; i <= 11; i++) {
			// Amounts of 1.00 to 11.00 yuan are all distinct, so the row order can be read from
			// the price.
			topUp(100 * i);
		}
		final MyMoneyDetail history = Robolectric.buildActivity(MyMoneyDetail.class).setup().get();
		// The first page holds ten rows, newest first, so row 0 is the 11.00 top-up.
		ListView list = WalletJobTest.cards(history, 10);
		assertEquals("+11.00", WalletJobTest.text(WalletJobTest.row(list, 0), R.id.price_tv));
		// The pull-up listener is called directly with a null view to fetch the next page.
		history.onPullUpToRefreshListener(null);
		WalletJobTest.cards(history, 11);
		// The eleventh row, at index 10, is the first top-up of 1.00.
		assertEquals("+1.00", WalletJobTest.text(WalletJobTest.row(list, 10), R.id.price_tv));
		// A third page has nothing left, which shows only as a toast.
		history.onPullUpToRefreshListener(null);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "没有更多数据了".equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}
}
