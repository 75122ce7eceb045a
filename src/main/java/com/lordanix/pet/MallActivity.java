/*
 * Hosts one MallFragment in R.id.common under a 商城 header. It is added only on a fresh start,
 * since after recreation the fragment manager restores it.
 */
package com.lordanix.pet;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.lordanix.pet.fragment.MallFragment;

public class MallActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		super.setContentView(R.layout.activity_mall);
		setHeadTitle("商城");
		
		if (savedInstanceState == null) {
			FragmentTransaction mFt = getSupportFragmentManager().beginTransaction();
			MallFragment mallFragment = new MallFragment();
			mFt.add(R.id.common, mallFragment);
			mFt.commit();
		}
	}
}
