/*
 * Exercises four Settings actions in one logged-in session. About shows version 1.0, and the
 * update check toasts that the app is current. Clearing the cache removes a one-megabyte file
 * written into the afinalCache directory and reports 1.0M freed. Logging out clears isLogon,
 * starts LoginActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes Settings. Confirmations go
 * through press on the latest dialog, and asynchronous results are awaited as toasts through
 * waitToast.
 */
package com.lordanix.pet.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.lordanix.pet.AboutActivity;
import com.lordanix.pet.AppTestCase;
import com.lordanix.pet.LoginActivity;
import com.lordanix.pet.PetApplication;
import com.lordanix.pet.R;
import com.lordanix.pet.SettingActivity;
import com.lordanix.pet.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import net.tsz.afinal.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings: about, check for updates, clear the image cache, log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest extends AppTestCase {

	/** Each test starts logged out (a login of an earlier test stays in the process). */
	@Before
	public void loggedOut() {
		Util.logout();
	}

	/** Presses the button with this text on the dialog shown last. */
	private static void press(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Checks the three standard dialog button ids in order and clicks the first one that is
		// shown and labelled with the text. Hidden or differently labelled buttons are skipped,
		// and no match fails the test.
		for (int id : new int[] { R.id.button1, R.id.button2, R.id.button3 }) {
			Button button = (Button) dialog.findViewById(id);
			if (button.isShown() && text.equals(button.getText().toString())) {
				button.performClick();
				return;
			}
		}
		throw new AssertionError("no button " + text);
	}

	private static void waitToast(final String start) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The latest toast can be null before any toast appears, hence the null check.
				// Matching on a prefix allows extra text after it.
				String toast = ShadowToast.getTextOfLatestToast();
				return toast != null && toast.startsWith(start);
			}
		});
	}

	@Test
	public void aboutUpdateClearCacheAndLogOut() throws Exception {
		registerAndLogIn("13901000009");
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

		settings.findViewById(R.id.more_about).performClick();
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
				shadowOf(settings).getNextStartedActivity()).setup().get();
		assertEquals("1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());

		settings.findViewById(R.id.more_update).performClick();
		waitToast("已经是最新版本");

		File cache = Utils.getDiskCacheDir(settings, "afinalCache");
		cache.mkdirs();
		File image = new File(cache, "cached-image");
		FileOutputStream out = new FileOutputStream(image);
		// Exactly 1024 * 1024 bytes are written, so the freed size the toast reports comes out as
		// 1.0M.
		out.write(new byte[1024 * 1024]);
		out.close();
		settings.findViewById(R.id.more_clean).performClick();
		press(settings.getString(R.string.confirm));
		waitToast("清除成功！释放 1.0M 空间");
		assertFalse(image.exists());

		settings.findViewById(R.id.login_out).performClick();
		press(settings.getString(R.string.confirm));
		assertFalse(PetApplication.isLogon);
		Intent next = shadowOf(settings).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// The flag is tested with a mask because other flags may be set on the same intent.
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(settings.isFinishing());
	}
}
