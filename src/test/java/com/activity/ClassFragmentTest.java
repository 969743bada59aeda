/*
 * Exercises ClassFragment inside MainActivity and inside a bare FragmentActivity. Category rows
 * and their grids are expected to open the search screen, and a detach followed by a re-attach
 * must leave the fragment's receiver registered once. A failed load is expected to show a
 * non-empty toast.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lf.app.App;
import com.lf.app.ServerCase;
import com.lf.coupon.logic.classify.ClassifyBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class ClassFragmentTest extends ServerCase {

	@Test
	public void categoriesOpenTheirSearch() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewPager) activity.findViewById(App.id("main_viewpager"))).setCurrentItem(1);
		// Waits for the categories from the server, then lets the main looper run for 100 ms so
		// the list lays out its rows.
		ListView list = (ListView) activity.findViewById(App.id("class_list_class"));
		waitFor(() -> list.getAdapter().getCount() > 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

		ClassifyBean first = (ClassifyBean) list.getAdapter().getItem(0);
		View row = list.getChildAt(0);
		assertEquals(first.getName(),
				((TextView) row.findViewById(App.id("class_1_title"))).getText().toString());
		GridView grid = (GridView) row.findViewById(App.id("class_1_grid"));
		assertEquals(first.getSideBeanList().size(), grid.getAdapter().getCount());
		assertTrue(grid.getAdapter().getCount() > 1);

		// Clicking grid position 1 opens the search for that sub-category, with its name passed as
		// both title and word.
		grid.performItemClick(null, 1, 1);
		Intent search = shadowOf(activity).getNextStartedActivity();
		String name = first.getSideBeanList().get(1).getName();
		assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals(name, search.getStringExtra("title"));
		assertEquals(name, search.getStringExtra("word"));

		// The title bar's right button opens the search with no word extra.
		activity.findViewById(App.id("titlebar_btn_right")).performClick();
		search = shadowOf(activity).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
		assertFalse(search.hasExtra("word"));
	}

	@Test
	public void viewGoneAndBackKeepsOneReceiver() throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ClassFragment fragment = new ClassFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		// mLoader and mBroadcastReceiver are read straight off the fragment, and the first load
		// must finish before the detach.
		waitFor(() -> fragment.mLoader.get().size() > 0);

		// off-screen: the view goes, the fragment stays; its load's answer must not reach it
		host.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
		// The loader's result is broadcast with status true and delivered at once by idling, while
		// the fragment has no view.
		host.sendBroadcast(new Intent(fragment.mLoader.getAction()).putExtra("baseloader_status", true));
		shadowOf(Looper.getMainLooper()).idle();

		// Re-attaching builds a new view; counting registrations of the same receiver object
		// catches a second one left over from before the detach.
		host.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
		ListView list = (ListView) fragment.getView().findViewById(App.id("class_list_class"));
		waitFor(() -> list.getAdapter().getCount() > 0);
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.filter(w -> w.getBroadcastReceiver() == fragment.mBroadcastReceiver).count());
	}

	@Test
	public void failedLoadToastsItsMessage() throws Exception {
		// With the server stopped, the load fails and a toast with some text is expected.
		server.stop();
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, new ClassFragment()).commitNow();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
	}
}
