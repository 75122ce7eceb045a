/*
 * Shows the about screen with a fixed title and fills the version text view with the version name
 * returned by Util.
 */
package com.lordanix.pet;

import android.os.Bundle;
import android.widget.TextView;

import com.lordanix.pet.util.Util;

public class AboutActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.about_activity);

		setHeadTitle("关于我们");

		TextView versionView = (TextView) findViewById(R.id.version);
		versionView.setText(Util.getVersionName());

	}

}
