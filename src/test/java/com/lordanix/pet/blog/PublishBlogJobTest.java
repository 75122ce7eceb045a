/*
 * Covers publishing a blog end to end, using the real upload service. publishWithPhoto plays the
 * user: it opens the publish screen from the home "+" menu, writes a JPEG where the camera intent
 * asked, and taps publish. startUploadService hands the intent the app started to a Robolectric
 * service controller, and waitForPublished waits until home's top row has a server id. The first
 * test checks the stored blog on the server. The second deletes the photo so the upload fails,
 * then resends. The third checks, in order, the login, pet and content gates on the publish
 * button.
 */
package com.lordanix.pet.blog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lordanix.pet.AddPetActivity;
import com.lordanix.pet.LoginActivity;
import com.lordanix.pet.MainActivity;
import com.lordanix.pet.PublishActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.model.InputBlogDetailVo;
import com.lordanix.pet.service.PublishService;
import com.lordanix.pet.util.Bimp;
import com.lordanix.pet.util.Constants;
import com.lordanix.pet.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Publish a blog with text, a photo taken with the camera, a pet breed tag and the place. */
@RunWith(RobolectricTestRunner.class)
public class PublishBlogJobTest extends BlogTestCase {

	/**
	 * Logs in a user with a pet, opens the publish screen from "+" (文字), types the text, takes one
	 * photo with the camera and taps 发布. Returns the photo file.
	 */
	private static File publishWithPhoto(MainActivity main, String content) throws Exception {
		// foot_add opens a menu whose 文字 entry starts PublishActivity; the screen is then built
		// from that exact started intent so it gets the same extras.
		main.findViewById(R.id.foot_add).performClick();
		chooseInMenu("文字");
		ActivityController<PublishActivity> screen = Robolectric.buildActivity(PublishActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		PublishActivity publish = screen.get();
		// The user's pet list must be loaded before publishing, because the publish button refuses
		// a user without a pet (see publishingChecksLoginThenPetThenContent).
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Util.getUser().getDatas() != null && !Util.getUser().getDatas().isEmpty();
			}
		});
		((EditText) publish.findViewById(R.id.publish_content)).setText(content);

		// the add cell, then 拍摄: the camera writes the photo where it was asked to
		((GridView) publish.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		chooseInMenu("拍摄");
		IntentForResult camera = shadowOf(publish).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The capture intent's EXTRA_OUTPUT Uri is the file the screen will read, so the test
		// writes a 40x30 JPEG at quality 90 there to play the camera.
		File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// RESULT_OK with a null data intent: the screen has to find the picture at the output path
		// it chose, not in the result data.
		shadowOf(publish).receiveResult(camera.intent, Activity.RESULT_OK, null);
		// The photo is taken in after the result arrives, so the test waits for Bimp.max to reach
		// 1 before publishing.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Bimp.max == 1;
			}
		});

		// A valid publish finishes the screen at once; destroying the controller and idling the
		// main looper lets queued work, such as the home-list update, run before the caller looks
		// at home.
		publish.findViewById(R.id.teambuy_share).performClick();
		assertTrue(publish.isFinishing());
		screen.destroy();
		ShadowLooper.idleMainLooper();
		return photo;
	}

	/** The system starts the upload service that the publish screen asked for. */
	private static ServiceController<PublishService> startUploadService() {
		// Robolectric does not run a started service by itself: the test takes the intent the app
		// passed to startService, checks it targets PublishService, then drives create and
		// onStartCommand with flags 0 and start id 1.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(PublishService.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildService(PublishService.class, started).create().startCommand(0, 1);
	}

	/** Waits until the top row of home is a published blog (not a local draft). */
	private static void waitForPublished(final MainActivity main) throws Exception {
		waitWithClock(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// A blog id of 0 marks the local row that has not yet come back from the server.
				return main.getNewFragment().getList().get(0).getBlogId() != 0;
			}
		});
	}

	@Test
	public void aBlogWithAPhotoIsUploadedAndShownOnHome() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		registerAndLogIn("13902000041");
		addPet("旺财", 201);
		MainActivity main = startMain();
		publishWithPhoto(main, "#遛狗日记# 今天去公园了");
		// the row "sending" is on top of home at once
		ListView home = list(main.getNewFragment().getView(), R.id.list);
		// Before the service runs, the top row is the local row, with 发送中 shown in place of its
		// time.
		assertEquals("发送中", text(row(home, 0), R.id.blog_time));

		// the service sends the photo (multipart), then the blog
		ServiceController<PublishService> service = startUploadService();
		// The service is destroyed even when the wait fails, so it does not outlive the test.
		try {
			waitForPublished(main);
		} finally {
			service.destroy();
		}
		// The pet's breed (added with id 201) is appended as a tag with no space: "#遛狗日记# 今天去公园了"
		// plus "#金毛寻回犬#".
		assertEquals("#遛狗日记# 今天去公园了#金毛寻回犬#", text(row(home, 0), R.id.blog_content));
		InputBlogDetailVo vo = new InputBlogDetailVo();
		vo.setBlogId(main.getNewFragment().getList().get(0).getBlogId());
		// The stored blog is fetched from the server by the new id: one picture URL under the
		// image server named by the pet.img.server system property, plus the address and latitude
		// sent with it.
		JSONObject blog = JSON.parseObject(post(Constants.BLOG_DETAIL, vo));
		assertEquals(1, blog.getJSONArray("pics").size());
		assertTrue(blog.getJSONArray("pics").getString(0).startsWith(System.getProperty("pet.img.server")));
		assertEquals("苏州市人民路", blog.getString("address"));
		assertEquals(31.299, blog.getDoubleValue("gpsLatitude"), 0.0001);
	}

	@Test
	public void aBlogThatFailsStaysOnHomeAndIsSentAgain() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		registerAndLogIn("13902000043");
		addPet("豆豆", 202);
		final MainActivity main = startMain();
		// the photo is gone before it is uploaded: the upload fails
		assertTrue(publishWithPhoto(main, "差点没发出去").delete());
		final ListView home = list(main.getNewFragment().getView(), R.id.list);
		ServiceController<PublishService> service = startUploadService();
		try {
			// Failure shows as the top row's blog_repub button turning visible, while the row
			// keeps blog id 0.
			waitWithClock(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return row(home, 0).findViewById(R.id.blog_repub).getVisibility() == View.VISIBLE;
				}
			});
			assertEquals(0, main.getNewFragment().getList().get(0).getBlogId());

			// 重发: sent again without the missing photo
			row(home, 0).findViewById(R.id.blog_repub).performClick();
			assertEquals("正在重发...", ShadowToast.getTextOfLatestToast());
			waitForPublished(main);
		} finally {
			service.destroy();
		}
		// Resent without the photo: the breed tag for 202 is still appended, the picture area is
		// gone and the resend button is hidden again.
		assertEquals("差点没发出去#拉布拉多#", text(row(home, 0), R.id.blog_content));
		assertEquals(View.GONE, row(home, 0).findViewById(R.id.img_lay).getVisibility());
		assertEquals(View.GONE, row(home, 0).findViewById(R.id.blog_repub).getVisibility());
	}

	@Test
	public void publishingChecksLoginThenPetThenContent() throws Exception {
		// The first gate: with no one logged in, the publish button starts LoginActivity instead
		// of checking anything else.
		startMain();
		ActivityController<PublishActivity> screen = Robolectric.buildActivity(PublishActivity.class).setup();
		screen.get().findViewById(R.id.teambuy_share).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
		screen.destroy();

		registerAndLogIn("13902000042");
		screen = Robolectric.buildActivity(PublishActivity.class).setup();
		screen.get().findViewById(R.id.teambuy_share).performClick();
		// Logged in but with no pet: a toast, then AddPetActivity is started for a result with
		// type "add".
		assertEquals("请添加宠物", ShadowToast.getTextOfLatestToast());
		Intent addPet = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
		assertEquals(AddPetActivity.class.getName(), addPet.getComponent().getClassName());
		assertEquals("add", addPet.getStringExtra("type"));
		screen.destroy();

		addPet("豆豆", 202);
		screen = Robolectric.buildActivity(PublishActivity.class).setup();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Util.getUser().getDatas() != null && !Util.getUser().getDatas().isEmpty();
			}
		});
		PublishActivity publish = screen.get();
		publish.findViewById(R.id.teambuy_share).performClick();
		assertEquals("请输入发布内容", ShadowToast.getTextOfLatestToast());
		// 141 characters is one over the 140 limit named in the toast; the screen must stay open.
		char[] tooLong = new char[141];
		Arrays.fill(tooLong, '汪');
		((EditText) publish.findViewById(R.id.publish_content)).setText(new String(tooLong));
		publish.findViewById(R.id.teambuy_share).performClick();
		assertEquals("不能超过140个字", ShadowToast.getTextOfLatestToast());
		assertFalse(publish.isFinishing());
		screen.destroy();
	}
}
