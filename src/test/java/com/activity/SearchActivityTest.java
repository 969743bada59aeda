package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lf.app.App;
import com.lf.app.ServerCase;
import com.lf.coupon.logic.goods.all.TaokeGoodsAndCouponBean;
import com.my.coupon.adapter.CouponAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SearchActivityTest extends ServerCase {

	private static CouponsFragment coupons(SearchActivity activity) {
		return (CouponsFragment) activity.getSupportFragmentManager()
				.findFragmentById(App.id("search_fragment_coupons"));
	}

	@Test
	public void wordSearchPagesTwoARowAndOpensAGoods() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
				.putExtra("title", "男装").putExtra("word", "男装");
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		ListView list = coupons(activity).getListView();
		waitFor(() -> ((CouponAdapter) list.getAdapter()).getRealCount() == 36);
		assertEquals(18 + 1, list.getAdapter().getCount());

		// the footer shows: the next page comes, then the bottom
		list.setSelection(list.getAdapter().getCount() - 1);
		waitFor(() -> ((CouponAdapter) list.getAdapter()).getRealCount() == 44);
		list.setSelection(list.getAdapter().getCount() - 1);
		View top = activity.findViewById(App.id("search_button_top"));
		waitFor(() -> top.getVisibility() == View.VISIBLE
				&& App.string("list_loaded").equals(footerText(list)));

		top.performClick();
		waitFor(() -> top.getVisibility() == View.GONE);
		((ViewGroup) list.getChildAt(0)).getChildAt(1).performClick();
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(AliWebActivity.class.getName(), web.getComponent().getClassName());
		TaokeGoodsAndCouponBean second = ((CouponAdapter) list.getAdapter()).getItem(1);
		assertEquals(second.getGoodsBean().getGoods_id(), web.getStringExtra("goods_id"));
		assertEquals(second.getGoodsBean().getCut_money() + "元", web.getStringExtra("cut_money"));
		assertEquals("word=男装", web.getStringExtra("from"));

		// pull to refresh starts again from the first page
		coupons(activity).onRefresh();
		waitFor(() -> ((CouponAdapter) list.getAdapter()).getRealCount() == 36);
	}

	@Test
	public void searchBoxRefusesEmptyWordAndOtherGoodsFollowTheCoupons() throws Exception {
		SearchActivity activity = Robolectric.setupActivity(SearchActivity.class);
		View button = activity.findViewById(App.id("search_button"));
		button.performClick();
		assertEquals(App.string("search_empty"), ShadowToast.getTextOfLatestToast());

		((EditText) activity.findViewById(App.id("search_edit"))).setText("女鞋");
		button.performClick();
		ListView list = coupons(activity).getListView();
		// 3 coupon goods, then the first page of 20 other goods
		waitFor(() -> list.getAdapter() != null && ((CouponAdapter) list.getAdapter()).getRealCount() == 23);
		CouponAdapter adapter = (CouponAdapter) list.getAdapter();
		assertTrue(adapter.getItem(2).isCoupon());
		assertTrue(!adapter.getItem(3).isCoupon());
		coupons(activity).onItemClick(list, null, 3, 3);
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertTrue(web.getBooleanExtra("istaoke", false));
		assertEquals(adapter.getItem(3).getTaokeBean().getNum_iid() + "", web.getStringExtra("goods_id"));
	}

	private static String footerText(ListView list) {
		View footer = list.getChildAt(list.getChildCount() - 1);
		return footer instanceof ViewGroup && ((ViewGroup) footer).getChildAt(0) instanceof TextView
				? ((TextView) ((ViewGroup) footer).getChildAt(0)).getText().toString() : null;
	}
}
