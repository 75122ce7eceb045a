/*
 * Checks the fans and follows tabs of PetFriendsActivity against follows set up on the server. The
 * first test opens the fans tab with type=1, reads the new-fans badge, and follows a fan back. It
 * then switches to the follows tab, where the followed user is listed. The second starts with no
 * follows: the empty view shows, and after following a fan back and a pull-down refresh the list
 * replaces it. tab finds a fragment by class among those the activity holds, and list takes the
 * ListView inside its pull-to-refresh view.
 */
package com.lordanix.pet.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lordanix.pet.AppTestCase;
import com.lordanix.pet.PetFriendsActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.fragment.FansListFragment;
import com.lordanix.pet.fragment.MyAttentionListFragment;
import com.lordanix.pet.model.InputFollowVo;
import com.lordanix.pet.model.InputFollowsVo;
import com.lordanix.pet.topic.Screens;
import com.lordanix.pet.util.Constants;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** My fans (with the new-fans badge), follow a fan back; my follows on the other tab. */
@RunWith(RobolectricTestRunner.class)
public class FollowsAndFansJobTest extends AppTestCase {

	@Test
	public void followAFanBackThenSeeMyFollows() throws Exception {
		// me is created first so the fan can be created following me; registerAndLogIn then uses
		// the same account string as me.
		long me = Screens.otherUser("13901000061", "jC我", 0);
		final long fan = Screens.otherUser("13901000062", "jC粉丝", 0, me);
		long idol = Screens.otherUser("13901000063", "jC偶像", 0);
		registerAndLogIn("13901000061");
		InputFollowVo follow = new InputFollowVo();
		follow.setTargetUserId(idol);
		post(Constants.FOLLOW, follow);

		// 我的页面点“粉丝”：type=1
		Intent fans = new Intent(RuntimeEnvironment.getApplication(), PetFriendsActivity.class).putExtra("type", 1);
		PetFriendsActivity screen = Robolectric.buildActivity(PetFriendsActivity.class, fans).setup().get();
		final ListView fanList = list(screen, FansListFragment.class);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The wait asks for more than two items so that the row at index 1 exists before
				// it is read.
				return fanList.getAdapter().getCount() > 2;
			}
		});
		// The new-fans badge shows 1, for the one fan created above.
		assertEquals("1", ((TextView) screen.findViewById(R.id.meg_num)).getText().toString());
		View row = Screens.row(fanList, 1);
		assertEquals("jC粉丝", ((TextView) row.findViewById(R.id.nick_name)).getText().toString());
		row.findViewById(R.id.is_attention).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "关注成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// The follow-back is checked on the server by finding the fan's id in the raw follow-list
		// JSON.
		assertTrue(post(Constants.ATTENTION_LIST, new InputFollowsVo()).contains("\"userId\":" + fan));

		screen.findViewById(R.id.btn_attention).performClick();
		// Each tab is its own fragment, so the follows list is looked up again after switching.
		final ListView followList = list(screen, MyAttentionListFragment.class);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return followList.getAdapter().getCount() > 2;
			}
		});
		assertEquals("jC偶像", ((TextView) Screens.row(followList, 1).findViewById(R.id.nick_name)).getText().toString());
	}

	@Test
	public void myFirstFollowShowsInPlaceOfTheEmptyView() throws Exception {
		long me = Screens.otherUser("13901000064", "jC新人", 0);
		Screens.otherUser("13901000065", "jC第一个粉丝", 0, me);
		registerAndLogIn("13901000064");

		PetFriendsActivity screen = Robolectric.buildActivity(PetFriendsActivity.class).setup().get();
		final View follows = tab(screen, MyAttentionListFragment.class);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return follows.findViewById(R.id.exchange_empty).getVisibility() == View.VISIBLE;
			}
		});
		// While the empty view shows, the pull list itself is GONE.
		assertEquals(View.GONE, follows.findViewById(R.id.pet_parsen_listview).getVisibility());

		screen.findViewById(R.id.btn_fans).performClick();
		final ListView fanList = list(screen, FansListFragment.class);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return fanList.getAdapter().getCount() > 2;
			}
		});
		Screens.row(fanList, 1).findViewById(R.id.is_attention).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "关注成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});

		// 回到关注页下拉刷新
		screen.findViewById(R.id.btn_attention).performClick();
		PullToRefreshListView pull = (PullToRefreshListView) follows.findViewById(R.id.pet_parsen_listview);
		// The refresh listener taken from the pull view is called with onPullDownToRefresh, as a
		// pull gesture would, so the follows fragment reloads.
		refreshListener(pull).onPullDownToRefresh(pull);
		final ListView followList = list(screen, MyAttentionListFragment.class);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return followList.getAdapter().getCount() > 2;
			}
		});
		assertEquals(View.VISIBLE, follows.findViewById(R.id.pet_parsen_listview).getVisibility());
		// The fan just followed back is now the row at index 1 of the follows list.
		assertEquals("jC第一个粉丝", ((TextView) Screens.row(followList, 1).findViewById(R.id.nick_name)).getText().toString());
	}

	private static ListView list(PetFriendsActivity screen, Class<? extends Fragment> tab) {
		// The list rows sit in the refreshable ListView inside the tab's PullToRefreshListView,
		// not in the pull view itself.
		return ((PullToRefreshListView) tab(screen, tab).findViewById(R.id.pet_parsen_listview)).getRefreshableView();
	}

	private static View tab(PetFriendsActivity screen, Class<? extends Fragment> tab) {
		// Returns the view of the first fragment the activity's manager holds that is an instance
		// of the class, and fails the test with an AssertionError if there is none.
		for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
			if (tab.isInstance(f)) {
				return f.getView();
			}
		}
		throw new AssertionError(tab.getSimpleName() + " not shown");
	}
}
