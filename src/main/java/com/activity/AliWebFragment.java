/*
 * Wraps a WebView in a SwipeRefreshLayout and loads trade pages into it through the AlibcTrade SDK
 * in forced H5 mode. Callers use showWeb with either an Intent (a goods detail page for taoke
 * launches, a plain URL otherwise) or a bare URL, and may set a TitleRefreshListener to receive
 * page titles. MyWebViewClient routes link clicks, opens the login screen when a login URL is hit
 * without a session, and after each page load runs a script that hands the page HTML to the
 * injected myObject interface. MyWebChromeClient ties load progress to the refresh spinner, and
 * TradeCallback records cart and payment results.
 */
package com.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.ali.auth.third.ui.context.CallbackContext;
import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.adapter.login.AlibcLogin;
import com.alibaba.baichuan.android.trade.callback.AlibcLoginCallback;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.AlibcTaokeParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.model.ResultType;
import com.alibaba.baichuan.android.trade.model.TradeResult;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.lf.app.App;
import com.lf.tools.datacollect.DataCollect;
import com.lf.view.tools.activity.JavaScriptObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AliWebFragment extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Set in onCreateView; showWeb, getWebView and onRefresh all expect the view to have been
	 * created first.
	 */
	private WebView mWebView;
	public interface TitleRefreshListener {
		public void onRefresh(String title);
	}
	/**
	 * Stays null unless set, in which case page titles are dropped.
	 */
	public TitleRefreshListener mTitleRefreshListener;
	/**
	 * Sent as the taoke pid with every showWeb call.
	 */
	private String PID = "YOUR_ALIMAMA_PID";

	@SuppressLint("SetJavaScriptEnabled")
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The layout root must itself be a SwipeRefreshLayout, as the cast below and
		// onProgressChanged assume.
		View rootView = inflater.inflate(App.layout("qq_layout_aliweb"), null);

		// set OnRefreshListener
		SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;
		swipeRefresh.setOnRefreshListener(this);

		mWebView = (WebView) rootView.findViewById(App.id("aliweb_webview"));
		mWebView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mWebView.addJavascriptInterface(new JavaScriptObject(getContext()),
				"myObject");// 提供外部接口，以便网页Javascript调用
		mWebView.getSettings().setDefaultTextEncodingName("utf-8");// 设置网页编码类型
		// JavaScript must be on for the myObject bridge and for the script run in onPageFinished.
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);// 支持JavaScript
		return rootView;
	}

	public void showWeb(Intent intent, String showUri) {
		AlibcBasePage page = null;
		// A taoke launch opens a detail page by goods id, read through getData, and ignores
		// showUri; otherwise showUri is opened as a plain page.
		boolean istaoke = intent.getBooleanExtra("istaoke", false);
		if (istaoke) {
			page = new AlibcDetailPage(
					getData(intent, "goods_id"));
		} else {
			page = new AlibcPage(showUri);
		}
		// Forced H5 matches OpenType.H5 below, so pages render inside mWebView.
		AlibcTradeSDK.setForceH5(true);
		AlibcTaokeParams taokeParams = new AlibcTaokeParams(PID, "", null);// 设置阿里妈妈的pid
		AlibcShowParams showParams = new AlibcShowParams(OpenType.H5, false);
		// The WebView clients and TradeCallback are created new for each call.
		AlibcTrade.show(getActivity(), mWebView, new MyWebViewClient(),
				new MyWebChromeClient(), page, showParams, taokeParams, null,
				new TradeCallback());
	}

	/**
	 * Same as the Intent form but always opens a plain page, for callers with no launch Intent.
	 */
	public void showWeb(String showUri) {
		AlibcTradeSDK.setForceH5(true);
		AlibcBasePage page = new AlibcPage(showUri);
		AlibcTaokeParams taokeParams = new AlibcTaokeParams(PID, "", null);// 设置阿里妈妈的pid
		AlibcShowParams showParams = new AlibcShowParams(OpenType.H5, false);
		AlibcTrade.show(getActivity(), mWebView, new MyWebViewClient(),
				new MyWebChromeClient(), page, showParams, taokeParams, null,
				new TradeCallback());
	}

	private String getData(Intent intent, String key) {
		if (intent.getData() == null) {
			return intent.getStringExtra(key);
		} else {
			Uri uri = intent.getData();
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(uri.toString().replace(
						uri.getScheme() + "://", ""));
				JSONArray jsonArray = (JSONArray) jsonObject.get("data");
				JSONObject obj = (JSONObject) jsonArray.get(0);
				return obj.getString(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return intent.getStringExtra(key);
		}
	}

	@SuppressWarnings({ "deprecation" })
	public void login() {
		// Shows the SDK login screen; success or failure is only reported with a toast.
		AlibcLogin alibcLogin = AlibcLogin.getInstance();
		alibcLogin.showLogin(getActivity(), new AlibcLoginCallback() {
			private static final long serialVersionUID = 1L;
			public void onSuccess() {

				Toast.makeText(getContext(), App.string("me_login_success"),
						Toast.LENGTH_LONG).show();
			}

			public void onFailure(int code, String msg) {

				Toast.makeText(getContext(), App.string("me_login_failed"),
						Toast.LENGTH_LONG).show();
			}
		});
	}


	public class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A login URL is intercepted only when no session exists; returning true stops the
			// WebView from loading it.
			if (url.contains("https://login.m.taobao.com/login.htm")
					&& !AlibcLogin.getInstance().isLogin()) {
				login();
				return true;
			}
			// Web links load in the same view; click-tracking links also log which screen the user
			// came from, using "unknow" when the from extra is missing or empty.
			if (url.startsWith("http:") || url.startsWith("https:")) {
				if (url.startsWith("https://s.click.taobao.com/t?e=")) {
					Activity activity = AliWebFragment.this.getActivity();
					String fromvalue = getActivity().getIntent().getStringExtra("from");
					if(fromvalue == null || fromvalue.length() == 0){
						fromvalue = "unknow";
					}
					DataCollect.getInstance(App.mContext).addEvent(activity, "receive_coupon_from",
							fromvalue);
				}

				view.loadUrl(url);
				return false;
			} else if (url.startsWith("tbopen")) {
				return true;
			} else {
				try {
					Intent intent = new Intent("android.intent.action.VIEW",
							Uri.parse(url));
					startActivity(intent);
					return true;
				} catch (Exception e) {
					return true;
				}
			}
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			// Runs after each finished load, so the HTML is sent once per completed page.
			super.onPageFinished(view, url);
			//抓取完成后，调用java本地方法,参数是html源码
			view.loadUrl("javascript:window.myObject.showHtmlSource('<head>'+"
			+"document.getElementsByTagName('html')[0].innerHTML+'</head>');");
		}
		
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh reloads the current page; onProgressChanged later turns the spinner off.
		mWebView.reload();
	}

	public class MyWebChromeClient extends WebChromeClient {

		@Override
		public void onReceivedTitle(WebView view, String title) {
			if (mTitleRefreshListener != null) {
				mTitleRefreshListener.onRefresh(title);
			}
			super.onReceivedTitle(view, title);
		}

		@Override
		public void onProgressChanged(WebView view, int progress) {
			// getView is null once the view is destroyed, and progress updates are then ignored,
			// super call included.
			SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) getView();
			if (null != swipeRefresh) {
				// Anything above 98 counts as loaded: progress 100 stops the spinner, while 50
				// shows it.
				if (progress > 98) {
					if (swipeRefresh.isRefreshing()) {
						swipeRefresh.setRefreshing(false);
					}
				} else {
					swipeRefresh.setRefreshing(true);
				}
				super.onProgressChanged(view, progress);
			}
		}

	}

	public WebView getWebView() {
		return mWebView;
	}

	/**
	 * 设置刷新标题监听器
	 */
	public void setTitleRefreshListener(TitleRefreshListener titleRefreshListener) {
		mTitleRefreshListener = titleRefreshListener;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		CallbackContext.onActivityResult(requestCode, resultCode, data);
	}

	public class TradeCallback implements AlibcTradeCallback {
		private static final long serialVersionUID = 1L;
		@Override
		public void onTradeSuccess(TradeResult tradeResult) {
			// Adding to cart only shows a toast; a payment logs two events, the from extra
			// (default "unknow") and "taoke" or "quan" according to the istaoke extra.
			if (tradeResult.resultType.equals(ResultType.TYPECART)) {
				Toast.makeText(App.mContext, "加购成功", Toast.LENGTH_SHORT).show();
			} else if (tradeResult.resultType.equals(ResultType.TYPEPAY)) {
				Activity activity = AliWebFragment.this.getActivity();
				String fromvalue = getActivity().getIntent().getStringExtra("from");
				if(fromvalue == null || fromvalue.length() == 0){
					fromvalue = "unknow";
				}
				boolean istaoke = getActivity().getIntent().getBooleanExtra("istaoke", false);
				String paybyvalue = istaoke ? "taoke" : "quan";
				DataCollect.getInstance(App.mContext).addEvent(activity, "pay_success_from",
						fromvalue);
				DataCollect.getInstance(App.mContext).addEvent(activity, "pay_success_by",
						paybyvalue);
			}
		}

		@Override
		public void onFailure(int code, String msg) {
		}
	}
}
