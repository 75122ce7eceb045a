/*
 * Reuses the red bag list for expired items: the header view and wallet request do nothing, a
 * separate adapter is used, and type is set to 2.
 */
package com.lordanix.pet;

import android.os.Bundle;

import com.lordanix.pet.adapter.MyExpireRedBagListAdapter;

public class MyExpireRedBagListActivity extends MyRedBagListActivity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeadTitle("过期券列表");
	}

	@Override
	protected void initHeaderView() {
	}

	@Override
	protected void requestWallet() {
	}

	@Override
	protected void setAdapter() {
		adapter = new MyExpireRedBagListAdapter(this, list);
	}

	@Override
	public void setType() {
		type = 2;
	}
}
