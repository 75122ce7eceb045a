/*
 * Walks the main screen to the Square's topic tab and waits for the two topic groups to load. It
 * then follows and unfollows the first recommended topic. Each step is checked both on screen,
 * through the follow bar and its horizontal list, and through the server's followed-topics query.
 * Finally a click on group 0's header is expected to start RecommendTopicActivity. Rows are
 * fetched by flat position, so 0 is the recommended group's header and 1 is its first topic.
 */
package com.lordanix.pet.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lordanix.pet.AppTestCase;
import com.lordanix.pet.MainActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.RecommendTopicActivity;
import com.lordanix.pet.model.InputRegisterVo;
import com.lordanix.pet.util.Constants;
import com.lordanix.pet.widget.HorizontalListView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The Square's topic tab lists recommended and hot topics; 围观 follows a topic, tapping again unfollows;
 * the recommended group's header opens all recommended topics.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicTabJobTest extends AppTestCase {

	@Test
	public void followAndUnfollowFromTheTopicTab() throws Exception {
		registerAndLogIn("13901000001");
		final MainActivity main = startMain();
		main.findViewById(R.id.foot_channel).performClick();
		// Idling the main looper runs the work the tab click posted, so the next lookup sees the
		// switched screen.
		ShadowLooper.idleMainLooper();
		main.findViewById(R.id.petsquare_rl).performClick();
		ShadowLooper.idleMainLooper();
		final ExpandableListView topics = (ExpandableListView) main.findViewById(R.id.expandablelistview);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The adapter is null until the lists arrive, so it is checked before its group
				// count is read.
				return topics.getExpandableListAdapter() != null && topics.getExpandableListAdapter().getGroupCount() == 2;
			}
		});
		assertEquals("推荐的话题", ((TextView) Screens.row(topics, 0).findViewById(R.id.text)).getText().toString());
		final View followBar = main.findViewById(R.id.view_follow);
		final HorizontalListView followed = (HorizontalListView) main.findViewById(R.id.list_myfollow);
		// A new user follows nothing yet, so the follow bar starts hidden.
		assertEquals(View.GONE, followBar.getVisibility());

		// 围观第一个推荐话题
		View first = Screens.row(topics, 1);
		assertEquals("晒萌宠", ((TextView) first.findViewById(R.id.name_tv)).getText().toString());
		first.findViewById(R.id.weiguan_tv).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return followBar.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(1, followed.getAdapter().getCount());
		// An empty InputRegisterVo is the request body for the followed-topics query, and the
		// reply text is searched for the topic name.
		assertTrue(post(Constants.TOPIC_FOLLOWED, new InputRegisterVo()).contains("晒萌宠"));

		// 再点一次取消围观
		Screens.row(topics, 1).findViewById(R.id.weiguan_tv).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return followBar.getVisibility() == View.GONE;
			}
		});
		// Unfollowing empties the horizontal list as well as hiding the bar.
		assertEquals(0, followed.getAdapter().getCount());
		assertFalse(post(Constants.TOPIC_FOLLOWED, new InputRegisterVo()).contains("晒萌宠"));

		// 点推荐组的组头看全部推荐话题
		topics.performItemClick(Screens.row(topics, 0), 0, 0);
		// The header click is expected to start the next activity, which Robolectric only records,
		// so the recorded intent is checked.
		assertEquals(RecommendTopicActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
