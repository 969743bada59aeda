/*
 * Opens CouponDetailActivity with a goods JSON extra and checks each field as it is shown, along
 * with the platform icon, the downloaded picture and the recorded view event. Also checks the
 * intents that the two buttons start for the web page.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.qq_coupon_logic.R;
import com.lf.app.App;
import com.lf.app.ServerCase;
import com.lf.tools.datacollect.DataCollect;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class CouponDetailActivityTest extends ServerCase {

	@Test
	public void showsTheGoodsAndOpensItsPages() throws Exception {
		// goods_id has spaces around it while the intents expect 10001, so the id is trimmed; the
		// prices are numbers that show as 138.8 and 148.8.
		JSONObject goods = new JSONObject().put("goods_id", " 10001 ").put("goods_name", "纯棉T恤")
				.put("goods_image", "http://www.app-server.example/img/goods/10001.png")
				.put("shop_type", "淘宝").put("goods_price", 148.8).put("coupons_money", 138.8)
				.put("cut_money", 10).put("coupons_denomination", "满100元减10元")
				.put("start_time", "2026-01-01 00:00:00").put("end_time", "2026-12-31 23:59:59")
				.put("goods_link", "http://shop.example/10001").put("promote_link", "http://shop.example/q/10001")
				.put("coupons_link", "http://shop.example/c/10001");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponDetailActivity.class)
				.putExtra("goods", goods.toString()).putExtra("from", "home");
		CouponDetailActivity a = Robolectric.buildActivity(CouponDetailActivity.class, intent).setup().get();

		assertEquals("纯棉T恤", text(a, "coupon_detail_text_name"));
		// coupons_money shows as the price after the coupon, and goods_price as the old price
		// drawn with a strike-through.
		assertEquals("138.8", text(a, "coupon_detail_text_after"));
		assertEquals("148.8", text(a, "coupon_detail_text_old_price"));
		TextView old = (TextView) a.findViewById(App.id("coupon_detail_text_old_price"));
		assertTrue((old.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertEquals("立即领取10元优惠券", text(a, "coupon_detail_button_get"));
		// The date line is the denomination text followed by only the date parts of start and end,
		// with the times dropped.
		assertEquals("满100元减10元 有效期：2026-01-01~2026-12-31", text(a, "coupon_detail_text_date"));
		ImageView icon = (ImageView) a.findViewById(App.id("coupon_detail_image_platform_icon"));
		// shop_type picks the platform icon, checked by the resource it was created from.
		assertEquals(R.drawable.qq_image_platform_taobao,
				shadowOf(icon.getDrawable()).getCreatedFromResId());
		ImageView pic = (ImageView) a.findViewById(App.id("coupon_detail_image_pic"));
		// The picture arrives after setup, so the test waits until the view holds a bitmap
		// drawable.
		waitFor(() -> pic.getDrawable() instanceof BitmapDrawable);
		assertEquals(1, RuntimeEnvironment.getApplication()
				.getSharedPreferences(DataCollect.PREFS, 0).getInt("show_coupon_detail=home", 0));

		// See detail opens the web activity on goods_link with the trimmed id and the from value,
		// and the get button opens it on promote_link.
		a.findViewById(App.id("coupon_detail_button_see_detail")).performClick();
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(AliWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://shop.example/10001", web.getStringExtra("showUri"));
		assertEquals("10001", web.getStringExtra("goods_id"));
		assertEquals("home", web.getStringExtra("from"));
		a.findViewById(App.id("coupon_detail_button_get")).performClick();
		assertEquals("http://shop.example/q/10001",
				shadowOf(a).getNextStartedActivity().getStringExtra("showUri"));
	}

	private static String text(CouponDetailActivity a, String id) {
		return ((TextView) a.findViewById(App.id(id))).getText().toString();
	}
}
