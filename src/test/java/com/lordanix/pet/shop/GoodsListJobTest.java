/*
 * Drives MallActivity's goods grid. The first test loads all goods, pages through them with
 * pull-up until the end toast, changes the sort and pet filters through ListFilterPopupWindow and
 * opens a goods item from a cell. The second test opens a filter combination with no results and
 * checks the empty message. waitForCount checks the expected row count together with the first
 * item's name, since after a re-sort or filter the count alone could still match the old list.
 */
package com.lordanix.pet.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lordanix.pet.AppTestCase;
import com.lordanix.pet.GoodDetailActivity;
import com.lordanix.pet.MallActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.model.OutputGoodsVo;
import com.lordanix.pet.widget.ListFilterPopupWindow;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The goods list pages on pull-up, re-sorts and filters by pet kind; a cell opens the goods. */
@RunWith(RobolectricTestRunner.class)
public class GoodsListJobTest extends AppTestCase {

	private static String name(GridView grid, int position) {
		return ((OutputGoodsVo) grid.getAdapter().getItem(position)).getName();
	}

	/**
	 * Items are read as OutputGoodsVo, and the first name is read only after the count check
	 * passes, so with a positive count getItem(0) is never reached on an empty grid.
	 */
	private static void waitForCount(final GridView grid, final int count, final String firstName) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return grid.getAdapter().getCount() == count && name(grid, 0).equals(firstName);
			}
		});
	}

	@Test
	public void allGoodsPageSortAndCatFilter() throws Exception {
		Views.splash();
		// as IBuyGoodView's "more" on the 全部 page
		MallActivity mall = Robolectric.buildActivity(MallActivity.class,
				new Intent().putExtra("type", "0").putExtra("filterId", "2")).setup().get();
		PullToRefreshGridView pull = (PullToRefreshGridView) mall.findViewById(R.id.pull_refresh_grid);
		GridView grid = pull.getRefreshableView();
		// The first page holds ten goods.
		waitForCount(grid, 10, "成犬粮 2kg");

		// 11 goods: the second page brings the last one, a third pull has nothing left
		grid.setSelection(9);
		Views.pullUp(pull);
		waitForCount(grid, 11, "成犬粮 2kg");
		assertEquals("冻干猫草零食 30g", name(grid, 10));
		Views.pullUp(pull);
		// The third pull finds nothing left and shows its toast at once, so no wait is needed.
		assertEquals("数据加载完成", ShadowToast.getTextOfLatestToast());

		Views.choose((ListFilterPopupWindow) mall.findViewById(R.id.voucher_listfilter3), "价格最高");
		// The filter's first TextView takes the chosen label.
		assertEquals("价格最高", Views.first(mall.findViewById(R.id.voucher_listfilter3), TextView.class).getText().toString());
		// Re-sorting reloads from the first page, so the grid is back to ten rows.
		waitForCount(grid, 10, "成犬粮 2kg");
		Views.choose((ListFilterPopupWindow) mall.findViewById(R.id.voucher_listfilter1), "猫猫");
		// The cat filter leaves seven goods, and the last of them is the goods that came as the
		// eleventh item in the unfiltered list.
		waitForCount(grid, 7, "全价猫粮 1.5kg");
		assertEquals("冻干猫草零食 30g", name(grid, 6));

		grid.performItemClick(null, 0, 0);
		Intent detail = shadowOf(mall).getNextStartedActivity();
		assertEquals(GoodDetailActivity.class.getName(), detail.getComponent().getClassName());
		// With the cat filter on, cell 0 opens goods 1002.
		assertEquals("1002", detail.getStringExtra("goodId"));
	}

	@Test
	public void noMatchingGoodsShowsTheEmptyMessage() throws Exception {
		Views.splash();
		// 猫砂 with the dog filter
		final MallActivity mall = Robolectric.buildActivity(MallActivity.class,
				new Intent().putExtra("type", "2").putExtra("filterId", "204").putExtra("level", 1)).setup().get();
		// The message view is checked for null and then for being shown, and the wait ends only
		// when it is visible.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				TextView msg = (TextView) mall.findViewById(R.id.show_msg);
				return msg != null && msg.isShown();
			}
		});
		assertEquals("抱歉，没有找到符合条件的商品！", ((TextView) mall.findViewById(R.id.show_msg)).getText().toString());
	}
}
