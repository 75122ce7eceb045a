/*
 * Resets the payment password for the signed-in user. The phone number is not typed: it comes from
 * the stored user's terminal id and is shown masked. Requesting a code starts the countdown, then
 * posts a captcha request of type 3. A "00-00" reply sets getVertifyCodeBol, which checkData needs
 * before submit() sends the code and the twice-entered grid password. On success the stored
 * UserInfo is marked as having a pay password and saved.
 */
package com.lordanix.pet;

import com.lordanix.pet.util.Constants;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.InputCaptchaVo;
import com.lordanix.pet.model.InputForgetPayPassword;
import com.lordanix.pet.model.OutputBaseVo;
import com.lordanix.pet.model.UserInfo;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.Util;
import com.jungly.gridpasswordview.GridNoLinePasswordView;

/**
 * 忘记支付密码的验证页面
 */
public class ForgotPayPasswordActivity extends BaseActivity implements HttpTaskListener
{

	private static final int SUBMIT_ID = 0;
	private static final int TASK_GET_CODE = 1;

	private TextView mPhone;
	private EditText mVerifyCode;
	private Button mGetVertifyCodeBtn;
	private GridNoLinePasswordView mPasswordText,mPasswordConfimText;

	private boolean getVertifyCodeBol;
	private String inputPhoneNo;
	private String inputPhoneVerifyCode;
	private String inputPassword;
	private String inputPasswordConfim;
	private String inputTempPhoneNo;

	private RefreshTimeHandler handler;

	private HttpTask submitTask;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgotpaypassword);
		initView();
	}

	private void initView()
	{
		setHeadTitle("忘记支付密码");
		findViewById(R.id.btn_return).setOnClickListener(this);
		mPhone = (TextView) findViewById(R.id.et_phoneno);
		// The field is a TextView holding the masked stored number, so the user cannot edit the
		// number the code goes to.
		mPhone.setText(Util.hidePhoneNo(Util.getUser().getTerminalId()));
		mVerifyCode = (EditText) findViewById(R.id.et_verifycode);
		mGetVertifyCodeBtn = (Button) findViewById(R.id.btn_getverificode);
		mGetVertifyCodeBtn.setOnClickListener(this);
		mPasswordText = (GridNoLinePasswordView) findViewById(R.id.newpassword);
		mPasswordConfimText = (GridNoLinePasswordView) findViewById(R.id.newpassword_confim);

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
				getVerifyCode();
				break;
		}
	}

	private void getVerifyCode()
	{
		// The number comes from the stored user, not from the view, which only holds the masked
		// text.
		inputTempPhoneNo = Util.getUser().getTerminalId();
		if (Util.isMobile(inputTempPhoneNo))
		{
			mPhone.setError(null);
			// Unlike the reset-password screen, the countdown starts before the request is sent.
			// It keeps running when the server answers with another flag, and timeToResend drops
			// to 0 only on a parse failure or an exception.
			handler.sendEmptyMessage(120);
			timeToResend = 120;
			mGetVertifyCodeBtn.setEnabled(false);
			HttpTask task = new HttpTask(this, TASK_GET_CODE, this);
			InputCaptchaVo vo = new InputCaptchaVo();
			vo.setTerminalId(inputTempPhoneNo);
			// Type 3 marks this captcha request; the reset-password screen sends type 2.
			vo.setType(3);
			task.execute(Constants.SEND_VERTIFY_CODE, vo.toString());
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
		// No code request has succeeded yet, so no field is read.
		if (!getVertifyCodeBol)
		{
			showToast(R.string.getverfitycode_msg);
			return false;
		}
		inputPhoneVerifyCode = mVerifyCode.getText().toString().trim();
		inputPassword = mPasswordText.getPassWord();
		inputPasswordConfim = mPasswordConfimText.getPassWord();
		if (Util.isEmpty(inputPhoneVerifyCode))
		{
			mVerifyCode.setError(Util.getTextError(getString(R.string.error_msg_13)));
			mVerifyCode.requestFocus();
			return false;
		}
		mVerifyCode.setError(null);
		// The checks run in order: empty new password, empty confirmation, then mismatch. All
		// three are shown as toasts; for example "123456" against "123465" gives error_msg_17.
		if ("".equals(inputPassword))
		{
			showToast(R.string.error_msg_12);
			return false;
		}
		if ("".equals(inputPasswordConfim))
		{

			showToast(R.string.error_msg_16);
			return false;
		}
		if (!inputPassword.equals(inputPasswordConfim))
		{
			showToast(R.string.error_msg_17);
			return false;
		}

		return true;
	}

	private void submit()
	{
		if (submitTask != null)
		{
			// An earlier submit still in flight is cancelled before a new one is built.
			submitTask.cancel(true);
		}
		InputForgetPayPassword vo = new InputForgetPayPassword();
		vo.setCaptcha(inputPhoneVerifyCode);
		vo.setUserPwd(inputPassword);
		// inputTempPhoneNo is the stored terminal id. getVertifyCodeBol being true means
		// getVerifyCode already assigned it.
		vo.setUserName(inputTempPhoneNo);
		submitTask = new HttpTask(this, SUBMIT_ID, this);
		showInfoProgressDialog();
		submitTask.execute(Constants.FINDPAYPASSWORD, vo.toString());
	}

	public void onSuccess(int id, String result)
	{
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
				// This only unlocks submitting, because the countdown was already started in
				// getVerifyCode.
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
			e.printStackTrace();
			showToast(R.string.error_msg_26);
			timeToResend = 0;
		}
	}

	private void submitSuccess(String result)
	{
		OutputBaseVo registerResult = JSON.parseObject(result, OutputBaseVo.class);
		String flag = registerResult.getFlag();
		if (ErrorCode.SUCCESS.getCode().equals(flag))
		{
			// The cached user is updated and saved locally, so later Util.getUser() calls report a
			// pay password as set without asking the server.
			UserInfo info = Util.getUser();
			info.setPayPwdState(true);
			Util.saveUser(info);
			showToast("设置成功");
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
		// Replies that arrive after the screen began finishing are ignored.
		if (!isFinishing())
		{
			hideInfoProgressDialog();
			if (id == SUBMIT_ID)
			{
				boolean isNetwork = Util.isNetworkAvailable(getApplicationContext());
				if (!isNetwork)
					showToast(R.string.connect_server_failed);
				else
					showToast("注册失败，请稍后再试");
			}
			else if (id == TASK_GET_CODE)
			{
				showToast(R.string.error_msg_26);
				timeToResend = 0;
			}
		}
	}

	protected void onDestroy()
	{
		super.onDestroy();
	}
}
