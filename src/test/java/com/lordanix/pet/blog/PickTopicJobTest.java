/*
 * Drives the publish screen's add-topic button through the topic picker and back. It checks that
 * the picker shows two groups, that picking the last child of the second group appends that topic
 * to the typed text, and that reopening the picker shows both groups straight after create(). The
 * picker is built from the very intent the publish screen started for a result. Its result code
 * and intent are handed back with receiveResult, so the publish screen gets the pick the way it
 * would on a device.
 */
package com.lordanix.pet.blog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.lordanix.pet.NewTopicListActivity;
import com.lordanix.pet.PublishActivity;
import com.lordanix.pet.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Pick a topic for a new blog from the recommended and hot topics. */
@RunWith(RobolectricTestRunner.class)
public class PickTopicJobTest extends BlogTestCase {

	/**
	 * Renders group i's header through the adapter and reads its R.id.text field; passing null as
	 * convertView offers no old view for reuse, so each call gets a fresh header.
	 */
	private static String group(ExpandableListView topics, int i) {
		return text(topics.getExpandableListAdapter().getGroupView(i, true, null, topics), R.id.text);
	}

	@Test
	public void aPickedTopicGoesIntoTheText() throws Exception {
		registerAndLogIn("13902000061");
		startMain();
		PublishActivity publish = Robolectric.buildActivity(PublishActivity.class).setup().get();
		EditText content = (EditText) publish.findViewById(R.id.publish_content);
		content.setText("出门啦 ");

		publish.findViewById(R.id.add_topic).performClick();
		IntentForResult started = shadowOf(publish).getNextStartedActivityForResult();
		NewTopicListActivity picker = Robolectric.buildActivity(NewTopicListActivity.class, started.intent).setup().get();
		final ExpandableListView topics = (ExpandableListView) picker.findViewById(R.id.expandablelistview);
		// The groups arrive after the screen is set up, so the test waits for the adapter to
		// report exactly two groups before reading them.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return topics.getExpandableListAdapter().getGroupCount() == 2;
			}
		});
		assertEquals("推荐的话题", group(topics, 0));
		assertEquals("热门话题", group(topics, 1));
		ExpandableListAdapter adapter = topics.getExpandableListAdapter();
		// Index of the last child in group 1: with three hot topics, last is 2.
		int last = adapter.getChildrenCount(1) - 1;
		assertEquals("宠物健康", text(adapter.getChildView(1, last, true, null, topics), R.id.name_tv));
		// performItemClick needs a flat position, so the packed (group 1, child last) position is
		// turned into the list's flat index, which counts the group headers and expanded children
		// above it.
		topics.performItemClick(null, topics.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, last)), 0);
		shadowOf(publish).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		// The topic is added after the existing text, wrapped in # and followed by a space: "出门啦 "
		// becomes "出门啦 #宠物健康# ".
		assertEquals("出门啦 #宠物健康# ", content.getText().toString());

		// the groups were kept: the next time they show before the network answers
		publish.findViewById(R.id.add_topic).performClick();
		// Only create() runs here, not setup(), so the checks see the groups before the picker's
		// later lifecycle steps run.
		picker = Robolectric.buildActivity(NewTopicListActivity.class,
				shadowOf(publish).getNextStartedActivityForResult().intent).create().get();
		ExpandableListView kept = (ExpandableListView) picker.findViewById(R.id.expandablelistview);
		assertEquals(2, kept.getExpandableListAdapter().getGroupCount());
		assertEquals("热门话题", group(kept, 1));
	}
}
