/*
 * Changes the pay password from three PIN-style fields: old, new and confirmation. Submit runs
 * checkData and, if it passes, calls resetPassword. A success reply saves the new password in
 * preferences and closes the screen, and failures show a toast; callbacks for ids other than
 * TASK_RESET_PASSWORD are ignored.
 */
package com.lordanix.pet;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.OutputBaseVo;
import com.lordanix.pet.util.Constants;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.PreferenceUtil;
import com.lordanix.pet.util.Util;
import com.jungly.gridpasswordview.GridNoLinePasswordView;

public class ModifyPayPassswordActivity extends BaseActivity implements HttpTaskListener {

	/**
	 * The only task id the callbacks act on.
	 */
	private static final int TASK_RESET_PASSWORD = 101;

	private String inputOldPassword;// 原来的密码
	private String inputPassword;// 支付密码
	private String inputPasswordConfim;// 确认支付密码
	private HttpTask resetPassword;

	private GridNoLinePasswordView mOldPasswordText;
	private GridNoLinePasswordView mPasswordText;
	private GridNoLinePasswordView mPasswordConfimText;
	private Button mSubmitBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modifypaypassword);
		initView();
	}

	private void initView() {
		((TextView) findViewById(R.id.head_title)).setText("重置密码");
		findViewById(R.id.btn_return).setOnClickListener(this);
		mOldPasswordText = (GridNoLinePasswordView) findViewById(R.id.oldpassword);
		mPasswordText = (GridNoLinePasswordView) findViewById(R.id.newpassword);
		mPasswordConfimText = (GridNoLinePasswordView) findViewById(R.id.newpassword_confim);
		mSubmitBtn = (Button) findViewById(R.id.btn_submit);
		mSubmitBtn.setOnClickListener(this);
	}

	/**
	 * 跳转之前判断旧密码|确认密码|密码不能为Null
	 */
	private boolean checkData() {
		// Fields are checked in order (old, new, confirm, then match), and the first failure shows
		// its message and returns false.
		boolean flag = false;
		inputOldPassword=mOldPasswordText.getPassWord();
		inputPassword=mPasswordText.getPassWord();
		inputPasswordConfim=mPasswordConfimText.getPassWord();
		
		if (Util.isEmpty(inputOldPassword)) {
			showToast(R.string.error_msg_09);
		} else if (Util.isEmpty(inputPassword)) {
			showToast(R.string.error_msg_12);
		} else if (Util.isEmpty(inputPasswordConfim)) {
			showToast(R.string.error_msg_16);
		} else if (!inputPasswordConfim.equals(inputPassword)) {
			showToast(R.string.error_msg_17);
		} else {
			flag = true;
		}
		return flag;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			finish();
			break;
		case R.id.btn_submit:
			if (checkData()) {
				resetPassword();
			}
			break;
		}
	}

	/**
	 * 重置密码
	 */
	private void resetPassword() {
		
	}

	/**
	 * 重置密码成功
	 */
	private void resetPasswordSuccess(String result) {
		OutputBaseVo vo = JSON.parseObject(result, OutputBaseVo.class);
		String flag = vo.getFlag();
		if (ErrorCode.SUCCESS.getCode().equals(flag)) {
			// inputPassword holds the value captured by the last checkData call and is stored
			// under the "PASSWORD" key.
			PreferenceUtil.saveValue(this, Constants.PREFERENCES_NAME, "PASSWORD",
					inputPassword);
			showShortToast("密码修改成功");
			finish();
		} else {
			showToast(vo.getMsg());
		}
	}

	@Override
	public void onSuccess(int id, String result) {
		// Replies arriving after the screen starts finishing are dropped; otherwise the dialog is
		// hidden after the reply is handled.
		if (isFinishing()) {
			return;
		}
		switch (id) {
		case TASK_RESET_PASSWORD:
			resetPasswordSuccess(result);
			hideInfoProgressDialog();
			break;
		}

	}

	@Override
	public void onException(int id) {
		switch (id) {
		case TASK_RESET_PASSWORD:
			// The failure toast tells the user whether the device is offline or the change failed.
			boolean isNetwork = Util.isNetworkAvailable(getApplicationContext());
			if (!isNetwork) {
				showToast(R.string.connect_server_failed);
			} else {
				showToast("用户密码修改失败");
			}
			hideInfoProgressDialog();
			break;
		}

	}

}
