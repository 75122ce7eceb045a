/*
 * Shows a ServiceFragment in the R.id.common container. It is added only on first creation,
 * because after recreation the fragment manager restores the existing fragment and adding again
 * would stack a duplicate.
 */
package com.lordanix.pet;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lordanix.pet.fragment.ServiceFragment;

public class ServiceActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service);
		if (savedInstanceState == null) {
			FragmentManager mFragmentManager = getSupportFragmentManager();
			FragmentTransaction mFt = mFragmentManager.beginTransaction();
			ServiceFragment serviceFragment = new ServiceFragment();
			mFt.add(R.id.common, serviceFragment);
			mFt.commit();
		}
	}
}
