/*
 * Robolectric test that opens every activity declared in the app's manifest, one after another,
 * with the Intent extras its callers pass. extras() holds one row per activity simple name, with
 * values built partly from JSON text parsed into model classes, and intent() turns a row into
 * extras by value type. The test first runs SplashActivity so the city database and assets exist,
 * then builds each activity, idles the main looper, and records the root cause and first app stack
 * frame of any failure. All failures are printed and asserted together at the end, so one broken
 * screen does not hide the others.
 */
package com.lordanix.pet;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.model.BlogModel;
import com.lordanix.pet.model.CardInfoVo;
import com.lordanix.pet.model.CartOrder;
import com.lordanix.pet.model.InputPayVo;
import com.lordanix.pet.model.OrderGoods;
import com.lordanix.pet.model.OutputAddressListVo;
import com.lordanix.pet.model.OutputBlogDetailVo;
import com.lordanix.pet.model.OutputOrderListVo;
import com.lordanix.pet.model.PetInfo;
import com.lordanix.pet.model.RewardDetails;
import com.lordanix.pet.model.TopicInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Every Activity of the manifest opens, with the extras its callers pass. */
@RunWith(RobolectricTestRunner.class)
public class EveryActivityOpensTest extends AppTestCase {

	/**
	 * Parses JSON text with unquoted keys and single-quoted strings into the given model class.
	 */
	private static <T> T json(String text, Class<T> cls) {
		return JSON.parseObject(text, cls);
	}

	/** Activity, then the key/value pairs one of its callers puts into the Intent. */
	private static Object[][] extras() {
		// Shared JSON samples; several rows reuse them, so the same model data reaches each
		// activity that receives it.
		String blog = "{blogId:1,userId:1,nickName:'旺财主人',content:'晒晒我家旺财',pics:['http://127.0.0.1/img/1.jpg']}";
		String address = "{id:'1',name:'张三',terminalId:'13800000000',address:'江苏省苏州市姑苏区',addressDetail:'人民路1号',"
				+ "isDefault:'1',provinceId:'320000',provinceName:'江苏省',cityId:'320500',cityName:'苏州市',countryId:'320508',countryName:'姑苏区'}";
		String card = "{id:1,couponId:1,activityName:'满100减10',amount:1000,amountLimit:10000,startTime:'2025-01-01',endTime:'2099-12-31',couponUseRule:'满100元可用'}";
		String good = "{goodsId:'1001',goodName:'成犬粮',goodImg:'',goodPrice:59.0,count:1,goodStore:20,shopId:'1'}";
		String reward = "{avatar:'',nickName:'旺财主人',amount:100,time:'2025-01-01 10:00'}";
		// The coupon list goes into its own Bundle under "list", and that Bundle is passed as
		// extra "b".
		Bundle coupons = new Bundle();
		coupons.putSerializable("list", new ArrayList<CardInfoVo>(Arrays.asList(json(card, CardInfoVo.class))));
		ArrayList<String> pics = new ArrayList<String>(Arrays.asList("http://127.0.0.1/img/1.jpg"));
		ArrayList<TopicInfo> myTopics = new ArrayList<TopicInfo>(Arrays.asList(json("{id:1,name:'萌宠日常',type:'1'}", TopicInfo.class)));
		// Row format: simple class name at index 0, then each key at an odd index with its value
		// at the next one. Activities without a row get an Intent with no extras.
		return new Object[][] {
			{ "AddFriendSearchActivity", "searchKey", "旺财" },
			{ "AddPetActivity", "type", "edit", "PETINFO", json("{id:1,nickName:'旺财',sex:2,breedId:292,breedName:'中华田园犬',img:''}", PetInfo.class) },
			{ "AddressEditActivity", "ADDRESS", json(address, OutputAddressListVo.class) },
			{ "AddressListActivity", "FROM", "1" },
			{ "BlogDetailActivity", "blogId", 1L },
			{ "ChannelNewActivity", "petType", 1 },
			{ "ChooseCouponListActivity", "b", coupons, "vo", json(card, CardInfoVo.class) },
			{ "CompletePetActivity", "type", "add" },
			{ "CompleteUserInfoActivity", "type", 3, "firstEdit", true, "nickName", "旺财主人", "sex", "男", "headPic", "" },
			{ "DashangByRedBagsActivity", "payAmount", 1.0, "userId", 1L },
			{ "GoodDetailActivity", "goodId", "1001", "storeId", "1" },
			{ "GoodsShoppingCartOrderActivity", "order", json("{goods:[" + good + "],postFlag:'1',type:0}", CartOrder.class) },
			{ "InputWalletPwdActivity", "money", 100L },
			{ "LikePeopleActivity", "blogId", 1L },
			{ "MallActivity", "type", "1", "filterId", "2" },
			{ "MyCouponDetailActivity", "bean", json(card, CardInfoVo.class) },
			{ "MySpecialCouponDetailActivity", "bean", json(card, CardInfoVo.class) },
			{ "MyOrderAllActivity", "type", 0 },
			{ "MyOrderCancelledActivity", "type", 1 },
			{ "MyReceiveRedBagDetailActivity", "bean", json(reward, RewardDetails.class) },
			{ "MySendRedBagDetailActivity", "bean", json(reward, RewardDetails.class) },
			{ "NearShowRouteActivity", "shopName", "萌宠生活馆" },
			{ "NearbyPeopleActivity", "from", 1 },
			{ "OrderConfirmNewPayActivity", "type", "0", "orderId", "1", "totalPayMoney", 5900L, "orderGood", json(good, OrderGoods.class),
				"vo", json("{orderId:'1',payChannel:'alipay',payForm:'only_cash',payType:'wap',orderAmount:5900,userId:'1'}", InputPayVo.class) },
			{ "PaySuccessActivity", "type", 0, "orderId", "1" },
			{ "PayWebViewActivity", "URL", "http://127.0.0.1/pay", "type", 0, "orderId", "1" },
			{ "PetFriendDetailActivity", "userId", 1L },
			{ "PetFriendsActivity", "type", 0 },
			{ "PetTypeSelectTwoActivity", "type", "dog" },
			{ "PublishActivity", "topicName", "#萌宠日常#" },
			{ "PublishCommentActivity", "index", 0, "blogId", 1L },
			{ "RecommendTopicActivity", "MYTOPICLIST", myTopics },
			{ "RegisterClauseActivity", "type", 0 },
			{ "ReportBlogActivity", "blog", json(blog, OutputBlogDetailVo.class) },
			{ "ScanBlogPhotoActivity", "index", 0, "list", pics, "position", 0, "blog", json(blog, BlogModel.class) },
			{ "SearchActivity", "type", "2" },
			{ "SearchResultNewActivity", "SEARCH_TYPE", "1", "KEYWORD", "狗粮" },
			{ "SelectRegionDialog", "ADDRESS", json(address, OutputAddressListVo.class) },
			{ "ServiceActivity", "filterId", "1", "type", "1" },
			{ "ServiceDetailsActivity", "id", "1", "module", "2", "storeId", "1" },
			{ "ShopDetailActivity", "shopId", "1", "distance", 1.5 },
			{ "ShopMapAndPhoneActivity", "shopName", "萌宠生活馆", "mapdim", "31.299", "maplong", "120.585", "shopPhone", "0512-65550000" },
			{ "SysPushActivity", "MODE", 10010010 },
			{ "TopicListActivity", "topicId", "1" },
			{ "TopicMainListActivity", "topicName", "萌宠日常", "topicId", 1L },
			{ "TopicMembersActivity", "topicId", 1L, "topicName", "萌宠日常" },
			{ "UserMallDetailActivity", "bean", json("{orderId:'1',amount:59.0,status:1}", OutputOrderListVo.class), "TYPE", "0" },
			{ "WebviewActivity", "URL", "http://127.0.0.1/" },
			{ "ChooseImageGridActivity", "from", 1 },
			{ "PhotoViewPagerActivity", "index", 0, "list", pics },
		};
	}

	@SuppressWarnings("unchecked")
	private static Intent intent(Object[] row) {
		Intent intent = new Intent();
		// row is null for activities missing from extras(), and the loop then adds nothing.
		for (int i = 1; row != null && i < row.length; i += 2) {
			String key = (String) row[i];
			Object v = row[i + 1];
			// The checks pick the matching putExtra overload; their order matters because a String
			// is also Serializable and would otherwise reach the last branch. A non-empty
			// ArrayList whose first element is Parcelable goes in as a parcelable list, and every
			// other value, including the list of picture URLs and the model objects, goes in as
			// Serializable.
			if (v instanceof String) intent.putExtra(key, (String) v);
			else if (v instanceof Integer) intent.putExtra(key, (Integer) v);
			else if (v instanceof Long) intent.putExtra(key, (Long) v);
			else if (v instanceof Double) intent.putExtra(key, (Double) v);
			else if (v instanceof Boolean) intent.putExtra(key, (Boolean) v);
			else if (v instanceof Bundle) intent.putExtra(key, (Bundle) v);
			else if (v instanceof ArrayList && !((ArrayList<?>) v).isEmpty() && ((ArrayList<?>) v).get(0) instanceof Parcelable)
				intent.putParcelableArrayListExtra(key, (ArrayList<Parcelable>) v);
			else intent.putExtra(key, (Serializable) v);
		}
		return intent;
	}

	/**
	 * System property Robolectric reads for Spinner selection behaviour; tearDown clears it so
	 * other tests get the default.
	 */
	private static final String REAL_SPINNER = "robolectric.useRealSpinnerSelection";

	@After
	public void tearDown() {
		System.clearProperty(REAL_SPINNER);
	}

	@Test
	public void everyActivityOpens() throws Exception {
		// as on a device, Spinner.setSelection reports only a changed selection
		System.setProperty(REAL_SPINNER, "true");
		// background work runs at once, so what a screen's requests bring is shown before the next one opens
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			@Override
			public void execute(Runnable command) {
				command.run();
			}
		});
		Map<String, Object[]> extras = new HashMap<String, Object[]>();
		// Keyed by simple name and looked up with cls.getSimpleName() below.
		for (Object[] row : extras()) extras.put((String) row[0], row);
		// the app's own start copies City.db and the json assets
		Robolectric.buildActivity(SplashActivity.class).setup();
		// Drains the splash screen's queued work before other activities read the copied files.
		ShadowLooper.idleMainLooper();

		// Activities come from the package's manifest, so a newly declared activity is tested here
		// with no extras unless extras() gets a row for it.
		ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo("com.lordanix.pet", PackageManager.GET_ACTIVITIES).activities;
		List<String> failed = new ArrayList<String>();
		for (ActivityInfo info : activities) {
			try {
				// asSubclass throws for a manifest entry that is not an Activity, and that is
				// caught and reported like any other failure.
				Class<? extends Activity> cls = Class.forName(info.name).asSubclass(Activity.class);
				Robolectric.buildActivity(cls, intent(extras.get(cls.getSimpleName()))).setup();
				// Idling after each setup runs posted work and request answers while this activity
				// is current, so errors they throw are reported against it.
				ShadowLooper.idleMainLooper();
			} catch (Throwable t) {
				// Walks to the deepest cause, then takes the first stack frame in the app's own
				// packages (null if none), giving a one-line report of the form "name: exception @
				// frame".
				Throwable c = t;
				while (c.getCause() != null) c = c.getCause();
				StackTraceElement at = null;
				for (StackTraceElement e : c.getStackTrace()) {
					if (e.getClassName().startsWith("com.lordanix")) { at = e; break; }
				}
				failed.add(info.name + ": " + c + " @ " + at);
			}
		}
		for (String f : failed) System.out.println("FAILED " + f);
		// Fails once, with the count, after every activity has been tried.
		assertTrue(failed.size() + " activities did not open", failed.isEmpty());
	}
}
