/*
 * Base for order detail screens: backDialog shows a yes/no prompt whose "yes" closes it and calls
 * doCancelOrDelete, an empty hook that subclasses override.
 */
package com.lordanix.pet;

import android.view.View;

/**
 * 订单详情页面的公共父类
 */
public class OrderDetailBaseActivity extends BaseActivity {
	/**
	 * 撤销订单确认对话框
	 * @param content 对话框提示内容
	 */
	public void backDialog(String content) {
		dialogShow(this, "是", "否", "", "提示", content, null, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogDismis();
				doCancelOrDelete();
			}
		}, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogDismis();
			}
		}, null, 0, R.drawable.btn_version_selector, R.drawable.btn_blue_selector,
				R.drawable.btn_version_selector, -1);
	}
	
	/**执行取消订单或者删除订单操作*/
	public void doCancelOrDelete(){
		
	}
}
