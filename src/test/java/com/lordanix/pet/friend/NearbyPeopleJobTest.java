/*
 * Places two users at fixed coordinates through system properties, opens the people-nearby list as
 * the second user and checks that the first one is shown in row 1 with the computed distance. It
 * then follows that person from the row and waits for the confirming toast. The location
 * properties and the static BaiduLocationService.bdLocation are global state, so the finally block
 * clears the properties and puts back the saved location even if an assertion fails.
 */
package com.lordanix.pet.friend;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lordanix.pet.AppTestCase;
import com.lordanix.pet.NearbyPeopleActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.location.BaiduLocationService;
import com.lordanix.pet.topic.Screens;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** People nearby, nearest first with their distance; follow one from the list. */
@RunWith(RobolectricTestRunner.class)
public class NearbyPeopleJobTest extends AppTestCase {

	@Test
	public void theNearestPersonComesFirstAndCanBeFollowed() throws Exception {
		// Saved so that the finally block can restore it after Screens.locate has run.
		BDLocation before = BaiduLocationService.bdLocation;
		// 一个远离其他测试用户的地方：邻居在这里登录，我在东边约786米处
		System.setProperty("pet.location.latitude", "45.0");
		System.setProperty("pet.location.longitude", "100.0");
		try {
			// Order matters: the neighbour is created after locating at longitude 100.0, and only
			// then does the longitude move to 100.01 before the test user registers.
			Screens.locate();
			Screens.otherUser("13901000041", "jC邻居", 0);
			System.setProperty("pet.location.longitude", "100.01");
			Screens.locate();
			registerAndLogIn("13901000042");

			Intent nearby = new Intent(RuntimeEnvironment.getApplication(), NearbyPeopleActivity.class);
			nearby.putExtra("from", 1);
			NearbyPeopleActivity screen = Robolectric.buildActivity(NearbyPeopleActivity.class, nearby).setup().get();
			assertEquals("附近的人", ((TextView) screen.findViewById(R.id.head_title)).getText().toString());
			// The distance is derived from the coordinates above. At latitude 45°, 0.01° of
			// longitude is about 111.3 km × cos 45° × 0.01 ≈ 787 m, which the list shows as 786m.
			final ListView people = ((PullToRefreshListView) screen.findViewById(R.id.listView)).getRefreshableView();
			waitFor(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					// The count threshold of 2 and the use of row index 1 go together: the test
					// treats position 1 as the nearest person and does not read position 0 as a
					// person.
					return people.getAdapter().getCount() > 2;
				}
			});
			View first = Screens.row(people, 1);
			assertEquals("jC邻居", ((TextView) first.findViewById(R.id.nick_name)).getText().toString());
			assertEquals("786m", ((TextView) first.findViewById(R.id.city_distance_lbl)).getText().toString());
			first.findViewById(R.id.is_attention).performClick();
			waitFor(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					// The toast is the only sign the test waits for that the follow request has
					// completed.
					return "关注成功".equals(ShadowToast.getTextOfLatestToast());
				}
			});
		} finally {
			// Both properties are cleared so that later tests do not locate at these coordinates.
			System.clearProperty("pet.location.latitude");
			System.clearProperty("pet.location.longitude");
			BaiduLocationService.bdLocation = before;
		}
	}
}
