package com.lordanix.pet.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordanix.pet.AppTestCase;
import com.lordanix.pet.GoodDetailActivity;
import com.lordanix.pet.MainActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.fragment.IBuyFragment;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The mall home (tab 它的), switched to the dog page, shows the server's goods; a cell opens the goods. */
@RunWith(RobolectricTestRunner.class)
public class MallHomeJobTest extends AppTestCase {

	@Test
	public void theDogPageShowsTheServersGoods() throws Exception {
		// Splash copies the cached pages (assets/json) that the mall home starts from
		Views.splash();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.foot_now).performClick();
		ShadowLooper.idleMainLooper();
		final IBuyFragment mall = main.getShopFragment();

		mall.getView().findViewById(R.id.pet_change).performClick();
		ListView pets = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.order_select_list);
		pets.performItemClick(null, 1, 1);
		assertEquals("狗狗", ((TextView) mall.getView().findViewById(R.id.pet_type_name)).getText().toString());

		// the cached dog page holds one goods; the server's refresh holds four
		final GridView[] grid = new GridView[1];
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				grid[0] = Views.first(mall.getView(), GridView.class);
				return grid[0] != null && grid[0].getAdapter().getCount() == 4;
			}
		});
		grid[0].performItemClick(null, 2, 2);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(GoodDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1005", next.getStringExtra("goodId"));
	}
}
