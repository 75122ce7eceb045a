/*
 * Lets the user top up a wallet. The amount typed in yuan is turned into fen by
 * Util.parseYuanToFen and sent as an InputChargeVo through an HttpTask. When the reply carries the
 * success flag, its redirect URL opens PayWebViewActivity for a result, and any return from that
 * page closes this screen with RESULT_OK. The return button and the back key both show a confirm
 * dialog that initDialog builds once, and only its yes button finishes the activity. The single
 * task field means each new submit cancels a request that is still running.
 */
package com.lordanix.pet;

import com.lordanix.pet.util.Constants;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.InputChargeVo;
import com.lordanix.pet.model.OutputChargeVo;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.Util;
import com.lordanix.pet.widget.SelectPayTypeLayout;

/**
 * 钱包充值
 */
public class RechargeActivity extends BaseActivity implements HttpTaskListener {
    /**
     * Tags the charge request so that onSuccess acts only on replies carrying this id.
     */
    private static final int REQUEST_ID = 1;
    /**
     * Request code for the payment page, matched in onActivityResult.
     */
    private static final int REQUEST_ID_INTENT = 10;
    /**
     * Holds the running charge request so that pay() can cancel it before it starts another.
     */
    private HttpTask task;
    private MoneyEditText mMoneyEditText;
    /**
     * 支付类型
     */
    private SelectPayTypeLayout selectpaytype_ll;
    /**
     * Built once by initDialog and shown by both the return button and the back key.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge);
        init();
    }

    protected void init() {
        setHeadTitle("钱包充值");
        findViewById(R.id.btn_return).setOnClickListener(this);
        selectpaytype_ll = (SelectPayTypeLayout) findViewById(R.id.selectpaytype_ll);
        mMoneyEditText = (MoneyEditText) findViewById(R.id.money_et);
        // Must run during onCreate so that dialog is set before onClick or onKeyDown can call
        // show() on it.
        initDialog();
    }

    private void initDialog() {
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.recharge_popupwindow, null);
        contentView.findViewById(R.id.no_tv).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        contentView.findViewById(R.id.yes_tv).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The yes button is the only path here that leaves the screen, and it
                        // dismisses the dialog before finishing.
                        dialog.dismiss();
                        finish();
                    }
                });
        dialog = new Dialog(this, R.style.loadingdialogHalfTranslucent);
        dialog.setContentView(contentView);
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        // Sets the dialog width to Util.getWidth minus 120; for example, a value of 1080 gives
        // 960.
        wl.width = Util.getWidth(this) - 120;
        dialog.getWindow().setAttributes(wl);
        dialog.setCancelable(true);
        // Cancelling the dialog, by back or by a touch outside it, closes only the dialog and
        // leaves the activity open.
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_return:
                // Leaving goes through the confirm dialog instead of finishing at once.
                dialog.show();
                break;
            case R.id.btn_submit:
                pay();
                break;
            default:
                break;
        }

    }

    /**
     * 提交充值金额，成功后打开支付页面
     */
    private void pay() {
        InputChargeVo inputCharge = new InputChargeVo();
        String payMoney = mMoneyEditText.getText().toString().trim();
        if (Util.isEmpty(payMoney)) {
            showToast("请输入充值金额");
            return;
        } else {
            long paySum;
            try {
                // Double.valueOf accepts text such as "12.5". Malformed text throws
                // NumberFormatException, which shows the toast and returns before any request or
                // progress dialog.
                paySum = Util.parseYuanToFen(Double.valueOf(payMoney));//转换为分
            } catch (NumberFormatException e) {
                showToast("请输入正确充值金额");
                return;
            }
            // Zero and negative results are rejected the same way as text that does not parse.
            if (paySum <=0) {
                showToast("请输入正确充值金额");
                return;
            }
            // The progress dialog appears only after the amount is valid, and onSuccess or
            // onException hides it.
            showInfoProgressDialog();
            inputCharge.setAmount(paySum);
        }

        if (task != null) {
            task.cancel(true);
        }
        // Uses the application context, unlike the other requests here, which pass the activity.
        task = new HttpTask(PetApplication.getInstance(), REQUEST_ID, this);
        // The first element is the endpoint and the second is the request body built by toString.
        task.execute(new String[]{Constants.PAY_CHONBGZHI, inputCharge.toString()});
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key by returning true, so pressing back shows the dialog instead of
        // closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSuccess(int id, String result) {
        if (id == REQUEST_ID) {
            hideInfoProgressDialog();
            OutputChargeVo resultObj = JSON.parseObject(result, OutputChargeVo.class);
            String flag = resultObj.getFlag();
            String msg = resultObj.getMsg();
            // msg is read but not used; every flag other than success shows the same fixed error
            // string.
            if (ErrorCode.SUCCESS.getCode().equals(flag)) {
                Intent intent = new Intent(this, PayWebViewActivity.class);
                intent.putExtra("URL", resultObj.getRedirectUrl());
                // "from" tells the payment page which screen opened it.
                intent.putExtra("from", "RechargeActivity");
                startActivityForResult(intent, REQUEST_ID_INTENT);
            } else {
                showToast(R.string.error_msg_26);

            }
        }

    }

    @Override
    public void onException(int id) {
        // Skips the UI work when the activity is already finishing.
        if (!isFinishing()) {
            hideInfoProgressDialog();
            boolean isNetwork = Util.isNetworkAvailable(getApplicationContext());
            if (!isNetwork) {
                showToast(R.string.connect_server_failed);
            } else {
                showToast(R.string.error_msg_26);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            // resultCode is not checked, so any return from the payment page, even a cancel, ends
            // this screen with RESULT_OK.
            case REQUEST_ID_INTENT:
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }
}
