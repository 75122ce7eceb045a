/*
 * Covers the two blog lists on the Me tab. One user publishes a blog; a second user publishes two
 * blogs and saves the first user's blog through the API. fromMeTab then opens MyBlogListActivity
 * and MySaveBlogListActivity from the Me tab. A delete on the detail screen reaches the list only
 * once the detail screen's result is handed to MyBlogListActivity.
 */
package com.lordanix.pet.blog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.lordanix.pet.BlogDetailActivity;
import com.lordanix.pet.MainActivity;
import com.lordanix.pet.MyBlogListActivity;
import com.lordanix.pet.MySaveBlogListActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.model.InputFavoriteVo;
import com.lordanix.pet.util.Constants;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** From the Me tab, one's own blogs (a deleted one leaves the list) and the saved blogs. */
@RunWith(RobolectricTestRunner.class)
public class MyBlogsJobTest extends BlogTestCase {

	/** Taps this entry of the Me tab and opens the screen it starts. */
	private static Intent fromMeTab(MainActivity main, int id) {
		main.findViewById(R.id.foot_my).performClick();
		// The tab switch happens on the main looper; idling it lets getM_currentFragment return
		// the Me fragment before its view is read.
		ShadowLooper.idleMainLooper();
		View me = main.getM_currentFragment().getView();
		me.findViewById(id).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void myBlogsAndSavedBlogs() throws Exception {
		registerAndLogIn("13902000111");
		long saved = publish("别人家的猫");
		registerAndLogIn("13902000112");
		publish("我的第一条");
		publish("我的第二条");
		InputFavoriteVo fav = new InputFavoriteVo();
		fav.setBlogId(saved);
		// The second user saves the first user's blog, so the saved list should hold just that
		// blog.
		post(Constants.BLOG_FAVOURITE, fav);
		MainActivity main = startMain();

		MyBlogListActivity mine = Robolectric.buildActivity(MyBlogListActivity.class,
				fromMeTab(main, R.id.myblog_ll)).setup().get();
		final ListView myList = list(mine.getWindow().getDecorView(), R.id.listview);
		waitForRows(myList, 2);
		// Only the logged-in user's blogs are listed: two, not three.
		assertEquals(2, rows(myList));
		assertEquals("我的第二条", text(row(myList, 0), R.id.blog_content));

		// open the newest and delete it: it leaves the list
		myList.performItemClick(row(myList, 0), myList.getHeaderViewsCount(), 0);
		// The list starts the detail screen for a result, and that result is what carries the
		// deletion back.
		IntentForResult opened = shadowOf(mine).getNextStartedActivityForResult();
		final BlogDetailActivity detail = Robolectric.buildActivity(BlogDetailActivity.class, opened.intent).setup().get();
		// Waits for the content so that the menu acts on a loaded blog.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(detail, R.id.blog_content).equals("我的第二条");
			}
		});
		menu(detail, "删除");
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The detail screen finishes itself once the delete is done, so its result is read only
		// after that.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return detail.isFinishing();
			}
		});
		// The result code and data are passed on as the detail screen set them, not as a fixed
		// code.
		shadowOf(mine).receiveResult(opened.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		// Asserted straight after receiveResult, with no wait or looper idle.
		assertEquals(1, rows(myList));
		assertEquals("我的第一条", text(row(myList, 0), R.id.blog_content));

		MySaveBlogListActivity savedBlogs = Robolectric.buildActivity(MySaveBlogListActivity.class,
				fromMeTab(main, R.id.usercenter_save_item)).setup().get();
		assertEquals("我的收藏", text(savedBlogs, R.id.head_title));
		ListView savedList = list(savedBlogs.getWindow().getDecorView(), R.id.listview);
		waitForRows(savedList, 1);
		assertEquals(1, rows(savedList));
		assertEquals("别人家的猫", text(row(savedList, 0), R.id.blog_content));
	}
}
