/*
 * Seeds the server with three blogs from one author, one placed in Beijing and one rated by two
 * accounts. A second account follows the author, then the test opens each Square tab from the
 * footer and checks what it lists. tab switches to a tab and finds its fragment by tag, contents
 * reads each row's text, and rate likes, favourites and comments through the server directly. The
 * second test checks the follow tab's empty view before and after login.
 */
package com.lordanix.pet.blog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.lordanix.pet.FindFriendsActivity;
import com.lordanix.pet.LoginActivity;
import com.lordanix.pet.MainActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.model.InputCommentVo;
import com.lordanix.pet.model.InputFavoriteVo;
import com.lordanix.pet.model.InputFollowVo;
import com.lordanix.pet.model.InputLikeVo;
import com.lordanix.pet.util.Constants;
import com.lordanix.pet.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The Square's recommend, latest, follow and nearby tabs. */
@RunWith(RobolectricTestRunner.class)
public class SquareFeedsJobTest extends BlogTestCase {

	/** Opens the Square and the tab with this id; returns that tab's list. */
	private static ListView tab(MainActivity main, int tabId, String fragment) {
		// The Square is opened from the footer, then the tab; idling the main looper after each
		// click lets the posted work run before the fragment is looked up.
		main.findViewById(R.id.foot_channel).performClick();
		ShadowLooper.idleMainLooper();
		main.findViewById(tabId).performClick();
		ShadowLooper.idleMainLooper();
		// The tag must match a fragment the manager holds; an unknown tag gives null and getView
		// then throws.
		return list(main.getSupportFragmentManager().findFragmentByTag(fragment).getView(), R.id.listview);
	}

	private static List<String> contents(ListView list) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < rows(list); i++) {
			texts.add(text(row(list, i), R.id.blog_content));
		}
		return texts;
	}

	/**
	 * Likes, favourites and comments on a blog as whoever is logged in, skipping the UI; called
	 * once from each account, so the hot blog gets two of each.
	 */
	private static void rate(long blogId) throws Exception {
		InputLikeVo like = new InputLikeVo();
		like.setBlogId(blogId);
		post(Constants.BLOG_LIKE, like);
		InputFavoriteVo fav = new InputFavoriteVo();
		fav.setBlogId(blogId);
		post(Constants.BLOG_FAVOURITE, fav);
		InputCommentVo comment = new InputCommentVo();
		comment.setBlogId(blogId);
		comment.setContent("好可爱");
		post(Constants.COMMENT_BLOG, comment);
	}

	@Test
	public void eachTabShowsItsOwnBlogs() throws Exception {
		registerAndLogIn("13902000011");
		long author = Util.getUser().getUserId();
		// The Beijing blog is placed by coordinates (39.90, 116.40); the other two use publish's
		// own location.
		publishAt(39.90, 116.40, "北京的广场微美");
		long hot = publish("大家都爱的广场微美");
		publish("刚发的广场微美");
		rate(hot);
		// The second account rates the same blog and follows the author, so its follow tab holds
		// all three of the author's blogs.
		registerAndLogIn("13902000012");
		rate(hot);
		InputFollowVo follow = new InputFollowVo();
		follow.setTargetUserId(author);
		post(Constants.FOLLOW, follow);

		MainActivity main = startMain();
		ListView recommend = tab(main, R.id.recommend_rl, "RecommendBlogFragment");
		waitForRows(recommend, 1);
		List<String> shown = contents(recommend);
		// The recommend tab need only contain the rated blog; if the newest blog also shows, it
		// must come after it.
		assertTrue(shown.indexOf("大家都爱的广场微美") >= 0);
		assertTrue(shown.indexOf("大家都爱的广场微美") < shown.indexOf("刚发的广场微美")
				|| !shown.contains("刚发的广场微美"));

		ListView latest = tab(main, R.id.latest_rl, "LatestBlogFragment");
		waitForRows(latest, 3);
		assertEquals("刚发的广场微美", contents(latest).get(0));

		ListView follows = tab(main, R.id.follow_rl, "FollowBlogFragment");
		waitForRows(follows, 3);
		assertEquals(3, rows(follows));
		assertEquals("刚发的广场微美", contents(follows).get(0));
		// Follow tab lists newest first, so the Beijing blog, published first of the three, is
		// third.
		assertEquals("北京的广场微美", contents(follows).get(2));

		// nearby: within 500 km of the phone, nearest first; Beijing is too far
		ListView nearby = tab(main, R.id.nearby_rl, "NearbyBlogFragment");
		// Two rows, not three, because the Beijing blog is left out.
		waitForRows(nearby, 2);
		assertEquals("刚发的广场微美", contents(nearby).get(0));
		assertTrue(!contents(nearby).contains("北京的广场微美"));
	}

	@Test
	public void followTabAsksToLogInThenToFindFriends() throws Exception {
		MainActivity main = startMain();
		final ListView follows = tab(main, R.id.follow_rl, "FollowBlogFragment");
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return follows.getEmptyView() != null;
			}
		});
		assertEquals("您还没有登录，去登录？", text(follows.getEmptyView(), R.id.show_msg));
		follows.getEmptyView().findViewById(R.id.show_msg).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// logging in refreshes the tab; a user who follows nobody is sent to find friends
		registerAndLogIn("13902000013");
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "快来关注好友吧".equals(text(follows.getEmptyView(), R.id.show_msg));
			}
		});
		// The empty view for a logged-in user who follows nobody has a button that starts
		// FindFriendsActivity.
		follows.getEmptyView().findViewById(R.id.btn_search_friend).performClick();
		assertEquals(FindFriendsActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
