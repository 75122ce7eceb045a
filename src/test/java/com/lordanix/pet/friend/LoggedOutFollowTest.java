/*
 * Checks that, with no user logged in, three actions open the login screen instead of acting:
 * following a topic from its list screen, and following or tipping a user from their profile.
 * Another account is created first only so that the profile has someone to show. Before each
 * click, the test waits until the loaded name appears in the header, so the click lands on a
 * screen that has finished loading.
 */
package com.lordanix.pet.friend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.lordanix.pet.AppTestCase;
import com.lordanix.pet.LoginActivity;
import com.lordanix.pet.PetFriendDetailActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.TopicMainListActivity;
import com.lordanix.pet.topic.Screens;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** While logged out: following a topic, following a user or tipping opens the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoggedOutFollowTest extends AppTestCase {

	@Test
	public void followingOrTippingAsksToLogIn() throws Exception {
		// The returned id is what the profile screen below receives as its userId extra.
		long friend = Screens.otherUser("13901000111", "jC未登录看到的人", 0);

		Intent topicIntent = new Intent(RuntimeEnvironment.getApplication(), TopicMainListActivity.class)
				.putExtra("topicName", "晒萌宠").putExtra("topicId", 1L);
		final TopicMainListActivity topic = Robolectric.buildActivity(TopicMainListActivity.class, topicIntent).setup()
				.get();
		// Polls until the topic name passed in the extra is shown, so the follow click happens
		// after the screen has loaded.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "晒萌宠".equals(((TextView) topic.findViewById(R.id.name_tv)).getText().toString());
			}
		});
		topic.findViewById(R.id.weiguan_tv).performClick();
		// getNextStartedActivity removes the Intent it returns from the shadow's queue, so each
		// assertion consumes exactly one launch.
		assertEquals(LoginActivity.class.getName(), shadowOf(topic).getNextStartedActivity().getComponent().getClassName());

		Intent profileIntent = new Intent(RuntimeEnvironment.getApplication(), PetFriendDetailActivity.class)
				.putExtra("userId", friend);
		final PetFriendDetailActivity profile = Robolectric.buildActivity(PetFriendDetailActivity.class, profileIntent)
				.setup().get();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "jC未登录看到的人".equals(((TextView) profile.findViewById(R.id.user_name)).getText().toString());
			}
		});
		profile.findViewById(R.id.tv_guanzhu).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
		// The follow launch was already consumed above, so this call sees only the launch caused
		// by the tip click.
		profile.findViewById(R.id.dashang_iv).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
	}
}
