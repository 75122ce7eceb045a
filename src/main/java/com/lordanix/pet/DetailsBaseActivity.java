/*
 * Base activity for full-category detail pages. initUI inflates service_details and binds its
 * views into protected fields for subclasses to fill. It also sets up an image loader with a disk
 * cache and keeps a snapshot of the last known location. initWebView then configures the detail
 * WebView so that http(s) links load inside it and other schemes are handed to the system. getHtml
 * fetches a page synchronously, and GetHtmlTask runs it off the main thread; the
 * ScrollViewListener callbacks are left empty.
 */
package com.lordanix.pet;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.lordanix.pet.impl.ScrollViewListener;
import com.lordanix.pet.location.BaiduLocationService;
import com.lordanix.pet.util.LogUtil;
import com.lordanix.pet.util.Util;
import com.lordanix.pet.widget.ScrollViewContainer;
import com.nineoldandroids.util.CacheInFileUtils;

import java.net.URI;
import java.util.Locale;

import net.tsz.afinal.FinalBitmap;

import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 全品类详情页面基类
 * 
 */
public class DetailsBaseActivity extends BaseActivity implements
		ScrollViewListener {
	/**
	 * Tag used for every log call in this class, including the WebView client.
	 */
	private static final String TAG = "DetailsBaseActivity";
	protected LinearLayout shareBtn, consumerBusinessesLl, otherShopsLl, other,
			otherLl, shop_container;
	protected ImageView shareImg, img;
	protected TextView nameTv, salesTv, sourceTv, memberPriceTv, marketPriceTv,
			introduction, introductionTv, reservation, store_num, shopName,
			addressTv, phoneTv, nameTv1, memberPriceTv1, marketPriceTv1,
			otherShopsTv, otherCommodity;
	protected TextView nameTv2, memberPriceTv2, marketPriceTv2;
	protected WebView mDetailWebView;
	/**
	 * Its clicks are routed to onClick, which consumes them without any action.
	 */
	private LinearLayout headTitleLl;
	protected Button toBuyBtn;
	/**
	 * Set up in initUI to cache images under the TUAN_BIG_IMAGE cache path.
	 */
	protected FinalBitmap mFb;
	protected String url;
	private ScrollViewContainer scrollViewContainer;
	private boolean isLoading = false;
	protected TextView loadingTv;
	/**
	 * Copied once in initUI from BaiduLocationService's static field; this class never refreshes
	 * it.
	 */
	protected BDLocation bdLocation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initUI must run first because it calls setContentView; initWebView's findViewById would
		// return null before that.
		super.onCreate(savedInstanceState);
		initUI();
		initWebView();
	}

	private void initUI() {
		setContentView(R.layout.service_details);
		headTitleLl = (LinearLayout) findViewById(R.id.head_title_srk);
		headTitleLl.setOnClickListener(this);
		shareImg = (ImageView) findViewById(R.id.pic_head_right);
		// Resizes the share icon to 25 by 23 dp, converted to pixels for the current screen
		// density.
		ViewGroup.LayoutParams lp = shareImg.getLayoutParams();
		lp.width = Util.dip2px(this, 25);
		lp.height = Util.dip2px(this, 23);
		shareImg.setLayoutParams(lp);
		shareImg.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.share_icon));
		shareBtn = (LinearLayout) findViewById(R.id.teambuy_share);
		shareBtn.setVisibility(View.VISIBLE);
		img = (ImageView) findViewById(R.id.group_purchase_img);
		nameTv = (TextView) findViewById(R.id.group_purchase_name);
		salesTv = (TextView) findViewById(R.id.group_purchase_sales);
		sourceTv = (TextView) findViewById(R.id.group_purchase_source);
		memberPriceTv = (TextView) findViewById(R.id.group_purchase_member_price);
		marketPriceTv = (TextView) findViewById(R.id.group_purchase_market_price);
		introduction = (TextView) findViewById(R.id.introduction);
		introductionTv = (TextView) findViewById(R.id.group_purchase_introduction);
		reservation = (TextView) findViewById(R.id.reservation);
		store_num = (TextView) findViewById(R.id.store_num);
		shop_container = (LinearLayout) findViewById(R.id.shop_container);
		consumerBusinessesLl = (LinearLayout) findViewById(R.id.consumer_businesses_ll);
		shopName = (TextView) findViewById(R.id.shop_name);
		addressTv = (TextView) findViewById(R.id.shop_address);
		phoneTv = (TextView) findViewById(R.id.shop_phone);
		otherShopsTv = (TextView) findViewById(R.id.other_shops);
		otherLl = (LinearLayout) findViewById(R.id.other_group_purchase_ll);
		other = (LinearLayout) findViewById(R.id.other_group_purchase);
		otherCommodity = (TextView) findViewById(R.id.other_commodity);
		nameTv1 = (TextView) findViewById(R.id.group_purchase_name1);
		memberPriceTv1 = (TextView) findViewById(R.id.group_purchase_member_price1);
		marketPriceTv1 = (TextView) findViewById(R.id.group_purchase_market_price1);
		toBuyBtn = (Button) findViewById(R.id.to_buy);
		toBuyBtn.setOnClickListener(this);
		// The buy button starts disabled; nothing in this class enables it.
		toBuyBtn.setEnabled(false);
		String cacheDir = CacheInFileUtils.getCachePath(this,
				"TUAN_BIG_IMAGE");
		mFb = FinalBitmap.create(this);
		mFb.configDiskCachePath(cacheDir);
		bdLocation = BaiduLocationService.bdLocation;
	}

	private void initWebView() {
		mDetailWebView = (WebView) findViewById(R.id.detail_content);
		mDetailWebView.getSettings().setSupportZoom(true);
		mDetailWebView.getSettings().setBuiltInZoomControls(true);
		mDetailWebView.getSettings().setLoadWithOverviewMode(true);
		mDetailWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.toLowerCase(Locale.CHINESE).startsWith("http")) {
					view.loadUrl(url);
				} else {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						// If no app handles the scheme, the error is only logged and the page
						// stays as it was.
						LogUtil.e(TAG, "shouldOverrideUrlLoading()", e);
					}
				}
				// Returning true in both branches means the WebView never runs its own default
				// handling for the link.
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				hideInfoProgressDialog();
				// Network images are allowed again once the page has finished loading.
				mDetailWebView.getSettings().setBlockNetworkImage(false);

				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The WebView is made visible as soon as any page starts loading.
				mDetailWebView.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
			}

		});
	}

	@Override
	public void onClick(View view) {
		// Clicks on the head title are swallowed; every other view falls through to BaseActivity's
		// handler.
		switch (view.getId()) {
		case R.id.head_title_srk:
			break;
		default:
			super.onClick(view);
			break;
		}
	}

	@Override
	public void show() {

	}

	@Override
	public void hide() {

	}

	@Override
	public void loading() {
	}

	/**
	 * This is a blocking HTTP GET, so it must not be called on the main thread. GetHtmlTask calls
	 * it from a background thread. Any failure returns an empty string; this includes a malformed
	 * URI, an I/O error, or a status of 300 or more, for which BasicResponseHandler throws.
	 */
	public String getHtml(String httpUrl) {
		String result = "";
		try {
			URI u = new URI(httpUrl);
			DefaultHttpClient httpclient = new DefaultHttpClient();

			HttpGet httpget = new HttpGet(u);
			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			result = httpclient.execute(httpget, responseHandler);
			result = new String(result.getBytes("UTF-8"), "UTF-8");
		} catch (Exception e) {
			LogUtil.e(TAG, "getHtml()", e);
		}
		return result;
	}

	/**
	 * Only the first URL argument is fetched. onPostExecute just calls super, so the result is
	 * used only if a subclass overrides it.
	 */
	class GetHtmlTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... url) {
			return getHtml(url[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}

	}
}
