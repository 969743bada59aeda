/*
 * Checks the share board on the goods web page and on the coupon detail screen. Opening the board
 * dims the window. With no platform apps installed, each button starts nothing and shows a toast.
 * Once fake apps that take text sends are installed, each button sends the goods name and a share
 * address to its own app. The address carries the goods id and shop details. On the detail screen
 * its page comes from the address the share loader fetched.
 */
package com.lf.tools.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.PopupWindow;

import com.activity.AliWebActivity;
import com.activity.CouponDetailActivity;
import com.lf.app.App;
import com.lf.app.ServerCase;
import com.lf.coupon.logic.goods.GoodsShareLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

public class ShareTest extends ServerCase {

	/**
	 * Runs parallel with APPS: button i must send to APPS[i]. The last two entries share one
	 * package and differ only by activity.
	 */
	static final String[] BUTTONS = { "qq", "qzone", "wechat", "circle" };
	static final ComponentName[] APPS = { new ComponentName("com.tencent.mobileqq", "fake.Share"),
			new ComponentName("com.qzone", "fake.Share"),
			new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"),
			new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI") };

	/** Installs a fake app taking text sends for each platform. */
	static void installPlatformApps() throws Exception {
		// Each fake activity takes ACTION_SEND with text/plain in the default category, which a
		// share intent needs in order to resolve to it.
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		for (ComponentName app : APPS) {
			pm.addActivityIfNotPresent(app);
			IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "text/plain");
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			pm.addIntentFilterForActivity(app, filter);
		}
	}

	/**
	 * The most recent popup is the share board the test opened.
	 */
	static PopupWindow board() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/**
	 * Clicks the board button for the platform and returns what it started, or null if nothing
	 * started.
	 */
	static Intent share(Activity a, int button) {
		board().getContentView().findViewById(App.id("base_share_imagebutton_" + BUTTONS[button])).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void boardSharesToEachPlatformAndDimsTheWindow() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AliWebActivity.class)
				.putExtra("goods_id", "g1").putExtra("goods_name", "好物").putExtra("showUri", "http://shop.example/1")
				.putExtra("shoptype", "天猫").putExtra("couponprice", 5);
		AliWebActivity a = Robolectric.buildActivity(AliWebActivity.class, intent).setup().get();
		a.findViewById(App.id("activity_taobaohtml_share")).performClick();
		// The board dims the window to 0.7, and dismissing it at the end restores 1.
		assertEquals(0.7f, a.getWindow().getAttributes().alpha, 0.001f);

		for (int i = 0; i < BUTTONS.length; i++) {
			ShadowToast.reset();
			// No app can take the send yet, so nothing starts and the share_app_missing toast
			// shows. The reset keeps each check to its own toast.
			assertNull(share(a, i));
			assertEquals(App.string("share_app_missing"), ShadowToast.getTextOfLatestToast());
		}

		installPlatformApps();
		for (int i = 0; i < BUTTONS.length; i++) {
			Intent sent = share(a, i);
			// Each intent resolves to exactly its own platform's app.
			assertEquals(APPS[i], sent.resolveActivity(a.getPackageManager()));
			assertEquals("好物", sent.getStringExtra(Intent.EXTRA_SUBJECT));
			String text = sent.getStringExtra(Intent.EXTRA_TEXT);
			// The text is the goods name, a space, then the share address. Shoptype 天猫 gives
			// shop_type=tianmao and istaoke=1.
			assertTrue(text, text.startsWith("好物 http://www.share-site.example/share.html?goods_id=g1&user_id=&app_key="));
			assertTrue(text, text.endsWith("&askSrc=android&packageName=com.example.qq_coupon_logic&version=1.0"
					+ "&market=local&istaoke=1&shop_type=tianmao&web_source=app_android_share"));
		}
		board().dismiss();
		assertEquals(1f, a.getWindow().getAttributes().alpha, 0.001f);
	}

	@Test
	public void shareAddressIsTheServersOnceLoaded() throws Exception {
		// The goods id has spaces around it, and the share address drops them.
		String goods = "{'goods_id':' g2 ','goods_name':'好鞋','goods_image':'http://www.app-server.example/img/2.png',"
				+ "'start_time':'2026-01-01 00:00:00','end_time':'2026-12-31 23:59:59'}";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponDetailActivity.class).putExtra("goods", goods);
		CouponDetailActivity a = Robolectric.buildActivity(CouponDetailActivity.class, intent).setup().get();
		// Waits for the share loader to replace its address with the server's goods_share page.
		waitFor(() -> GoodsShareLoader.getInstance(a).getShareUrl().contains("goods_share"));
		installPlatformApps();
		View titlebar = a.findViewById(App.id("titlebar"));
		titlebar.findViewById(App.id("titlebar_btn_right")).performClick();
		String text = share(a, 2).getStringExtra(Intent.EXTRA_TEXT);
		// The detail screen's goods shares with istaoke=0 and shop_type=taobao.
		assertTrue(text, text.startsWith("好鞋 http://www.share-site.example/goods_share.html?goods_id=g2&"));
		assertTrue(text, text.endsWith("&istaoke=0&shop_type=taobao&web_source=app_android_share"));
	}
}
