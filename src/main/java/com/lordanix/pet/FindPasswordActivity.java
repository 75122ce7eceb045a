/*
 * Runs the reset-password screen: the user enters a phone number, requests an SMS code, then
 * submits the code with a new password. Requesting a code checks the number, asks for confirmation
 * in a dialog, and posts a captcha request. A reply with flag "00-00" sets getVertifyCodeBol and
 * disables the get-code button. checkData then requires that flag and the same phone number before
 * submit() posts the reset. Both requests call back into onSuccess or onException with their id,
 * and those methods pick the handler from that id.
 */
package com.lordanix.pet;

import com.lordanix.pet.util.Constants;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.InputCaptchaVo;
import com.lordanix.pet.model.InputForgetPasswordVo;
import com.lordanix.pet.model.OutputBaseVo;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.Util;

/**
 * 找回密码
 */
public class FindPasswordActivity extends BaseActivity implements HttpTaskListener
{

	/**
	 * These ids are passed to each HttpTask and come back in onSuccess and onException, which use
	 * them to tell the reset reply from the code-request reply.
	 */
	private static final int SUBMIT_ID = 0;
	private static final int TASK_GET_CODE = 1;

	private EditText mPhone;
	private EditText mVerifyCode;
	private Button mGetVertifyCodeBtn;
	private EditText mPasswordText;

	/**
	 * Set only when a code request returns "00-00", and never cleared on this screen; until then
	 * checkData refuses every submit.
	 */
	private boolean getVertifyCodeBol;
	private String inputPhoneNo;
	private String inputPhoneVerifyCode;
	private String inputPassword;
	private String inputPasswordConfim;
	/**
	 * The number a code was last requested for; checkData compares the trimmed field with it, so a
	 * reset can't be submitted for a number that never got a code.
	 */
	private String inputTempPhoneNo;

	private RefreshTimeHandler handler;

	private HttpTask submitTask;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findpassworld);
		initView();
	}

	private void initView()
	{
		((TextView) findViewById(R.id.head_title)).setText("找回密码");
		findViewById(R.id.btn_return).setOnClickListener(this);
		mPhone = (EditText) findViewById(R.id.et_phoneno);
		mVerifyCode = (EditText) findViewById(R.id.et_verifycode);
		mGetVertifyCodeBtn = (Button) findViewById(R.id.btn_getverificode);
		mGetVertifyCodeBtn.setOnClickListener(this);
		mPasswordText = (EditText) findViewById(R.id.et_newpassword);
		// The handler wraps the get-code button; getVertifyCodeSuccess posts to it once the server
		// confirms a code was sent.
		handler = new RefreshTimeHandler(mGetVertifyCodeBtn);
		findViewById(R.id.btn_submit).setOnClickListener(this);
	}

	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_return:
				finish();
				break;
			case R.id.btn_submit:
				boolean result = checkData();
				if (result)
				{
					submit();
				}
				break;
			case R.id.btn_getverificode:
				String phoneNum = mPhone.getText().toString();
				// Checking here means the confirmation dialog never offers an empty or malformed
				// number; getVerifyCode reads the field again when the user confirms.
				if (Util.isEmpty(phoneNum))
				{
					mPhone.setError(Util.getTextError(getResources().getString(R.string.error_msg_02)));
					mPhone.requestFocus();
					break;
				}
				else if (!Util.isMobile(phoneNum))
				{
					mPhone.setError(Util.getTextError(getResources().getString(R.string.error_msg_01)));
					mPhone.requestFocus();
					break;
				}

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("提示").setMessage("确认向" + phoneNum + "号码发送短信验证码？").setPositiveButton("确定", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 关闭按钮
						dialog.dismiss();
						getVerifyCode();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 关闭按钮
						dialog.dismiss();
					}
				}).create().show();
				break;
		}
	}

	private void getVerifyCode()
	{
		inputTempPhoneNo = mPhone.getText().toString();
		if (Util.isMobile(inputTempPhoneNo))
		{
			mPhone.setError(null);
			// The captcha request carries type 2 here; the pay-password screen sends type 3 to the
			// same endpoint.
			HttpTask task = new HttpTask(this, TASK_GET_CODE, this);
			InputCaptchaVo vo = new InputCaptchaVo();
			vo.setTerminalId(inputTempPhoneNo);
			vo.setType(2);
			task.execute(Constants.SEND_VERTIFY_CODE, vo.toString());
			// The button stays enabled until the server answers "00-00", so taps before that reply
			// each send another request.
			showToast(R.string.nowget_verfiy_msg);
		}
		else
		{
			mPhone.setError(Util.getTextError(getResources().getString(R.string.error_msg_01)));
			mPhone.requestFocus();
		}
	}

	private boolean checkData()
	{
		if (!getVertifyCodeBol)
		{
			showToast(R.string.getverfitycode_msg);
			return false;
		}
		inputPhoneNo = mPhone.getText().toString().trim();
		inputPhoneVerifyCode = mVerifyCode.getText().toString().trim();
		inputPassword = mPasswordText.getText().toString().trim();

		// inputTempPhoneNo cannot be null here, because getVertifyCodeBol only becomes true after
		// getVerifyCode assigned it. Example: a code requested for number A, then the field edited
		// to B, gives a toast and returns false.
		if (!inputTempPhoneNo.equals(inputPhoneNo))
		{
			showToast(R.string.getverfitycode_msg);
			return false;
		}
		if (Util.isEmpty(inputPhoneNo))
		{
			mPhone.setError(Util.getTextError(getString(R.string.phone_is_null)));
			mPhone.requestFocus();
			return false;
		}
		mPhone.setError(null);
		if (!Util.isMobile(inputPhoneNo))
		{
			mPhone.setError(Util.getTextError(getString(R.string.error_msg_01)));
			mPhone.requestFocus();
			return false;
		}
		mPhone.setError(null);
		if (Util.isEmpty(inputPhoneVerifyCode))
		{
			mVerifyCode.setError(Util.getTextError(getString(R.string.error_msg_13)));
			mVerifyCode.requestFocus();
			return false;
		}
		mVerifyCode.setError(null);
		if (Util.isEmpty(inputPassword))
		{
			mPasswordText.setError(Util.getTextError(getString(R.string.error_msg_12)));
			mPasswordText.requestFocus();
			return false;
		}
		mPasswordText.setError(null);
		// Length is tested before style, so "abc123" (6 chars) gets error_msg_30 and never reaches
		// checkPasswordStyle.
		if (inputPassword.length() < 8)
		{
			mPasswordText.setError(Util.getTextError(getString(R.string.error_msg_30)));
			mPasswordText.requestFocus();
			return false;
		}
		mPasswordText.setError(null);
		if (!Util.checkPasswordStyle(inputPassword))
		{
			mPasswordText.setError(Util.getTextError(getString(R.string.error_msg_06)));
			mPasswordText.requestFocus();
			return false;
		}
		mPasswordText.setError(null);
		return true;
	}

	private void submit()
	{
		// An earlier reset request still in flight is cancelled, so only the newest submit reports
		// back.
		if (submitTask != null)
		{
			submitTask.cancel(true);
		}
		InputForgetPasswordVo vo = new InputForgetPasswordVo();
		vo.setCaptcha(inputPhoneVerifyCode);
		vo.setNewPwd(inputPassword);
		// Source and type are fixed "1", and the user name sent is the validated phone number.
		vo.setSource("1");
		vo.setType("1");
		vo.setUserName(inputPhoneNo);
		submitTask = new HttpTask(this, SUBMIT_ID, this);
		showInfoProgressDialog();
		submitTask.execute(Constants.FINDPASSWORD, vo.toString());
	}

	public void onSuccess(int id, String result)
	{
		// Runs for both ids, although only submit() shows the progress dialog.
		hideInfoProgressDialog();
		if (id == SUBMIT_ID)
		{
			submitSuccess(result);
		}
		else if (id == TASK_GET_CODE)
		{
			getVertifyCodeSuccess(result);
		}
	}

	private void getVertifyCodeSuccess(String result)
	{
		try
		{
			OutputBaseVo vertifyResult = JSON.parseObject(result, OutputBaseVo.class);
			String flag = vertifyResult.getFlag();
			String msg = vertifyResult.getMsg();
			if ("00-00".equals(flag))
			{
				// The countdown starts only after the server confirms: message 120 goes to the
				// handler and timeToResend is set to the same 120. The flag is compared with the
				// literal "00-00" here, while submitSuccess compares it with ErrorCode.SUCCESS.
				handler.sendEmptyMessage(120);
				timeToResend = 120;
 				mGetVertifyCodeBtn.setEnabled(false);
				getVertifyCodeBol = true;
				showToast(getString(R.string.sendmsg_success));
			}
			else
			{
				showToast(msg);
			}

		}
		catch (Exception e)
		{
			// A reply that cannot be parsed lands here and gets the generic error_msg_26 toast;
			// getVertifyCodeBol stays false.
			e.printStackTrace();
			showToast(R.string.error_msg_26);
		}
	}

	private void submitSuccess(String result)
	{
		OutputBaseVo registerResult = JSON.parseObject(result, OutputBaseVo.class);
		String flag = registerResult.getFlag();
		if (ErrorCode.SUCCESS.getCode().equals(flag))
		{
			showToast("修改成功");
			finish();
		}
		else
		{
			String msg = registerResult.getMsg();
			showToast(msg);
		}
	}

	public void onException(int id)
	{
		// Once the activity is finishing, a late reply no longer touches the UI.
		if (!isFinishing())
		{
			hideInfoProgressDialog();
			if (id == SUBMIT_ID)
			{
				boolean isNetwork = Util.isNetworkAvailable(getApplicationContext());
				if (!isNetwork)
					showToast(R.string.connect_server_failed);
				else
					showToast("找回密码失败，请稍后再试");
			}
			else if (id == TASK_GET_CODE)
			{
				showToast(R.string.error_msg_26);
				// A failed code request sets timeToResend back to 0.
				timeToResend = 0;
			}
		}
	}

	protected void onDestroy()
	{
		super.onDestroy();
	}
}
