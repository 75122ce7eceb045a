/*
 * Shows the screen after an order is paid, reading the order type and id from the launching
 * intent. Its buttons either broadcast the continue-shopping action and close, or open the order
 * detail screen with that type and id and then close. Clicks on any other view are passed to
 * BaseActivity's handler.
 */
package com.lordanix.pet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class PaySuccessActivity extends BaseActivity {

    private TextView pay_staus;
    private int type;
    private String orderId;
    public static final String PAYSUCCESS_ACTION = "com.lordanix.pet.pay_success";
    public static final String CONTINUE_BUY = "com.lordanix.pet.CONTINUE_BUY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        setHeadTitle("购买成功");
        // The type defaults to -1 when the intent has no "type" extra, and that value is forwarded
        // to the detail screen as "-1".
        type = getIntent().getIntExtra("type", -1);
        orderId = getIntent().getStringExtra("orderId");
        pay_staus = (TextView) findViewById(R.id.pay_staus);
        pay_staus.setText("订单支付成功！");
        findViewById(R.id.go_on_shopping).setOnClickListener(this);
        findViewById(R.id.order_view).setOnClickListener(this);
        findViewById(R.id.btn_return).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.go_on_shopping:
                finish();
                // 发送继续购物广播
                sendBroadcast(new Intent(CONTINUE_BUY));
                finish();
                break;
            case R.id.order_view:
                intent = new Intent(this, UserMallDetailActivity.class);
                // The detail screen receives the type as text, so type 2 is sent as "2".
                intent.putExtra("TYPE", String.valueOf(type));
                intent.putExtra("ID", orderId);
                intent.putExtra("goon_pay", false);
                intent.putExtra("FROM", "1");
                startActivity(intent);
                finish();
                break;
            default:
                // Views not handled here, such as btn_return, are passed to BaseActivity's
                // onClick.
                super.onClick(v);
                break;
        }

    }
}
