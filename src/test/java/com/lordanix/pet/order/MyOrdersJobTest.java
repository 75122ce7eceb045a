/*
 * Drives the order-list screens against orders created directly on the server, then checks what
 * each list shows and which detail screen a tapped row opens. The helpers page and unpaid find a
 * fragment by class in an activity's fragment manager; unpaid goes one level further into the
 * channel's child fragments and picks the one with status "1". Both then poll through waitFor
 * until the list holds an exact count of data rows, with header and footer views left out. row
 * renders one item through the adapter to read a TextView, and started screens are read back as
 * Intents through shadowOf.
 */
package com.lordanix.pet.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lordanix.pet.MyOrderActivity;
import com.lordanix.pet.MyOrderAllActivity;
import com.lordanix.pet.MyOrderCancelledActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.UserMallDetailActivity;
import com.lordanix.pet.fragment.MyOrderBaseFragment;
import com.lordanix.pet.fragment.MyOrderChannelServiceFragment;
import com.lordanix.pet.fragment.MyOrderChannelShopFragment;
import com.lordanix.pet.fragment.MyOrderPetServiceFragment;
import com.lordanix.pet.fragment.MyOrderPetShopFragment;
import com.lordanix.pet.model.InputCancelOrderVo;
import com.lordanix.pet.model.MyOrderBean;
import com.lordanix.pet.model.OutputOrderListVo;
import com.lordanix.pet.util.Constants;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My orders — goods and service pages, active and cancelled, and opening one. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersJobTest extends ShopSteps {

	/** The list of the page whose fragment is of the given class, once its first page is in. */
	static ListView page(FragmentActivity a, Class<?> page, final int rows) throws Exception {
		// If no attached fragment is of the class, f stays null and the getView call below throws
		// a NullPointerException.
		Fragment f = null;
		for (Fragment x : a.getSupportFragmentManager().getFragments()) {
			// The loop does not stop at a match, so when several fragments are of the class, the
			// last one in the manager's list wins.
			f = page.isInstance(x) ? x : f;
		}
		// The pull-to-refresh widget wraps the real ListView; getRefreshableView returns that
		// inner list, whose adapter counts include its header and footer views.
		final ListView list = ((PullToRefreshListView) f.getView().findViewById(R.id.order_parsen_listview))
				.getRefreshableView();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Data rows are the adapter count minus header and footer views. The null check
				// covers the time before the fragment's first answer sets an adapter. The test is
				// equality, so a list that ends up with more rows than expected never satisfies
				// it.
				return list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount()
						- list.getFooterViewsCount() == rows;
			}
		});
		return list;
	}

	/** A text of the n-th order row (0 = first) as the adapter draws it. */
	static String row(ListView list, int n, int id) {
		// The position is shifted by the header count so that n = 0 is the first order. A null
		// convertView makes the adapter inflate a fresh row instead of reusing one.
		View v = list.getAdapter().getView(list.getHeaderViewsCount() + n, null, list);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The unpaid tab's list in MyOrderActivity's channel of the given class, once it holds that many rows. */
	static ListView unpaid(MyOrderActivity orders, Class<?> channelClass, final int rows) throws Exception {
		Fragment unpaid = null;
		for (Fragment channel : orders.getSupportFragmentManager().getFragments()) {
			if (channelClass.isInstance(channel)) {
				for (Fragment x : channel.getChildFragmentManager().getFragments()) {
					// Each child fragment is cast to MyOrderBaseFragment, so every tab under the
					// channel must be one. Like page, the last match wins.
					unpaid = "1".equals(((MyOrderBaseFragment) x).getStatus()) ? x : unpaid;
				}
			}
		}
		// Here the orders sit in a plain ListView with id orderlist, not in a pull-to-refresh
		// wrapper.
		final ListView list = (ListView) unpaid.getView().findViewById(R.id.orderlist);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Unlike page, this condition does not check the adapter for null before counting.
				return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == rows;
			}
		});
		return list;
	}

	@Test
	public void ordersAreListedByKindAndCancelledOnesApart() throws Exception {
		// The setup makes three orders: one unpaid goods order (1002), one service order of two
		// 3001, and one goods order (1004) that is cancelled right away.
		registerAndLogIn("13909000401");
		addAddress("张三");
		String goods = createOrder("1002", 1, "0");
		createOrder("3001", 2, "60");
		InputCancelOrderVo cancel = new InputCancelOrderVo();
		cancel.setActOrderId(createOrder("1004", 1, "0"));
		// The cancelled 1004 order should appear only on the cancelled screen, which is why the
		// goods page below expects exactly one row.
		post(Constants.ORDER_CANCLE, cancel);

		MyOrderAllActivity all = Robolectric.buildActivity(MyOrderAllActivity.class).setup().get();
		ListView shop = page(all, MyOrderPetShopFragment.class, 1);
		assertEquals("全价猫粮 1.5kg", row(shop, 0, R.id.service_name));
		assertEquals("待付款", row(shop, 0, R.id.order_status1));
		ListView service = page(all, MyOrderPetServiceFragment.class, 1);
		assertEquals("小型犬洗澡", row(service, 0, R.id.service_name));
		// A count of 2 in createOrder is drawn as "x2".
		assertEquals("x2", row(service, 0, R.id.total_num));
		// 默认是服务订单页，点“商品订单”换到商品订单页
		ViewPager pager = (ViewPager) all.findViewById(R.id.viewPager);
		FragmentStatePagerAdapter pages = (FragmentStatePagerAdapter) pager.getAdapter();
		// The pager opens on the service page, so the service fragment is current before the 商品订单
		// button is pressed.
		assertEquals(MyOrderPetServiceFragment.class, pages.getItem(pager.getCurrentItem()).getClass());
		all.findViewById(R.id.btn_shop).performClick();
		assertEquals(MyOrderPetShopFragment.class, pages.getItem(pager.getCurrentItem()).getClass());

		// Position getHeaderViewsCount() is the first data row, the unpaid 1002 order.
		shadowOf(shop).performItemClick(shop.getHeaderViewsCount());
		Intent open = shadowOf(all).getNextStartedActivity();
		assertEquals(UserMallDetailActivity.class.getName(), open.getComponent().getClassName());
		// Rows on this screen hand the whole OutputOrderListVo to the detail under "bean". Rows in
		// MyOrderActivity, tested below, pass only the id under "ID".
		assertEquals(goods, ((OutputOrderListVo) open.getSerializableExtra("bean")).getOrderId());
		assertEquals("0", open.getStringExtra("TYPE"));

		all.findViewById(R.id.cancelled_order).performClick();
		// The Intent the click started is fed to buildActivity, so the cancelled screen gets the
		// same extras the app would give it.
		MyOrderCancelledActivity cancelled = Robolectric
				.buildActivity(MyOrderCancelledActivity.class, shadowOf(all).getNextStartedActivity()).setup().get();
		ListView gone = page(cancelled, MyOrderPetShopFragment.class, 1);
		assertEquals("冻干鸡肉猫零食 100g", row(gone, 0, R.id.service_name));
		assertEquals("已取消", row(gone, 0, R.id.order_status1));
		// With no cancelled service order, the service page of the cancelled screen must settle at
		// zero rows.
		page(cancelled, MyOrderPetServiceFragment.class, 0);
	}

	@Test
	public void serviceOrdersLoadTheNextPageOnLoadMore() throws Exception {
		registerAndLogIn("13909000403");
		// Twelve orders fill more than one page: the first load should stop at 10 rows, and load
		// more should add the remaining 2.
		for (int i = 0; i < 12; i++) {
			createOrder("3001", 1, "60");
		}
		MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		final ListView list = unpaid(orders, MyOrderChannelServiceFragment.class, 10);
		// 加载更多：第 2 页的两条接在后面
		list.findViewById(R.id.xlistview_footer_content).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// This waits only for more than 10 rows. settle then lets any further requests
				// finish, so an extra or repeated page would show up as a count other than 12
				// below.
				return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() > 10;
			}
		});
		settle();
		assertEquals(12, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		Set<String> ids = new HashSet<String>();
		for (int i = 0; i < 12; i++) {
			ids.add(((MyOrderBean) list.getAdapter().getItem(list.getHeaderViewsCount() + i)).getVo().getOrderId());
		}
		// Twelve distinct ids prove that page 2 appended new orders and did not repeat rows from
		// page 1.
		assertEquals(12, ids.size());

		// 点最后一条打开它的详情
		shadowOf(list).performItemClick(list.getHeaderViewsCount() + 11);
		Intent open = shadowOf(orders).getNextStartedActivity();
		assertEquals(UserMallDetailActivity.class.getName(), open.getComponent().getClassName());
		// Service rows pass the order id as the "ID" string extra and the order type "60" as
		// "TYPE".
		assertEquals(((MyOrderBean) list.getAdapter().getItem(list.getHeaderViewsCount() + 11)).getVo().getOrderId(),
				open.getStringExtra("ID"));
		assertEquals("60", open.getStringExtra("TYPE"));
	}

	@Test
	public void anUnpaidGoodsOrderOpensItsDetail() throws Exception {
		registerAndLogIn("13909000404");
		addAddress("张三");
		String goods = createOrder("1002", 1, "0");
		MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		ListView list = unpaid(orders, MyOrderChannelShopFragment.class, 1);
		shadowOf(list).performItemClick(list.getHeaderViewsCount());
		Intent open = shadowOf(orders).getNextStartedActivity();
		assertEquals(UserMallDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(goods, open.getStringExtra("ID"));
		assertEquals("0", open.getStringExtra("TYPE"));
	}

	@Test
	public void aUserWithoutOrdersSeesTheEmptyView() throws Exception {
		registerAndLogIn("13909000402");
		MyOrderAllActivity all = Robolectric.buildActivity(MyOrderAllActivity.class).setup().get();
		// Index 0 of the manager's list is taken as the page to watch; the assertions at the end
		// read the list and empty view from this same fragment.
		Fragment first = all.getSupportFragmentManager().getFragments().get(0);
		final View empty = first.getView().findViewById(R.id.empty_root_view);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return empty.getVisibility() == View.VISIBLE;
			}
		});
		// The empty view shows only after an answer with no orders has come back, hence the wait
		// above before the text is read.
		assertEquals("暂无消费记录", ((TextView) empty.findViewById(R.id.show_msg)).getText().toString());

		// 下了一单服务后，详情页返回时列表重新加载，显示这一单
		createOrder("3001", 1, "60");
		// Request code 5 with RESULT_OK plays the return from the detail screen, and the fragment
		// reloads its list in response.
		first.onActivityResult(5, Activity.RESULT_OK, null);
		ListView list = page(all, MyOrderPetServiceFragment.class, 1);
		assertEquals("小型犬洗澡", row(list, 0, R.id.service_name));
		assertEquals(View.VISIBLE, first.getView().findViewById(R.id.order_parsen_listview).getVisibility());
		// Once a row is in, the list is shown and the empty view is hidden again.
		assertEquals(View.GONE, empty.getVisibility());
	}
}
