package com.lordanix.pet.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lordanix.pet.AppTestCase;
import com.lordanix.pet.R;
import com.lordanix.pet.ServiceActivity;
import com.lordanix.pet.ShopDetailActivity;
import com.lordanix.pet.fragment.ChildShopFragment;
import com.lordanix.pet.location.BaiduLocationService;
import com.lordanix.pet.model.ShopGoodsInfo;
import com.lordanix.pet.model.ShopListBean;
import com.lordanix.pet.topic.Screens;
import com.lordanix.pet.util.PreferenceUtil;
import com.lordanix.pet.widget.ListFilterPopupWindow;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The shops that offer a service, nearest first, then by pet kind and district; a row opens the shop. */
@RunWith(RobolectricTestRunner.class)
public class ServiceShopsJobTest extends AppTestCase {

	static String shops(ListView list) {
		StringBuilder names = new StringBuilder();
		// row 0 is the pull-to-refresh header
		for (int i = 1; i < list.getAdapter().getCount(); i++) {
			Object row = list.getAdapter().getItem(i);
			if (row instanceof ShopGoodsInfo) {
				names.append(((ShopGoodsInfo) row).getShopName()).append(';');
			} else if (row instanceof ShopListBean) {
				names.append(((ShopListBean) row).getName()).append(';');
			}
		}
		return names.toString();
	}

	static void waitForShops(final ListView list, final String names) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shops(list).equals(names);
			}
		});
	}

	@After
	public void locateInTheDefaultPlace() {
		System.clearProperty("pet.location.latitude");
		System.clearProperty("pet.location.longitude");
	}

	@Test
	public void shopsNearestFirstThenTheFartherOnesThenByDistrict() throws Exception {
		Views.splash();
		// the user stands in 吴中区; the home screen saved that place too
		System.setProperty("pet.location.latitude", "31.265");
		System.setProperty("pet.location.longitude", "120.630");
		PreferenceUtil.saveValue(RuntimeEnvironment.getApplication(), "store_alliance", "MAP_DIM", "31.265");
		PreferenceUtil.saveValue(RuntimeEnvironment.getApplication(), "store_alliance", "MAP_LONG", "120.630");
		// as ChannelNewActivity's 服务 -> 全部
		ServiceActivity service = Robolectric.buildActivity(ServiceActivity.class,
				new Intent().putExtra("filterId", "1").putExtra("type", "0")).setup().get();
		ListView list = ((PullToRefreshListView) service.findViewById(R.id.list)).getRefreshableView();
		// three shops within 10 km by distance, then the one farther away; 南京's shop is not in 苏州
		waitForShops(list, "爪爪宠物会所（吴中店）;萌宠生活馆（姑苏店）;安心宠物医院（虎丘店）;汪星人训练营（相城店）;");

		// the pet filter reads 全部 on a list of both kinds; the training camp serves dogs only
		ListFilterPopupWindow pets = (ListFilterPopupWindow) service.findViewById(R.id.voucher_listfilter1);
		assertEquals("全部", Views.first(pets, TextView.class).getText().toString());
		Views.choose(pets, "猫咪");
		waitForShops(list, "爪爪宠物会所（吴中店）;萌宠生活馆（姑苏店）;安心宠物医院（虎丘店）;");
		Views.choose(pets, "狗狗");
		waitForShops(list, "爪爪宠物会所（吴中店）;萌宠生活馆（姑苏店）;安心宠物医院（虎丘店）;汪星人训练营（相城店）;");

		ListFilterPopupWindow region = (ListFilterPopupWindow) service.findViewById(R.id.voucher_listfilter3);
		Views.choose(region, "吴江区");
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "当前没有数据".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals("", shops(list));
		Views.choose(region, "相城区");
		waitForShops(list, "汪星人训练营（相城店）;");

		list.performItemClick(null, 1, 1);
		Intent shop = shadowOf(service).getNextStartedActivity();
		assertEquals(ShopDetailActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("6004", shop.getStringExtra("shopId"));
	}

	@Test
	public void positionOneOpensTheShopListNearestFirst() throws Exception {
		Views.splash();
		BDLocation before = BaiduLocationService.bdLocation;
		System.setProperty("pet.location.latitude", "31.265");
		System.setProperty("pet.location.longitude", "120.630");
		try {
			// the shop list sorts by the last fix the app got, so the user is located in 吴中区 first
			Screens.locate();
			// as the mall home shop block's "more" link
			ServiceActivity service = Robolectric.buildActivity(ServiceActivity.class,
					new Intent().putExtra("position", 1)).setup().get();
			ViewPager pager = (ViewPager) service.findViewById(R.id.viewPager);
			assertEquals(1, pager.getCurrentItem());
			Fragment shown = null;
			for (Fragment page : service.getSupportFragmentManager().findFragmentById(R.id.common)
					.getChildFragmentManager().getFragments()) {
				if (page.getUserVisibleHint()) {
					shown = page;
				}
			}
			assertEquals(ChildShopFragment.class, shown.getClass());

			ListView list = ((PullToRefreshListView) shown.getView().findViewById(R.id.list)).getRefreshableView();
			// every shop in 苏州, nearest first; 南京's shop is not listed
			waitForShops(list, "爪爪宠物会所（吴中店）;萌宠生活馆（姑苏店）;安心宠物医院（虎丘店）;汪星人训练营（相城店）;");
		} finally {
			BaiduLocationService.bdLocation = before;
		}
	}
}
