/*
 * Lets the user tick up to nine images from MediaStore, starting from the paths already in
 * Bimp.drr. loadImages builds allItems newest first, a list per bucket in bucketItems, and the
 * buckets list, whose entry 0 is the all-images entry. shownItems points at one of those lists and
 * is what the grid displays. A grid tap flips ImageItem.isSelected and updates the selected path
 * list in step. finishSelect then reconciles selected with Bimp.drr before the screen closes.
 */
package com.lordanix.pet;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordanix.pet.model.ImageBucket;
import com.lordanix.pet.model.ImageItem;
import com.lordanix.pet.util.Bimp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从相册选图，连同已选的（Bimp.drr）最多9张。完成时把新选的路径加到 Bimp.drr 末尾，
 * 返回 RESULT_OK，extra list 为取消勾选的原有路径（调用方从 Bimp.drr 中去掉）。
 * extra from=1（主页“从相册选择”）时不返回结果，而是打开 PublishActivity。
 */
public class ChooseImageGridActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Caps selected.size(), and previously chosen paths count towards it.
	 */
	private static final int MAX_COUNT = 9;
	/** 缩略图解码后的最大边长（像素） */
	private static final int THUMB_SIZE = 200;

	/**
	 * When this is 1, finishSelect applies the removals to Bimp.drr itself and opens
	 * PublishActivity. Any other value returns the removals to the caller as a result instead.
	 */
	private int from;
	/** 全部图片，按相册分组 */
	private List<ImageItem> allItems = new ArrayList<ImageItem>();
	/**
	 * Keyed by bucket display name, so folders sharing a display name merge into one bucket.
	 * Insertion order matches the order of entries in buckets.
	 */
	private Map<String, List<ImageItem>> bucketItems = new LinkedHashMap<String, List<ImageItem>>();
	/**
	 * Entry 0 is the all-images bucket, added before the query runs. The others follow in the
	 * order their first image appears in the cursor.
	 */
	private List<ImageBucket> buckets = new ArrayList<ImageBucket>();
	/** 当前显示的图片 */
	private List<ImageItem> shownItems = allItems;
	/** 已勾选的路径，初始为 Bimp.drr */
	private List<String> selected = new ArrayList<String>(Bimp.drr);

	private GridView gridView;
	private ListView bucketListView;
	private TextView bucketNameTv;
	private TextView finishBtn;
	private ImageAdapter imageAdapter;
	private LayoutInflater inflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_imgs);
		setHeadTitle("相册");
		setBackBtnListener();
		from = getIntent().getIntExtra("from", 0);
		inflater = LayoutInflater.from(this);
		finishBtn = (TextView) findViewById(R.id.text_btn);
		finishBtn.setOnClickListener(this);
		bucketNameTv = (TextView) findViewById(R.id.tv_title);
		bucketNameTv.setOnClickListener(this);
		gridView = (GridView) findViewById(R.id.gridview);
		bucketListView = (ListView) findViewById(R.id.listView);

		loadImages();
		imageAdapter = new ImageAdapter();
		gridView.setAdapter(imageAdapter);
		gridView.setOnItemClickListener(this);
		bucketListView.setAdapter(new BucketAdapter());
		bucketListView.setOnItemClickListener(this);
		// Index 0 exists even when the query finds nothing, because loadImages adds the all-images
		// bucket first.
		bucketNameTv.setText(buckets.get(0).bucketName);
		showCount();
	}

	/** 查询 MediaStore 中的图片，最新的在前；第一个相册为“所有图片” */
	private void loadImages() {
		ImageBucket all = new ImageBucket();
		all.bucketName = "所有图片";
		buckets.add(all);
		String[] columns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null,
				null, MediaStore.Images.Media.DATE_MODIFIED + " desc");
		// A null cursor leaves only the all-images bucket, with count 0 and no cover image.
		if (cursor == null) {
			return;
		}
		try {
			while (cursor.moveToNext()) {
				ImageItem item = new ImageItem();
				item.imageId = cursor.getString(0);
				item.imagePath = cursor.getString(1);
				item.bucketName = cursor.getString(2);
				// Pre-ticks images whose path was already chosen.
				item.isSelected = selected.contains(item.imagePath);
				allItems.add(item);
				List<ImageItem> list = bucketItems.get(item.bucketName);
				if (list == null) {
					list = new ArrayList<ImageItem>();
					bucketItems.put(item.bucketName, list);
					ImageBucket bucket = new ImageBucket();
					bucket.bucketName = item.bucketName;
					// Rows arrive newest first, so the first image seen in a bucket, its newest
					// one, becomes the cover.
					bucket.thumbURL = item.imagePath;
					buckets.add(bucket);
				}
				list.add(item);
			}
		} finally {
			cursor.close();
		}
		for (ImageBucket bucket : buckets) {
			// Counts are filled only after every row has been read. The all-images bucket uses the
			// total and every other bucket uses the size of its own list.
			bucket.count = bucket == all ? allItems.size() : bucketItems.get(bucket.bucketName).size();
		}
		if (!allItems.isEmpty()) {
			all.thumbURL = allItems.get(0).imagePath;
		}
	}

	private void showCount() {
		finishBtn.setText("完成(" + selected.size() + "/" + MAX_COUNT + ")");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The grid and the bucket list share this listener. The parent tells which of them was
		// tapped.
		if (parent == bucketListView) {
			ImageBucket bucket = buckets.get(position);
			// Position 0 is the all-images entry. Any other position maps by name to the list
			// built in loadImages.
			shownItems = position == 0 ? allItems : bucketItems.get(bucket.bucketName);
			bucketNameTv.setText(bucket.bucketName);
			bucketListView.setVisibility(View.GONE);
			imageAdapter.notifyDataSetChanged();
			gridView.setSelection(0);
			return;
		}
		ImageItem item = shownItems.get(position);
		if (item.isSelected) {
			item.isSelected = false;
			selected.remove(item.imagePath);
		} else if (selected.size() >= MAX_COUNT) {
			showToast("最多可选9张图！");
			return;
		} else {
			item.isSelected = true;
			selected.add(item.imagePath);
		}
		imageAdapter.notifyDataSetChanged();
		showCount();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_title:
			// The title toggles the bucket list open and closed. Picking a bucket also hides it.
			bucketListView.setVisibility(bucketListView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			break;
		case R.id.text_btn:
			finishSelect();
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	/**
	 * removed collects paths in Bimp.drr that are no longer selected, and newly selected paths are
	 * appended in tap order. Example: drr [a, b] with selected [b, c] gives removed [a] and drr
	 * [a, b, c]. With from 1, drr then becomes [b, c]. Otherwise the caller receives [a].
	 */
	private void finishSelect() {
		ArrayList<String> removed = new ArrayList<String>();
		for (String path : Bimp.drr) {
			if (!selected.contains(path)) {
				removed.add(path);
			}
		}
		for (String path : selected) {
			if (!Bimp.drr.contains(path)) {
				Bimp.drr.add(path);
			}
		}
		if (from == 1) {
			Bimp.drr.removeAll(removed);
			startActivity(new Intent(this, PublishActivity.class));
		} else {
			Intent data = new Intent();
			data.putStringArrayListExtra("list", removed);
			setResult(RESULT_OK, data);
		}
		finish();
	}

	/** 按2的幂缩小解码，边长不超过 THUMB_SIZE 的两倍；读不了时为 null */
	private static Bitmap decodeThumb(String path) {
		try {
			// Asks for a bound of twice THUMB_SIZE, which is 400 px.
			return Bimp.revitionImageSize(path, THUMB_SIZE * 2);
		} catch (IOException e) {
			return null;
		}
	}

	private class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return shownItems.size();
		}

		@Override
		public Object getItem(int position) {
			return shownItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_image_grid, parent, false);
			}
			ImageItem item = shownItems.get(position);
			((ImageView) convertView.findViewById(R.id.image)).setImageBitmap(decodeThumb(item.imagePath));
			((CheckBox) convertView.findViewById(R.id.check)).setChecked(item.isSelected);
			return convertView;
		}
	}

	private class BucketAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return buckets.size();
		}

		@Override
		public Object getItem(int position) {
			return buckets.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.bucket_item, parent, false);
			}
			ImageBucket bucket = buckets.get(position);
			ImageView image = (ImageView) convertView.findViewById(R.id.image);
			// thumbURL is null only for the all-images bucket when no images were found.
			if (bucket.thumbURL != null) {
				image.setImageBitmap(decodeThumb(bucket.thumbURL));
			} else {
				image.setImageBitmap(null);
			}
			((TextView) convertView.findViewById(R.id.name)).setText(bucket.bucketName);
			((TextView) convertView.findViewById(R.id.count)).setText(bucket.count + "张");
			return convertView;
		}
	}
}
