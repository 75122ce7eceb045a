/*
 * Shows one product's details. onCreate reads the goodId and storeId extras, wires the views and,
 * when a goodId is present, starts an HttpTask whose result arrives in onSuccess. onSuccess parses
 * the JSON into goodDetailResult; only when its flag matches the success code does setGoodDetail
 * fill the texts, build the image pager and load the web description into the WebView. The
 * progress dialog is hidden by onSuccess, onException or the WebView's page-finished callback. The
 * share and buy clicks read goodDetailResult; a CONTINUE_BUY broadcast closes the page, and a
 * successful login repeats the request.
 */
package com.lordanix.pet;

import com.lordanix.pet.util.Constants;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lordanix.pet.model.CartOrder;
import com.lordanix.pet.model.ErrorCode;
import com.lordanix.pet.model.InputGoodsDetailVo;
import com.lordanix.pet.model.OrderGoods;
import com.lordanix.pet.model.OutputGoodsDetailVo;
import com.lordanix.pet.model.Shop;
import com.lordanix.pet.util.HttpTask;
import com.lordanix.pet.util.HttpTaskListener;
import com.lordanix.pet.util.LogUtil;
import com.lordanix.pet.util.ShareTextUtil;
import com.lordanix.pet.util.Util;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.tsz.afinal.FinalBitmap;

import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 商品详情页
 */
public class GoodDetailActivity extends BaseActivity implements
		HttpTaskListener {
	/**
	 * Request id given to HttpTask and matched in onSuccess and onException, so those callbacks
	 * can tell this request's result apart.
	 */
	private static final int GOOD_DETAIL = 100;
	private ViewPager vp;
	private LinearLayout mDotLayout;
	private List<ImageView> dots;// 底部小点的图片
	/**
	 * Index of the highlighted dot; onPageSelected turns this dot back to the plain image before
	 * it highlights the new one.
	 */
	private int oldPosition = 0;// 记录上一次点的位置
	private LinearLayout shareLL, store_ll;
	private ImageView shareImg;
	private ArrayList<String> mImageUrlArray;
	/**
	 * Number of pager pages. setGoodDetail caps it at one, so at most the first image is shown.
	 */
	private int mSize;
	private List<ImageView> imageViews;
	private FinalBitmap mFb;
	private TextView good_name, good_store, sale_count, shop_price, market_price,
			fee_price, phone_num, warm_tips, shop_name, storephone, storename;
	private String mGoodId, mStoreId;
	/**
	 * Last parsed response. It stays null until onSuccess runs, and each new response replaces it.
	 */
	OutputGoodsDetailVo goodDetailResult;
	private String URL;
	private WebView mDetailWebView;
	/**
	 * The running detail request, kept so that requestGoodDetail can cancel the previous one
	 * before it starts another.
	 */
	private HttpTask task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_good_detail);
		setHeadTitle("商品详情");
		mDotLayout = (LinearLayout) findViewById(R.id.v_dot_root);
		dots = new ArrayList<ImageView>();
		imageViews = new ArrayList<ImageView>();
		mImageUrlArray = new ArrayList<String>();
		mFb = FinalBitmap.create(this);
		mGoodId = getIntent().getStringExtra("goodId");
		mStoreId = getIntent().getStringExtra("storeId");
		// 分享按钮
		shareImg = (ImageView) findViewById(R.id.pic_head_right);
		// The share icon is resized to 25 by 23 dp, converted to pixels through Util.dip2px.
		ViewGroup.LayoutParams lp = shareImg.getLayoutParams();
		lp.width = Util.dip2px(this, 25);
		lp.height = Util.dip2px(this, 23);
		shareImg.setLayoutParams(lp);
		shareImg.setBackgroundDrawable(GoodDetailActivity.this.getResources()
				.getDrawable(R.drawable.share_icon));
		shareLL = (LinearLayout) findViewById(R.id.teambuy_share);
		shareLL.setVisibility(View.VISIBLE);

		storename = (TextView) findViewById(R.id.storename);
		storephone = (TextView) findViewById(R.id.storephone);
		store_ll = (LinearLayout) findViewById(R.id.store_ll);
		vp = (ViewPager) findViewById(R.id.vp);
		good_name = (TextView) findViewById(R.id.good_name);
		good_store = (TextView) findViewById(R.id.good_store);
		sale_count = (TextView) findViewById(R.id.sale_count);
		shop_price = (TextView) findViewById(R.id.shop_price);
		market_price = (TextView) findViewById(R.id.market_price);
		fee_price = (TextView) findViewById(R.id.fee_price);
		phone_num = (TextView) findViewById(R.id.phone_num);
		warm_tips = (TextView) findViewById(R.id.warm_tips);
		shop_name = (TextView) findViewById(R.id.shop_name);
		findViewById(R.id.to_buy).setOnClickListener(this);
		findViewById(R.id.btn_return).setOnClickListener(this);
		// Without a goodId no request is sent, so the page stays empty and no progress dialog
		// appears.
		if (!Util.isEmpty(mGoodId)) {
			// 请求商品详情
			showInfoProgressDialog("");
			requestGoodDetail();
		}

		// 注册广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.lordanix.pet.CONTINUE_BUY");
		// Registered here and unregistered in onDestroy; the receiver exists already because field
		// initializers run before onCreate.
		registerReceiver(mBroadcastReceiver, filter);
		initWebView();
	}

	private void initWebView() {
		mDetailWebView = (WebView) findViewById(R.id.detail_content);
		mDetailWebView.getSettings().setSupportZoom(true);
		mDetailWebView.getSettings().setBuiltInZoomControls(true);
		mDetailWebView.getSettings().setLoadWithOverviewMode(true);
		mDetailWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// URLs starting with http (https included) load inside this WebView. Any other
				// scheme is handed to the system as ACTION_VIEW, and if no app can open it the
				// exception is only logged.
				if (url.toLowerCase(Locale.CHINESE).startsWith("http")) {
					view.loadUrl(url);
				} else {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						LogUtil.e("", "", e);
					}
				}
				return true; // 表示当前 WebView 可以处理打开新网页的请求，不用借助系统浏览器
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				hideInfoProgressDialog();
				// 一定要在页面加载完成后将WebSettings的setBlockNetworkImage方法设置为false
				mDetailWebView.getSettings().setBlockNetworkImage(false);
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The WebView becomes visible only once a page starts loading, which is triggered
				// by the loadUrl call in setGoodDetail.
				mDetailWebView.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
			}
		});
	}
	
	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Another screen sends CONTINUE_BUY to close this detail page.
			if ("com.lordanix.pet.CONTINUE_BUY".equals(intent.getAction())) {
				finish();
			}
		}

	};

	// 获取商品详情
	private void requestGoodDetail() {
		InputGoodsDetailVo vo = new InputGoodsDetailVo();
		vo.setGoodId(mGoodId);
		vo.setModule("1");
		vo.setStoreId(mStoreId);
		if (task != null) {
			task.cancel(true); // 取消之前的http任务
		}
		task = new HttpTask(this, GOOD_DETAIL, this);
		// The request body is the string form of the InputGoodsDetailVo holding goodId, storeId
		// and the module value.
		task.execute(Constants.URI_GOOD_DETAIL, vo.toString());
	}

	private void initGoodPics() {
		// 创建图片和指示点
		for (int i = 0; i < mSize; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			imageViews.add(imageView);
			mFb.display(imageView, mImageUrlArray.get(i),
					R.drawable.shop_default_image);
			imageView.setTag(i);
			ImageView dotItem = new ImageView(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			if (i == 0) {
				dotItem.setBackgroundResource(R.drawable.dot_pre);// 默认进入程序是第一个点为选中状态
			} else {
				dotItem.setBackgroundResource(R.drawable.dot);// 其他默认是暗淡的
			}
			// The 5 here is raw pixels, not dp.
			lp.setMargins(5, 0, 0, 0);
			dotItem.setLayoutParams(lp);
			// 多于一张图片时才记录指示点
			if (mSize > 1) {
				dots.add(dotItem);
			}
		}
	}
	
	/**
	 * Serves the prebuilt imageViews to the ViewPager. getCount returns mSize, so imageViews must
	 * already hold at least mSize views when the adapter is set.
	 */
	private class ImageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return mSize;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as its key, so an identity check is
			// enough.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			((ViewPager) container).addView(imageViews.get(position));
			return imageViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View view = (View) object;
			((ViewPager) container).removeView(view);
		}
	}

	private class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			// The guard skips dot updates when there was only one image and no dots were recorded.
			if (dots.size() > 0) {
				dots.get(oldPosition).setBackgroundResource(R.drawable.dot);
				dots.get(position).setBackgroundResource(R.drawable.dot_pre);
				oldPosition = position;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}


	// 设置划线价格
	public void setMarketPrice(TextView marketPriceTv, String marketPrice) {
		// Example: "12.5" becomes "￥" plus Util.getNumber(12.5), with a strikethrough over the
		// whole text. A null or empty price gives a struck "￥" alone. A non-numeric string such as
		// "null" throws NumberFormatException and clears the field.
		try {
			SpannableStringBuilder ssb = new SpannableStringBuilder(); 
			ssb.append("￥");
			ssb.append(marketPrice != null && marketPrice.length() > 0 ? Util
					.getNumber(Double.parseDouble(marketPrice)) : "");
			 StrikethroughSpan span = new StrikethroughSpan();  
			 ssb.setSpan(span, 0, ssb.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);  
			marketPriceTv.setText(ssb);
		} catch (NumberFormatException e) { 
			marketPriceTv.setText("");
		}
	}
	
	// 设置显示数据
	private void setGoodDetail() {
		if (goodDetailResult != null) {
			// Starts at 1, and the Math.min below lowers it to 0 when there are no URLs. Example:
			// 4 URLs give 1, and 0 URLs give 0.
			mSize = 1;// 只显示第一张图片
			if (mImageUrlArray == null) {
				mImageUrlArray = new ArrayList<String>();
			}
			// Cleared so that a repeated response replaces the URL list instead of adding to it.
			mImageUrlArray.clear();
			if (goodDetailResult.getImage() != null) {
				mImageUrlArray.addAll(goodDetailResult.getImage());
			}
			mSize = Math.min(mSize, mImageUrlArray.size());
			initGoodPics();
			// 展示名字信息
			good_name.setText(goodDetailResult.getName());
			// 展示库存
			if (goodDetailResult.getStockNum() > 0) {
				good_store.setText("库存:" + goodDetailResult.getStockNum());
			} else {
				// 库存不大于0时显示9999
				good_store.setText("库存:" + 9999);
			}
			// 显示已售
			sale_count.setText("已售:" + goodDetailResult.getSaleNum());
			// 展示价格
			shop_price.setText("￥"
					+ Util.getNumber(goodDetailResult.getShopPrice().doubleValue()));
			setMarketPrice(market_price, "" + goodDetailResult.getMarketPrice());
			// 展示邮费
			String expense = goodDetailResult.getExpenses();
			// Only the exact strings "0" and "0.00" become the free-shipping text; any other value
			// is shown as it is.
			if ("0".equals(expense) || "0.00".equals(expense)) {
				expense = "包邮";
			}
			fee_price.setText("运费:" + expense);
			// The adapter is set after initGoodPics, so the views it serves already exist.
			vp.setAdapter(new ImageAdapter());
			vp.setOnPageChangeListener(new PageChangeListener());
			if (Util.isNotEmpty(goodDetailResult.getWarmPrompt())) {
				warm_tips.setText(goodDetailResult.getWarmPrompt());
			} else {
				warm_tips.setText("暂无提示");
			}
			if (goodDetailResult.getShopInfo() != null) {
				ArrayList<Shop> list = goodDetailResult.getShopInfo();
				// The shop section is shown only when the first shop has both a name and a phone;
				// otherwise it is hidden.
				if (list.size() > 0 && !Util.isEmpty(list.get(0).getName())
						&& !Util.isEmpty(list.get(0).getPhone())) {
					findViewById(R.id.shop_info_lay).setVisibility(View.VISIBLE);
					shop_name.setText(list.get(0).getName());
					phone_num.setText(list.get(0).getPhone());
				} else {
					findViewById(R.id.shop_info_lay).setVisibility(View.GONE);
				}
			} else {
				findViewById(R.id.shop_info_lay).setVisibility(View.GONE);
			}

			// The store block and the store phone are hidden separately: a missing name hides the
			// whole block, and a missing phone hides only the phone view.
			if (Util.isEmpty(goodDetailResult.getStoreName())) {
				store_ll.setVisibility(View.GONE);
			} else {
				storename.setText(goodDetailResult.getStoreName());
			}
			if (!Util.isEmpty(goodDetailResult.getStorePhone())) {
				storephone.setText(goodDetailResult.getStorePhone());
				// Tapping dials through Util.call with the phone read from goodDetailResult when
				// the tap happens.
				storephone.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Util.call(GoodDetailActivity.this,
								goodDetailResult.getStorePhone());

					}
				});
			} else {
				storephone.setVisibility(View.GONE);
			}
			shareImg.setVisibility(View.VISIBLE);
			// The share listener is attached only after a successful response, so the share branch
			// in onClick always finds goodDetailResult set.
			shareLL.setOnClickListener(this);
			mDetailWebView.loadUrl(goodDetailResult.getWebDetail());
		}
	}

	@Override
	public void onSuccess(int id, String result) {
		switch (id) {
		case GOOD_DETAIL:
			// fastjson maps the body onto OutputGoodsDetailVo. A non-success flag shows the server
			// message as a toast, and the dialog is hidden in every case.
			goodDetailResult = JSON.parseObject(result,
					OutputGoodsDetailVo.class);
			if (goodDetailResult != null) {
				if (ErrorCode.SUCCESS.getCode().equals(
						goodDetailResult.getFlag())) {
					setGoodDetail();
				} else {
					showShortToast(goodDetailResult.getMsg());
				}
			}
			hideInfoProgressDialog();
			break;

		}
	}

	@Override
	public void onException(int id) {
		switch (id) {
		case GOOD_DETAIL:
			hideInfoProgressDialog();
			break;

		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.teambuy_share:// 底部分享
			String sContent = ShareTextUtil.getShareContent(3,
					goodDetailResult.getName(),
					Util.getNumber(goodDetailResult.getShopPrice()));
			String defaultUrlLink = "http://www.pet-mall.example/";
			Util.showShare(GoodDetailActivity.this, sContent, null,
					defaultUrlLink);
			break;
		case R.id.to_buy:// 购买
			// A user who is not logged in goes to login instead. loginSuccess then fetches the
			// detail again, and the user has to tap buy a second time.
			if (!PetApplication.isLogon) {
				doLogin();
				return;
			}
			// Builds a one-item CartOrder with count 1, the first image, name, price, stock and
			// the first shop's saleId, and passes it to the order screen as the "order" extra.
			if (goodDetailResult != null && !Util.isEmpty(goodDetailResult.getId())) {
				intent = new Intent(GoodDetailActivity.this, 
						GoodsShoppingCartOrderActivity.class);
				CartOrder cartOrder = new CartOrder();
				List<OrderGoods> goods = new ArrayList<OrderGoods>();
				OrderGoods od = new OrderGoods();
				od.setCount(1);
				od.setGoodsId(goodDetailResult.getId());
				if (goodDetailResult.getImage() != null && goodDetailResult.getImage().size() > 0) {
					od.setGoodImg(goodDetailResult.getImage().get(0));
				}
				od.setGoodName(goodDetailResult.getName());
				od.setGoodPrice(goodDetailResult.getShopPrice());
				od.setGoodStore(goodDetailResult.getStockNum());
				if (goodDetailResult.getShopInfo() != null && goodDetailResult.getShopInfo().size() > 0) {
					od.setShopId(goodDetailResult.getShopInfo().get(0).getSaleId());
				}
				goods.add(od);
				cartOrder.setGoods(goods);
				cartOrder.setPostFlag(goodDetailResult.getPostFlag());
				cartOrder.setType(0);
				intent.putExtra("order", cartOrder);
				startActivity(intent);
			}
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	/**
	 * Performs a blocking GET with the Apache client and returns the response body as a string.
	 * Any failure, including a non-2xx status that BasicResponseHandler rejects, is logged and
	 * yields "".
	 */
	public String getHtml(String strURL) {
		String strResult = "";
		try {
			URI u = new URI(strURL);
			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet(u);
			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			strResult = httpclient.execute(httpget, responseHandler);
			strResult = new String(strResult.getBytes("UTF-8"), "UTF-8"); // 设置返回字符串的编码
		} catch (Exception e) {
			LogUtil.e("", "", e);
		}
		return strResult;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			default:
				break;
			}
		}
	}
	
	@Override
	protected void loginSuccess() {
		// Fetches the detail again after login; requestGoodDetail cancels any task still running.
		requestGoodDetail();
	}
	
	@Override
	protected void onDestroy() {
		 super.onDestroy();
		 try {
			 // Any exception from unregistering is ignored so that onDestroy finishes.
			 unregisterReceiver(mBroadcastReceiver);
		 } catch (Exception e) {
		 }
	 }
}
