/*
 * Places an ExchangeShopFragment into the fragment_fl container of fragment_layout; nothing more
 * happens here.
 */
package com.lordanix.pet;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lordanix.pet.fragment.ExchangeShopFragment;

public class ExchangeShopListActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_layout);
		// The fragment is added only when there is no saved state, since a recreated activity gets
		// its fragment restored automatically.
		if (savedInstanceState == null) {
			FragmentManager fm = getSupportFragmentManager(); 
			FragmentTransaction fragmentTransaction = fm.beginTransaction();
			fragmentTransaction.add(R.id.fragment_fl, new ExchangeShopFragment()); 
			fragmentTransaction.commit();
		}
	}

}
