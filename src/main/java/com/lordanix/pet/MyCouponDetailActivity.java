/*
 * Keeps the special coupon detail screen but replaces the teambuy_share action with a share of the
 * coupon's activity name and a fixed link; every other click goes to the superclass.
 */
package com.lordanix.pet;

import android.os.Bundle;
import android.view.View;

import com.lordanix.pet.util.ShareTextUtil;
import com.lordanix.pet.util.Util;

public class MyCouponDetailActivity extends MySpecialCouponDetailActivity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.teambuy_share:
			// Share template 9 is filled with the activity name from the inherited bean.
			String content = ShareTextUtil.getShareContent(9, bean.getActivityName());
			String defaultUrlLink = "http://www.pet.example/";
			Util.showShare(this, content, null, defaultUrlLink);
			break;
		default:
			super.onClick(v);
			break;
		}
	}
}
