/*
 * Shows the confirmation screen for a cart order passed in the "order" intent extra, prices it,
 * submits it and routes it to payment. initDatas starts the wallet-balance and coupon requests,
 * and onSuccess, keyed by task id, fills the wallet and coupon rows when they return. setBottomLbl
 * recomputes goods total, discounts, postage and wallet deduction whenever counts, coupon choice
 * or toggles change; the goods view triggers it through mHandler. Submitting runs buy() checks,
 * posts the order, and only after orderVo is set from that response can pay or jumpToPay run.
 */
package com.lordanix.pet;

import com.lordanix.pet.util.Constants;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lordanix.pet.model.AccountInfoVo;
import com.lordanix.pet.model.CardInfoVo;
import com.lordanix.pet.model.CartOrder;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.GoodsInfo;
import com.lordanix.pet.model.InputOrderVo;
import com.lordanix.pet.model.InputPayVo;
import com.lordanix.pet.model.InputTicketVo;
import com.lordanix.pet.model.NumSelectDialogModel;
import com.lordanix.pet.model.OrderGoods;
import com.lordanix.pet.model.OutputBaseEntityVo;
import com.lordanix.pet.model.OutputBaseListVo;
import com.lordanix.pet.model.OutputOrderVo;
import com.lordanix.pet.model.OutputPayVo;
import com.lordanix.pet.model.PostageModel;
import com.lordanix.pet.model.ShoppingCartGiftModel;
import com.lordanix.pet.provider.LoginProvider;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.Util;
import com.lordanix.pet.widget.ShoppingCartOrderGoodsView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Fields such as mGoodsOrderList, address, walletInfo, totalFee, tempTotalPrice and the price
 * labels are not declared here, so they come from ShoppingCartCreateOrderBaseActivity and are
 * shared with it.
 */
@SuppressLint("InflateParams") public class GoodsShoppingCartOrderActivity extends ShoppingCartCreateOrderBaseActivity {
	
	private final String LOG_TAG = GoodsShoppingCartOrderActivity.class.getSimpleName();
	private ShoppingCartOrderGoodsView goodsView;
	private View mGoodsView;
	private View btnView;
	private TextView mBtnMore;
	private boolean mSeeMore;
	
	/**
	 * Upper bound on the trimmed remark length, enforced in doSubmit before anything is sent.
	 */
	private int MAX_TEXT_LENGTH = 120;
	
	/**
	 * Task ids let onSuccess tell the wallet and coupon responses apart from the base class's
	 * TASK_SUBMIT and ORDER_PAY.
	 */
	private final int WALLET_LEFT_TASK = 100;
	private final int TICKET_TASK = 101;
	/**
	 * Parallel lists with one entry per order line (count and goods id at the same index), rebuilt
	 * by setBottomLbl and passed to getPostage.
	 */
	private List<String> mCountList;
	private List<String> mIdList;
	/**
	 * Common coupon picked in ChooseCouponListActivity (request 200); null means none, and it is
	 * reset to null whenever a quantity changes.
	 */
	private CardInfoVo chooseVo;
	/**
	 * Server answer to the order submission; pay, jumpToPay and the ORDER_PAY branch read its
	 * order id, so they must only run after TASK_SUBMIT succeeded.
	 */
	private OutputOrderVo orderVo;
	
	/**
	 * Held so a new request can cancel the previous one of the same kind before starting.
	 */
	private HttpTask ticketTask;
	private HttpTask payTask;
	
	public static final String REDIRECTURL = "http://wap.shop.example/wap/wap_pay_success.jsp";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void initDatas() {
		// The order extra must be present with a goods list, since setDatas calls
		// getGoods().size() without a null check.
		mGoodsOrderList = (CartOrder)getIntent().getSerializableExtra("order");
		specialCouponList = new ArrayList<CardInfoVo>();
		commonCouponList = new ArrayList<CardInfoVo>();
		// Result arrives asynchronously in onSuccess under WALLET_LEFT_TASK and is applied by
		// setWalletInfo.
		LoginProvider.getInstance().requestWallet(WALLET_LEFT_TASK, this);

		//先行查优惠券
		requestTickets();
		// 如果是自提，判断是否需要查看地址
		if ("0".equals(mGoodsOrderList.getPostFlag())) {
			// Post flag "0" means self pickup: no address lookup, and the invoice row is hidden
			// below.
			isSelectZiti = true;
		} else {
			doSearchAddress();
		}

		if (isSelectZiti) {
			mUseInvoice.setVisibility(View.GONE);
		} else {
			mUseInvoice.setVisibility(View.VISIBLE);
		}

	}
	
	/**
	 * Builds one GoodsInfo per order line from price, id, count and optional shop id, and posts
	 * them to the coupon-list endpoint; the reply is handled by setSpecialOrConponList. Nothing is
	 * sent when the goods list is null.
	 */
	private void requestTickets() {
		InputTicketVo vo = new InputTicketVo();
		List<OrderGoods> tempList = mGoodsOrderList.getGoods();
		if (null != tempList) {
			List<GoodsInfo> goodsInfos = new ArrayList<GoodsInfo>();
			for (int i=0; i<tempList.size(); i++) {
				OrderGoods og = tempList.get(i);
				GoodsInfo good = new GoodsInfo();
				good.setAmount(Util.parseYuanToFen(og.getGoodPrice()));
				// Long.valueOf throws NumberFormatException if the goods id is not numeric; the
				// shop id is only parsed when non-empty.
				good.setId(Long.valueOf(og.getGoodsId()));
				good.setCount(og.getCount());
				if (!TextUtils.isEmpty(og.getShopId())) {
					good.setShopId(Long.valueOf(og.getShopId()));		
				}
				goodsInfos.add(good);
			}
			vo.setGoodsInfos(goodsInfos);
			
			// requestTickets runs again after each quantity change, so the older in-flight coupon
			// request is cancelled first.
			if (ticketTask != null) {
				ticketTask.cancel(true);
			}

			ticketTask = new HttpTask(this, TICKET_TASK, this);
			// Before Honeycomb execute already runs tasks in parallel; from Honeycomb on the
			// default executor is serial, so the thread pool lets this run alongside the wallet
			// request.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				ticketTask.execute(new String[] { Constants.REDBAGLIST, vo.toString() });
			} else {
				ticketTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { Constants.REDBAGLIST, vo.toString() });
			}
		}
	}

	@Override
	public void setDatas() {
		super.setDatas();
		this.channel = "10001";
		
		mSeeMore = false;
		
		// With more than three lines the goods view starts collapsed, and a "more" button is added
		// that onClick uses to expand or collapse it.
		goodsView = new ShoppingCartOrderGoodsView(this, mGoodsOrderList, mHandler, mGoodsOrderList.getGoods().size() > 3);
		mGoodsView = goodsView.getGoodsView();
		mGoodsLayout.addView(mGoodsView);
		
		if (mGoodsOrderList.getGoods().size() > 3) {
			btnView = LayoutInflater.from(this).inflate(R.layout.sigle_button, null);
			mBtnMore = (TextView)btnView.findViewById(R.id.btn_more);
			mBtnMore.setText(getString(R.string.btn_more));
			mBtnMore.setOnClickListener(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.RIGHT;

			// Raw LayoutParams margins are in pixels, not dp.
			lp.topMargin = 5;
			lp.rightMargin = 5;
			lp.bottomMargin = 5;
			btnView.setLayoutParams(lp);
			mGoodsLayout.addView(btnView);
		}
		
		// First price computation, before wallet or coupon responses have arrived.
		setBottomLbl();
		
		if ("1".equals(mGoodsOrderList.getIsNeedCaptcha())) {
			mValidataLayout.setVisibility(View.VISIBLE);
		}
		
		// Self pickup hides the consignee row and drops its click listener so the address picker
		// cannot be opened.
		if ("0".equals(mGoodsOrderList.getPostFlag())) {
			mConsigneeInfo.setVisibility(View.GONE);
			mConsigneeInfo.setOnClickListener(null);
		}
		
	}
	
	@SuppressWarnings("deprecation") @Override
	public void setBottomLbl() {

		 int total = 0;

		if (mCountList != null) {
			mCountList.clear();
		} else {
			mCountList = new ArrayList<String>();
		}

		if (mIdList != null) {
			mIdList.clear();
		} else {
			mIdList = new ArrayList<String>();
		}
		
		tempGoodsPrice = 0;
		// Rebuilt from scratch on every call, like the two parallel lists above.
		mCartGiftList = new ArrayList<ShoppingCartGiftModel>();
		
		for(OrderGoods order : mGoodsOrderList.getGoods() ){
			total += order.getCount();
			tempGoodsPrice += Util.parseYuanToFen(order.getGoodPrice()) * order.getCount();
			mCountList.add(order.getCount() + "");
			mIdList.add(order.getGoodsId());
			ShoppingCartGiftModel model = new ShoppingCartGiftModel();
			model.setId(order.getGoodsId());
			model.setNum(order.getCount() + "");
			// Unlike tempGoodsPrice, this price uses getGoodPrice times count without the
			// parseYuanToFen conversion.
			model.setPrice(order.getGoodPrice() * order.getCount());
			mCartGiftList.add(model);
		}
		
		 mGoodsOrderList.count = total;
		mTotalNum.setText(getString(R.string.shopping_cart_order_confirm_total, total));
		
		tempTotalPrice = 0;
		disFee = 0;
		
		// The special-price discount is the first line's unit price minus specialFee; if
		// specialFee is larger, disFee turns negative and the fee row shows it with a "+" prefix.
		if (mSpeGiftUsed.isChecked()) {
			String cntTemp = mCountList.get(0);
			if (!Util.isEmpty(cntTemp)) {
				int cnt = Integer.valueOf(cntTemp);
				long perPrice = Util.parseYuanToFen(mGoodsOrderList.getGoods().get(0).getGoodPrice());
				disFee += perPrice - specialFee;
			}
		} 
		
		tempTotalPrice += tempGoodsPrice;
		if (chooseVo != null) {
			// A chosen coupon with zero amount adds nothing and leaves the label as it was; the
			// label is cleared only when no coupon is chosen.
			if (chooseVo.getAmount() != 0) {
				mGiftUsed.setText("已优惠" + Util.parseFenToYuan(chooseVo.getAmount()) + "元");
				disFee += chooseVo.getAmount();
			} 
		} else {
			mGiftUsed.setText("");
		}
		
		tempTotalPrice -= disFee;
		
		if(disFee == 0){
			diss_fee_lay.setVisibility(View.GONE);
		} else if(disFee > 0){
			diss_fee_lay.setVisibility(View.VISIBLE);
			diss_fee.setText("-" + Util.showYuanCashByFen(disFee));
		} else {
			diss_fee_lay.setVisibility(View.VISIBLE);
			diss_fee.setText("+" + Util.showYuanCashByFen(Math.abs(disFee)));
		}
		
		// Clamped before postage is added, so discounts can never reduce the postage charged.
		if (tempTotalPrice < 0) {
			tempTotalPrice = 0;
		}
		
		if (!isSelectZiti) {
			tempTotalPrice += totalFee;
		}
		
		// walletInfo comes from the wallet response; walletUseFee is the smaller of the balance
		// and the current total, e.g. balance 1000 against total 2500 uses 1000 and leaves 1500.
		if (wallet_check.isChecked()) {
			if (walletInfo.getAmount() > tempTotalPrice) {
				walletUseFee = tempTotalPrice;
			} else {
				walletUseFee = walletInfo.getAmount();
			}
			wallet_fee.setText("-" + Util.showYuanCashByFen(walletUseFee));
			tempTotalPrice -= walletUseFee;
			wallet_fee_lay.setVisibility(View.VISIBLE);
		} else {
			wallet_fee.setText("0");
			wallet_fee_lay.setVisibility(View.GONE);
		}
			
		String priceStr = getCashStyle(Util.showYuanCashByFen(tempTotalPrice) + "");
		good_fee.setText( Util.showYuanCashByFen(tempGoodsPrice) + "");
		
		if (!isSelectZiti) {
			if (totalFee > 0) {
				post_fee_lay.setVisibility(View.VISIBLE);
				post_fee.setText("+" + Util.showYuanCashByFen(totalFee));
			} else {
				post_fee.setText("0");
				post_fee_lay.setVisibility(View.GONE);
			}
		} else {
			post_fee_lay.setVisibility(View.GONE);
		}
		
		mTotalPrice.setText(priceStr);
	}
	
	@Override
	public void requestPostage() {
		// Postage needs a delivery address; without one the call is skipped.
		if (address != null) {

			getPostage(address.getId(), mCountList, mIdList);
		}
	}
	
	@Override
	public void refreshFee(List<PostageModel> list,String name, boolean flag) {
		goodsView.reFreshFee(list, name, flag);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_more:
			// Toggles between the collapsed and expanded goods list, keeping the button text in
			// step with mSeeMore.
			if (mSeeMore) {
				mBtnMore.setText(getString(R.string.btn_more));
				
				goodsView.hideMoreView();
				
				mSeeMore = false;
			} else {
				mSeeMore = true;
				
				mBtnMore.setText(getString(R.string.btn_hide));
				goodsView.setSeeMoreView();
			}
			
			break;
		case R.id.submit:
			// Submit flow: not logged in goes to login; otherwise buy() must pass and, when the
			// order needs a captcha, the code field must be non-empty.
			if (PetApplication.isLogon) {
				if (buy()) {
					if ("1".equals(mGoodsOrderList.getIsNeedCaptcha())) {
						if (!TextUtils.isEmpty(validEdV.getText().toString())) {
							doSubmit();
						} else {
							showToast("验证码不能为空");
							validEdV.setError(Util.getTextError("验证码不能为空"));
						}
					} else {
						doSubmit();
					}
				}
			} else {
				doLogin();
			}
			
			break;
		case R.id.use_gift:
			// Passes the common coupons and current choice; the picked coupon returns under
			// request code 200 in onActivityResult.
			intent = new Intent(this, ChooseCouponListActivity.class);
			Bundle bundle=new Bundle();
			bundle.putSerializable("list",(Serializable) commonCouponList);  
			intent.putExtra("b",bundle); 
			intent.putExtra("vo", chooseVo);
			startActivityForResult(intent, 200);
			break;
		default:
			super.onClick(v);
			break;
		}
	}
	
	/**
	 * Checks run in a fixed order and the first failure shows a message and returns false. true is
	 * returned only for self pickup, or for delivery with address detail, name and terminal id all
	 * filled.
	 */
	private boolean buy(){
		List<OrderGoods> tempList = mGoodsOrderList.getGoods();
		if (hasNoStockGoods(tempList)) {
			showToast("商品库存不足");
		} else if (mSpeGiftUsed.isChecked() && chooseVo != null) {
			showToast("优惠券和特价券只能选择一个哦");
		} else if (wallet_check.isChecked() && walletUseFee > 0  && !Util.getUser().isPayPwdState()) {
			intent = new Intent(this, ForgotPayPasswordActivity.class);
			startActivity(intent);
		} else if (isSelectZiti) {
			return true;
		} else if (address != null && !TextUtils.isEmpty(address.getAddressDetail())) {
			if (address != null && !TextUtils.isEmpty(address.getName())) {
				if (address != null && !TextUtils.isEmpty(address.getTerminalId())) {
					return true;
				} else {
					showToast("请填写收货联系号码");
				}
			} else {
				showToast("请填写收货联系人");
			}
		} else {
			showToast("请填写收货地址");
		}
		
		return false;
	}
	
	/**
	 * Any line with stock of exactly zero blocks the purchase; a null list counts as in stock.
	 */
	private boolean hasNoStockGoods(List<OrderGoods> list) {
		if (list != null) {
			for (OrderGoods og : list) {
				if (og.getGoodStore() == 0) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Disables the submit button until onSuccess or onException re-enables it, preventing a second
	 * order while one is pending.
	 */
	private synchronized void doSubmit() {
		String noteString = mInputNote.getText().toString().trim();
		if (noteString.length() <= MAX_TEXT_LENGTH) {
			mSubmit.setEnabled(false);
			mSubmit.setText(R.string.httptask_waittip);
			
			showInfoProgressDialog();
			if (submitTask != null) {
				submitTask.cancel(true);
			}
			submitTask = new HttpTask(this, TASK_SUBMIT, this);
			
			InputOrderVo vo = new InputOrderVo();
			vo.setUserId(Util.getUser().getUserId() + "");
			// Delivery orders need address, which buy() already checked is non-null.
			if (! isSelectZiti) {
				vo.setAddressId(address.getId());
			}
			vo.setOrderType(mGoodsOrderList.getType() + "");
			vo.setRemark(noteString);
			vo.setInvoiceType("0");
			if (bill != null) {
				vo.setInvoiceType("1");
				// 目前分类写抬头
				vo.setInvoiceContent(bill.bill_sort);
				// 目前抬头写内容
				vo.setInvoiceSubject(bill.bill_context + " - " + bill.bill_cata);
			} else {
				// 不要发票
				vo.setInvoiceType("0");
			}
			// 默认写1，android
			vo.setCreateSource("1");
			// Sends a new list holding the same OrderGoods objects, not copies of them.
			List<OrderGoods> orderGoodsList = new ArrayList<OrderGoods>();
			for (OrderGoods model : mGoodsOrderList.getGoods()) {
				orderGoodsList.add(model);
			}
			vo.setOrderGoodsList(orderGoodsList);

			submitTask.execute(new String[] { Constants.CREAT_ORDER, vo.toString() });

 		} else {
 			showToast("备注不能超过" + MAX_TEXT_LENGTH + "个字");
		}
	} 

	@Override
	public void onSuccess(int id, String result) {
		// The progress dialog is hidden for every task id, before the base class handles the
		// result.
		hideInfoProgressDialog();
		super.onSuccess(id, result);
		
		// Results arriving after the activity started finishing are ignored.
		if (!isFinishing()) {
			if (id == TASK_SUBMIT) {
				mSubmit.setEnabled(true);
				mSubmit.setText(R.string.commit);
				
				orderVo = JSON.parseObject(result, OutputOrderVo.class);
				if (orderVo != null) {
					if (ErrorCode.SUCCESS.getCode().equals(orderVo.getFlag())) {
						// 接口回调成功,跳页
						if (wallet_check.isChecked() && walletUseFee > 0) {
							Intent intent = new Intent(this, InputWalletPwdActivity.class);
							intent.putExtra("money", walletUseFee);
							startActivityForResult(intent, 0xc9);
						} else if (tempTotalPrice == 0) {
							pay("");
						} else {
							jumpToPay(null);
						}
					} else{
						showShortToast(orderVo.getMsg());
					}
				}
			} else if (id == WALLET_LEFT_TASK) {
				setWalletInfo(result);
			} else if (id == TICKET_TASK) {
				setSpecialOrConponList(result);
			} else if (id == ORDER_PAY) {
				// On success opens the pay-success screen by action with order type and id, then
				// closes. On FAIL with wallet use, either sends the user to set a payment password
				// or asks for the password again.
				OutputPayVo payVo = JSON.parseObject(result, OutputPayVo.class);
				if (payVo != null) {
					if (ErrorCode.SUCCESS.getCode().equals(payVo.getFlag())) {
						showToast(payVo.getMsg());
						
						Intent intent = new Intent("com.lordanix.pet.pay_success");
						intent.putExtra("type", mGoodsOrderList.getType());
						intent.putExtra("orderId", orderVo.getOrderId());
						startActivity(intent);
						finish();
					} else {
						showToast(payVo.getMsg());
						if (ErrorCode.FAIL.getCode().equals(payVo.getFlag()) && wallet_check.isChecked() && walletUseFee > 0) {
							if (!Util.getUser().isPayPwdState()) {
								Intent intent = new Intent(this, ForgotPayPasswordActivity.class);
								startActivity(intent);
							} else {
								Intent intent = new Intent(this, InputWalletPwdActivity.class);
								intent.putExtra("money", walletUseFee);
								startActivityForResult(intent, 0xc9);
							}
						}
					}
				}
			}
		}
	}
	
	
	private void setSpecialOrConponList(String result) {
		// Type 2 coupons go to the common list and type 1 to the special list; other types are
		// dropped. Both lists are replaced, not appended, on each response.
		OutputBaseListVo<CardInfoVo> vo = JSON.parseObject(result, new TypeReference<OutputBaseListVo<CardInfoVo>>(){});
		if (vo == null) {
			return;
		}
		String flag = vo.getFlag();
		String msg = vo.getMsg();
		if (ErrorCode.SUCCESS.getCode().equals(flag)) {
			if (vo != null && vo.getDatas() != null) {
				List<CardInfoVo> list = vo.getDatas();
				specialCouponList.clear();
				commonCouponList.clear();
				for (int i=0; i<list.size(); i++) {
					CardInfoVo cardInfoVo = list.get(i);
					if (2 == cardInfoVo.getPrivilegeType()){
						commonCouponList.add(cardInfoVo);
					} else if (1 == cardInfoVo.getPrivilegeType()) {
						specialCouponList.add(cardInfoVo);
					}
				}
				
				if (specialCouponList.size() == 0) {
					mSpeUseGift.setVisibility(View.GONE);
				}else {
					// Sorts by amount descending, e.g. 500 and 1000 become 1000, 500, so index 0
					// is the largest special coupon, which the label, pay and jumpToPay use.
					Collections.sort(specialCouponList, new Comparator<CardInfoVo>() {
						@Override
						public int compare(CardInfoVo lhs, CardInfoVo rhs) {
							return lhs.getAmount() > rhs.getAmount() ? -1 : (lhs.getAmount() < rhs.getAmount()) ? 1 : 0;  
						}
					} );
					mSpeUseGift.setVisibility(View.VISIBLE);
					mSpeAvailable.setText("(" + Util.parseFenToYuan(specialCouponList.get(0).getAmount()) +"元特价券)");
				}
				if (commonCouponList.size() == 0){
					mUseGift.setVisibility(View.GONE);
				}
				else {
					Collections.sort(commonCouponList, new Comparator<CardInfoVo>() {
						@Override
						public int compare(CardInfoVo lhs, CardInfoVo rhs) {
							return lhs.getAmount() > rhs.getAmount() ? -1 : (lhs.getAmount() < rhs.getAmount()) ? 1 : 0;  
						}
					} );
					mUseGift.setVisibility(View.VISIBLE);
					mQuantityAvailable.setText("("+ commonCouponList.size() +"张可用)");
				}
			}
		} else {
			showToast(msg);
		}
	}
	
	private void setWalletInfo(String result) {
		// walletInfo is assigned even when the flag is not success; a zero balance hides the
		// wallet row.
		OutputBaseEntityVo<AccountInfoVo> walletInfoVo = JSON.parseObject(result, new TypeReference<OutputBaseEntityVo<AccountInfoVo>>(){});
		String flag = walletInfoVo.getFlag();
		String msg = walletInfoVo.getMsg();
		walletInfo = walletInfoVo.getObj();
		
		if (ErrorCode.SUCCESS.getCode().equals(flag)) {
			if(walletInfo.getAmount() == 0){
				this.mWallet.setVisibility(View.GONE);
			}else {
				this.mWallet.setVisibility(View.VISIBLE);
				mWalletAvailable.setText( Util.showYuanCashByFen(walletInfo.getAmount()) + "元");
			}
		} else {
			showToast(msg);
		}
	}

	public void startToFail(String msg) {
	}

	@Override
	public void onException(int id) {
		if (!isFinishing()) {
			if (id == TASK_SUBMIT) {
				mSubmit.setEnabled(true);
				mSubmit.setText(R.string.commit);
				
				startToFail("");
				hideInfoProgressDialog();

			} else {
				super.onException(id);
			}
		}
	}
	
	/**
	 * Messages come from the goods view: 98 only recomputes prices, 99 is a quantity change
	 * carrying a NumSelectDialogModel.
	 */
	@SuppressLint("HandlerLeak") Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 98:
				setBottomLbl();
				break;
			case 99:
				// Coupon choices are cleared because they were computed for the old quantities;
				// postage and coupons are then requested again for the new counts.
				chooseVo = null;
				mSpeGiftUsed.setChecked(false);
				
				NumSelectDialogModel model = (NumSelectDialogModel) msg.obj;

				List<String> countList = new ArrayList<String>();
				List<String> shopList = new ArrayList<String>();

				shopList.add(model.getGoodId());
				countList.add(model.getNum());

				setBottomLbl();
				isChangeNum = true;
				
				requestPostage();

				requestTickets();
				
				goodsView.reFreshNum(model.getGoodId(), model.getNum());
				
				break;
			}
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Code 200 returns the chosen coupon and reprices; 0xc9 returns the wallet password, then
		// either pays directly when nothing remains or opens the pay screen. data is read without
		// a null check.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 200:
				chooseVo = (CardInfoVo) data.getSerializableExtra("vo");
				setBottomLbl();
				break;

			case 0xc9:
				String pwdString = data.getStringExtra("pwd");
				if (tempTotalPrice == 0) {
					pay(pwdString);
				} else {
					jumpToPay(pwdString);
				}
				
				break;
			}
		}
	}
	
	/**
	 * Builds the payment request for OrderConfirmNewPayActivity and closes this screen; the
	 * password is null when no wallet password was asked for.
	 */
	private void jumpToPay(String pwdString) {
		Intent intent = new Intent(this, OrderConfirmNewPayActivity.class);
		intent.putExtra("type", mGoodsOrderList.getType());
		intent.putExtra("orderId", orderVo.getOrderId());
		intent.putExtra("totalPayMoney", tempTotalPrice);
		intent.putExtra("orderGood", (Serializable) mGoodsOrderList.getGoods().get(0));
		InputPayVo vo = new InputPayVo();
		vo.setOrderId(orderVo.getOrderId());
		vo.setPayChannel("alipay");
		vo.setPayForm("only_cash");
		// 这里android也写wap
		vo.setPayType("wap");
		vo.setReturnUrl(REDIRECTURL);
		if (chooseVo != null) {
			vo.setCardId(chooseVo.getId() + "");
			vo.setCardAmount(chooseVo.getAmount());
			
			vo.setCardType("2");
		}

		// Applied after the common coupon, so a checked special coupon replaces its card fields;
		// buy() prevents choosing both.
		if (mSpeGiftUsed.isChecked() && specialCouponList.size() > 0) {
			vo.setCardId(specialCouponList.get(0).getId() + "");
			vo.setCardAmount(specialCouponList.get(0).getAmount());
			
			vo.setCardType("1");
		}
		if (wallet_check.isChecked()) {
			vo.setRedPack(walletUseFee);
			vo.setPassword(pwdString);
		}
		vo.setOrderAmount(orderVo.getTotalPayMoney());
		vo.setUserId(Util.getUser().getUserId() + "");
		intent.putExtra("vo", vo);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Pays directly when the wallet covers everything; the response is handled in onSuccess under
	 * ORDER_PAY. Does nothing if orderVo is null.
	 */
	private void pay(String pwdString) {
		if (orderVo != null) {
			InputPayVo vo = new InputPayVo();
			vo.setOrderId(orderVo.getOrderId());
			vo.setPayChannel("alipay");
			vo.setPayForm("only_cash");
			// 这里android也写wap
			vo.setPayType("wap");
			vo.setReturnUrl(REDIRECTURL);
			if (chooseVo != null) {
				vo.setCardId(chooseVo.getId() + "");
				vo.setCardAmount(chooseVo.getAmount());
				
				vo.setCardType("2");
			}

			if (mSpeGiftUsed.isChecked() && specialCouponList.size() > 0) {
				vo.setCardId(specialCouponList.get(0).getId() + "");
				vo.setCardAmount(specialCouponList.get(0).getAmount());
				
				vo.setCardType("1");
			}
			if (wallet_check.isChecked()) {
				vo.setRedPack(walletUseFee);
				vo.setPassword(pwdString);
			}
			vo.setOrderAmount(orderVo.getTotalPayMoney());
			vo.setUserId(Util.getUser().getUserId() + "");
			if (payTask != null) {
				payTask.cancel(true);
			}

			payTask = new HttpTask(this, ORDER_PAY, this);
			showInfoProgressDialog();
			payTask.execute(new String[] { Constants.ORDER_PAY, vo.toString()});
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
