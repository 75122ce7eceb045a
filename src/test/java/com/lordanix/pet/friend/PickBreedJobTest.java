package com.lordanix.pet.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lordanix.pet.AddFriendsPetTypeSelectActivity;
import com.lordanix.pet.AppTestCase;
import com.lordanix.pet.NearbyPeopleActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.model.PetTypeModel;
import com.lordanix.pet.topic.Screens;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** D5 (and D4 by breed): pick a dog breed from the A-Z list and see the people who keep it; the cat tab lists cats. */
@RunWith(RobolectricTestRunner.class)
public class PickBreedJobTest extends AppTestCase {

	@Test
	public void pickABreedToFindItsKeepers() throws Exception {
		Screens.otherUser("13901000051", "jC西施主人", 217);
		registerAndLogIn("13901000052");
		AddFriendsPetTypeSelectActivity picker = Robolectric.buildActivity(AddFriendsPetTypeSelectActivity.class)
				.setup().get();
		final ExpandableListView breeds = (ExpandableListView) picker.findViewById(R.id.elvTheatre);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return flatPosition(breeds, "西施犬") > 0;
			}
		});
		int shihTzu = flatPosition(breeds, "西施犬");
		breeds.performItemClick(Screens.row(breeds, shihTzu), shihTzu, 0);
		Intent next = shadowOf(picker).getNextStartedActivity();
		assertEquals(NearbyPeopleActivity.class.getName(), next.getComponent().getClassName());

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
				return flatPosition(breeds, "布偶猫") > 0;
			}
		});
		assertTrue(flatPosition(breeds, "西施犬") < 0);
	}

	/** Flat list position of the breed's row, or -1 while it is not listed. */
	private static int flatPosition(ExpandableListView list, String breed) {
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		for (int g = 0; adapter != null && g < adapter.getGroupCount(); g++) {
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				if (breed.equals(((PetTypeModel) adapter.getChild(g, c)).getName())) {
					return list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
				}
			}
		}
		return -1;
	}
}
