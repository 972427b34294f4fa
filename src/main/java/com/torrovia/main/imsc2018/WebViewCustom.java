/*
 * Fills the screen with a WebView that loads the intent's "webview_url" extra. Setting a plain
 * WebViewClient keeps followed links inside this WebView rather than handing them to another app.
 */
package com.torrovia.main.imsc2018;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

// The page given as "webview_url".
public class WebViewCustom extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("webview_url"));
	}
}
