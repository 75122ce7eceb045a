/*
 * Add or edit a shipping address, using three linked spinners for province, city and county plus
 * text fields that are checked before a save request is sent. onCreate reads the optional ADDRESS
 * extra and starts the province load with getInfo("0", 0). Each setXInfo call fills a spinner and
 * selects a row, which fires onItemSelected; that stores the choice in address and calls getInfo
 * for the next level, so loading runs down the chain. Lists come from a preference cache when
 * present, otherwise from HttpTask, and onSuccess caches successful replies. Save and delete
 * replies both end in the TASK_SAVE_ADDRESS branch, which finishes with RESULT_OK on success.
 */
package com.lordanix.pet;

import com.lordanix.pet.util.Constants;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.model.AreaBean;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.InputAddressInfoVo;
import com.lordanix.pet.model.InputDeleteAddressVo;
import com.lordanix.pet.model.InputSaveAddressVo;
import com.lordanix.pet.model.OutputAddressInfoVo;
import com.lordanix.pet.model.OutputAddressListVo;
import com.lordanix.pet.model.OutputBaseVo;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.LogUtil;
import com.lordanix.pet.util.PreferenceUtil;
import com.lordanix.pet.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑收货地址
 * 
 */
public class AddressEditActivity extends BaseActivity implements HttpTaskListener, AdapterView.OnItemSelectedListener {
	private static final String LOG_TAG = "AddressEditActivity";
	
	/**
	 * Task ids are passed to HttpTask and come back in onSuccess and onException to pick the
	 * branch. Delete also uses TASK_SAVE_ADDRESS, so its reply is handled exactly like a save.
	 */
	private static final int TASK_GET_PROVINCE = 1;
	private static final int TASK_GET_CITY = 2;
	private static final int TASK_GET_COUNTY = 3;
	private static final int TASK_SAVE_ADDRESS = 5;
	
	private EditText nameEt;
	private EditText phoneEt;
	private EditText addressEt;
	private EditText zipCodeEt;
	
	private Spinner sp_province;
	private Spinner sp_city;
	private Spinner sp_county;
	
	/**
	 * Each level keeps its latest task; getInfo and saveAddress cancel the previous task of the
	 * same kind before starting another one.
	 */
	private HttpTask provinceTask;
	private HttpTask cityTask;
	private HttpTask countyTask;
	private HttpTask saveAddressTask;
	
	/**
	 * Working copy of the address. onItemSelected writes chosen names and ids into it, and
	 * saveAddress checks them. It is non-null after onCreate because add mode creates an empty
	 * one.
	 */
	private OutputAddressListVo address;
	
	/**
	 * Parallel lists: index i of the names equals index i of the ids and spinner position i.
	 * getNameList puts the placeholder "请选择" with id "" at index 0 whenever it fills them.
	 */
	private ArrayList<String> province;
	private ArrayList<String> provinceId;
	
	private ArrayList<String> city;
	private ArrayList<String> cityId;
	
	private ArrayList<String> county;
	private ArrayList<String> countyId;
	
	/**
	 * Located names read from preferences. They preselect a row only when address has no saved
	 * name; locCountry is compared against province names, locCity against city names.
	 */
	private String locCity;
	private String locCountry;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.b2c_address_edit);
		setHeadTitle("编辑地址");
		
		// A null extra means add mode; a value means edit mode with the fields prefilled.
		address = (OutputAddressListVo) getIntent().getSerializableExtra("ADDRESS");
		
		nameEt = (EditText) findViewById(R.id.ed_address_name);
		phoneEt = (EditText) findViewById(R.id.ed_address_phone);
		addressEt = (EditText) findViewById(R.id.ed_address_detail);
		zipCodeEt = (EditText) findViewById(R.id.ed_address_zip);
		
		findViewById(R.id.delete).setOnClickListener(this);
		findViewById(R.id.save).setOnClickListener(this);
		findViewById(R.id.btn_return).setOnClickListener(this);
		
		// Default "" keeps the later equals calls in setProvinceInfo and setCityInfo from
		// receiving null.
		locCity = PreferenceUtil.getValue(this, Constants.PREFERENCES_NAME, "locatecity", "");
		locCountry = PreferenceUtil.getValue(this, Constants.PREFERENCES_NAME, "locatecountry", "");
		
		sp_province = (Spinner) findViewById(R.id.sp_address_province);
		sp_city = (Spinner) findViewById(R.id.sp_address_city);
		sp_county = (Spinner) findViewById(R.id.sp_address_county);
		
		sp_province.setOnItemSelectedListener(this);
		sp_city.setOnItemSelectedListener(this);
		sp_county.setOnItemSelectedListener(this);
		
		setHeadTitle("编辑地址");
		
		if (address != null) {
			/*获取省份信息，尝试读取缓存，如果没有才读取网络*/
			initUI();
		}else {
			setHeadTitle("添加地址");
			// A new address has nothing to delete, so the button is hidden and address starts
			// empty.
			findViewById(R.id.delete).setVisibility(View.GONE);
			address = new OutputAddressListVo();
			getInfo("0", 0);
		}
	}
	
	private void initUI(){
		// The province load may be asynchronous, while the text fields below are filled at once.
		getInfo("0", 0);
		if (address != null) {
			nameEt.setText(address.getName());
			phoneEt.setText(address.getTerminalId());
			addressEt.setText(address.getAddress());
			String zipCode = address.getZipCode();
			zipCodeEt.setText(TextUtils.isEmpty(zipCode) ? "" : zipCode);
		}else {
			address = new OutputAddressListVo();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			finish();
			break;
		case R.id.save:
			saveAddress();
			break;
		case R.id.delete:
			InputDeleteAddressVo vo = new InputDeleteAddressVo();
			// The delete request carries only the address id.
			vo.setAddressId(address.getId());
			showInfoProgressDialog();
			new HttpTask(this, TASK_SAVE_ADDRESS, this).execute(new String[]{Constants.DELETE_USER_ADDRESS, vo.toString()});
			break;

		default:
			super.onClick(v);
			break;
		}
	}
	
	/* 
	 * 保存并验证收货地址
	 */
	private void saveAddress() {
		// Checks run top to bottom and return at the first failure, marking the field with an
		// error or showing a toast.
		String name = nameEt.getText().toString();
		if (Util.isEmpty(name)) {
			nameEt.setError(Util.getTextError("请填写收货人姓名"));
			return;
		}else if (name.length()>20) {
			nameEt.setError(Util.getTextError("收货人最多输入20个字符"));
			return;
		}
		
		String phone = phoneEt.getText().toString();
		if (Util.isEmpty(phone)) {
			phoneEt.setError(Util.getTextError("请填写收货人手机号码"));
			return;
		}
		// Length is measured before trimming. For example, "13800138000 " is 12 characters and
		// passes, and the trimmed value is what gets sent.
		int len = phone.length();
        if (len<8||len>15) {
        	phoneEt.setError(Util.getTextError("手机号码只能输入8-15个字符"));
        	return;
		}
		        
        if (address!=null) {
        	if (TextUtils.isEmpty(address.getProvinceId())) {
            	showShortToast("请选择省份");
            	return;
    		}
        	if (TextUtils.isEmpty(address.getCityId())) {
        		showShortToast("请选择城市");
        		return;
        	}
        	// A county is required only when the county spinner has a selected position. Position
        	// -1 means its list is empty, and the city id is sent instead.
        	if (TextUtils.isEmpty(address.getCountryId()) && sp_county.getSelectedItemPosition()!=-1) {
        		showShortToast("请选择区县");
        		return;
        	}
		}else {
			showShortToast("请选择省份");
			return;
		}
		
		String addr = addressEt.getText().toString();
		if (Util.isEmpty(addr)) {
			addressEt.setError(Util.getTextError("请填写街道信息"));
			return;
		}
		else if (addr.length()>80) {
			addressEt.setError(Util.getTextError("详细地址最多输入80个字符"));
			return;
		}
		
		/*验证邮政编码*/
		String zip = zipCodeEt.getText().toString();
		if (Util.isEmpty(zip)) {
			zipCodeEt.setError(Util.getTextError("请填写邮政编码"));
			return;
		}else if (zip.length()!=6) {
			zipCodeEt.setError(Util.getTextError("邮政编码必须为6位数字"));
			return;
		}
		
		InputSaveAddressVo vo = new InputSaveAddressVo();
		// Only edit mode sets an id; add mode leaves it unset.
		if (address!=null && !TextUtils.isEmpty(address.getId())) {
			vo.setId(address.getId());
		}
		vo.setName(nameEt.getText().toString().trim());
		vo.setTerminalId(phoneEt.getText().toString().trim());
		// The lowest chosen level is sent as countryId. For example, a county list ["请选择", "A"]
		// with row 1 selected sends countyId.get(1); an empty county list sends the selected
		// city's id.
		if (sp_county.getSelectedItemPosition()==-1) {
			vo.setCountryId(cityId.get(sp_city.getSelectedItemPosition()));
		}else {
			vo.setCountryId(countyId.get(sp_county.getSelectedItemPosition()));
		}
		vo.setAddress(addressEt.getText().toString().trim());
		vo.setZipCode(zipCodeEt.getText().toString().trim());
		// The default flag is carried over from the edited address; new addresses are sent as "0".
		if (address!=null && "1".equals(address.getIsDefault())) {
			vo.setIsDefault("1");
		}else {
			vo.setIsDefault("0");
		}
		
		if (saveAddressTask!=null) {
			saveAddressTask.cancel(true);
		}
		showInfoProgressDialog();
		saveAddressTask = new HttpTask(this, TASK_SAVE_ADDRESS, this);
		saveAddressTask.execute(new String[]{Constants.EDIT_USER_ADDRESS, vo.toString()});
	}
	
	/*
	 * 获取省份、城市、区县信息
	 */
	private void getInfo(String id, int level){
		// Levels 0, 1 and 2 mean province, city and county. Cache keys are "PROVINCE_ALL",
		// "PROVINCE_<province>" and "PROVINCE_<province>_<city>", built from the selected spinner
		// text. An empty id fills that spinner with just the placeholder and sends no request.
		if (level==0) {
			// An empty id comes from the "请选择" row, whose id is "".
			if (TextUtils.isEmpty(id)) {
				setProvinceInfo(null);
				return;
			}
			String result = PreferenceUtil.getValue(this, Constants.PREFERENCES_NAME, "PROVINCE_" + "ALL", null);
			LogUtil.e(LOG_TAG, "result1 = " + result);
			// The cached reply is used when present. If the cached branch throws, control falls
			// through to the network request below.
			if (result!=null) {
				try {
					setProvinceInfo(result);
					return;
				} catch (Exception e) {
					LogUtil.w(LOG_TAG, e.toString(), e);
				}
			}
		}else if (level==1) {
			if (TextUtils.isEmpty(id)) {
				setCityInfo(null);
				return;
			}
			String result = PreferenceUtil.getValue(this, Constants.PREFERENCES_NAME, "PROVINCE_" + sp_province.getSelectedItem().toString(), null);
			LogUtil.e(LOG_TAG, "result2 = " + result);
			if (result!=null) {
				try {
					setCityInfo(result);
					return;
				} catch (Exception e) {
					LogUtil.w(LOG_TAG, e.toString(), e);
				}
			}
		}else if (level==2) {
			if (TextUtils.isEmpty(id)) {
				setCountyInfo(null);
				return;
			}
			String result = PreferenceUtil.getValue(this, Constants.PREFERENCES_NAME, "PROVINCE_" + sp_province.getSelectedItem().toString()+"_"+sp_city.getSelectedItem().toString(), null);
			LogUtil.e(LOG_TAG, "result3 = " + result);
			if (result!=null) {
				try {
					setCountyInfo(result);
					return;
				} catch (Exception e) {
					LogUtil.w(LOG_TAG, e.toString(), e);
				}
			}
		}
		
		/*如果出现异常没有读取到缓存，则从网络读取*/
		showInfoProgressDialog();
		
		InputAddressInfoVo vo = new InputAddressInfoVo();
		// Sent level: 0 stays "0", 1 stays "1", and 2 is sent as "1", so a county request sends
		// level "1" with the city id.
		vo.setLevel(String.valueOf(level==2 ? 1 : level));
		vo.setId(id);
		
		if (level==0) {
			if (provinceTask!=null) {
				provinceTask.cancel(true);
			}
			provinceTask = new HttpTask(this, TASK_GET_PROVINCE, this);
			provinceTask.execute(new String[]{Constants.GET_ADDRESS_CITY, vo.toString()});
		}else if (level==1) {
			if (cityTask!=null) {
				cityTask.cancel(true);
			}
			cityTask = new HttpTask(this, TASK_GET_CITY, this);
			cityTask.execute(new String[]{Constants.GET_ADDRESS_CITY, vo.toString()});
		}else {
			if (countyTask!=null) {
				countyTask.cancel(true);
			}
			countyTask = new HttpTask(this, TASK_GET_COUNTY, this);
			countyTask.execute(new String[]{Constants.GET_ADDRESS_CITY, vo.toString()});
		}
	}
	
	@Override
	public void onException(int id) {
		// With no network a general connection message is shown; otherwise the toast names the
		// failed task. The progress dialog is closed in both cases.
		boolean isNetwork = Util.isNetworkAvailable(getApplicationContext());
		if (isNetwork==false) {
			showToast(R.string.connect_server_failed);
		}else{
			switch (id) {
			case TASK_GET_PROVINCE:
				showShortToast("省信息获取失败");
				break;
			case TASK_GET_CITY:
				showShortToast("市信息获取失败");
				break;
			case TASK_GET_COUNTY:
				showShortToast("区域信息获取失败");
				break;
			case TASK_SAVE_ADDRESS:
				showShortToast("操作失败");
				break;
			}
		}
		hideInfoProgressDialog();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Setting an adapter or selection in setXInfo fires this callback, which drives the
		// cascade. A new province clears city and county in address so setCityInfo falls back to
		// the located city.
		if (parent==sp_province) {
			String item = sp_province.getSelectedItem().toString();
			if (!item.equals(address.getProvinceName())) {
				address.setProvinceName(item);
				address.setProvinceId(provinceId.get(position));
				address.setCityName("");
				address.setCityId("");
				address.setCountryName("");
				address.setCountryId("");
				getInfo(provinceId.get(position), 1);
			}else {
				// Choosing the same province still reloads cities. In edit mode the saved city
				// name is then kept and preselected by setCityInfo.
				getInfo(provinceId.get(position), 1);
			}
		}else if (parent==sp_city) {
			String itemC = sp_city.getSelectedItem().toString();
			if (!itemC.equals(address.getCityName())) {
				address.setCityName(itemC);
				address.setCityId(cityId.get(position));
				// A new city clears the county name, so setCountyInfo selects row 0.
				address.setCountryName("");
				getInfo(cityId.get(position), 2);
			}else {
				getInfo(cityId.get(position), 2);
			}
		}else if (parent==sp_county) {
			String item = sp_county.getSelectedItem().toString();
			// County is the last level; it only records the choice and loads nothing.
			if (!item.equals(address.getCountryName())) {
				address.setCountryName(item);
				address.setCountryId(countyId.get(position));
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onSuccess(int id, String result) {
		switch (id) {		
		case TASK_GET_PROVINCE:
			OutputAddressInfoVo vo1 = JSON.parseObject(result, OutputAddressInfoVo.class);
			// A reply is cached only when its flag equals the success code. Otherwise the server
			// message is shown and nothing is cached.
			if (ErrorCode.SUCCESS.getCode().equals(vo1.getFlag())) {
				setProvinceInfo(result);
				PreferenceUtil.saveValue(this, Constants.PREFERENCES_NAME, "PROVINCE_" + "ALL", result);
			}else {
				showShortToast(vo1.getMsg());
				hideInfoProgressDialog();
			}
			break;

		case TASK_GET_CITY:
			OutputAddressInfoVo vo2 = JSON.parseObject(result, OutputAddressInfoVo.class);
			if (ErrorCode.SUCCESS.getCode().equals(vo2.getFlag())) {
				setCityInfo(result);
				// The key uses the province selected when the reply arrives, matching the key
				// getInfo reads for level 1.
				PreferenceUtil.saveValue(this, Constants.PREFERENCES_NAME, "PROVINCE_" + sp_province.getSelectedItem().toString(), result);
			}else{
				showShortToast(vo2.getMsg());
				hideInfoProgressDialog();
			}
			break;

		case TASK_GET_COUNTY:
			OutputAddressInfoVo vo3 = JSON.parseObject(result, OutputAddressInfoVo.class);
			if (ErrorCode.SUCCESS.getCode().equals(vo3.getFlag())) {
				setCountyInfo(result);
				PreferenceUtil.saveValue(this, Constants.PREFERENCES_NAME, "PROVINCE_" + sp_province.getSelectedItem().toString()+"_"+sp_city.getSelectedItem().toString(), result);
			}else {
				showShortToast(vo3.getMsg());
				hideInfoProgressDialog();
			}
			hideInfoProgressDialog();
			break;
			
		case TASK_SAVE_ADDRESS:
			// This branch handles both save and delete replies; success returns RESULT_OK to the
			// caller and closes the screen.
			OutputBaseVo vo = JSON.parseObject(result, OutputBaseVo.class);
			String flag = vo.getFlag();
			if (ErrorCode.SUCCESS.getCode().equals(flag)) {
				showShortToast("操作成功");
				setResult(RESULT_OK);
				finish();
			}else {
				showShortToast(vo.getMsg());
			}
			hideInfoProgressDialog();
			break;
		}
		
	}
	
	/**
	 * 设置省份信息
	 * @param result
	 */
	private void setProvinceInfo(String result){
		// Lists are created once and reused; getNameList clears them before each fill.
		if (province==null) {
			province = new ArrayList<String>();
			provinceId = new ArrayList<String>();
		}
		
		try {
			getNameList(result, province, provinceId, 1);
		} catch (Exception e) {
			LogUtil.e(LOG_TAG, "setProvinceInfo()", e);
		}
		
		ArrayAdapter<String> spAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, province);
		spAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_province.setAdapter(spAdapter);
		// Preselection uses the saved name in edit mode or after a reselect, else the located
		// name. Each setSelection fires onItemSelected, which loads the next level.
		if (address!=null && Util.isNotEmpty(address.getProvinceName())) {
			int length = province.size();
			for (int i = 0; i < length; i++) {
				if (address.getProvinceName().equals(province.get(i))) {
					sp_province.setSelection(i);
					break;
				}
			}
		}else {
			int length = province.size();
			for (int i = 0; i < length; i++) {
				if (locCountry.equals(province.get(i))) {
					sp_province.setSelection(i);
					break;
				}
				sp_province.setSelection(0);
			}
			
		}
		hideInfoProgressDialog();
	}
	
	/**
	 * 设置城市
	 * @param result
	 */
	private void setCityInfo(String result){
		if (city==null) {
			city = new ArrayList<String>();
			cityId = new ArrayList<String>();
		}
		
		try {
			getNameList(result, city, cityId, 2);
		} catch (Exception e) {
			LogUtil.e(LOG_TAG, "setCityInfo()", e);
		}
		
		ArrayAdapter<String> spAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, city);
		spAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_city.setAdapter(spAdapter);
		// Same matching as for provinces, using the saved city name or else locCity.
		if (address!=null && Util.isNotEmpty(address.getCityName())) {
			int length = city.size();
			for (int i = 0; i < length; i++) {
				if (address.getCityName().equals(city.get(i))) {
					sp_city.setSelection(i);
					break;
				}
			}
		}else {
			int length = city.size();
			for (int i = 0; i < length; i++) {
				if (locCity.equals(city.get(i))) {
					sp_city.setSelection(i);
					break;
				}
				sp_city.setSelection(0);
			}
			
		}
		hideInfoProgressDialog();
	}
	
	/**
	 * 设置区县信息
	 * @param result
	 */
	private void setCountyInfo(String result){
		if (county==null) {
			county = new ArrayList<String>();
			countyId = new ArrayList<String>();
		}
		try {
			getNameList(result, county, countyId, 3);
		} catch (Exception e) {
			LogUtil.e(LOG_TAG, "setCountyInfo()", e);
		}
		
		ArrayAdapter<String> spAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, county);
		spAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_county.setAdapter(spAdapter);
		// Counties have no located-name fallback, so without a saved name row 0, the placeholder,
		// is selected.
		if (address!=null && Util.isNotEmpty(address.getCountryName())) {
			int length = county.size();
			for (int i = 0; i < length; i++) {
				if (address.getCountryName().equals(county.get(i))) {
					sp_county.setSelection(i);
					break;
				}
			}
		}else {
			sp_county.setSelection(0);
		}
		hideInfoProgressDialog();
	}
	
	/**
	 * 赋值
	 * @param result
	 * @param name
	 * @param id
	 * @param level
	 * @throws Exception
	 */
	private void getNameList(String result, ArrayList<String> name, ArrayList<String> id, int level) throws Exception{
		// Here level 1, 2 and 3 mean province, city and county. A null result gives one
		// placeholder row. An empty data list leaves both lists empty, which makes the spinner
		// position -1, and disables this spinner and those below it with the rectangle_bg
		// background.
		name.clear();
		id.clear();
		if (result==null) {
			name.add("请选择");
			id.add("");
		}else {
			OutputAddressInfoVo vo = JSON.parseObject(result, OutputAddressInfoVo.class);
			List<AreaBean> areaBeans = vo.getDatas();
			if (areaBeans==null || areaBeans.size()==0) {
				if (level == 1) {
					sp_province.setClickable(false);
					sp_city.setClickable(false);
					sp_county.setClickable(false);
					sp_province.setBackgroundResource(R.drawable.rectangle_bg);
					sp_city.setBackgroundResource(R.drawable.rectangle_bg);
					sp_county.setBackgroundResource(R.drawable.rectangle_bg);
				}else {
					if (level == 2) {
						sp_city.setClickable(false);
						sp_county.setClickable(false);
						sp_city.setBackgroundResource(R.drawable.rectangle_bg);
						sp_county.setBackgroundResource(R.drawable.rectangle_bg);
					}else if (level == 3) {
						sp_county.setClickable(false);
						sp_county.setBackgroundResource(R.drawable.rectangle_bg);
					}
				}
			}else {
				if (level == 1) {
					// Only this level's spinner is made clickable again; its background is not
					// reset here.
					sp_province.setClickable(true);
				}else if (level == 2) {
					sp_city.setClickable(true);
				}else if (level == 3) {
					sp_county.setClickable(true);
				}
				AreaBean ab = new AreaBean();
				ab.setId("");
				ab.setName("请选择");
				// The placeholder is put first. For example, data [{id:"11", name:"A"}] gives
				// names ["请选择", "A"] and ids ["", "11"].
				areaBeans.add(0, ab);
								
				int len = areaBeans.size();
				for (int i = 0; i < len; i++) {
					AreaBean areaBean = areaBeans.get(i); 
					name.add(areaBean.getName());
					id.add(areaBean.getId());
				}
			}
		}
	}
}
