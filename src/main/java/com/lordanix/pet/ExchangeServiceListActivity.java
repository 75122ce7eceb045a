/*
 * Shows ExchangeServiceFragment inside fragment_fl of fragment_layout and does nothing else.
 */
package com.lordanix.pet;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lordanix.pet.fragment.ExchangeServiceFragment;

public class ExchangeServiceListActivity extends BaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_layout);
		// A non-null saved state means the fragment manager has already restored the fragment, so
		// adding it again would create a second copy.
		if (savedInstanceState == null) {
			FragmentManager fm = getSupportFragmentManager(); 
			FragmentTransaction fragmentTransaction = fm.beginTransaction();
			fragmentTransaction.add(R.id.fragment_fl, new ExchangeServiceFragment()); 
			fragmentTransaction.commit();
		}
	}
	
}
