/*
 * Drives the topic screen end to end. A blog carrying the #jC散步# tag is posted, then the topic
 * screen is opened from a link intent. The follow control is clicked, and the topic-by-name query
 * is polled until it reports the topic followed. The screen is then reopened so it reads the new
 * follower count, and its member screen is checked to list the logged-in user. The test and both
 * helpers use the same fixed topic name, so they must change together.
 */
package com.lordanix.pet.topic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lordanix.pet.AppTestCase;
import com.lordanix.pet.R;
import com.lordanix.pet.TopicMainListActivity;
import com.lordanix.pet.TopicMembersActivity;
import com.lordanix.pet.model.BlogModel;
import com.lordanix.pet.model.InputBlogVo;
import com.lordanix.pet.model.InputTopicInfoByNameVo;
import com.lordanix.pet.model.OutputUsersByAreaCodeVo;
import com.lordanix.pet.util.Constants;
import com.lordanix.pet.util.Util;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A #topic# link opens the topic with its blogs; 围观 follows it; the follower is then among its members. */
@RunWith(RobolectricTestRunner.class)
public class TopicDetailJobTest extends AppTestCase {

	@Test
	public void followATopicAndSeeItsMembers() throws Exception {
		registerAndLogIn("13901000003");
		InputBlogVo blog = new InputBlogVo();
		blog.setContent("遛弯 #jC散步# 真开心");
		post(Constants.PUBLISH_BLOG, blog);

		TopicMainListActivity topic = open();
		assertEquals("#jC散步#", ((TextView) topic.findViewById(R.id.head_title)).getText().toString());
		// Index 1, not 0: the adapter puts a header row first, so the first blog sits at index 1.
		assertEquals("遛弯 #jC散步# 真开心", ((BlogModel) blogs(topic).getItem(1)).getContent());
		// 还没有人围观：看不到围观人群的按钮
		assertEquals(View.GONE, topic.findViewById(R.id.teambuy_share).getVisibility());

		topic.findViewById(R.id.weiguan_tv).performClick();
		// A one-element array lets the anonymous Callable keep the last server reply, since it can
		// only capture final locals.
		final String[] info = new String[1];
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				InputTopicInfoByNameVo vo = new InputTopicInfoByNameVo();
				vo.setTopicName("jC散步");
				info[0] = post(Constants.GET_TOPIC_BY_NAME, vo);
				// Each retry of waitFor posts a fresh query, and the wait ends once the JSON reply
				// carries followed true; the query uses the name without its # marks.
				return info[0].contains("\"followed\":true");
			}
		});

		// 再次打开：围观人数显示在右上角，点它看围观人群
		topic = open();
		// The reopened screen reads the count afresh, so with one follower the button shows (围观1).
		assertEquals("(围观1)", ((TextView) topic.findViewById(R.id.text_btn)).getText().toString());
		topic.findViewById(R.id.teambuy_share).performClick();
		// Robolectric records a started activity instead of launching it, so the intent is taken
		// here and built by hand.
		Intent next = shadowOf(topic).getNextStartedActivity();
		assertEquals(TopicMembersActivity.class.getName(), next.getComponent().getClassName());
		TopicMembersActivity members = Robolectric.buildActivity(TopicMembersActivity.class, next).setup().get();
		final ListAdapter rows = ((PullToRefreshListView) members.findViewById(R.id.listview)).getRefreshableView()
				.getAdapter();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// As with the blog list, a count above two means rows beyond the two framing ones
				// have arrived, and row 1 is then the first member.
				return rows.getCount() > 2;
			}
		});
		assertEquals(Util.getUser().getUserId(), ((OutputUsersByAreaCodeVo) rows.getItem(1)).getUserId());
	}

	/** Opens the topic as a #jC散步# link in a blog does, and waits for its blogs. */
	private static TopicMainListActivity open() throws Exception {
		// Both the URI's name parameter and the topicName extra keep the tag's # marks.
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("pettopic://topic?name=#jC散步#"));
		link.putExtra("topicName", "#jC散步#");
		final TopicMainListActivity topic = Robolectric.buildActivity(TopicMainListActivity.class, link).setup().get();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// More than two items means header and footer plus at least one blog, so callers
				// can read item 1 at once.
				return blogs(topic).getCount() > 2;
			}
		});
		return topic;
	}

	/** The blog list's adapter: header, blogs, footer. */
	private static ListAdapter blogs(TopicMainListActivity topic) {
		return ((PullToRefreshListView) topic.findViewById(R.id.topic_listview)).getRefreshableView().getAdapter();
	}
}
