/*
 * Shows the user level screen with a fixed layout and no logic.
 */
package com.lordanix.pet;

import android.app.Activity;
import android.os.Bundle;

public class UserLevelActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_level);
	}
}
