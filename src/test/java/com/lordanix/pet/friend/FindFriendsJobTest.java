/*
 * Covers the find-friends screen for a user with no pet. Another user with breed 201 is created,
 * and the screen's last group must be the people with that breed. The test follows that user from
 * the group's first row and checks the server's follow list. Then the search row shows a toast
 * when empty and, given a nickname, starts AddFriendSearchActivity with it. Rows are reached by
 * flat list position through Screens.row, and groupName turns a group index into its header's
 * title.
 */
package com.lordanix.pet.friend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lordanix.pet.AddFriendSearchActivity;
import com.lordanix.pet.AppTestCase;
import com.lordanix.pet.FindFriendsActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.model.InputFollowsVo;
import com.lordanix.pet.topic.Screens;
import com.lordanix.pet.util.Constants;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Find friends: the hot-breed group lists people to follow; the search row opens the user search. */
@RunWith(RobolectricTestRunner.class)
public class FindFriendsJobTest extends AppTestCase {

	@Test
	public void followSomeoneWithAHotBreedThenSearch() throws Exception {
		final long golden = Screens.otherUser("13901000011", "jC金毛主人", 201);
		registerAndLogIn("13901000012");
		FindFriendsActivity screen = Robolectric.buildActivity(FindFriendsActivity.class).setup().get();
		final ExpandableListView groups = (ExpandableListView) screen.findViewById(R.id.expandablelistview);
		final ExpandableListAdapter adapter = groups.getExpandableListAdapter();
		// 没有宠物的用户看到热门品种的人，最近活跃的在前
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The hot-breed group is the last one; last > 0 also requires at least one group
				// before it.
				int last = adapter.getGroupCount() - 1;
				return last > 0 && "有金毛寻回犬的人".equals(groupName(groups, last));
			}
		});
		int hot = adapter.getGroupCount() - 1;
		// Screens.row takes a flat position, so the packed (hot, 0) position of the group's first
		// child is converted first.
		final View row = Screens.row(groups, groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(hot, 0)));
		assertEquals("jC金毛主人", ((TextView) row.findViewById(R.id.nick_name)).getText().toString());
		row.findViewById(R.id.is_attention).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				// The condition asks the server's follow list, so it holds only once the follow
				// has been stored there.
				return post(Constants.ATTENTION_LIST, new InputFollowsVo()).contains("\"userId\":" + golden);
			}
		});

		// 搜索行：空内容只提示，输入昵称后打开搜索页
		View search = Screens.row(groups, 1);
		search.findViewById(R.id.btn_search).performClick();
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		((EditText) search.findViewById(R.id.search_input)).setText("jC金毛");
		search.findViewById(R.id.btn_search).performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(AddFriendSearchActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("jC金毛", next.getStringExtra("searchKey"));
	}

	private static String groupName(ExpandableListView groups, int group) {
		// A missing header gives null, so the wait's equals check returns false instead of
		// throwing.
		View header = Screens.row(groups, groups.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)));
		return header == null ? null : ((TextView) header.findViewById(R.id.title_tv)).getText().toString();
	}
}
