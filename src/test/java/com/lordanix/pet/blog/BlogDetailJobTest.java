/*
 * Drives the blog detail screen against the server. Each test logs users in and publishes through
 * the BlogTestCase helpers, then opens the newest blog from the home tab with openFromHome. It
 * acts on the blog through its buttons and the more menu, then checks both the screen and a fresh
 * BLOG_DETAIL reply. The back helper carries the detail screen's result into MainActivity, so the
 * home list can be checked afterwards the way it looks after a real return.
 */
package com.lordanix.pet.blog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.lordanix.pet.BlogDetailActivity;
import com.lordanix.pet.MainActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.model.BlogModel;
import com.lordanix.pet.model.InputBlogDetailVo;
import com.lordanix.pet.model.InputCommentVo;
import com.lordanix.pet.util.Constants;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Open a blog from the home list, follow its author, like and favourite it; delete one's own. */
@RunWith(RobolectricTestRunner.class)
public class BlogDetailJobTest extends BlogTestCase {

	/** Presses Back on the detail screen and hands its result to the home tab that opened it. */
	private static void back(MainActivity main, BlogDetailActivity detail) {
		detail.onBackPressed();
		// The detail screen must set result code 101 on Back; the same code is then handed to
		// receiveResult, so the home tab sees what it would after a real return.
		assertEquals(101, shadowOf(detail).getResultCode());
		shadowOf(main).receiveResult(detail.getIntent(), 101, shadowOf(detail).getResultIntent());
		// Runs whatever handling of the result was posted to the main looper before the caller
		// reads the home list.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void followLikeAndFavouriteABlog() throws Exception {
		registerAndLogIn("13902000021");
		publish("请大家点赞的微美");
		// A second user is logged in after publishing, so the blog being followed, liked and saved
		// belongs to someone else.
		registerAndLogIn("13902000022");

		MainActivity main = startMain();
		final BlogDetailActivity detail = openFromHome(main, 0);
		assertEquals("请大家点赞的微美", text(detail, R.id.blog_content));
		detail.findViewById(R.id.follow_btn).performClick();
		detail.findViewById(R.id.like_count).performClick();
		// The like goes to the server and the text changes only when the reply arrives, so the
		// test polls instead of asserting at once.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(detail, R.id.like_count).equals("已赞1");
			}
		});
		menu(detail, "收藏");
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "收藏成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// A second tap on the same entry finds the blog already saved and gives a different toast,
		// which is asserted without waiting.
		menu(detail, "收藏");
		assertEquals("已收藏", ShadowToast.getTextOfLatestToast());

		// back on the home list the row shows what was done
		back(main, detail);
		ListView home = list(main.getNewFragment().getView(), R.id.list);
		// The home row writes the count with a space, unlike the detail screen's text.
		assertEquals("已赞 1", text(row(home, 0), R.id.like_count));
		BlogModel blog = main.getNewFragment().getList().get(0);
		assertTrue(blog.isFollowed());
		assertTrue(blog.isFavorite());
		// Asking the server directly proves that the follow and the favourite were stored, not
		// just shown.
		String server = post(Constants.BLOG_DETAIL, detailOf(blog.getBlogId()));
		assertTrue(server.contains("\"followed\":true"));
		assertTrue(server.contains("\"favorite\":true"));
	}

	@Test
	public void deletingOwnBlogTakesItOffTheList() throws Exception {
		registerAndLogIn("13902000023");
		long blogId = publish("马上要删掉的微美");
		MainActivity main = startMain();
		BlogDetailActivity detail = openFromHome(main, 0);
		menu(detail, "删除");
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认删除？", shadowOf(confirm).getMessage().toString());
		// Only the positive button sends the delete; the toast appears after the server answers.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "删除成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertTrue(detail.isFinishing());
		// No Back press is needed because the detail screen finished itself; its result is
		// forwarded with code 101 as in back.
		shadowOf(main).receiveResult(detail.getIntent(), 101, shadowOf(detail).getResultIntent());
		ShadowLooper.idleMainLooper();
		// Every row left on the home list must have a different id from the deleted blog.
		for (BlogModel left : main.getNewFragment().getList()) {
			assertFalse(left.getBlogId() == blogId);
		}
		// The server now answers with the deleted message instead of the blog.
		assertTrue(post(Constants.BLOG_DETAIL, detailOf(blogId)).contains("该微美已被删除"));
	}

	@Test
	public void pullingUpLoadsTheLastComment() throws Exception {
		registerAndLogIn("13902000024");
		long blogId = publish("十一条评论的微美");
		// Eleven comments are one more than the ten rows of the first page, so the pull-up has
		// exactly one left to add.
		for (int i = 1; i <= 11; i++) {
			InputCommentVo vo = new InputCommentVo();
			vo.setBlogId(blogId);
			vo.setContent("第" + i + "条");
			post(Constants.COMMENT_BLOG, vo);
		}
		BlogDetailActivity detail = openFromHome(startMain(), 0);
		ListView comments = list(detail.getWindow().getDecorView(), R.id.list);
		assertEquals(10, rows(comments));
		pullUp((PullToRefreshListView) detail.findViewById(R.id.list));
		waitForRows(comments, 11);
		// Index 10 is the eleventh row and holds comment 1, so the comments are listed newest
		// first.
		assertEquals("第1条", text(row(comments, 10), R.id.content));
	}

	/**
	 * Builds a BLOG_DETAIL request with only the blog id set.
	 */
	private static InputBlogDetailVo detailOf(long blogId) {
		InputBlogDetailVo vo = new InputBlogDetailVo();
		vo.setBlogId(blogId);
		return vo;
	}
}
