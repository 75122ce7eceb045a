/*
 * Provides the list helpers that the other wallet tests call, and tests the wallet overview. cards
 * waits until a PullToRefreshListView holds a given number of data rows, row builds one row's view
 * by data index, and text reads a TextView from a view. One test checks the balance, the four
 * cards and a coupon's detail screen. The other pays an order with the first coupon and then finds
 * it on the expired list, beside the no-special-price placeholder.
 */
package com.lordanix.pet.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lordanix.pet.MyCouponDetailActivity;
import com.lordanix.pet.MyExpireRedBagListActivity;
import com.lordanix.pet.MyRedBagListActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.model.InputPayVo;
import com.lordanix.pet.model.InputTicketVo;
import com.lordanix.pet.order.ShopSteps;
import com.lordanix.pet.util.Constants;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The wallet overview (我的钱包) with the balance, the coupons and special prices, and the used/expired ones. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobTest extends ShopSteps {

	/** The card list of a wallet screen, once it holds rows cards (placeholders included). */
	static ListView cards(Activity a, final int rows) throws Exception {
		final ListView list = ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The adapter's count includes header and footer views, so they are subtracted to
				// compare data rows only; the wait ends only on an exact match.
				return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == rows;
			}
		});
		return list;
	}

	static View row(ListView list, int n) {
		// Passing null gives the adapter no recycled view to reuse, and n is shifted past the
		// header views.
		return list.getAdapter().getView(list.getHeaderViewsCount() + n, null, list);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void theWalletShowsTheBalanceAndTheCardsAndOpensACoupon() throws Exception {
		registerAndLogIn("13909000601");
		// 12345 fen shows as ￥123.45.
		topUp(12345);
		MyRedBagListActivity wallet = Robolectric.buildActivity(MyRedBagListActivity.class).setup().get();
		RechargeJobTest.waitForBalance(wallet, "￥123.45");
		// the new user's two coupons, then the two special prices
		ListView list = cards(wallet, 4);
		assertEquals("我的红包", text(row(list, 0), R.id.coupetype_tv));
		// Row 2 starts the special-price section, so the coupons fill rows 0 and 1.
		assertEquals("我的特价", text(row(list, 2), R.id.coupetype_tv));
		assertEquals("未使用", text(row(list, 0), R.id.limintshop_tv));
		// The last card carries the 查看过期 link, which the other test clicks to open the expired
		// list.
		assertEquals("查看过期", text(row(list, 3), R.id.lastview));

		// Clicking the first data row, after the headers, opens that coupon's detail.
		shadowOf(list).performItemClick(list.getHeaderViewsCount());
		Intent open = shadowOf(wallet).getNextStartedActivity();
		assertEquals(MyCouponDetailActivity.class.getName(), open.getComponent().getClassName());
		MyCouponDetailActivity coupon = Robolectric.buildActivity(MyCouponDetailActivity.class, open).setup().get();
		assertEquals("新人红包", text(coupon.getWindow().getDecorView(), R.id.subject));
		assertEquals("满50可用", text(coupon.getWindow().getDecorView(), R.id.remark_youhui));
		assertEquals("未使用", text(coupon.getWindow().getDecorView(), R.id.status_tv));
	}

	@Test
	public void aCouponUsedOnAPaidOrderMovesToTheExpiredList() throws Exception {
		registerAndLogIn("13909000602");
		addAddress("张三");
		topUp(10000);
		setPayPassword("13909000602", "112233");
		InputTicketVo mine = new InputTicketVo();
		mine.setType(1);
		// The first entry of the type-1 list is the coupon spent below.
		String couponId = JSON.parseObject(post(Constants.REDBAGLIST, mine)).getJSONArray("datas").getJSONObject(0)
				.getString("id");
		InputPayVo pay = new InputPayVo();
		pay.setOrderId(createOrder("1002", 1, "0"));
		pay.setCardId(couponId);
		pay.setCardType("2");
		// The wallet part is 5900 fen; the coupon id and card type go with it in the same pay
		// call.
		pay.setRedPack(5900);
		pay.setPassword("112233");
		post(Constants.ORDER_PAY, pay);

		MyRedBagListActivity wallet = Robolectric.buildActivity(MyRedBagListActivity.class).setup().get();
		// After the coupon is spent the wallet shows three cards, one fewer than a new user's
		// four, and the 查看过期 link sits on row 2.
		ListView list = cards(wallet, 3);
		row(list, 2).findViewById(R.id.lastview).performClick();
		Intent expired = shadowOf(wallet).getNextStartedActivity();
		assertEquals(MyExpireRedBagListActivity.class.getName(), expired.getComponent().getClassName());

		MyExpireRedBagListActivity old = Robolectric.buildActivity(MyExpireRedBagListActivity.class, expired).setup().get();
		// the used coupon, then the "no special price" placeholder
		ListView used = cards(old, 2);
		// The spent coupon now reads 已使用.
		assertEquals("已使用", text(row(used, 0), R.id.limintshop_tv));
		assertEquals("您目前暂无特价权益", text(row(used, 1), R.id.content_nodata_tv));
	}
}
