package com.lordanix.pet.order;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jungly.gridpasswordview.GridPasswordView;
import com.lordanix.pet.AppTestCase;
import com.lordanix.pet.GoodDetailActivity;
import com.lordanix.pet.GoodsShoppingCartOrderActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.model.InputAddressVo;
import com.lordanix.pet.model.InputBlogDetailVo;
import com.lordanix.pet.model.InputCaptchaVo;
import com.lordanix.pet.model.InputChargeVo;
import com.lordanix.pet.model.InputForgetPayPassword;
import com.lordanix.pet.model.InputOrderDetailVo;
import com.lordanix.pet.model.InputOrderVo;
import com.lordanix.pet.model.OrderGoods;
import com.lordanix.pet.model.InputSaveAddressVo;
import com.lordanix.pet.model.UserInfo;
import com.lordanix.pet.util.Constants;
import com.lordanix.pet.util.Util;

import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;

import server.Sms;
import server.WalletApi;

/** Steps the shop and wallet job tests share: what a user has done before the job under test. */
public abstract class ShopSteps extends AppTestCase {

	/** Saves a default delivery address in 苏州 姑苏区 for the logged-in user. */
	protected static void addAddress(String name) throws Exception {
		InputSaveAddressVo vo = new InputSaveAddressVo();
		vo.setName(name);
		vo.setTerminalId("13812345678");
		vo.setCountryId("320508");
		vo.setAddress("人民路1号");
		vo.setZipCode("215000");
		vo.setIsDefault("1");
		post(Constants.EDIT_USER_ADDRESS, vo);
	}

	/** Tops the wallet up by fen, with the billing service switched to paid for this one charge. */
	protected static void topUp(long fen) throws Exception {
		InputChargeVo vo = new InputChargeVo();
		vo.setAmount(fen);
		WalletApi.cashPaymentSucceeds = true;
		try {
			post(Constants.PAY_CHONBGZHI, vo);
		} finally {
			WalletApi.cashPaymentSucceeds = false;
		}
	}

	/** Sets the pay password with the SMS code, and records it on the stored user as ForgotPayPasswordActivity does. */
	protected static void setPayPassword(String phone, String pwd) throws Exception {
		InputCaptchaVo captcha = new InputCaptchaVo();
		captcha.setTerminalId(phone);
		captcha.setType(3);
		post(Constants.SEND_VERTIFY_CODE, captcha);
		InputForgetPayPassword vo = new InputForgetPayPassword();
		vo.setUserName(phone);
		vo.setCaptcha(Sms.lastCode(phone));
		vo.setUserPwd(pwd);
		post(Constants.FINDPAYPASSWORD, vo);
		UserInfo user = Util.getUser();
		user.setPayPwdState(true);
		Util.saveUser(user);
	}

	/** Opens the goods detail and presses 立即购买: the checkout screen it starts, with its first answers in. */
	protected static GoodsShoppingCartOrderActivity buy(String goodId) throws Exception {
		final GoodDetailActivity detail = Robolectric.buildActivity(GoodDetailActivity.class,
				new Intent().putExtra("goodId", goodId).putExtra("storeId", "11224336")).setup().get();
		final Intent[] next = new Intent[1];
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				detail.findViewById(R.id.to_buy).performClick();
				next[0] = shadowOf(detail).getNextStartedActivity();
				return next[0] != null;
			}
		});
		final GoodsShoppingCartOrderActivity checkout = Robolectric
				.buildActivity(GoodsShoppingCartOrderActivity.class, next[0]).setup().get();
		// every new user holds a coupon without threshold: the coupon row shows once the tickets are in
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return checkout.findViewById(R.id.use_gift).getVisibility() == View.VISIBLE;
			}
		});
		settle();
		return checkout;
	}

	/** The next screen the activity starts, once it starts one (after an answer from the server). */
	protected static Intent next(final Activity a) throws Exception {
		final Intent[] next = new Intent[1];
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				next[0] = shadowOf(a).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	/** Lets every request the screens have sent come back and be handled (HttpTask runs on AsyncTask's pool). */
	protected static void settle() throws Exception {
		final ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		final int[] quiet = new int[1];
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				quiet[0] = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet[0] + 1 : 0;
				return quiet[0] > 2;
			}
		});
	}

	/** Creates an order of count x goodId (orderType "0" goods with the first address, "60" service), returns its id. */
	protected static String createOrder(String goodId, int count, String orderType) throws Exception {
		OrderGoods g = new OrderGoods();
		g.setGoodsId(goodId);
		g.setCount(count);
		InputOrderVo vo = new InputOrderVo();
		vo.setUserId(String.valueOf(Util.getUser().getUserId()));
		if ("0".equals(orderType)) {
			vo.setAddressId(JSON.parseObject(post(Constants.GET_ADDRESS_LIST, new InputAddressVo())).getJSONArray("datas")
					.getJSONObject(0).getString("id"));
		}
		vo.setOrderType(orderType);
		vo.setInvoiceType("0");
		vo.setCreateSource("1");
		vo.setOrderGoodsList(Arrays.asList(g));
		return JSON.parseObject(post(Constants.CREAT_ORDER, vo)).getString("orderId");
	}

	/** The order as the server reports it to the logged-in user (order/orderDetail). */
	protected static JSONObject order(String orderId) throws Exception {
		InputOrderDetailVo vo = new InputOrderDetailVo();
		vo.setOrderId(orderId);
		return JSON.parseObject(post(Constants.MALL_ORDER_DETAIL, vo));
	}

	/** The wallet balance (fen) the server reports to the logged-in user. */
	protected static long balance() throws Exception {
		return JSON.parseObject(post(Constants.WALLET, new InputBlogDetailVo())).getJSONObject("obj").getLongValue("amount");
	}

	/** Types digits into an empty password grid (its EditText cell takes the keyboard). */
	protected static void type(Activity a, int gridId, String digits) {
		GridPasswordView grid = (GridPasswordView) a.findViewById(gridId);
		grid.clearPassword();
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (grid.getChildAt(i) instanceof EditText) {
				((EditText) grid.getChildAt(i)).setText(digits);
				return;
			}
		}
	}
}
