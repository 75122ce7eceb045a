/*
 * Lets the user pick a province, city and county from three linked spinners filled from a region
 * database, and hands the chosen address back to the caller. An address passed in the "ADDRESS"
 * extra preselects the matching names; otherwise an empty one is used. Loading the province list
 * sets that spinner's adapter, and Android then calls onItemSelected, which loads the cities for
 * the chosen province; the city selection then loads the counties. The database adapter is opened
 * by whichever loader runs first and closed in onDestroy. Confirm returns the address only once a
 * county id is set.
 */
package com.lordanix.pet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.lordanix.pet.model.OutputAddressListVo;
import com.lordanix.pet.model.RegionModel;
import com.lordanix.pet.util.CityDbAdapter;
import com.lordanix.pet.util.LogUtil;
import com.lordanix.pet.util.Util;

import java.util.ArrayList;
import java.util.List;

public class SelectRegionDialog extends BaseActivity implements
		AdapterView.OnItemSelectedListener {

	private static final String LOG_TAG = "SelectRegionDialog";

	private Spinner sp_province, sp_city, sp_county;

	/**
	 * Region lists per level, in the same order as the spinner items, so a selected position maps
	 * straight to a region code.
	 */
	private List<RegionModel> provinces, citys, countys;
	private List<String> provinceName, cityName, countyName;

	/**
	 * Edited in place by the selection callbacks and returned unchanged in shape on confirm.
	 */
	private OutputAddressListVo address;

	public static final int SELECT_REGION_RESULT_CODE = 102;
	/**
	 * Shared by all three loaders and closed in onDestroy.
	 */
	private CityDbAdapter cityDbAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initUI();
	}

	private void initUI() {
		setContentView(R.layout.select_region_dialog);
		sp_province = (Spinner) findViewById(R.id.sp_address_province);
		sp_city = (Spinner) findViewById(R.id.sp_address_city);
		sp_county = (Spinner) findViewById(R.id.sp_address_county);

		sp_province.setOnItemSelectedListener(this);
		sp_city.setOnItemSelectedListener(this);
		sp_county.setOnItemSelectedListener(this);

		findViewById(R.id.confirm).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);

		address = (OutputAddressListVo) getIntent().getSerializableExtra(
				"ADDRESS");
		if (address == null) {
			address = new OutputAddressListVo();
		}
		// Passes "0" as the parent code for the top-level list; city and county lists load later
		// through the selection callbacks.
		setProvinceInfo("0");
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// A new province blanks the city and county names so the reload below does not reselect a
		// stale city. Either way the city list is rebuilt for the selected province's code. For
		// example, switching provinces leaves the city spinner at its default position, whose
		// callback then stores that city's name.
		if (parent == sp_province) {
			String province = sp_province.getSelectedItem().toString();
			if (!province.equals(address.getProvinceName())) {
				address.setProvinceName(province);
				address.setCityName("");
				address.setCountryName("");
				setCityInfo(provinces.get(position).getRegionCode());
			} else {
				setCityInfo(provinces.get(position).getRegionCode());
			}
		} else if (parent == sp_city) {
			String city = sp_city.getSelectedItem().toString();
			if (!city.equals(address.getCityName())) {
				address.setCityName(city);
				address.setCountryName("");
				setCountyInfo(citys.get(position).getRegionCode());
			} else {
				setCountyInfo(citys.get(position).getRegionCode());
			}
		} else if (parent == sp_county) {
			String county = sp_county.getSelectedItem().toString();
			// The county id is written only here, so confirm stays blocked until a county
			// selection differing from the stored name has arrived.
			if (!county.equals(address.getCountryName())) {
				address.setCountryName(county);
				address.setCountryId(countys.get(position).getRegionCode());
			}
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	protected void onDestroy() {
		// Nulling the field keeps any later loader from using a closed adapter.
		if (cityDbAdapter != null) {
			cityDbAdapter.close();
			cityDbAdapter = null;
		}
		super.onDestroy();
	}

	/**
	 * 设置省份状态
	 */
	private void setProvinceInfo(String code) {
		LogUtil.e(LOG_TAG, "setProvinceInfo_" + code);
		if (provinces != null)
			provinces.clear();
		// The first loader to run opens the adapter; later calls reuse it.
		if (cityDbAdapter == null) {
			cityDbAdapter = new CityDbAdapter(this);
			cityDbAdapter.open();
		}
		provinces = cityDbAdapter.getNextRegionList(code);
		if (provinceName == null) {
			provinceName = new ArrayList<String>();
		} else {
			provinceName.clear();
		}
		// If the query returns null, the spinner keeps its previous adapter and no cascade
		// follows.
		if (provinces != null) {
			int length = provinces.size();
			for (int i = 0; i < length; i++) {
				provinceName.add(provinces.get(i).getRegionName());
			}
			ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, provinceName);
			mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp_province.setAdapter(mAdapter);
			// Restores the caller's province by name; with no match the spinner stays on its
			// default item.
			if (address != null && Util.isNotEmpty(address.getProvinceName())) {
				for (int i = 0; i < length; i++) {
					if (address.getProvinceName().equals(provinceName.get(i))) {
						sp_province.setSelection(i);
						break;
					}
				}
			}
		}
	}

	/**
	 * 设置城市状态
	 */
	private void setCityInfo(String code) {
		LogUtil.e(LOG_TAG, "setCityInfo" + code);
		if (citys != null)
			citys.clear();
		if (cityDbAdapter == null) {
			cityDbAdapter = new CityDbAdapter(this);
			cityDbAdapter.open();
		}
		citys = cityDbAdapter.getNextRegionList(code);
		if (cityName == null) {
			cityName = new ArrayList<String>();
		} else {
			cityName.clear();
		}
		if (citys != null) {
			int length = citys.size();
			for (int i = 0; i < length; i++) {
				cityName.add(citys.get(i).getRegionName());
			}
			ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, cityName);
			mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp_city.setAdapter(mAdapter);

			// Only finds a match if the city name was not just blanked by a province change.
			if (address != null && Util.isNotEmpty(address.getCityName())) {
				for (int i = 0; i < length; i++) {
					if (address.getCityName().equals(cityName.get(i))) {
						sp_city.setSelection(i);
						break;
					}
				}
			}
		}
	}

	/**
	 * 设置县级状态
	 */
	private void setCountyInfo(String code) {
		LogUtil.e(LOG_TAG, "setCountyInfo_" + code);
		if (countys != null)
			countys.clear();
		if (cityDbAdapter == null) {
			cityDbAdapter = new CityDbAdapter(this);
			cityDbAdapter.open();
		}
		countys = cityDbAdapter.getNextRegionList(code);
		if (countyName == null) {
			countyName = new ArrayList<String>();
		} else {
			countyName.clear();
		}
		if (countys != null) {
			int length = countys.size();
			for (int i = 0; i < length; i++) {
				countyName.add(countys.get(i).getRegionName());
			}
			ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, countyName);
			mAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			sp_county.setAdapter(mAdapter);

			// Preselects the stored county by name, which in turn fires the county branch of
			// onItemSelected.
			if (address != null && Util.isNotEmpty(address.getCountryName())) {
				for (int i = 0; i < length; i++) {
					if (address.getCountryName().equals(countyName.get(i))) {
						sp_county.setSelection(i);
						break;
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			finish();
			break;
		case R.id.confirm:
			// Confirm needs a county id; a missing one keeps the dialog open and shows a prompt.
			if (address != null && !TextUtils.isEmpty(address.getCountryId())) {
				Intent intent = new Intent();
				intent.putExtra("ADDRESS", address);
				setResult(SELECT_REGION_RESULT_CODE, intent);
				finish();
			} else {
				showShortToast("请选择所在地");
			}
			break;
		default:
			// Any other click is handled by BaseActivity.
			super.onClick(v);
			break;
		}
	}

}
