/*
 * Builds the screen for reviewing an order's goods. It reads the order from the launching intent,
 * shows one tappable row per item, and keeps a grid of attached photos that ends in an add tile.
 * New photos come from the camera (request 200) or from the chooser and viewer screens (request
 * 100). Their paths go into the static list Bimp.drr, and GridAdapter.loading decodes them on a
 * worker thread into Bimp.bmp, with Bimp.max counting how many are decoded. The worker posts
 * message 1 to the handler, which resizes and refreshes the grid on the UI thread; onDestroy
 * resets the shared Bimp state.
 */
package com.lordanix.pet;

import com.lordanix.pet.util.Constants;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lordanix.pet.model.GoodInOrder;
import com.lordanix.pet.model.OutputOrderListVo;
import com.lordanix.pet.util.Bimp;
import com.lordanix.pet.util.FileUtils;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.LogUtil;
import com.lordanix.pet.util.Util;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class CommentGoodsActivity extends BaseActivity implements
		HttpTaskListener, RatingBar.OnRatingBarChangeListener ,AdapterView.OnItemClickListener {

	private static final String LOG_TAG = "CommentGoodsActivity";

	/**
	 * Id given to the submission HttpTask; onSuccess and onException switch on it to tell which
	 * request finished.
	 */
	private static final int TASK_SUBMIT_EVALUATION = 101;
	/**
	 * Taken from the "typeTab" intent extra: 0 hides the shop address and uses the plain rating
	 * label, and any other value shows the address with the merchant-rating label.
	 */
	private int typeTab;
	private OutputOrderListVo oolv;
	private LinearLayout shopAddressLl;
	private LinearLayout goodsInfo;
	private List<GoodInOrder> goodInOrders;
	private TextView shopAddressTv;
	private TextView scoreTv;
	private RatingBar scoreRb;
	private EditText contentEt;

	private HttpTask submitEvaluationTask;
	private GridView gridView;
	private GridAdapter adapter;
	/**
	 * Only one decode worker is wanted at a time, so loading() interrupts the previous thread
	 * before storing and starting a new one.
	 */
	private Thread loadImgThread;
	
	 /**
	  * Absolute path the camera is told to write to. It is saved in onSaveInstanceState and
	  * restored in onCreate so that result 200 can still find it if the activity is recreated
	  * while the camera runs.
	  */
	 private String theLarge;
	 
	private FinalBitmap fb;

	/**
	 * Created on the main thread, so its messages run there. Message what 1 is posted by the
	 * decode worker and the delete buttons so that grid sizing and notifyDataSetChanged happen on
	 * the UI thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				setGridViewHight();
				adapter.notifyDataSetChanged();
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		if (bundle != null) {
			theLarge = bundle.getString("theLarge");
		}
		initUI();
		setDate();
	}

	private void initUI() {
		setContentView(R.layout.activity_comment_goods);
		shopAddressLl = (LinearLayout) findViewById(R.id.ll_shop_address);
		goodsInfo = (LinearLayout) findViewById(R.id.goods_info);
		shopAddressTv = (TextView) findViewById(R.id.tv_shop_address);
		scoreTv = (TextView) findViewById(R.id.tv_score);
		scoreRb = (RatingBar) findViewById(R.id.rb_score);
		contentEt = (EditText) findViewById(R.id.content);
		gridView = (GridView)findViewById(R.id.gridview);
		findViewById(R.id.submit).setOnClickListener(this);
		fb= FinalBitmap.create(this);
	}

	private void setDate() {
		typeTab = getIntent().getIntExtra("typeTab", 0);
		oolv = (OutputOrderListVo) getIntent().getSerializableExtra(
				"OutputOrderListVo");
		// Without the order extra the screen closes and the rest of setup, including the adapter,
		// is skipped.
		if (oolv == null) {
			this.finish();
		} else {
			if (typeTab == 0) {
				shopAddressLl.setVisibility(View.GONE);
				scoreTv.setText("评价：");
			} else {
				shopAddressLl.setVisibility(View.VISIBLE);
				scoreTv.setText("给商户评分：");
			}
			showGoodsInfo();
			scoreRb.setOnRatingBarChangeListener(this);
			gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			adapter = new GridAdapter();
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(this);
		}
	}
	
	private void setGridViewHight(){
		int size = adapter.getCount();
		// Rows are size/4 rounded up, and the height is rows*70 plus (rows-1)*5 dip. For example,
		// 5 cells give 2 rows and 2*70+1*5 = 145 dip, converted to pixels by Util.dip2px. getCount
		// is at least 1, so the gap count never goes negative.
		int num = size / 4;
		if (size % 4 != 0) {
			num++;
		}
		Float hight = (float) (num * 70 +  (num - 1) * 5);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, Util.dip2px(this,hight));
		gridView.setLayoutParams(lp);
		
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent to this running activity triggers a reload of the photos from Bimp.drr.
		adapter.loading();
	}
	
	@SuppressLint("SimpleDateFormat")
	private void startActionCamera() {
		// savePath stays empty when external storage is not mounted, and the Util.isEmpty check
		// below turns that into a toast instead of a camera launch.
		String savePath = "";
		// 判断是否挂载了SD卡
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			savePath = Environment.getExternalStorageDirectory()
					+ "/DCIM/Camera/";
			File savedir = new File(savePath);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		}
		if (Util.isEmpty(savePath)) {
			Toast.makeText(this, "无法保存照片，请检查SD卡是否挂载", Toast.LENGTH_SHORT)
					.show();
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			String timeStamp = sdf.format(new Date());
			String fileName =  "pet_" + timeStamp + ".jpg";// 照片命名
			File out = new File(savePath, fileName);
			Uri uri = Uri.fromFile(out);
			// Recorded before launching, because the camera result carries no path and case 200
			// appends this one.
			theLarge = savePath + fileName;// 该照片的绝对路径

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intent, 200);

		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("theLarge", theLarge);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled, so a cancelled camera or chooser leaves both lists unchanged.
		if(resultCode==RESULT_OK){
			switch (requestCode) {
				case 200:
					// The worker decodes from index Bimp.max, so only the newly appended path is
					// decoded.
					Bimp.drr.add(theLarge);
					adapter.loading();
					break;
					
				case 100:
					LogUtil.e(LOG_TAG, "adapter.loading");
					// Resets the decoded bitmaps and the counter so the worker re-decodes every
					// remaining path from index 0. Paths in the returned "list" extra are first
					// removed from Bimp.drr.
					Bimp.max = 0;
					Bimp.bmp.clear();
					ArrayList<String> list = null;
					if (data!=null) {
						list = data.getStringArrayListExtra("list");
					}
					if (list != null) Bimp.drr.removeAll(list);
					adapter.loading();
					break;
					
				default:
					break;
			}
			
		}
	}
	
	/**
	 * 读取照片exif信息中的旋转角度<br>
	 * @param path 照片路径
	 * @return角度
	 */
	public static int readPictureDegree(String path) {
		// Maps the EXIF orientation to 90, 180 or 270. Any other orientation value, or an
		// IOException while reading, leaves 0.
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	private void showGoodsInfo() {
		// Rows are rebuilt from scratch. A null or empty goods list leaves the container empty,
		// and null entries are skipped.
		goodsInfo.removeAllViews();
		goodInOrders = oolv.getGoodInfos();
		if (goodInOrders == null) {
			return;
		}
		int size = goodInOrders.size();
		if (size == 0) {
			return;
		}
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < size; i++) {
			View view = inflater.inflate(R.layout.order_goods_item, null);
			ImageView imgIv = (ImageView) view.findViewById(R.id.img);
			TextView nameTv = (TextView) view.findViewById(R.id.name);
			TextView priceTv = (TextView) view.findViewById(R.id.price);

			GoodInOrder goodInOrder = goodInOrders.get(i);
			if (goodInOrder != null) {
				fb.display(imgIv, goodInOrder.getGoodsImage(),R.drawable.item_default_image);
				nameTv.setText(goodInOrder.getGoodsName());
				priceTv.setText(goodInOrder.getPrice());
				// The row carries its item as tag so that onClick can read the goods id.
				view.setTag(goodInOrder);
				view.setOnClickListener(this);
				goodsInfo.addView(view);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Matches views whose id is View.NO_ID (-1). A GoodInOrder tag is required before
		// GoodDetailActivity opens with that goods id.
		case -1:
			GoodInOrder goodInOrder = (GoodInOrder) v.getTag();
			if (goodInOrder != null) {
				String goodId = goodInOrder.getGoodsId();
				Intent intent = new Intent(this, GoodDetailActivity.class);
				intent.putExtra("goodId", goodId);
				startActivity(intent);
			}
			break;
		case R.id.submit:
			showToast("目前还没接口");
		default:
			super.onClick(v);
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// The Bimp lists are static and outlive this screen, so they are emptied here along with
		// the directory cleared by FileUtils.deleteDir.
		if(Bimp.bmp != null){
			Bimp.bmp.clear();
			Bimp.drr.clear();
			Bimp.max = 0;
		}
		FileUtils.deleteDir();
		super.onDestroy();
	}

	// 提交评价
	private void submitEvaluation() {
		// An earlier submission task is cancelled before a new one is created, so only the latest
		// one is left running.
		if (submitEvaluationTask != null) {
			submitEvaluationTask.cancel(true);
		}
		submitEvaluationTask = new HttpTask(this, TASK_SUBMIT_EVALUATION, this);
		submitEvaluationTask
				.execute(Constants.SUBMIT_EVALUATION, "");

	}

	@Override
	public void onSuccess(int id, String result) {
		switch (id) {
		case TASK_SUBMIT_EVALUATION:

			break;

		default:
			break;
		}

	}

	@Override
	public void onException(int id) {
		switch (id) {
		case TASK_SUBMIT_EVALUATION:
			// When the device is offline it shows the connection message; otherwise it shows the
			// generic submit-failed toast.
			boolean isNetwork = Util.isNetworkAvailable(this);
			if (!isNetwork) {
				showShortToast(R.string.connect_server_failed);
				return;
			}
			showShortToast("提交评价失败");
			break;

		default:
			break;
		}

	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		LogUtil.e(LOG_TAG, "rating == " + String.valueOf(rating));
		LogUtil.e(LOG_TAG, "fromUser == " + String.valueOf(fromUser));
	}

	public class GridAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// One cell more than the decoded bitmaps, because the last cell is the add tile. With
			// 3 bitmaps there are 4 cells, and position 3 is the tile.
			return (Bimp.bmp.size() + 1);
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(CommentGoodsActivity.this).inflate(
						R.layout.item_published_grida, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				holder.del = (ImageView) convertView.findViewById(R.id.del);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.image.setVisibility(View.VISIBLE);

			// The cell just past the bitmaps is the add tile. At position 9, meaning nine photos
			// are already shown, the tile is hidden.
			if (position == Bimp.bmp.size()) {
				holder.del.setVisibility(View.GONE);
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.add_pic_icon));
				if (position == 9) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.del.setVisibility(View.VISIBLE);
				holder.image.setImageBitmap(Bimp.bmp.get(position));
			}
			// The listener is reattached on every bind because it captures this call's position.
			// It removes that index from both lists and lowers Bimp.max under the Bimp.class lock,
			// which the worker also takes, and then posts a refresh.
			holder.del.setOnClickListener(new View.OnClickListener() {
 
				@Override
				public void onClick(View v) {
					synchronized (Bimp.class) {
						Bimp.bmp.remove(position);
						Bimp.drr.remove(position);
						Bimp.max--;
					}
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				}
			});

			return convertView;
		}
		
		public void loading() {
			if (loadImgThread != null){
				loadImgThread.interrupt();
			}
			loadImgThread = new Thread(
					new Runnable() {
						@Override
						public void run() {
							// Each pass decodes Bimp.drr at index Bimp.max. When max equals the
							// list size, it posts a final refresh and exits.
							while (!Thread.currentThread().isInterrupted()) {
								if (Bimp.max == Bimp.drr.size()) {
									Message message = new Message();
									message.what = 1;
									handler.sendMessage(message);
									break;
								} else {
									try {
										String path = Bimp.drr.get(Bimp.max);
										 readPictureDegree(path);
										Bitmap bm = Bimp
												.revitionImageSize(path);
										// A run interrupted during decoding drops its bitmap, so
										// it never lands in Bimp.bmp next to the newer worker's
										// results.
										if (Thread.currentThread().isInterrupted()) {
											break;
										}
										synchronized (Bimp.class) {
											Bimp.bmp.add(bm);
											Bimp.max += 1;
										}
										// The bare file name between the last '/' and the last
										// '.', so "/DCIM/Camera/pet_x.jpg" gives "pet_x", which
										// becomes the name passed to FileUtils.saveBitmap.
										String newStr = path.substring(
												path.lastIndexOf("/") + 1,
												path.lastIndexOf("."));
										FileUtils.saveBitmap(bm, "" + newStr);

										Message message = new Message();
										message.what = 1;
										handler.sendMessage(message);
									} catch (IOException e) {
										// The failing path is removed without advancing max, so
										// the next pass tries the path that moved into the same
										// index.
										e.printStackTrace();
										synchronized (Bimp.class) {
											Bimp.drr.remove(Bimp.max);
										}
									}
								}
							}
						}
					});
			loadImgThread.start();
		}
	}

	public class ViewHolder {
		public ImageView image;
		public ImageView del;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A tap on the add tile opens the chooser, and any other cell opens the pager at that
		// index with all paths. Both use request 100, so returning resets and reloads the grid.
		if (position == Bimp.bmp.size()) {
			Intent chooseIntent = new Intent(this, ChooseImageGridActivity.class);
			startActivityForResult(chooseIntent, 100);
		}
		else {
			Intent intent = new Intent(this, PhotoViewPagerActivity.class);
			intent.putExtra("index", position);
			intent.putExtra("list", (Serializable) Bimp.drr);
			startActivityForResult(intent, 100);
			
		}
	}
}
