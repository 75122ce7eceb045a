/*
 * Opens shop 6001 with a passed distance of 3200.0 and waits until both the name and the distance
 * text are filled. It then checks the opening hours, the bus line, the distance and the two
 * services, the first of which opens service 3001. It follows the phone row into
 * ShopMapAndPhoneActivity, built from the recorded intent, and checks the call intent that the
 * second number sends.
 */
package com.lordanix.pet.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lordanix.pet.AppTestCase;
import com.lordanix.pet.R;
import com.lordanix.pet.ServiceDetailsActivity;
import com.lordanix.pet.ShopDetailActivity;
import com.lordanix.pet.ShopMapAndPhoneActivity;
import com.lordanix.pet.model.OutputGoodsVo;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A shop shows its hours, bus line, distance and services; its phone row lists both numbers to call. */
@RunWith(RobolectricTestRunner.class)
public class ShopDetailJobTest extends AppTestCase {

	private static String text(ShopDetailActivity shop, int id) {
		return ((TextView) shop.findViewById(id)).getText().toString();
	}

	@Test
	public void aShopIsShownAndCalled() throws Exception {
		// as a row of the service shops list
		final ShopDetailActivity shop = Robolectric.buildActivity(ShopDetailActivity.class,
				new Intent().putExtra("shopId", "6001").putExtra("distance", 3200.0)).setup().get();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Both fields are polled because they can be filled at different times; the test
				// cannot go on until both are set.
				return text(shop, R.id.shop_name).length() > 0 && text(shop, R.id.shop_distance).length() > 0;
			}
		});
		assertEquals("萌宠生活馆（姑苏店）", text(shop, R.id.shop_name));
		assertEquals("营业时间：09:00-21:00", text(shop, R.id.open_time));
		assertEquals("公交路线：游1、游2路人民路站", text(shop, R.id.bus_line));
		// the located user stands in 姑苏区, about 3 km away
		assertTrue(text(shop, R.id.shop_distance).startsWith("距离3."));
		ListView services = (ListView) shop.findViewById(R.id.good_list);
		// The service list has no header here, so adapter position 0 is the first service.
		assertEquals(2, services.getAdapter().getCount());
		assertEquals("小型犬洗澡", ((OutputGoodsVo) services.getAdapter().getItem(0)).getName());
		// The view argument is null because only the position is used to pick the service.
		services.performItemClick(null, 0, 0);
		Intent service = shadowOf(shop).getNextStartedActivity();
		assertEquals(ServiceDetailsActivity.class.getName(), service.getComponent().getClassName());
		assertEquals("3001", service.getStringExtra("id"));

		shop.findViewById(R.id.shop_phone_ll).performClick();
		Intent phones = shadowOf(shop).getNextStartedActivity();
		assertEquals(ShopMapAndPhoneActivity.class.getName(), phones.getComponent().getClassName());
		// Building the phone screen from the recorded intent passes on the extras the shop screen
		// put in it.
		ShopMapAndPhoneActivity call = Robolectric.buildActivity(ShopMapAndPhoneActivity.class, phones).setup().get();
		LinearLayout numbers = (LinearLayout) call.findViewById(R.id.shop_phone);
		// One child view for each of the shop's two numbers.
		assertEquals(2, numbers.getChildCount());
		// The second number is clicked, so the dial intent carries 13800000001.
		numbers.getChildAt(1).performClick();
		Intent dial = shadowOf(call).getNextStartedActivity();
		// ACTION_CALL means the number is called directly instead of only being shown in the
		// dialer.
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:13800000001", dial.getDataString());
	}
}
