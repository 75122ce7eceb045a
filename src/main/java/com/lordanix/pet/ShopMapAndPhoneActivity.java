/*
 * Lists a shop's phone numbers, each as a tappable row that places a call. It also shows a map row
 * that closes this screen and opens an external map when a name and coordinates were passed in.
 * The numbers arrive as one '/'-separated string in the shopPhone extra.
 */
package com.lordanix.pet;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.util.CallInstallMap;

import java.util.ArrayList;
import java.util.List;

public class ShopMapAndPhoneActivity extends BaseActivity {

	private String shopName;
	private String mapdim;
	private String maplong;
	private TextView shopMapTv;
	private LinearLayout shopPhoneLl;
	private List<String> phoneList;
	private String shopPhone;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initUI();
	}

	private void initUI() {
		setContentView(R.layout.shop_map_and_phone);
		shopName = getIntent().getStringExtra("shopName");
		mapdim = getIntent().getStringExtra("mapdim");
		maplong = getIntent().getStringExtra("maplong");
		shopPhone = getIntent().getStringExtra("shopPhone");
		shopMapTv = (TextView) findViewById(R.id.shop_map);
		shopMapTv.setOnClickListener(this);
		shopPhoneLl = (LinearLayout) findViewById(R.id.shop_phone);
		getShopPhones();
	}

	private void getShopPhones() {
		if (!TextUtils.isEmpty(shopPhone)) {
			phoneList = new ArrayList<String>();
			// Empty pieces are dropped: 'a//b/' gives a and b.
			String[] phones = shopPhone.split("/");
			int len = phones.length;
			for (int i = 0; i < len; i++) {
				String phoneString = phones[i];
				if (!TextUtils.isEmpty(phoneString)) {
					phoneList.add(phoneString);
				}
			}
			setShopPhonesView();
		}
	}

	private void setShopPhonesView() {
		if (phoneList == null || phoneList.size() == 0) {
			return;
		}
		LayoutInflater inflater = LayoutInflater.from(this);
		// Cleared first so that rebuilding does not duplicate rows.
		shopPhoneLl.removeAllViews();
		int len = phoneList.size();
		for (int i = 0; i < len; i++) {
			View view = inflater.inflate(R.layout.shop_phone_item, null);
			TextView phoneTv = (TextView) view
					.findViewById(R.id.shop_phone_item);
			String phoneString = phoneList.get(i);
			phoneTv.setText(phoneString);
			// The number travels on the tag and is read back in onClick.
			view.setTag(phoneString);
			view.setOnClickListener(this);
			shopPhoneLl.addView(view);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shop_map:
			// finish only marks the activity to close; the map call below still runs.
			finish();
			if (!TextUtils.isEmpty(shopName) && !TextUtils.isEmpty(mapdim)
					&& !TextUtils.isEmpty(maplong)) {
				CallInstallMap.judgeExternalMap(ShopMapAndPhoneActivity.this,
						shopName, mapdim, maplong);
			}
			break;
		// 电话条目的根视图没有 id
		case View.NO_ID:
			String phoneString = (String) v.getTag();
			try {
				Uri uri = Uri.parse("tel:" + phoneString);
				// ACTION_CALL dials directly and needs the call permission. If the call cannot
				// start, a toast is shown and this screen stays open.
				Intent intent = new Intent(Intent.ACTION_CALL, uri);
				startActivity(intent);
				finish();
			} catch (Exception e) {
				showShortToast("拨打电话失败");
			}
			break;
		default:
			super.onClick(v);
			break;
		}

	}

}
