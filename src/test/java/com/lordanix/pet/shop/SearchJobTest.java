/*
 * Drives the search screen end to end: it checks the toast for an empty keyword, then searches
 * goods, services and shops in turn, and finally checks that each type keeps its own keyword
 * history. search() types a keyword, clicks the search row, and builds the result screen from the
 * intent that click recorded. results() polls until the first list of the wanted type under the
 * result window shows the expected number of data rows. chooseType() must run before search() so
 * that the next search uses the picked type. One SearchActivity instance is kept for every step,
 * so its history builds up across the searches.
 */
package com.lordanix.pet.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lordanix.pet.AppTestCase;
import com.lordanix.pet.R;
import com.lordanix.pet.SearchActivity;
import com.lordanix.pet.SearchResultNewActivity;
import com.lordanix.pet.model.FilterBean;
import com.lordanix.pet.model.OutputGoodsVo;
import com.lordanix.pet.model.ShopListBean;
import com.lordanix.pet.widget.TowListFilterPopupWindow;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Search goods, services and shops by keyword; each type remembers its own keywords. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest extends AppTestCase {

	/** Types the keyword, presses the search row and opens the result screen it starts. */
	private static SearchResultNewActivity search(SearchActivity search, String keyword) {
		((EditText) search.findViewById(R.id.search_edit)).setText(keyword);
		// The click only records the started intent, because Robolectric does not launch the next
		// activity, so the following lines fetch that intent and build the result screen from it.
		search.findViewById(R.id.search_main_input_result).performClick();
		Intent result = shadowOf(search).getNextStartedActivity();
		// setup() runs create, start and resume, so the result screen sends its query here and
		// results() then waits for the rows.
		return Robolectric.buildActivity(SearchResultNewActivity.class, result).setup().get();
	}

	/** Waits until the result list holds count rows (besides a pull-to-refresh header). */
	private static AdapterView<?> results(final Activity result, final Class<? extends AdapterView<?>> type,
			final int count) throws Exception {
		// A one-element array lets the anonymous Callable pass the found list back, because it can
		// capture only effectively final locals.
		final AdapterView<?>[] list = new AdapterView<?>[1];
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The list is looked up again on every poll, since it may appear only after the
				// data arrives.
				list[0] = Views.first(result.getWindow().getDecorView(), type);
				// Headers and footers are subtracted only for a ListView, while a GridView counts
				// data alone; for example, a ListView with one refresh header and two rows has
				// getCount 3, and 3 - 1 - 0 = 2 matches a count of 2.
				return list[0] != null && list[0].getCount() - (list[0] instanceof ListView
						? ((ListView) list[0]).getHeaderViewsCount() + ((ListView) list[0]).getFooterViewsCount() : 0) == count;
			}
		});
		return list[0];
	}

	/**
	 * Opens the type popup and clicks the row at position; in this test 0 picks goods, 1 services
	 * and 2 shops.
	 */
	private static void chooseType(SearchActivity search, int position) {
		search.findViewById(R.id.search_main_lb2).performClick();
		// The popup the click just opened is the application's latest popup window.
		ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.order_select_list);
		types.performItemClick(null, position, position);
	}

	/**
	 * Joins the history labels, each followed by ';', so one keyword "姑苏" gives "姑苏;" and an empty
	 * history gives "".
	 */
	private static String history(SearchActivity search) {
		LinearLayout rows = (LinearLayout) search.findViewById(R.id.search_main_search_history_content);
		StringBuilder keys = new StringBuilder();
		for (int i = 0; i < rows.getChildCount(); i++) {
			keys.append(((TextView) rows.getChildAt(i).findViewById(R.id.search_main_history_item_lbl)).getText()).append(';');
		}
		return keys.toString();
	}

	@Test
	public void goodsServicesAndShopsAreFoundAndRemembered() throws Exception {
		Views.splash();
		ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
		SearchActivity search = controller.get();

		// The edit text is still empty here, so no search is started and only a toast appears.
		search.findViewById(R.id.search_main_input_result).performClick();
		assertEquals("搜索词不能为空", ShadowToast.getTextOfLatestToast());

		((EditText) search.findViewById(R.id.search_edit)).setText("猫砂");
		// The label follows the typed text before any search is made.
		assertEquals("查找全部\"猫砂\"商品", ((TextView) search.findViewById(R.id.search_main_input_show_lbl)).getText().toString());
		// Goods results come in a GridView that has exactly two items and no header to skip.
		AdapterView<?> goods = results(search(search, "猫砂"), GridView.class, 2);
		assertEquals("膨润土猫砂 10kg", ((OutputGoodsVo) goods.getItemAtPosition(0)).getName());

		chooseType(search, 1);
		SearchResultNewActivity found = search(search, "洗澡");
		ListView services = (ListView) results(found, ListView.class, 2);
		// The first service sits at the header count, the first position after the refresh header.
		assertEquals("小型犬洗澡", ((OutputGoodsVo) services.getItemAtPosition(services.getHeaderViewsCount())).getName());
		// the services' category filter: 全部, 狗狗, 猫咪, each with its own categories (cats get no training)
		TowListFilterPopupWindow category = Views.first(found.getWindow().getDecorView(), TowListFilterPopupWindow.class);
		category.performClick();
		ListView kinds = (ListView) category.getPopupWindow().getContentView().findViewById(R.id.list1);
		ListView categories = (ListView) category.getPopupWindow().getContentView().findViewById(R.id.list2);
		assertEquals("全部", ((FilterBean) kinds.getItemAtPosition(0)).getName());
		// With the first kind 全部 selected, the right list holds five categories.
		assertEquals(5, categories.getCount());
		// The category list is checked straight after the click, so it is reloaded without
		// waiting; the 猫咪 row leaves four categories.
		kinds.performItemClick(null, 2, 2);
		assertEquals("猫咪", ((FilterBean) kinds.getItemAtPosition(2)).getName());
		assertEquals(4, categories.getCount());

		chooseType(search, 2);
		// The shops search returns one row, so that row's position is the header count.
		ListView shops = (ListView) results(search(search, "姑苏"), ListView.class, 1);
		assertEquals("萌宠生活馆（姑苏店）", ((ShopListBean) shops.getItemAtPosition(shops.getHeaderViewsCount())).getName());

		// back on the search screen, each type lists its own keywords
		controller.pause().resume();
		// The pause and resume refresh the history while the shops type is still selected, so only
		// its keyword shows and the services keyword 洗澡 does not.
		assertEquals("姑苏;", history(search));
		chooseType(search, 0);
		assertEquals("猫砂;", history(search));
	}
}
