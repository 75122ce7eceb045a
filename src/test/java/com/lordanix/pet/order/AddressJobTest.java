/*
 * Drives the delivery-address screens as a user would and checks both the screens and the list
 * stored on the server. Addresses are entered on AddressEditActivity after choosing province, city
 * and county from spinners that fill asynchronously. AddressListActivity is refreshed by pausing
 * and resuming it once an edit screen has reported its result. Edit screens are built from the
 * Intents the list starts, and results are handed back by hand. addresses reads the server list
 * directly, so those checks do not depend on how the list is drawn.
 */
package com.lordanix.pet.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lordanix.pet.AddressEditActivity;
import com.lordanix.pet.AddressListActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.model.InputAddressVo;
import com.lordanix.pet.model.OutputAddressListVo;
import com.lordanix.pet.util.Constants;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Delivery addresses — list, add, edit, delete, set default, choose one for an order. */
@RunWith(RobolectricTestRunner.class)
public class AddressJobTest extends ShopSteps {

	private static JSONArray addresses() throws Exception {
		// Returns the datas array of the logged-in user's saved addresses; the tests rely on its
		// order, reading index 0 and 1 as the first and second address added.
		return JSON.parseObject(post(Constants.GET_ADDRESS_LIST, new InputAddressVo())).getJSONArray("datas");
	}

	/** Picks the named entry once the spinner's list (from order/addressInfo) is in. */
	private static void pick(final Activity a, int spinnerId, final String name) throws Exception {
		final Spinner sp = (Spinner) a.findViewById(spinnerId);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The adapter can still be null or empty while the region list loads, so every
				// pass re-checks it, and the wait retries until the name is present.
				for (int i = 0; sp.getAdapter() != null && i < sp.getAdapter().getCount(); i++) {
					if (name.equals(sp.getAdapter().getItem(i))) {
						sp.setSelection(i);
						return true;
					}
				}
				return false;
			}
		});
		settle();
	}

	private static void fill(Activity a, String name, String phone, String street, String zip) {
		((EditText) a.findViewById(R.id.ed_address_name)).setText(name);
		((EditText) a.findViewById(R.id.ed_address_phone)).setText(phone);
		((EditText) a.findViewById(R.id.ed_address_detail)).setText(street);
		((EditText) a.findViewById(R.id.ed_address_zip)).setText(zip);
	}

	/** Row n of the address list as the adapter draws it, with its buttons wired. */
	private static View row(ListView rows, int n) {
		// A null convertView makes the adapter build a fresh, detached row on each call, so tests
		// call this again after data changes rather than reusing an old row.
		return rows.getAdapter().getView(n, null, rows);
	}

	private static void waitForRows(final ListView list, final int rows) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The adapter count includes footer views, so they are subtracted: with one
				// address and one footer the count is 2 and rows is 1.
				return list.getAdapter().getCount() - list.getFooterViewsCount() == rows;
			}
		});
	}

	@Test
	public void anAddressAddedFromTheListIsChosenForTheOrder() throws Exception {
		registerAndLogIn("13909000201");
		ActivityController<AddressListActivity> c = Robolectric.buildActivity(AddressListActivity.class).setup();
		AddressListActivity list = c.get();
		// The add screen's Intent is kept because the result has to be delivered back against it.
		list.findViewById(R.id.btn_submit).performClick();
		Intent add = shadowOf(list).getNextStartedActivity();

		AddressEditActivity edit = Robolectric.buildActivity(AddressEditActivity.class, add).setup().get();
		pick(edit, R.id.sp_address_province, "江苏省");
		pick(edit, R.id.sp_address_city, "苏州");
		pick(edit, R.id.sp_address_county, "姑苏区");
		fill(edit, "张三", "13812345678", "人民路1号", "215000");
		edit.findViewById(R.id.save).performClick();
		finished(edit);
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

		// Pausing and resuming the list after the result is what makes it reload, and the row wait
		// below depends on that reload.
		shadowOf(list).receiveResult(add, Activity.RESULT_OK, null);
		c.pause().resume();
		ListView rows = (ListView) list.findViewById(R.id.address_list);
		waitForRows(rows, 1);
		OutputAddressListVo a = (OutputAddressListVo) rows.getAdapter().getItem(0);
		// The detail joins province, city, county and street with no separators.
		assertEquals("江苏省苏州姑苏区人民路1号", a.getAddressDetail());

		// Clicking a row hands the address back in the ADDRESS extra while the result code stays
		// RESULT_CANCELED.
		shadowOf(rows).performItemClick(0);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(list).getResultCode());
		assertEquals("张三", ((OutputAddressListVo) shadowOf(list).getResultIntent().getSerializableExtra("ADDRESS")).getName());
	}

	@Test
	public void setDefaultEditAndDeleteFromTheList() throws Exception {
		registerAndLogIn("13909000202");
		addAddress("张三");
		addAddress("李四");
		// The server's first address is passed as the id extra, as the address the order holds;
		// deleting it later is what produces result code 5.
		String held = addresses().getJSONObject(0).getString("id");
		ActivityController<AddressListActivity> c = Robolectric.buildActivity(AddressListActivity.class,
				new Intent().putExtra("id", held)).setup();
		AddressListActivity list = c.get();
		ListView rows = (ListView) list.findViewById(R.id.address_list);
		waitForRows(rows, 2);

		// 张三 (row 0) becomes the default again
		row(rows, 0).findViewById(R.id.ll_set_default).performClick();
		// Polls the server, because setting the default is a request that finishes after the
		// click.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return "1".equals(addresses().getJSONObject(0).getString("isDefault"));
			}
		});
		// Only one address is default at a time: making row 0 the default clears the flag on row
		// 1.
		assertEquals("0", addresses().getJSONObject(1).getString("isDefault"));

		row(rows, 1).findViewById(R.id.ll_edit).performClick();
		Intent editIntent = shadowOf(list).getNextStartedActivity();
		AddressEditActivity edit = Robolectric.buildActivity(AddressEditActivity.class, editIntent).setup().get();
		assertEquals("李四", ((EditText) edit.findViewById(R.id.ed_address_name)).getText().toString());
		pick(edit, R.id.sp_address_county, "姑苏区");
		((EditText) edit.findViewById(R.id.ed_address_name)).setText("李四四");
		edit.findViewById(R.id.save).performClick();
		finished(edit);
		// The rename is checked in the server's list, not on screen.
		assertEquals("李四四", addresses().getJSONObject(1).getString("name"));

		// 删除地址 on the edit screen, then back on the list refreshed
		row(rows, 1).findViewById(R.id.ll_edit).performClick();
		AddressEditActivity again = Robolectric.buildActivity(AddressEditActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		again.findViewById(R.id.delete).performClick();
		finished(again);
		// Deleting from the edit screen reports RESULT_OK, and the list is then paused and resumed
		// so it reloads.
		assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
		c.pause().resume();
		waitForRows(rows, 1);

		// deleting the address the order holds: leaving the list reports RESULT_DELETE (5)
		row(rows, 0).findViewById(R.id.ll_delete).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("是否删除本条地址信息", ((TextView) ask.findViewById(R.id.message)).getText().toString());
		// button1 confirms the deletion; the wait below shows the list emptied.
		ask.findViewById(R.id.button1).performClick();
		waitForRows(rows, 0);
		list.findViewById(R.id.btn_return).performClick();
		assertEquals(5, shadowOf(list).getResultCode());
		// The server list must be empty as well, not just the screen.
		assertEquals(0, addresses().size());
	}

	@Test
	public void theEditScreenChecksEachField() throws Exception {
		registerAndLogIn("13909000203");
		AddressEditActivity edit = Robolectric.buildActivity(AddressEditActivity.class).setup().get();
		EditText name = (EditText) edit.findViewById(R.id.ed_address_name);
		EditText phone = (EditText) edit.findViewById(R.id.ed_address_phone);
		View save = edit.findViewById(R.id.save);

		// Each save re-runs the field checks in order: name, phone length, county, then zip code.
		// Each case fills the earlier fields validly, so only the field under test fails.
		fill(edit, "", "13812345678", "人民路1号", "215000");
		save.performClick();
		assertEquals("请填写收货人姓名", name.getError().toString());
		// Seven digits is below the 8–15 range.
		fill(edit, "张三", "1381234", "人民路1号", "215000");
		save.performClick();
		assertEquals("手机号码只能输入8-15个字符", phone.getError().toString());
		fill(edit, "张三", "13812345678", "人民路1号", "215000");
		pick(edit, R.id.sp_address_province, "江苏省");
		pick(edit, R.id.sp_address_city, "苏州");
		// Province and city alone are not enough; without a county, the save only shows a toast.
		save.performClick();
		assertEquals("请选择区县", ShadowToast.getTextOfLatestToast());
		pick(edit, R.id.sp_address_county, "姑苏区");
		// Four digits fails the six-digit zip code rule.
		fill(edit, "张三", "13812345678", "人民路1号", "2150");
		save.performClick();
		assertEquals("邮政编码必须为6位数字", ((EditText) edit.findViewById(R.id.ed_address_zip)).getError().toString());
		// After all the failed saves, no screen has started and nothing has been stored.
		assertNull(shadowOf(edit).getNextStartedActivity());
		assertEquals(0, addresses().size());
	}
}
