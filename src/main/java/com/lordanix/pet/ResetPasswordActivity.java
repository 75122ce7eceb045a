/*
 * Changes the signed-in user's password from a form with the old password, the new password and a
 * confirmation. On submit, checkData trims the three fields into the input* fields and validates
 * them in order, stopping at the first problem with an error and focus on that field. Only if all
 * checks pass does resetPassword send the old and new passwords to the server. The stored inputs
 * are shared state: resetPassword and onSuccess read what the latest checkData wrote, so checkData
 * must run first. A successful reply saves the new password to preferences and closes the screen.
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
import com.lordanix.pet.model.InputResetPasswordVo;
import com.lordanix.pet.model.OutputBaseVo;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.PreferenceUtil;
import com.lordanix.pet.util.Util;

/**
 * 修改用户密码
 */
public class ResetPasswordActivity extends BaseActivity implements HttpTaskListener {

	private static final String LOG_TAG = ResetPasswordActivity.class
			.getSimpleName();

	private EditText mOldPasswordText;
	/** 密码 */
	private EditText mPasswordText;
	/** 再次输入密码 */
	private EditText mPasswordConfimText;
	private Button mSubmitBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resetpassworld);
		initView();
	}

	private void initView() {
		((TextView) findViewById(R.id.head_title)).setText("修改密码");
		findViewById(R.id.btn_return).setOnClickListener(this);
		mOldPasswordText = (EditText) findViewById(R.id.et_oldpassword);
		mPasswordText = (EditText) findViewById(R.id.et_newpassword);
		mPasswordConfimText = (EditText) findViewById(R.id.et_newpassword_confim);
		mSubmitBtn = (Button) findViewById(R.id.btn_submit);
		mSubmitBtn.setOnClickListener(this);
	}

	/** 验证密码输入 */
	private boolean checkData() {
		inputOldPassword = mOldPasswordText.getText().toString().trim();
		inputPassword = mPasswordText.getText().toString().trim();
		inputPasswordConfim = mPasswordConfimText.getText().toString().trim();

		mOldPasswordText.setError(null);
		mPasswordText.setError(null);
		mPasswordConfimText.setError(null);

		if (Util.isEmpty(inputOldPassword)) {
			mOldPasswordText.setError(Util.getTextError(getString(R.string.error_msg_09)));
			mOldPasswordText.requestFocus();
			return false;
		} else if (inputOldPassword.length() < 8) {
			mOldPasswordText.setError(Util.getTextError(getString(R.string.error_msg_30)));
			mOldPasswordText.requestFocus();
			return false;
		} else if (!Util.checkPasswordStyle(inputOldPassword)) {
			mOldPasswordText.setError(Util.getTextError(getString(R.string.error_msg_07)));
			mOldPasswordText.requestFocus();
			return false;
		} else {
			mOldPasswordText.setError(null);
		}

		if (Util.isEmpty(inputPassword)) {
			mPasswordText.setError(Util.getTextError(getString(R.string.error_msg_12)));
			mPasswordText.requestFocus();
			return false;
		} else if (mPasswordText.getText().length() < 8) {
			mPasswordText.setError(Util.getTextError(getString(R.string.error_msg_30)));
			mPasswordText.requestFocus();
			return false;
		} else if (!Util.checkPasswordStyle(inputPassword)) {
			mPasswordText.setError(Util.getTextError(getString(R.string.error_msg_08)));
			mPasswordText.requestFocus();
			return false;
		} else {
			mPasswordText.setError(null);
		}

		if (Util.isEmpty(inputPasswordConfim)) {
			mPasswordConfimText.setError(Util.getTextError(getString(R.string.error_msg_16)));
			mPasswordConfimText.requestFocus();
			return false;
		} else if (mPasswordConfimText.getText().length() < 8) {
			mPasswordConfimText.setError(Util.getTextError(getString(R.string.error_msg_30)));
			mPasswordConfimText.requestFocus();
			return false;
		} else {
			mPasswordConfimText.setError(null);
		}

		// The new password and its confirmation must be equal after trimming, so "abcd1234 " and
		// "abcd1234" match.
		if (!inputPasswordConfim.equals(inputPassword)) {
			mPasswordConfimText.setError(Util.getTextError(getString(R.string.error_msg_17)));
			mPasswordConfimText.requestFocus();
			return false;
		} else {
			mPasswordConfimText.setError(null);
		}

		return true;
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
	 * Written by checkData and read later by resetPassword and onSuccess.
	 */
	private String inputPassword;
	private String inputPasswordConfim;
	private String inputOldPassword;

	/**
	 * Request id that onSuccess and onException use to recognise the password-change response.
	 */
	private static final int TASK_RESET_PASSWORD = 101;

	/** 修改密码 */
	private HttpTask resetPassword;

	private void resetPassword() {
		showInfoProgressDialog();
		InputResetPasswordVo resetVo = new InputResetPasswordVo();
		resetVo.setOldPwd(inputOldPassword);
		resetVo.setNewPwd(inputPassword);
		// Cancels any earlier request still running so only the latest submission can reply.
		if (resetPassword != null) {
			resetPassword.cancel(true);
		}
		// Built with the application instance as context rather than this activity.
		resetPassword = new HttpTask(PetApplication.getInstance(), TASK_RESET_PASSWORD, this);
		resetPassword.execute(Constants.RESETPASSWORD, resetVo.toString());
	}

	@Override
	public void onSuccess(int id, String result) {

		// Once the activity is finishing, the reply is ignored and no toast or dialog change is
		// attempted.
		if (isFinishing()) {
			return;
		}

		OutputBaseVo vo = null;
		String flag = null;

		switch (id) {
		case TASK_RESET_PASSWORD:
			vo = JSON.parseObject(result, OutputBaseVo.class);
			flag = vo.getFlag();
			if (ErrorCode.SUCCESS.getCode().equals(flag)) {
				// Saves the new password under the key "PASSWORD" in the app's preferences so
				// later reads get the changed value.
				PreferenceUtil.saveValue(this, Constants.PREFERENCES_NAME, "PASSWORD", inputPassword);
				showShortToast("密码修改成功");
				finish();
			} else {
				// On failure the server's own message is shown and the screen stays open for
				// another try.
				showToast(vo.getMsg());
			}

			// The progress dialog is hidden for both outcomes; finish() does not stop the rest of
			// this method.
			hideInfoProgressDialog();
			break;
		default:
			break;
		}

	}

	@Override
	public void onException(int id) {
		switch (id) {
		case TASK_RESET_PASSWORD:
			// No connection gives the connect-failed string; with a connection, a generic
			// password-change failure message is shown.
			boolean isNetwork = Util.isNetworkAvailable(getApplicationContext());
			if (!isNetwork) {
				showToast(R.string.connect_server_failed);
			} else {
				showToast("用户密码修改失败");
			}
			hideInfoProgressDialog();
			break;
		default:
			break;
		}
	}

}
