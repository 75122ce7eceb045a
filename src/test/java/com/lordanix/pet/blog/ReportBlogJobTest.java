/*
 * One account publishes a blog, then a second account opens it from home and reports it from the
 * detail menu. The report screen is built from the intent that the menu started, which carries the
 * blog as a serializable extra with the same id. Submitting with no reason only toasts. The
 * reasons act as a single choice, and a successful report toasts and finishes the screen.
 */
package com.lordanix.pet.blog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;

import com.lordanix.pet.BlogDetailActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.ReportBlogActivity;
import com.lordanix.pet.model.OutputBlogDetailVo;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Report someone else's blog, with a reason. */
@RunWith(RobolectricTestRunner.class)
public class ReportBlogJobTest extends BlogTestCase {

	@Test
	public void reportABlogForAReason() throws Exception {
		registerAndLogIn("13902000101");
		long blogId = publish("要被举报的微美");
		registerAndLogIn("13902000102");
		BlogDetailActivity detail = openFromHome(startMain(), 0);
		menu(detail, "举报");
		Intent intent = shadowOf(detail).getNextStartedActivity();
		assertEquals(blogId, ((OutputBlogDetailVo) intent.getSerializableExtra("blog")).getBlogId());
		final ReportBlogActivity report = Robolectric.buildActivity(ReportBlogActivity.class, intent).setup().get();

		report.findViewById(R.id.button1).performClick();
		assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());
		// Two reasons are clicked in turn so the test can check that choosing rad5 unchecks rad2.
		report.findViewById(R.id.rad2).performClick();
		report.findViewById(R.id.rad5).performClick();
		assertTrue(((RadioButton) report.findViewById(R.id.rad5)).isChecked());
		assertTrue(!((RadioButton) report.findViewById(R.id.rad2)).isChecked());
		report.findViewById(R.id.button1).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "举报成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertTrue(report.isFinishing());
	}
}
