package com.lordanix.pet.push;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import com.lordanix.pet.AppTestCase;
import com.lordanix.pet.MainActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.topic.Screens;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** H1: at start the Home tab locates the device (the stand-in is in 苏州) and shows and keeps that city. */
@RunWith(RobolectricTestRunner.class)
public class LocationJobTest extends AppTestCase {

	@Test
	public void theHomeTabShowsTheLocatedCity() throws Exception {
		final MainActivity main = startMain();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "苏州".equals(((TextView) main.findViewById(R.id.city)).getText().toString());
			}
		});
		assertEquals("320500", main.getSharedPreferences("store_alliance", Context.MODE_PRIVATE)
				.getString("areacodeMall", null));
	}
}
