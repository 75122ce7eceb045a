/*
 * Shows one order's goods and amount due, and lets the user start payment for it. onCreate reads
 * the order id, amount and goods from the Intent, looks up the views, then fills them. Tapping the
 * pay button disables it, shows a progress dialog and posts a pay request through HttpTask. The
 * reply comes back to onSuccess or onException, which enable the button again and hide the dialog.
 * A successful reply that carries a redirect URL opens WebviewActivity and closes this page.
 */
package com.lordanix.pet;

import com.lordanix.pet.util.Constants;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.InputPayVo;
import com.lordanix.pet.model.OrderGoods;
import com.lordanix.pet.model.OutputPayVo;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.LogUtil;
import com.lordanix.pet.util.Util;

import net.tsz.afinal.FinalBitmap;

/**
 * 订单确认付款页面
 */
public class OrderConfirmPayActivity extends BaseActivity implements
		HttpTaskListener {
	private Button submitBtn;// 提交
	/**
	 * Request code given to HttpTask and handed back as postFlag, so the callbacks know which
	 * handling to run.
	 */
	private static final int ORDER_PAY = 100;// 支付
	private ImageView good_img;
	private TextView good_name;
	private TextView price;
	private TextView num;
	private TextView commit_pay_balance;
	private TextView commit_pay_price;
	private TextView exchange_pay_timetag;
	private OrderGoods orderGood;
	private HttpTask task;
	private FinalBitmap mFb;
	private String orderId;
	private double totalPayMoney;

	public OrderConfirmPayActivity() {
		super();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_confirm_pay);
		mFb = FinalBitmap.create(this);
		orderId = this.getIntent().getStringExtra("orderId");
		// Defaults to 0 when the extra is missing; setUI divides it by 100 for display.
		totalPayMoney = this.getIntent().getDoubleExtra("totalPayMoney", 0);
		orderGood = (OrderGoods) getIntent().getSerializableExtra("orderGood");
		// initViews must run before setUI, because setUI writes into the views that initViews
		// looks up.
		initViews();
		setUI();
	}

	@SuppressWarnings("deprecation")
	private void setUI() {
		// Without an orderGood extra the layout's default texts stay, but the pay button is still
		// wired.
		if (orderGood != null) {
			mFb.display(good_img, orderGood.getGoodImg());
			good_name.setText(orderGood.getGoodName());
			price.setText(Html.fromHtml("单价 : <font color = #FF3333>"
					+ orderGood.getGoodPrice() + "</font>"));
			num.setText("数量 : " + orderGood.getCount());
			commit_pay_balance.setText(Html.fromHtml("合计" + "<font color = #FF3333>"
					+ orderGood.getCount() + "件" + "</font>" + "商品，需要支付"));
			// totalPayMoney is a double, so the division keeps fractions: 2550 becomes 25.5 before
			// Util.getNumber formats it.
			commit_pay_price.setText("￥" + Util.getNumber(totalPayMoney/100));
			exchange_pay_timetag.setText("请在48小时内完成支付！");
		}

	}

	private void initViews() {
		setHeadTitle("确认付款");
		good_img = (ImageView) findViewById(R.id.good_img);
		good_name = (TextView) findViewById(R.id.good_name);
		price = (TextView) findViewById(R.id.price);
		num = (TextView) findViewById(R.id.num);
		commit_pay_balance = (TextView) findViewById(R.id.commit_pay_balance);
		commit_pay_price = (TextView) findViewById(R.id.commit_pay_price);
		exchange_pay_timetag = (TextView) findViewById(R.id.exchange_pay_timetag);
		submitBtn = (Button) findViewById(R.id.exchange_commit);
		findViewById(R.id.btn_return).setOnClickListener(this);
		submitBtn.setOnClickListener(this);
	}

	private void buy() {
		// The button stays disabled until the ORDER_PAY branch of onSuccess or onException enables
		// it again, which blocks a second submit while a request runs.
		submitBtn.setEnabled(false);
		InputPayVo obj = new InputPayVo();
		obj.setOrderId(orderId);
		obj.setPayChannel("alipay");
		obj.setPayForm("only_cash");
		obj.setPayType("wap");
		obj.setReturnUrl("http://wap.shop.example/cylmwap/wap_pay_success.jsp");
		obj.setUserId(Util.getUser().getUserId() + "");
		// Any earlier task is cancelled before its reference is replaced by the new one.
		if (task != null) {
			task.cancel(true);
		}
		task = new HttpTask(OrderConfirmPayActivity.this, ORDER_PAY, this);
		showInfoProgressDialog();
		task.execute(Constants.ORDER_PAY, obj.toString());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			onBackPressed();
			break;
		case R.id.exchange_commit:
			showToast("立即支付点击");
			buy();
			break;
		}
	}

	@Override
	public void onSuccess(int postFlag, String response) {
		switch (postFlag) {
		case ORDER_PAY:
			// The button is enabled again before the reply is checked, so it comes back whatever
			// the outcome.
			OutputPayVo obj = JSON.parseObject(response, OutputPayVo.class);
			submitBtn.setEnabled(true);
			if (obj != null) {
				// Only a success flag with a non-empty redirect URL leaves the page; a success
				// with an empty URL keeps the user here.
				if (ErrorCode.SUCCESS.getCode().equals(obj.getFlag())) {
					LogUtil.e("msg", response);
					 {
						if (!Util.isEmpty(obj.getRedirectUrl())) {
							Intent intent = new Intent(
									OrderConfirmPayActivity.this,
									WebviewActivity.class);
							intent.putExtra("URL", obj.getRedirectUrl());
							startActivity(intent);
							finish();
						}
					}
				} else {
					showShortToast(obj.getMsg());
				}
			}
			break;
		default:
			break;
		}
		// The dialog is hidden for every postFlag, even when parsing gave null.
		hideInfoProgressDialog();
	}

	@Override
	public void onException(int postFlag) {
		switch (postFlag) {
		case ORDER_PAY:
			// A failed request enables the button again so the user can retry.
			submitBtn.setEnabled(true);
			showToast("支付失败");
			break;
		default:
			break;
		}
		hideInfoProgressDialog();
	}

}
