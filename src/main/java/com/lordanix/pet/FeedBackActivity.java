/*
 * Shows the feedback_activity layout under the header title 意见反馈.
 */
package com.lordanix.pet;

import android.os.Bundle;

public class FeedBackActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feed_back_activity);
		setHeadTitle("意见反馈");
	}


}
