/*
 * Resets the pay password through an SMS verification code. The get-code button checks the phone
 * number, starts a 120-step countdown through RefreshTimeHandler, disables itself and sends the
 * code request; a "00-00" reply sets getVertifyCodeBol. Submit first runs checkData, which needs
 * that flag, the same phone number the code was sent to, a code and two matching passwords.
 * Replies come back through onSuccess and onException, routed by task id.
 */
package com.lordanix.pet;

import com.lordanix.pet.util.Constants;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.InputCaptchaVo;
import com.lordanix.pet.model.OutputBaseVo;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.Util;
import com.jungly.gridpasswordview.GridNoLinePasswordView;

public class ForgotPayPassswordActivity extends BaseActivity implements HttpTaskListener {

	/**
	 * Task ids tell the callbacks which request is answering.
	 */
	private static final int TASK_GET_CODE = 1;
	private static final int SUBMIT_ID = 0;

	private Button mGetVertifyCodeBtn;// 获取验证码
	private EditText mPhone;
	private EditText mVerifyCode;
	private GridNoLinePasswordView mPasswordText;
	private GridNoLinePasswordView mPasswordConfimText;

	/**
	 * The number the code was requested for, kept as typed without trimming. checkData reads it
	 * only once getVertifyCodeBol is true, and by then getVerifyCode has set it.
	 */
	private String inputTempPhoneNo;// 获取验证码手机
	private String inputPhoneNo;// 手机号
	private String inputPhoneVerifyCode;// 验证码
	private String inputPassword;// 密码
	private String inputPasswordConfim;// 确认密码


	/**
	 * Set only by a "00-00" code reply; nothing here clears it again.
	 */
	private boolean getVertifyCodeBol;// 获取验证码标志位

	private HttpTask submitTask;

	private RefreshTimeHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgotpaypassword);
		initView();
	}

	private void initView() {
		// 点击返回设置
		findViewById(R.id.btn_return).setOnClickListener(this);
		mPhone = (EditText) findViewById(R.id.et_phoneno);
		mVerifyCode = (EditText) findViewById(R.id.et_verifycode);
		mGetVertifyCodeBtn = (Button) findViewById(R.id.btn_getverificode);
		mGetVertifyCodeBtn.setOnClickListener(this);
		mPasswordText = (GridNoLinePasswordView) findViewById(R.id.newpassword);
		mPasswordConfimText = (GridNoLinePasswordView) findViewById(R.id.newpassword_confim);
		// The handler gets the button so the countdown can update it.
		handler = new RefreshTimeHandler(mGetVertifyCodeBtn);
		findViewById(R.id.btn_submit).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			finish();
			break;
		case R.id.btn_submit:
			if (checkData()) {
				submit();
			}
			break;
		case R.id.btn_getverificode:
			getVerifyCode();
			break;
		}
	}

	/**
	 * 获取验证码
	 */
	private void getVerifyCode() {
		inputTempPhoneNo = mPhone.getText().toString();
		if (Util.isMobile(inputTempPhoneNo)) {
			mPhone.setError(null);
			// The handler receives 120 as the message's what value, timeToResend starts at the
			// same 120, and the button stays disabled meanwhile.
			handler.sendEmptyMessage(120);
			timeToResend = 120;
			mGetVertifyCodeBtn.setEnabled(false);

			HttpTask getCodeTask = new HttpTask(this, TASK_GET_CODE, this);

			InputCaptchaVo captchaVo = new InputCaptchaVo();
			captchaVo.setTerminalId(inputTempPhoneNo);

			getCodeTask.execute(new String[] {
					Constants.SEND_VERTIFY_CODE,
					captchaVo.toString() });
			showToast(R.string.nowget_verfiy_msg);

		} else {
			mPhone.setError(Util.getTextError(getResources().getString(R.string.error_msg_01)));
			mPhone.requestFocus();
		}

	}

	/**
	 * 提交前先验证手机号码、验证码和密码
	 */
	private boolean checkData() {
		// Checks stop at the first failure, each giving its own message, and only a full pass
		// returns true; e.g. a matching phone with an empty code marks the code field and returns
		// false.
		boolean flag = false;
		if (!getVertifyCodeBol) {
			showToast(R.string.getverfitycode_msg);
		} else {
			inputPhoneNo = mPhone.getText().toString().trim();
			inputPhoneVerifyCode = mVerifyCode.getText().toString().trim();
			inputPassword = mPasswordText.getPassWord();
			inputPasswordConfim = mPasswordConfimText.getPassWord();
			// The current number is trimmed before this comparison, but the stored one was not, so
			// changing the number after requesting a code asks for a new code.
			if (!inputTempPhoneNo.equals(inputPhoneNo)) {
				showToast(R.string.getverfitycode_msg);
			} else if (Util.isEmpty(inputPhoneNo)) {
				mPhone.setError(Util.getTextError(getString(R.string.phone_is_null)));
				mPhone.requestFocus();
			} else {
				mPhone.setError(null);
				if (!Util.isMobile(inputPhoneNo)) {
					mPhone.setError(Util.getTextError(getString(R.string.error_msg_01)));
					mPhone.requestFocus();
				} else {
					mPhone.setError(null);
					if (Util.isEmpty(inputPhoneVerifyCode)) {// 验证码为空
						mVerifyCode.setError(Util.getTextError(getString(R.string.error_msg_13)));
						mVerifyCode.requestFocus();
					} else {
						mVerifyCode.setError(null);
						if ("".equals(inputPassword)) {
							showToast(R.string.error_msg_12);
						} else if ("".equals(inputPasswordConfim)) {
							showToast(R.string.error_msg_16);
						} else if (!inputPassword.equals(inputPasswordConfim)) {
							showToast(R.string.error_msg_17);
						} else {
							flag = true;
						}
					}
				}
			}
		}
		return flag;

	}

	/**
	 * 开始提交
	 */
	private void submit() {
		
	}

	@Override
	public void onSuccess(int id, String result) {
		// The dialog is hidden before the reply is routed by id.
		hideInfoProgressDialog();
		switch (id) {
		case SUBMIT_ID:
			submitSuccess(result);
			break;
		case TASK_GET_CODE:
			getVertifyCodeSuccess(result);
			break;
		}

	}

	/**
	 * 获取验证码成功
	 */
	private void getVertifyCodeSuccess(String result) {
		try {
			OutputBaseVo vertifyResult = JSON.parseObject(result, OutputBaseVo.class);
			String flag = vertifyResult.getFlag();
			String msg = vertifyResult.getMsg();
			// Any other flag shows the server's message and leaves getVertifyCodeBol unchanged.
			if ("00-00".equals(flag)) {
				getVertifyCodeBol = true;
				showToast(getString(R.string.sendmsg_success));
			} else {
				showToast(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToast(R.string.error_msg_26);
			// A reply that cannot be read resets timeToResend to 0.
			timeToResend = 0;
		}
	}

	/**
	 * 修改成功
	 */
	private void submitSuccess(String result) {
		// A success code shows a toast and closes the screen; any other flag shows the server's
		// message.
		OutputBaseVo registerResult = JSON.parseObject(result, OutputBaseVo.class);
		String flag = registerResult.getFlag();
		if (ErrorCode.SUCCESS.getCode().equals(flag)) {
			showToast("修改成功");
			finish();
		} else {
			String msg = registerResult.getMsg();
			showToast(msg);
		}
	}

	@Override
	public void onException(int id) {
		// Callbacks that arrive after the screen starts finishing are dropped.
		if (isFinishing()) {
			return;
		}
		hideInfoProgressDialog();
		if (id == SUBMIT_ID) {
			// A submit failure tells the user whether the device is offline or the request failed.
			boolean isNetwork = Util.isNetworkAvailable(getApplicationContext());
			if (!isNetwork) {
				showToast(R.string.connect_server_failed);
			} else {
				showToast("注册失败，请稍后再试");
			}
		} else if (id == TASK_GET_CODE) {
			showToast(R.string.error_msg_26);
			// A failed code request also resets timeToResend to 0.
			timeToResend = 0;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
