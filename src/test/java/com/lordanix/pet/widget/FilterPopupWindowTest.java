package com.lordanix.pet.widget;

import com.lordanix.pet.AppTestCase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.lordanix.pet.R;
import com.lordanix.pet.model.FilterBean;
import com.lordanix.pet.model.FilterItem;
import com.lordanix.pet.model.FilterSortInfo;
import com.lordanix.pet.task.ListFilterOnItemClickListener;
import com.lordanix.pet.task.TowListFilterOnItemClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The shop and service lists filter by the item that the filter popups hand to their listener. */
@RunWith(RobolectricTestRunner.class)
public class FilterPopupWindowTest extends AppTestCase {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private FilterBean chosenParent;
	private FilterBean chosen;

	private static void choose(ListView list, int position) {
		list.performItemClick(null, position, position);
	}

	@Test
	public void sortPopupReportsTheChosenItem() {
		// As ChildServiceFragment's and MallFragment's sort filter.
		ListFilterPopupWindow filter = new ListFilterPopupWindow(activity);
		activity.setContentView(filter);
		filter.setData(FilterSortInfo.getInstance(activity).getFiltersByArray(
				activity.getResources().getStringArray(R.array.team_sort), null, activity, null));
		filter.setonItemClickListener(new ListFilterOnItemClickListener() {
			@Override
			public void onItemClick(FilterBean selectBean) {
				chosen = selectBean;
			}
		});

		filter.performClick();
		assertTrue(filter.getPopupWindow().isShowing());
		choose((ListView) filter.getPopupWindow().getContentView().findViewById(R.id.pop_list), 2);
		assertEquals("价格最高", chosen.getName());
		assertEquals("3", chosen.getId());
		assertFalse(filter.getPopupWindow().isShowing());
	}

	@Test
	public void categoryPopupReportsTheChildOfTheTouchedParent() {
		// As ChildServiceFragment's category filter: the shop list filters by the child's id.
		TowListFilterPopupWindow filter = new TowListFilterPopupWindow(activity);
		activity.setContentView(filter);
		filter.setData(FilterSortInfo.getInstance(activity).getFiltersByArray(
				activity.getResources().getStringArray(R.array.service_filter_tops),
				FilterItem.SERVICE_CATESEC, activity, ""));
		filter.setTowListFilterOnItemClickListener(new TowListFilterOnItemClickListener() {
			@Override
			public void onItemClick(FilterBean parentBean, FilterBean childBean) {
				chosenParent = parentBean;
				chosen = childBean;
			}
		});

		filter.performClick();
		ListView parents = (ListView) filter.getPopupWindow().getContentView().findViewById(R.id.list1);
		ListView children = (ListView) filter.getPopupWindow().getContentView().findViewById(R.id.list2);
		choose(parents, 1);
		choose(children, 2);
		assertEquals("猫咪", chosenParent.getName());
		assertEquals("宠物寄养", chosen.getName());
		assertEquals("102", chosen.getId());
		assertFalse(filter.getPopupWindow().isShowing());
	}
}
