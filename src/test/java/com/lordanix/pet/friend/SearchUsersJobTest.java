/*
 * Checks the user search screen. Searching with an empty box only shows a prompt toast; searching
 * the other user's phone number lists them; clicking that result starts the profile screen. The id
 * returned by Screens.otherUser links the created user to the userId extra of the profile that is
 * started.
 */
package com.lordanix.pet.friend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lordanix.pet.AddFriendSearchActivity;
import com.lordanix.pet.AppTestCase;
import com.lordanix.pet.PetFriendDetailActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.topic.Screens;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Search users by phone number (an empty search only asks for input); a result opens that user's profile. */
@RunWith(RobolectricTestRunner.class)
public class SearchUsersJobTest extends AppTestCase {

	@Test
	public void searchByPhoneAndOpenTheProfile() throws Exception {
		long found = Screens.otherUser("13901000021", "jC搜索对象", 0);
		registerAndLogIn("13901000022");
		AddFriendSearchActivity screen = Robolectric.buildActivity(AddFriendSearchActivity.class).setup().get();
		// Clicked before any text is entered, to cover the empty-input branch.
		screen.findViewById(R.id.btn_search).performClick();
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		((EditText) screen.findViewById(R.id.search_input)).setText("13901000021");
		screen.findViewById(R.id.btn_search).performClick();
		final ListView results = ((PullToRefreshListView) screen.findViewById(R.id.add_friend_search_list))
				.getRefreshableView();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Results arrive asynchronously, and the test reads position 1 as the first found
				// user.
				return results.getAdapter().getCount() > 2;
			}
		});
		assertEquals("jC搜索对象", ((TextView) Screens.row(results, 1).findViewById(R.id.nick_name)).getText().toString());

		// The same position 1 is passed as both the view and the position, matching the row whose
		// name was just read.
		results.performItemClick(Screens.row(results, 1), 1, 0);
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(PetFriendDetailActivity.class.getName(), next.getComponent().getClassName());
		// The profile must open for the user who was searched for, not merely for some user.
		assertEquals(found, next.getLongExtra("userId", 0));
	}
}
