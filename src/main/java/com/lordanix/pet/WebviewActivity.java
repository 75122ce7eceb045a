/*
 * Hosts a page in a WebView, loading the address from the "URL" extra, and watches its navigation
 * for the payment-success return address. onCreate configures the WebView and installs the
 * progress and title client. requestHtml then installs the navigation client before load starts
 * the page. mTitleString is read before load so the first title callback sees it. Http links stay
 * inside the view, other schemes go to outside apps, and the back and return buttons walk the page
 * history before closing.
 */
package com.lordanix.pet;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lordanix.pet.util.Util;

/**
 * 普通的webView类
 */
public class WebviewActivity extends BaseActivity implements
		View.OnClickListener {
	protected WebView mWebView;
	private String mTitleString;

	private ProgressBar mProgressBar;
	private String from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);

		from = getIntent().getStringExtra("from");

		findViewById(R.id.btn_return).setOnClickListener(this);
		findViewById(R.id.btn_close).setOnClickListener(this);
		mWebView = (WebView)findViewById(R.id.webview);

		WebSettings settings = mWebView.getSettings();
		// 设置不用缓存
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setJavaScriptEnabled(true);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Network images stay blocked until onPageFinished clears the flag.
		settings.setBlockNetworkImage(true);
		settings.setDomStorageEnabled(true);
		settings.setLoadWithOverviewMode(true);
		// This later call replaces the SINGLE_COLUMN algorithm set above.
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);

		mProgressBar = (ProgressBar) findViewById(R.id.progressbar);
		mProgressBar.setVisibility(View.VISIBLE);
		WebChromeClient wvcc = new WebChromeClient(){
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// The page title is shown only when no "title" extra was given.
				if(Util.isEmpty(mTitleString)){
					setHeadTitle(title);
				}
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				mProgressBar.setProgress(newProgress);
				// The bar is shown again by onPageStarted for each new page.
				if(newProgress == 100){
					mProgressBar.setVisibility(View.GONE);
				}
			}
		};

		//设置可以使用WebChromeClient
		mWebView.setWebChromeClient(wvcc);
		requestHtml();
		mTitleString = getIntent().getStringExtra("title");
		load();
	}

	protected void load() {
		mWebView.loadUrl(getIntent().getStringExtra("URL"));
	}

    private void requestHtml() {
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String loadUrl) {
            	// Matches both http and https. When opened from RechargeActivity, a pay-success
            	// page just closes this activity. Otherwise it starts the pay_success action with
            	// the type and orderId extras copied from this intent. Any other http address
            	// loads in this view.
            	if (loadUrl.startsWith("http")) {
					if(isPaySuccessUrl(loadUrl)){
						// 如果是从充值页跳转过来的，则，只需要返回前一个页面即可
						if(from != null && from.equals("RechargeActivity")){
							finish();
							return false;
						}
						Intent intent = new Intent("com.lordanix.pet.pay_success");
						intent.putExtra("type", getIntent().getIntExtra("type", -1));
						intent.putExtra("orderId", getIntent().getStringExtra("orderId"));
						startActivity(intent);
						finish();
					} else {
						view.loadUrl(loadUrl);
					}
            	} else {
            		// Other schemes are offered to installed apps; returning true keeps the
            		// WebView from loading them itself.
            		Uri uri = Uri.parse(loadUrl); 
            		Intent intent = new Intent(Intent.ACTION_VIEW, uri); 
            		try {
            			startActivity(intent);
            		} catch (ActivityNotFoundException e) {
            			// No installed app handles this scheme; stay on the current page.
            		}
            	}
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String loadUrl) {
            	mWebView.getSettings().setBlockNetworkImage(false);

            	super.onPageFinished(view, loadUrl);
            }
            @Override
			public void onPageStarted(WebView view, String loadUrl, Bitmap favicon) {
            	mProgressBar.setVisibility(View.VISIBLE);
				super.onPageStarted(view, loadUrl, favicon);
			}
		});
        mWebView.setPersistentDrawingCache(WebView.PERSISTENT_SCROLLING_CACHE);
    }

	/**
	 * Compares scheme and host case-insensitively, and port and path exactly. Query and fragment
	 * are ignored, so the success address with extra query parameters still matches.
	 */
	private boolean isPaySuccessUrl(String loadUrl) {
		Uri target = Uri.parse("http://wap.shop.example/wap/wap_pay_success.jsp");
		Uri uri = Uri.parse(loadUrl);
		return target.getScheme().equalsIgnoreCase(uri.getScheme())
				&& target.getHost().equalsIgnoreCase(uri.getHost())
				&& target.getPort() == uri.getPort()
				&& target.getPath().equals(uri.getPath());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			if(mWebView.canGoBack()){
				webGoBack();
			} else {
				finish();
			}
			break;

		case R.id.btn_close:
			finish();
			break;
		default:
			// Other clicks go to BaseActivity's handler.
			super.onClick(v);
			break;
		}
	}
	/**
	 * If the previous history entry has the same URL as the current one, going back would show the
	 * same page again, so the activity closes instead. Callers check canGoBack first, so an
	 * earlier entry exists.
	 */
	private void webGoBack(){
		WebBackForwardList list = mWebView.copyBackForwardList();
		int curIndex = list.getCurrentIndex();
		String tempUrl = list.getItemAtIndex(curIndex - 1).getUrl();
		String curUrl = list.getCurrentItem().getUrl();
		if(tempUrl.equals(curUrl)){
			finish();
		} else {
			mWebView.goBack();
		}
	}

	@Override
	public void onBackPressed() {
		// System back follows the same rule as the return button.
		if(mWebView.canGoBack()){
			webGoBack();
		} else {
			finish();
		}
	}
}
