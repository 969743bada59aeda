package com.lf.coupon.logic.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lf.app.ServerCase;
import com.lf.controler.tools.download.helper.LoadParam;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

public class GoodsLoadersTest extends ServerCase {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void pagesOneListPerSearchUntilAnEmptyPage() throws Exception {
		final GoodsListLoader loader = GoodsListLoader.getInstance(app);
		LoadParam param = new LoadParam();
		param.addParams("word", "男装");
		param.addParams("sort", "highpricecoupon");
		param.addParams("price_above", "10");
		param.addParams("price_below", "1000");
		final ArrayList<GoodsBean> list = loader.get("男装", "highpricecoupon", "10", "1000");
		// Positional arguments and an equal LoadParam key the same list, and that list is the one
		// filled later.
		assertSame(list, loader.get(param));
		loader.loadResource("男装", "highpricecoupon", "10", "1000");
		loader.loadResource(param); // in flight: ignored
		waitFor(() -> list.size() == 36);
		// The second page adds 5, for 41.
		loader.loadResource(param);
		waitFor(() -> list.size() > 36);
		assertEquals(41, list.size());
		assertFalse(loader.isReachBottom(param)); // a short page is not yet the bottom
		loader.loadResource(param);
		// The third page is empty: the bottom is reached and the size stays at 41.
		waitFor(() -> loader.isReachBottom("男装", "highpricecoupon", "10", "1000"));
		assertEquals(41, list.size());

		loader.refreshResource(param);
		waitFor(() -> list.size() == 36);
		assertFalse(loader.isReachBottom(param));
		assertSame(list, loader.get(param));
		// A null search gets an empty list.
		assertTrue(loader.get(null).isEmpty());
	}

	@Test
	public void taokeCountsPagesFromOne() throws Exception {
		TaoKeGoodsListLoader loader = TaoKeGoodsListLoader.getInstance(app);
		LoadParam param = new LoadParam();
		param.addParams("word", "女鞋");
		final ArrayList<TaoKeBean> list = loader.get(param);
		loader.loadResource(param);
		waitFor(() -> list.size() == 20);
		assertEquals(600000, list.get(0).getNum_iid());
		// The second page's 5 goods continue the numbering, its first being 600020.
		loader.loadResource(param);
		waitFor(() -> list.size() == 25);
		assertEquals(600020, list.get(20).getNum_iid());
	}
}
