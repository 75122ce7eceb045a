/*
 * Reuses UserInfoDetailsActivity's profile form as a required step: the return and edit controls
 * are hidden and save calls modifyUserData. After a successful update it opens CompletePetActivity
 * with type "add" and closes itself, while the teambuy_share view simply finishes the screen.
 */
package com.lordanix.pet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.OutputBaseVo;

public class CompleteUserInfoActivity extends UserInfoDetailsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeadTitle("完善资料");
		headEditTv.setVisibility(View.GONE);
		findViewById(R.id.btn_return).setVisibility(View.GONE);
		findViewById(R.id.btn_save).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_save).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						modifyUserData();
					}
				});
		findViewById(R.id.teambuy_share).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	/**
	 * Overridden with an empty body; the follow-up to a successful update is done in onSuccess.
	 */
	@Override
	protected void updateSuccess(){//修改成功
	}
	
	@Override
	public void onSuccess(int id, String result) {
		switch (id) {
		case TASK_UPDATE_USERINFO:
			OutputBaseVo resetVo = JSON.parseObject(result,
					OutputBaseVo.class);
			String resetFlag = resetVo.getFlag();
			if (ErrorCode.SUCCESS.getCode().equals(resetFlag)) {
				Intent intent = new Intent(this, CompletePetActivity.class);
				intent.putExtra("type", "add");
				startActivity(intent);
				// The next screen is started first, then the parent's success handling runs, and
				// then this screen finishes.
				super.onSuccess(id, result);
				this.finish();
			}else{
				// On a failure flag the progress dialog is hidden and the server message shown,
				// and the screen stays open for another try.
				hideInfoProgressDialog();
				showToast(resetVo.getMsg());
			}
			break;
		}
	}

}
