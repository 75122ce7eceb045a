/*
 * Runs splash, opens the main screen and checks the located city both on screen and in shared
 * preferences. It then picks 南京 in ChangeCityActivity and hands that result back to the main
 * screen by hand. The new choice is checked in four preference keys. Finally a ServiceActivity is
 * opened and its shop list is checked twice with ServiceShopsJobTest's helper: once as loaded, and
 * once after 秦淮区 is chosen in the third filter.
 */
package com.lordanix.pet.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lordanix.pet.AppTestCase;
import com.lordanix.pet.ChangeCityActivity;
import com.lordanix.pet.MainActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.ServiceActivity;
import com.lordanix.pet.model.CityModel;
import com.lordanix.pet.util.Constants;
import com.lordanix.pet.widget.ListFilterPopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The home screen shows the located city (苏州); the user picks 南京; the service shops then come from 南京. */
@RunWith(RobolectricTestRunner.class)
public class ChooseCityJobTest extends AppTestCase {

	@Test
	public void nanjingReplacesTheLocatedCity() throws Exception {
		Views.splash();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Running the main looper's pending tasks lets the located city reach the view before it
		// is read.
		ShadowLooper.idleMainLooper();
		SharedPreferences setting = main.getSharedPreferences(Constants.PREFERENCES_NAME, Context.MODE_PRIVATE);
		assertEquals("苏州", ((TextView) main.findViewById(R.id.city)).getText().toString());
		assertEquals("320500", setting.getString("areacodeMall", ""));

		main.findViewById(R.id.city_change).performClick();
		// The city screen is started for result; peek reads the intent without taking it from the
		// queue, and the same intent is passed to receiveResult below.
		Intent pick = shadowOf(main).peekNextStartedActivityForResult().intent;
		Activity change = Robolectric.buildActivity(ChangeCityActivity.class, pick).setup().get();
		ListView cities = (ListView) change.findViewById(R.id.listView);
		// The search has no upper bound, so it relies on 南京 being among the adapter's CityModel
		// items.
		int nanjing = 0;
		while (!"南京".equals(((CityModel) cities.getAdapter().getItem(nanjing)).getName())) {
			nanjing++;
		}
		cities.performItemClick(null, nanjing, nanjing);
		// The main screen gets the city only through this call; its view and preferences are
		// checked right after.
		shadowOf(main).receiveResult(pick, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());

		assertEquals("南京", ((TextView) main.findViewById(R.id.city)).getText().toString());
		assertEquals("320100", setting.getString("areacodeMall", ""));
		assertEquals("025", setting.getString("areacode", ""));
		assertEquals("320000", setting.getString("parentcode", ""));

		// the service shops of all kinds now come from 南京 and its districts
		ServiceActivity service = Robolectric.buildActivity(ServiceActivity.class,
				new Intent().putExtra("filterId", "1").putExtra("type", "0")).setup().get();
		// getRefreshableView gives the ListView inside the pull-to-refresh wrapper, which is what
		// the helper reads.
		ListView shops = ((PullToRefreshListView) service.findViewById(R.id.list)).getRefreshableView();
		ServiceShopsJobTest.waitForShops(shops, "玄武宠物之家;");
		Views.choose((ListFilterPopupWindow) service.findViewById(R.id.voucher_listfilter3), "秦淮区");
		// After the district filter, the helper is given an empty expected string.
		ServiceShopsJobTest.waitForShops(shops, "");
	}
}
