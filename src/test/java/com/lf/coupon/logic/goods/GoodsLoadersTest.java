package com.lf.coupon.logic.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.lf.app.ServerCase;
import com.lf.controler.tools.download.helper.LoadParam;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

public class GoodsLoadersTest extends ServerCase {
	private final Application app = RuntimeEnvironment.getApplication();

	private int broadcasts(String action) {
		int n = 0;
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			n += action.equals(i.getAction()) && i.getBooleanExtra("baseloader_status", false) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void searchPagesWithSortAndPriceBounds() throws Exception {
		final GoodsListLoader loader = GoodsListLoader.getInstance(app);
		LoadParam param = new LoadParam();
		param.addParams("word", "男装");
		param.addParams("sort", "highpricecoupon");
		param.addParams("price_above", "10");
		param.addParams("price_below", "1000");
		final ArrayList<GoodsBean> list = loader.get("男装", "highpricecoupon", "10", "1000");
		assertSame(list, loader.get(param));
		loader.loadResource("男装", "highpricecoupon", "10", "1000");
		loader.loadResource(param); // in flight: ignored
		waitFor(() -> list.size() == 36);
		assertFalse(loader.isReachBottom(param));
		loader.loadResource(param);
		waitFor(() -> list.size() > 36);
		assertEquals(41, list.size()); // 44 goods named 男装, 3 priced outside 10..1000
		assertTrue(loader.isReachBottom("男装", "highpricecoupon", "10", "1000"));
		for (int i = 0; i < list.size(); i++) {
			GoodsBean g = list.get(i);
			assertTrue(g.getGoods_name().contains("男装"));
			assertTrue(g.getGoods_price() >= 10 && g.getGoods_price() <= 1000);
			assertTrue(i == 0 || list.get(i - 1).getCut_money() >= g.getCut_money());
		}
		loader.refreshResource(param);
		waitFor(() -> list.size() == 36);
		assertSame(list, loader.get(param));

		// no sort, no bounds: another list, in the server's order
		final ArrayList<GoodsBean> plain = loader.get("男装", null, "", null);
		loader.loadResource("男装", "", null, "");
		waitFor(() -> plain.size() == 36);
		assertEquals("10001", plain.get(0).getGoods_id());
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
		assertFalse(loader.isReachBottom(param));
		loader.loadResource(param);
		waitFor(() -> list.size() == 25);
		assertEquals(600020, list.get(20).getNum_iid());
		assertTrue(loader.isReachBottom(param));
	}

	@Test
	public void shareUrlKeepsDefaultUntilServerAnswers() throws Exception {
		final GoodsShareLoader loader = GoodsShareLoader.getInstance(app);
		assertEquals("http://www.share-site.example/share.html", loader.getShareUrl());
		loader.loadResource();
		assertEquals("http://www.share-site.example/share.html", loader.getShareUrl());
		waitFor(() -> broadcasts(loader.getAction()) == 1);
		assertEquals("http://www.share-site.example/goods_share.html", loader.getShareUrl());
	}

	@Test
	public void goneCouponIsLeftOut() throws Exception {
		final CheckCouponPeriodLoader checker = CheckCouponPeriodLoader.getInstance(app);
		assertEquals("OK", checker.parse("{\"status\":\"ok\"}"));
		assertEquals("", checker.parse("{\"status\":\"error\",\"message\":\"x\"}"));

		final GoodsListLoader loader = GoodsListLoader.getInstance(app);
		final ArrayList<GoodsBean> before = loader.get("女鞋", null, null, null);
		loader.loadResource("女鞋", null, null, null);
		waitFor(() -> before.size() == 3);
		assertTrue(loader.isReachBottom("女鞋", null, null, null));

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("goods_id", before.get(0).getGoods_id());
		params.put("goods_name", before.get(0).getGoods_name());
		checker.loadWithParams(params);
		waitFor(() -> broadcasts(checker.getAction()) == 1);

		LoadParam param = new LoadParam();
		param.addParams("word", "女鞋");
		loader.refreshResource(param);
		waitFor(() -> before.size() == 2);
		assertFalse(before.get(0).getGoods_id().equals(params.get("goods_id")));
	}
}
