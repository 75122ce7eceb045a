/*
 * Checks the comment box on the blog detail screen. Input is validated before anything is sent,
 * and a sent comment shows up both in the comment list and in the count. A second user comments on
 * the first user's blog, which is opened from home with openFromHome.
 */
package com.lordanix.pet.blog;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;

import com.lordanix.pet.BlogDetailActivity;
import com.lordanix.pet.R;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Comment on a blog from the box under its detail screen. */
@RunWith(RobolectricTestRunner.class)
public class CommentJobTest extends BlogTestCase {

	@Test
	public void aCommentAppearsUnderTheBlog() throws Exception {
		registerAndLogIn("13902000031");
		publish("求评论的微美");
		registerAndLogIn("13902000032");
		final BlogDetailActivity detail = openFromHome(startMain(), 0);
		EditText box = (EditText) detail.findViewById(R.id.ed_content);

		// empty, then too long: nothing is sent
		detail.findViewById(R.id.btn_send).performClick();
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		// 141 characters, one over the limit named in the toast; the asserts follow the click
		// directly with no wait.
		char[] tooLong = new char[141];
		Arrays.fill(tooLong, '赞');
		box.setText(new String(tooLong));
		detail.findViewById(R.id.btn_send).performClick();
		assertEquals("评论不能超过140字", ShadowToast.getTextOfLatestToast());

		// Leading and trailing spaces are expected to be trimmed: the row below is checked for the
		// text without them.
		box.setText("  好可爱的狗狗  ");
		detail.findViewById(R.id.btn_send).performClick();
		final ListView comments = list(detail.getWindow().getDecorView(), R.id.list);
		// the comments are fetched again a moment after the answer
		waitWithClock(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows(comments) == 1;
			}
		});
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		// A successful send empties the box.
		assertEquals("", box.getText().toString());
		assertEquals("好可爱的狗狗", text(row(comments, 0), R.id.content));
		// The count text updates apart from the list, so it gets its own wait.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(detail, R.id.comment_count).equals("评论 1");
			}
		});
	}
}
