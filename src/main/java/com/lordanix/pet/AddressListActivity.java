/*
 * Shows the signed-in user's shipping addresses and lets the user pick one, pick self-pickup, add
 * or edit an address, delete one, or change its default flag. The list, save and delete requests
 * all report to this activity as HttpTask listener, and onSuccess tells them apart by task code. A
 * successful save or delete sets isModify and reloads the list, and onResume reloads it again
 * after the edit screen closes. Each reload recomputes isDelete from the address id the caller
 * passed in. On leave, isModify and isDelete decide whether the caller gets no result, RESULT_OK
 * or RESULT_DELETE.
 */
package com.lordanix.pet;

import com.lordanix.pet.util.Constants;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.adapter.AddressListAdapter;
import com.lordanix.pet.model.AddressListModel;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.InputAddressVo;
import com.lordanix.pet.model.InputDeleteAddressVo;
import com.lordanix.pet.model.InputSaveAddressVo;
import com.lordanix.pet.model.OutputAddressListVo;
import com.lordanix.pet.model.OutputBaseVo;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.LogUtil;
import com.lordanix.pet.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址列表
 *
 */

public class AddressListActivity extends BaseActivity implements
		HttpTaskListener, AdapterView.OnItemClickListener {

	private static final String LOG_TAG = "AddressListActivity";

	/**
	 * Request code for AddressEditActivity as started by editAddress; onActivityResult reacts only
	 * to this code.
	 */
	private static final int REQUESTCODE = 2; // 新增地址

	private static final int RESULT_DELETE = 5; // 列表中删除

	private static final int TASK_DELETE_ADDRESS = 101; // 删除地址

	private static final int TASK_SAVE_ADDRESS = 102; // 更改地址

	private static final int TASK_GET_LIST = 103; // 列表

	/**
	 * Each starter cancels the previous task of the same kind before it creates a new one, so at
	 * most one request of each kind is live.
	 */
	private HttpTask getListTask, saveAddressTask, deleteAddressTask;

	private List<OutputAddressListVo> listAddress;

	private Intent intent;

	private ListView list;

	private LinearLayout zitiLayout;

	private AddressListAdapter adapter;

	/**
	 * Set when the edit screen returns RESULT_OK or a save or delete succeeds; once true, leaving
	 * this screen reports a result to the caller.
	 */
	private boolean isModify;

	/**
	 * Id of the caller's current address from the "id" extra, checked against every reloaded list.
	 */
	public String addressId;

	/**
	 * True after a list load in which no entry has addressId as its id.
	 */
	private boolean isDelete = false;

	/**
	 * When this extra is "1", address taps are ignored.
	 */
	private String from ;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b2c_address_list);
		intent = getIntent();
		addressId = intent.getStringExtra("id");
		from = intent.getStringExtra("FROM");
		list = (ListView) findViewById(R.id.address_list);
		listAddress = new ArrayList<OutputAddressListVo>();
		// The adapter wraps listAddress itself, so onSuccess refills that same list and calls
		// notifyDataSetChanged instead of building a new adapter.
		adapter = new AddressListAdapter(listAddress, this);
		list.setOnItemClickListener(this);
		findViewById(R.id.btn_return).setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
		setHeadTitle("收货地址");
		
		// The self-pickup footer is added only when the caller passes supportZiTi, and before
		// setAdapter at the end of this method, which older Android versions require.
		if(intent.getBooleanExtra("supportZiTi", false)) {
			/** 支持自提，加自提item */
			zitiLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.address_ziti_item, null);
			zitiLayout.findViewById(R.id.zitiLayout).setOnClickListener(this);
			list.addFooterView(zitiLayout);
			if(intent.getBooleanExtra("selectZiTi", false)) {
				/** 上个界面选中自提 */
				zitiLayout.findViewById(R.id.zitiLayout).setBackgroundResource(R.drawable.address_ziti_bg);
				zitiLayout.findViewById(R.id.zitiIcon).setVisibility(View.VISIBLE);
			}
		}
		
		list.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume refreshes the list after AddressEditActivity closes.
		doSearch();
	}

	private void doSearch() {
		// With no user, no request is sent and the list keeps its contents.
		if (Util.getUser() != null) {
			InputAddressVo vo = new InputAddressVo();
			if (getListTask != null) {
				getListTask.cancel(true);
			}
			showInfoProgressDialog();
			getListTask = new HttpTask(this, TASK_GET_LIST, this);
			getListTask
					.execute(new String[] { Constants.GET_ADDRESS_LIST, vo.toString() });
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			// Without a modification no result is set, so the caller gets the default result.
			if (isModify) {
				if (isDelete) {
					setResult(RESULT_DELETE, this.intent);
				}else {
					setResult(Activity.RESULT_OK, this.intent);
				}
			}
			finish();
			break;
		case R.id.zitiLayout:
			// ORDER defaults to true; self-pickup returns a "ziti" extra under RESULT_CANCELED,
			// the same code used for a chosen address, so the caller tells them apart by the
			// extras.
			if(getIntent().getBooleanExtra("ORDER", true)) {
				Intent data = new Intent();
				data.putExtra("ziti", true);
				setResult(Activity.RESULT_CANCELED, data);
				finish();
			}
			break;
		case R.id.btn_submit:
			editAddress (null);
			break;

		}
		super.onClick(v);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Same result rules as btn_return; with nothing modified, the back key falls through to
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && isModify) {
			if (isDelete) {
				setResult(RESULT_DELETE, this.intent);
			}else {
				setResult(Activity.RESULT_OK, this.intent);
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onException(int requestCode) {
		switch (requestCode) {
		case TASK_SAVE_ADDRESS:
		case TASK_DELETE_ADDRESS:
		case TASK_GET_LIST:
			hideInfoProgressDialog();
			break;

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if ("1".equals(from)) {
			return ;
		}
		// A position equal to the list size is the self-pickup footer row, which has its own click
		// listener, so it is ignored here.
		if (listAddress.size() <= position) {
		    return;
		}
		try {
		    OutputAddressListVo address = listAddress.get(position);
		    if(getIntent().getBooleanExtra("ORDER", true)) {
		        Intent data = new Intent();
		        data.putExtra("ADDRESS", address);
		        setResult(Activity.RESULT_CANCELED, data);
		        finish();
		    }
		} catch (Exception ex) {
		    LogUtil.w(LOG_TAG, "onItemClick", ex);
		}
	}


	/** 新增或编辑地址 */
	public void editAddress(OutputAddressListVo voAddr) {
		Intent intent = new Intent(this, AddressEditActivity.class);
		// btn_submit passes null, so the edit screen opens without an ADDRESS extra, for a new
		// address.
		if(voAddr != null) intent.putExtra("ADDRESS", voAddr);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intent, REQUESTCODE);
	}

	/** 删除地址 */
	private void deleteAddress(OutputAddressListVo outVo) {
		// Nothing is sent for a null address or an empty id.
		if(outVo != null && Util.isNotEmpty(outVo.getId())) {
			if(deleteAddressTask != null) deleteAddressTask.cancel(true);
			InputDeleteAddressVo vo = new InputDeleteAddressVo();
			vo.setAddressId(outVo.getId());
			showInfoProgressDialog();
			deleteAddressTask = new HttpTask(this, TASK_DELETE_ADDRESS, this);
			deleteAddressTask.execute(new String[]{Constants.DELETE_USER_ADDRESS, vo.toString()});
		}
	}

	/** 删除对话框 */
	public void showDeleteDialog(final OutputAddressListVo vo) {
		// Confirming dismisses the dialog and then deletes; cancelling only dismisses it.
		dialogShow(this, 
				getString(R.string.confirm),
				getString(R.string.cancel),
				null,
				"", 
				"是否删除本条地址信息",
				null,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogDismis();
						deleteAddress(vo);
					}
				}, 
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogDismis();
					}
				}, 
				null, 0, 
				R.drawable.btn_blue_selector,
				R.drawable.btn_version_selector, 
				R.drawable.btn_version_selector, -1);
	}

	/** 保存地址(设置为默认或取消) */
	public void saveAddress(boolean isDefault, OutputAddressListVo voAddress) {
		// Resends the address's existing fields with only the default flag set: true becomes "1",
		// false "0".
		InputSaveAddressVo vo = new InputSaveAddressVo();
		vo.setId(voAddress.getId());
		vo.setIsDefault(isDefault ? "1" : "0");
		vo.setName(voAddress.getName());
		vo.setTerminalId(voAddress.getTerminalId());
		vo.setCountryId(voAddress.getCountryId());
		vo.setAddress(voAddress.getAddress());
		vo.setZipCode(voAddress.getZipCode());
		if(saveAddressTask!=null) saveAddressTask.cancel(true);
		showInfoProgressDialog();
		saveAddressTask = new HttpTask(this, TASK_SAVE_ADDRESS, this);
		saveAddressTask.execute(new String[]{Constants.EDIT_USER_ADDRESS, vo.toString()});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUESTCODE:
			// Only RESULT_OK marks a change; the list itself is reloaded by onResume.
			if (resultCode == Activity.RESULT_OK) {
				isModify = true;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(int requestCode, String jsonStr) {
		switch (requestCode) {
		case TASK_GET_LIST:
			hideInfoProgressDialog();
			AddressListModel addr = JSON.parseObject(jsonStr,
					AddressListModel.class);
			// A failed or unparsable reply leaves the old list on screen.
			if(addr == null || !ErrorCode.SUCCESS.getCode().equals(addr.getFlag())) {
				return ;
			}
			if (listAddress != null) {
				listAddress.clear();
			}
			// Assumed deleted until an entry matches. For example, if the caller passed "7" and
			// the reply holds ids 3 and 5, isDelete stays true, and leaving after a change reports
			// RESULT_DELETE.
			isDelete = true;
			listAddress.addAll(addr.getDatas());
			for (OutputAddressListVo vo : listAddress) {
				if (vo != null && vo.getId().equals(addressId)) {
					isDelete = false;
				}
			}
			adapter.notifyDataSetChanged();
			break;
		case TASK_SAVE_ADDRESS:
			OutputBaseVo vo = JSON.parseObject(jsonStr, OutputBaseVo.class);
			if (vo != null && ErrorCode.SUCCESS.getCode().equals(vo.getFlag())) {
				// On success the progress dialog stays up for the reload started by doSearch and
				// is hidden when that result or its exception arrives.
				showToast("操作成功");
				isModify = true;
				doSearch();
			} else {
				hideInfoProgressDialog();
				showToast("操作失败");
			}
			break;
		case TASK_DELETE_ADDRESS:
			// Same handling as a save: a reload on success, or a failure toast.
			OutputBaseVo voDelete = JSON.parseObject(jsonStr, OutputBaseVo.class);
			if (voDelete != null && ErrorCode.SUCCESS.getCode().equals(voDelete.getFlag())) {
				showToast("操作成功");
				isModify = true;
				doSearch();
			} else {
				hideInfoProgressDialog();
				showToast("操作失败");
			}
			break;
		}
	}
}
