package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lf.app.App;
import com.lf.app.ServerCase;
import com.lf.coupon.logic.classify.ClassifyBean;
import com.my.coupon.adapter.RecommendAdapter;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

public class LauncherTest extends ServerCase {

	@Test
	public void pagesHomeClassesAndCart() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		ViewPager pager = (ViewPager) activity.findViewById(App.id("main_viewpager"));
		assertEquals(3, pager.getAdapter().getCount());
		activity.findViewById(App.id("main_tab_shop")).performClick();
		// The shop tab is the last of the three pages, index 2.
		assertEquals(2, pager.getCurrentItem());
	}

	@Test
	public void homeShowsRecommendedCategoriesWithTwoGoods() throws Exception {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		ListView home = (ListView) activity.findViewById(App.id("home_list"));
		// Goods reach the rows after the categories, through broadcasts from the download threads.
		// So the wait holds until the first row's second goods label has text, not just until a
		// row exists.
		waitFor(() -> home.getChildCount() > 0 && text(home.getChildAt(0), "recommend_layout_coupon2").length() > 0);
		View row = home.getChildAt(0);
		assertEquals("潮流男装", text(row, "recommend_layout_title"));
		assertTrue(text(row, "recommend_layout_coupon1").startsWith("男装"));

		row.findViewById(App.id("recommend_layout_title")).performClick();
		// The title opens a search for the row's category, carrying its id and its name.
		Intent search = shadowOf(activity).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("1", search.getStringExtra("classify_id"));
		assertEquals("潮流男装", search.getStringExtra("title"));

		row.findViewById(App.id("recommend_layout_coupon1")).performClick();
		// A goods cell opens the web page for that goods, tagged with the category it came from
		// and with its cut money ending in 元.
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(AliWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(" classify_id=1", web.getStringExtra("from"));
		assertTrue(web.getStringExtra("cut_money").endsWith("元"));
	}

	@Test
	public void rowWithoutGoodsShowsAndOpensNone() throws Exception {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		ListView home = (ListView) activity.findViewById(App.id("home_list"));
		waitFor(() -> home.getChildCount() > 0 && text(home.getChildAt(0), "recommend_layout_coupon2").length() > 0);
		ClassifyBean none = new ClassifyBean();
		// A category built by hand and never loaded, so its row has no goods to show or open.
		none.parseJson(new JSONObject("{\"id\":\"9\",\"name\":\"新分类\",\"icon\":\"\"}"));
		RecommendAdapter adapter = new RecommendAdapter(activity, Collections.singletonList(none));

		// a fresh row, before initParam gave its category goods
		adapter.getView(0, null, home).findViewById(App.id("recommend_layout_coupon1")).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		// a recycled row keeps nothing of the category it showed before
		View row = adapter.getView(0, home.getChildAt(0), home);
		assertEquals("", text(row, "recommend_layout_coupon2"));
		row.findViewById(App.id("recommend_layout_coupon2")).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	/** The first text shown inside the named view of a row. */
	private static String text(View row, String id) {
		// The id must name a TextView or a view holding coupon_text_name or recommend_title.
		// Otherwise the cast on the last lookup fails.
		View view = row.findViewById(App.id(id));
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		TextView name = (TextView) view.findViewById(App.id("coupon_text_name"));
		return name != null ? name.getText().toString() : ((TextView) view.findViewById(App.id("recommend_title"))).getText().toString();
	}
}
