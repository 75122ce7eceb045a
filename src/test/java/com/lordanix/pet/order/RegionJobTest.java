/*
 * Tests picking a region on the edit-profile screen. The test copies City.db into the app's
 * databases folder, opens UserInfoDetailsActivity once the stored user has details, and switches
 * to edit mode. It then opens SelectRegionDialog from the address field and picks province, city
 * and county by name. The dialog's result is handed back to the profile, and after saving, the
 * server is polled until the user's areaCode matches the county picked.
 */
package com.lordanix.pet.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.R;
import com.lordanix.pet.SelectRegionDialog;
import com.lordanix.pet.UserInfoDetailsActivity;
import com.lordanix.pet.model.InputUserDetailVo;
import com.lordanix.pet.util.Constants;
import com.lordanix.pet.util.FileCache;
import com.lordanix.pet.util.Util;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Pick the profile region from City.db (SelectRegionDialog) on the edit-profile screen. */
@RunWith(RobolectricTestRunner.class)
public class RegionJobTest extends ShopSteps {

	private static void pick(SelectRegionDialog d, int spinnerId, String name) throws Exception {
		Spinner sp = (Spinner) d.findViewById(spinnerId);
		// Each adapter item is compared by name and a match is selected. If nothing matches, the
		// selection stays as it was.
		for (int i = 0; i < sp.getAdapter().getCount(); i++) {
			if (name.equals(sp.getAdapter().getItem(i))) {
				sp.setSelection(i);
			}
		}
		// settle lets each selection finish its follow-up work before the next spinner is read,
		// since the city and county lists depend on the level above.
		settle();
	}

	@Test
	public void aCountyPickedInTheDialogBecomesTheProfileRegion() throws Exception {
		// SplashActivity copies the city database on the first start
		Application app = RuntimeEnvironment.getApplication();
		// The dialog reads its regions from this copy, so it has to be in place before the screen
		// opens.
		assertTrue(FileCache.newInstance(app).copyAssetsToDatabases("db/City.db",
				"data/data/" + app.getPackageName() + "/databases/", "City.db"));
		registerAndLogIn("13909000301");
		final UserInfoDetailsActivity profile = Robolectric.buildActivity(UserInfoDetailsActivity.class).setup().get();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Editing starts only once the user's details have loaded into the stored user.
				return Util.getUser().isContainsDetails();
			}
		});
		// The same button switches to edit mode here and saves further down.
		profile.findViewById(R.id.teambuy_share).performClick(); // 编辑
		profile.findViewById(R.id.user_address).performClick();
		Intent open = shadowOf(profile).getNextStartedActivity();

		SelectRegionDialog dialog = Robolectric.buildActivity(SelectRegionDialog.class, open).setup().get();
		settle();
		dialog.findViewById(R.id.confirm).performClick();
		// Confirming with no county picked is refused with a toast.
		assertEquals("请选择所在地", ShadowToast.getTextOfLatestToast());
		pick(dialog, R.id.sp_address_province, "江苏省");
		pick(dialog, R.id.sp_address_city, "苏州");
		pick(dialog, R.id.sp_address_county, "姑苏区");
		dialog.findViewById(R.id.confirm).performClick();
		assertEquals(SelectRegionDialog.SELECT_REGION_RESULT_CODE, shadowOf(dialog).getResultCode());

		shadowOf(profile).receiveResult(open, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		// The address field shows the city and county, not the province.
		assertEquals("苏州 姑苏区", ((TextView) profile.findViewById(R.id.user_address)).getText().toString());
		profile.findViewById(R.id.teambuy_share).performClick(); // 保存
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				// 320508 is the county code addAddress uses for 苏州 姑苏区. The save is asynchronous,
				// so the user detail is fetched again until it shows the new code.
				return "320508".equals(JSON.parseObject(post(Constants.GET_USER_DETAIL, new InputUserDetailVo()))
						.getString("areaCode"));
			}
		});
	}
}
