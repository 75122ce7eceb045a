/*
 * Opens the message centre through HandlerEventActivity with no stored messages. It checks that
 * the system badge is hidden and that tapping the system entry starts nothing. It then writes one
 * row straight into the push table and opens a second PushListActivity from the same intent. That
 * screen shows a count of 1, lists the row in SysPushActivity and opens it in PushDetailActivity
 * with the title taken from the row's JSON.
 */
package com.lordanix.pet.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lordanix.pet.AppTestCase;
import com.lordanix.pet.HandlerEventActivity;
import com.lordanix.pet.PushDetailActivity;
import com.lordanix.pet.PushListActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.SysPushActivity;
import com.lordanix.pet.util.DBAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The message centre (push event 23). A system message stored in PushMessageInfo, as the push
 * service stores it, shows as an unread badge, lists in 系统消息 and opens in PushDetailActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreJobTest extends AppTestCase {

	@Test
	public void aStoredSystemMessageListsAndOpens() throws Exception {
		// A bare Activity is enough as the context for handlerEvent; the intent it starts is read
		// back from its shadow.
		Activity any = Robolectric.buildActivity(Activity.class).setup().get();
		HandlerEventActivity.handlerEvent(any, 23);
		Intent centre = shadowOf(any).getNextStartedActivity();
		PushListActivity empty = Robolectric.buildActivity(PushListActivity.class, centre).setup().get();
		assertEquals(View.GONE, empty.findViewById(R.id.msg_count_sys).getVisibility());
		empty.findViewById(R.id.system_layout).performClick();
		assertNull(shadowOf(empty).getNextStartedActivity());

		// The row is written through the database DBAdapter exposes, and the adapter is closed
		// before any screen reads the table.
		DBAdapter db = new DBAdapter(any).open();
		ContentValues row = new ContentValues();
		row.put(DBAdapter.MESSAGE_ID, "m1");
		// The content column holds a JSON object; its title field is what the detail screen shows
		// at the end.
		row.put(DBAdapter.M_CONTENT, "{\"type\":\"0\",\"title\":\"系统维护\",\"content\":\"今晚停机一小时\"}");
		row.put(DBAdapter.M_TIME, "20261217100000");
		db.getDb().insert(DBAdapter.TABLE_PUSH_MESSAGE, null, row);
		db.close();

		// A fresh screen is built from the same intent, so it reads the table after the insert;
		// the first one still holds the empty state.
		PushListActivity push = Robolectric.buildActivity(PushListActivity.class, centre).setup().get();
		assertEquals("1", ((TextView) push.findViewById(R.id.msg_count_sys)).getText().toString());
		push.findViewById(R.id.system_layout).performClick();
		Intent sys = shadowOf(push).getNextStartedActivity();
		SysPushActivity messages = Robolectric.buildActivity(SysPushActivity.class, sys).setup().get();
		ListView list = (ListView) messages.findViewById(R.id.lv_push);
		assertEquals(1, list.getAdapter().getCount());

		// Clicks row 0, the only one, and the intent it starts opens the detail screen.
		shadowOf(list).performItemClick(0);
		Intent detail = shadowOf(messages).getNextStartedActivity();
		PushDetailActivity shown = Robolectric.buildActivity(PushDetailActivity.class, detail).setup().get();
		assertEquals("系统维护", ((TextView) shown.findViewById(R.id.title)).getText().toString());
	}
}
