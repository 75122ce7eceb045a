/*
 * Verifies the entered wallet password with the server and, if it is accepted, returns it to the
 * caller. onCreate shows the "money" extra as a yuan amount. Pressing yes leads to payByRedBag,
 * which shows a progress dialog, saves the password in pwdString and starts an HttpTask to
 * Constants.CHECK_PAY_PWD. The task reports back by id through onSuccess or onException. A SUCCESS
 * flag finishes with RESULT_OK and a "pwd" extra. A FAIL flag clears the grid, shows the server
 * message and asks for focus again so the user can retype.
 */
package com.lordanix.pet;

import com.lordanix.pet.util.Constants;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.InputCheckPayPassword;
import com.lordanix.pet.model.OutputBaseVo;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.Util;

/**
 * 输入钱包密码
 */
public class InputWalletPwdActivity extends InputPayPasswordActivity {

	private HttpTask checkWalletPwdTask;
	private final int CHECK_WALLET_PWD_TASK = 102;
	private String pwdString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the extra is missing, 0 is used; the value is formatted with Util.parseFenToYuan.
		long money = getIntent().getLongExtra("money", 0);
		mMyMoneyTv.setText("￥" + Util.parseFenToYuan(money));
	}

	@Override
	public void onSuccess(int id, String content) {
		hideInfoProgressDialog();
		OutputBaseVo outputBaseVo = null;
		switch (id) {
		case CHECK_WALLET_PWD_TASK:
			outputBaseVo = JSON.parseObject(content, OutputBaseVo.class);
			// A null parse, or a flag other than SUCCESS or FAIL, leaves the dialog open with only
			// the progress dialog hidden.
			if (outputBaseVo != null) {
				if (ErrorCode.SUCCESS.getCode().equals(outputBaseVo.getFlag())) {
					Intent intent = new Intent();
					intent.putExtra("pwd", pwdString);
					setResult(RESULT_OK, intent);
					finish();
				} else if (ErrorCode.FAIL.getCode().equals(
						outputBaseVo.getFlag())) {
					password_gpv.clearPassword();
					showToast(outputBaseVo.getMsg());
					handler.sendEmptyMessageDelayed(REGISTER_ID, 100);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onException(int id) {
		hideInfoProgressDialog();
		// Network availability picks the toast: the connect-failed string when offline, the busy
		// message otherwise.
		boolean isNetwork = Util.isNetworkAvailable(getApplicationContext());
		switch (id) {
		case CHECK_WALLET_PWD_TASK:
			if (!isNetwork) {
				showToast(R.string.connect_server_failed);
			} else {
				showToast("当前网络繁忙，请稍后再试");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 验证钱包密码是否正确
	 * @param string
	 */
	private void checkWallertPwd(String string) {
		InputCheckPayPassword inputCheckPayPassword = new InputCheckPayPassword();
		inputCheckPayPassword.setPassword(string);
		// Any earlier check is cancelled so that only the latest request is running.
		if (checkWalletPwdTask != null) {
			checkWalletPwdTask.cancel(true);
		}
		checkWalletPwdTask = new HttpTask(this, CHECK_WALLET_PWD_TASK, this);
		// executeOnExecutor exists only from API 11. The thread pool lets this request run
		// alongside other AsyncTasks.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			checkWalletPwdTask.execute(Constants.CHECK_PAY_PWD,
					inputCheckPayPassword.toString());
		} else {
			checkWalletPwdTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					Constants.CHECK_PAY_PWD,
					inputCheckPayPassword.toString());
		}
	}

	@Override
	protected void payByRedBag() {
		showInfoProgressDialog();
		// Saved so that onSuccess returns the same password the server checked, even if the grid
		// changes meanwhile.
		pwdString = password_gpv.getPassWord();
		checkWallertPwd(pwdString);
	}
}
