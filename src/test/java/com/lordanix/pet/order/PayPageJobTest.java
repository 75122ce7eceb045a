/*
 * Tests PayWebViewActivity on its own, from Intents built here. page fills the URL, type, orderId
 * and from extras; go hands a URL to the WebView's client as a link tap would. The checks cover
 * near misses of the success URL, which load inside the page, a non-http scheme, which is handed
 * to the system with ACTION_VIEW, and the success URL when the page was opened from
 * RechargeActivity, which only closes it.
 */
package com.lordanix.pet.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lordanix.pet.PayWebViewActivity;
import com.lordanix.pet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The payment page (PayWebViewActivity on WebviewActivity) and the success URL it watches for. */
@RunWith(RobolectricTestRunner.class)
public class PayPageJobTest extends ShopSteps {

	private static PayWebViewActivity page(String from) {
		// The from extra decides how the page handles the success URL; null is used for order
		// payment, and "RechargeActivity" for a top-up.
		Intent i = new Intent().putExtra("URL", "http://cashier.example/pay?id=1").putExtra("type", 0)
				.putExtra("orderId", "1234").putExtra("from", from);
		return Robolectric.buildActivity(PayWebViewActivity.class, i).setup().get();
	}

	/** Starts a navigation to url in the page, as a link would; returns the page's WebView. */
	private static WebView go(PayWebViewActivity page, String url) {
		WebView view = (WebView) page.findViewById(R.id.webview);
		WebViewClient client = shadowOf(view).getWebViewClient();
		client.shouldOverrideUrlLoading(view, url);
		return view;
	}

	@Test
	public void anotherPortOrPathStaysInThePage() throws Exception {
		PayWebViewActivity page = page(null);
		assertEquals("http://cashier.example/pay?id=1", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		// The page loads its starting URL and leaves cookies off.
		assertFalse(CookieManager.getInstance().acceptCookie());
		// Each URL differs from the success URL in one way only: an extra port, upper-case path,
		// or https. None of them may start a screen or close the page.
		for (String url : new String[] { "http://wap.shop.example:8080/wap/wap_pay_success.jsp",
				"http://wap.shop.example/WAP/wap_pay_success.jsp", "https://wap.shop.example/wap/wap_pay_success.jsp" }) {
			WebView view = go(page, url);
			assertEquals(url, shadowOf(view).getLastLoadedUrl());
		}
		assertNull(shadowOf(page).getNextStartedActivity());
		assertFalse(page.isFinishing());
	}

	@Test
	public void aTopUpPageOnlyClosesAndOtherSchemesGoToTheSystem() throws Exception {
		PayWebViewActivity page = page(null);
		go(page, "alipays://platformapi/startapp?appId=1");
		// alipays is not an http scheme, so the page hands it to the system as ACTION_VIEW.
		assertEquals(Intent.ACTION_VIEW, shadowOf(page).getNextStartedActivity().getAction());

		PayWebViewActivity topUp = page("RechargeActivity");
		go(topUp, "http://wap.shop.example/wap/wap_pay_success.jsp");
		assertNull(shadowOf(topUp).getNextStartedActivity());
		// After a top-up, the success URL finishes the page without starting the pay-success
		// screen.
		assertTrue(topUp.isFinishing());
	}
}
