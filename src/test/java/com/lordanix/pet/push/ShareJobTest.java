/*
 * Fires the share event through HandlerEventActivity with two empty string arguments. It checks
 * that the chooser dialog lists three entries with 微信好友 first, picks that entry and waits for the
 * 分享失败 toast.
 */
package com.lordanix.pet.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.lordanix.pet.AppTestCase;
import com.lordanix.pet.HandlerEventActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Share (push event 29) offers WeChat, Weibo and QQ; the share service stand-in is unavailable, so it fails. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobTest extends AppTestCase {

	@Test
	public void sharingReportsFailureWithoutTheService() throws Exception {
		Activity any = Robolectric.buildActivity(Activity.class).setup().get();
		HandlerEventActivity.handlerEvent(any, 29, "", "");
		AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog is read from ShadowAlertDialog because handlerEvent opens it without
		// returning it.
		assertEquals(3, choose.getListView().getAdapter().getCount());
		assertEquals("微信好友", choose.getListView().getAdapter().getItem(0));
		shadowOf(choose).clickOnItem(0);
		// The toast is waited on rather than asserted straight after the click, since it is not
		// shown at the moment of the click.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "分享失败".equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}
}
