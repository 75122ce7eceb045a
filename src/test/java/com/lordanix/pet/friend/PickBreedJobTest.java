/*
 * Creates a user who keeps a particular breed. Logged in as someone else, it opens the breed
 * picker, jumps to that breed with a touch on the letter side bar, clicks the breed and checks
 * that the people list started by the click names that user. Switching the picker to the cat tab
 * must replace the dog breeds. The test reads a positive result from Screens.flatPosition as
 * present and a negative one as absent.
 */
package com.lordanix.pet.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lordanix.pet.AddFriendsPetTypeSelectActivity;
import com.lordanix.pet.AppTestCase;
import com.lordanix.pet.NearbyPeopleActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.topic.Screens;
import com.lordanix.pet.widget.SideBar;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** People nearby by breed: pick a dog breed by its letter on the A-Z side bar, see who keeps it; the cat tab lists cats. */
@RunWith(RobolectricTestRunner.class)
public class PickBreedJobTest extends AppTestCase {

	@Test
	public void pickABreedToFindItsKeepers() throws Exception {
		Screens.otherUser("13901000051", "jC西施主人", 217);
		registerAndLogIn("13901000052");
		AddFriendsPetTypeSelectActivity picker = Robolectric.buildActivity(AddFriendsPetTypeSelectActivity.class)
				.setup().get();
		final ExpandableListView breeds = (ExpandableListView) picker.findViewById(R.id.elvTheatre);
		// The breed list loads asynchronously; nothing can be scrolled or clicked until the target
		// entry exists.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Screens.flatPosition(breeds, "西施犬") > 0;
			}
		});
		// X, the 20th of the side bar's 22 letters (no I, O, U, V), brings 西施犬 on screen
		SideBar letters = (SideBar) picker.findViewById(R.id.sidrbar);
		// Only an ACTION_DOWN is dispatched. Its y is the centre of the 20th of 22 equal slots:
		// slot index 19 runs from 19/22 to 20/22 of the bar height, so its middle is at 19.5/22.
		long now = SystemClock.uptimeMillis();
		letters.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, letters.getHeight() * 19.5f / 22,
				0));
		// Lets pending main-thread work run, so the list's visible range is up to date before it
		// is read.
		ShadowLooper.idleMainLooper();
		int shihTzu = Screens.flatPosition(breeds, "西施犬");
		// A first visible position above 0 shows that the list actually scrolled, and the second
		// condition shows that the breed is on screen.
		assertTrue(breeds.getFirstVisiblePosition() > 0 && shihTzu <= breeds.getLastVisiblePosition());
		// getChildAt takes an index among the visible children, so the first visible position is
		// subtracted from the flat position.
		breeds.performItemClick(breeds.getChildAt(shihTzu - breeds.getFirstVisiblePosition()), shihTzu, 0);
		Intent next = shadowOf(picker).getNextStartedActivity();
		assertEquals(NearbyPeopleActivity.class.getName(), next.getComponent().getClassName());

		// Built from the Intent the click started, so the breed arrives in the same extras the
		// picker sent.
		NearbyPeopleActivity keepers = Robolectric.buildActivity(NearbyPeopleActivity.class, next).setup().get();
		assertEquals("有西施犬的人", ((TextView) keepers.findViewById(R.id.head_title)).getText().toString());
		final ListView people = ((PullToRefreshListView) keepers.findViewById(R.id.listView)).getRefreshableView();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return people.getAdapter().getCount() > 2;
			}
		});
		assertEquals("jC西施主人", ((TextView) Screens.row(people, 1).findViewById(R.id.nick_name)).getText().toString());

		// 猫的品种
		picker.findViewById(R.id.cat_lbl).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Screens.flatPosition(breeds, "布偶猫") > 0;
			}
		});
		// After the switch the dog breed must be gone, not merely pushed down the list.
		assertTrue(Screens.flatPosition(breeds, "西施犬") < 0);
	}
}
