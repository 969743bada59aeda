/*
 * Checks the paging adapter that packs list items into rows of columns and ends with a footer row.
 * It covers how cells map to rows and clicks to item positions, and how a recycled row reuses its
 * cells. It also checks that the footer asks for the next page once per page and changes its text
 * with the load state.
 */
package com.lf.view.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FenYeAdapterTest {

	private final ArrayList<String> mList = new ArrayList<>();
	/**
	 * mClicks records the item positions the adapter reports, and mLoads counts load requests.
	 */
	private final ArrayList<Integer> mClicks = new ArrayList<>();
	private int mLoads;
	private final FenYeAdapter<String> mAdapter = new FenYeAdapter<String>(
			RuntimeEnvironment.getApplication(), mList) {
		@Override
		public View getView(int position, View convertView) {
			TextView cell = convertView == null ? new TextView(getContext()) : (TextView) convertView;
			cell.setText(getItem(position));
			return cell;
		}
	};

	{
		// With two columns, 3 items make rows [a, b] and [c], plus the footer, so getCount is 3.
		mAdapter.setColumnCount(2);
		mAdapter.setOnLoadListener(() -> mLoads++);
		mAdapter.setOnItemClickListener((parent, view, position, id) -> mClicks.add(position));
	}

	private static String text(ViewGroup group, int child) {
		return ((TextView) group.getChildAt(child)).getText().toString();
	}

	@Test
	public void cellsToRowsAndClicksByItem() {
		mList.addAll(Arrays.asList("a", "b", "c"));
		assertEquals(3, mAdapter.getCount());
		ViewGroup last = (ViewGroup) mAdapter.getView(1, null, null);
		assertEquals("c", text(last, 0));
		// Row 1 holds only c. Its empty second place stays as a child but is kept invisible.
		assertEquals(View.INVISIBLE, last.getChildAt(1).getVisibility());
		last.getChildAt(0).performClick();

		// The recycled row keeps its cell and fills the empty place with a new one.
		View cell = last.getChildAt(0);
		ViewGroup first = (ViewGroup) mAdapter.getView(0, last, null);
		assertSame(cell, first.getChildAt(0));
		assertEquals("a", text(first, 0));
		assertEquals("b", text(first, 1));
		assertEquals(View.VISIBLE, first.getChildAt(1).getVisibility());
		first.getChildAt(1).performClick();
		// Clicks report item positions, not rows: c is 2 and b is 1.
		assertEquals(Arrays.asList(2, 1), mClicks);
	}

	@Test
	public void footerAsksOncePerPageAndRetries() {
		ViewGroup footer = (ViewGroup) mAdapter.getView(0, null, null);
		// Binding the same footer twice asks for a load only once.
		mAdapter.getView(0, footer, null);
		assertEquals(1, mLoads);
		assertEquals("正在加载…", text(footer, 0));

		mList.add("a");
		mAdapter.notifyDataSetChanged();
		// A new item moves the footer to position 1. The new page allows one more request, again
		// only once.
		mAdapter.getView(1, footer, null);
		mAdapter.getView(1, footer, null);
		assertEquals(2, mLoads);

		mAdapter.setLoadType(FenYeAdapter.LOAD_FAILED);
		mAdapter.getView(1, footer, null);
		assertEquals("加载失败，点击重试", text(footer, 0));
		// A click on the failed footer makes the next bind ask again.
		footer.performClick();
		mAdapter.getView(1, footer, null);
		assertEquals(3, mLoads);
		assertEquals("正在加载…", text(footer, 0));

		mAdapter.setLoadType(FenYeAdapter.LOADED);
		mAdapter.getView(1, footer, null);
		// Once everything is loaded, neither binding nor clicking asks again.
		footer.performClick();
		assertEquals(3, mLoads);
		assertEquals("没有更多了", text(footer, 0));
	}
}
