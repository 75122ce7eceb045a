/*
 * Shows a titled list of shops through an inner adapter that reads shopList. Nothing in this class
 * assigns shopList, so getCount treats the null list as empty. Item taps do nothing, and a tap on
 * bar_icon closes the screen.
 */
package com.lordanix.pet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lordanix.pet.model.Shop;

import java.util.ArrayList;

public class AllShopListActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	public static final String SHOP_LIST = "shoplist";
	ListView viewShopList;

	private TextView spitTv;
	private TextView shopAddressTv;
	private TextView spaceTv;
	private TextView shopNameTv;
	private TextView locationTv;

	ArrayList<Shop> shopList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_list_layout);
		setHeadTitle("商家列表");
		viewShopList = (ListView) findViewById(R.id.shop_list);
		// Runs before the adapter is attached, so any data it puts in shopList is counted in the
		// first layout.
		initTempData();
		
		viewShopList.setOnItemClickListener(this);
		viewShopList.setAdapter(new myAdapter());
	}

	private void initTempData() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	
	}

	@Override
	public void onClick(View v) {
		
		// Base click handling runs first, then bar_icon finishes the activity.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bar_icon:
			finish();
			break;

		default:
			break;
		}
	}

	class myAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// 列表尚未填充时按空列表处理
			return shopList == null ? 0 : shopList.size();
		}
		@Override
		public Object getItem(int position) {
			// getItem and getView index shopList directly, so they rely on getCount having
			// reported a non-empty list.
			return shopList.get(position);
		}
		@Override
		public long getItemId(int position) {
			// A row's id is its position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new voucher_shop_item view instead of reusing convertView.
			View gridItem = null;
			LayoutInflater shopListInflater = AllShopListActivity.this.getLayoutInflater();
			Shop voucherShop = shopList.get(position);
			if (voucherShop != null) {
				gridItem = shopListInflater.inflate(R.layout.voucher_shop_item,null);
			}
			return gridItem;
		}
	}
}
