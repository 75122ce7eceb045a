/*
 * Reuses AddPetActivity's pet form as a step the user may skip. The return button is hidden, and
 * both the right-hand "跳过" text button and the Back key open a confirmation dialog whose yes
 * button finishes the screen without saving. Save checks the name with addCheck and then calls
 * savePetMessage with the inherited sex and breed values.
 */
package com.lordanix.pet;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lordanix.pet.util.Util;

public class CompletePetActivity extends AddPetActivity {
	private Dialog dialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The label text is given with image resource 0.
		setRightImg("跳过", 0);
		initDialog();
		findViewById(R.id.btn_return).setVisibility(View.GONE);
		findViewById(R.id.text_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.show();
			}
		});
		findViewById(R.id.btn_save).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_save).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String name = mPetNameEdit.getText().toString().trim();
						if (addCheck(name)) {
							// 保存
							 savePetMessage(name, sexType, breedId);
						}
					}
				});
	}

	/**
	 * The dialog is built once and reused by both the skip button and the Back key; only its yes
	 * button closes the screen.
	 */
	private void initDialog() {
		View dealLogoutView = LayoutInflater.from(this).inflate(
				R.layout.cancleorder_popupwindow, null);
		dealLogoutView.findViewById(R.id.no_tv).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dealLogoutView.findViewById(R.id.yes_tv).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						finish();
					}
				});
		TextView content = (TextView) dealLogoutView
				.findViewById(R.id.content);
		content.setText("若未添加宠物，您将无法发表宠物说信息，确认跳过？");
		dialog = new Dialog(this, R.style.loadingdialogHalfTranslucent);
		dialog.setContentView(dealLogoutView);
		WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
		// The dialog is the screen width from Util.getWidth minus 120 pixels.
		layoutParams.width = Util.getWidth(this) - 120;
		dialog.getWindow().setAttributes(layoutParams);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is not passed to super, so the default finish does not run and the dialog decides
		// whether to leave.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog.show();
			return false;
		} else { // 如果不是back键正常响应
			return super.onKeyDown(keyCode, event);
		}
	}
	
}
