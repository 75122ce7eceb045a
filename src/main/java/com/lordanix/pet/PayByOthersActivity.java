/*
 * Pay-by-others screen; tapping the submit button returns RESULT_OK to the caller and closes,
 * other clicks are ignored.
 */
package com.lordanix.pet;

import android.os.Bundle;
import android.view.View;

public class PayByOthersActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paybyothers);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			setResult(RESULT_OK);
			finish();
			break;
		}
	}
}
