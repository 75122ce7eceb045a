/*
 * Opens the category screen with petType 2 and waits until its cached tree file holds the expected
 * marker. It checks the child grid shown for the first parent and clicks a service child, checking
 * the extras of the intent it starts. It then switches to the 主粮 parent and does the same for a
 * goods child. names() reads every grid item as a GoodTypeModel.
 */
package com.lordanix.pet.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.lordanix.pet.AppTestCase;
import com.lordanix.pet.ChannelNewActivity;
import com.lordanix.pet.MallActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.ServiceActivity;
import com.lordanix.pet.model.GoodTypeModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The category tree opened from the dog page of the mall home; a child opens its service or goods list. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTreeJobTest extends AppTestCase {

	/**
	 * Names are gathered in adapter order, so the Arrays.asList comparisons below check order as
	 * well as content.
	 */
	private static List<String> names(GridView grid) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			names.add(((GoodTypeModel) grid.getAdapter().getItem(i)).getName());
		}
		return names;
	}

	@Test
	public void dogServicesAndThenDogFoodOpenTheirLists() throws Exception {
		// Splash copies the cached tree (assets/json); the screen shows it and asks the server again
		Views.splash();
		final ChannelNewActivity channel = Robolectric.buildActivity(ChannelNewActivity.class,
				new Intent().putExtra("petType", 2)).setup().get();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				// The "\A" delimiter matches only at the start of input, so next() returns the
				// whole file as one string.
				Scanner cache = new Scanner(new File(channel.getFilesDir(), "000000_good_type_json"), "UTF-8");
				String text = cache.useDelimiter("\\A").next();
				cache.close();
				// The wait ends only once the file in the app's files directory contains this
				// marker string.
				return text.contains("20250101000000");
			}
		});
		ListView parents = (ListView) channel.findViewById(R.id.list1);
		GridView children = (GridView) channel.findViewById(R.id.list2);

		// the dog's services: 宠物训练 is for dogs only
		assertEquals(Arrays.asList("全部", "洗澡美容", "宠物寄养", "宠物医疗", "宠物训练"), names(children));
		// A null view is passed. Position 1 is the first entry after 全部, 洗澡美容, and its intent
		// carries filterId 101 and the petType 2 as the string "2".
		children.performItemClick(null, 1, 1);
		Intent service = shadowOf(channel).getNextStartedActivity();
		assertEquals(ServiceActivity.class.getName(), service.getComponent().getClassName());
		assertEquals("101", service.getStringExtra("filterId"));
		assertEquals("2", service.getStringExtra("type"));

		assertEquals("主粮", ((GoodTypeModel) parents.getAdapter().getItem(4)).getName());
		// Clicking parent 4, 主粮, replaces the children shown in the same grid.
		parents.performItemClick(null, 4, 4);
		assertEquals(Arrays.asList("全部", "狗粮", "猫粮"), names(children));
		// Position 1 is now 狗粮, which leads to MallActivity with filterId 20101 at level 2 instead
		// of ServiceActivity.
		children.performItemClick(null, 1, 1);
		Intent mall = shadowOf(channel).getNextStartedActivity();
		assertEquals(MallActivity.class.getName(), mall.getComponent().getClassName());
		assertEquals("20101", mall.getStringExtra("filterId"));
		assertEquals(2, mall.getIntExtra("level", -1));
		assertEquals("2", mall.getStringExtra("type"));
	}
}
