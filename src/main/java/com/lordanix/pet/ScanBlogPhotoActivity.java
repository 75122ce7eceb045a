/*
 * Shows a post's images full-screen in a swipeable pager and lets the user mark images for
 * removal. onCreate reads the URL list, start index, post and position from the intent, builds the
 * pager, and keeps a CheckBox and "n/total" counter in step with the current page. Unchecking an
 * image adds its URL to mUrlDelList, and leaving the screen returns that list with RESULT_OK.
 * like_btn downloads the current web image to external storage. comment_btn opens the comment
 * screen. Like and unlike replies arrive in onSuccess, which update the post's like count and the
 * button background.
 */
package com.lordanix.pet;

import com.lordanix.pet.util.Constants;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.model.BlogModel;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.InputLikeVo;
import com.lordanix.pet.model.OutputBaseVo;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.LogUtil;
import com.lordanix.pet.util.Util;
import com.lordanix.pet.widget.GifViewManager;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import uk.co.senab.photoview.PhotoView;

/**
 * 大图展示
 * 
 */
public class ScanBlogPhotoActivity extends BaseActivity implements View.OnClickListener, HttpTaskListener {
	/**
	 * Guards the like and unlike requests so only one runs at a time; onSuccess clears it.
	 */
	private boolean isLoading;
	private static final int BLOG_UNLIKE = 11;
	private static final int BLOG_LIKE = 12;

	/**
	 * Evaluated once when the activity is created, under the external storage root; downloads from
	 * saveImageToLocal go here.
	 */
	private final String SAVE_PATH = Environment.getExternalStorageDirectory() + "/pet/chong5/";

	private ViewPager mViewPager;
	private CheckBox check;
	private TextView num;
	private TextView comment_btn;
	private TextView like_btn;

	private BlogModel blog;

	private FinalBitmap mFb;
	/** 图片集合 */
	private ArrayList<String> mUrlList;
	/** 删除的图片 */
	private ArrayList<String> mUrlDelList;

	/** 当前图片下标 */
	private int mCurrentIndex;

	private SamplePagerAdapter mAdapter;
	/**
	 * Taken from the "position" extra and only forwarded as "index" to the comment screen; it is
	 * separate from mCurrentIndex.
	 */
	private int position;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_blog_photo);
		comment_btn = (TextView) findViewById(R.id.comment_btn);
		like_btn = (TextView) findViewById(R.id.like_btn);

		mFb = FinalBitmap.create(this);
		mUrlList = new ArrayList<String>();
		mUrlDelList = new ArrayList<String>();
		Intent intent = getIntent();
		mCurrentIndex = intent.getIntExtra("index", 0);
		position = intent.getIntExtra("position", 0);
		blog = (BlogModel) intent.getSerializableExtra("blog");
		mUrlList = (ArrayList<String>) getIntent().getSerializableExtra("list");
		like_btn.setOnClickListener(this);
		comment_btn.setOnClickListener(this);
		check = (CheckBox) findViewById(R.id.check);
		// Set to checked before the listener is attached, so this call does not touch mUrlDelList.
		check.setChecked(true);
		num = (TextView) findViewById(R.id.num);
		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		findViewById(R.id.bt_done).setOnClickListener(this);
		mAdapter = new SamplePagerAdapter();
		mViewPager.setAdapter(mAdapter);
		if (blog != null) {
			comment_btn.setText(blog.getCommentCount() + "");
		}
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {
				// mCurrentIndex must be updated before setChecked, because the checkbox listener
				// reads it to decide which URL to add or remove.
				mCurrentIndex = index;
				check.setChecked(!mUrlDelList.contains(mUrlList.get(mCurrentIndex)));
				// Page numbers start at 1: index 2 of 5 images shows "3/5".
				num.setText(new StringBuilder(String.valueOf(mCurrentIndex + 1)).append("/").append(mUrlList.size())
						.toString());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Re-checking removes the URL, and unchecking adds it only if absent, so the list
				// never holds duplicates. setChecked from onPageSelected also triggers this and
				// only restores the same state.
				if (isChecked) { // 选中的图片删除集合中删除
					mUrlDelList.remove(mUrlList.get(mCurrentIndex));
				} else if (!mUrlDelList.contains(mUrlList.get(mCurrentIndex))) { // 未选择
					mUrlDelList.add(mUrlList.get(mCurrentIndex));
				}
			}
		});
		// Jumps to the start index before the counter is set; the counter line below covers index
		// 0, where no page change is reported.
		mViewPager.setCurrentItem(mCurrentIndex);
		num.setText(new StringBuilder(String.valueOf(mCurrentIndex + 1)).append("/").append(mUrlList.size()).toString());
	}

	class SamplePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mUrlList != null ? mUrlList.size() : 0;
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			View view;
			// Names ending in ".gif" are played by GifViewManager in a centered LinearLayout;
			// others go to a zoomable PhotoView.
			if (mUrlList.get(position).endsWith(".gif")) {
				LinearLayout linear = new LinearLayout(container.getContext());
				view = linear;
				linear.setGravity(Gravity.CENTER);
				GifViewManager gifview = new GifViewManager(container.getContext(), linear);
				gifview.setResource(mUrlList.get(position));
				// -1 is MATCH_PARENT for width and height, so each page fills the pager.
				container.addView(view, -1, -1);
			} else {
				PhotoView photoView = new PhotoView(ScanBlogPhotoActivity.this);
				// Web URLs load through FinalBitmap with a default placeholder; other names are
				// treated as drawable resource names.
				if (mUrlList.get(position).startsWith("http")) {
					mFb.display(photoView, mUrlList.get(position), R.drawable.dog_big_default);
				} else {
					photoView.setImageResource(Util.getImgIdByImgName(ScanBlogPhotoActivity.this, mUrlList
							.get(position)));
				}
				container.addView(photoView, -1, -1);
				view = photoView;
			}

			return view;

		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so identity comparison is
			// enough.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	private byte[] imageToByteArray(String imgPath) {
		try {

			BufferedInputStream is;
			is = new BufferedInputStream(new FileInputStream(imgPath));
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] by = new byte[1024];
			int len = -1;
			while ((len = is.read(by)) != -1)
				bos.write(by, 0, len);
			is.close();
			return bos.toByteArray();
		} catch (IOException e) {
			try {
				e.printStackTrace();
			} finally {
				return null;
			}
		}
	}

	/** 请求点赞 */
	private HttpTask task;
	private HttpTask taskUnLike;

	private void requestLike(final int position) {
		if (!isLoading) {
			InputLikeVo input = new InputLikeVo();
			input.setBlogId(blog.getBlogId());
			if (task != null) {
				task.cancel(true);
			}
			isLoading = true;
			task = new HttpTask(this, BLOG_LIKE, this);
			task.execute(Constants.BLOG_LIKE, input.toString());
		}
	}

	/** 请求取消点赞 */
	private void requestUnLike(final int position) {
		if (!isLoading) {
			InputLikeVo input = new InputLikeVo();
			input.setBlogId(blog.getBlogId());
			if (taskUnLike != null) {
				taskUnLike.cancel(true);
			}
			isLoading = true;
			taskUnLike = new HttpTask(this, BLOG_UNLIKE, this);
			taskUnLike.execute(Constants.BLOG_UNLIKE, input.toString());
		}
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putStringArrayListExtra("list", mUrlDelList);
		setResult(Activity.RESULT_OK, intent);
		this.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			Intent intent = new Intent();
			intent.putStringArrayListExtra("list", mUrlDelList);
			setResult(Activity.RESULT_OK, intent);
			this.finish();
			break;
		case R.id.bt_done:
			onBackPressed();
			break;
		case R.id.like_btn:
			// Despite its id, this button saves the current image locally rather than sending a
			// like request.
			saveImageToLocal(mUrlList.get(mCurrentIndex));
			break;
		case R.id.comment_btn:

			Intent intent1 = new Intent(this, PublishCommentActivity.class);
			intent1.putExtra("index", position);
			intent1.putExtra("blogId", blog.getBlogId());
			// Request code 115 is used to start the comment screen for a result, along with the
			// post's list position and blog id.
			this.startActivityForResult(intent1, 115);

			break;
		}
	}

	private void saveImageToLocal(final String url) {
		// Only web images are downloaded; empty strings and drawable resource names are skipped.
		if (Util.isEmpty(url) || !url.startsWith("http")) {
			return;
		}
		File dir = new File(SAVE_PATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		FinalHttp fh = new FinalHttp();
		// The substring keeps the leading slash: a URL whose last segment is b.jpg gives "/b.jpg",
		// which is appended after SAVE_PATH.
		String filename = url.substring(url.lastIndexOf("/"));
		fh.download(url, SAVE_PATH + filename, new AjaxCallBack<File>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				showToast("图片下载失败");
			}

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

			@Override
			public void onSuccess(File file) {
				super.onSuccess(file);
				showToast("图片成功保存到" + SAVE_PATH);
				// 通知图库更新
				Intent scannerIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
				Uri uri = Uri.fromFile(file);
				scannerIntent.setData(uri);
				sendBroadcast(scannerIntent);
			}
		});
	}

	@Override
	public void onSuccess(int id, String result) {
		isLoading = false;
		// The reply is parsed once before the switch, since both branches read its flag and
		// message.
		OutputBaseVo vo = JSON.parseObject(result, OutputBaseVo.class);
		switch (id) {
		case BLOG_UNLIKE:
			if (ErrorCode.SUCCESS.getCode().equals(vo.getFlag())) {
				LogUtil.e("ScanBlogPhotoActivity BLOG_UNFAV onSuccess ", result);

				// The local count and liked flag change only after the server reports success, by
				// one in each direction, and the background switches to match.
				blog.setLikeCount(blog.getLikeCount() - 1);
				like_btn.setBackgroundResource(R.drawable.scan_unlike_bg);
				blog.setLiked(false);
				this.showShortToast(vo.getMsg());
			} else {
				showShortToast(vo.getMsg());
			}
			break;
		case BLOG_LIKE:
			if (ErrorCode.SUCCESS.getCode().equals(vo.getFlag())) {
				LogUtil.e("ScanBlogPhotoActivity BLOG_FAV onSuccess ", result);

				blog.setLikeCount(blog.getLikeCount() + 1);
				like_btn.setBackgroundResource(R.drawable.scan_like_bg);
				blog.setLiked(true);
				this.showShortToast(vo.getMsg());
			} else {
				showShortToast(vo.getMsg());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onException(int id) {
		switch (id) {
		// Like and unlike failures share one short network-error toast.
		case BLOG_LIKE:
		case BLOG_UNLIKE:
			showShortToast("网络异常");
			break;
		}
	}

}
