/*
 * Logs in a new user, saves a location, opens service 3001 with module 2, and waits until the buy
 * button is enabled as the sign that the detail has loaded. It then checks the name, the booking
 * rule, the shop row and its distance. Next it follows the one other service to its own detail
 * intent. Last, it checks the order intent that the buy button records.
 */
package com.lordanix.pet.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordanix.pet.AppTestCase;
import com.lordanix.pet.GoodsShoppingCartOrderActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.ServiceDetailsActivity;
import com.lordanix.pet.model.CartOrder;
import com.lordanix.pet.util.PreferenceUtil;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A store service shows its price, booking rule, shop and the shop's other service; 立即购买 orders it as type 60. */
@RunWith(RobolectricTestRunner.class)
public class ServiceDetailJobTest extends AppTestCase {

	private static String text(ServiceDetailsActivity detail, int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	@Test
	public void aServiceShowsItsShopAndIsOrdered() throws Exception {
		// The user logs in before the detail screen is built, so the later buy click runs for a
		// logged-in account.
		registerAndLogIn("13904000601");
		// the home screen saved where the user is (姑苏区)
		PreferenceUtil.saveValue(RuntimeEnvironment.getApplication(), "store_alliance", "MAP_DIM", "31.299");
		PreferenceUtil.saveValue(RuntimeEnvironment.getApplication(), "store_alliance", "MAP_LONG", "120.585");
		// as a service cell of the service shops list
		final ServiceDetailsActivity detail = Robolectric.buildActivity(ServiceDetailsActivity.class,
				new Intent().putExtra("id", "3001").putExtra("module", "2")).setup().get();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The buy button being enabled is the condition polled to know that the detail
				// data has arrived.
				return detail.findViewById(R.id.to_buy).isEnabled();
			}
		});
		assertEquals("小型犬洗澡", text(detail, R.id.group_purchase_name));
		assertEquals("需提前预约", text(detail, R.id.reservation));
		LinearLayout shops = (LinearLayout) detail.findViewById(R.id.shop_container);
		assertEquals("萌宠生活馆（姑苏店）", ((TextView) shops.findViewById(R.id.name)).getText().toString());
		// Only the prefix is checked, so the decimals of the computed distance do not matter.
		assertTrue(((TextView) shops.findViewById(R.id.distance)).getText().toString().startsWith("约3."));

		// the shop's other service opens in its place
		LinearLayout others = (LinearLayout) detail.findViewById(R.id.other_group_purchase);
		// Exactly one child, because the shop's list leaves out service 3001, which is already on
		// screen.
		assertEquals(1, others.getChildCount());
		assertEquals("猫咪洗护套餐", ((TextView) others.getChildAt(0).findViewById(R.id.name)).getText().toString());
		others.getChildAt(0).performClick();
		Intent other = shadowOf(detail).getNextStartedActivity();
		assertEquals(ServiceDetailsActivity.class.getName(), other.getComponent().getClassName());
		assertEquals("3002", other.getStringExtra("id"));

		// The buy click records an order intent and does not open the order screen.
		detail.findViewById(R.id.to_buy).performClick();
		Intent order = shadowOf(detail).getNextStartedActivity();
		assertEquals(GoodsShoppingCartOrderActivity.class.getName(), order.getComponent().getClassName());
		// The order travels as a serialized CartOrder under the key "order", with service 3001 of
		// shop 6001 as its first goods entry.
		CartOrder cart = (CartOrder) order.getSerializableExtra("order");
		assertEquals(60, cart.getType());
		assertEquals("3001", cart.getGoods().get(0).getGoodsId());
		assertEquals("6001", cart.getGoods().get(0).getShopId());
	}
}
