/*
 * Uploads two JPEGs, publishes a blog with both, and as another user opens the photo viewer from
 * the thumbnails in the home row. The viewer saves the photo on show to external storage and sends
 * a media scan broadcast. It also starts PublishCommentActivity, whose comment reaches the server,
 * and keeps a check box for each photo whose choices come back in its result.
 */
package com.lordanix.pet.blog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.lordanix.pet.MainActivity;
import com.lordanix.pet.PublishCommentActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.ScanBlogPhotoActivity;
import com.lordanix.pet.model.InputBlogDetailVo;
import com.lordanix.pet.util.Constants;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** View a blog's photos full screen, save one to the phone, comment from there. */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewerJobTest extends BlogTestCase {

	@Test
	public void saveThePhotoShownAndComment() throws Exception {
		// Reports external storage as mounted for the viewer's save.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		registerAndLogIn("13902000071");
		File second = jpeg("second.jpg");
		// The second picture's address is kept so the saved file can be found by the name after
		// its last slash.
		String secondUrl = upload(second);
		// The pictures are passed in order, first and then second, so index 1 is the second
		// picture.
		long blogId = publish("两张照片的微美", upload(jpeg("first.jpg")), secondUrl);
		registerAndLogIn("13902000072");

		// the second thumbnail of the row on home
		MainActivity main = startMain();
		ListView home = list(main.getNewFragment().getView(), R.id.list);
		waitForRows(home, 1);
		// img_2 is the second thumbnail, so the viewer opens on picture 2 of 2.
		row(home, 0).findViewById(R.id.img_2).performClick();
		Intent shown = shadowOf(main).getNextStartedActivity();
		assertEquals(ScanBlogPhotoActivity.class.getName(), shown.getComponent().getClassName());
		final ScanBlogPhotoActivity photos = Robolectric.buildActivity(ScanBlogPhotoActivity.class, shown).setup().get();
		assertEquals("2/2", text(photos, R.id.num));

		photos.findViewById(R.id.like_btn).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("图片成功保存到");
			}
		});
		// The file is written under pet/chong5 in external storage, named after the last segment
		// of the URL; an equal length shows that the whole image was written.
		File saved = new File(Environment.getExternalStorageDirectory() + "/pet/chong5/"
				+ secondUrl.substring(secondUrl.lastIndexOf('/') + 1));
		assertEquals(second.length(), saved.length());
		List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The newest broadcast must be the media scan that follows the save.
		assertEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE", broadcasts.get(broadcasts.size() - 1).getAction());

		photos.findViewById(R.id.comment_btn).performClick();
		IntentForResult commenting = shadowOf(photos).getNextStartedActivityForResult();
		// The viewer starts the comment screen for a result with request code 115.
		assertEquals(115, commenting.requestCode);
		PublishCommentActivity comment = Robolectric.buildActivity(PublishCommentActivity.class, commenting.intent)
				.setup().get();
		((EditText) comment.findViewById(R.id.content)).setText("这张拍得真好");
		comment.findViewById(R.id.send).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "评论成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// On success the comment screen sets RESULT_OK and finishes itself.
		assertEquals(Activity.RESULT_OK, shadowOf(comment).getResultCode());
		assertTrue(comment.isFinishing());
		InputBlogDetailVo vo = new InputBlogDetailVo();
		vo.setBlogId(blogId);
		// The comment is confirmed on the server through the blog detail reply.
		assertTrue(post(Constants.BLOG_DETAIL, vo).contains("这张拍得真好"));

		// 选中：从第 1 张打开时勾着；在第 2 张取消，翻回第 1 张仍勾着，再到第 2 张仍未勾；完成只带回第 2 张
		row(home, 0).findViewById(R.id.img_1).performClick();
		// Tapping img_1 starts a new viewer on the first picture; the earlier viewer is not
		// reused.
		ScanBlogPhotoActivity first = Robolectric.buildActivity(ScanBlogPhotoActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		// One check box serves every page, so its state follows the page the pager is on.
		CheckBox check = (CheckBox) first.findViewById(R.id.check);
		ViewPager pager = (ViewPager) first.findViewById(R.id.view_pager);
		assertTrue(check.isChecked());
		pager.setCurrentItem(1);
		check.performClick();
		pager.setCurrentItem(0);
		assertTrue(check.isChecked());
		pager.setCurrentItem(1);
		assertFalse(check.isChecked());
		first.findViewById(R.id.bt_done).performClick();
		// The expected list takes the entry at index 1 from the picture list in the intent that
		// opened the earlier viewer.
		assertEquals(Arrays.asList(((List<?>) shown.getSerializableExtra("list")).get(1)),
				shadowOf(first).getResultIntent().getStringArrayListExtra("list"));
	}
}
