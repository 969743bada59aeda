/*
 * Drives AliWebActivity under Robolectric through its intent extras and the WebView of its hosted
 * AliWebFragment. It checks which page loads, what the title and coupon controls show, how links
 * and back presses are handled, the sign-in round trip and the trade callbacks. Each test builds
 * the activity from goods(), sometimes adding or overriding extras, then works on the WebView's
 * shadow. Counts kept by DataCollect are read back from its shared preferences through event(), so
 * an expected 1 means the action was recorded once.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ali.auth.third.ui.webview.BaseWebViewActivity;
import com.alibaba.baichuan.android.trade.adapter.login.AlibcLogin;
import com.alibaba.baichuan.android.trade.model.ResultType;
import com.alibaba.baichuan.android.trade.model.TradeResult;
import com.lf.app.App;
import com.lf.app.ServerCase;
import com.lf.coupon.logic.goods.CheckCouponPeriodLoader;
import com.lf.coupon.logic.goods.GoodsBean;
import com.lf.coupon.logic.goods.GoodsListLoader;
import com.lf.tools.datacollect.DataCollect;
import com.lf.view.tools.activity.JavaScriptObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

public class AliWebActivityTest extends ServerCase {

	/**
	 * Two distinct addresses, so a test can tell which one the WebView loaded last.
	 */
	static final String SHOW = "http://shop.example/goods/1.html";
	static final String PROMOTE = "http://shop.example/coupon/1.html";

	/**
	 * Base intent for a goods page with an id, a name, coupon text and both links; tests add
	 * extras to it or override them.
	 */
	static Intent goods() {
		return new Intent(RuntimeEnvironment.getApplication(), AliWebActivity.class)
				.putExtra("goods_id", "g1").putExtra("goods_name", "好物").putExtra("cut_money", "5元")
				.putExtra("showUri", SHOW).putExtra("promote_link", PROMOTE);
	}

	/**
	 * setup() takes the activity through create, start, resume and visible, so its views and
	 * fragment exist when this returns.
	 */
	static AliWebActivity start(Intent intent) {
		return Robolectric.buildActivity(AliWebActivity.class, intent).setup().get();
	}

	static AliWebFragment fragment(AliWebActivity a) {
		return (AliWebFragment) a.getSupportFragmentManager().findFragmentById(App.id("aliweb_layout_web"));
	}

	/**
	 * Reads one DataCollect count, which is 0 when the key was never recorded.
	 */
	static int event(String key) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(DataCollect.PREFS, 0).getInt(key, 0);
	}

	@Test
	public void goodsPageAndItsControls() {
		AliWebActivity a = start(goods());
		WebView web = fragment(a).getWebView();
		// The showUri extra is the first page loaded.
		assertEquals(SHOW, shadowOf(web).getLastLoadedUrl());
		// Feeds in a title the way the page would, to check that it reaches the title bar.
		shadowOf(web).getWebChromeClient().onReceivedTitle(web, "页标题");
		assertEquals("页标题", ((TextView) a.findViewById(App.id("aliweb_title"))).getText().toString());

		TextView quan = (TextView) a.findViewById(App.id("image_quan_value"));
		assertEquals("5元", quan.getText().toString());
		// Tapping the coupon value is expected to switch the WebView to the promote link, hide the
		// coupon bar and record one click event.
		quan.performClick();
		assertEquals(PROMOTE, shadowOf(web).getLastLoadedUrl());
		assertEquals(View.GONE, a.findViewById(App.id("layout_quan")).getVisibility());
		assertEquals(1, event("click_receive_coupon"));

		// onRefresh is expected to call reload exactly once.
		fragment(a).onRefresh();
		assertEquals(1, shadowOf(web).getReloadInvocations());

		// Two history entries let the first back press go back in the WebView instead of
		// finishing, and the coupon bar shows again; the second press finds no earlier entry and
		// finishes the activity.
		shadowOf(web).pushEntryToHistory(SHOW);
		shadowOf(web).pushEntryToHistory(PROMOTE);
		a.onBackPressed();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertEquals(View.VISIBLE, a.findViewById(App.id("layout_quan")).getVisibility());
		assertFalse(a.isFinishing());
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	@Test
	public void otherGoodsShowTheirDetailPageWithoutCouponNorShare() {
		// With istaoke set, the page is expected to load a detail address carrying goods_id, take
		// its title from the title extra, and hide both the coupon bar and the share control.
		AliWebActivity a = start(goods().putExtra("istaoke", true).putExtra("title", "商品"));
		assertEquals("https://detail.trade-site.example/item.htm?id=g1",
				shadowOf(fragment(a).getWebView()).getLastLoadedUrl());
		assertEquals("商品", ((TextView) a.findViewById(App.id("aliweb_title"))).getText().toString());
		assertEquals(View.GONE, a.findViewById(App.id("layout_quan")).getVisibility());
		assertEquals(View.GONE, a.findViewById(App.id("activity_taobaohtml_share")).getVisibility());
		// The close control finishes the activity directly.
		a.findViewById(App.id("aliweb_close")).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void goneCouponIsReportedAndLeftOutAfterwards() throws Exception {
		// Needs the server behind ServerCase, because the first goods found for this word supplies
		// the id, name and coupon link.
		final String word = "修身长袖衬衫";
		GoodsListLoader.getInstance(App.mContext).loadResource(word, null, null, null);
		waitFor(() -> !GoodsListLoader.getInstance(App.mContext).get(word, null, null, null).isEmpty());
		GoodsBean bean = GoodsListLoader.getInstance(App.mContext).get(word, null, null, null).get(0);
		AliWebActivity a = start(goods().putExtra("goods_id", bean.getGoods_id())
				.putExtra("goods_name", bean.getGoods_name()).putExtra("coupons_link", bean.getCoupons_link()));
		// An array so the anonymous receiver can write to it; it turns true once a broadcast on
		// the coupon-check loader's action carries baseloader_status true.
		final boolean[] reported = { false };
		App.mContext.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				reported[0] = intent.getBooleanExtra("baseloader_status", false);
			}
		}, new IntentFilter(CheckCouponPeriodLoader.getInstance(a).getAction()));
		// The object the page reaches as myObject, called the way the page's script would call it,
		// with a body saying the coupon has run out.
		JavaScriptObject page = (JavaScriptObject) shadowOf(fragment(a).getWebView()).getJavascriptInterface("myObject");
		page.showHtmlSource("<head><title>领券</title></head><body>该优惠券已发完</body>");
		waitFor(() -> reported[0]);

		// Clears the loader singleton so that the next getInstance builds a fresh loader and
		// fetches the word again.
		GoodsListLoader.mGoodsListLoader.release();
		GoodsListLoader.mGoodsListLoader = null;
		GoodsListLoader.getInstance(App.mContext).loadResource(word, null, null, null);
		// After the reload, the word's list is expected to be empty, with the reported goods left
		// out.
		waitFor(() -> GoodsListLoader.getInstance(App.mContext).isReachBottom(word, null, null, null));
		assertTrue(GoodsListLoader.getInstance(App.mContext).get(word, null, null, null).isEmpty());
	}

	@Test
	public void linkRules() {
		AliWebActivity a = start(goods());
		WebView web = fragment(a).getWebView();
		WebViewClient client = shadowOf(web).getWebViewClient();
		// An ordinary link is not intercepted, yet the client still loads it into the WebView
		// itself.
		assertFalse(client.shouldOverrideUrlLoading(web, PROMOTE));
		assertEquals(PROMOTE, shadowOf(web).getLastLoadedUrl());
		// A click-through link is also loaded, and it records one coupon event whose key ends in
		// unknow because goods() sets no from extra.
		String click = "https://s.click.taobao.com/t?e=abc";
		assertFalse(client.shouldOverrideUrlLoading(web, click));
		assertEquals(1, event("receive_coupon_from=unknow"));
		// An app-scheme link is swallowed: the last loaded address stays the click link and no
		// activity starts.
		assertTrue(client.shouldOverrideUrlLoading(web, "tbopen://m.taobao.com/x"));
		assertEquals(click, shadowOf(web).getLastLoadedUrl());
		assertNull(shadowOf(a).getNextStartedActivity());
		// A market link is handed to the system as a VIEW intent with the same address.
		assertTrue(client.shouldOverrideUrlLoading(web, "market://details?id=x"));
		Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("market://details?id=x", view.getDataString());
	}

	@Test
	public void loginCancelledThenDone() {
		AliWebActivity a = start(goods());
		WebView web = fragment(a).getWebView();
		WebViewClient client = shadowOf(web).getWebViewClient();
		// A login page address is intercepted, and the sign-in page is started for a result
		// instead of being loaded.
		String login = "https://login.m.taobao.com/login.htm?back=cart";
		assertTrue(client.shouldOverrideUrlLoading(web, login));
		// Closing sign-in leaves the user logged out and shows the failure toast; logging in shows
		// success, and after that the same address is no longer intercepted.
		signIn(a, false);
		assertEquals(App.string("me_login_failed"), ShadowToast.getTextOfLatestToast());
		assertFalse(AlibcLogin.getInstance().isLogin());

		assertTrue(client.shouldOverrideUrlLoading(web, login));
		signIn(a, true);
		assertEquals(App.string("me_login_success"), ShadowToast.getTextOfLatestToast());
		assertTrue(AlibcLogin.getInstance().isLogin());
		assertFalse(client.shouldOverrideUrlLoading(web, login));
		assertEquals(login, shadowOf(web).getLastLoadedUrl());
	}

	/** Answers the sign-in page that the activity started: its log-in control or its close control. */
	private static void signIn(Activity a, boolean logIn) {
		// Takes the sign-in intent the activity started and runs it as a real activity.
		IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		ActivityController<BaseWebViewActivity> page = Robolectric
				.buildActivity(BaseWebViewActivity.class, started.intent).setup();
		ViewGroup content = (ViewGroup) page.get().findViewById(android.R.id.content);
		((ViewGroup) content.getChildAt(0)).getChildAt(logIn ? 1 : 0).performClick();
		assertTrue(page.get().isFinishing());
		// Hands the sign-in page's result back to the test's activity, as onActivityResult would
		// receive it.
		shadowOf(a).receiveResult(started.intent, shadowOf(page.get()).getResultCode(),
				shadowOf(page.get()).getResultIntent());
	}

	@Test
	public void tradeResultsAsTheSdkReportsThem() {
		AliWebActivity a = start(goods().putExtra("from", "home").putExtra("istaoke", true));
		// TradeCallback is an inner class, so it is built on the fragment instance.
		AliWebFragment.TradeCallback callback = fragment(a).new TradeCallback();
		TradeResult result = new TradeResult();
		// A cart result only shows a toast; a pay result records pay events keyed by the from
		// extra and by the taoke source.
		result.resultType = ResultType.TYPECART;
		callback.onTradeSuccess(result);
		assertEquals("加购成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, event("pay_success_from=home"));
		result.resultType = ResultType.TYPEPAY;
		callback.onTradeSuccess(result);
		assertEquals(1, event("pay_success_from=home"));
		assertEquals(1, event("pay_success_by=taoke"));
	}
}
