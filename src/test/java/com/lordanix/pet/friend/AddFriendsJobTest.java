/*
 * Opens the add-friends hub the way push event 10 does: handlerEvent on the login screen starts
 * it, and the hub is built from that intent. Fixtures are two other users, where the logged-in
 * user follows one so the other shows as someone they may know. The first test follows that person
 * from the hub and opens a hot breed. The second follows from the profile and returns, so the
 * hub's row button now unfollows. Follow state is always checked against the server's follow list
 * as raw JSON.
 */
package com.lordanix.pet.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordanix.pet.AddFriendsActivity;
import com.lordanix.pet.AppTestCase;
import com.lordanix.pet.HandlerEventActivity;
import com.lordanix.pet.LoginActivity;
import com.lordanix.pet.NearbyPeopleActivity;
import com.lordanix.pet.PetFriendDetailActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.model.InputFollowVo;
import com.lordanix.pet.model.InputFollowsVo;
import com.lordanix.pet.topic.Screens;
import com.lordanix.pet.util.Constants;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The add-friends hub (push event 10): follow someone I may know; a hot breed opens the people with it. */
@RunWith(RobolectricTestRunner.class)
public class AddFriendsJobTest extends AppTestCase {

	@Test
	public void followSomeoneIMayKnowAndBrowseAHotBreed() throws Exception {
		// friend is created with friendOfFriend as an extra argument; once the new user follows
		// friend, the may-know container holds exactly one person, friendOfFriend.
		final long friendOfFriend = Screens.otherUser("13901000031", "jC朋友的朋友", 0);
		long friend = Screens.otherUser("13901000032", "jC朋友", 0, friendOfFriend);
		LoginActivity login = registerAndLogIn("13901000033");
		follow(friend);

		HandlerEventActivity.handlerEvent(login, 10);
		Intent event = shadowOf(login).getNextStartedActivity();
		AddFriendsActivity hub = Robolectric.buildActivity(AddFriendsActivity.class, event).setup().get();
		final ViewGroup mayKnow = (ViewGroup) hub.findViewById(R.id.may_know_container);
		final ViewGroup hot = (ViewGroup) hub.findViewById(R.id.hot_container);
		final ViewGroup active = (ViewGroup) hub.findViewById(R.id.active_container);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The hub fills three containers after setup: one may-know person, two rows of hot
				// breeds, and more than two active avatars.
				return mayKnow.getChildCount() == 1 && hot.getChildCount() == 2 && active.getChildCount() > 2;
			}
		});
		// 近期活跃的头像一排，第一个不留左边距
		assertEquals(0, ((ViewGroup.MarginLayoutParams) active.getChildAt(0).getLayoutParams()).leftMargin);
		View person = mayKnow.getChildAt(0);
		assertEquals("jC朋友的朋友", ((TextView) person.findViewById(R.id.nick_name)).getText().toString());
		person.findViewById(R.id.is_attention).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "关注成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// The follow is checked on the server by looking for "userId": and the id in the raw
		// follow-list JSON.
		assertTrue(post(Constants.ATTENTION_LIST, new InputFollowsVo()).contains("\"userId\":" + friendOfFriend));

		// 热门品种两行各六个，第一个是金毛寻回犬
		((ViewGroup) hot.getChildAt(0)).getChildAt(0).performClick();
		// The breed click starts NearbyPeopleActivity with from=3 and breedId 201; both extras are
		// checked because the defaults 0 would hide a missing extra.
		Intent breed = shadowOf(hub).getNextStartedActivity();
		assertEquals(NearbyPeopleActivity.class.getName(), breed.getComponent().getClassName());
		assertEquals(3, breed.getIntExtra("from", 0));
		assertEquals(201L, breed.getLongExtra("breedId", 0));
	}

	@Test
	public void afterFollowingOnTheProfileTheRowButtonUnfollows() throws Exception {
		long friendOfFriend = Screens.otherUser("13901000034", "jC资料页关注的人", 0);
		long friend = Screens.otherUser("13901000035", "jC中间人", 0, friendOfFriend);
		LoginActivity login = registerAndLogIn("13901000036");
		follow(friend);

		HandlerEventActivity.handlerEvent(login, 10);
		AddFriendsActivity hub = Robolectric.buildActivity(AddFriendsActivity.class,
				shadowOf(login).getNextStartedActivity()).setup().get();
		final ViewGroup mayKnow = (ViewGroup) hub.findViewById(R.id.may_know_container);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return mayKnow.getChildCount() == 1;
			}
		});
		View person = mayKnow.getChildAt(0);
		person.performClick();
		// The row opens the profile for a result, so the hub can learn of a follow made there.
		Intent open = shadowOf(hub).getNextStartedActivityForResult().intent;
		assertEquals(PetFriendDetailActivity.class.getName(), open.getComponent().getClassName());
		final PetFriendDetailActivity profile = Robolectric.buildActivity(PetFriendDetailActivity.class, open).setup()
				.get();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// tv_guanzhu's tag stays null until the profile has loaded the follow state; after
				// the click it must become 1.
				return profile.findViewById(R.id.tv_guanzhu).getTag() != null;
			}
		});
		profile.findViewById(R.id.tv_guanzhu).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Integer.valueOf(1).equals(profile.findViewById(R.id.tv_guanzhu).getTag());
			}
		});
		// Going back sets the result; its ISFOLLOW extra is 1 after following, and receiveResult
		// hands it to the hub as the system would.
		profile.onBackPressed();
		assertEquals(1, shadowOf(profile).getResultIntent().getIntExtra("ISFOLLOW", 0));
		shadowOf(hub).receiveResult(open, shadowOf(profile).getResultCode(), shadowOf(profile).getResultIntent());

		// 已关注：行里的按钮这回取消关注
		person.findViewById(R.id.is_attention).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The wait accepts either toast, so a follow instead of an unfollow fails on the
				// next assertion rather than running into the wait's limit.
				return "已取消关注".equals(ShadowToast.getTextOfLatestToast())
						|| "关注成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
		assertFalse(post(Constants.ATTENTION_LIST, new InputFollowsVo()).contains("\"userId\":" + friendOfFriend));
	}

	/**
	 * Follows userId as the logged-in user through the server directly, skipping the UI.
	 */
	private static void follow(long userId) throws Exception {
		InputFollowVo vo = new InputFollowVo();
		vo.setTargetUserId(userId);
		post(Constants.FOLLOW, vo);
	}
}
