/*
 * Stand-in for the trade SDK's page opener (an outside SDK no registry here serves).
 * It loads the page's address into the caller's WebView with the caller's clients. It does not
 * open a native app, add the taoke params to the address, nor ever report a trade by itself:
 * the callback is kept by nobody (billing answers unpaid).
 */
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.AlibcTaokeParams;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;

import java.util.Map;

public class AlibcTrade {

	/**
	 * Shows the page in the WebView, with the given clients set on it.
	 */
	public static void show(Activity activity, WebView webView,
			WebViewClient webViewClient, WebChromeClient webChromeClient,
			AlibcBasePage page, AlibcShowParams showParams,
			AlibcTaokeParams taokeParams, Map<String, String> exParams,
			AlibcTradeCallback callback) {
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(webChromeClient);
		webView.loadUrl(page.getUrl());
	}
}
