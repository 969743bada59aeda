/*
 * Opens the coupon detail screen for a goods given as JSON, and checks that button clicks are
 * counted per event name in the DataCollect preferences.
 */
package com.lf.tools.datacollect;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.SharedPreferences;

import com.activity.CouponDetailActivity;
import com.lf.app.App;
import com.lf.app.ServerCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class DataCollectTest extends ServerCase {

	@Test
	public void screenEventsAreRecordedWithTheirValues() {
		String goods = "{'goods_id':'g3','goods_name':'好包','coupons_link':'c','goods_link':'http://shop.example/3',"
				+ "'promote_link':'http://shop.example/p3','start_time':'2026-01-01 00:00:00','end_time':'2026-12-31 23:59:59'}";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponDetailActivity.class)
				.putExtra("goods", goods).putExtra("from", "home");
		CouponDetailActivity a = Robolectric.buildActivity(CouponDetailActivity.class, intent).setup().get();
		// Receive is clicked twice and see-detail once, so the stored counts below are 2 and 1,
		// one per click under each event name.
		a.findViewById(App.id("coupon_detail_button_get")).performClick();
		a.findViewById(App.id("coupon_detail_button_see_detail")).performClick();
		a.findViewById(App.id("coupon_detail_button_get")).performClick();
		SharedPreferences events = RuntimeEnvironment.getApplication().getSharedPreferences(DataCollect.PREFS, 0);
		assertEquals(1, events.getInt("click_goods_detail", 0));
		assertEquals(2, events.getInt("click_receive_coupon", 0));
	}
}
