package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lf.app.App;
import com.lf.app.ServerCase;
import com.lf.controler.tools.download.helper.LoadParam;
import com.lf.coupon.logic.goods.GoodsListLoader;
import com.lf.coupon.logic.goods.all.TaokeGoodsAndCouponBean;
import com.my.coupon.adapter.CouponAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SearchActivityTest extends ServerCase {

	/**
	 * The list fragment placed in the search layout. It is null when the screen was opened without
	 * a search, as in the search-box test.
	 */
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
		// 36 goods two to a row make 18 rows, and the footer adds one more.
		assertEquals(18 + 1, list.getAdapter().getCount());

		// the footer shows: the next page comes, then the bottom
		list.setSelection(list.getAdapter().getCount() - 1);
		// Showing the footer asks for the next page, which brings 8 goods.
		waitFor(() -> ((CouponAdapter) list.getAdapter()).getRealCount() == 44);
		list.setSelection(list.getAdapter().getCount() - 1);
		// an empty page is the bottom: its two other goods follow
		waitFor(() -> ((CouponAdapter) list.getAdapter()).getRealCount() == 46);
		list.setSelection(list.getAdapter().getCount() - 1);
		View top = activity.findViewById(App.id("search_button_top"));
		// At the bottom the footer turns to the list_loaded text and the back-to-top button shows.
		// footerText reads the last row drawn, so the selection above must bring the footer on
		// screen.
		waitFor(() -> top.getVisibility() == View.VISIBLE
				&& App.string("list_loaded").equals(footerText(list)));

		top.performClick();
		// After the jump the button hides again and row 0 is on screen.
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
		// The list drops back to the first page's 36 goods.
		waitFor(() -> ((CouponAdapter) list.getAdapter()).getRealCount() == 36);
	}

	@Test
	public void searchBoxRefusesEmptyWordAndOtherGoodsFollowTheCoupons() throws Exception {
		// Opened with no extras, this is the search box alone, with no coupons fragment.
		SearchActivity box = Robolectric.setupActivity(SearchActivity.class);
		View button = box.findViewById(App.id("search_button"));
		button.performClick();
		assertEquals(App.string("search_empty"), ShadowToast.getTextOfLatestToast());
		// goods arriving while the box is open (the home page's) meet no list
		box.sendBroadcast(new Intent(GoodsListLoader.getInstance(box).getAction()).putExtra("baseloader_status", true));
		// Idling delivers the broadcast, and handling it must not throw while there is no list.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(coupons(box));

		((EditText) box.findViewById(App.id("search_edit"))).setText("凉鞋");
		button.performClick();
		// A typed word starts a new search screen titled with that word.
		Intent search = shadowOf(box).getNextStartedActivity();
		assertEquals("凉鞋", search.getStringExtra("title"));
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
		ListView list = coupons(activity).getListView();
		// its one coupon goods, a page short of full, then its 3 other goods
		waitFor(() -> ((CouponAdapter) list.getAdapter()).getRealCount() == 4);
		CouponAdapter adapter = (CouponAdapter) list.getAdapter();
		assertEquals("女鞋 平底凉鞋", adapter.getItem(0).getGoodsBean().getGoods_name());
		assertTrue(!adapter.getItem(1).isCoupon());
		// Position and id 3 pick the last of the three other goods. Such a goods opens the web
		// page flagged istaoke, with its num_iid as the goods id.
		coupons(activity).onItemClick(list, null, 3, 3);
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertTrue(web.getBooleanExtra("istaoke", false));
		assertEquals(adapter.getItem(3).getTaokeBean().getNum_iid() + "", web.getStringExtra("goods_id"));
	}

	@Test
	public void goodsArrivingWhileTheViewIsGoneFailNothing() throws Exception {
		// A bare host rather than the search screen, so the fragment is only added, loaded by hand
		// with a word, and then detached.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		CouponsFragment fragment = new CouponsFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		LoadParam param = new LoadParam();
		param.addParams("word", "男装");
		fragment.goToLoad(null, param);
		// on a back stack: the view goes, the fragment and its receiver stay
		host.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
		host.sendBroadcast(new Intent(GoodsListLoader.getInstance(host).getAction()).putExtra("baseloader_status", true));
		// Nothing is asserted: the test fails only if delivering the broadcast to the detached
		// fragment throws.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns the text of the last drawn child when it is a group whose first child is a TextView,
	 * and null otherwise. The waits use it to spot the footer's final text.
	 */
	private static String footerText(ListView list) {
		View footer = list.getChildAt(list.getChildCount() - 1);
		return footer instanceof ViewGroup && ((ViewGroup) footer).getChildAt(0) instanceof TextView
				? ((TextView) ((ViewGroup) footer).getChildAt(0)).getText().toString() : null;
	}
}
