package com.my.coupon.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lf.app.App;
import com.lf.app.ServerCase;
import com.lf.coupon.logic.goods.TaoKeBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;

public class RecommendTaokeAdapterTest extends ServerCase {

	@Test
	@Config(qualifiers = "h1000dp")
	public void goodsTwoToARowThenSpinner() throws Exception {
		ArrayList<TaoKeBean> list = new ArrayList<>();
		for (int i = 0; i < 3; i++) {
			TaoKeBean bean = new TaoKeBean();
			bean.setTitle("好物" + i);
			bean.setZk_final_price("9.9");
			bean.setPict_url("http://www.app-server.example/img/tbk/" + i + ".png");
			list.add(bean);
		}
		Activity activity = Robolectric.setupActivity(Activity.class);
		ListView listView = new ListView(activity);
		activity.setContentView(listView);
		RecommendTaokeAdapter adapter = new RecommendTaokeAdapter(activity, list);
		adapter.setColumnCount(2);
		int[] loads = { 0 };
		adapter.setOnLoadListener(() -> loads[0]++);
		listView.setAdapter(adapter);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Three goods two to a row give two rows, and the spinner row makes three.
		assertEquals(3, listView.getChildCount());

		ViewGroup second = (ViewGroup) listView.getChildAt(1);
		assertEquals("好物2", text(second.getChildAt(0), "layout_search_recommend_listitem_name"));
		assertEquals("9.9", text(second.getChildAt(0), "layout_search_recommend_listitem_afterconpon"));
		// Row 1 holds goods 2 alone, and its second place is invisible.
		assertEquals(android.view.View.INVISIBLE, second.getChildAt(1).getVisibility());
		assertTrue(((ViewGroup) listView.getChildAt(2)).getChildAt(0) instanceof ProgressBar);
		// Laying out the spinner row asked for one load.
		assertEquals(1, loads[0]);
		ImageView image = (ImageView) second.getChildAt(0).findViewById(
				App.id("layout_search_recommend_listitem_image"));
		// The picture arrives from the server on a download thread.
		waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
	}

	private static String text(android.view.View cell, String id) {
		return ((TextView) cell.findViewById(App.id(id))).getText().toString();
	}
}
