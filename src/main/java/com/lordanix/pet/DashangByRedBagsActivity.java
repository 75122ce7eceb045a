/*
 * Confirms a reward (tip) payment with the user's pay password. onCreate reads the amount in yuan
 * and the recipient's user id from the intent and shows the amount. payByRedBag sends both, plus
 * the typed password, as one reward request under action 1. onSuccess and onException then handle
 * the reply: on success the screen closes with RESULT_OK, and otherwise the password entry is
 * cleared so the user can retry.
 */
package com.lordanix.pet;

import com.lordanix.pet.util.Constants;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.InputRewardVo;
import com.lordanix.pet.model.OutputBaseVo;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.Util;

/**
 * 打赏--输入支付密码
 * 
 */
public class DashangByRedBagsActivity extends InputPayPasswordActivity {

	public final static int RESULT_PWDERROR = 200;

	private double payAmount;
	private long petFriendUserId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent() != null) {
			// Both extras default to 0 when absent, so a missing amount shows and sends zero.
			payAmount = getIntent().getDoubleExtra("payAmount", 0);
			petFriendUserId = getIntent().getLongExtra("userId", 0);
			mMyMoneyTv.setText("￥" + Util.showYuanCash(payAmount));
		}
	}

	@Override
	protected void payByRedBag() {
		InputRewardVo vo = new InputRewardVo();

		// The amount is held in yuan but sent converted to fen by Util.parseYuanToFen.
		vo.setAmount(Util.parseYuanToFen(payAmount));
		vo.setTuid(petFriendUserId);

		vo.setUserPwd(password_gpv.getPassWord());

		// Any earlier reward request is cancelled before a new one is created, so only the latest
		// one is held in task.
		if (task != null) {
			task.cancel(true);
		}
		// Action code 1 is the value that onSuccess and onException check for.
		task = new HttpTask(this, 1, this);
		showInfoProgressDialog();
		task.execute(Constants.REWARD, vo.toString());
	}

	@Override
	public void onSuccess(int action, String result) {
		hideInfoProgressDialog();
		if (action == 1) {
			OutputBaseVo registerResult = JSON.parseObject(result,
					OutputBaseVo.class);
			String flag = registerResult.getFlag();
			if (ErrorCode.SUCCESS.getCode().equals(flag)) {
				showToast("打赏成功");
				setResult(RESULT_OK);
				finish();
			} else if (ErrorCode.PAYPASSWORD_ERROR.getCode().equals(flag)) {
				showToast(ErrorCode.PAYPASSWORD_ERROR.getDescription());
				password_gpv.clearPassword();
				mMyMoneyTv.setText("￥" + Util.showYuanCash(payAmount));
				handler.sendEmptyMessageDelayed(REGISTER_ID, 100);
			} else {
				// Any other flag shows the server's own message and resets the entry the same way
				// as a wrong password.
				String msg = registerResult.getMsg();
				password_gpv.clearPassword();
				showToast(msg);
				handler.sendEmptyMessageDelayed(REGISTER_ID, 100);
			}
		}
	}

	@Override
	public void onException(int action) {
		if (!isFinishing()) {// 如果activity结束了，就不考虑在主线程里showToast了
			hideInfoProgressDialog();
			if (action == 1) {
				boolean isNetwork = Util
						.isNetworkAvailable(getApplicationContext());
				// The toast depends on whether the device has a network connection, so the user
				// can tell a local connection problem from a server-side error.
				if (!isNetwork) {
					showToast(R.string.connect_server_failed);
				} else {
					showToast(R.string.error_msg_26);
				}
			}
		}
	}

}
