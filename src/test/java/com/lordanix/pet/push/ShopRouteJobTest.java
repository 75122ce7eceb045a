/*
 * Opens a shop detail screen with a shop id extra and waits for the shop name to load. It then
 * taps the address row, checks that the started intent targets NearShowRouteActivity, builds that
 * activity from the intent and checks that its title is the same shop name.
 */
package com.lordanix.pet.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.lordanix.pet.AppTestCase;
import com.lordanix.pet.NearShowRouteActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.ShopDetailActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A shop's address opens the built-in route map (no map app installed); calling the shop is ShopDetailJobTest's. */
@RunWith(RobolectricTestRunner.class)
public class ShopRouteJobTest extends AppTestCase {

	@Test
	public void openTheShopMap() throws Exception {
		// The shop id goes in as a string extra named shopId, built against the application
		// context.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class).putExtra("shopId", "6001");
		final ShopDetailActivity shop = Robolectric.buildActivity(ShopDetailActivity.class, open).setup().get();
		// The name is not set during setup, so the address is tapped only after it appears.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "萌宠生活馆（姑苏店）".equals(((TextView) shop.findViewById(R.id.shop_name)).getText().toString());
			}
		});

		shop.findViewById(R.id.shop_adress_ll).performClick();
		Intent route = shadowOf(shop).getNextStartedActivity();
		// The class name is checked before the map is built, so the test fails on the target if a
		// different screen is started.
		assertEquals(NearShowRouteActivity.class.getName(), route.getComponent().getClassName());
		NearShowRouteActivity map = Robolectric.buildActivity(NearShowRouteActivity.class, route).setup().get();
		assertEquals("萌宠生活馆（姑苏店）", ((TextView) map.findViewById(R.id.head_title)).getText().toString());
	}
}
