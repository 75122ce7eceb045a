/*
 * Opens the recommended-topics screen and takes its layout's two child lists, categories first and
 * topics second. It waits for three categories and checks the first one and its four topics. It
 * then picks the second category, checks its three topics, and clicks the second topic to check
 * the name and id in the detail intent.
 */
package com.lordanix.pet.topic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lordanix.pet.AppTestCase;
import com.lordanix.pet.R;
import com.lordanix.pet.RecommendTopicActivity;
import com.lordanix.pet.TopicMainListActivity;
import com.lordanix.pet.widget.RecommendTopicListLayout;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** All recommended topics by category; a topic opens its detail screen. */
@RunWith(RobolectricTestRunner.class)
public class RecommendTopicsJobTest extends AppTestCase {

	@Test
	public void pickACategoryThenATopic() throws Exception {
		RecommendTopicActivity screen = Robolectric.buildActivity(RecommendTopicActivity.class).setup().get();
		RecommendTopicListLayout layout = (RecommendTopicListLayout) screen.findViewById(R.id.allpetsquarelistlayout);
		// Child 0 of the layout is the category list and child 1 the topic list.
		final ListView types = (ListView) layout.getChildAt(0);
		ListView topics = (ListView) layout.getChildAt(1);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Polls until all three categories have loaded; the topic count is read only after
				// that.
				return types.getAdapter().getCount() == 3;
			}
		});
		// Screens.row measures and lays out the list so that its row views exist before they are
		// read.
		assertEquals("萌宠日常", ((TextView) Screens.row(types, 0)).getText().toString());
		// The first category's topics are already loaded by the time the categories arrive.
		assertEquals(4, topics.getAdapter().getCount());

		// 第二个分类：养宠知识下有三个话题
		types.performItemClick(Screens.row(types, 1), 1, 1);
		// The topic list is checked straight after the category click, so it is refilled without
		// waiting.
		assertEquals(3, topics.getAdapter().getCount());
		topics.performItemClick(Screens.row(topics, 1), 1, 1);
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals(TopicMainListActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("宠物健康", detail.getStringExtra("topicName"));
		// getLongExtra returns the default 0 when the extra is missing, so the value 6 must come
		// from the intent.
		assertEquals(6, detail.getLongExtra("topicId", 0));
	}
}
