/*
 * Publishes with @-mentions picked in two ways. Three users with nicknames are created, and a
 * fourth follows two of them and opens PublishActivity. The first pick comes from the followed
 * list in AtFriendsActivity, the second from AddFriendsSearchActivity reached from the picker.
 * Each result is passed back by hand with receiveResult, search to picker and picker to publish.
 * Each picked name is appended to the content as @name followed by a space.
 */
package com.lordanix.pet.blog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.lordanix.pet.AddFriendsSearchActivity;
import com.lordanix.pet.AtFriendsActivity;
import com.lordanix.pet.PublishActivity;
import com.lordanix.pet.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** @ a friend in a new blog, picked from the people one follows or found by nickname. */
@RunWith(RobolectricTestRunner.class)
public class AtFriendsJobTest extends BlogTestCase {

	/** Taps 添加@ on the publish screen and opens the friend picker. */
	private static AtFriendsActivity openPicker(PublishActivity publish, IntentForResult[] started) {
		// The started intent goes out through the one-element array because the caller needs it
		// later to deliver the picker's result to the publish screen. The method itself returns
		// the built picker.
		publish.findViewById(R.id.add_at).performClick();
		started[0] = shadowOf(publish).getNextStartedActivityForResult();
		return Robolectric.buildActivity(AtFriendsActivity.class, started[0].intent).setup().get();
	}

	@Test
	public void pickAFollowedFriendThenOneFoundByName() throws Exception {
		long huang = userNamed("13902000051", "阿黄");
		long bai = userNamed("13902000052", "小白");
		userNamed("13902000053", "大黑");
		registerAndLogIn("13902000054");
		// Following 小白 before 阿黄 lets the A-to-Z check show that the list is sorted, not kept in
		// follow order.
		follow(bai);
		follow(huang);
		startMain();
		PublishActivity publish = Robolectric.buildActivity(PublishActivity.class).setup().get();
		EditText content = (EditText) publish.findViewById(R.id.publish_content);

		// the people one follows, A to Z
		IntentForResult[] started = new IntentForResult[1];
		AtFriendsActivity picker = openPicker(publish, started);
		final ExpandableListView friends = (ExpandableListView) picker.findViewById(R.id.elvTheatre);
		// The follow list loads asynchronously, so the test waits until the adapter holds its one
		// group before reading its children.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return friends.getExpandableListAdapter().getGroupCount() == 1;
			}
		});
		assertEquals(2, friends.getExpandableListAdapter().getChildrenCount(0));
		assertEquals("阿黄", text(friends.getExpandableListAdapter().getChildView(0, 0, false, null, friends), R.id.nick_name));
		assertEquals("小白", text(friends.getExpandableListAdapter().getChildView(0, 1, true, null, friends), R.id.nick_name));
		// The click needs a flat list position, so the packed position of group 0, child 0 is
		// converted first. A null view is passed.
		friends.performItemClick(null, friends.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
		shadowOf(publish).receiveResult(started[0].intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("@阿黄 ", content.getText().toString());

		// someone not followed: search by nickname
		picker = openPicker(publish, started);
		picker.findViewById(R.id.search_hint).performClick();
		IntentForResult searching = shadowOf(picker).getNextStartedActivityForResult();
		AddFriendsSearchActivity search = Robolectric.buildActivity(AddFriendsSearchActivity.class, searching.intent)
				.setup().get();
		// An empty search box is refused with a toast.
		search.findViewById(R.id.search_btn).performClick();
		assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
		((EditText) search.findViewById(R.id.search_input)).setText("大黑");
		search.findViewById(R.id.search_btn).performClick();
		final ListView found = list(search.getWindow().getDecorView(), R.id.add_friend_search_list);
		waitForRows(found, 1);
		// The position is offset by the header count because ListView positions count the header
		// rows.
		found.performItemClick(row(found, 0), found.getHeaderViewsCount(), 0);
		shadowOf(picker).receiveResult(searching.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		// The picker must end with RESULT_OK after receiving the search result, so that the
		// publish screen then appends the second name.
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		shadowOf(publish).receiveResult(started[0].intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("@阿黄 @大黑 ", content.getText().toString());
	}
}
