/*
 * Starts the app through startMain and checks MainActivity's tabs. The tests cover the home tab
 * showing the newest blog, switching tabs from the footer, login prompts while logged out, logging
 * in again from the saved account, a tab switch by broadcast, leaving with two Back presses, push
 * event 22 and the banner shown without network. The @Before hook logs out first, because login
 * state stays in the process between tests. shown() runs the pending main looper work before it
 * reads the current fragment, so tab changes that a click only posts have taken effect.
 */
package com.lordanix.pet.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lordanix.pet.AppTestCase;
import com.lordanix.pet.HandlerEventActivity;
import com.lordanix.pet.LoginActivity;
import com.lordanix.pet.MainActivity;
import com.lordanix.pet.PetApplication;
import com.lordanix.pet.R;
import com.lordanix.pet.SplashActivity;
import com.lordanix.pet.fragment.HomeNewFragment;
import com.lordanix.pet.fragment.IBuyFragment;
import com.lordanix.pet.fragment.PetSquareFragment;
import com.lordanix.pet.fragment.UserCenterFragment;
import com.lordanix.pet.model.InputBlogVo;
import com.lordanix.pet.util.Constants;
import com.lordanix.pet.util.Util;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The launcher starts SplashActivity, which opens MainActivity with its four tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest extends AppTestCase {

	/** Each test starts logged out (a login of an earlier test stays in the process). */
	@Before
	public void loggedOut() {
		Util.logout();
	}

	private static Fragment shown(MainActivity main) {
		// Fragment changes started by a click or a broadcast only take effect once the main looper
		// runs, so the looper is idled before the current fragment is read.
		ShadowLooper.idleMainLooper();
		return main.getM_currentFragment();
	}

	@Test
	public void startShowsHomeWithNewestBlogAndFooterOpensEachTab() throws Exception {
		// a blog published through the replacement beforehand
		registerAndLogIn("13901000001");
		// Publishes the blog with area code 320500 while logged in, so the home list later has a
		// newest entry to show.
		InputBlogVo blog = new InputBlogVo();
		blog.setContent("开机就能看到的微美");
		blog.setAreaCode("320500");
		post(Constants.PUBLISH_BLOG, blog);
		// The user logs out again, so the home list loads logged out and the 我的 and "+" tabs below
		// still ask for a login.
		Util.logout();

		// the home tab opens first, newest blog on top
		final MainActivity main = startMain();
		// A non-empty City.db shows that startup copied the city database.
		assertTrue(main.getDatabasePath("City.db").length() > 0);
		assertTrue(shown(main) instanceof HomeNewFragment);
		assertTrue(main.getNewFragment().isVisible());
		final ListView list = ((PullToRefreshListView) main.getNewFragment().getView()
				.findViewById(R.id.list)).getRefreshableView();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// A count above the header count means at least one blog row has loaded.
				return list.getAdapter().getCount() > list.getHeaderViewsCount();
			}
		});
		// The row view is built straight from the adapter at the first data position, so no layout
		// pass is needed.
		TextView first = (TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list)
				.findViewById(R.id.blog_content);
		assertEquals("开机就能看到的微美", first.getText().toString());

		// Each footer click is followed by shown(), which runs the posted tab change before the
		// check.
		main.findViewById(R.id.foot_now).performClick();
		assertTrue(shown(main) instanceof IBuyFragment);
		main.findViewById(R.id.foot_channel).performClick();
		assertTrue(shown(main) instanceof PetSquareFragment);
		assertTrue(main.getSquareFragment().isVisible());
		main.findViewById(R.id.foot_home).performClick();
		assertTrue(shown(main) instanceof HomeNewFragment);

		// logged out: 我的 and "+" both ask for a login
		main.findViewById(R.id.foot_my).performClick();
		// While logged out, the tab starts LoginActivity; the recorded intent is taken off the
		// queue so the next check sees only the "+" click.
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.foot_add).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// The same number logs in within the process, so the 我的 tab now shows the user centre and
		// starts no login screen.
		registerAndLogIn("13901000001");
		main.findViewById(R.id.foot_my).performClick();
		assertTrue(shown(main) instanceof UserCenterFragment);
		assertTrue(shown(main).isVisible());
	}

	/** The account saved by the last login logs in again when the app starts anew. */
	@Test
	public void savedAccountLogsInAgainOnStart() throws Exception {
		registerAndLogIn("13901000002");
		PetApplication.isLogon = false; // a new process: only the saved account and password remain

		// startMain is expected to log in again with the saved account, so the test waits for
		// isLogon to turn true.
		final MainActivity main = startMain();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return PetApplication.isLogon;
			}
		});
		assertEquals("13901000002", Util.getUser().getTerminalId());
		main.findViewById(R.id.foot_my).performClick();
		assertTrue(shown(main) instanceof UserCenterFragment);
		// A null next intent shows that the 我的 click started no login screen.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	/** The tab switch broadcast, and Back twice to leave. */
	@Test
	public void switchTabByBroadcastAndBackTwiceExits() throws Exception {
		MainActivity main = startMain();
		// The broadcast switches the tab; shown() runs the looper so the switch has taken effect
		// before the check.
		main.sendBroadcast(new Intent(MainActivity.ACTION_CHANGE_FRAGMENT)
				.putExtra("CURRENT_FRAGMENT", MainActivity.CHANNEL_FRAGMENT));
		assertTrue(shown(main) instanceof PetSquareFragment);

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first Back press only shows the toast and leaves the activity open.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// A second press, sent with the same event, finishes the activity.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}

	/** Push event 22 (我的): MainActivity is started once, and the broadcast shows the user centre. */
	@Test
	public void pushEventMyShowsTheUserCentre() throws Exception {
		registerAndLogIn("13901000013");
		MainActivity main = startMain();
		// The first recorded intent restarts MainActivity, and the null that follows proves it was
		// started exactly once.
		HandlerEventActivity.handlerEvent(main, 22);
		assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(main).getNextStartedActivity());
		assertTrue(shown(main) instanceof UserCenterFragment);
	}

	/** Without network a banner shows under the title; it leads to Settings and closes when the network returns. */
	@Test
	public void noNetworkBannerClosesWhenNetworkReturns() throws Exception {
		MainActivity main = startMain();
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = cm.getActiveNetworkInfo();
		// Every network is removed and the active one cleared, so the app sees no connection when
		// the tab is opened.
		shadowOf(cm).clearAllNetworks();
		shadowOf(cm).setActiveNetworkInfo(null);
		main.findViewById(R.id.foot_channel).performClick();
		// Advances the main looper by 200 ms so the work that shows the banner has run.
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		PopupWindow banner = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(banner.isShowing());
		// Clicking the banner content opens the system Settings screen.
		banner.getContentView().performClick();
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

		// The saved wifi info is put back as both a network and the active network before the
		// change is broadcast.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		shadowOf(cm).setActiveNetworkInfo(wifi);
		main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Idling delivers the connectivity broadcast, and the app then closes the banner.
		ShadowLooper.idleMainLooper();
		assertFalse(banner.isShowing());
	}
}
