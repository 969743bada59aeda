package com.lf.controler.tools.download.helper;

import android.content.Context;

import com.lf.controler.tools.download.DownloadCheckTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Paged lists, one per LoadParam: each page is asked with the LoadParam's params plus the page
 * index and size; the answer's data array is read item by item by onParseBean (null drops one).
 */
public abstract class FenYeMapLoader2<T> extends BaseLoader {
	private int mPageCount = 20;
	private int mStartPage = 0;
	private final HashMap<LoadParam, Pages> mPages = new HashMap<LoadParam, Pages>();

	/** One list and where its paging stands. */
	private class Pages {
		final ArrayList<T> list = new ArrayList<T>();
		int next = mStartPage;
		boolean bottom;
		boolean loading;
	}

	public FenYeMapLoader2(Context context) {
		super(context);
	}

	protected abstract String getPageIndexNameOnWeb();

	protected abstract String getPageCountNameOnWeb();

	public abstract T onParseBean(JSONObject json);

	public void setPageCount(int count) {
		mPageCount = count;
	}

	/** The index of the first page: 0 (the default) or 1. */
	public void setStartMethod(int start) {
		mStartPage = start;
	}

	/** Loads the list's next page. */
	public void loadResource(LoadParam param) {
		load(param, pages(param), false);
	}

	/** Loads the first page again; it replaces the list's content when it arrives. */
	public void refreshResource(LoadParam param) {
		load(param, pages(param), true);
	}

	/** The list loaded so far; the same list object as pages arrive. */
	public ArrayList<T> get(LoadParam param) {
		return param == null ? new ArrayList<T>() : pages(param).list;
	}

	/** Whether the last page asked for came back empty. */
	public boolean isReachBottom(LoadParam param) {
		Pages pages = mPages.get(param);
		return pages != null && pages.bottom;
	}

	public void release(LoadParam param) {
		mPages.remove(param);
	}

	@Override
	public void release() {
		super.release();
		mPages.clear();
	}

	private Pages pages(LoadParam param) {
		Pages pages = mPages.get(param);
		if (pages == null) {
			pages = new Pages();
			mPages.put(param, pages);
		}
		return pages;
	}

	private void load(LoadParam param, final Pages pages, final boolean first) {
		if (pages.loading) {
			return;
		}
		pages.loading = true;
		final int page = first ? mStartPage : pages.next;
		DownloadCheckTask task = initDownloadTask();
		for (Map.Entry<String, String> e : param.getParams().entrySet()) {
			task.addParams(e.getKey(), e.getValue());
		}
		task.addParams(getPageIndexNameOnWeb(), String.valueOf(page));
		task.addParams(getPageCountNameOnWeb(), String.valueOf(mPageCount));
		download(task, new Answer() {
			@Override
			void onBody(String body) throws Exception {
				JSONArray array = (JSONArray) data(body);
				ArrayList<T> items = new ArrayList<T>();
				for (int i = 0; i < array.length(); i++) {
					T item = onParseBean(array.getJSONObject(i));
					if (item != null) {
						items.add(item);
					}
				}
				if (first) {
					pages.list.clear();
				}
				pages.list.addAll(items);
				pages.next = page + 1;
				pages.bottom = array.length() == 0;
			}

			@Override
			void onEnd() {
				pages.loading = false;
			}
		});
	}
}
