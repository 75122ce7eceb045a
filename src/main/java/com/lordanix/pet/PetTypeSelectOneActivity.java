/*
 * Acts as the first step of pet-type selection. The user picks dog or cat, which opens
 * PetTypeSelectTwoActivity with a "type" extra. When that screen returns, its result Intent is
 * tagged with the type and passed straight back to this screen's caller. Leaving through the
 * return button or the back key instead returns empty name and breedId extras.
 */
package com.lordanix.pet;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

public class PetTypeSelectOneActivity extends BaseActivity {

	/**
	 * These codes tell onActivityResult which branch returned. The value 1 is also reused as the
	 * result code for every outcome.
	 */
	private final int REQUEST_CODE_DOG = 1;
	private final int REQUEST_CODE_CAT = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pet_type_select_one_layout);

		setHeadTitle("宠物分类");

		findViewById(R.id.cat_item).setOnClickListener(this);
		findViewById(R.id.dog_item).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			// Reuses the incoming Intent as the result and blanks the selection fields.
			Intent intent = getIntent();
			intent.putExtra("name", "");
			intent.putExtra("breedId", "");
			setResult(REQUEST_CODE_DOG, intent);
			finish();
			break;
		case R.id.dog_item:
			intent = new Intent();
			intent.setClass(this, PetTypeSelectTwoActivity.class);
			intent.putExtra("type", "dog");
			startActivityForResult(intent, REQUEST_CODE_DOG);
			break;
		case R.id.cat_item:
			intent = new Intent();
			intent.setClass(this, PetTypeSelectTwoActivity.class);
			intent.putExtra("type", "cat");
			startActivityForResult(intent, REQUEST_CODE_CAT);
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Mirrors the return button. The event is still passed to super after finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = getIntent();
			intent.putExtra("name", "");
			intent.putExtra("breedId", "");
			setResult(REQUEST_CODE_DOG, intent);
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The child's resultCode is ignored. Both branches forward the child's Intent with result
		// code 1, so the caller learns dog or cat only from the "type" extra.
		switch (requestCode) {
		case REQUEST_CODE_DOG:
			data.putExtra("type", "dog");
			setResult(REQUEST_CODE_DOG, data);
			finish();
			break;
		case REQUEST_CODE_CAT:
			data.putExtra("type", "cat");
			setResult(REQUEST_CODE_DOG, data);
			finish();
			break;
		default:
			break;
		}
	}
}
