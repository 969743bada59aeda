/*
 * Checks the logic demo screen: its recommend loader fills three categories on start, and its
 * goods loader pages one search into 36 goods.
 */
package com.example.qq_coupon_logic;

import com.lf.app.ServerCase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends ServerCase {

	@Test
	public void loadsRecommendedCategoriesAndReadsItsSearchOnGoodsBroadcast() throws Exception {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		waitFor(() -> activity.recommendloader.get().size() == 3);
		activity.goodsLoader.loadResource("男装", "highpricecoupon", "10", "1000");
		waitFor(() -> activity.goodsLoader.get("男装", "highpricecoupon", "10", "1000").size() == 36);
		activity.recommendloader.release();
	}
}
