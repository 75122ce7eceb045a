/*
 * Full-screen pager over the paths from the list extra, opening at the index extra. The delete
 * button removes the current path from a local copy and adds it to deleted. The result is set
 * again on each delete, so it always holds every deletion, even if the user then leaves with back.
 * getItemPosition returns POSITION_NONE, so notifyDataSetChanged rebuilds every page from the
 * updated paths.
 */
package com.lordanix.pet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.lordanix.pet.util.Bimp;
import com.lordanix.pet.util.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 已选图片的全屏浏览，可删除。extra：list 图片路径，index 起始位置。
 * 删除过图片时返回 RESULT_OK，extra list 为被删除的路径（调用方从 Bimp.drr 中去掉它们）。
 */
public class PhotoViewPagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	private static final String LOG_TAG = "PhotoViewPagerActivity";

	private List<String> paths;
	/**
	 * Grows with each delete and is returned whole as the list extra.
	 */
	private ArrayList<String> deleted = new ArrayList<String>();
	private ViewPager mViewPager;
	private PagerAdapter adapter;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scanphotoview_pager);
		setBackBtnListener();
		findViewById(R.id.del).setOnClickListener(this);
		// A new list is built so that removing pages never changes the list object taken from the
		// intent.
		paths = new ArrayList<String>((List<String>) getIntent().getSerializableExtra("list"));
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		adapter = new PagerAdapter() {

			@Override
			public int getCount() {
				return paths.size();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				PhotoView photoView = new PhotoView(PhotoViewPagerActivity.this);
				try {
					// If decoding fails, the exception is logged and an empty PhotoView is still
					// added as the page.
					photoView.setImageBitmap(Bimp.revitionImageSize(paths.get(position)));
				} catch (IOException e) {
					LogUtil.w(LOG_TAG, e);
				}
				// -1 is MATCH_PARENT, so each page fills the pager in both directions.
				container.addView(photoView, -1, -1);
				return photoView;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public int getItemPosition(Object object) {
				// 删除后重建所有页
				return POSITION_NONE;
			}
		};
		mViewPager.setAdapter(adapter);
		mViewPager.addOnPageChangeListener(this);
		// Set before showTitle so the first title reflects the starting page.
		mViewPager.setCurrentItem(getIntent().getIntExtra("index", 0));
		showTitle();
	}

	private void showTitle() {
		setHeadTitle((mViewPager.getCurrentItem() + 1) + "/" + paths.size());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.del) {
			// Example: paths [a, b, c] on page index 1 removes b, leaving [a, c] and deleted [b].
			// The rebuilt pager shows c at index 1 with the title 2/2.
			deleted.add(paths.remove(mViewPager.getCurrentItem()));
			Intent data = new Intent();
			data.putStringArrayListExtra("list", deleted);
			setResult(RESULT_OK, data);
			// Deleting the last image closes the screen with the result already set.
			if (paths.isEmpty()) {
				finish();
			} else {
				adapter.notifyDataSetChanged();
				showTitle();
			}
			return;
		}
		super.onClick(v);
	}

	@Override
	public void onPageSelected(int position) {
		showTitle();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
