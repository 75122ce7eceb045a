/*
 * Shows one mall order's details and lets the buyer cancel it or continue paying. initUI reads the
 * order id from the "ID" extra, or from the serialized "bean" order, then calls doSearch.
 * doSearch's HttpTask answers through onSuccess or onException, keyed by task id. A successful
 * detail response is stored in orderDetailResult and drawn by setData. The cancel button opens the
 * dialog built in initCancleDialog, whose confirm button sends a cancel request handled in the
 * same onSuccess. jumpToPay hands the order and a payment request to OrderConfirmNewPayActivity,
 * using the cashPrice that setPayInfo recorded.
 */
package com.lordanix.pet;

import com.lordanix.pet.util.Constants;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.GoodInOrder;
import com.lordanix.pet.model.InputCancelOrderVo;
import com.lordanix.pet.model.InputOrderDetailVo;
import com.lordanix.pet.model.InputPayVo;
import com.lordanix.pet.model.OrderGoods;
import com.lordanix.pet.model.OutputBaseVo;
import com.lordanix.pet.model.OutputOrderDetailVo;
import com.lordanix.pet.model.OutputOrderListVo;
import com.lordanix.pet.model.Payment;
import com.lordanix.pet.model.VerifyCode;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.Util;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class UserMallDetailActivity extends OrderDetailBaseActivity implements View.OnClickListener,
		HttpTaskListener {
	private String TAG = "UserMallDetailActivity";
	private String id;
	private String type; // 0:商品 60:服务
	private LinearLayout refresh;
	private TextView refreshMsg;
	private LinearLayout consigneeInfoLl;
	private TextView consigneeName;
	private TextView consigneeNumber;
	private TextView consigneeAddress;
	private View continue_pay_view;
	private TextView orderType;
	private TextView toShopDetail;

	private TextView goodsName;
	private TextView goodsPrice;
	private TextView goodsNum;
	private LinearLayout ticketId;
	private TextView orderId;
	private TextView orderCreateTime;
	private TextView orderStatus;
	private TextView realPay;
	private TextView cashPay;
	private TextView redbagPay;
	private TextView orderRemark;
	private ImageView goodsImage;
	private FinalBitmap fb;
	/**
	 * Only read when the intent carries no "ID" extra; its order id then becomes id.
	 */
	private OutputOrderListVo vo;
	private Dialog dialog;
	/**
	 * Latest parsed detail response, null until the first detail request returns, which is why
	 * toDetailActivity and showRefreshMsg check it.
	 */
	private OutputOrderDetailVo orderDetailResult;
	private HttpTask orderDetailTask;
	private HttpTask cancelTask;
	/**
	 * Task ids passed to HttpTask and switched on in onSuccess to tell detail responses from
	 * cancel responses.
	 */
	private static final int TASK_ORDER_DETAIL = 101;
	private static final int TASK_ORDER_CANCLE = 102;
	/**
	 * Value of the "FROM" extra; only "1" lets showRefreshMsg change the refresh hint.
	 */
	private String from;
	/**
	 * When false, a pending-payment order hides the continue-pay bar; it starts from the
	 * "goon_pay" extra (default true) and a refresh tap forces it back to true.
	 */
	private boolean goonPay;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderdetail);
		goonPay = getIntent().getBooleanExtra("goon_pay", true);
		initUI();
		// The dialog is built once here and reused for every cancel tap.
		initCancleDialog();
	}

	private void initUI() {
		from = getIntent().getStringExtra("FROM");
		id = getIntent().getStringExtra("ID");
		// An empty or absent "ID" falls back to the order object passed as "bean".
		if (TextUtils.isEmpty(id)) {
			vo = (OutputOrderListVo) getIntent().getSerializableExtra("bean");
			id = vo.getOrderId();
		}
		type = getIntent().getStringExtra("TYPE");
		fb = FinalBitmap.create(this);
		setHeadTitle("订单详情");

		refresh = (LinearLayout) findViewById(R.id.teambuy_refresh);
		refresh.setVisibility(View.VISIBLE);
		refresh.setOnClickListener(this);
		refreshMsg = (TextView) findViewById(R.id.refresh_msg);
		refreshMsg.setVisibility(View.GONE);

		consigneeInfoLl = (LinearLayout) findViewById(R.id.consignee_info);
		consigneeInfoLl.setVisibility(View.GONE);
		consigneeName = (TextView) findViewById(R.id.consignee_name);
		consigneeNumber = (TextView) findViewById(R.id.consignee_number);
		consigneeAddress = (TextView) findViewById(R.id.consignee_address);
		findViewById(R.id.consignee_next).setVisibility(View.GONE);
		findViewById(R.id.consignee_line).setVisibility(View.GONE);

		continue_pay_view = findViewById(R.id.continue_pay_view);
		continue_pay_view.findViewById(R.id.cancel_order).setOnClickListener(
				this);
		continue_pay_view.findViewById(R.id.pay_order).setOnClickListener(this);

		orderType = (TextView) findViewById(R.id.order_type);
		toShopDetail = (TextView) findViewById(R.id.to_shop_detail);
		toShopDetail.setVisibility(View.GONE);
		toShopDetail.setOnClickListener(this);
		goodsName = (TextView) findViewById(R.id.goods_name);
		goodsPrice = (TextView) findViewById(R.id.goods_price);
		goodsNum = (TextView) findViewById(R.id.goods_num);
		ticketId = (LinearLayout) findViewById(R.id.ticket_id);
		findViewById(R.id.goods_item).setOnClickListener(this);
		goodsImage = (ImageView) findViewById(R.id.goods_image);
		if ("0".equals(type)) {
			orderType.setText("商品信息");
		} else {
			orderType.setText("服务信息");
		}
		orderId = (TextView) findViewById(R.id.order_id);
		orderCreateTime = (TextView) findViewById(R.id.order_create_time);
		orderStatus = (TextView) findViewById(R.id.order_status);
		realPay = (TextView) findViewById(R.id.real_pay);
		cashPay = (TextView) findViewById(R.id.cash_pay);
		redbagPay = (TextView) findViewById(R.id.redbag_pay);
		orderRemark = (TextView) findViewById(R.id.order_remark);
		// The pay bar stays hidden until setPayInfo sees a pending order.
		continue_pay_view.setVisibility(View.GONE);
		doSearch();
	}

	private void showRefreshMsg() {
		// Only adjusts the hint when opened with FROM "1"; otherwise it keeps the GONE set in
		// initUI. Status "1" is the pending-payment state drawn in setPayInfo.
		if ("1".equals(from) && null != orderDetailResult) {
			String orderStatusString = orderDetailResult.getStatus();
			if ("1".equals(orderStatusString)) {
				refreshMsg.setVisibility(View.VISIBLE);
			} else {
				refreshMsg.setVisibility(View.GONE);
			}
		}
	}

	private void jumpToPay() {
		Intent intent = new Intent(this, OrderConfirmNewPayActivity.class);
		intent.putExtra("type", Integer.parseInt(type));
		intent.putExtra("orderId", id);
		// cashPrice holds the cash payment recorded by the last setPayInfo. A recorded cash
		// payment of 1500 is passed as is; with 0 the full order amount is converted with
		// Util.parseYuanToFen instead.
		if (cashPrice != 0) {
			intent.putExtra("totalPayMoney", cashPrice);
		} else {
			intent.putExtra("totalPayMoney",
					Util.parseYuanToFen(orderDetailResult.getAmount()));
		}

		// Only the first goods entry is forwarded to the payment screen.
		GoodInOrder go = orderDetailResult.getGoodsInfos().get(0);
		OrderGoods og = new OrderGoods();
		og.setCount(Integer.valueOf(go.getCount()));
		og.setGoodImg(go.getGoodsImage());
		og.setGoodName(go.getGoodsName());
		og.setGoodPrice(Double.valueOf(go.getPrice()));
		og.setGoodsId(go.getGoodsId());
		intent.putExtra("orderGood", og);

		// 支付需要的条件
		InputPayVo vo = new InputPayVo();
		vo.setOrderId(id);
		vo.setPayChannel("alipay");
		vo.setPayForm("only_cash");
		vo.setPayType("wap");
		// WebviewActivity treats a page with this scheme, host, port and path as payment success.
		vo.setReturnUrl("http://wap.shop.example/wap/wap_pay_success.jsp");
		// This is always the full order amount, unlike totalPayMoney above, which prefers the cash
		// part.
		vo.setOrderAmount(Util.parseYuanToFen(orderDetailResult.getAmount()));
		vo.setUserId(Util.getUser().getUserId() + "");
		intent.putExtra("vo", vo);
		startActivity(intent);
		// Finishing removes this detail page from the back stack, so leaving the payment screen
		// does not return here.
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			onBackPressed();
			break;
		case R.id.goods_item:
			toDetailActivity();
			break;
		case R.id.teambuy_refresh:
			// A manual refresh re-enables the continue-pay bar even if the activity was opened
			// with goon_pay false.
			goonPay = true;
			doSearch();
			break;
		case R.id.cancel_order:
			// Confirming in the dialog calls cancleOrder; the dialog stays open until the cancel
			// succeeds or the user dismisses it.
			dialog.show();
			break;
		case R.id.pay_order:
			jumpToPay();
			break;
		}
	}

	private void toDetailActivity() {
		if (null != orderDetailResult) {
			List<GoodInOrder> goodInOrders = orderDetailResult.getGoodsInfos();
			// Uses the first goods entry: type "0" opens the goods page by goodId, "60" opens the
			// service page with module "2", and any other type does nothing.
			if (null != goodInOrders && goodInOrders.size() != 0){
				GoodInOrder goodInOrder = goodInOrders.get(0);
				if (null != goodInOrder) {
					Intent intent = null;
					if ("0".equals(type)) {
						intent = new Intent(UserMallDetailActivity.this,
								GoodDetailActivity.class);
						intent.putExtra("goodId", goodInOrder.getGoodsId());
					} else if("60".equals(type)){
						intent = new Intent(this, ServiceDetailsActivity.class);
						intent.putExtra("id", goodInOrder.getGoodsId());
						intent.putExtra("module", "2");
					}
					if (intent != null) {
						startActivity(intent);
					}
				}
			}
		}
	}

	private void doSearch() {
		InputOrderDetailVo vo = new InputOrderDetailVo();
		vo.setOrderId(id);
		// A repeated refresh cancels the previous detail task before replacing it in the field.
		if (orderDetailTask != null) {
			orderDetailTask.cancel(true);
		}
		orderDetailTask = new HttpTask(this, TASK_ORDER_DETAIL, this);
		showInfoProgressDialog();
		orderDetailTask.execute(Constants.MALL_ORDER_DETAIL, vo.toString());
	}

	@Override
	public void onException(int id) {
		// Skips the dialog and toast once the activity is finishing, for example after a cancel
		// has already called finish.
		if(!isFinishing()){
			hideInfoProgressDialog();
			showToast("系统忙，请稍后再试!");
		}
	}

	@Override
	public void onSuccess(int id, String result) {
		// Hides the progress dialog before dispatch, since both request kinds show it when they
		// start.
		hideInfoProgressDialog();
		switch (id) {
		case TASK_ORDER_DETAIL:
			orderDetailResult = JSON.parseObject(result,
					OutputOrderDetailVo.class);
			// A null parse is handled like a network failure; a non-success flag shows the
			// server's message and leaves the screen as it was.
			if (null != orderDetailResult) {
				if (ErrorCode.SUCCESS.getCode().equals(
						orderDetailResult.getFlag())) {
					setData();
				} else {
					showShortToast(orderDetailResult.getMsg());
				}
			} else {
				onException(id);
			}
			break;
		case TASK_ORDER_CANCLE:
			OutputBaseVo vo = JSON.parseObject(result,
					OutputBaseVo.class);
			if (null == vo) {
				onException(id);
				break;
			}
			String flag = vo.getFlag();
			if (ErrorCode.SUCCESS.getCode().equals(flag)) {
				showToast("取消订单成功");
				dialog.dismiss();
				// Reports RESULT_OK to the caller before closing.
				setResult(RESULT_OK);
				finish();
			} else {
				String msg = vo.getMsg();
				showToast(msg);
			}
			break;
		}
	}

	private void setData() {
		// Consignee info is drawn only for goods orders; the goods and payment sections are drawn
		// for every type.
		if ("0".equals(type)) {
			setConsigneeInfo();
		}
		setGoodsInfo();
		setPayInfo();
	}

	private void setConsigneeInfo() {
		String consigneeNameString = orderDetailResult.getDeliveryName();
		// Without a delivery name the consignee block stays hidden, as set in initUI.
		if (!TextUtils.isEmpty(consigneeNameString)) {
			consigneeName.setText("收货人：" + consigneeNameString);
			consigneeNumber.setText(orderDetailResult.getDeliveryPhone());
			consigneeAddress.setText("收货地址：" + orderDetailResult.getAddress());
			consigneeInfoLl.setVisibility(View.VISIBLE);
		}
	}

	private void setGoodsInfo() {
		GoodInOrder goodInOrder = orderDetailResult.getGoodsInfos().get(0);
		fb.display(goodsImage, goodInOrder.getGoodsImage(),
				R.drawable.item_default_image);
		goodsName.setText(goodInOrder.getGoodsName());
		goodsPrice.setText("￥"
				+ Util.showYuanCash(Double.valueOf(goodInOrder.getPrice())));
		goodsNum.setText("x" + goodInOrder.getCount());
		// Verification codes are listed only for non-goods orders, and only when the list is
		// non-empty.
		if (!"0".equals(type)) {
			List<VerifyCode> verifyCodes = orderDetailResult
					.getVerifyCodeInfos();
			if (null != verifyCodes && verifyCodes.size() != 0) {
				setTicketInfo(verifyCodes);
			}
		}
	}

	private void setTicketInfo(List<VerifyCode> verifyCodes) {
		// Cleared first so a refresh does not append a second copy of the codes; rows are numbered
		// from 1.
		ticketId.removeAllViews();
		for (int i = 0, size = verifyCodes.size(); i < size; i++) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.ticket_id_item, null);
			TextView ticketIdTv = (TextView) view.findViewById(R.id.ticket_id);
			ticketIdTv.setText((i + 1) + " 验证码：" + verifyCodes.get(i).getCode());
			ticketId.addView(view);
		}
		findViewById(R.id.second_line).setVisibility(View.VISIBLE);
		ticketId.setVisibility(View.VISIBLE);
	}

	/**
	 * Cash part of the payments in the last detail response, read by jumpToPay. It is reset to 0
	 * only when the response has a payment list, so a response without one keeps the previous
	 * value.
	 */
	long cashPrice;

	private void setPayInfo() {
		// Hidden first so that a refresh finding the order no longer pending removes the bar.
		continue_pay_view.setVisibility(View.GONE);
		orderId.setText("订单编号：" + id);
		orderCreateTime.setText("购买时间："
				+ Util.formatTimeString(orderDetailResult.getCreateTime()));
		String orderStatusString = orderDetailResult.getStatus();
		// Status mapping: 1 is pending, with the pay bar only if goonPay; 2 is paid; 3 and 4 are
		// shipped and arrived for goods but paid for services; 5 is cancelled. Any other value
		// leaves the previous status text.
		if ("1".equals(orderStatusString)) {
			orderStatus.setText("交易状态：待付款");
			if (goonPay) {
				continue_pay_view.setVisibility(View.VISIBLE);
			}
		} else if ("2".equals(orderStatusString)) {
			orderStatus.setText("交易状态：已付款");
		} else if ("3".equals(orderStatusString)) {
			if ("0".equals(type)) {
				orderStatus.setText("交易状态：已发货");
			} else {
				orderStatus.setText("交易状态：已付款");
			}
		} else if ("4".equals(orderStatusString)) {
			if ("0".equals(type)) {
				orderStatus.setText("交易状态：已到货");
			} else {
				orderStatus.setText("交易状态：已付款");
			}
		} else if ("5".equals(orderStatusString)) {
			orderStatus.setText("交易状态：已取消");
		}

		List<Payment> payments = orderDetailResult.getPayments();
		if (payments != null) {
			int size = payments.size();
			long redpackPrice = 0;
			cashPrice = 0;
			// If several payments share a currency the last one wins; other currencies are
			// ignored.
			for (int i = 0; i < size; i++) {
				Payment payment = payments.get(i);
				if ("redpack".equals(payment.currency)) {
					redpackPrice = payment.amount;
				}
				if ("cash".equals(payment.currency)) {
					cashPrice = payment.amount;
				}
			}
			redbagPay.setText("零钱支付：￥" + Util.showYuanCashByFen(redpackPrice));
			cashPay.setText("现金支付：￥" + Util.showYuanCashByFen(cashPrice));
			// For example, redpack 500 and cash 1500 give 2000, all in the units that
			// Util.showYuanCashByFen takes.
			long realPrice = redpackPrice + cashPrice;
			// Paid, shipped and arrived orders show the sum of both parts; a pending order shows
			// only what is still owed; a cancelled order hides all three amounts.
			if ("2".equals(orderStatusString) || "3".equals(orderStatusString)
					|| "4".equals(orderStatusString)) {
				realPay.setText("实付金额：￥" + Util.showYuanCashByFen(realPrice));
				redbagPay.setVisibility(View.VISIBLE);
				cashPay.setVisibility(View.VISIBLE);
			} else if ("1".equals(orderStatusString)) {
				// 待付款
				if (payments != null && cashPrice != 0) {
					realPay.setText("待付金额：￥" + Util.showYuanCashByFen(cashPrice));
				} else {
					double payPrice = orderDetailResult.getAmount();
					realPay.setText("待付金额：￥" + Util.showYuanCash(payPrice));
				}
				redbagPay.setVisibility(View.GONE);
				cashPay.setVisibility(View.GONE);
			} else if ("5".equals(orderStatusString)) {
				realPay.setVisibility(View.GONE);
				redbagPay.setVisibility(View.GONE);
				cashPay.setVisibility(View.GONE);
			}
		}
		String remark = orderDetailResult.getRemark();
		orderRemark.setText("买家备注："
				+ (TextUtils.isEmpty(remark) ? "无" : remark));
		// Runs last so the hint reflects the status just drawn.
		showRefreshMsg();
	}

	private void initCancleDialog() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.cancleorder_popupwindow, null);
		((View) view.findViewById(R.id.no_tv))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		((View) view.findViewById(R.id.yes_tv))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						cancleOrder();
					}
				});
		dialog = new Dialog(this, R.style.loadingdialogHalfTranslucent);
		dialog.setContentView(view);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Dialog width is the value from Util.getWidth minus 120 pixels.
		lp.width = Util.getWidth(this) - 120; // 设置宽度
		dialog.getWindow().setAttributes(lp);
		// Tapping outside or pressing back dismisses the dialog without cancelling the order.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
	}

	private void cancleOrder() {
		InputCancelOrderVo inputCancelOrderVo = new InputCancelOrderVo();
		// The cancel request uses the same order id as the detail request.
		inputCancelOrderVo.setActOrderId(id);
		if (cancelTask != null) {
			cancelTask.cancel(true);
		}
		cancelTask = new HttpTask(this, TASK_ORDER_CANCLE, this);
		showInfoProgressDialog();
		cancelTask.execute(Constants.ORDER_CANCLE,
				inputCancelOrderVo.toString());
	}

}
