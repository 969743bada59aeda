package com.lf.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.ali.auth.third.ui.context.CallbackContext;
import com.lf.coupon.logic.goods.CheckCouponPeriodLoader;
import com.lf.coupon.logic.goods.GoodsListLoader;
import com.lf.coupon.logic.goods.GoodsShareLoader;
import com.lf.coupon.logic.goods.TaoKeGoodsListLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.Callable;

import appserver.AppServer;

/**
 * Starts the app server stand-in on a free port and points the app's HTTP at it through the proxy
 * setting; releases the loaders' singletons and the sign-in stand-in's state after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerCase {

	protected AppServer server;

	@Before
	public void startServer() throws Exception {
		server = AppServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
	}

	@After
	public void stopServer() {
		Context context = RuntimeEnvironment.getApplication();
		if (GoodsListLoader.mGoodsListLoader != null) {
			GoodsListLoader.mGoodsListLoader.release();
			GoodsListLoader.mGoodsListLoader = null;
		}
		TaoKeGoodsListLoader.getInstance(context).release();
		CheckCouponPeriodLoader.getInstance(context).release();
		GoodsShareLoader.getInstance(context).release();
		ReflectionHelpers.setStaticField(CallbackContext.class, "sIsLogin", false);
		server.stop();
	}

	/**
	 * Runs the main looper (and its clock, for layout frames) until the condition holds (downloads finish on their own threads and
	 * post their broadcasts to it); fails after ten seconds.
	 */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("condition not met in time");
	}
}
