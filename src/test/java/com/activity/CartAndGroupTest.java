/*
 * Checks the cart tab of MainActivity while logged out and while logged in. Also checks that
 * joinQQGroup reports success only when some activity resolves the intent it starts.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.ali.auth.third.ui.context.CallbackContext;
import com.lf.app.App;
import com.lf.app.ServerCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class CartAndGroupTest extends ServerCase {

	/**
	 * Moves the pager to its third page and runs pending main-looper work, so the tab's fragment
	 * is created before the checks.
	 */
	static MainActivity openCart() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewPager) a.findViewById(App.id("main_viewpager"))).setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	@Test
	public void cartLoggedOutThenLoggedIn() {
		openCart();
		assertEquals(App.string("cart_unlogin"), ShadowToast.getTextOfLatestToast());

		// Sets the login flag straight in the static field, so the second cart opens logged in;
		// the toast is reset first to prove that none follows.
		ReflectionHelpers.setStaticField(CallbackContext.class, "sIsLogin", true);
		ShadowToast.reset();
		MainActivity a = openCart();
		assertNull(ShadowToast.getTextOfLatestToast());
		// A ViewPager fed by a FragmentPagerAdapter tags each page fragment as
		// android:switcher:<pager id>:<position>.
		CartFragment cart = (CartFragment) a.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + App.id("main_viewpager") + ":2");
		AliWebFragment web = (AliWebFragment) cart.getChildFragmentManager().findFragmentById(App.id("cart_layout_web"));
		assertEquals("https://h5.m.taobao.com/mlapp/cart.html", shadowOf(web.getWebView()).getLastLoadedUrl());
	}

	@Test
	public void joinQQGroupStartsTheGroupLinkWhenSomethingTakesIt() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
				.putExtra("title", "衬衫").putExtra("word", "衬衫");
		SearchActivity a = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		CouponsFragment coupons = (CouponsFragment) a.getSupportFragmentManager()
				.findFragmentById(App.id("search_fragment_coupons"));
		// checkActivities(true) makes startActivity fail when nothing resolves the intent, so with
		// no match joinQQGroup returns false.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertFalse(coupons.joinQQGroup("k1"));

		ComponentName qq = new ComponentName("com.tencent.mobileqq", "fake.Group");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("mqqopensdkapi");
		shadowOf(a.getPackageManager()).addActivityIfNotPresent(qq);
		shadowOf(a.getPackageManager()).addIntentFilterForActivity(qq, filter);
		assertTrue(coupons.joinQQGroup("k1"));
		assertEquals("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr"
				+ "%3Ffrom%3Dapp%26p%3Dandroid%26k%3Dk1", shadowOf(a).getNextStartedActivity().getDataString());
	}
}
