/*
 * Tests the new-comments badge on the Me tab and the comment list it opens. Other users comment on
 * a blog and then its author logs back in. The badge counts the new comments, CommentListActivity
 * lists them newest first, and once they have been seen the badge is gone. A second test clears
 * the list and checks that pulling up then brings the older comments without repeats.
 */
package com.lordanix.pet.blog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.lordanix.pet.BlogDetailActivity;
import com.lordanix.pet.CommentListActivity;
import com.lordanix.pet.MainActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.model.InputCommentVo;
import com.lordanix.pet.util.Constants;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The Me tab shows how many new comments one's blogs got; they are read in the comment list. */
@RunWith(RobolectricTestRunner.class)
public class NewCommentsJobTest extends BlogTestCase {

	/**
	 * Posts a comment as whichever user is logged in at the time.
	 */
	private static void comment(long blogId, String text) throws Exception {
		InputCommentVo vo = new InputCommentVo();
		vo.setBlogId(blogId);
		vo.setContent(text);
		post(Constants.COMMENT_BLOG, vo);
	}

	@Test
	public void newCommentsAreCountedThenRead() throws Exception {
		registerAndLogIn("13902000121");
		long blogId = publish("等评论的微美");
		// Each commenter gets a nickname so that the rows can be matched by it.
		userNamed("13902000122", "小红");
		comment(blogId, "好萌啊");
		userNamed("13902000123", "小明");
		comment(blogId, "想摸摸");
		// The author logs in again; the badge below is read as this user.
		registerAndLogIn("13902000121");

		MainActivity main = startMain();
		main.findViewById(R.id.foot_my).performClick();
		ShadowLooper.idleMainLooper();
		final View me = main.getM_currentFragment().getView();
		final View badge = me.findViewById(R.id.usercenter_newcomment_item);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Two comments from two users give a count of 2.
				return "2".equals(text(me, R.id.comment_count));
			}
		});
		assertEquals(View.VISIBLE, badge.getVisibility());

		badge.performClick();
		CommentListActivity comments = Robolectric.buildActivity(CommentListActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		ListView list = list(comments.getWindow().getDecorView(), R.id.comment_list);
		waitForRows(list, 2);
		View newest = row(list, 0);
		assertEquals("小明", text(newest, R.id.comment_nickname));
		assertEquals("想摸摸", text(newest, R.id.comment_content));
		assertEquals("等评论的微美", text(newest, R.id.blog_content));
		// Tapping a row opens BlogDetailActivity with the id of the blog that was commented on.
		list.performItemClick(newest, list.getHeaderViewsCount(), 0);
		Intent blog = shadowOf(comments).getNextStartedActivity();
		assertEquals(BlogDetailActivity.class.getName(), blog.getComponent().getClassName());
		assertEquals(blogId, blog.getLongExtra("blogId", 0));

		// read now: back on the Me tab the count is gone
		main.findViewById(R.id.foot_home).performClick();
		main.findViewById(R.id.foot_my).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return badge.getVisibility() == View.GONE;
			}
		});
	}

	@Test
	public void afterClearingPullingUpGoesOnWithoutRepeats() throws Exception {
		registerAndLogIn("13902000124");
		long blogId = publish("十五条评论的微美");
		registerAndLogIn("13902000125");
		// Fifteen comments: the first page holds ten of them and five are left.
		for (int i = 1; i <= 15; i++) {
			comment(blogId, "第" + i + "条");
		}
		registerAndLogIn("13902000124");

		CommentListActivity comments = Robolectric.buildActivity(CommentListActivity.class).setup().get();
		final ListView list = list(comments.getWindow().getDecorView(), R.id.comment_list);
		waitForRows(list, 10);
		// Clearing empties the list at once, so the row count is checked without waiting.
		comments.findViewById(R.id.empty_button).performClick();
		assertEquals(0, rows(list));
		PullToRefreshListView pull = (PullToRefreshListView) comments.findViewById(R.id.comment_list);
		pullUp(pull);
		waitForRows(list, 5);
		// The first page held comments 15 down to 6; after the clear, the pull-up brings 5 down to
		// 1, so row 0 is comment 5 and none of 15 to 6 come back.
		assertEquals("第5条", text(row(list, 0), R.id.comment_content));
		// the five oldest are all there is: pulling up again adds nothing
		pullUp(pull);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Stops on either the toast or extra rows, so an unwanted extra page fails the
				// assert below instead of running into a timeout.
				return "数据加载完成".equals(ShadowToast.getTextOfLatestToast()) || rows(list) > 5;
			}
		});
		assertEquals(5, rows(list));
		// Row 4, the last row, is the oldest comment.
		assertEquals("第1条", text(row(list, 4), R.id.comment_content));
	}
}
