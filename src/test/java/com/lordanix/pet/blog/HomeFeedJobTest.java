/*
 * Publishes eleven blogs as one user, then opens MainActivity and checks its home tab. The first
 * page holds ten rows, newest first. The index for the city shows one banner dot per ad and four
 * shortcuts, and a shortcut opens ServiceActivity with its filter id. Pulling up then adds the
 * eleventh blog.
 */
package com.lordanix.pet.blog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lordanix.pet.MainActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.ServiceActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home tab shows the banner ads, the four service shortcuts and the newest blogs, page by page. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedJobTest extends BlogTestCase {

	@Test
	public void homeShowsBannersShortcutsAndNewestBlogsPageByPage() throws Exception {
		registerAndLogIn("13902000001");
		for (int i = 1; i <= 11; i++) {
			publish("首页第" + i + "条");
		}

		MainActivity main = startMain();
		final View home = main.getNewFragment().getView();
		PullToRefreshListView pull = (PullToRefreshListView) home.findViewById(R.id.list);
		final ListView list = pull.getRefreshableView();
		// Ten rows make a full first page; with eleven blogs, row 0 is the last one published and
		// row 9 is the second.
		waitForRows(list, 10);
		assertEquals("首页第11条", text(row(list, 0), R.id.blog_content));
		assertEquals("首页第2条", text(row(list, 9), R.id.blog_content));

		// the index fetched for the located city: two banner ads, four shortcuts
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "洗澡美容".equals(text(home, R.id.name1));
			}
		});
		// There is one dot per banner ad, so two children mean two banners.
		assertEquals(2, ((ViewGroup) home.findViewById(R.id.v_dot_root)).getChildCount());
		assertEquals(View.VISIBLE, home.findViewById(R.id.ads_lay).getVisibility());
		assertEquals("宠物寄养", text(home, R.id.name2));
		assertEquals("分享有礼", text(home, R.id.name3));
		assertEquals("宠物医疗", text(home, R.id.name4));
		home.findViewById(R.id.name1).performClick();
		Intent service = shadowOf(main).getNextStartedActivity();
		assertEquals(ServiceActivity.class.getName(), service.getComponent().getClassName());
		// The shortcut passes its id as a string extra, not a number.
		assertEquals("101", service.getStringExtra("filterId"));

		// pulling up goes on after the tenth row
		pullUp(pull);
		waitForRows(list, 11);
		// Row index 10, the eleventh row, holds the oldest blog, the first one published.
		assertEquals("首页第1条", text(row(list, 10), R.id.blog_content));
	}
}
