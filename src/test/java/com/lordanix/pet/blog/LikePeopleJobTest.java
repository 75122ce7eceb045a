/*
 * Five users each like one blog, and the arrow on the detail screen then opens LikePeopleActivity
 * for that blog. The test checks the order of the likers and that pulling up past five adds
 * nothing. It also checks that tapping a liker opens PetFriendDetailActivity for that user.
 */
package com.lordanix.pet.blog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.lordanix.pet.BlogDetailActivity;
import com.lordanix.pet.LikePeopleActivity;
import com.lordanix.pet.PetFriendDetailActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.model.InputLikeVo;
import com.lordanix.pet.util.Constants;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** From a blog, see everyone who liked it and open one of them. */
@RunWith(RobolectricTestRunner.class)
public class LikePeopleJobTest extends BlogTestCase {

	@Test
	public void theLikersAreListedNewestFirst() throws Exception {
		registerAndLogIn("13902000081");
		long blogId = publish("很多人点赞的微美");
		// One like request is reused; userNamed logs in a new user before each post, so each like
		// comes from a different user.
		InputLikeVo like = new InputLikeVo();
		like.setBlogId(blogId);
		long[] likers = new long[5];
		for (int i = 0; i < 5; i++) {
			// The phone numbers differ only in the last digit i, from 0 to 4, and likers keeps
			// each user id in the order of liking.
			likers[i] = userNamed("1390200009" + i, "赞友" + i);
			post(Constants.BLOG_LIKE, like);
		}

		BlogDetailActivity detail = openFromHome(startMain(), 0);
		View more = detail.findViewById(R.id.more_arrow);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		assertEquals(blogId, intent.getLongExtra("blogId", 0));
		LikePeopleActivity people = Robolectric.buildActivity(LikePeopleActivity.class, intent).setup().get();
		PullToRefreshListView pull = (PullToRefreshListView) people.findViewById(R.id.listView);
		ListView list = pull.getRefreshableView();
		waitForRows(list, 5);
		assertEquals(5, rows(list));
		// Newest first: the last liker is row 0 and the first liker is row 4.
		assertEquals("赞友4", text(row(list, 0), R.id.nick_name));
		assertEquals("赞友0", text(row(list, 4), R.id.nick_name));

		pullUp(pull);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "没有更多了".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// After the toast there are still five rows, so the pull-up added nothing.
		assertEquals(5, rows(list));

		// In newest-first order row 1 is the fourth liker, likers[3]; the position adds the header
		// count as the ListView expects.
		list.performItemClick(row(list, 1), list.getHeaderViewsCount() + 1, 0);
		Intent friend = shadowOf(people).getNextStartedActivity();
		assertEquals(PetFriendDetailActivity.class.getName(), friend.getComponent().getClassName());
		assertEquals(likers[3], friend.getLongExtra("userId", 0));
	}
}
