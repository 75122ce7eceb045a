/*
 * Builds up state on the backend, then checks that the Me tab of MainActivity shows it. The first
 * user sets a nickname and publishes one blog. A second user comments on that blog and follows the
 * first, and the first user logs back in and opens the tab. The expected counts are one blog, one
 * fan, no follows and one new comment. The coupon count is compared with what GET_BONUSES returns,
 * and the wallet with 0.00元.
 */
package com.lordanix.pet.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lordanix.pet.AppTestCase;
import com.lordanix.pet.MainActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.fragment.UserCenterFragment;
import com.lordanix.pet.model.InputBlogVo;
import com.lordanix.pet.model.InputBlogsByUserVo;
import com.lordanix.pet.model.InputCommentVo;
import com.lordanix.pet.model.InputFollowVo;
import com.lordanix.pet.model.InputModifyUserVo;
import com.lordanix.pet.model.InputUserDetailVo;
import com.lordanix.pet.start.StartJobTest;
import com.lordanix.pet.util.Constants;
import com.lordanix.pet.util.Util;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The Me tab shows my name, counts, the new comments on my blogs and my wallet. */
@RunWith(RobolectricTestRunner.class)
public class MeTabJobTest extends AppTestCase {

	/** Each test starts logged out (a login of an earlier test stays in the process). */
	@Before
	public void loggedOut() {
		Util.logout();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void meTabShowsCountsAndNewComments() throws Exception {
		registerAndLogIn("13901000007");
		// The id is kept so the second account can follow this one after the logins switch.
		long me = Util.getUser().getUserId();
		InputModifyUserVo name = new InputModifyUserVo();
		name.setNickName("大黄主人");
		post(Constants.URI_USER_MODIFY, name);
		InputBlogVo blog = new InputBlogVo();
		blog.setContent("大黄今天学会了握手");
		post(Constants.PUBLISH_BLOG, blog);
		InputBlogsByUserVo mine = new InputBlogsByUserVo();
		mine.setBegin(1);
		mine.setCount(10);
		// The blog id is read from the first entry of the user's list (begin 1, count 10). With
		// one blog published, index 0 is that blog.
		long blogId = JSON.parseObject(post(Constants.GETBOLGSBYUSER, mine))
				.getJSONArray("datas").getJSONObject(0).getLongValue("blogId");

		// another user comments on it and follows me
		Util.logout();
		// The comment and follow posted below are meant to come from this second account, which is
		// why the logout and new login come first.
		registerAndLogIn("13901000008");
		InputCommentVo comment = new InputCommentVo();
		comment.setBlogId(blogId);
		comment.setContent("好聪明");
		post(Constants.COMMENT_BLOG, comment);
		InputFollowVo follow = new InputFollowVo();
		follow.setTargetUserId(me);
		post(Constants.FOLLOW, follow);

		Util.logout();
		// Logging back in as the first user before startMain makes the tab show that account's
		// data.
		registerAndLogIn("13901000007");
		MainActivity main = startMain();
		main.findViewById(R.id.foot_my).performClick();
		ShadowLooper.idleMainLooper();
		final View tab = main.getM_currentFragment().getView();
		assertTrue(main.getM_currentFragment() instanceof UserCenterFragment);
		// The tab fills in asynchronously. Waiting until the new-comment item is visible and the
		// wallet text ends in 元 means both the comment data and the wallet data are in place
		// before the asserts.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return tab.findViewById(R.id.usercenter_newcomment_item).getVisibility() == View.VISIBLE
						&& text(tab, R.id.wallet_num).endsWith("元");
			}
		});
		assertEquals("大黄主人", text(tab, R.id.user_name));
		assertEquals("1", text(tab, R.id.myblog_num));
		assertEquals("1", text(tab, R.id.myfans_num));
		assertEquals("0", text(tab, R.id.myfollow_num));
		assertEquals("1", text(tab, R.id.comment_count));
		// The coupon count is not fixed, so it is taken from the backend's own bonus reply and
		// compared as text.
		JSONObject bonuses = JSON.parseObject(post(Constants.GET_BONUSES, new InputUserDetailVo()));
		assertEquals(bonuses.getString("coupon"), text(tab, R.id.coupons_num));
		assertEquals("0.00元", text(tab, R.id.wallet_num));
	}
}
