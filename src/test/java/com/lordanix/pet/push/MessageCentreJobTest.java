package com.lordanix.pet.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lordanix.pet.AppTestCase;
import com.lordanix.pet.HandlerEventActivity;
import com.lordanix.pet.PushListActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.SysPushActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * G1: the message centre (push events 23 and 24). Nothing stores push messages, so it shows both
 * groups without badges, an empty group opens nothing, and the messages list is empty.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreJobTest extends AppTestCase {

	@Test
	public void anEmptyMessageCentre() throws Exception {
		Activity any = Robolectric.buildActivity(Activity.class).setup().get();
		HandlerEventActivity.handlerEvent(any, 23);
		Intent centre = shadowOf(any).getNextStartedActivity();
		PushListActivity push = Robolectric.buildActivity(PushListActivity.class, centre).setup().get();
		assertEquals("消息", ((TextView) push.findViewById(R.id.head_title)).getText().toString());
		assertEquals(View.GONE, push.findViewById(R.id.msg_count_sys).getVisibility());
		assertEquals(View.GONE, push.findViewById(R.id.msg_count_active).getVisibility());
		push.findViewById(R.id.system_layout).performClick();
		assertNull(shadowOf(push).getNextStartedActivity());

		HandlerEventActivity.handlerEvent(any, 24);
		Intent sys = shadowOf(any).getNextStartedActivity();
		SysPushActivity messages = Robolectric.buildActivity(SysPushActivity.class, sys).setup().get();
		assertEquals(0, ((ListView) messages.findViewById(R.id.lv_push)).getAdapter().getCount());
	}
}
