package com.lordanix.pet.blog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.AppTestCase;
import com.lordanix.pet.BlogDetailActivity;
import com.lordanix.pet.LoginActivity;
import com.lordanix.pet.R;
import com.lordanix.pet.MainActivity;
import com.lordanix.pet.SplashActivity;
import com.lordanix.pet.model.InputBlogVo;
import com.lordanix.pet.model.InputBlogsByUserVo;
import com.lordanix.pet.model.InputFollowVo;
import com.lordanix.pet.model.InputModifyUserVo;
import com.lordanix.pet.model.InputPetVo;
import com.lordanix.pet.util.CityDbAdapter;
import com.lordanix.pet.util.Constants;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.Util;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** What the blog job tests share: starting the app, posting a blog as the logged-in user, reading list rows. */
abstract class BlogTestCase extends AppTestCase {

	/** Publishes a blog as the logged-in user where the location stand-in puts the phone (Suzhou); returns its id. */
	static long publish(String content, String... pics) throws Exception {
		return publishAt(31.299, 120.585, content, pics);
	}

	/** Publishes a blog as the logged-in user at this place and returns its id. */
	static long publishAt(double lat, double lng, String content, String... pics) throws Exception {
		InputBlogVo blog = new InputBlogVo();
		blog.setContent(content);
		blog.setAreaCode("320508");
		blog.setGpsLatitude(lat);
		blog.setGpsLongitude(lng);
		blog.setPics(Arrays.asList(pics));
		post(Constants.PUBLISH_BLOG, blog);
		InputBlogsByUserVo mine = new InputBlogsByUserVo();
		mine.setBegin(1);
		mine.setCount(1);
		return JSON.parseObject(post(Constants.GETBOLGSBYUSER, mine)).getJSONArray("datas").getJSONObject(0)
				.getLongValue("blogId");
	}

	/** The list inside the PullToRefreshListView with this id. */
	static ListView list(View root, int id) {
		return ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
	}

	/** Number of rows below the list's headers. */
	static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The view of row i (below the headers), as the adapter builds it. */
	static View row(ListView list, int i) {
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** What the widget does when the user pulls the list up past its end and lets go. */
	static void pullUp(PullToRefreshListView view) throws Exception {
		refreshListener(view).onPullUpToRefresh(view);
	}

	/** Taps row i of the home list and opens the BlogDetailActivity it starts; waits for the blog to load. */
	static BlogDetailActivity openFromHome(MainActivity main, int i) throws Exception {
		ListView home = list(main.getNewFragment().getView(), R.id.list);
		waitForRows(home, i + 1);
		int position = home.getHeaderViewsCount() + i;
		home.performItemClick(row(home, i), position, home.getItemIdAtPosition(position));
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(BlogDetailActivity.class.getName(), intent.getComponent().getClassName());
		final BlogDetailActivity detail = Robolectric.buildActivity(BlogDetailActivity.class, intent).setup().get();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(detail, R.id.comment_count).startsWith("评论");
			}
		});
		return detail;
	}

	/** Opens the detail screen's "more" menu and taps the entry with this name. */
	static void menu(BlogDetailActivity detail, String name) {
		detail.findViewById(R.id.teambuy_share).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView entries = (ListView) pop.getContentView().findViewById(R.id.order_select_list);
		for (int i = 0; i < entries.getAdapter().getCount(); i++) {
			if (name.equals(text(entries.getAdapter().getView(i, null, entries), R.id.name))) {
				entries.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no menu entry " + name);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Like waitFor, but the app's clock moves on with the wall clock, so messages it posts with a delay run too. */
	static void waitWithClock(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		}
	}

	/** Taps the entry with this title in the menu dialog now showing (MyMenuDialog). */
	static void chooseInMenu(String title) {
		Dialog menu = ShadowDialog.getLatestDialog();
		ListView entries = (ListView) menu.findViewById(R.id.listview);
		for (int i = 0; i < entries.getAdapter().getCount(); i++) {
			if (title.equals(text(entries.getAdapter().getView(i, null, entries), R.id.tv_title))) {
				entries.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no menu entry " + title);
	}

	/** Adds a pet to the logged-in user (PublishActivity wants one). */
	static void addPet(String name, int breedId) throws Exception {
		InputPetVo pet = new InputPetVo();
		pet.setNickName(name);
		pet.setBreedId(breedId);
		pet.setSex(1);
		post(Constants.ADD_PET, pet);
	}

	/** Registers and logs in a user with this nickname; returns the user id. */
	static long userNamed(String phone, String nickName) throws Exception {
		registerAndLogIn(phone);
		InputModifyUserVo vo = new InputModifyUserVo();
		vo.setNickName(nickName);
		post(Constants.URI_USER_MODIFY, vo);
		return Util.getUser().getUserId();
	}

	/** The logged-in user follows this user. */
	static void follow(long userId) throws Exception {
		InputFollowVo vo = new InputFollowVo();
		vo.setTargetUserId(userId);
		post(Constants.FOLLOW, vo);
	}

	/** Writes a small JPEG into the app's cache folder and returns the file. */
	static File jpeg(String name) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

	/** Uploads the picture the way PublishService does (multipart, through HttpTask) and returns its address. */
	static String upload(File picture) throws Exception {
		Answer answer = new Answer();
		new HttpTask(RuntimeEnvironment.getApplication(), 0, answer, picture.getPath())
				.execute(Constants.PUBLISH_PIC, picture.getPath());
		return JSON.parseObject(answer.await()).getJSONArray("imagePath").getString(0);
	}

	/** Waits until the list has at least n rows. */
	static void waitForRows(final ListView list, final int n) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null && rows(list) >= n;
			}
		});
	}
}
