/*
 * Edits the logged-in user's profile on UserInfoDetailsActivity and checks the saved result on the
 * backend. One header button toggles between view and edit mode, labelled 编辑 and 保存, and Back in
 * edit mode only leaves edit mode. An invalid nickname is refused with a toast. A valid nickname,
 * the female choice and a region picked through SelectRegionDialog are saved and then returned by
 * GET_USER_DETAIL.
 */
package com.lordanix.pet.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lordanix.pet.AppTestCase;
import com.lordanix.pet.R;
import com.lordanix.pet.SelectRegionDialog;
import com.lordanix.pet.SplashActivity;
import com.lordanix.pet.UserInfoDetailsActivity;
import com.lordanix.pet.model.InputUserDetailVo;
import com.lordanix.pet.util.Constants;
import com.lordanix.pet.util.Util;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** View my profile, edit nickname, sex and region, and save it. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest extends AppTestCase {

	/** Each test starts logged out (a login of an earlier test stays in the process). */
	@Before
	public void loggedOut() {
		Util.logout();
	}

	@Test
	public void editNicknameSexAndRegion() throws Exception {
		// This has to happen before SelectRegionDialog is built further down.
		Robolectric.buildActivity(SplashActivity.class).setup(); // the start copies City.db
		registerAndLogIn("13901000006");
		// what the Me tab's "编辑资料" opens
		final UserInfoDetailsActivity profile = Robolectric.buildActivity(UserInfoDetailsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), UserInfoDetailsActivity.class)).setup().get();
		final TextView action = (TextView) profile.findViewById(R.id.head_edit);
		assertEquals("编辑", action.getText().toString());
		profile.findViewById(R.id.teambuy_share).performClick();
		assertEquals("保存", action.getText().toString());
		profile.onBackPressed(); // in edit mode Back returns to viewing
		assertEquals("编辑", action.getText().toString());
		assertFalse(profile.isFinishing());

		profile.findViewById(R.id.teambuy_share).performClick();
		EditText name = (EditText) profile.findViewById(R.id.user_name);
		// The exclamation mark is neither a digit, a letter nor Chinese, so saving is refused with
		// the toast checked below.
		name.setText("小白!");
		profile.findViewById(R.id.teambuy_share).performClick();
		assertEquals("昵称只能由数字、字母或中文组成", ShadowToast.getTextOfLatestToast());
		name.setText("小白主人");
		profile.findViewById(R.id.sex_female).performClick();
		profile.findViewById(R.id.user_address).performClick();
		// The region picker is started for a result. The test builds it itself and hands its
		// result code and intent back to the profile with receiveResult.
		ShadowActivity.IntentForResult toRegion = shadowOf(profile).getNextStartedActivityForResult();
		SelectRegionDialog region = Robolectric.buildActivity(SelectRegionDialog.class, toRegion.intent).setup().get();
		RegisterJobTest.choose(region, R.id.sp_address_province, "江苏省");
		RegisterJobTest.choose(region, R.id.sp_address_city, "苏州");
		RegisterJobTest.choose(region, R.id.sp_address_county, "姑苏区");
		region.findViewById(R.id.confirm).performClick();
		shadowOf(profile).receiveResult(toRegion.intent, shadowOf(region).getResultCode(),
				shadowOf(region).getResultIntent());
		// Only the city and county appear in the address field, separated by a space; the province
		// is not shown.
		assertEquals("苏州 姑苏区", ((TextView) profile.findViewById(R.id.user_address)).getText().toString());
		profile.findViewById(R.id.teambuy_share).performClick();
		// Saving is asynchronous. The label returning to 编辑 marks that the save has finished and
		// view mode is back.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "编辑".equals(action.getText().toString());
			}
		});
		assertEquals("女", ((TextView) profile.findViewById(R.id.user_gender)).getText().toString());

		// The backend's own detail is checked: sex 1 and areaCode 320508 are the values expected
		// after choosing female and 姑苏区.
		JSONObject detail = JSON.parseObject(post(Constants.GET_USER_DETAIL, new InputUserDetailVo()));
		assertEquals("小白主人", detail.getString("nickName"));
		assertEquals("1", detail.getString("sex"));
		assertEquals("320508", detail.getString("areaCode"));
	}
}
