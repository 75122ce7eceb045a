package com.lordanix.pet;

import android.os.Bundle;

/**
 * 订单页面的基类：布局（标题、两个切换按钮 btn_ser/btn_shop、已取消订单入口 cancelled_order、viewPager）
 * 和返回键。页面和按钮由子类处理，子类的 onClick 最后交给 BaseActivity 处理返回键。
 */
public class MyOrderBaseActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myorder_main);
		// MyOrderAllActivity 打开已取消订单时传 type 1
		if (getIntent().getIntExtra("type", 0) == 1) {
			setHeadTitle("已取消订单");
		} else {
			setHeadTitle("我的订单");
		}
		setBackBtnListener();
	}
}
