/*
 * Loads a payment page from the intent's "URL" extra into the inherited web view, and turns
 * cookies off after the parent setup.
 */
package com.lordanix.pet;

import android.os.Bundle;
import android.webkit.CookieManager;

public class PayWebViewActivity extends WebviewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 不接受cookie
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(false);
    }

    @Override
    protected void load() {
        // Replaces the parent's load step so the page comes from the "URL" extra.
        mWebView.loadUrl(getIntent().getStringExtra("URL"));
    }
}
