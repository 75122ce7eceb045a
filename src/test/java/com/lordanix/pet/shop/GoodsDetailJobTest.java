/*
 * Opens the goods detail screen twice for the same goods id: first as a guest, then after logging
 * in. Each time the test checks where 立即购买 leads. open() builds the screen with a fixed store id
 * and waits until the name view is filled. For a logged-in user, the started intent carries a
 * CartOrder whose first line holds the goods id, a count of 1 and shop 6001.
 */
package com.lordanix.pet.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.lordanix.pet.AppTestCase;
import com.lordanix.pet.GoodDetailActivity;
import com.lordanix.pet.GoodsShoppingCartOrderActivity;
import com.lordanix.pet.LoginActivity;
import com.lordanix.pet.PetApplication;
import com.lordanix.pet.R;
import com.lordanix.pet.model.CartOrder;
import com.lordanix.pet.model.OrderGoods;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The goods detail shows the goods; 立即购买 asks a guest to log in, and takes a user to the order screen. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailJobTest extends AppTestCase {

	private static String text(GoodDetailActivity detail, int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	/**
	 * Both ids go in as string extras, and the name is waited on because it is empty right after
	 * setup.
	 */
	private static GoodDetailActivity open(String goodId) throws Exception {
		// as the mall home's goods cell (handlerEvent 16)
		final GoodDetailActivity detail = Robolectric.buildActivity(GoodDetailActivity.class,
				new Intent().putExtra("goodId", goodId).putExtra("storeId", "11224336")).setup().get();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(detail, R.id.good_name).length() > 0;
			}
		});
		return detail;
	}

	@Test
	public void aGuestLogsInThenBuysOne() throws Exception {
		// Clearing the static flag makes the first screen behave as if no one is logged in.
		PetApplication.isLogon = false;
		GoodDetailActivity detail = open("1003");
		assertEquals("牛肉粒狗零食 500g", text(detail, R.id.good_name));
		assertEquals("库存:300", text(detail, R.id.good_store));
		assertEquals("运费:8.00", text(detail, R.id.fee_price));
		assertEquals("萌宠生活馆（姑苏店）", text(detail, R.id.shop_name));
		detail.findViewById(R.id.to_buy).performClick();
		// For a guest, 立即购买 starts LoginActivity.
		assertEquals(LoginActivity.class.getName(),
				shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		registerAndLogIn("13904000501");
		// A new screen is opened after logging in, rather than reusing the guest one.
		detail = open("1003");
		detail.findViewById(R.id.to_buy).performClick();
		Intent order = shadowOf(detail).getNextStartedActivity();
		assertEquals(GoodsShoppingCartOrderActivity.class.getName(), order.getComponent().getClassName());
		CartOrder cart = (CartOrder) order.getSerializableExtra("order");
		// The order goes out with type 0 and post flag "2"; its goods line belongs to shop 6001,
		// not to the store id passed in the extra.
		assertEquals(0, cart.getType());
		assertEquals("2", cart.getPostFlag());
		OrderGoods goods = cart.getGoods().get(0);
		assertEquals("1003", goods.getGoodsId());
		assertEquals(1, goods.getCount());
		assertEquals("6001", goods.getShopId());
	}
}
