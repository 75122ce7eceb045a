/*
 * Payment confirmation screen. It reads the order details and a prepared pay request from the
 * launching intent and shows the amount to pay and the discount. On submit with pay type 1 it
 * posts the request. When the reply is a success with a redirect URL, it opens PayWebViewActivity
 * with the order id and type, then closes. The submit button is disabled while a request is
 * running and enabled again on a reply or failure.
 */
package com.lordanix.pet;

import com.lordanix.pet.util.Constants;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
import com.lordanix.pet.widget.SelectPayTypeLayout;

/**
 * 订单确认支付页面
 */
public class OrderConfirmNewPayActivity extends BaseActivity implements
        HttpTaskListener {
    private static final int ORDER_PAY = 100;

    private SelectPayTypeLayout selectPayTypeLayout;
    private TextView commit_pay_price, total_num;
    private Button submitBtn;
    /**
     * Amounts are in fen and converted with parseFenToYuan for display.
     */
    private long freeMoney;
    private long totalPayMoney;
    private OrderGoods orderGood;

    private Intent intent;
    private int type;
    private String orderId;

    private HttpTask task;

    /**
     * Prepared by the caller and sent unchanged as the request body.
     */
    private InputPayVo vo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_confirm_pay_new);
        intent = getIntent();
        // Defaults to -1 when missing and is only forwarded to the payment web page.
        type = intent.getIntExtra("type", -1);
        orderId = intent.getStringExtra("orderId");
        totalPayMoney = intent.getLongExtra("totalPayMoney", 0);
        orderGood = (OrderGoods) intent.getSerializableExtra("orderGood");
        vo = (InputPayVo) intent.getSerializableExtra("vo");

        initViews();
    }

    private void initViews() {

        selectPayTypeLayout = (SelectPayTypeLayout) findViewById(R.id.selectpaytype_ll);
        commit_pay_price = (TextView) findViewById(R.id.commit_pay_price);
        total_num = (TextView) findViewById(R.id.total_num);
        submitBtn = (Button) findViewById(R.id.btn_submit);
        submitBtn.setOnClickListener(this);

        commit_pay_price.setText("￥" + Util.parseFenToYuan(totalPayMoney));
        // Discount is the order amount minus the amount to pay: 10000 minus 8800 gives 1200 fen.
        // vo and orderGood must both be present in the intent for this to work.
        freeMoney = vo.getOrderAmount() - totalPayMoney;
        total_num.setText("共" + orderGood.getCount() + "件商品，已优惠"
                + Util.parseFenToYuan(freeMoney) + "元");
    }

    private void buy() {
        if (vo != null) {
            // Disabled until onSuccess or onException, so repeated taps cannot send the same
            // payment twice.
            submitBtn.setEnabled(false);
            if (task != null) {
                task.cancel(true);
            }
            task = new HttpTask(this, ORDER_PAY, this);

            showInfoProgressDialog();
            task.execute(new String[] { Constants.ORDER_PAY,
                    vo.toString() });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // Pay types other than 1 and 2 do nothing.
                int payType = selectPayTypeLayout.getSelectPayType();
                if (payType == 1) {
                    buy();
                } else if(payType == 2){
                    showShortToast("暂未开通微信支付，请更换支付方式");
                }
                break;
            default:
                // Other buttons fall back to the base class handler.
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onSuccess(int id, String result) {
        switch (id) {
            case ORDER_PAY:
                OutputPayVo payVo = JSON.parseObject(result, OutputPayVo.class);
                submitBtn.setEnabled(true);
                if (payVo != null) {
                    if (ErrorCode.SUCCESS.getCode().equals(payVo.getFlag())) {
                        LogUtil.e("msg", result);
                        // A success without a URL leaves the screen open with no message.
                        if (!Util.isEmpty(payVo.getRedirectUrl())) {
                            Intent intent = new Intent(
                                    OrderConfirmNewPayActivity.this,
                                    PayWebViewActivity.class);
                            intent.putExtra("URL", payVo.getRedirectUrl());
                            intent.putExtra("type", type);
                            intent.putExtra("orderId", orderId);
                            startActivity(intent);
                            OrderConfirmNewPayActivity.this.finish();
                        }
                    } else {
                        showShortToast(payVo.getMsg());
                    }
                }
                break;
        }
        // The dialog is hidden for every request code, including unknown ones.
        hideInfoProgressDialog();
    }

    @Override
    public void onException(int id) {
        switch (id) {
            case ORDER_PAY:
            	submitBtn.setEnabled(true);
                showToast("支付失败");
                break;
        }
        hideInfoProgressDialog();
    }

}
